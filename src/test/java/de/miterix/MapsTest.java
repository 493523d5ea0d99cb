/*
 * Robolectric tests that each map shows one marker per place: the ports map from the overview, the
 * places map of a port and the single-place map from a place detail. Each test opens MED24 and
 * clicks through to a map button. markers then builds the map activity from the intent that click
 * started and turns its overlays into title@lat,lon strings. These are compared in order.
 */
package de.miterix;

import static de.miterix.TestTravel.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import de.miterix.fragment.MyTravelOverview;
import de.miterix.fragment.MyTravelPoiDetail;
import de.miterix.fragment.MyTravelPoiListe;
import de.miterix.fragment.MyTravelPortDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {

    private Start start;
    private Activity map;

    @Before
    public void setUp() throws Exception {
        start = TestTravel.openTravel("MED24");
    }

    /**
     * The page is looked up on each call, since the shown page changes as the test moves on.
     */
    private void click(Class<? extends Fragment> page, int id) {
        TestTravel.click(TestTravel.page(start, page), id);
    }

    private void tap(Class<? extends Fragment> page, int listId, int position) {
        TestTravel.tap(TestTravel.page(start, page), listId, position);
    }

    /**
     * The markers of the map that the last click opened, as title@lat,lon.
     */
    private List<String> markers(Class<? extends Activity> type) {
        // Takes the started intent off the queue and builds that activity with it; map is kept so
        // a test can act on it afterwards.
        Intent intent = shadowOf(context()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        map = Robolectric.buildActivity(type, intent).setup().get();
        MapView view = map.findViewById(R.id.map);
        // Stops osmdroid from downloading tiles during the test.
        view.setUseDataConnection(false);
        List<String> markers = new ArrayList<>();
        for (Overlay overlay : view.getOverlays()) {
            // The cast expects every overlay to be a Marker; any other overlay fails the test.
            Marker marker = (Marker) overlay;
            markers.add(marker.getTitle() + "@" + marker.getPosition().getLatitude() + "," + marker.getPosition().getLongitude());
        }
        return markers;
    }

    @Test
    public void portsMapHasAMarkerPerPortAndCloses() {
        click(MyTravelOverview.class, R.id.icon_map);

        // One marker per port in list order, at the same point used as Barcelona's position in
        // BrowseTest.
        assertEquals(Arrays.asList("Barcelona@41.3851,2.1734", "Marseille@43.2965,5.3698"), markers(MapPorts.class));
        map.findViewById(R.id.layoutClose).performClick();
        assertTrue(map.isFinishing());
    }

    @Test
    public void poisMapHasAMarkerPerPoiOfTheList() {
        tap(MyTravelOverview.class, R.id.list, 0);
        click(MyTravelPortDetail.class, R.id.places);
        click(MyTravelPoiListe.class, R.id.icon_map_poi);

        assertEquals(Arrays.asList("Sagrada Família@41.4036,2.1744", "Park Güell@41.4145,2.1527"), markers(MapPois.class));
    }

    @Test
    public void poiMapHasTheSelectedPoi() {
        tap(MyTravelOverview.class, R.id.list, 0);
        click(MyTravelPortDetail.class, R.id.places);
        tap(MyTravelPoiListe.class, R.id.listPoi, 1);
        click(MyTravelPoiDetail.class, R.id.button_karte);

        // Row 1 of the places list is Park Güell, so its map holds that single marker.
        assertEquals(Arrays.asList("Park Güell@41.4145,2.1527"), markers(MapPoi.class));
    }
}
