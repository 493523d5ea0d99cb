package de.miterix;

import de.miterix.data.Port;

/**
 * A map of the selected travel's ports.
 */
public class MapPorts extends MapPois {

    @Override
    protected void addMarkers() {
        for (Port port : MyApplication.getSelectedTravel().getPorts()) {
            addMarker(port.getName(), port.getLat(), port.getLon());
        }
    }
}
