/*
 * Shows markers on an osmdroid map and frames the view around them. onCreate inflates the map,
 * then calls addMarkers, which subclasses override to choose their items, and each item goes
 * through addMarker, which adds a marker overlay and records its point. The recorded points then
 * decide the framing: one point is centred at zoom 16, several are fitted into a bounding box once
 * the map is laid out, and none leaves the map's default view. onResume and onPause pass the
 * lifecycle on to the map view.
 */
package de.miterix;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import org.osmdroid.config.Configuration;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

import de.miterix.data.Poi;

import java.util.ArrayList;
import java.util.List;

/**
 * A map of the current POI list, one marker per POI with coordinates, framed to show them all.
 * MapPoi and MapPorts show other items the same way.
 */
public class MapPois extends Activity {

    protected MapView map;
    /**
     * Points of the markers added so far, read by onCreate after addMarkers to choose the framing.
     */
    private final List<GeoPoint> points = new ArrayList<GeoPoint>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tile servers want to know who asks; set before the map is inflated.
        Configuration.getInstance().setUserAgentValue(getPackageName());
        setContentView(R.layout.activity_map);

        findViewById(R.id.layoutClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        map = (MapView) findViewById(R.id.map);
        map.setMultiTouchControls(true);
        // Runs after map is assigned, since addMarker builds markers on it, and before the framing
        // below, which reads points.
        addMarkers();

        if (points.size() == 1) {
            map.getController().setZoom(16.0);
            map.getController().setCenter(points.get(0));
        } else if (points.size() > 1) {
            final BoundingBox box = BoundingBox.fromGeoPointsSafe(points);
            // zoomToBoundingBox needs the view's size, which is not known until the first layout;
            // 64 is the border in pixels kept around the box.
            map.addOnFirstLayoutListener(new MapView.OnFirstLayoutListener() {
                @Override
                public void onFirstLayout(View v, int left, int top, int right, int bottom) {
                    map.zoomToBoundingBox(box, false, 64);
                }
            });
        }
    }

    protected void addMarkers() {
        for (Poi poi : MyApplication.getCurrentPoisListe()) {
            addMarker(poi.getTitle(), poi.getLat(), poi.getLon());
        }
    }

    protected void addMarker(String title, String lat, String lon) {
        // An item without coordinates gets no marker and adds no point to the framing.
        if (lat == null || lon == null) {
            return;
        }
        // The coordinates arrive as text and are parsed with Double.valueOf, so each must be a
        // decimal number such as 53.5.
        GeoPoint point = new GeoPoint(Double.valueOf(lat), Double.valueOf(lon));
        Marker marker = new Marker(map);
        marker.setPosition(point);
        marker.setTitle(title);
        map.getOverlays().add(marker);
        points.add(point);
    }

    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    protected void onPause() {
        map.onPause();
        super.onPause();
    }
}
