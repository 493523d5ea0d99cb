/*
 * Serializable holder of five Poi lists, one per category. Every field is null until its setter is
 * called. Getters return the stored list itself, typed as List, while setters require an
 * ArrayList.
 */
package de.miterix.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Category implements Serializable {
	private ArrayList<Poi> places;
	private ArrayList<Poi> leisure;
	private ArrayList<Poi> dining;
	private ArrayList<Poi> shopping;
	private ArrayList<Poi> nightlife;
	

	public List<Poi> getPlaces() {
		return places;
	}

	public void setPlaces(ArrayList<Poi> places) {
		this.places = places;
	}

	public List<Poi> getLeisure() {
		return leisure;
	}

	public void setLeisure(ArrayList<Poi> leisure) {
		this.leisure = leisure;
	}

	public List<Poi> getDining() {
		return dining;
	}

	public void setDining(ArrayList<Poi> dining) {
		this.dining = dining;
	}

	public List<Poi> getShopping() {
		return shopping;
	}

	public void setShopping(ArrayList<Poi> shopping) {
		this.shopping = shopping;
	}

	public List<Poi> getNightlife() {
		return nightlife;
	}

	public void setNightlife(ArrayList<Poi> nightlife) {
		this.nightlife = nightlife;
	}

}
