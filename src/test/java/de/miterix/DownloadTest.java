/*
 * Robolectric tests of how a travel code reaches the device: entering it on TravelDownload,
 * downloading the package with PackageDownloadActivity, updating it with
 * PackageUpdateDownloadActivity, and choosing among downloaded travels on the downloads tab. Tests
 * that need the network start a local HttpServer through TestTravel.server. It serves either
 * TestTravel.SERVER_DATA or a changed copy, or, through loaderAnswers, a fixed /loader answer.
 * Results are read from files under the app's files dir, the "travel" shared preferences,
 * MyApplication's static getters and the static pagers. setUp resets that shared state before each
 * test, and stopServer stops the server after it.
 */
package de.miterix;

import static de.miterix.TestTravel.context;
import static de.miterix.TestTravel.page;
import static de.miterix.TestTravel.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import de.miterix.download.PackageDownloadActivity;
import de.miterix.download.PackageUpdateDownloadActivity;
import de.miterix.fragment.MyDownloads;
import de.miterix.fragment.MyTravel;
import de.miterix.fragment.MyTravelOverview;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * A new folder for each test, removed afterwards; it holds the server data changed by the
     * update test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private HttpServer server;

    @Before
    public void setUp() {
        TestTravel.reset();
    }

    @After
    public void stopServer() {
        // Tests without a server leave the field null; stop(0) stops at once without waiting for
        // exchanges.
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Relative to the app's internal files dir, where packages land under Travel/<code>/.
     */
    private File files(String path) {
        return new File(context().getFilesDir(), path);
    }

    /**
     * Builds a new code screen, types the code as given and presses download; tests type lower
     * case and expect the upper-case code afterwards.
     */
    private TravelDownload enterCode(String code) {
        TravelDownload screen = Robolectric.buildActivity(TravelDownload.class).setup().get();
        ((EditText) screen.findViewById(R.id.editText)).setText(code);
        screen.findViewById(R.id.button_download).performClick();
        return screen;
    }

    private Intent nextStarted(Class<? extends Activity> type) throws InterruptedException {
        // peek leaves the intent queued, so the loop only waits; get then takes it, and the class
        // check fails if some other activity started first.
        waitUntil(() -> shadowOf(context()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(context()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Starts the download screen with a manual code, as the code screen does, and returns once it
     * finishes.
     */
    private void download(String code) throws InterruptedException {
        Intent intent = new Intent(context(), PackageDownloadActivity.class)
                .putExtra("manual_contentcode", code).putExtra("type", "manual");
        PackageDownloadActivity download = Robolectric.buildActivity(PackageDownloadActivity.class, intent).setup().get();
        waitUntil(download::isFinishing);
    }

    /**
     * The stand-in, but its loader gives this answer for every code.
     */
    private void loaderAnswers(String json) throws IOException {
        server = TestTravel.server(TestTravel.SERVER_DATA);
        // HttpServer refuses a second context on the same path, so the default /loader context
        // must go first.
        server.removeContext("/loader");
        server.createContext("/loader", exchange -> {
            // The length comes from the UTF-8 bytes, not from the string, so non-ASCII answers
            // arrive whole.
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    private String dialogMessage() {
        // Reads the newest AlertDialog Robolectric has seen; with no dialog this throws instead of
        // failing an assertion.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void storedCodeOpensAtOnce() throws Exception {
        TestTravel.install("MED24");
        TestTravel.start(null);

        // med24 matches the installed MED24 without a download: the code screen finishes at once,
        // Start shows page 1 and the code is stored.
        TravelDownload screen = enterCode("med24");

        assertTrue(screen.isFinishing());
        assertEquals(1, Start.viewPager.getCurrentItem());
        assertEquals("MED24", MyApplication.getDestinationsCode());
        assertEquals("Aurora", MyApplication.getSelectedTravel().getShip_name());
        assertEquals("MED24", context().getSharedPreferences("travel", Context.MODE_PRIVATE).getString("code", ""));
    }

    @Test
    public void codeKnownToServerIsDownloadedAndOpened() throws Exception {
        server = TestTravel.server(TestTravel.SERVER_DATA);
        Start start = TestTravel.start(null).get();

        enterCode("nord25");
        Intent intent = nextStarted(PackageDownloadActivity.class);
        // The code typed as nord25 is passed on upper-cased.
        assertEquals("NORD25", intent.getStringExtra("manual_contentcode"));
        PackageDownloadActivity download = Robolectric.buildActivity(PackageDownloadActivity.class, intent).setup().get();
        waitUntil(download::isFinishing);

        assertTrue(files("Travel/NORD25/order.json").exists());
        assertTrue(files("Travel/NORD25/BGO_tg.json").exists());
        assertTrue(files("Travel/NORD25/bgo_bryggen.png").exists());
        assertTrue(((TextView) download.findViewById(R.id.package_download_progress_text)).getText().toString().endsWith(" %"));
        // destinations_exist.json records each code that the download added.
        String exist = new String(Files.readAllBytes(files("Travel/destinations_exist.json").toPath()), StandardCharsets.UTF_8);
        assertTrue(exist, exist.contains("\"code\":\"NORD25\""));
        assertEquals("NORD25", context().getSharedPreferences("travel", Context.MODE_PRIVATE).getString("code", ""));
        assertEquals("NORD25", MyApplication.getSelectedTravel().getOrder_code());
        assertEquals(1, Start.viewPager.getCurrentItem());
        assertEquals(MyTravel.MYTRAVEL_OVERVIEW, MyTravel.viewPager.getCurrentItem());
        TextView title = page(start, MyTravelOverview.class).findViewById(R.id.toolbar_titel);
        assertEquals("Nordland-Reise 2025", title.getText().toString());
    }

    @Test
    public void codeUnknownToServerShowsNoTravelDialog() throws Exception {
        server = TestTravel.server(TestTravel.SERVER_DATA);
        TestTravel.start(null);

        enterCode("xy99");
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Es wurde keine Reise für den Code XY99 gefunden", dialogMessage());

        ShadowAlertDialog.reset();
        // An empty code gets the same dialog, with nothing between the two spaces, and no activity
        // is started.
        enterCode("");
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Es wurde keine Reise für den Code  gefunden", dialogMessage());
        assertEquals(null, shadowOf(context()).peekNextStartedActivity());
    }

    @Test
    public void failedDownloadOrAnswerWithoutTravelStoresNoCode() throws Exception {
        TestTravel.start(null);
        // An unclosed JSON object; each use appends a zip file name and closes the url string and
        // the object.
        String nord = "{\"headline\":\"Nordland\",\"ship_name\":\"Polaris\",\"targetdir\":\"NORD25\",\"url\":\"http://localhost:8383/zip/NORD25/";

        // With a url ending in none.zip, neither the preferences nor MyApplication get a code.
        loaderAnswers("{\"destinations_exists\":[{\"code\":\"NORD25\"}],\"downloads\":[" + nord + "none.zip\"}]}");
        download("NORD25");
        assertEquals("", context().getSharedPreferences("travel", Context.MODE_PRIVATE).getString("code", ""));
        assertEquals("", MyApplication.getDestinationsCode());
        // loaderAnswers puts a new server in the same field and the After hook stops only the last
        // one, so this one is stopped here.
        server.stop(0);

        // The old file is deleted so that the content read below is the one written by this
        // download. The package arrives but destinations_exists is empty, so the list is written
        // empty and still no code is stored.
        files("Travel/destinations_exist.json").delete();
        loaderAnswers("{\"destinations_exists\":[],\"downloads\":[" + nord + "data.zip\"}]}");
        download("NORD25");
        assertTrue(files("Travel/NORD25/order.json").exists());
        assertEquals("{\"destinations\":[]}", new String(Files.readAllBytes(files("Travel/destinations_exist.json").toPath()), StandardCharsets.UTF_8));
        assertEquals("", context().getSharedPreferences("travel", Context.MODE_PRIVATE).getString("code", ""));
    }

    @Test
    public void updateGoesPastADownloadEntryWithoutFields() throws Exception {
        // The only download entry has nothing but targetdir; finishing is the only check.
        loaderAnswers("{\"destinations_exists\":[],\"downloads\":[{\"targetdir\":\"MED24\"}]}");
        Intent intent = new Intent(context(), PackageUpdateDownloadActivity.class).putExtra("order_code", "MED24");
        PackageUpdateDownloadActivity update = Robolectric.buildActivity(PackageUpdateDownloadActivity.class, intent).setup().get();
        waitUntil(update::isFinishing);
    }

    @Test
    public void offlineDownloadsShowConnectionProblem() {
        // A null active network counts as offline; both screens show connection_problem and finish
        // after its positive button, once idle has run the work the click queued.
        shadowOf(context().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Intent intent = new Intent(context(), PackageDownloadActivity.class).putExtra("manual_contentcode", "MED24");
        Activity download = Robolectric.buildActivity(PackageDownloadActivity.class, intent).setup().get();
        assertEquals(context().getString(R.string.connection_problem), dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestTravel.idle();
        assertTrue(download.isFinishing());

        intent = new Intent(context(), PackageUpdateDownloadActivity.class).putExtra("order_code", "MED24");
        Activity update = Robolectric.buildActivity(PackageUpdateDownloadActivity.class, intent).setup().get();
        assertEquals(context().getString(R.string.connection_problem), dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestTravel.idle();
        assertTrue(update.isFinishing());
    }

    @Test
    public void updateFromStartDownloadsOnlyTheChangedPackage() throws Exception {
        Path data = temp.getRoot().toPath();
        Path travel = TestTravel.SERVER_DATA.toPath().resolve("MED24");
        // stored is one minute ago. The server copy's files are dated two minutes ago, older than
        // the installed order.json, which is dated stored.
        long stored = System.currentTimeMillis() - 60000;
        try (Stream<Path> tree = Files.walk(travel)) {
            for (Path path : (Iterable<Path>) tree::iterator) {
                Path copy = data.resolve("MED24").resolve(travel.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(path, copy);
                    copy.toFile().setLastModified(stored - 60000);
                }
            }
        }
        // Writing order.json gives it the current time, the only server file newer than stored,
        // and a ship description starting with "Frisch renoviert. ".
        Path serverOrder = data.resolve("MED24/data/order.json");
        String changed = new String(Files.readAllBytes(serverOrder), StandardCharsets.UTF_8)
                .replaceFirst("\"ship_description\"\\s*:\\s*\"", "\"ship_description\": \"Frisch renoviert. ");
        Files.write(serverOrder, changed.getBytes(StandardCharsets.UTF_8));
        server = TestTravel.server(data.toFile());

        TestTravel.install("MED24");
        files("Travel/MED24/order.json").setLastModified(stored);
        // The local image is deleted on purpose: its server copy is older than stored, so the
        // update must not fetch it again, as the assertFalse below checks.
        assertTrue(files("Travel/MED24/bcn_sagrada.png").delete());
        ActivityController<Start> start = TestTravel.start("MED24");

        Intent intent = nextStarted(PackageUpdateDownloadActivity.class);
        assertEquals("MED24", intent.getStringExtra("order_code"));
        // last_update carries the installed order.json's time in milliseconds.
        assertEquals("" + stored, intent.getStringExtra("last_update"));
        PackageUpdateDownloadActivity update = Robolectric.buildActivity(PackageUpdateDownloadActivity.class, intent).setup().get();
        waitUntil(update::isFinishing);

        assertFalse(files("Travel/MED24/bcn_sagrada.png").exists());
        // The pause, stop, restart and resume cycle lets Start read the travel again, after which
        // the new description shows.
        start.pause().stop().restart().resume();
        assertTrue(MyApplication.getSelectedTravel().getShip_description().startsWith("Frisch renoviert. "));
    }

    @Test
    public void myDownloadsListsBothTravelsAndOpensTheTappedOne() throws Exception {
        server = TestTravel.server(TestTravel.SERVER_DATA);
        Start start = TestTravel.start(null).get();
        download("MED24");
        download("NORD25");

        start.findViewById(R.id.tab_downloads).performClick();
        TestTravel.idle();
        ListView list = page(start, MyDownloads.class).findViewById(R.id.listDownloads);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is NORD25, the second download; clicking it opens that travel and stores its
        // code as entering it would.
        list.performItemClick(null, 1, 1);

        assertEquals("NORD25", MyApplication.getDestinationsCode());
        assertEquals("Polaris", MyApplication.getSelectedTravel().getShip_name());
        assertEquals("NORD25", context().getSharedPreferences("travel", Context.MODE_PRIVATE).getString("code", ""));
        assertEquals(1, Start.viewPager.getCurrentItem());
    }
}
