/*
 * Shows the details of the tour held as the app-wide selection: its name in the toolbar, either an
 * image or a divider line, a line with duration and price, an HTML description and a booking
 * button. Both onCreateView and onResume read MyApplication.getSelectedTour(), copy its fields
 * after normalising duration and price, and paint the same views, so the screen shows whichever
 * tour the list screen stored last. The close control navigates through the shared
 * MyTravel.viewPager. The booking button hands a fixed web address to the system with an
 * ACTION_VIEW intent.
 */
package de.miterix.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import de.miterix.MyApplication;
import de.miterix.R;
import de.miterix.data.Tour;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public class MyTravelTourDetail extends Fragment {

    /**
     * The last selection read from MyApplication; while it is null, every view keeps its inflated
     * content.
     */
    private Tour tour;
    private String tourName;
    private String imageUrl;
    private String tourDuration;
    private String tourDescription;
    private String tourPrice;
    private String dauerText;
    /**
     * Target of the booking button's ACTION_VIEW intent.
     */
    private String bookingUrl = "https://travel-booking.example";

    private TextView toolbar_titel;
    private View lineUp;
    private ImageView image;
    private TextView dauer;
    private TextView description;
    private LinearLayout button_booking;
    private TextView titel_booking;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_travel_tour_detail, container, false);


        // Read before any view is touched so the cached strings are ready for the painting step
        // below; the duration becomes "-" when blank, and the price may become null.
        tour = MyApplication.getSelectedTour();

        if (tour != null) {
            tourName = tour.getName();
            imageUrl = tour.getImage_url();
            tourDuration = convertDuration(tour.getDuration());
            tourDescription = tour.getDescription();
            tourPrice = convertPrice(tour.getPrice());
        }

        // get back to the previous page
        LinearLayout close = (LinearLayout) view.findViewById(R.id.layoutClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passing false jumps straight to the tour list page without a smooth scroll.
                MyTravel.viewPager.setCurrentItem(MyTravel.MYTRAVEL_TOURLISTE, false);
            }
        });

        toolbar_titel = (TextView) view.findViewById(R.id.toolbar_titel);
        lineUp = view.findViewById(R.id.lineUp);

        image = (ImageView) view.findViewById(R.id.imageTour);
        dauer = (TextView) view.findViewById(R.id.dauer);
        description = (TextView) view.findViewById(R.id.description);

        button_booking = (LinearLayout) view.findViewById(R.id.button_booking);
        // Set visible in code, whatever the layout's default state is, and also when no tour is
        // selected.
        button_booking.setVisibility(View.VISIBLE);

        titel_booking = (TextView) view.findViewById(R.id.titel_booking);
        titel_booking.setVisibility(View.VISIBLE);


        if (tour != null) {
            toolbar_titel.setText(tourName);

            // A missing or empty image URL selects the branch without an image.
            if (tour.getImage_url() != null && !tour.getImage_url().equals("")) {
                image.setVisibility(View.VISIBLE);

                // The image and the divider line exclude each other: with an image shown the line
                // is hidden, and the else branch does the reverse.
                lineUp.setVisibility(View.GONE);

                Picasso.with(getContext())
                        .load(imageUrl)
                        .into(image);

            } else {
                image.setVisibility(View.GONE);
                lineUp.setVisibility(View.VISIBLE);
            }

            // Example: duration "3 h" and price "49.5" give "Dauer: 3 h | 50 €"; with an
            // unparsable price, only "Dauer: 3 h" remains.
            dauerText = "Dauer: " + tourDuration;
            if (tourPrice != null) {
                dauerText += " | " + tourPrice;
            }

            dauer.setText(dauerText);

            // The description is read as HTML; a tour without one shows none.
            description.setText(tourDescription != null ? Html.fromHtml(tourDescription) : "");

        }


        button_booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The system picks the app that handles a view action for the parsed address.
                Intent bookingLinkintent = new Intent(Intent.ACTION_VIEW, Uri.parse(bookingUrl));
                startActivity(bookingLinkintent);
            }
        });


        return view;
    }

    /**
     * Turns a null, empty or whitespace-only duration such as "  " into "-", so the duration line
     * never shows an empty value; any other text passes through untrimmed.
     */
    private String convertDuration(String duration) {

        if (duration == null || duration.trim().length() == 0) {
            return "-";
        }
        return duration;
    }

    /**
     * Formats a numeric price string as whole euros in German style, rounding any fraction away
     * from zero, so "1234.2" becomes "1.235 €". Null stays null. Text that Double.valueOf rejects,
     * such as "abc" or "", is caught and also yields null, which drops the price from the duration
     * line.
     */
    private String convertPrice(String price) {

        if (price == null) {
            return null;
        }
        try {
            double number = Double.valueOf(price);

            NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("de", "DE"));
            formatter.setMaximumFractionDigits(0);
            formatter.setRoundingMode(RoundingMode.UP);
            return formatter.format(number);
        } catch (Exception e) {
            // price is not a number
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();


        // Repeats the read-and-paint of onCreateView against the views bound there, so a tour
        // stored after the view was built is shown on resume; if the selection is now null, the
        // previous tour's content stays.
        tour = MyApplication.getSelectedTour();

        if (tour != null) {
            tourName = tour.getName();
            imageUrl = tour.getImage_url();
            tourDuration = convertDuration(tour.getDuration());
            tourDescription = tour.getDescription();
            tourPrice = convertPrice(tour.getPrice());
        }

        if (tour != null) {
            toolbar_titel.setText(tourName);


            if (tour.getImage_url() != null && !tour.getImage_url().equals("")) {
                image.setVisibility(View.VISIBLE);

                lineUp.setVisibility(View.GONE);

                Picasso.with(getContext())
                        .load(imageUrl)
                        .into(image);

            } else {
                image.setVisibility(View.GONE);
                lineUp.setVisibility(View.VISIBLE);
            }

            dauerText = "Dauer: " + tourDuration;
            if (tourPrice != null) {
                dauerText += " | " + tourPrice;
            }

            dauer.setText(dauerText);

            description.setText(tourDescription != null ? Html.fromHtml(tourDescription) : "");

        }

    }
}
