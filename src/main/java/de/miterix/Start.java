/*
 * The launch screen: a four-page pager switched only by its tab buttons, plus the startup work.
 * onCreate reads the saved travel code from the "travel" preferences and, if one is set, loads
 * that travel's files into MyApplication; when a network is up it then starts an UpdateCheckTask,
 * which asks the server for changed packages and opens the update download if there are any. GPS
 * location updates feed MyApplication's position; if the permission is missing it is requested and
 * the updates start from the permission callback. onRestart loads the saved travel again so
 * changes made on other screens show.
 */
package de.miterix;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.miterix.data.DestinationTravelGude;
import de.miterix.data.TravelBean;
import de.miterix.download.PackageUpdateDownloadActivity;
import de.miterix.download.UpdateDowloadJSONLoader;
import de.miterix.fragment.Info;
import de.miterix.fragment.MyDownloads;
import de.miterix.fragment.MyTravel;
import de.miterix.fragment.TravelGuideList;
import de.miterix.helper.LockableViewPager;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: a pager of my downloads (0), my travel (1), info (2) and the travel guide list (3)
 * with a tab bar. A saved travel code opens that travel, and the server is asked whether it has an
 * update; my position is kept in MyApplication once the location permission is granted.
 */
public class Start extends AppCompatActivity {

    /**
     * Shared with the pages and the download screens, which switch it to a page.
     */
    public static LockableViewPager viewPager;
    /**
     * The editor of the preferences in which "code", the open travel, is stored.
     */
    public static SharedPreferences.Editor edit;

    /**
     * Number of pager pages; also sets how many off-screen pages are kept alive.
     */
    private static final int int_items = 4;
    /**
     * Request code that onRequestPermissionsResult matches to the location request.
     */
    private static final int LOCATION_REQUEST = 1;

    private SharedPreferences preferences;
    private LocationManager locationManager;

    /**
     * Only position changes are used; the provider and status callbacks do nothing.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            MyApplication.setMyPosition(location.getLatitude(), location.getLongitude());
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences("travel", MODE_PRIVATE);
        // The editor is published statically so MyDownloads can save the code of the travel it
        // opens.
        edit = preferences.edit();

        String code = preferences.getString("code", "");
        // Loaded first so that MyApplication holds the travel by the time the pager creates its
        // pages.
        if (!code.equals("")) {
            loadTravel(this, code);
        }

        setContentView(R.layout.activity_start);
        viewPager = (LockableViewPager) findViewById(R.id.start_pager);
        viewPager.setAdapter(new StartFragmentAdapter(getSupportFragmentManager()));
        // All pages stay alive, so the pagers that they publish statically stay the shown ones.
        viewPager.setOffscreenPageLimit(int_items - 1);
        // Swiping is off; pages change only through the tab buttons and the calls from other
        // pages.
        viewPager.setSwipeable(false);

        int[] tabs = {R.id.tab_downloads, R.id.tab_my_travel, R.id.tab_info, R.id.tab_travel_guide};
        for (int i = 0; i < tabs.length; i++) {
            // Copied into a final local for the listener to capture; the tab at index 2, tab_info,
            // then shows page 2.
            final int page = i;
            findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page, false);
                }
            });
        }

        // The update check needs both a saved travel and a connection; an offline start skips it.
        if (!code.equals("") && isOnline()) {
            new UpdateCheckTask(code).execute();
        }

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        startLocationUpdates();
    }

    /**
     * Back from another screen, such as an update that has finished: the saved travel is read
     * again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        String code = preferences.getString("code", "");
        if (!code.equals("")) {
            loadTravel(this, code);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the GPS updates so the listener does not outlive the activity.
        locationManager.removeUpdates(locationListener);
        super.onDestroy();
    }

    /**
     * Opens the stored travel: the code, Travel/<code>/order.json and destinations.json go into
     * MyApplication, as TravelDownload does.
     */
    public static void loadTravel(Context context, String code) {
        // The code is stored before the files are read, so it is set even when reading fails.
        MyApplication.setDestinationsCode(code);
        File folder = new File(context.getFilesDir(), "Travel/" + code);
        Gson gson = new Gson();
        // Both readers close however the block ends; a missing file throws an IOException before
        // anything is set, so the previous travel data stays in MyApplication.
        try (Reader order = new FileReader(new File(folder, "order.json"));
             Reader destinations = new FileReader(new File(folder, "destinations.json"))) {
            MyApplication.setSelectedTravel(gson.fromJson(order, TravelBean.class));
            Map<String, DestinationTravelGude> travelGuide = gson.fromJson(destinations,
                    new TypeToken<Map<String, DestinationTravelGude>>() {}.getType());
            // The entries go into a new list, which replaces the previous travel's list.
            MyApplication.setAllDestinationsTravelGude(new ArrayList<>(travelGuide.entrySet()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void startLocationUpdates() {
        // Fine location is a runtime permission; without it the permission is requested and
        // onRequestPermissionsResult calls back here once it is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // GPS updates at most every 10000 ms and only after a move of at least 10 metres.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, locationListener);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant of this request starts the updates; a denial, or an empty result from a
        // cancelled dialog, leaves location off.
        if (requestCode == LOCATION_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        }
    }

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, so that is checked before
        // isConnected.
        return cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Asks the server for the packages of the travel that changed since its order.json was
     * written, and opens the update download when there are some.
     */
    private class UpdateCheckTask extends AsyncTask<Void, Integer, String> {

        private final String code;
        /**
         * Read from the activity's resources, which the inner class can reach.
         */
        private final String type = getString(R.string.order_type);
        private final String lastUpdate;

        UpdateCheckTask(String code) {
            this.code = code;
            // The modification time of order.json in milliseconds, as text, is what the server
            // compares against; File.lastModified gives 0 when the file is missing.
            lastUpdate = "" + new File(getFilesDir(), "Travel/" + code + "/order.json").lastModified();
        }

        @Override
        protected String doInBackground(Void... params) {
            // The network call runs off the main thread; its text reaches onPostExecute on the
            // main thread.
            return UpdateDowloadJSONLoader.getExistDownloadJsonForManualDL(code, type, lastUpdate, getString(R.string.manuel_destination_loader_url));
        }

        @Override
        protected void onPostExecute(String json) {
            try {
                // An answer that is not JSON with a downloads array, such as the empty text of a
                // failed request, throws JSONException and opens nothing.
                if (new JSONObject(json).getJSONArray("downloads").length() > 0) {
                    Intent intent = new Intent(Start.this, PackageUpdateDownloadActivity.class);
                    // Passes the same code, type and timestamp that this check sent.
                    intent.putExtra("order_code", code);
                    intent.putExtra("type", type);
                    intent.putExtra("last_update", lastUpdate);
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    class StartFragmentAdapter extends FragmentPagerAdapter {
        public StartFragmentAdapter(FragmentManager fragmentManager) {
            // With this behaviour only the shown page reaches onResume, so pages that reload in
            // onResume do so when they are shown.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return int_items;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 2 give fixed pages; any other, here only 3, gives the travel guide
            // list.
            switch (position) {
                case 0:
                    return new MyDownloads();
                case 1:
                    return new MyTravel();
                case 2:
                    return new Info();
                default:
                    return new TravelGuideList();
            }
        }
    }
}
