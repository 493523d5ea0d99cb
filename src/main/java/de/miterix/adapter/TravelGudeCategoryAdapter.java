/*
 * Shows TravelGudeBean categories as rows with an HTML-rendered title, an icon chosen from the
 * item's subtype, alternating backgrounds and a trailing spacer. Views are cached in a ViewHolder
 * stored in the row's tag. The item being bound is held in the travelGuideItem field during each
 * getView call.
 */
package de.miterix.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.miterix.R;
import de.miterix.data.TravelGudeBean;

import java.util.List;

public class TravelGudeCategoryAdapter extends BaseAdapter {

    private Context context;
    private List<TravelGudeBean> listData;
    private LayoutInflater layoutInflater;
    protected int layout;
    TravelGudeBean travelGuideItem;

    public TravelGudeCategoryAdapter(Context context, List<TravelGudeBean> listData) {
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
            convertView = layoutInflater.inflate(R.layout.item_travel_gude_category, null);
            holder = new ViewHolder();
            holder.layoutMain = (LinearLayout) convertView.findViewById(R.id.layout_main);
            holder.layoutContent = (LinearLayout) convertView.findViewById(R.id.layout_content);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.titel = (TextView) convertView.findViewById(R.id.titel);
            holder.menu_screen_lastspace = convertView.findViewById(R.id.menu_screen_tour_lastspace);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        travelGuideItem = listData.get(position);

        // Both the outer and the inner layout get the same colour: white for even positions and
        // light blue for odd ones. For example, row 3 is light blue.
        if (position % 2 == 0) {
            holder.layoutMain.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.layoutContent.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.layoutMain.setBackgroundColor(context.getResources().getColor(R.color.light_blue));
            holder.layoutContent.setBackgroundColor(context.getResources().getColor(R.color.light_blue));
        }

        // Html.fromHtml renders markup and entities in the title, so a title such as "Essen &amp;
        // Trinken" shows an ampersand.
        holder.titel.setText(Html.fromHtml(travelGuideItem.getTitle()));

        // Subtypes are matched by exact, case-sensitive string. specialities and fooddrink share
        // one icon. An unlisted subtype shows no icon.
        if (travelGuideItem.getSubtype().equals("pricecheck")){
            holder.icon.setImageResource(R.mipmap.icon_waskostet);
        } else if (travelGuideItem.getSubtype().equals("traveltips")){
            holder.icon.setImageResource(R.mipmap.icon_hinweis);
        } else if (travelGuideItem.getSubtype().equals("events")){
            holder.icon.setImageResource(R.mipmap.icon_events);
        } else if (travelGuideItem.getSubtype().equals("dosanddonts")){
            holder.icon.setImageResource(R.mipmap.icon_blossnicht);
        } else if (travelGuideItem.getSubtype().equals("specialities")){
            holder.icon.setImageResource(R.mipmap.icon_essentrinken);
        } else if (travelGuideItem.getSubtype().equals("fooddrink")){
            holder.icon.setImageResource(R.mipmap.icon_essentrinken);
        } else if (travelGuideItem.getSubtype().equals("shopping")){
            holder.icon.setImageResource(R.mipmap.icon_shopping);
        } else if (travelGuideItem.getSubtype().equals("timeline")){
            holder.icon.setImageResource(R.mipmap.icon_geschichte);
        } else {
            holder.icon.setImageDrawable(null);
        }

        // The spacer is toggled in both branches so that only the last row shows it after
        // recycling.
        if (position == listData.size()-1) {
            holder.menu_screen_lastspace.setVisibility(View.VISIBLE);
        } else {
            holder.menu_screen_lastspace.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        LinearLayout layoutMain, layoutContent;
        ImageView icon;
        TextView titel;
        View menu_screen_lastspace;
    }
}
