/*
 * An ArrayAdapter that shows each SearchItem as a row with the app's icon and label. getView
 * reuses recycled rows through a ViewHolder kept in the view's tag, and asks IconLoader to display
 * the item's icon with an ImageLoadListener callback. setItems replaces the whole content; callers
 * turn notification off first and call notifyDataSetChanged once afterwards.
 */
package com.velnotro.appsearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnotro.R;
import com.velnotro.icon.IconLoader;

import java.util.List;

public class SearchResultAdapter extends ArrayAdapter<SearchItem> {

	protected static final String TAG = SearchResultAdapter.class.getSimpleName();

	private LayoutInflater inflater;

	private int itemLayoutRes;

	public SearchResultAdapter(Context context,  int itemLayoutRes) {
		super(context, itemLayoutRes);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.itemLayoutRes = itemLayoutRes;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A row is inflated only when no recycled view is passed in. Its child views are looked up
		// once and cached in the tag, so later reuse skips findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(itemLayoutRes, parent, false);
			holder = new ViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			holder.labelView = (TextView) convertView.findViewById(R.id.label);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		SearchItem searchItem = getItem(position);

		// Called on every bind, recycled rows included, so the icon request always targets this
		// ImageView's current item.
		IconLoader.display(
						holder.iconView, //
						searchItem.getItem(),//
						new ImageLoadListener(this));

		holder.labelView.setText(searchItem.getItem().getRow().label);

		return convertView;
	}

	public void setItems(List<SearchItem> matchApps) {
		// Clears, then adds each item. With notifyOnChange on, each of these calls would refresh
		// the list, which is why callers switch it off first.
		this.clear();
		for (int i=0; i < matchApps.size(); i++) {
			this.add(matchApps.get(i));
		}
	}

	private static class ViewHolder {
		public ImageView iconView;
		public TextView labelView;
	}
}
