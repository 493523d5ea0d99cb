/*
 * Builds the port detail page. It reads the port's category POI file from app storage, parses it
 * with Gson into a Category and stores it in MyApplication. The tour, category and travel guide
 * cards are then made visible only when they have content. Guide entries keyed by the port code
 * are gathered into travelGudeCategory and published to MyApplication on create and on resume,
 * where the POI list page reads them. Each category card stores its category name and POI list in
 * MyApplication before switching MyTravel.viewPager, which is how the POI list page learns what to
 * show.
 */
package de.miterix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import de.miterix.MyApplication;
import de.miterix.R;
import de.miterix.data.Category;
import de.miterix.data.DestinationTravelGude;
import de.miterix.data.Poi;
import de.miterix.data.Port;
import de.miterix.data.TravelGudeBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyTravelPortDetail extends Fragment {
    View view;

    /**
     * Set when the first matching travel guide entry has a fooddrink or shopping bean, so those
     * cards can show even without POIs.
     */
    Boolean diningCardVisible =false;
    Boolean shoppingCardVisible =false;
    private String destinationsCode;
    private String codeSelectedPort;
    /**
     * All destination guide entries as key/value pairs keyed by port code; onCreateView filters
     * them per port into travelGudeCategory.
     */
    private List<Map.Entry<String,DestinationTravelGude>> destinationsTravelGude;
    private ArrayList<DestinationTravelGude> travelGudeCategory;

    /**
     * The four POI lists of the parsed Category, kept so the click handlers can pass the matching
     * list on.
     */
    private List<Poi> selectedCategoryListePlaces;
    private List<Poi> selectedCategoryListeDining;
    private List<Poi> selectedCategoryListeShopping;
    private List<Poi> selectedCategoryListeNightlife;


    public MyTravelPortDetail(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_my_travel_port_detail, container,
                false);
        // Both codes form the file path in loadJSONFromPortFile, so the file is read only when
        // both are known; otherwise the stored category list stays as it was.
        destinationsCode= MyApplication.getDestinationsCode();
        if(MyApplication.getSelectedPort() != null){
            codeSelectedPort = MyApplication.getSelectedPort().getCode( );
        }

        if (destinationsCode != null && codeSelectedPort !=null){
            poisListLoad();
        }

        LinearLayout linearClose = (LinearLayout) view.findViewById(R.id.layoutClose);
        linearClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Closing goes back to the overview page.
                    MyTravel.viewPager.setCurrentItem(MyTravel.MYTRAVEL_OVERVIEW, false);
            }
        });

        TextView txt = (TextView) view.findViewById(R.id.toolbar_sub_titel);

        if(MyApplication.getSelectedPort() != null){
            txt.setText(MyApplication.getSelectedPort().getName());
        }
        //Ausblenden wenn keine Daten vorliegen
        CardView tourCard = (CardView) view.findViewById(R.id.tour);
        Port selectedPort = MyApplication.getSelectedPort();
        if (selectedPort !=null){
            // The tour card is made visible only for a selected port that has at least one tour.
            if(MyApplication.getSelectedPort().getTours().size()!=0){
                tourCard.setVisibility(View.VISIBLE);
            }
        }
        tourCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current POI list is replaced with a new empty list before the tour list page
                // is shown.
                MyApplication.setCurrentPoisListe(new ArrayList<Poi>());
                MyTravel.viewPager.setCurrentItem(MyTravel.MYTRAVEL_TOURLISTE, false);
            }
        });

        //Ausblenden wenn die Listen leer sind
        Category selectedCategoryListe = MyApplication.getSelectedCategoryListe();
         CardView places = (CardView) view.findViewById(R.id.places);
         CardView dining = (CardView) view.findViewById(R.id.dining);
         CardView shopping = (CardView) view.findViewById(R.id.shopping);
         CardView nightlife = (CardView) view.findViewById(R.id.nightlife);
         CardView travelguide = (CardView) view.findViewById(R.id.travelguide);
         destinationsTravelGude = MyApplication.getAllDestinationsTravelGude();
         travelGudeCategory = new ArrayList<DestinationTravelGude>();
         // A null selected port skips the loop, which leaves the list empty and the travel guide
         // card hidden; every entry whose key equals the port code is added, in order.
         for (int i = 0; selectedPort != null && i<destinationsTravelGude.size();i++){
              if (destinationsTravelGude.get(i).getKey().equals(selectedPort.getCode())){
                  travelGudeCategory.add(destinationsTravelGude.get(i).getValue());
                  }
         }
        // The page is reused for other ports, so the flags start anew for each.
        diningCardVisible = false;
        shoppingCardVisible = false;
        // Only the first matching guide entry is checked for subtypes, which is the same entry the
        // POI list page uses for its header.
        if (travelGudeCategory.size()>0){
            for (int i=0;i<travelGudeCategory.get(0).getTravelGudeBean().size();i++){
                if (travelGudeCategory.get(0).getTravelGudeBean().get(i).getSubtype().equals("fooddrink")){
                           diningCardVisible = true;
                }
            }
            for (int i=0;i<travelGudeCategory.get(0).getTravelGudeBean().size();i++){
                if (travelGudeCategory.get(0).getTravelGudeBean().get(i).getSubtype().equals("shopping")){
                    shoppingCardVisible = true;
                }
            }
        }
        // Null when poisListLoad found no usable file; then no category card is made visible here.
        if(selectedCategoryListe != null){
             selectedCategoryListePlaces = MyApplication.getSelectedCategoryListe().getPlaces();
             selectedCategoryListeDining = MyApplication.getSelectedCategoryListe().getDining();
             selectedCategoryListeShopping = MyApplication.getSelectedCategoryListe().getShopping();
             selectedCategoryListeNightlife = MyApplication.getSelectedCategoryListe().getNightlife();
            // The places and nightlife cards depend only on their POI lists having entries.
            if (selectedCategoryListePlaces != null){
                if(selectedCategoryListePlaces.size()!=0){
                    places.setVisibility(View.VISIBLE);
                }
            }
            // The dining card shows when there are dining POIs or a fooddrink guide bean.
            if ((selectedCategoryListeDining != null && selectedCategoryListeDining.size() != 0) || diningCardVisible){
                    dining.setVisibility(View.VISIBLE);
            }
            if (shoppingCardVisible || (selectedCategoryListeShopping != null && selectedCategoryListeShopping.size() != 0)){
                    shopping.setVisibility(View.VISIBLE);
            }


            if (selectedCategoryListeNightlife != null){
                if(selectedCategoryListeNightlife.size() != 0){
                    nightlife.setVisibility(View.VISIBLE);
                }
            }
        }


        // Each handler sets currentCategory and currentPoisListe before switching pages, because
        // MyTravelPoiListe reads both when it builds its list and toolbar.
        places.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.currentCategory = "places";
                MyApplication.setCurrentPoisListe(selectedCategoryListePlaces);
                MyTravel.viewPager.setCurrentItem(MyTravel.MYTRAVEL_POILISTE, false);
            }
        });
        dining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.currentCategory = "dining";
                MyApplication.setCurrentPoisListe(selectedCategoryListeDining);
                MyTravel.viewPager.setCurrentItem(MyTravel.MYTRAVEL_POILISTE, false);
            }
        });
        shopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.currentCategory = "shopping";
                MyApplication.setCurrentPoisListe(selectedCategoryListeShopping);
                MyTravel.viewPager.setCurrentItem(MyTravel.MYTRAVEL_POILISTE, false);
            }
        });
        nightlife.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.currentCategory = "nightlife";
                MyApplication.setCurrentPoisListe(selectedCategoryListeNightlife);
                MyTravel.viewPager.setCurrentItem(MyTravel.MYTRAVEL_POILISTE, false);
            }
        });
        // Shown when at least one guide entry matched this port.
        if(travelGudeCategory.size()!=0){
            travelguide.setVisibility(View.VISIBLE);
        }
        travelguide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.setTravelGudeCategory(travelGudeCategory);
                MyTravel.viewPager.setCurrentItem(MyTravel.MYTRAVEL_TRAVELGUIDECATEGORY, false);
            }
        });

        // Published here as well as on click, so the POI list page's header lookup sees this
        // port's guide entries.
        MyApplication.setTravelGudeCategory(travelGudeCategory);


        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Published again on every resume, so the shared value matches this page whenever it is
        // showing again.
        MyApplication.setTravelGudeCategory(travelGudeCategory);



    }


    // Lenient integer adapter: numbers and numeric strings become ints, booleans and unparsable values become null
    public static final TypeAdapter<Number> UNRELIABLE_INTEGER = new TypeAdapter<Number>() {
        // Examples: 42 and "42" give 42; "42.7" fails parseInt and becomes 42 through the double
        // path; "-3.9" gives -3 because the cast truncates toward zero; "3000000000" overflows int
        // and the cast clamps it to 2147483647; "abc" gives null.
        @Override
        public Number read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            switch (token) {
                case NUMBER:
                case STRING:
                    // nextString also accepts a NUMBER token and returns its literal text, so both
                    // token kinds share one parse path.
                    String s = in.nextString();
                    try {
                        return Integer.parseInt(s);
                    } catch (NumberFormatException e) {
                        try {
                            return (int) Double.parseDouble(s);
                        } catch (NumberFormatException e2) {
                            return null;
                        }
                    }
                case NULL:
                    in.nextNull();
                    return null;
                // The boolean is consumed so the reader moves past it, then dropped.
                case BOOLEAN:
                    in.nextBoolean();
                    return null;
                // Objects and arrays are rejected with an exception, which aborts the whole parse.
                default:
                    throw new JsonSyntaxException("Expecting number, got: " + token);
            }
        }

        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            // Writes the number unchanged; a null value becomes a JSON null.
            out.value(value);
        }
    };

    /**
     * Registering for both int and Integer makes primitive and boxed fields go through the lenient
     * adapter.
     */
    public static final TypeAdapterFactory UNRELIABLE_INTEGER_FACTORY = TypeAdapters.newFactory(Integer.TYPE, Integer.class, UNRELIABLE_INTEGER);

    private void poisListLoad() {

        // Cleared first so that a missing or empty file does not leave the previous port's
        // categories in place.
        MyApplication.setSelectedCategoryListe(null);
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(UNRELIABLE_INTEGER_FACTORY).create();
        String jsonPois = loadJSONFromPortFile();
        // The length check skips the empty string returned for a missing or unreadable file, as
        // well as two-character bodies such as {} or [].
        if (jsonPois.length() > 2) {
            MyApplication.setSelectedCategoryListe(gson.fromJson(jsonPois, Category.class));
        }
    }


    public String loadJSONFromPortFile() {
        String json = "";
        String directory = "Travel/" + destinationsCode;
        String fileName =codeSelectedPort+"_tg.json";
        String path = directory+"/"+fileName;

        File file = new File(getActivity().getFilesDir(), path);
        if (file.exists()) {
            try {
                FileInputStream fin = new FileInputStream(file);
                InputStreamReader inputStreamReader = new InputStreamReader(fin);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder sb = new StringBuilder();
                // readLine drops line breaks, so lines are joined with nothing between them; JSON
                // does not need them.
                String line = bufferedReader.readLine();
                while (line != null) {
                    sb.append(line);
                    line = bufferedReader.readLine();
                }
                // Assigned only after the whole file is read, so a read error returns the empty
                // string rather than a partial body.
                json = sb.toString();
                bufferedReader.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return json;
    }

}
