/*
 * Holds, in static fields, the state that the screens share: the open travel and its code, the
 * selected port, tour, POI and category, the current POI list and the travel guide data. Each
 * field is read and written through a plain static getter and setter that stores the given
 * reference as it is, so a page sees whatever was set last. The state lasts only as long as the
 * process, and only allDestinationsTravelGude and destinationsCode start with a value, so the
 * other fields are null until set.
 */
package de.miterix;

import android.app.Application;

import de.miterix.data.Category;
import de.miterix.data.DestinationTravelGude;
import de.miterix.data.Poi;
import de.miterix.data.Port;
import de.miterix.data.Tour;
import de.miterix.data.TravelBean;
import de.miterix.data.TravelGudeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The application; holds, statically, the state that the pages share: the open travel, what is
 * selected in it, and my position (null until a location is known).
 */
public class MyApplication extends Application {

    /**
     * The category of the POI list that the port detail page opened: places, dining, shopping or
     * nightlife.
     */
    public static String currentCategory;

    /**
     * The travel code, used as the folder name under Travel/ for that travel's files; empty until
     * a travel is loaded.
     */
    private static String destinationsCode = "";
    /**
     * Deserialized from order.json by Start.loadTravel; MapPorts marks its ports.
     */
    private static TravelBean selectedTravel;
    private static Port selectedPort;
    private static Tour selectedTour;
    /**
     * MapPoi and PoiImage dereference it as soon as they open, so it must be set before either
     * screen starts.
     */
    private static Poi selectedPoi;
    /**
     * The list that MapPois iterates for its markers; it must be set before that screen opens.
     */
    private static List<Poi> currentPoisListe;
    private static Category selectedCategoryListe;
    /**
     * TravelGuideList sets this to a one-element list holding the destination that was tapped.
     */
    private static List<DestinationTravelGude> travelGudeCategory;
    private static TravelGudeBean selectedTravelGudeBean;
    private static TravelGudeBean specialitiesTravelGudeBean;
    /**
     * Starts as an empty list, so TravelGuideList can iterate it before any travel is loaded;
     * Start.loadTravel replaces it with the entries of destinations.json.
     */
    private static List<Map.Entry<String, DestinationTravelGude>> allDestinationsTravelGude = new ArrayList<>();
    private static DestinationTravelGude selectedDestination;
    /**
     * Boxed so that a caller can tell no position yet (null) from a real coordinate of 0.0.
     */
    private static Double myLat;
    private static Double myLon;

    public static String getDestinationsCode() {
        return destinationsCode;
    }

    public static void setDestinationsCode(String destinationsCode) {
        MyApplication.destinationsCode = destinationsCode;
    }

    public static TravelBean getSelectedTravel() {
        return selectedTravel;
    }

    public static void setSelectedTravel(TravelBean selectedTravel) {
        MyApplication.selectedTravel = selectedTravel;
    }

    public static Port getSelectedPort() {
        return selectedPort;
    }

    public static void setSelectedPort(Port selectedPort) {
        MyApplication.selectedPort = selectedPort;
    }

    public static Tour getSelectedTour() {
        return selectedTour;
    }

    public static void setSelectedTour(Tour selectedTour) {
        MyApplication.selectedTour = selectedTour;
    }

    public static Poi getSelectedPoi() {
        return selectedPoi;
    }

    public static void setSelectedPoi(Poi selectedPoi) {
        MyApplication.selectedPoi = selectedPoi;
    }

    public static List<Poi> getCurrentPoisListe() {
        return currentPoisListe;
    }

    public static void setCurrentPoisListe(List<Poi> currentPoisListe) {
        MyApplication.currentPoisListe = currentPoisListe;
    }

    public static Category getSelectedCategoryListe() {
        return selectedCategoryListe;
    }

    public static void setSelectedCategoryListe(Category selectedCategoryListe) {
        MyApplication.selectedCategoryListe = selectedCategoryListe;
    }

    public static List<DestinationTravelGude> getTravelGudeCategory() {
        return travelGudeCategory;
    }

    public static void setTravelGudeCategory(List<DestinationTravelGude> travelGudeCategory) {
        MyApplication.travelGudeCategory = travelGudeCategory;
    }

    public static TravelGudeBean getSelectedTravelGudeBean() {
        return selectedTravelGudeBean;
    }

    public static void setSelectedTravelGudeBean(TravelGudeBean selectedTravelGudeBean) {
        MyApplication.selectedTravelGudeBean = selectedTravelGudeBean;
    }

    public static TravelGudeBean getSpecialitiesTravelGudeBean() {
        return specialitiesTravelGudeBean;
    }

    public static void setSpecialitiesTravelGudeBean(TravelGudeBean specialitiesTravelGudeBean) {
        MyApplication.specialitiesTravelGudeBean = specialitiesTravelGudeBean;
    }

    public static List<Map.Entry<String, DestinationTravelGude>> getAllDestinationsTravelGude() {
        return allDestinationsTravelGude;
    }

    public static void setAllDestinationsTravelGude(List<Map.Entry<String, DestinationTravelGude>> allDestinationsTravelGude) {
        MyApplication.allDestinationsTravelGude = allDestinationsTravelGude;
    }

    public static DestinationTravelGude getSelectedDestination() {
        return selectedDestination;
    }

    public static void setSelectedDestination(DestinationTravelGude selectedDestination) {
        MyApplication.selectedDestination = selectedDestination;
    }

    public static Double getMyLat() {
        return myLat;
    }

    public static Double getMyLon() {
        return myLon;
    }

    /**
     * Stores my position from a location update.
     */
    public static void setMyPosition(double lat, double lon) {
        // Both coordinates are set together, so after the first update neither is null.
        myLat = lat;
        myLon = lon;
    }
}
