/*
 * Shows the POI list for the category chosen on the port detail page. The list, the category and
 * the selected port come from static state in MyApplication, not from fragment arguments.
 * onCreateView builds the adapter and sets the toolbar from the category. For dining or shopping,
 * it adds a list header when the first travel guide entry has a bean of the matching subtype, and
 * stores that bean back into MyApplication. A tap either opens the guide article or stores the
 * tapped POI and switches MyTravel.viewPager to the POI detail page. onResume rebuilds the adapter
 * and picks the guide beans again each time the page returns.
 */
package de.miterix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.miterix.MapPois;
import de.miterix.MyApplication;
import de.miterix.R;
import de.miterix.Start;
import de.miterix.adapter.MyTravelPoiAdapter;
import de.miterix.data.DestinationTravelGude;
import de.miterix.data.Poi;
import de.miterix.data.TravelGudeBean;

import java.util.List;

public class MyTravelPoiListe extends Fragment {


    View view;
    private List<Poi> poisList;
    private MyTravelPoiAdapter adapter;
    private ListView listPoi;
    private View viewHeader;
    /**
     * Decided in onCreateView and read by the item click listener to tell whether position 0 is
     * the header row.
     */
    private boolean headerVisible;
    /**
     * Kept as a field so onResume can refresh the port name when the page is shown again.
     */
    private TextView toolbar_subtitel ;


    public MyTravelPoiListe() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_my_travel_poi_liste, container,
                false);

        LinearLayout linearClose = (LinearLayout) view.findViewById(R.id.layoutClose);
        linearClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the port detail page without a scroll animation.
                MyTravel.viewPager.setCurrentItem(MyTravel.MYTRAVEL_PORTDETAIL, false);
            }
        });


        //Toolbar setzen
        TextView toolbar_titel = view.findViewById(R.id.toolbar_titel) ;
         toolbar_subtitel = view.findViewById(R.id.toolbar_sub_titel);


        // Without a current POI list there is nothing to show, so the app restarts at Start and
        // this activity is finished; the list view stays empty on that path.
        listPoi = (ListView) view.findViewById(R.id.listPoi);
        if (MyApplication.getCurrentPoisListe()!= null ){
            poisList = MyApplication.getCurrentPoisListe();
            // The adapter wraps the list that MyApplication holds, so the page shows whatever list
            // was stored before the pager switched here.
            adapter = new MyTravelPoiAdapter(getContext(), poisList);
            listPoi.setAdapter(adapter);
        }else {
            Intent intent  = new Intent(getActivity(), Start.class);
            startActivity(intent);
            getActivity().finish();
        }


        //Toolbar Text anhand der Kategory setzen
        if (MyApplication.currentCategory != null){
            // A null category, or any category other than these four, leaves the title text from
            // the layout unchanged.
            if (MyApplication.currentCategory.equals("places")) {
                toolbar_titel.setText(R.string.sehenswertes_button_titel);
            } else if (MyApplication.currentCategory.equals("dining")) {
                toolbar_titel.setText(R.string.essen_und_trinken_button_titel);
            } else if (MyApplication.currentCategory.equals("shopping")) {
                toolbar_titel.setText(R.string.einkaufen_button_titel);
            } else if (MyApplication.currentCategory.equals("nightlife")) {
                toolbar_titel.setText(R.string.ausgehen_button_titel);
            }
        }
        // For a selected port named Palma, the subtitle reads "in Palma".
        toolbar_subtitel.setText("in "+MyApplication.getSelectedPort().getName());




        //Header für die Liste
        viewHeader = inflater.inflate(R.layout.header_poi_liste, container, false);
        // Starts hidden; only a dining or shopping category with a matching guide bean turns it on
        // below.
        headerVisible = false;


        //Header wird nur auf der Category dining und shopping angezeigt (für den Travelguide)
        if (MyApplication.currentCategory != null) {
            // Places and nightlife never get a header.
            if (MyApplication.currentCategory.equals("places")) {
                headerVisible = false;
            } else {
                if (MyApplication.currentCategory.equals("dining")) {
                    // The size check guards the get(0) calls; only the first travel guide entry in
                    // the list is consulted.
                    if(MyApplication.getTravelGudeCategory().size()!= 0){
                        // The loop does not stop at a match, so the last fooddrink bean wins: with
                        // fooddrink beans at indexes 1 and 3, index 3 becomes the selected bean.
                        for (int i = 0;i<MyApplication.getTravelGudeCategory().get(0).getTravelGudeBean().size();i++){
                            if ( MyApplication.getTravelGudeCategory().get(0).getTravelGudeBean().get(i).getSubtype().equals("fooddrink")){
                                MyApplication.setSelectedTravelGudeBean( MyApplication.getTravelGudeCategory().get(0).getTravelGudeBean().get(i));
                                headerVisible = true;
                            }
                        }

                        // A second pass stores the specialities bean; it has no effect on whether
                        // the header shows.
                        for (int i = 0 ;i<MyApplication.getTravelGudeCategory().get(0).getTravelGudeBean().size();i++){
                            if (MyApplication.getTravelGudeCategory().get(0).getTravelGudeBean().get(i).getSubtype().equals("specialities")){
                                MyApplication.setSpecialitiesTravelGudeBean( MyApplication.getTravelGudeCategory().get(0).getTravelGudeBean().get(i));
                            }
                        }
                    }


                }  else if (MyApplication.currentCategory.equals("shopping")) {
                    if(MyApplication.getTravelGudeCategory().size()!= 0){
                        for (int i = 0;i<MyApplication.getTravelGudeCategory().get(0).getTravelGudeBean().size();i++){
                            // Same rule as dining, but for the shopping subtype, and no
                            // specialities bean is looked up.
                            if ( MyApplication.getTravelGudeCategory().get(0).getTravelGudeBean().get(i).getSubtype().equals("shopping")){
                                MyApplication.setSelectedTravelGudeBean( MyApplication.getTravelGudeCategory().get(0).getTravelGudeBean().get(i));
                                headerVisible = true;
                            }
                        }
                    }

                    }
                 else if (MyApplication.currentCategory.equals("nightlife")) {
                    headerVisible = false;
                }
            }
        }


            if (headerVisible) {
                // Adding the header moves every POI down one position, which the click listener
                // has to account for.
                listPoi.addHeaderView(viewHeader);
            }
            // One listener serves both layouts, and headerVisible picks the branch at tap time.
            listPoi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // With a header, position 0 opens the travel guide article and the other
                    // positions map to POIs; without one, every position is a POI.
                    if (headerVisible) {
                        if (position == 0) {
                            MyTravel.viewPager.setCurrentItem(MyTravel.MYTRAVEL_TRAVELGUIDEARTICLE, false);
                        } else {
                            // getItemAtPosition counts the header row, so position 1 yields the
                            // first POI of poisList; the null check skips rows that return no
                            // item.
                            Poi poi = (Poi) listPoi.getItemAtPosition(position);
                            if (poi != null) {
                                MyApplication.setSelectedPoi(poi);
                                // The POI detail page shows the POI stored in MyApplication.setSelectedPoi.
                                MyTravel.viewPager.setCurrentItem(MyTravel.MYTRAVEL_POIDETAIL, false);
                            }
                        }
                    } else {
                        Poi poi = (Poi) listPoi.getItemAtPosition(position);
                        if (poi != null) {
                            MyApplication.setSelectedPoi(poi);
                            MyTravel.viewPager.setCurrentItem(MyTravel.MYTRAVEL_POIDETAIL, false);
                        }
                    }
                }


            });

            // The map icon opens the MapPois activity as its own screen rather than as a pager
            // page.
            ImageView mapButton = (ImageView) view.findViewById(R.id.icon_map_poi);
            mapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity().getApplicationContext(), MapPois.class);
                    startActivity(intent);
                }
            });


            return view;
        }

        @Override
        public void onResume () {
            super.onResume();

            // Scrolls back to the first row each time the page becomes visible.
            listPoi.setSelection(0);

            if(MyApplication.getCurrentPoisListe() != null ){

                toolbar_subtitel.setText("in "+MyApplication.getSelectedPort().getName());
                // A new adapter is built because the port detail page may have stored a different
                // category list since onCreateView ran.
                poisList= MyApplication.getCurrentPoisListe();
                adapter = new MyTravelPoiAdapter(getContext(), poisList);
                listPoi.setAdapter(adapter);

                if (MyApplication.currentCategory != null) {
                // The guide beans are picked again for the current category, the same way as in
                // onCreateView; headerVisible is not changed here.
                if (MyApplication.currentCategory.equals("dining")) {
                    if(MyApplication.getTravelGudeCategory().size()!= 0){
                        for (int i = 0;i<MyApplication.getTravelGudeCategory().get(0).getTravelGudeBean().size();i++){
                            if ( MyApplication.getTravelGudeCategory().get(0).getTravelGudeBean().get(i).getSubtype().equals("fooddrink")){
                                MyApplication.setSelectedTravelGudeBean( MyApplication.getTravelGudeCategory().get(0).getTravelGudeBean().get(i));
                            }
                        }

                        for (int i = 0 ;i<MyApplication.getTravelGudeCategory().get(0).getTravelGudeBean().size();i++){
                            if (MyApplication.getTravelGudeCategory().get(0).getTravelGudeBean().get(i).getSubtype().equals("specialities")){
                                MyApplication.setSpecialitiesTravelGudeBean( MyApplication.getTravelGudeCategory().get(0).getTravelGudeBean().get(i));
                            }
                        }
                    }

                }  else if (MyApplication.currentCategory.equals("shopping")) {
                    if(MyApplication.getTravelGudeCategory().size()!= 0){
                        for (int i = 0;i<MyApplication.getTravelGudeCategory().get(0).getTravelGudeBean().size();i++){
                            if ( MyApplication.getTravelGudeCategory().get(0).getTravelGudeBean().get(i).getSubtype().equals("shopping")){
                                MyApplication.setSelectedTravelGudeBean( MyApplication.getTravelGudeCategory().get(0).getTravelGudeBean().get(i));
                            }
                        }
                    }

                }
            }
            }
        }

}
