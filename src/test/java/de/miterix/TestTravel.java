package de.miterix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;


import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import travelserver.TravelServer;

/**
 * What the tests share: the stand-in's sample travels, a running Start, and waiting for the
 * background tasks under Robolectric's paused main looper.
 */
final class TestTravel {

    static final File SERVER_DATA = new File("stubs/travel-server/travels");

    private TestTravel() {
    }

    static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The app's static state outlives a test in Robolectric's sandbox; each test starts clean.
     */
    static void reset() {
        MyApplication.setDestinationsCode("");
        MyApplication.setSelectedTravel(null);
        MyApplication.setSelectedPort(null);
        MyApplication.setSelectedTour(null);
        MyApplication.setSelectedPoi(null);
        MyApplication.setCurrentPoisListe(null);
        MyApplication.setSelectedCategoryListe(null);
        MyApplication.setTravelGudeCategory(null);
        MyApplication.setSelectedTravelGudeBean(null);
        MyApplication.setSpecialitiesTravelGudeBean(null);
        MyApplication.setAllDestinationsTravelGude(new ArrayList<>());
        MyApplication.setSelectedDestination(null);
        MyApplication.currentCategory = null;
    }

    /**
     * Puts a sample travel on the device as its download would: all packages into Travel/<code>.
     */
    static void install(String code) throws IOException {
        File target = new File(context().getFilesDir(), "Travel/" + code);
        target.mkdirs();
        for (File pkg : new File(SERVER_DATA, code).listFiles()) {
            for (File file : pkg.listFiles()) {
                Files.copy(file.toPath(), new File(target, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static ActivityController<Start> start(String savedCode) {
        if (savedCode != null) {
            context().getSharedPreferences("travel", Context.MODE_PRIVATE).edit().putString("code", savedCode).commit();
        }
        shadowOf(context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<Start> controller = Robolectric.buildActivity(Start.class).setup();
        idle();
        return controller;
    }

    /**
     * Start with the sample travel saved, on MyTravel's overview.
     */
    static Start openTravel(String code) throws IOException {
        reset();
        install(code);
        Start start = start(code).get();
        start.findViewById(R.id.tab_my_travel).performClick();
        idle();
        return start;
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    static void tap(View root, int listId, int position) {
        ((ListView) root.findViewById(listId)).performItemClick(null, position, position);
        idle();
    }

    static HttpServer server(File data) throws IOException {
        return TravelServer.start(8383, data);
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Waits for what background threads deliver to the main looper; the looper's clock moves on
     * too, for what they post with a delay (Picasso does, by 200 ms).
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /**
     * The view of the page of that type, however deep in Start's pagers it lies.
     */
    static View page(FragmentManager manager, Class<? extends Fragment> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
            View inner = page(fragment.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    static View page(Start start, Class<? extends Fragment> type) {
        return page(start.getSupportFragmentManager(), type);
    }
}
