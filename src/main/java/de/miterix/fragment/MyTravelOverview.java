/*
 * Shows the route of the selected travel: a toolbar with the order name, a subtitle with ship and
 * order code, and a list of its ports. onCreateView finds the views and attaches the click
 * handlers once. onResume rereads the selected travel from MyApplication and rebinds the texts and
 * a new list adapter each time the page becomes current. Tapping the title opens the intro page,
 * and tapping a port stores it as the selected port before opening the port detail page.
 */
package de.miterix.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.miterix.MapPorts;
import de.miterix.MyApplication;
import de.miterix.R;
import de.miterix.adapter.DestinationListAdapter;
import de.miterix.data.Port;
import de.miterix.data.TravelBean;

import java.util.List;

public class MyTravelOverview extends Fragment {

    private TravelBean travel;
    private List<Port> ports;

    private TextView toolbar_titel;
    private TextView toolbar_subtitel;
    private String orderName;
    private String shipName;
    private String orderCode;

    private ListView myTravelList;

    private DestinationListAdapter adapter;

    public MyTravelOverview() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_travel, container, false);

        // Toolbar
        toolbar_titel = (TextView) v.findViewById(R.id.toolbar_titel);
        toolbar_subtitel = (TextView) v.findViewById(R.id.toolbar_subtitel);
        toolbar_titel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyTravel.viewPager.setCurrentItem(MyTravel.MYTRAVEL_INTRO, false);
            }
        });

        //Map öffnen
        ImageView mapButton = (ImageView) v.findViewById(R.id.icon_map);
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity().getApplicationContext(), MapPorts.class);
                startActivity(intent);
            }
        });

        myTravelList = (ListView) v.findViewById(R.id.list);

        myTravelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item at the tapped position is the Port taken from the travel's
                // port list.
                Port selectedPort = (Port) myTravelList.getItemAtPosition(position);
                if (selectedPort != null) {
                    // This is set before switching, so the port detail page reads this port when
                    // it resumes.
                    MyApplication.setSelectedPort(selectedPort);
                    MyTravel.viewPager.setCurrentItem(MyTravel.MYTRAVEL_PORTDETAIL, false);

                }
            }
        });

        return v;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        travel = MyApplication.getSelectedTravel();

        if (travel != null) {

            // With no selected travel these three fields are left as they were.
            orderName = travel.getOrder_name();
            shipName = travel.getShip_name().toUpperCase();
            orderCode = travel.getOrder_code();
        }

        toolbar_titel.setText(orderName);

        // A null or empty ship name hides the subtitle; GONE also removes its space from the
        // layout.
        if (shipName == null || shipName.equals("")) {
            toolbar_subtitel.setVisibility(View.GONE);
        } else {
            toolbar_subtitel.setVisibility(View.VISIBLE);
            // For example, ship "sea" and code "X1" give "ROUTENVERLAUF (SEA | X1)".
            String subtitel = "ROUTENVERLAUF (" + shipName + " | " + orderCode + ")";
            toolbar_subtitel.setText(subtitel);
        }

        if (MyApplication.getSelectedTravel() != null) {
            ports = MyApplication.getSelectedTravel().getPorts();
            // A new adapter is built on each resume, so the list shows the ports of whichever
            // travel is selected now.
            adapter = new DestinationListAdapter(getContext(), ports);
            myTravelList.setAdapter(adapter);
        }

        // The window bars are restyled every time this page is resumed.
        if (Build.VERSION.SDK_INT > 22) {
            transparentStatusWhite();
        }
    }

    private void transparentStatusWhite() {

        if (Build.VERSION.SDK_INT < 21) {
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, true);
        }

        View content = getActivity().getWindow().getDecorView();
        // These flags let the content lay out beneath the status and navigation bars, keeping the
        // layout stable when the bars show or hide.
        content.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= 21) {
            // allow us to change the color of the status bar
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, false);

            // The status bar becomes transparent over the content drawn beneath it, while the
            // navigation bar is painted black.
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            getActivity().getWindow().setNavigationBarColor(Color.BLACK);
        }
    }

    /**
     * Sets or clears the given bits in the window's layout flags: on ORs them in, off masks them
     * out with the inverse, and the changed attributes are written back with setAttributes.
     */
    private void setWindowFlag(final int bits, boolean on) {

        Window win = getActivity().getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();

        if (on) {
            winParams.flags |= bits;
        }
        else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
