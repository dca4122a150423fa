/*
 * Handles taps on one row's visibility check box: it flips the app's visible flag in memory, swaps
 * the check box image to match, and saves the row through AppRepository.
 */
package com.velnotro.appvisibility;

import android.content.Context;
import android.view.View;

import com.velnotro.R;
import com.velnotro.appprovider.AppRepository;
import com.velnotro.appprovider.AppRow;
import com.velnotro.apploader.LoadableApp;

class SwitchClickListener implements View.OnClickListener {
    final AppVisibilityAdapter adapter;
    private final LoadableApp appItem;
    private final AppVisibilityAdapter.ViewHolder holder;

    SwitchClickListener(AppVisibilityAdapter adapter, LoadableApp appItem, AppVisibilityAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.appItem = appItem;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        AppRow appRow = appItem.getRow();
        // The in-memory row changes before the save, so the list shows the new state at once;
        // tapping twice returns it to the start value.
        appRow.visible = !appRow.visible;

        // 切换icon
        if (appRow.visible) {
            holder.switchButton.setImageResource(R.drawable.check_box_inactive);
        } else {
            holder.switchButton.setImageResource(R.drawable.check_box_active);
        }

        // 更新数据表
        Context context = adapter.getContext().getApplicationContext();
        AppRepository.updateVisible(context, appRow);
    }
}
