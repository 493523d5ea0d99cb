package de.miterix.data;

import java.util.List;

/**
 * A port of the travel; its code names the port's files (<code>_tg.json) and its travel guide
 * entry.
 */
public class Port {
	private String name;
	private String code;
	private String lat;
	private String lon;
	private List<Tour> tours;

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public List<Tour> getTours() {
		return tours;
	}
}
