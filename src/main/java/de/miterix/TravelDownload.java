/*
 * Lets the user enter a travel order code and then either opens travel data already stored on the
 * device or asks a server whether that code exists. When the download card is pressed, the code is
 * upper-cased and looked up as Travel/<CODE>/order.json under the app's files directory. If the
 * file is there, the code is recorded and order.json and destinations.json are parsed with Gson
 * into MyApplication. The screen then closes and Start's pager moves to page 1. If the file is not
 * there, an AsyncTask queries the loader URL, and its result either opens PackageDownloadActivity
 * or shows an error dialog. The order_code field is shared by the click handler, the task result
 * and the dialog, so it must be set before the task starts.
 */
package de.miterix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.miterix.data.DestinationTravelGude;
import de.miterix.data.TravelBean;
import de.miterix.download.PackageDownloadActivity;
import de.miterix.download.TravelDowloadJSONLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelDownload extends AppCompatActivity {
    List<DestinationTravelGude> destinationsTravelGude;
    /**
     * order_code holds the raw text from the most recent download click, and the task result and
     * the error dialog both read it again. type is read from a string resource in onCreate and is
     * sent with every server check.
     */
    String order_code, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getString(R.string.order_type);
        setContentView(R.layout.activity_travel_download);



        // transparentStatus is called only from here, so it runs only on API 23 and above.
        if (Build.VERSION.SDK_INT > 22) {
            transparentStatus();
        }

        LinearLayout layout_close = (LinearLayout) findViewById(R.id.layoutClose);
        layout_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The close area behaves exactly like the system back action.
                onBackPressed();
            }
        });

        TextView info = (TextView) findViewById(R.id.info);
        info.setText(Html.fromHtml(getString(R.string.info_text)));

        TextView info2 = (TextView) findViewById(R.id.info2);
        info2.setText(Html.fromHtml(getString(R.string.info_text2)));

        final EditText eingabe_feld = (EditText) findViewById(R.id.editText);

        CardView button_download = (CardView) findViewById(R.id.button_download);
        button_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text is read when the button is clicked, so each press uses the current
                // input. It is not trimmed, so surrounding spaces become part of both the path and
                // the code.
                order_code = eingabe_feld.getText().toString();

                // Upper-casing makes the lookup case-insensitive for the user. For example, input
                // "ab12" checks <filesDir>/Travel/AB12/order.json.
                File file = new File(getApplication().getFilesDir().getAbsolutePath() + "/Travel/" + order_code.toUpperCase() + "/order.json");
                if (file.exists()) {
                    // The code must be stored before the two readers below run, because
                    // loadJSONFromFile builds its folder from MyApplication.getDestinationsCode().
                    MyApplication.setDestinationsCode(order_code.toUpperCase());
                    // The code is persisted through Start's editor with apply(), which writes in
                    // the background and does not block the click.
                    Start.edit.putString("code", order_code.toUpperCase()).apply();
                    readAllTravelEntry();
                    allTravelGuideList();
                    // This screen is left first, and then Start's statically held pager is
                    // switched to index 1.
                    onBackPressed();
                    Start.viewPager.setCurrentItem(1);
                }
                else {
                    // No local copy exists, so the server is asked whether this code is known.
                    startManualDestinationDownload();
                }
            }
        });

    }

    /**
     * Transparente Statusbar
     */
    private void transparentStatus() {

        // Before API 21, translucent bars are the only way to draw under the status and navigation
        // bars.
        if (Build.VERSION.SDK_INT < 21) {
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, true);
        }

        // These layout flags let the content extend behind the system bars.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 on, the translucent flags are cleared so the explicit bar colours take
            // effect: 0 is fully transparent ARGB, and the navigation bar is black.
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, false);
            getWindow().setStatusBarColor(0);
            getWindow().setNavigationBarColor(Color.BLACK);
        }
    }

    /**
     * Sets or clears only the given bits in the window's layout flags by reading the attributes,
     * changing them and writing them back. setAttributes is required, because editing the copy
     * alone changes nothing on screen.
     */
    private void setWindowFlag(final int bits, boolean on) {

        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();

        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    //start Download Codeeingabe
    private void startManualDestinationDownload() {

        // A new task is created on every click, because an AsyncTask instance can be executed only
        // once.
        ManualDestinationDownloadTask task = new ManualDestinationDownloadTask();
        String url = getString(R.string.manuel_destination_loader_url);
        // The parameter order here (code, type, URL) must match the indexes read in
        // doInBackground.
        task.execute(order_code.toUpperCase(), type, url);
    }

    //Download Check
    private class ManualDestinationDownloadTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String json) {
            analyseJsonStartDownload(json);
        }

        @Override
        protected String doInBackground(String... params) {
            return TravelDowloadJSONLoader.getExistDownloadJsonForManualDL(params[0], params[1], params[2]);
        }
    }

    //Download Check (keine Reise = Popup)
    private void analyseJsonStartDownload(String json) {

        JSONObject downloadObject = null;
        try {
            downloadObject = new JSONObject(json);

            if (downloadObject.has("destinations_exists")) {
                // The extra holds the code after umlaut replacement and upper-casing, while the
                // local check used upper-casing only. For example, "münchen" is sent as
                // "MUENCHEN".
                String code = replaceUmlaut(order_code);
                Intent intent = new Intent(this, PackageDownloadActivity.class);
                intent.putExtra("manual_contentcode", code.toUpperCase());
                intent.putExtra("type", type);
                startActivity(intent);

                // This activity finishes so that pressing back from the download screen does not
                // return here.
                finish();
            } else {
                showPopupMenu();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //Popup: Kein Download
    public void showPopupMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Fehler");
        builder.setMessage("Es wurde keine Reise für den Code " + order_code.toUpperCase() + " gefunden");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    //read Order Json
    private void readAllTravelEntry() {
        Gson gson = new Gson();
        TravelBean selectedTravel = gson.fromJson(loadJSONFromFile("order.json"), TravelBean.class);
        MyApplication.setSelectedTravel(selectedTravel);
    }

    //read Destination Json
    private void allTravelGuideList() {

        if (!MyApplication.getDestinationsCode().equals("") & loadJSONFromFile("destinations.json") != null) {

            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, DestinationTravelGude>>() {}.getType();
            Map<String, DestinationTravelGude> myMap = gson.fromJson(loadJSONFromFile("destinations.json"), type);
            Set set = myMap.entrySet();
            ArrayList listOfKeys = new ArrayList(set);
            MyApplication.setAllDestinationsTravelGude(listOfKeys);
        }
    }
    //Json Load
    public String loadJSONFromFile(String jsonfilename) {

        String json = null;
        // The folder path is relative to getFilesDir and depends on the destinations code stored
        // in MyApplication at the time of the call.
        String destinationscode = "Travel//"
                + MyApplication.getDestinationsCode();

        if (new File(getFilesDir(), destinationscode + "/" + jsonfilename).exists()) {

            try {
                FileInputStream f = new FileInputStream(new File(getFilesDir(),
                        destinationscode + "/" + jsonfilename));
                InputStreamReader is = new InputStreamReader(f);

                BufferedReader reader = new BufferedReader(is);
                StringBuilder sb = new StringBuilder();
                String line = reader.readLine();
                while (line != null) {
                    sb.append(line);
                    line = reader.readLine();
                }
                json = sb.toString();
                reader.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    //Umlaute
    private static String replaceUmlaut(String tmp) {
        tmp = tmp.replace("ü", "ue");
        tmp = tmp.replace("ö", "oe");
        tmp = tmp.replace("ä", "ae");
        tmp = tmp.replace("ß", "ss");
        tmp = tmp.replace("Ü(?=[a-zäöüß ])", "Ue");
        tmp = tmp.replace("Ö(?=[a-zäöüß ])", "Oe");
        tmp = tmp.replace("Ä(?=[a-zäöüß ])", "Ae");
        tmp = tmp.replace("Ü", "UE");
        tmp = tmp.replace("Ö", "OE");
        tmp = tmp.replace("Ä", "AE");

        return tmp;
    }
}
