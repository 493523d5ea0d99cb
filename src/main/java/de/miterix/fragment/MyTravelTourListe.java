/*
 * Lists the tours of the port held as the app-wide selection and lets the user open one. The
 * toolbar subtitle shows the port's name, and the list is fed through MyTravelTourAdapter. A tap
 * stores the tapped Tour in MyApplication before switching the shared pager to the detail page,
 * which reads that selection.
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
import de.miterix.adapter.MyTravelTourAdapter;
import de.miterix.data.Tour;

import java.util.List;

public class MyTravelTourListe extends Fragment {

    private ListView tourList;
    /**
     * Stays null unless both a travel and a port are selected; in that case the adapter is built
     * with null.
     */
    private List<Tour> tours;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_travel_tour_liste, container, false);

        // get back to the previous page
        LinearLayout close = (LinearLayout) view.findViewById(R.id.layoutClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns to the port detail page.
                MyTravel.viewPager.setCurrentItem(MyTravel.MYTRAVEL_PORTDETAIL, false);


            }
        });

        TextView sub_titel = (TextView) view.findViewById(R.id.toolbar_sub_titel);


        if (MyApplication.getSelectedPort() != null){
            sub_titel.setText(MyApplication.getSelectedPort().getName());

        }


        tourList = (ListView) view.findViewById(R.id.listeTour);

        if (MyApplication.getSelectedTravel() != null && MyApplication.getSelectedPort() != null){
            tours = MyApplication.getSelectedPort().getTours();
        }

        // set adapter to tour list
        MyTravelTourAdapter adapter = new MyTravelTourAdapter(getContext(), tours);
        tourList.setAdapter(adapter);

        tourList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item at the tapped position. The selection must be stored before
                // the page switch so the detail fragment finds it when it reads MyApplication.
                Tour selectedTour = (Tour) tourList.getItemAtPosition(position);

                if (selectedTour != null){
                    MyApplication.setSelectedTour(selectedTour);

                    MyTravel.viewPager.setCurrentItem(MyTravel.MYTRAVEL_TOURDETAIL, false);
                }

            }
        });

        return view;
    }
}
