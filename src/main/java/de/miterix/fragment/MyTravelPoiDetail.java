/*
 * Shows the selected point of interest: title, first image, description, address lines, and call,
 * website and email buttons that appear only when the matching field is set. onCreateView copies
 * the POI fields from MyApplication, binds the views and attaches the click handlers. onResume
 * copies the fields again and rebinds the same views, because the pager keeps this page and only
 * resumes it on later visits. The handlers read the fields when clicked, so they act on the values
 * copied last. Further buttons open the POI map, a full image screen, and a route from the device
 * position to the POI.
 */
package de.miterix.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import de.miterix.MapPoi;
import de.miterix.MyApplication;
import de.miterix.PoiImage;
import de.miterix.R;
import de.miterix.data.Medias;
import de.miterix.data.Poi;
import de.miterix.helper.BottomCropImage;

import java.io.File;
import java.util.List;

public class MyTravelPoiDetail extends Fragment {

    /**
     * The device position from MyApplication, used as the route's start; it stays 0.0 until a
     * position is known.
     */
    private double myLat;
    private double myLon;

    private TextView toolbar_titel;

    /**
     * Copies of the selected POI's fields; a null value hides the view or button that would show
     * it.
     */
    private String selectedCountry;
    private String selectedStreet;
    private String selectedLocation;
    private String selectedZip;
    private String selectedPhone;
    private String selectedTitel;
    private String selectedLatPoi;
    private String selectedLonPoi;
    private String selectedDescription;
    private String selectedWebUrl;
    private String selectedEmail;

    /**
     * Used only for the null check; the field values are read through
     * MyApplication.getSelectedPoi().
     */
    private Poi selectedPoi;
    private List<Medias> medias;

    private TextView description;

    private RelativeLayout imageLayout;
    private BottomCropImage image;
    private View lineUp;
    private TextView street;
    private TextView city;
    private TextView state;

    private LinearLayout button_call;
    private LinearLayout button_web;
    private LinearLayout button_email;

    private ImageView icon_call;
    private TextView titel_call;
    private View line;
    private TextView titel_kontakt;

    private ScrollView scroll_view;

    View view;

    public MyTravelPoiDetail() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.fragment_my_travel_poi_detail, container, false);
        scroll_view = (ScrollView) view.findViewById(R.id.scroll_view);
        // Starts the scroll at the top; onResume repeats this so a revisited page does not keep
        // its earlier scroll position.
        scroll_view.smoothScrollTo(0, 0);

        LinearLayout back = (LinearLayout) view.findViewById(R.id.layoutClose);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns to the POI list page at position 5.
                MyTravel.viewPager.setCurrentItem(MyTravel.MYTRAVEL_POILISTE, false);
            }
        });

        selectedPoi = MyApplication.getSelectedPoi();

        // With no selected POI the fields keep their defaults of null, so the title is empty and
        // the optional parts stay hidden.
        if (selectedPoi != null) {
            selectedTitel = MyApplication.getSelectedPoi().getTitle();
            medias = MyApplication.getSelectedPoi().getMedias();
            selectedPhone = MyApplication.getSelectedPoi().getPhone();
            selectedLatPoi = MyApplication.getSelectedPoi().getLat();
            selectedLonPoi = MyApplication.getSelectedPoi().getLon();
            selectedDescription = MyApplication.getSelectedPoi().getDescription();

            selectedWebUrl = MyApplication.getSelectedPoi().getWeb();
            selectedEmail = MyApplication.getSelectedPoi().getEmail();

            selectedCountry = MyApplication.getSelectedPoi().getCountry();
            selectedStreet = MyApplication.getSelectedPoi().getStreet();
            selectedLocation = MyApplication.getSelectedPoi().getLocation();
            selectedZip = MyApplication.getSelectedPoi().getZip();
          }

        // getMyLat returns a boxed value, and checking it for null before unboxing avoids an
        // exception; getMyLon is read only under this same check.
        if (MyApplication.getMyLat() != null) {
            myLat = MyApplication.getMyLat();
            myLon = MyApplication.getMyLon();
        }

        lineUp = view.findViewById(R.id.lineUp);

        toolbar_titel = (TextView) view.findViewById(R.id.toolbar_titel);
        toolbar_titel.setText(selectedTitel);

        imageLayout = (RelativeLayout) view.findViewById(R.id.imageLayout);
        image = (BottomCropImage) view.findViewById(R.id.imagePoi);

        // The first of the POI's media is its image; without one the separator line shows.
        if (medias != null && !medias.isEmpty()) {

            // Images live under the app's files directory; for example, code "X1" and file "a.jpg"
            // give filesDir/Travel/X1/a.jpg.
            String fileDirectory = "Travel" + "/" + MyApplication.getDestinationsCode();

            // The emptiness check above guarantees that index 0 exists.
            String imageName = MyApplication.getSelectedPoi().getMedias().get(0).getFile_name();

            // Picasso loads the local file into the bottom-cropping image view.
            Picasso.with(getContext()).load(new File(getContext().getFilesDir(), fileDirectory + "/" + imageName)).into(image);

            imageLayout.setVisibility(View.VISIBLE);
            lineUp.setVisibility(View.GONE);
        } else {
            imageLayout.setVisibility(View.GONE);
            lineUp.setVisibility(View.VISIBLE);
        }

       // The listener is attached even when the layout is hidden, but a GONE view receives no
       // clicks.
       imageLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent intent = new Intent(getActivity(), PoiImage.class);
               // With CLEAR_TOP, activities above an existing PoiImage in the task are closed
               // rather than a second one being stacked on top.
               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
               startActivity(intent);
           }
       });

        description = (TextView) view.findViewById(R.id.description);
        if (selectedDescription != null) {
            // A null description leaves the layout's default text here, while onResume clears it
            // to an empty string instead.
            description.setText(selectedDescription);
        }

        LinearLayout button_karte = (LinearLayout) view.findViewById(R.id.button_karte);
        button_karte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No extras are passed to the map activity.
                Intent intent = new Intent(getActivity().getApplicationContext(), MapPoi.class);
                startActivity(intent);
            }
        });

        LinearLayout button_route = (LinearLayout) view.findViewById(R.id.button_route);
        button_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saddr is the device position and daddr the POI's position, for example
                // "saddr=52.5,13.4&daddr=52.6,13.5"; myLat and myLon print as doubles, the POI
                // values as their stored strings.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse("http://maps.google.com/maps?saddr=" + myLat + ","+ myLon + "&daddr=" + selectedLatPoi + ","+ selectedLonPoi));
                startActivity(intent);
            }
        });

        LinearLayout button_dial = (LinearLayout) view.findViewById(R.id.button_call);
        button_dial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dial button is always shown, so a missing phone is handled here by doing
                // nothing, while its icon is greyed out below.
                if (selectedPhone != null) {
                    // Uri.fromParts encodes the number, and ACTION_DIAL opens the dialer prefilled
                    // without placing the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL,Uri.fromParts("tel", selectedPhone, null));
                    startActivity(intent);
                }
            }
        });

        icon_call = (ImageView) view.findViewById(R.id.call);
        titel_call = (TextView) view.findViewById(R.id.titel_call);

        if (selectedPhone != null) {
            // The call icon and label look active, or show the deactivated icon with the white_40
            // colour when there is no phone.
            icon_call.setImageResource(R.mipmap.anrufen);
            titel_call.setTextColor(getResources().getColor(R.color.white));
        } else {
            icon_call.setImageResource(R.mipmap.anrufen_deaktiv);
            titel_call.setTextColor(getResources().getColor(R.color.white_40));
        }

        titel_kontakt = (TextView) view.findViewById(R.id.titel_kontakt);
        line = view.findViewById(R.id.line);

        // The contact heading and its line appear when at least one of phone, web or email exists.
        if (selectedPhone != null || selectedWebUrl != null || selectedEmail != null) {
            titel_kontakt.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            titel_kontakt.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        button_call = (LinearLayout) view.findViewById(R.id.btt_call);
        button_web = (LinearLayout) view.findViewById(R.id.btt_website);
        button_email = (LinearLayout) view.findViewById(R.id.btt_email);

        if (selectedPhone != null) {
            button_call.setVisibility(View.VISIBLE);
        } else {
            button_call.setVisibility(View.GONE);
        }

        // Unlike button_dial, this handler has no null check; it depends on the button being GONE
        // when there is no phone.
        button_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL,Uri.fromParts("tel", selectedPhone, null));
                startActivity(intent);
            }
        });

        // Each contact button is shown only when its field is non-null, so an empty string still
        // counts as present.
        if (selectedWebUrl != null) {
            button_web.setVisibility(View.VISIBLE);
        } else {
            button_web.setVisibility(View.GONE);
        }

        button_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored address is parsed as given, so its scheme decides which app handles
                // ACTION_VIEW.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(selectedWebUrl));
                startActivity(intent);
            }
        });

        if (selectedEmail != null) {
            button_email.setVisibility(View.VISIBLE);
        } else {
            button_email.setVisibility(View.GONE);
        }

        button_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SENDTO with a mailto URI lets only email apps take the intent, with the address
                // filled in.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + selectedEmail));
                startActivity(intent);
            }
        });

        street = (TextView) view.findViewById(R.id.street);
        city = (TextView) view.findViewById(R.id.city);
        state = (TextView) view.findViewById(R.id.state);

        // In onCreateView these views are only made visible and never hidden; their starting
        // visibility comes from the layout.
        if (selectedStreet != null) {
            street.setVisibility(View.VISIBLE);
            street.setText(selectedStreet);
        }
        // The city line needs the country and the location.
        if (selectedCountry != null && selectedLocation != null) {
            city.setVisibility(View.VISIBLE);
            if (selectedZip != null) {
                // For example "12345 Berlin".
                city.setText(selectedZip + " " + selectedLocation);
            } else {
                city.setText(selectedLocation);
            }
        }
        // The country line needs only the country.
        if (selectedCountry != null) {
            state.setVisibility(View.VISIBLE);
            state.setText(selectedCountry);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        scroll_view.smoothScrollTo(0, 0);

        // This is the same copy as in onCreateView; when no POI is selected, the fields keep the
        // previous POI's values.
        selectedPoi = MyApplication.getSelectedPoi();

        if (selectedPoi != null) {
            selectedTitel = MyApplication.getSelectedPoi().getTitle();
            medias = MyApplication.getSelectedPoi().getMedias();
            selectedPhone = MyApplication.getSelectedPoi().getPhone();
            selectedLatPoi = MyApplication.getSelectedPoi().getLat();
            selectedLonPoi = MyApplication.getSelectedPoi().getLon();
            selectedDescription = MyApplication.getSelectedPoi().getDescription();
            selectedWebUrl = MyApplication.getSelectedPoi().getWeb();
            selectedEmail = MyApplication.getSelectedPoi().getEmail();

            selectedCountry = MyApplication.getSelectedPoi().getCountry();
            selectedStreet = MyApplication.getSelectedPoi().getStreet();
            selectedLocation = MyApplication.getSelectedPoi().getLocation();
            selectedZip = MyApplication.getSelectedPoi().getZip();
        }

        // A position that was known before stays in place if getMyLat is now null.
        if (MyApplication.getMyLat() != null) {
            myLat = MyApplication.getMyLat();
            myLon = MyApplication.getMyLon();
        }

        toolbar_titel.setText(selectedTitel);

        if (medias != null && !medias.isEmpty()) {

            String fileDirectory = "Travel" + "/" + MyApplication.getDestinationsCode();

            String imageName = MyApplication.getSelectedPoi().getMedias().get(0).getFile_name();

            // The path is built the same way as in onCreateView: filesDir/Travel/<destinations
            // code>/<first media file name>.
            Picasso.with(getContext()).load(new File(getContext().getFilesDir(), fileDirectory + "/" + imageName)).into(image);

            imageLayout.setVisibility(View.VISIBLE);
            lineUp.setVisibility(View.GONE);
        } else {
            imageLayout.setVisibility(View.GONE);
            lineUp.setVisibility(View.VISIBLE);
        }

        if (selectedDescription != null) {
            description.setText(selectedDescription);
        } else {
            // Unlike onCreateView, a missing description clears the text so the previous POI's
            // description does not remain.
            description.setText("");
        }

        if (selectedPhone != null) {
            icon_call.setImageResource(R.mipmap.anrufen);
            titel_call.setTextColor(getResources().getColor(R.color.white));
        } else {
            icon_call.setImageResource(R.mipmap.anrufen_deaktiv);
            titel_call.setTextColor(getResources().getColor(R.color.white_40));
        }

        if (selectedPhone != null || selectedWebUrl != null || selectedEmail != null) {
            titel_kontakt.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            titel_kontakt.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        if (selectedPhone != null) {
            button_call.setVisibility(View.VISIBLE);
        } else {
            button_call.setVisibility(View.GONE);
        }

        if (selectedWebUrl != null) {
            button_web.setVisibility(View.VISIBLE);
        } else {
            button_web.setVisibility(View.GONE);
        }

        if (selectedEmail != null) {
            button_email.setVisibility(View.VISIBLE);
        } else {
            button_email.setVisibility(View.GONE);
        }

        // Views of fields that are null now are hidden, so no value of an earlier POI stays.
        if (selectedStreet != null) {
            street.setVisibility(View.VISIBLE);
            street.setText(selectedStreet);
        } else {
            street.setVisibility(View.GONE);
        }
        // Without a country the city line is hidden, even when the location is set.
        if (selectedCountry != null && selectedLocation != null) {
            city.setVisibility(View.VISIBLE);

            if (selectedZip != null) {
                city.setText(selectedZip + " " + selectedLocation);
            } else {
                city.setText(selectedLocation);
            }
        } else {
            city.setVisibility(View.GONE);
        }
        if (selectedCountry != null) {
            state.setVisibility(View.VISIBLE);
            state.setText(selectedCountry);
        } else {
            state.setVisibility(View.GONE);
        }
    }
}
