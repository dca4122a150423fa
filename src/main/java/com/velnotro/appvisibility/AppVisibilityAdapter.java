/*
 * Shows loaded apps in a ListView, one row each with icon, label, a system-app marker and a
 * visibility check box. getView reuses recycled row views through a ViewHolder kept as the view
 * tag, asks IconLoader to display the icon, and attaches a SwitchClickListener that flips and
 * saves the app's visible flag. setItems replaces the whole list; the count, item, position and id
 * overrides only defer to ArrayAdapter.
 */
package com.velnotro.appvisibility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnotro.R;
import com.velnotro.apploader.LoadableApp;
import com.velnotro.icon.IconCallback;
import com.velnotro.icon.IconLoader;

import java.util.List;

public class AppVisibilityAdapter extends ArrayAdapter<LoadableApp> {

    protected static final String TAG = AppVisibilityAdapter.class.getSimpleName();

    private LayoutInflater inflater;
    private int layoutResId;

    public AppVisibilityAdapter(Context context, int layoutResId) {
        // The superclass also gets layoutResId, but rows are inflated here in getView, so its own
        // view creation is not used.
        super(context, layoutResId);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutResId = layoutResId;
    }


    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public LoadableApp getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getPosition(LoadableApp item) {
        return super.getPosition(item);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;

        // With no recycled row a new one is inflated and its holder stored as tag, so later reuse
        // finds the four child views without findViewById.
        if (convertView == null) {
            view = inflater.inflate(layoutResId, parent, false);

            holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.label = (TextView) view.findViewById(R.id.label);
            holder.switchButton = (ImageView) view.findViewById(R.id.switchBtn);
            holder.systemFlag = (TextView) view.findViewById(R.id.systemFlag);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder)view.getTag();
        }

        final LoadableApp appItem = getAppItem(position);

        // A fresh listener for each bind; it only logs and sets the loaded bitmap.
        IconCallback iconCallback = new AppIconLoadListener(this);
        IconLoader.display(holder.icon, appItem, iconCallback);

        // 系统app标记
        if(appItem.isSystemApp()) {
            holder.systemFlag.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, not GONE, keeps the marker's space so labels line up across rows.
            holder.systemFlag.setVisibility(View.INVISIBLE);
        }

        holder.label.setText(appItem.getRow().label);

        // 是否可见
        if(appItem.getRow().visible) {
            // Visible apps show check_box_inactive and hidden ones check_box_active, the same
            // mapping SwitchClickListener applies after a tap.
            holder.switchButton.setImageResource(R.drawable.check_box_inactive);
        } else {
            holder.switchButton.setImageResource(R.drawable.check_box_active);
        }

        // Replaced on every bind, so a recycled button toggles the app it now shows, not the one
        // it showed before.
        holder.switchButton.setOnClickListener(new SwitchClickListener(this, appItem, holder));

        // 返回
        return view;
    }


    public LoadableApp getAppItem(int i) {
        return getItem(i);
    }

    /**
     * 通过LoadApp对象找到所在位置
     */
    public int findPosition(LoadableApp targetObj) {
        return getPosition(targetObj);
    }

    public void setItems(List<LoadableApp> items) {
        // Each clear and add notifies observers unless setNotifyOnChange(false) was called first,
        // as VisibilityHandler does before calling this and then refreshing once.
        clear();
        for (int i = 0; i < items.size(); i++) {
            LoadableApp item = items.get(i);
            add(item);
        }
    }

    static class ViewHolder {
        public ImageView icon; // 图标
        public TextView label; // 标签
        public ImageView switchButton; // 可见性复选框
        public TextView systemFlag; // 系统程序标记

        private ViewHolder() {
        }
    }

}
