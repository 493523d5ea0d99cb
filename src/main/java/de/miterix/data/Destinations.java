package de.miterix.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Wraps a list of destinations; the list stays null until set.
 */
public class Destinations implements Serializable{
	private ArrayList<DestinationBean> destinations;

	/**
	 * @return the destinations
	 */
	public ArrayList<DestinationBean> getDestinations() {
		// Returns the stored list itself rather than a copy.
		return destinations;
	}

	/**
	 * @param destinations the destinations to set
	 */
	public void setDestinations(ArrayList<DestinationBean> destinations) {
		this.destinations = destinations;
	}
	
	
}
