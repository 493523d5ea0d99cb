/*
 * Shows each TravelGudeArticleBean as a WebView row. The row's HTML is built from an optional
 * headline, an optional teaser and the main text. A spacer view appears only under the last row.
 */
package de.miterix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;

import de.miterix.R;
import de.miterix.data.TravelGudeArticleBean;

import java.util.List;

public class TravelGudeArticleAdapter extends BaseAdapter {

    private List<TravelGudeArticleBean> listData;
    private LayoutInflater layoutInflater;
    protected int layout;
    TravelGudeArticleBean travelGuideItem;

    public TravelGudeArticleAdapter(Context context, List<TravelGudeArticleBean> listData) {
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
            convertView = layoutInflater.inflate(R.layout.item_travel_gude_article, null);
            holder = new ViewHolder();
            holder.text = (WebView) convertView.findViewById(R.id.text);
            holder.menu_screen_lastspace = convertView.findViewById(R.id.menu_screen_tour_lastspace);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        travelGuideItem = listData.get(position);

        // The string is rebuilt from empty on every bind, so nothing leaks from a recycled row's
        // earlier article.
        String content = "";

        if (travelGuideItem.getHeadline() != null){
            // The headline becomes an H4 element with class cntapi. The teaser and text are
            // inserted as raw HTML without escaping.
            content += "<H4 class=\"cntapi\">"
                    + travelGuideItem.getHeadline()
                    + "</H4>";
        }

        if (travelGuideItem.getTeaser()  != null){
            content +=  travelGuideItem.getTeaser();
        }

        if (travelGuideItem.getText() != null){
            content +=  travelGuideItem.getText();
        }

        // The WebView is reloaded on every bind, including for recycled rows. The content is
        // wrapped in html tags and passed as UTF-8 HTML as it stands, not as URL-encoded data.
        holder.text.loadDataWithBaseURL(null, "<html>" + content + "</html>", "text/html", "UTF-8", null);

        // The spacer is reset in both branches so recycled rows show it only at the last position.
        if (position == listData.size()-1) {
            holder.menu_screen_lastspace.setVisibility(View.VISIBLE);
        } else {
            holder.menu_screen_lastspace.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        WebView text;
        View menu_screen_lastspace;
    }
}
