/*
 * Shows Tour objects as rows of item_list_my_travel with the tour's name, alternating background
 * colours and a spacer after the last row. A null list is shown as an empty one.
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
import de.miterix.data.Tour;

import java.util.Collections;
import java.util.List;

public class MyTravelTourAdapter extends BaseAdapter {

    private Context context;
    private List<Tour> listData;
    private LayoutInflater layoutInflater;

    public MyTravelTourAdapter(Context context, List<Tour> listData) {
        this.context = context;
        // With the empty list getCount gives 0 and no row is built, so the other methods need no
        // null check.
        this.listData = listData != null ? listData : Collections.<Tour>emptyList();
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
        // The position serves as the id, since Tour has no id field.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new row is inflated and its views looked up once and kept in a
        // ViewHolder tag, and a recycled row takes its holder back from the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_list_my_travel, null);
            holder = new ViewHolder();
            holder.layoutMain = (LinearLayout) convertView.findViewById(R.id.layout_main);
            holder.titel = (TextView) convertView.findViewById(R.id.titel);
            holder.menu_screen_lastspace = convertView.findViewById(R.id.menu_screen_tour_lastspace);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titel.setText(listData.get(position).getName());

        // Both branches set a colour, so a recycled row never keeps its old one: rows 0, 2 and 4
        // are white, rows 1 and 3 light blue.
        if (position % 2 == 0) {
            holder.layoutMain.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.layoutMain.setBackgroundColor(context.getResources().getColor(R.color.light_blue));
        }

        // Only the last position shows the spacer, with 5 tours row 4; the GONE branch hides it
        // again on a recycled row that was last before.
        if (position == listData.size() - 1) {
            holder.menu_screen_lastspace.setVisibility(View.VISIBLE);
        } else {
            holder.menu_screen_lastspace.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches a row's views so getView skips findViewById on recycled rows.
     */
    static class ViewHolder {
        LinearLayout layoutMain;
        TextView titel;
        View menu_screen_lastspace;
    }
}
