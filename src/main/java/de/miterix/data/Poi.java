/*
 * Holds a point of interest's text fields and media list, exposed through getters only. Latitude
 * and longitude are kept as strings; MapPois parses them with Double.valueOf and skips an item
 * when either is null.
 */
package de.miterix.data;

import java.util.List;

/**
 * A point of interest of a port; fields that the data leaves out stay null.
 */
public class Poi {
	private String title;
	/**
	 * The first entry is the image that PoiImage shows.
	 */
	private List<Medias> medias;
	private String phone;
	private String lat;
	private String lon;
	private String description;
	private String web;
	private String email;
	private String country;
	private String street;
	private String location;
	private String zip;

	public String getTitle() {
		return title;
	}

	public List<Medias> getMedias() {
		return medias;
	}

	public String getPhone() {
		return phone;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public String getDescription() {
		return description;
	}

	public String getWeb() {
		return web;
	}

	public String getEmail() {
		return email;
	}

	public String getCountry() {
		return country;
	}

	public String getStreet() {
		return street;
	}

	public String getLocation() {
		return location;
	}

	public String getZip() {
		return zip;
	}
}
