/*
 * Shows a list of DestinationBean entries as rows built from the downloads row layout, each with a
 * title line and a ship-name/code line. getView reuses recycled row views through a ViewHolder
 * kept in the view's tag. It colours rows by position parity. removeItem changes the same list
 * object the caller passed in, then tells the attached list view to redraw.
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
import de.miterix.data.DestinationBean;

import java.util.List;

public class TravelListAdapterDownload extends BaseAdapter {

	private Context context;
	/**
	 * The constructor stores the caller's list reference, so removeItem also shrinks the caller's
	 * list.
	 */
	private List<DestinationBean> listData;
	private LayoutInflater layoutInflater;
	/**
	 * Overwritten on every getView call, so it only holds the item of the row bound last.
	 */
	DestinationBean travelItem;
	protected int layout;

	public TravelListAdapterDownload(Context context, List<DestinationBean> listData) {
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
		// The id is just the position, so ids shift after removeItem.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up only when a new row is inflated; recycled rows get them back
		// from the tag.
		if (convertView == null) {

			convertView = layoutInflater.inflate(R.layout.item_list_my_downloads, null);
			holder = new ViewHolder();

			holder.layoutMain = (LinearLayout) convertView.findViewById(R.id.layout_main);
			holder.layoutContent = (LinearLayout) convertView.findViewById(R.id.layout_content);

			holder.titel = (TextView) convertView.findViewById(R.id.titel);
			holder.reisecode = (TextView) convertView.findViewById(R.id.reisecode);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		travelItem = listData.get(position);
		
		// alternating row colours
		if (position % 2 == 0) {
			holder.layoutMain.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.layoutContent.setBackgroundColor(context.getResources().getColor(R.color.white));
		}else {
			holder.layoutMain.setBackgroundColor(context.getResources().getColor(R.color.light_blue));
			holder.layoutContent.setBackgroundColor(context.getResources().getColor(R.color.light_blue));
		}
		
		holder.titel.setText(travelItem.getHeadline());
		// An empty ship name leaves the second line blank; otherwise ship "S" and code "C" show as
		// "S | C".
		if (travelItem.getShip_name().equals("")) {
			holder.reisecode.setText("");
		}else {
			holder.reisecode.setText(travelItem.getShip_name()+" | "+travelItem.getCode());
			
		}
		
		
		return convertView;
	}

	/**
	 * List.remove(Object) drops the first element equal to the item, which here means the same
	 * instance because DestinationBean does not override equals.
	 */
	public void removeItem(DestinationBean item) {
		listData.remove(item);
		notifyDataSetChanged();
    }

	static class ViewHolder {
		LinearLayout layoutMain;
		LinearLayout layoutContent;
		TextView titel;
		TextView reisecode;
	}
}
