package de.miterix;

import static de.miterix.TestTravel.page;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import de.miterix.fragment.Info;
import de.miterix.fragment.InfoImpressum;
import de.miterix.fragment.InfoMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestTravel.reset();
    }

    @Test
    public void startWithSavedCodeOpensThatTravel() throws Exception {
        TestTravel.install("MED24");
        TestTravel.start("MED24");

        assertEquals("MED24", MyApplication.getDestinationsCode());
        assertEquals("Mittelmeer-Kreuzfahrt 2024", MyApplication.getSelectedTravel().getOrder_name());
        assertEquals(2, MyApplication.getAllDestinationsTravelGude().size());
        assertEquals(0, Start.viewPager.getCurrentItem());
    }

    @Test
    public void tabBarOpensInfoWhoseRowOpensImpressum() {
        Start start = TestTravel.start(null).get();

        start.findViewById(R.id.tab_info).performClick();
        TestTravel.idle();
        assertEquals(2, Start.viewPager.getCurrentItem());

        page(start, InfoMain.class).findViewById(R.id.impressum).performClick();
        TestTravel.idle();
        assertEquals(1, Info.viewPager.getCurrentItem());
        WebView impressum = page(start, InfoImpressum.class).findViewById(R.id.text_impressum);
        assertEquals("file:///android_asset/impressum.html", shadowOf(impressum).getLastLoadedUrl());

        start.findViewById(R.id.tab_travel_guide).performClick();
        assertEquals(3, Start.viewPager.getCurrentItem());
    }
}
