package de.miterix;

import de.miterix.data.Poi;

/**
 * A map of the selected POI.
 */
public class MapPoi extends MapPois {

    @Override
    protected void addMarkers() {
        Poi poi = MyApplication.getSelectedPoi();
        addMarker(poi.getTitle(), poi.getLat(), poi.getLon());
    }
}
