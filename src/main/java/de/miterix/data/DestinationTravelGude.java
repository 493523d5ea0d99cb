package de.miterix.data;

import java.util.List;

/**
 * The travel guide of one destination, as destinations.json gives it under the port's code.
 */
public class DestinationTravelGude {
	private String destinationName;
	private List<TravelGudeBean> travelGudeBean;

	public String getDestinationName() {
		return destinationName;
	}

	public List<TravelGudeBean> getTravelGudeBean() {
		return travelGudeBean;
	}
}
