/*
 * Lists the downloaded travels from Travel/destinations_exist.json, read with Gson in onResume,
 * and opens a tapped travel by saving its code in Start's preferences, loading its files through
 * Start.loadTravel and switching to MyTravel's overview. The add button starts TravelDownload. All
 * of this goes through the static fields Start.edit, Start.viewPager and MyTravel.viewPager, so
 * Start must have created them first.
 */
package de.miterix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import de.miterix.R;
import de.miterix.Start;
import de.miterix.TravelDownload;
import de.miterix.adapter.TravelListAdapterDownload;
import de.miterix.data.DestinationBean;
import de.miterix.data.Destinations;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Start's first page: the travels downloaded so far (Travel/destinations_exist.json); a tap opens
 * one, the button adds one by its code.
 */
public class MyDownloads extends Fragment {

    private ListView list;

    public MyDownloads() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_downloads, container, false);
        list = (ListView) view.findViewById(R.id.listDownloads);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's item is a DestinationBean; its code names the travel's folder under
                // Travel/.
                String code = ((DestinationBean) list.getItemAtPosition(position)).getCode();
                // Saved first so the same travel opens again on the next start and in
                // Start.onRestart.
                Start.edit.putString("code", code).apply();
                Start.loadTravel(getContext(), code);
                // Page 1 of Start is MyTravel; its own pager then goes to the overview.
                Start.viewPager.setCurrentItem(1, false);
                MyTravel.viewPager.setCurrentItem(MyTravel.MYTRAVEL_OVERVIEW, false);
            }
        });
        view.findViewById(R.id.button_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TravelDownload.class));
            }
        });
        return view;
    }

    /**
     * Read each time the page shows, so that a travel downloaded meanwhile is listed.
     */
    @Override
    public void onResume() {
        super.onResume();
        File file = new File(getContext().getFilesDir(), "Travel/destinations_exist.json");
        // Without the file no travel has been downloaded yet, and the list keeps whatever adapter
        // it had.
        if (file.exists()) {
            try (Reader reader = new FileReader(file)) {
                Destinations destinations = new Gson().fromJson(reader, Destinations.class);
                // A new adapter each time, so the list matches the file as it is now.
                list.setAdapter(new TravelListAdapterDownload(getContext(), destinations.getDestinations()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
