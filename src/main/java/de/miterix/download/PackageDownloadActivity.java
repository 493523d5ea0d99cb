/*
 * Downloads and unpacks the travel packages for one content code, then switches the app to the
 * travel overview. On start the activity checks connectivity, fetches a JSON description in the
 * background and reads its downloads array. Each entry is fetched as a zip stream and unpacked
 * under files/Travel, one at a time, with the next started on the UI thread when the previous task
 * finishes. Meanwhile the last entry of destinations_exists is saved to destinations_exist.json
 * and kept in lastDestination. After the last entry its code is stored, order.json and
 * destinations.json are read from that code's folder into MyApplication, the main screens are
 * switched and the activity closes.
 */
package de.miterix.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import de.miterix.MyApplication;
import de.miterix.R;
import de.miterix.Start;
import de.miterix.data.DestinationTravelGude;
import de.miterix.data.TravelBean;
import de.miterix.fragment.MyTravel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageDownloadActivity extends Activity {

    TextView currentPackageName;
    TextView currentPackageCode;
    TextView progressText;
    TextView package_download_progress_mb;


    View json_request_layout, package_download_layout;


    /**
     * Content code from the intent; without it no request starts, even when online.
     */
    String manual_contentcode;
    /**
     * Passed with the code to the loader.
     */
    String type;

    /**
     * Holds the most recent zip task; each new entry replaces it.
     */
    DownloadZipTask mDownloadZipTask;



    /**
     * lastDestination is set by the file step in analyseJsonStartDownload and read by
     * preferencesCode once the chain of downloads ends.
     */
    JSONObject json, lastDestination;

    /**
     * Size of downloads; the chain of downloads stops when the index reaches it.
     */
    int downloadcount;

    JSONArray destination_exist;
    JSONArray downloads;
    List<DestinationTravelGude> destinations;

    /**
     * Stored under files/Travel as one object with a destinations array.
     */
    private static final String FILE_NAME ="destinations_exist.json";

    boolean userCancel=false;


    /**
     * Reads numbers or numeric strings as int and lenient tokens as null. Examples: "12" gives 12,
     * "3.9" gives 3, "1e3" gives 1000, "abc" gives null, and true gives null.
     */
    public static final TypeAdapter<Number> UNRELIABLE_INTEGER = new TypeAdapter<Number>() {
        @Override public Number read(JsonReader in) throws IOException {
            JsonToken jsonToken = in.peek();
            switch (jsonToken) {
                case NUMBER:
                case STRING:
                    String s = in.nextString();
                    try {
                        return Integer.parseInt(s);
                    } catch (NumberFormatException ignored) {
                    }
                    try {
                        // The cast truncates toward zero and saturates, so "3000000000" fails
                        // parseInt and then gives 2147483647, the int maximum.
                        return (int)Double.parseDouble(s);
                    } catch (NumberFormatException ignored) {
                    }
                    return null;
                case NULL:
                    in.nextNull();
                    return null;
                case BOOLEAN:
                    // The boolean is consumed so the reader stays at the right token.
                    in.nextBoolean();
                    return null;
                default:
                    // Objects and arrays are rejected with this exception.
                    throw new JsonSyntaxException("Expecting number, got: " + jsonToken);
            }
        }
        @Override public void write(JsonWriter jsonWriter, Number number) throws IOException {
            jsonWriter.value(number);
        }
    };

    /**
     * Registered on a GsonBuilder, it takes over reading for both int and Integer fields.
     */
    public static final TypeAdapterFactory UNRELIABLE_INTEGER_FACTORY
            = TypeAdapters.newFactory(int.class, Integer.class, UNRELIABLE_INTEGER);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are optional; without them both fields stay null and init only sets up the
        // layout.
        Bundle extras = getIntent().getExtras();
        if(extras !=null)
        {
            manual_contentcode =extras.getString("manual_contentcode");
            type =extras.getString("type");
        }

        init();
    }

    void init() {


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Before Lollipop the status bar is made translucent through a window flag.
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);

        }


        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later this replaces the flags set just above with 0, and the window
            // instead may extend beyond the screen through FLAG_LAYOUT_NO_LIMITS.
            getWindow().getDecorView().setSystemUiVisibility(0);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }


        setContentView(R.layout.package_download_new);
        
        json_request_layout = findViewById(R.id.json_request_layout);
        package_download_layout = findViewById(R.id.package_download_layout);

        currentPackageName = (TextView) findViewById(R.id.package_download_current);
        currentPackageCode = (TextView) findViewById(R.id.package_download_code);
        progressText = (TextView) findViewById(R.id.package_download_progress_text);
        package_download_progress_mb = (TextView)findViewById(R.id.package_download_progress_mb);

        if(isOnline()) {
            // Online but without a content code, nothing is requested and the screen stays as laid
            // out.
            if (manual_contentcode != null) {
                startManualDestinationDownload();

            }
        }
        else
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            // The dialog can't be dismissed except by its button, which closes the activity.
            alertDialogBuilder
                    .setMessage(getString(R.string.connection_problem))
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();

            alertDialog.show();
        }
    }


    private void startManualDestinationDownload() {
        ManualDestinationDownloadTask manualTask = new ManualDestinationDownloadTask();
        String loaderUrl = getString(R.string.manuel_destination_loader_url);
        // The code, type and loader address reach doInBackground as params 0, 1 and 2 in this
        // order.
        manualTask.execute(manual_contentcode, type, loaderUrl);
    }


    private class ManualDestinationDownloadTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPostExecute(String jsonText) {
            json_request_layout.setVisibility(View.INVISIBLE);
            // Runs on the UI thread with the loader's text and starts the chain of zip downloads.
            analyseJsonStartDownload(jsonText);
        }

        @Override
        protected void onPreExecute() {
            try {



                package_download_layout.setVisibility(View.VISIBLE);}catch (Exception e){}
        }

        @Override
        protected String doInBackground(String... params) {
            String contentcode = params[0];
            String type = params[1];
            String url = params[2];

            // Runs off the UI thread; its return value becomes jsonText in onPostExecute.
            return TravelDowloadJSONLoader.getExistDownloadJsonForManualDL(contentcode,type,url);
        }
    }



    /**
     * The parameter holds the JSON text returned by the loader. Both "destinations_exists" and
     * "downloads" must be present, or the JSONException ends the whole step.
     */
    private void analyseJsonStartDownload(String jsonText) {

        try {
         
			json = new JSONObject(jsonText);
            destination_exist = json.getJSONArray("destinations_exists");
            downloads = json.getJSONArray("downloads");
            if(downloads!=null)
            downloadcount = downloads.length();
            // With an empty downloads array no zip task starts, so preferencesCode and switchRZ
            // are never reached and the activity stays open.
            if(downloadcount>0)
            startDestinationDownload(0);
            // This step runs on the UI thread right after the first task is started, so it ends
            // before any task's onPostExecute and lastDestination is set before the chain reads
            // it. If startDestinationDownload skips every entry synchronously, the chain ends
            // before this step and preferencesCode finds no destination.
            File destinationExistFile = new File(getFilesDir(),"Travel/"+FILE_NAME);
            if(!destinationExistFile.exists()){
                createFileDestinationExist();}
            else{
                writeObject();}

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Handles entry i, and each DownloadZipTask's onPostExecute calls it for i + 1, so the zips
     * arrive one at a time in array order. Example: with 2 entries, 0 and 1 are downloaded, then
     * the call with 2 stores the code and leaves.
     */
    private void startDestinationDownload(int i) {

        if(i<downloadcount)
        {
            try {
                JSONObject actual_download = downloads.getJSONObject(i);

                // Html.fromHtml renders markup and entities in the headline for display.
                currentPackageName.setText(Html.fromHtml( actual_download.getString("headline")));

                currentPackageCode.setText(Html.fromHtml( actual_download.getString("ship_name")+" | "+ actual_download.getString("targetdir")));

                mDownloadZipTask = new DownloadZipTask();



                String download_url = actual_download.getString("url");

                String unzip_dir_name = actual_download.getString("targetdir");
                // The index is passed as a string and returned as the task's result, so
                // onPostExecute knows which entry follows.
                mDownloadZipTask.execute(download_url, "Travel/"+unzip_dir_name,""+i);

            } catch (JSONException e) {
                // An entry without headline, ship_name, targetdir or url is skipped, as one
                // outside Travel is.
                e.printStackTrace();
                startDestinationDownload(i + 1);
            }
        }
        else
        {

            preferencesCode();
            switchRZ();

        }
    }

    private void switchRZ() {
        // Must run after preferencesCode, since both loaders read files under the destination code
        // it just set. onBackPressed and finish both close this activity; the static pagers of
        // Start and MyTravel are moved to the travel overview in between.
        readAllTravelEntry();
        allTravelGuideList();
        onBackPressed();
        Start.viewPager.setCurrentItem(1);
        MyTravel.viewPager.setCurrentItem(MyTravel.MYTRAVEL_OVERVIEW);
        finish();
    }

    private class DownloadZipTask extends AsyncTask<String, Integer, String> {

        /**
         * Target folder relative to getFilesDir, set only once the path check passes; onCancelled
         * builds the main.tlc path from it.
         */
        String currentUnzipLocation;
        /**
         * Lets a failed run delete main.tlc only when this download created it.
         */
        boolean mainExistsBeforeStart = false;

        @Override
        protected void onCancelled() {
            super.onCancelled();
        // Only main.tlc is removed; other entries already written stay on disk, and finish closes
        // the screen without storing a code.
        if(new File(getFilesDir(),currentUnzipLocation+"/main.tlc").exists() && mainExistsBeforeStart==false)
        {new File(getFilesDir(),currentUnzipLocation+"/main.tlc").delete();}

            finish();
        }

        @Override
        protected void onPostExecute(String index) {

            // Example: a result of "0" gives i = 1, the second entry.
            int i = Integer.parseInt(index) + 1;

            // Nothing here calls notify on the task, so this blocks the UI thread for about one
            // second before the next entry starts.
            synchronized(this) {
                try {
                    this.wait(1000);
                }
                catch(InterruptedException e)
                {
                    e.printStackTrace();
                }
            }

                startDestinationDownload(i);

        }

        @Override
        protected void onPreExecute() {
            try {

                package_download_layout.setVisibility(View.VISIBLE);
            }catch (Exception e){}
        }

        @Override
        protected String doInBackground(String... params) {


            int downloaded=0;



            String url = params[0];
            String unzip_dir = params[1];
            try {
                // Canonical paths resolve "..", so a targetdir such as ../x is caught; that entry
                // is then skipped and the chain goes on through onPostExecute.
                String travelRoot = new File(getFilesDir(), "Travel").getCanonicalPath();
                String unzipPath = new File(getFilesDir(), unzip_dir).getCanonicalPath();
                if (!unzipPath.equals(travelRoot) && !unzipPath.startsWith(travelRoot + File.separator)) {
                    Log.e("ZipLoader", "Target directory outside of Travel: " + unzip_dir);
                    return params[2];
                }
            } catch (IOException e) {
                e.printStackTrace();
                return params[2];
            }
            currentUnzipLocation = unzip_dir;
            if(new File(getFilesDir(),unzip_dir+"/main.tlc").exists()){
            mainExistsBeforeStart=true;}

            URL source = null;

            try {
                source = new URL(url);
                URLConnection sourceConnection = source.openConnection();
                BufferedInputStream ius = new BufferedInputStream(sourceConnection.getInputStream());
                ZipInputStream zin= new ZipInputStream(ius);

                // getContentLength gives the compressed size sent, or -1 when unknown, while the
                // bytes counted below are inflated, so their sum can pass it.
                int length = sourceConnection.getContentLength();

                ZipEntry ze = null;
                while ((ze = zin.getNextEntry()) != null&&userCancel!=true) {
                    Log.i("ZipLoader", "Unzipping: " + ze.getName());

                    // downloaded carries the bytes of earlier entries so the percent refers to the
                    // whole archive. This loop doesn't check isCancelled, so after a cancel in
                    // writeFile it keeps reading entries.
                    int downloadedInt = writeFile(ze,  zin,unzip_dir,length,downloaded);

                    downloaded +=downloadedInt;
                }

                ius.close();
                zin.close();

            } catch (Exception e) {


                e.printStackTrace();
                // A failed download ends the chain through onCancelled: no code is stored and no
                // travel is opened with incomplete data.
                cancel(false);
            }

            // After cancel the result is discarded and onCancelled runs in place of onPostExecute.
            return  params[2];
        }


        // Returns the number of bytes written for this entry.
        private int writeFile(ZipEntry ze,ZipInputStream zin,String unzip_dir,int insgesamtBytes,int downloadedBefore)
        {
            int downloaded=0;
            int lastProz = 0;
            final int BUFFER = 2048;


            try {

                String destinationDirectory = getFilesDir()+"/"+unzip_dir+"/";
                String canonicalDestination = new File(destinationDirectory).getCanonicalPath();
                String canonicalEntryPath = new File(canonicalDestination, ze.getName()).getCanonicalPath();
                // An entry whose name leads out of the target folder throws SecurityException,
                // which the generic catch below only logs; that entry is skipped with 0 bytes and
                // extraction goes on.
                if (!canonicalEntryPath.equals(canonicalDestination) && !canonicalEntryPath.startsWith(canonicalDestination + File.separator)) throw new SecurityException("zip contains .. in path");

                File file = new File(destinationDirectory);


                if (!file.exists()) {
                    file.mkdirs();
                }

                String save_path=destinationDirectory + ze.getName();

                if (ze.isDirectory()){
                    File fmd = new File(save_path);
                    if (!fmd.exists()){
                        if (!fmd.mkdirs()) {
                            System.out.println("Problem creating Folder");
                        }
                    }
                }
                else {
                    // Parent folders of a file entry must come from earlier directory entries;
                    // otherwise opening the stream fails with an IOException and cancels the task.
                    // An existing file is overwritten.
                    File myWritingFile = new File(save_path);
                    FileOutputStream fout = new FileOutputStream(myWritingFile,false);

                    BufferedOutputStream bufout = new BufferedOutputStream(fout);
                    byte[] buffer = new byte[BUFFER];
                    int read = 0;
                    int proz =0;
                    while ((read = zin.read(buffer, 0, BUFFER)) != -1) {
                        downloaded+=read;
                        bufout.write(buffer, 0, read);


                        // Example: total 1,000,000, 400,000 bytes before and 2,048 in this entry
                        // give 402,048 / 1,000,000 * 100 = 40.2, cast to 40.
                        proz = (int) (((double)(downloaded+downloadedBefore) / insgesamtBytes) * 100);
                        int currentBytesDownloaded = (downloaded+downloadedBefore);

                        // lastProz starts at 0 for each entry, so the first chunk of every entry
                        // publishes again. With a length of -1 proz is negative and nothing is
                        // published.
                        if(lastProz<proz) {
                            lastProz = proz;

                            publishProgress(proz,insgesamtBytes,currentBytesDownloaded);

                        }

                    }
                    bufout.close();

                }

            } catch(IOException e) {
                e.printStackTrace();
                // A read or write error fails the whole download, as one in doInBackground does.
                cancel(false);
            } catch(Exception e) {

                e.printStackTrace();
            }
            return downloaded;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            int prozent = values[0];
            int insgesamtBytes = values[1];
            int currentBytesDownloaded = values[2];


            // Inflated bytes can pass the transfer size, so the display is held at 100 % and
            // total/total.
            if(currentBytesDownloaded<=insgesamtBytes) {
                progressText.setText(prozent + " %");
            }
            else
            {
                progressText.setText("100%");
            }

            if(currentBytesDownloaded<=insgesamtBytes) {

                package_download_progress_mb.setText(bytes2String(currentBytesDownloaded)+"/"+bytes2String(insgesamtBytes));
            }
            else
            {

                package_download_progress_mb.setText(bytes2String(insgesamtBytes)+"/"+bytes2String(insgesamtBytes));
            }
        }

    }


    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        // False when there is no connectivity service or no active network.
        if (cm != null && cm.getActiveNetworkInfo() != null) {
            return cm.getActiveNetworkInfo().isConnected();
        } else {
            return false;
        }
    }



    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        // Sets or clears the given bits in the window's layout flags and applies them; other flags
        // are kept.
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }







    public void createFileDestinationExist() {

        try {
            File root = new File(getFilesDir(), "Travel");
            if (!root.exists()) {
                root.mkdir();
            }
            int length = destination_exist.length();
            // The last entry that parses as an object wins: for destinations_exists [A, B] the
            // file gets {"destinations":[B]}.
            for (int i = 0; i < length; i++)
                try {
                    JSONObject jsonObject = destination_exist.getJSONObject(i);

                    lastDestination = jsonObject;
                }
                catch (JSONException e)
                {

                    e.printStackTrace();
                }

            // If no entry parsed, lastDestination keeps any earlier value; while it is null,
            // nothing is added.
            JSONObject jso = new JSONObject();
            JSONArray jsArr = new JSONArray();
            if (lastDestination != null) {
                jsArr.put(lastDestination);
            }
            try {
                jso.put("destinations", jsArr);
            }
            catch (JSONException e)
            {

                e.printStackTrace();
            }


            // Overwrites any file at this path.
            FileWriter writer = new FileWriter(root.getAbsolutePath() + "/" + FILE_NAME);
            writer.write(jso.toString());
            writer.flush();
            writer.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void writeObject() {

        File root = new File(getFilesDir(), "Travel");
        String filepath = root.getAbsolutePath() + "/" + FILE_NAME;
        BufferedReader reader = null;
        StringBuffer buffer = new StringBuffer();
        String existingJson = "";
        try {
            reader = new BufferedReader(new FileReader(filepath));
            String line = "";
            // Lines are joined without breaks, which leaves JSON content intact.
            while((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            existingJson = buffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        try {
            JSONObject jso = new JSONObject();

            // Same scan as in createFileDestinationExist: the last entry that parses wins.
            int length = destination_exist.length();
            for (int i = 0; i < length; i++)
                try {


                    JSONObject jsonObject = destination_exist.getJSONObject(i);

                    lastDestination = jsonObject;
                }
                catch (JSONException e)
                {

                    e.printStackTrace();
                }


            JSONObject jsonObject = new JSONObject(existingJson);
            // The file must already hold a destinations array. The new entry is appended without a
            // duplicate check: [A] with destinations_exists [B, C] becomes [A, C], and a later run
            // with C adds it again.
            JSONArray jsArr = jsonObject.getJSONArray("destinations");
            if (lastDestination != null) {
                jsArr.put(lastDestination);
            }

            jso.put("destinations",jsArr);

            FileWriter writer = new FileWriter(root.getAbsolutePath() + "/" + FILE_NAME);
            writer.write(jso.toString());
            writer.flush();
            writer.close();
        }
        catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * The "code" of the last destination is stored in the shared preferences and in MyApplication.
     * The two writes are separate, so one can fail while the other succeeds. Without a destination
     * entry nothing is stored.
     */
    public void preferencesCode() {
        if (lastDestination == null) {
            return;
        }

        try {
            // apply writes in the background; the MyApplication copy set next is what switchRZ
            // reads right after.
            Start.edit.putString("code", lastDestination.getString("code")).apply();
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        try {

            MyApplication.setDestinationsCode(lastDestination.getString("code"));

        }catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void readAllTravelEntry() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(UNRELIABLE_INTEGER_FACTORY)
                .create();
        // With no order.json the text is null, Gson's fromJson returns null, and null is stored as
        // the selected travel.
        TravelBean selectedTravel = gson.fromJson(loadJSONFromFile("order.json"), TravelBean.class);
        MyApplication.setSelectedTravel(selectedTravel);
    }

    private void allTravelGuideList() {
        // Only runs with a stored destination code; destinations.json is read twice, once for the
        // check and once for parsing.
        if (!MyApplication.getDestinationsCode().equals("")) {
            if(loadJSONFromFile("destinations.json")!=null) {
                Gson gson = new GsonBuilder()
                        .registerTypeAdapterFactory(UNRELIABLE_INTEGER_FACTORY)
                        .create();
                Type travelGuideListType = new TypeToken<Map<String, DestinationTravelGude>>() {}.getType();
                Map<String, DestinationTravelGude> newTravelGuideList = gson.fromJson(loadJSONFromFile("destinations.json"), travelGuideListType);
                Set set = newTravelGuideList.entrySet();

                // The map's entries are copied into a list of key and guide pairs.
                MyApplication.setAllDestinationsTravelGude(new ArrayList<Map.Entry<String, DestinationTravelGude>>(set));

            }
        }

    }

    public String loadJSONFromFile(String s) {
        String json = null;
        // File collapses the doubled separator, giving files/Travel/code/s. A missing file or a
        // read error returns null.
        if(new File(getFilesDir(),"Travel//"+MyApplication.getDestinationsCode()+"/"+s).exists()) {

            try {
                FileInputStream fis = new FileInputStream(new File(getFilesDir(), "Travel//" + MyApplication.getDestinationsCode() + "/" + s));
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader bufferedReader = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                json = sb.toString();
                bufferedReader.close();

            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }

        return json;
    }

    /**
     * Binary units: each step is 1024 times the one before.
     */
    public static final double SPACE_KB = 1024;
    public static final double SPACE_MB = 1024 * SPACE_KB;
    public static final double SPACE_GB = 1024 * SPACE_MB;
    public static final double SPACE_TB = 1024 * SPACE_GB;

    /**
     * Converts a file size in bytes to text with its unit.
     */
    public static String bytes2String(long fileSize) {
        // Example: 1536 gives "1.5 KB" and 5,000,000 gives "4.77 MB" (5,000,000 / 1,048,576).
        // Grouping and the decimal sign follow the default locale.
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        String size = "";
        try {
            if (fileSize < SPACE_KB) {
                size = df.format(fileSize) + " Byte(s)";
            } else if (fileSize < SPACE_MB) {
                size = df.format((double) fileSize / SPACE_KB) + " KB";
            } else if (fileSize < SPACE_GB) {
                size = df.format((double) fileSize / SPACE_MB) + " MB";
            } else if (fileSize < SPACE_TB) {
                size = df.format((double) fileSize / SPACE_GB) + " GB";
            } else {
                size = df.format((double) fileSize / SPACE_TB) + " TB";
            }
        } catch (Exception e) {
            size = fileSize + " Byte(s)";
        }
        return size;
    }

}
