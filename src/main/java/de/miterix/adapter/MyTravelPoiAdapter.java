/*
 * Shows Poi items as rows with a title, the distance from the user's position held in
 * MyApplication, and a thumbnail Picasso loads from the current travel folder. poiItem,
 * imageName and distancePoiMyLocation are instance fields shared between getView and
 * distanceInMeter. getView must therefore set poiItem before the distance text is built, and all
 * binding must stay on one thread.
 */
package de.miterix.adapter;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.miterix.MyApplication;
import de.miterix.R;
import de.miterix.data.Poi;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class MyTravelPoiAdapter extends BaseAdapter {

    private Context context;
    private List<Poi> listData;
    private LayoutInflater layoutInflater;
    protected int layout;
    /**
     * These fields carry per-row values between methods rather than holding adapter state.
     */
    private String distancePoiMyLocation, imageName;
    private Poi poiItem;

    public MyTravelPoiAdapter(Context context, List<Poi> listData) {
        this.context = context;
        this.listData = listData;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_list_my_travel_poi, null);
            holder = new ViewHolder();
            holder.titel = (TextView) convertView.findViewById(R.id.poi_titel);
            holder.distance = (TextView) convertView.findViewById(R.id.distance);
            holder.image = (ImageView) convertView.findViewById(R.id.poi_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // distanceInMeter reads the item set here, so this assignment must come before it is
        // called.
        poiItem = listData.get(position);

        // Even rows are white and odd rows light blue. The colour is set on the whole row view.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.light_blue));
        }

        holder.titel.setText(poiItem.getTitle());

        // Without a known latitude, the distance text is not updated, so a recycled row keeps its
        // earlier text.
        if (MyApplication.getMyLat() != null) {
            holder.distance.setText(distanceInMeter());
        }

        String destinationscode = "Travel/" + MyApplication.getDestinationsCode();

        if (poiItem.getMedias() != null && !poiItem.getMedias().isEmpty()){
            imageName = poiItem.getMedias().get(0).getFile_name();
        }

        // The image is decoded at 220x200, and the placeholder is shown while it loads or if the
        // file cannot be loaded.
        Picasso.with(context)
                .load(new File(context.getFilesDir(), destinationscode + "/" + imageName))
                .resize(220,200)
                .placeholder(R.mipmap.platzhalterbild)
                .into(holder.image);

        // The name is cleared so the next row without medias does not reuse this row's file name.
        imageName = null;

        return convertView;
    }

    //Entfernung zum POI als Text
    private String distanceInMeter() {
        // A POI without a latitude shows no distance rather than the previous row's.
        distancePoiMyLocation = null;
        if (poiItem.getLat() != null) {
            // The provider name is left empty because these Location objects serve only for the
            // distanceTo calculation.
            Location lMyLocation = new Location("");
            lMyLocation.setLatitude(MyApplication.getMyLat());
            lMyLocation.setLongitude(MyApplication.getMyLon());

            Location lPoi = new Location("");
            // The POI coordinates are stored as strings and parsed with Double.valueOf, which
            // throws NumberFormatException on non-numeric text.
            lPoi.setLatitude(Double.valueOf(poiItem.getLat()));
            lPoi.setLongitude(Double.valueOf(poiItem.getLon()));

            double lDistanz = lMyLocation.distanceTo(lPoi);

            if (lDistanz < 1000.0) {
                NumberFormat df = new DecimalFormat("0");
                df.setRoundingMode(RoundingMode.DOWN);
                distancePoiMyLocation = df.format(lDistanz) + " m " + context.getString(R.string.my_travel_tour_list_away);
            } else if (lDistanz >= 1000.0 && lDistanz < 10000.0) {
                NumberFormat df = new DecimalFormat("0.0");
                df.setRoundingMode(RoundingMode.DOWN);
                distancePoiMyLocation = df.format(lDistanz/1000) + " km " + context.getString(R.string.my_travel_tour_list_away);
            } else if (lDistanz >= 10000.0) {
                NumberFormat df = new DecimalFormat("0");
                df.setRoundingMode(RoundingMode.DOWN);
                distancePoiMyLocation = df.format(lDistanz/1000) + " km " + context.getString(R.string.my_travel_tour_list_away);
            }
        }
        return distancePoiMyLocation;
    }

    static class ViewHolder {
        TextView titel;
        TextView distance;
        ImageView image;
    }
}
