/*
 * Builds the travel-guide category list for a destination and opens the article screen for a
 * tapped category. Each bean whose subtype is "specialities" is stored in MyApplication instead of
 * being listed, so that TravelGudeArticle can append it to the food-and-drink articles. The
 * remaining beans are filtered and ordered by five passes over a fixed sequence of subtypes.
 * onCreateView takes its beans from the selected destination. onResume takes them from the first
 * entry of MyApplication.getTravelGudeCategory(), sets the subtitle from that entry's destination
 * name, and replaces the adapter and click listener.
 */
package de.miterix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.miterix.MyApplication;
import de.miterix.R;
import de.miterix.adapter.TravelGudeCategoryAdapter;
import de.miterix.data.DestinationTravelGude;
import de.miterix.data.TravelGudeBean;

import java.util.ArrayList;
import java.util.List;

public class TravelGudeCategory extends Fragment {

    private ListView travelGuideList;
    private TravelGudeCategoryAdapter adapter;
    /**
     * Kept from onCreateView so onResume can look up the subtitle view.
     */
    View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_travel_gude, container, false);

        // get back to previous fragment
        LinearLayout close = (LinearLayout) view.findViewById(R.id.layoutClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Back returns to the port detail page.
                    MyTravel.viewPager.setCurrentItem(MyTravel.MYTRAVEL_PORTDETAIL, false);


            }
        });



        // set list
        travelGuideList = (ListView) view.findViewById(R.id.listArticles);

        if (MyApplication.getSelectedDestination()!= null) {

            // categories holds every bean other than specialities, in input order;
            // orderedCategories is what the list shows.
            List<TravelGudeBean> categories = new ArrayList<TravelGudeBean>();
            List<TravelGudeBean> orderedCategories = new ArrayList<TravelGudeBean>();

            for(int i=0; i<MyApplication.getSelectedDestination().getTravelGudeBean().size(); i++){

                if (MyApplication.getSelectedDestination().getTravelGudeBean().get(i).getSubtype().equals("specialities")){
                    // If several beans have this subtype, the last one stored wins.
                    MyApplication.setSpecialitiesTravelGudeBean(MyApplication.getSelectedDestination().getTravelGudeBean().get(i));
                }else {
                    categories.add(MyApplication.getSelectedDestination().getTravelGudeBean().get(i));
                }

            }

            // Each pass appends the beans of one subtype in their input order, giving the sequence
            // timeline, events, traveltips, pricecheck, dosanddonts; any other subtype is dropped.
            // Example: input [events, specialities, timeline, shopping] yields [timeline, events],
            // with specialities stored aside and shopping not shown.
            for(int i=0; i<categories.size(); i++){

                if (categories.get(i).getSubtype().equals("timeline")){
                   orderedCategories.add(categories.get(i));
                }

            }

            for(int i=0; i<categories.size(); i++){

                if (categories.get(i).getSubtype().equals("events")){
                    orderedCategories.add(categories.get(i));
                }

            }

            for(int i=0; i<categories.size(); i++){

                if (categories.get(i).getSubtype().equals("traveltips")){
                    orderedCategories.add(categories.get(i));
                }

            }

            for(int i=0; i<categories.size(); i++){

                if (categories.get(i).getSubtype().equals("pricecheck")){
                    orderedCategories.add(categories.get(i));
                }

            }

            for(int i=0; i<categories.size(); i++){

                if (categories.get(i).getSubtype().equals("dosanddonts")){
                    orderedCategories.add(categories.get(i));
                }

            }

            adapter = new TravelGudeCategoryAdapter(getContext(), orderedCategories);
            travelGuideList.setAdapter(adapter);

        }

        // The tapped bean is stored as the selection before the pager moves, because the article
        // screen reads it when building its list.
        travelGuideList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TravelGudeBean selectedTravelGudeBean = (TravelGudeBean) travelGuideList.getItemAtPosition(position);
                if (selectedTravelGudeBean != null){
                    MyApplication.setSelectedTravelGudeBean(selectedTravelGudeBean);

                    MyTravel.viewPager.setCurrentItem(MyTravel.MYTRAVEL_TRAVELGUIDEARTICLE, false);

                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // set sub titel
        TextView subTitel = (TextView) view.findViewById(R.id.t_subtitel);

        // The source differs from onCreateView: this uses the first destination of this list, not
        // the selected destination.
        List<DestinationTravelGude> destinationTravelGude = MyApplication.getTravelGudeCategory();

        // The subtitle is set only when the list exists and its first entry has a destination
        // name; otherwise the layout's text stays.
        if (MyApplication.getTravelGudeCategory() != null && MyApplication.getTravelGudeCategory().get(0).getDestinationName() != null){
            subTitel.setText(MyApplication.getTravelGudeCategory().get(0).getDestinationName());
        }




        // set list
        if (MyApplication.getTravelGudeCategory()!= null) {


            List<TravelGudeBean> categories = new ArrayList<TravelGudeBean>();
            List<TravelGudeBean> orderedCategories = new ArrayList<TravelGudeBean>();

            // Same split and ordering as in onCreateView, applied to the first destination's
            // beans; this also refreshes the stored specialities bean.
            for(int i=0; i<destinationTravelGude.get(0).getTravelGudeBean().size(); i++){


                if (destinationTravelGude.get(0).getTravelGudeBean().get(i).getSubtype().equals("specialities")){
                    MyApplication.setSpecialitiesTravelGudeBean(destinationTravelGude.get(0).getTravelGudeBean().get(i));
                }else {
                    categories.add(destinationTravelGude.get(0).getTravelGudeBean().get(i));
                }

            }

            for(int i=0; i<categories.size(); i++){

                if (categories.get(i).getSubtype().equals("timeline")){
                    orderedCategories.add(categories.get(i));
                }

            }

            for(int i=0; i<categories.size(); i++){

                if (categories.get(i).getSubtype().equals("events")){
                    orderedCategories.add(categories.get(i));
                }

            }

            for(int i=0; i<categories.size(); i++){

                if (categories.get(i).getSubtype().equals("traveltips")){
                    orderedCategories.add(categories.get(i));
                }

            }

            for(int i=0; i<categories.size(); i++){

                if (categories.get(i).getSubtype().equals("pricecheck")){
                    orderedCategories.add(categories.get(i));
                }

            }

            for(int i=0; i<categories.size(); i++){

                if (categories.get(i).getSubtype().equals("dosanddonts")){
                    orderedCategories.add(categories.get(i));
                }

            }


            adapter = new TravelGudeCategoryAdapter(getContext(), orderedCategories);
            travelGuideList.setAdapter(adapter);

        }

        // Reattached with the same behaviour as the listener set in onCreateView.
        travelGuideList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TravelGudeBean selectedTravelGudeBean = (TravelGudeBean) travelGuideList.getItemAtPosition(position);
                if (selectedTravelGudeBean != null){
                    MyApplication.setSelectedTravelGudeBean(selectedTravelGudeBean);

                    MyTravel.viewPager.setCurrentItem(MyTravel.MYTRAVEL_TRAVELGUIDEARTICLE, false);

                }
            }
        });

    }


}
