/*
 * Loads the selected POI's first media file from Travel/<code>/ in the app's files directory into
 * a full-screen image view with Picasso.
 */
package de.miterix;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Shows the selected POI's first image full screen; the close returns to the POI.
 */
public class PoiImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_image);

        findViewById(R.id.layoutClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only element 0 is used, so the selected POI needs at least one media entry before this
        // screen opens.
        String imageName = MyApplication.getSelectedPoi().getMedias().get(0).getFile_name();
        File image = new File(getFilesDir(), "Travel/" + MyApplication.getDestinationsCode() + "/" + imageName);
        Picasso.with(this).load(image).into((ImageView) findViewById(R.id.image));
    }
}
