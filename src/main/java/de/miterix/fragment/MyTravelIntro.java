/*
 * Shows the selected travel's ship: a subtitle made of the upper-cased ship name and the order
 * code, and the ship description rendered from HTML. It reads the travel from MyApplication once
 * in onCreateView and again in each onResume, and its close control returns the pager to the
 * overview page.
 */
package de.miterix.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.miterix.MyApplication;
import de.miterix.R;
import de.miterix.data.TravelBean;

public class MyTravelIntro extends Fragment {

    private TextView toolbar_subtitel;

    private String shipName;
    private String orderCode;

    private TravelBean travel;

    private TextView introText;

    public MyTravelIntro() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.fragment_my_travel_intro, container, false);
        travel = MyApplication.getSelectedTravel();

        LinearLayout back = (LinearLayout) view.findViewById(R.id.layoutClose);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overview page is position 0; false switches without the scroll animation.
                MyTravel.viewPager.setCurrentItem(MyTravel.MYTRAVEL_OVERVIEW, false);
            }
        });

        toolbar_subtitel = view.findViewById(R.id.toolbar_subtitel);
        introText = (TextView) view.findViewById(R.id.intro_text);
        // An extra spacing of 0 with a multiplier of 1 gives plain single line spacing.
        introText.setLineSpacing(0, 1);

        if (travel != null) {
            shipName = travel.getShip_name().toUpperCase();
            orderCode = travel.getOrder_code();

            // For example, ship name "sea" and order code "X1" give "SEA | X1".
            String subtitel = shipName + " | " + orderCode;
            toolbar_subtitel.setText(subtitel);

            // A null description leaves the text view as it is.
            if (travel.getShip_description() != null) {
                // Html.fromHtml turns the description's markup into styled text.
                introText.setText(Html.fromHtml(travel.getShip_description()));
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Repeats the onCreateView binding because the page is reused across visits, and the
        // travel may have been opened after the view was created.
        travel = MyApplication.getSelectedTravel();
        if (travel != null) {

            shipName = travel.getShip_name().toUpperCase();
            orderCode = travel.getOrder_code();

            String subtitel = shipName + " | " + orderCode;
            toolbar_subtitel.setText(subtitel);
            if (travel.getShip_description() != null) {
                introText.setText(Html.fromHtml(travel.getShip_description()));
            }
        }
    }
}
