/*
 * Shows a list of Port objects as rows of item_list_my_travel, each with the port's name,
 * alternating background colours and a spacer after the last row. Rows are recycled through a
 * ViewHolder kept in the view's tag, so findViewById runs only when a row is first inflated.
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
import de.miterix.data.Port;

import java.util.List;

public class DestinationListAdapter extends BaseAdapter {

    private Context context;
    private List<Port> listData;
    private LayoutInflater layoutInflater;

    public DestinationListAdapter(Context context, List<Port> listData) {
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
            holder.titel = (TextView) convertView.findViewById(R.id.titel);
            holder.menu_screen_lastspace = convertView.findViewById(R.id.menu_screen_tour_lastspace);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // When the entry is null, text and colour are not touched, and the recycled row keeps its
        // previous content.
        Port port = listData.get(position);

        if (port != null) {

            holder.titel.setText(port.getName());

            // Odd positions are white and even positions light blue, the reverse of the other list
            // adapters. For example, row 0 is light blue.
            if (position % 2 != 0) {
                holder.layoutMain.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                holder.layoutMain.setBackgroundColor(context.getResources().getColor(R.color.light_blue));
            }
        }

        // The spacer must be set explicitly in both branches, because a recycled row may still
        // carry the last row's visible spacer.
        if (position == listData.size()-1) {
            holder.menu_screen_lastspace.setVisibility(View.VISIBLE);
        } else {
            holder.menu_screen_lastspace.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        LinearLayout layoutMain;
        TextView titel;
        View menu_screen_lastspace;
    }
}
