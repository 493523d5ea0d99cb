/*
 * Downloads a list of zip packages for one order and unpacks them into the app's Travel folder
 * while showing progress, then leaves the screen. onCreate reads the order code, type and last
 * update from the intent extras, and init builds the screen; when a network is connected, a
 * background task fetches a JSON description from the configured loader URL. The "downloads" array
 * of that JSON drives a chain: startDestinationDownload handles entry i, DownloadZipTask streams
 * and unzips it, and its onPostExecute calls startDestinationDownload(i + 1). When the index
 * reaches downloadcount, switchRZ closes the activity.
 */
package de.miterix.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import de.miterix.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageUpdateDownloadActivity extends Activity {

	/**
	 * Binary unit sizes as doubles, so that dividing a long byte count by them in bytes2String
	 * gives a fractional result.
	 */
	public static final double SPACE_KB = 1024;
	public static final double SPACE_MB = 1024 * SPACE_KB;
	public static final double SPACE_GB = 1024 * SPACE_MB;
	public static final double SPACE_TB = 1024 * SPACE_GB;

	String order_code;
	String type;
	String last_update;

	/**
	 * The "destinations_exists" and "downloads" arrays of the parsed response; the second is read
	 * by index during the download chain.
	 */
	JSONArray destinationExist;
	JSONObject jsonObject;
	JSONArray destinationDownloads;
	
	/**
	 * Number of entries in destinationDownloads; it stays 0 when parsing fails, so no download
	 * starts.
	 */
	int downloadcount = 0;

	/**
	 * Checked between zip entries; once true, extraction stops after the current entry.
	 */
	boolean userCancel = false;

	DownloadZipTask mDownloadZipTask;

	View json_request_layout;
	View package_download_layout;
	TextView currentPackageName;
	TextView currentPackageCode;
	TextView progressText;
	TextView package_download_progress_mb;

	/**
	 * Without extras the three request fields stay null, and init then starts no request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle param = getIntent().getExtras();
		if (param != null) {
			order_code = param.getString("order_code");
			type = param.getString("type");
			last_update = param.getString("last_update");
		}

		init();

	}

	void init() {

		// Below API 21 the status bar is made translucent; from 21 on, the visibility flags set
		// just before are reset to 0 and the window is allowed to draw outside screen limits.
		if (Build.VERSION.SDK_INT < 21) {
			setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
		}
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().getDecorView().setSystemUiVisibility(0);
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
			);
		}

		setContentView(R.layout.package_download_new);

		json_request_layout = findViewById(R.id.json_request_layout);
		package_download_layout = findViewById(R.id.package_download_layout);

		TextView titleView = (TextView)findViewById(R.id.package_download_titel);
		TextView titleView2 = (TextView)findViewById(R.id.package_download_title2);

		titleView.setText("Update");
		titleView2.setVisibility(View.GONE);
		currentPackageName = (TextView) findViewById(R.id.package_download_current);
		currentPackageCode = (TextView) findViewById(R.id.package_download_code);

		progressText = (TextView) findViewById(R.id.package_download_progress_text);
		package_download_progress_mb = (TextView) findViewById(R.id.package_download_progress_mb);

		// Offline, a non-cancelable dialog is shown whose only button finishes the activity.
		if (isOnline()) {
			if (order_code != null) {
				startManualDestinationDownload();
			}
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.connection_problem)).setCancelable(false)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {finish();}});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * The four values are passed in this order because ManualDestinationDownloadTask hands
	 * params[0..3] to the loader in the same order.
	 */
	private void startManualDestinationDownload() {
		ManualDestinationDownloadTask manualTask = new ManualDestinationDownloadTask();
		String manuel_destination_loader_url = getString(R.string.manuel_destination_loader_url);
		manualTask.execute(order_code, type, last_update, manuel_destination_loader_url);
	}

	/**
	 * If the JSON does not parse or either array key is missing, the exception is only logged and
	 * no download starts.
	 */
	private void analyseJsonStartDownload(String json) {
		try {
			jsonObject = new JSONObject(json);
			destinationExist = jsonObject.getJSONArray("destinations_exists");
			destinationDownloads = jsonObject.getJSONArray("downloads");

			if (destinationDownloads != null) {
				downloadcount = destinationDownloads.length();
			}

			if (downloadcount > 0) {
				startDestinationDownload(0);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles entry i of destinationDownloads, either by starting its zip task or by skipping
	 * ahead; an index at or past downloadcount ends the chain through switchRZ.
	 */
	private void startDestinationDownload(int i) {
		if(i < downloadcount){
			try {
				JSONObject jsonObject = destinationDownloads.getJSONObject(i);

				currentPackageName.setText(Html.fromHtml(jsonObject.getString("headline")));
				currentPackageCode.setText(Html.fromHtml(jsonObject.getString("ship_name") + " | " + jsonObject.getString("targetdir")));

				// The target directory is relative to the app's files dir. For example, a
				// targetdir of "../x" gives "Travel/../x", which resolves outside Travel and is
				// skipped.
				String zipLocation = "Travel/" + jsonObject.getString("targetdir");
				if (!isInsideTravelFolder(zipLocation)) {
					startDestinationDownload(i + 1);
					return;
				}

				// Kept in a field so the task currently running stays reachable from the activity.
				mDownloadZipTask = new DownloadZipTask();

				mDownloadZipTask.execute(jsonObject.getString("url"), zipLocation, i + "");

			} catch (JSONException e) {
				// An entry without headline, ship_name, targetdir or url is skipped like one
				// outside the Travel folder.
				e.printStackTrace();
				startDestinationDownload(i + 1);
			} catch (IOException e) {
				// A path that cannot be resolved only logs here and starts no further entry.
				e.printStackTrace();
			}
		}else{
			switchRZ();
		}
	}

	/**
	 * Both paths are canonicalized before comparing, so ".." segments and symbolic links are
	 * resolved. The separator suffix keeps a sibling such as "TravelX" from passing as a prefix
	 * match.
	 */
	private boolean isInsideTravelFolder(String location) throws IOException {
		String base = new File(getFilesDir(), "Travel").getCanonicalPath();
		String target = new File(getFilesDir(), location).getCanonicalPath();
		return target.equals(base) || target.startsWith(base + File.separator);
	}

	private class ManualDestinationDownloadTask extends AsyncTask<String, Integer, String> {

		/**
		 * Runs off the UI thread; its result, possibly null, reaches onPostExecute.
		 */
		protected String doInBackground(String... params) {
			return UpdateDowloadJSONLoader.getExistDownloadJsonForManualDL(params[0],params[1],params[2],params[3]);
		}

		protected void onPostExecute(String json) {
			json_request_layout.setVisibility(View.INVISIBLE);
			analyseJsonStartDownload(json);
		}

		protected void onPreExecute() {
			try {
				package_download_layout.setVisibility(View.VISIBLE);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Streams one remote zip and extracts it under the files dir. Its result is the entry index
	 * passed as params[2], which onPostExecute uses to continue the chain.
	 */
	private class DownloadZipTask extends AsyncTask<String, Integer, String> {

		/**
		 * Records whether main.tlc already existed, so onCancelled deletes it only if this task
		 * created it.
		 */
		boolean mainExistsBeforeStart = false;
		String currentUnzipLocation;

		protected String doInBackground(String... params) {
			String urlString = params[0];
			currentUnzipLocation = params[1];

			File mainFile = new File(getFilesDir(), currentUnzipLocation + "/main.tlc");
			if (mainFile.exists()) {
				mainExistsBeforeStart = true;
			}
			try {
				URL url = new URL(urlString);
				URLConnection connection = url.openConnection();

				InputStream is = new BufferedInputStream(connection.getInputStream());
				ZipInputStream zis = new ZipInputStream(is);

				// This is the compressed length from the server, or -1 when unknown. It serves as
				// the progress denominator, while the byte counts below are uncompressed.
				int zipLength = connection.getContentLength();

				int readByte = 0;
				ZipEntry ze;
				while ((ze = zis.getNextEntry()) != null && !userCancel) {

					Log.i("Tourias", "Unzipping: " + ze.getName());

					// readByte accumulates the uncompressed bytes of all previous entries, so
					// progress continues across entries.
					readByte += writeFile(ze, zis, currentUnzipLocation, zipLength, readByte);
				}
				is.close();
				zis.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
			// The index is returned even when the download or unzip failed, so the chain still
			// moves on.
			return params[2];
		}

		/**
		 * Writes one entry and returns the number of bytes written. The return is 0 for
		 * directories and for entries rejected or failed by an exception, since any exception is
		 * caught at the end.
		 */
		private int writeFile(ZipEntry ze, ZipInputStream zis, String currentUnzipLocation, int zipLength, int readByte) {
			int count;
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			int fileUnzipSize = 0;
			int progress = 0;
			try {
				String unzipTo = getFilesDir() + "/" + currentUnzipLocation + "/";

				String canonicalPath = new File(unzipTo).getCanonicalPath();
				File newFile = new File(canonicalPath, ze.getName());
				String destinationFilePath = newFile.getCanonicalPath();

				// An entry name resolving outside the target folder, or to the folder itself,
				// throws here and is caught below, so nothing is written for it.
				if (!destinationFilePath.startsWith(canonicalPath + File.separator)) {
					throw new SecurityException("zip contains .. in path");
				}

				File fileUnzipTo = new File(unzipTo);
				if (!fileUnzipTo.exists()) {
					fileUnzipTo.mkdirs();
				}

				String currentCreateExtractFileName = unzipTo + ze.getName();
				if (ze.isDirectory()) {
					File fmd = new File(currentCreateExtractFileName);
					if (!fmd.exists()) {
						if (!fmd.mkdirs()) {
							System.out.println("Problem creating Folder");
						}
					}

				} else {
					fos = new FileOutputStream(new File(currentCreateExtractFileName), false);

					bos = new BufferedOutputStream(fos);
					byte data[] = new byte[2048];
					while ((count = zis.read(data, 0, 2048)) != -1) {
						fileUnzipSize += count;
						bos.write(data, 0, count);
						// Example: with readByte 500,000, fileUnzipSize 300,000 and zipLength
						// 2,000,000, the progress is 40 %. With zipLength -1 the value is negative
						// and nothing is published.
						double d = readByte + fileUnzipSize;
						double dp = zipLength;
						int currentprogress = ((int) ((d / dp) * 100));
						// Publishes only when the percentage rises. Because progress restarts at 0
						// for each entry, the first chunk of every entry publishes again.
						if (progress < currentprogress) {
							progress = currentprogress;
							publishProgress(currentprogress, zipLength, readByte + fileUnzipSize);
						}
					}
					bos.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return fileUnzipSize;
		}

		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);

			int progressPercent = progress[0];
			int zipSize = progress[1];
			int currentBytes = progress[2];
			// Uncompressed bytes can exceed the compressed length, so the display is capped at 100
			// % and at the total size.
			if(currentBytes <= zipSize) {
				progressText.setText(progressPercent + " %");
			}else{
				progressText.setText("100%");
			}
			if(currentBytes <= zipSize) {
				package_download_progress_mb.setText(bytes2String(currentBytes) + "/" + bytes2String(zipSize));
			}else{
				package_download_progress_mb.setText(bytes2String(zipSize) + "/" + bytes2String(zipSize));
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				package_download_layout.setVisibility(View.VISIBLE);
			} catch (Exception e) {
			}
		}

		/**
		 * Waits up to one second on this task's monitor on the UI thread, then starts the next
		 * entry.
		 */
		@Override
		protected void onPostExecute(String finishedIndex) {
			int downloadIndex = Integer.parseInt(finishedIndex);
			int newDownload = downloadIndex + 1;
			synchronized (this) {
				try {
					wait(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			startDestinationDownload(newDownload);
		}

		/**
		 * Removes a main.tlc left half-written by this task, then closes the activity.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();

			File file = new File(getFilesDir(), currentUnzipLocation + "/main.tlc");
			if (file.exists() && !mainExistsBeforeStart) {
				file.delete();
			}

			finish();
		}
	}

	/**
	 * Runs after the last entry: it triggers the back action and finishes the activity.
	 */
	private void switchRZ() {
		onBackPressed();
		finish();
	}

	/**
	 * Returns true only when a connectivity service exists and its active network reports
	 * connected.
	 */
	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm!=null){
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null ) {
				return netInfo.isConnected();
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Sets or clears the given bits in the window's layout flags and reapplies the attributes.
	 */
	public static void setWindowFlag(Activity activity, final int bits, boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * Picks the largest unit not exceeding the size and formats with up to two decimals. For
	 * example, 1,536 becomes 1536 / 1024 = "1.5 KB", and 5,242,880 becomes "5 MB".
	 */
	public static String bytes2String(long sizeInBytes) {
		NumberFormat nf = new DecimalFormat();
		nf.setMaximumFractionDigits(2);
		try {
			if (sizeInBytes < SPACE_KB) {
				return nf.format(sizeInBytes) + " Byte(s)";
			} else if (sizeInBytes < SPACE_MB) {
				return nf.format(sizeInBytes / SPACE_KB) + " KB";
			} else if (sizeInBytes < SPACE_GB) {
				return nf.format(sizeInBytes / SPACE_MB) + " MB";
			} else if (sizeInBytes < SPACE_TB){
				return nf.format(sizeInBytes / SPACE_GB) + " GB";
			} else {
				return nf.format(sizeInBytes / SPACE_TB) + " TB";
			}
		} catch (Exception e)	{
			return sizeInBytes + " Byte(s)";
		}
	}


}
