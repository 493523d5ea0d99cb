/*
 * Shows DestinationTravelGude items as rows displaying each destination's name, using the
 * item_list_my_travel layout with alternating backgrounds and a spacer after the last row. Rows
 * are recycled through a ViewHolder kept in the view's tag.
 */
package de.miterix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.miterix.R;
import de.miterix.data.DestinationTravelGude;

import java.util.List;

public class TravelGuideListAdapter extends BaseAdapter {

    private Context context;
    private List<DestinationTravelGude> listData;
    private LayoutInflater layoutInflater;
    protected int layout;

    public TravelGuideListAdapter(Context context, List<DestinationTravelGude> listData) {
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
            convertView = layoutInflater.inflate(R.layout.item_list_my_travel, null);
            holder = new ViewHolder();
            holder.layoutMain = (LinearLayout) convertView.findViewById(R.id.layout_main);
            holder.layoutContent = (LinearLayout) convertView.findViewById(R.id.layout_content);
            holder.titel = (TextView) convertView.findViewById(R.id.titel);
            holder.menu_screen_lastspace = convertView.findViewById(R.id.menu_screen_tour_lastspace);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The entry is used without a null check, so every element of the list must be non-null.
        DestinationTravelGude destination = listData.get(position);

        // Even positions are white and odd positions light blue, applied to both the outer and the
        // inner layout so recycled rows always get the right colour.
        if (position % 2 == 0) {
            holder.layoutMain.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.layoutContent.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.layoutMain.setBackgroundColor(context.getResources().getColor(R.color.light_blue));
            holder.layoutContent.setBackgroundColor(context.getResources().getColor(R.color.light_blue));
        }

        holder.titel.setText(destination.getDestinationName());

        // The spacer visibility is reset on every bind, because recycled rows may have been the
        // last row before.
        if (position == listData.size()-1) {
            holder.menu_screen_lastspace.setVisibility(View.VISIBLE);
        } else {
            holder.menu_screen_lastspace.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        LinearLayout layoutMain, layoutContent;
        TextView titel;
        View menu_screen_lastspace;
    }
}
