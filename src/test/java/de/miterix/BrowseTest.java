/*
 * Robolectric tests that walk the travel screens of a Start activity opened on the MED24 travel:
 * the port overview, the port cards, tour and place lists with their details, dining articles,
 * travel guide categories and the location permission. Each test moves through the pages by
 * clicking views and tapping list rows with the TestTravel helpers. It then reads texts,
 * visibilities, list counts and started intents from the page views. Several tests go from one
 * item to another and back on the same detail view, to check that the reused page keeps no state
 * from the item before. The static pagers MyTravel.viewPager and Start.viewPager tell which page
 * is showing.
 */
package de.miterix;

import static de.miterix.TestTravel.click;
import static de.miterix.TestTravel.context;
import static de.miterix.TestTravel.idle;
import static de.miterix.TestTravel.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.miterix.data.Poi;
import de.miterix.data.TravelGudeArticleBean;
import de.miterix.data.TravelGudeBean;
import de.miterix.fragment.MyTravel;
import de.miterix.fragment.MyTravelIntro;
import de.miterix.fragment.MyTravelOverview;
import de.miterix.fragment.MyTravelPoiDetail;
import de.miterix.fragment.MyTravelPoiListe;
import de.miterix.fragment.MyTravelPortDetail;
import de.miterix.fragment.MyTravelTourDetail;
import de.miterix.fragment.MyTravelTourListe;
import de.miterix.fragment.TravelGudeArticle;
import de.miterix.fragment.TravelGudeCategory;
import de.miterix.fragment.TravelGuideList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric runs these tests on the JVM, with shadows in place of the Android framework.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * The activity whose pages are searched. setUp replaces it before each test, and two tests
     * replace it again with an activity they build themselves.
     */
    private Start start;

    @Before
    public void setUp() throws Exception {
        // Every test starts from this opened travel, so the overview already lists MED24's two
        // ports.
        start = TestTravel.openTravel("MED24");
    }

    /**
     * Finds the root view of the page shown by the fragment of the given type within start; the
     * read helpers below take such roots.
     */
    private View page(Class<? extends Fragment> type) {
        return TestTravel.page(start, type);
    }

    /**
     * A wrong id makes this throw a NullPointerException, or a ClassCastException if the view is
     * not a TextView, rather than failing an assertion with a message.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * getItemAtPosition reads the adapter's data object, not the row view, so callers cast it to
     * the bean type they expect.
     */
    private static Object item(View root, int listId, int position) {
        return ((ListView) root.findViewById(listId)).getItemAtPosition(position);
    }

    private static int count(View root, int listId) {
        return ((ListView) root.findViewById(listId)).getCount();
    }

    /**
     * The category page and the article page share the listArticles id: subtype expects
     * TravelGudeBean rows and article expects TravelGudeArticleBean rows.
     */
    private static String subtype(View root, int position) {
        return ((TravelGudeBean) item(root, R.id.listArticles, position)).getSubtype();
    }

    private static String article(View root, int position) {
        return ((TravelGudeArticleBean) item(root, R.id.listArticles, position)).getText();
    }

    @Test
    public void overviewListsPortsAndOpensPortWithOnlyItsCards() {
        View overview = page(MyTravelOverview.class);
        assertEquals("Mittelmeer-Kreuzfahrt 2024", text(overview, R.id.toolbar_titel));
        assertEquals("ROUTENVERLAUF (AURORA | MED24)", text(overview, R.id.toolbar_subtitel));
        // One row per port, Barcelona at 0 and Marseille at 1, as the later taps show.
        assertEquals(2, count(overview, R.id.list));

        // Barcelona first: its cards must not stay for Marseille.
        tap(overview, R.id.list, 0);
        click(page(MyTravelPortDetail.class), R.id.layoutClose);
        tap(page(MyTravelOverview.class), R.id.list, 1);

        // Checking the pager index first proves that the tap really moved to the port page before
        // its cards are read.
        assertEquals(MyTravel.MYTRAVEL_PORTDETAIL, MyTravel.viewPager.getCurrentItem());
        View port = page(MyTravelPortDetail.class);
        assertEquals("Marseille", text(port, R.id.toolbar_sub_titel));
        assertEquals(View.VISIBLE, port.findViewById(R.id.places).getVisibility());
        assertEquals(View.VISIBLE, port.findViewById(R.id.travelguide).getVisibility());
        // Barcelona shows all six cards (see tourListAndDetailWithPriceAndBooking), so these four
        // being GONE shows the page reset what the earlier port had set.
        for (int card : new int[]{R.id.tour, R.id.dining, R.id.shopping, R.id.nightlife}) {
            assertEquals(View.GONE, port.findViewById(card).getVisibility());
        }
    }

    @Test
    public void titleOpensIntroOfTravelLoadedAfterStart() throws Exception {
        // Only NORD25 is installed, and start gets null as its code, so My Travel's pages exist
        // before any travel is loaded; loadTravel comes after the tab switch.
        TestTravel.reset();
        TestTravel.install("NORD25");
        start = TestTravel.start(null).get();
        start.findViewById(R.id.tab_my_travel).performClick();
        Start.loadTravel(start, "NORD25");

        // The port page is built beside the intro before any port was chosen.
        click(page(MyTravelOverview.class), R.id.toolbar_titel);

        // The intro shows NORD25's ship and code, so the title click used the travel loaded after
        // start and not the empty state from before.
        assertEquals(MyTravel.MYTRAVEL_INTRO, MyTravel.viewPager.getCurrentItem());
        View intro = page(MyTravelIntro.class);
        assertEquals("POLARIS | NORD25", text(intro, R.id.toolbar_subtitel));
        assertTrue(text(intro, R.id.intro_text).contains("Polaris"));
    }

    @Test
    public void tourListAndDetailWithPriceAndBooking() {
        tap(page(MyTravelOverview.class), R.id.list, 0);
        View port = page(MyTravelPortDetail.class);
        for (int card : new int[]{R.id.tour, R.id.places, R.id.dining, R.id.shopping, R.id.nightlife, R.id.travelguide}) {
            assertEquals(View.VISIBLE, port.findViewById(card).getVisibility());
        }
        click(port, R.id.tour);

        View tours = page(MyTravelTourListe.class);
        assertEquals(2, count(tours, R.id.listeTour));
        tap(tours, R.id.listeTour, 0);

        View detail = page(MyTravelTourDetail.class);
        assertEquals("Stadtrundfahrt Barcelona", text(detail, R.id.toolbar_titel));
        // The shown text may hold non-breaking spaces; turning them into plain spaces keeps the
        // expected string readable. The first tour has no duration, so it shows "-".
        assertEquals("Dauer: - | 13 €", text(detail, R.id.dauer).replace('\u00a0', ' '));
        assertEquals(View.GONE, detail.findViewById(R.id.imageTour).getVisibility());
        click(detail, R.id.button_booking);
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call returns
        // the activity started after the one before.
        Intent booking = shadowOf(context()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, booking.getAction());
        assertEquals("https://travel-booking.example", booking.getDataString());

        click(detail, R.id.layoutClose);
        tap(page(MyTravelTourListe.class), R.id.listeTour, 1);
        // detail is still the view read earlier, so these values show that the reused page was
        // filled again for the second tour.
        assertEquals("Dauer: 4 Stunden | 49 €", text(detail, R.id.dauer).replace('\u00a0', ' '));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imageTour).getVisibility());

        // The first tour has no image and no description: none of the second's stays.
        click(detail, R.id.layoutClose);
        tap(page(MyTravelTourListe.class), R.id.listeTour, 0);
        assertEquals(View.GONE, detail.findViewById(R.id.imageTour).getVisibility());
        assertEquals("", text(detail, R.id.description));
    }

    @Test
    public void placesShowDistanceAndDetailWithOnlyTheContactsItHas() throws Exception {
        // The position equals Barcelona's port point. Sagrada Família lies 0.0185 degrees of
        // latitude further north, about 2.06 km, so the row shows 2 km and a tenth; the pattern
        // accepts either decimal sign.
        MyApplication.setMyPosition(41.3851, 2.1734);
        tap(page(MyTravelOverview.class), R.id.list, 0);
        click(page(MyTravelPortDetail.class), R.id.places);

        View list = page(MyTravelPoiListe.class);
        assertEquals("Sehenswertes", text(list, R.id.toolbar_titel));
        assertEquals("in Barcelona", text(list, R.id.toolbar_sub_titel));
        ListView pois = list.findViewById(R.id.listPoi);
        assertEquals(2, pois.getCount());
        // A null convertView makes the adapter build a fresh row, read here without laying the
        // list out.
        View row = pois.getAdapter().getView(0, null, pois);
        assertTrue(text(row, R.id.distance), text(row, R.id.distance).matches("2[.,]\\d km entfernt"));
        assertEquals("Park Güell", text(pois.getAdapter().getView(1, null, pois), R.id.poi_titel));

        tap(list, R.id.listPoi, 0);
        View detail = page(MyTravelPoiDetail.class);
        assertEquals("Sagrada Família", text(detail, R.id.toolbar_titel));
        assertEquals("Carrer de Mallorca 401", text(detail, R.id.street));
        assertEquals("08013 Barcelona", text(detail, R.id.city));
        assertEquals("Spanien", text(detail, R.id.state));
        for (int button : new int[]{R.id.titel_kontakt, R.id.btt_call, R.id.btt_website, R.id.btt_email}) {
            assertEquals(View.VISIBLE, detail.findViewById(button).getVisibility());
        }
        // The route URL carries the stored position as start point and the place's coordinates as
        // destination.
        click(detail, R.id.button_route);
        assertEquals("http://maps.google.com/maps?saddr=41.3851,2.1734&daddr=41.4036,2.1744",
                shadowOf(context()).getNextStartedActivity().getDataString());

        click(detail, R.id.imageLayout);
        Intent image = shadowOf(context()).getNextStartedActivity();
        assertEquals(PoiImage.class.getName(), image.getComponent().getClassName());
        // The PoiImage activity is built from the captured intent, and the test then polls until
        // its ImageView holds a drawable, since the image need not be set when setup returns.
        PoiImage poiImage = Robolectric.buildActivity(PoiImage.class, image).setup().get();
        TestTravel.waitUntil(() -> ((ImageView) poiImage.findViewById(R.id.image)).getDrawable() != null);

        click(detail, R.id.layoutClose);
        // The same detail view is read again after tapping the second place, to check the refilled
        // page.
        tap(page(MyTravelPoiListe.class), R.id.listPoi, 1);
        // Park Güell has no image, description, street or country: none of Sagrada Família's stays.
        assertEquals("", text(detail, R.id.description));
        for (int view : new int[]{R.id.titel_kontakt, R.id.btt_call, R.id.btt_website, R.id.btt_email,
                R.id.imageLayout, R.id.street, R.id.city, R.id.state}) {
            assertEquals(View.GONE, detail.findViewById(view).getVisibility());
        }
    }

    @Test
    public void diningHeaderOpensFoodArticlesWithSpecialities() {
        tap(page(MyTravelOverview.class), R.id.list, 0);
        click(page(MyTravelPortDetail.class), R.id.dining);

        View list = page(MyTravelPoiListe.class);
        assertEquals("Essen & Trinken", text(list, R.id.toolbar_titel));
        // Three rows: the tap on row 0 below opens the food articles, and row 1 is the place Cal
        // Pep.
        assertEquals(3, count(list, R.id.listPoi));
        assertEquals("Cal Pep", ((Poi) item(list, R.id.listPoi, 1)).getTitle());
        tap(list, R.id.listPoi, 0);

        assertEquals(MyTravel.MYTRAVEL_TRAVELGUIDEARTICLE, MyTravel.viewPager.getCurrentItem());
        View articles = page(TravelGudeArticle.class);
        assertEquals(3, count(articles, R.id.listArticles));
        // The bean holds only the paragraph; the row's WebView gets it inside html, after the H4
        // heading and the short text, as the last data loaded with a base URL shows.
        assertEquals("<p>Tapas gibt es überall.</p>", article(articles, 0));
        ListView rows = articles.findViewById(R.id.listArticles);
        WebView row = rows.getAdapter().getView(0, null, rows).findViewById(R.id.text);
        assertEquals("<html><H4 class=\"cntapi\">Tapas</H4>Kleine Happen.<p>Tapas gibt es überall.</p></html>",
                shadowOf(row).getLastLoadDataWithBaseURL().data);
        assertEquals("<H4>Spezialitäten</H4>", article(articles, 1));
        assertEquals("<p>Crema Catalana</p>", article(articles, 2));
    }

    @Test
    public void poiListWithoutAListReturnsToStart() {
        tap(page(MyTravelOverview.class), R.id.list, 0);
        // With the current list cleared and the pager sent straight to the list page, the page has
        // nothing to show and starts Start again while the current activity finishes.
        MyApplication.setCurrentPoisListe(null);
        MyTravel.viewPager.setCurrentItem(MyTravel.MYTRAVEL_POILISTE, false);
        idle();

        assertEquals(Start.class.getName(), shadowOf(context()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void travelGuideCategoriesInFixedOrderOpenTheirArticles() {
        tap(page(MyTravelOverview.class), R.id.list, 0);
        click(page(MyTravelPortDetail.class), R.id.travelguide);

        View categories = page(TravelGudeCategory.class);
        // Five categories in fixed order; row 3 is pricecheck, whose article page is titled "Was
        // kostet?" and holds two articles.
        assertEquals(5, count(categories, R.id.listArticles));
        String[] order = {"timeline", "events", "traveltips", "pricecheck", "dosanddonts"};
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], subtype(categories, i));
        }
        tap(categories, R.id.listArticles, 3);
        View articles = page(TravelGudeArticle.class);
        assertEquals("Was kostet?", text(articles, R.id.t_titel));
        assertEquals(2, count(articles, R.id.listArticles));
    }

    @Test
    public void travelGuideListOnStartOpensTheChosenDestination() {
        // A port page open before must not put its own destination in place of the chosen one.
        tap(page(MyTravelOverview.class), R.id.list, 0);
        // Barcelona's port page was opened first; row 1 of the guide list must still open
        // Marseille, on Start's page 1 and MyTravel's category page, with only two categories.
        start.findViewById(R.id.tab_travel_guide).performClick();
        idle();
        View guides = page(TravelGuideList.class);
        assertEquals(2, count(guides, R.id.listArticles));
        tap(guides, R.id.listArticles, 1);

        assertEquals(1, Start.viewPager.getCurrentItem());
        assertEquals(MyTravel.MYTRAVEL_TRAVELGUIDECATEGORY, MyTravel.viewPager.getCurrentItem());
        View categories = page(TravelGudeCategory.class);
        assertEquals("Marseille", text(categories, R.id.t_subtitel));
        assertEquals(2, count(categories, R.id.listArticles));
        assertEquals("timeline", subtype(categories, 0));
        assertEquals("traveltips", subtype(categories, 1));
    }

    @Test
    public void myPositionIsStoredOnceLocationIsAllowed() {
        // With the permission denied, Start asks for it during setup. The grant is then delivered
        // by hand with request code 1.
        shadowOf(context()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start = Robolectric.buildActivity(Start.class).setup().get();
        assertNotNull(shadowOf(start).getLastRequestedPermission());

        shadowOf(context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(43.3);
        here.setLongitude(5.37);
        here.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to the listeners registered with the shadow
        // LocationManager; idle runs the main looper so that the app can store it. The delta 0
        // asks for exact values.
        shadowOf(context().getSystemService(LocationManager.class)).simulateLocation(here);
        idle();

        assertEquals(43.3, MyApplication.getMyLat(), 0);
        assertEquals(5.37, MyApplication.getMyLon(), 0);
    }
}
