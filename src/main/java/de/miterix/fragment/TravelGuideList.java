package de.miterix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import de.miterix.MyApplication;
import de.miterix.R;
import de.miterix.Start;
import de.miterix.adapter.TravelGuideListAdapter;
import de.miterix.data.DestinationTravelGude;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Start's last page: the destinations of the open travel that have a travel guide; a tap opens the
 * chosen destination's travel guide categories.
 */
public class TravelGuideList extends Fragment {

    private ListView list;

    public TravelGuideList() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_travel_gude, container, false);
        view.findViewById(R.id.layoutClose).setVisibility(View.GONE);
        list = (ListView) view.findViewById(R.id.listArticles);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DestinationTravelGude destination = (DestinationTravelGude) list.getItemAtPosition(position);
                List<DestinationTravelGude> category = new ArrayList<DestinationTravelGude>();
                category.add(destination);
                // After the switch: MyTravel's port page, resumed by it, stores its own destination.
                Start.viewPager.setCurrentItem(1, false);
                MyApplication.setSelectedDestination(destination);
                MyApplication.setTravelGudeCategory(category);
                MyTravel.viewPager.setCurrentItem(MyTravel.MYTRAVEL_TRAVELGUIDECATEGORY, false);
            }
        });
        return view;
    }

    /**
     * Read each time the page shows, so that it lists the travel opened meanwhile.
     */
    @Override
    public void onResume() {
        super.onResume();
        List<DestinationTravelGude> destinations = new ArrayList<DestinationTravelGude>();
        for (Map.Entry<String, DestinationTravelGude> entry : MyApplication.getAllDestinationsTravelGude()) {
            destinations.add(entry.getValue());
        }
        list.setAdapter(new TravelGuideListAdapter(getContext(), destinations));
    }
}
