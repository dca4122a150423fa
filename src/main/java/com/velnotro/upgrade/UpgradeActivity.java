/*
 * Screen that asks the server whether a newer app version exists and shows the answer. onCreate
 * sets up the views, then queues a GET with the current version name and channel on the shared
 * RequestManager queue. CheckVersionListener and CheckVersionErrorListener handle the reply by
 * writing to the package-visible view fields and to checkVersionResponse. For an upgrade,
 * showVersionInfo fills a numbered feature list, and the download button hands the stored reply to
 * UpgradeService.
 */
package com.velnotro.upgrade;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;
import com.velnotro.R;
import com.velnotro.config.ServerUrls;
import com.logging.util.EventLogger;

import java.util.ArrayList;

import my.common.baseactivity.TitleBar;
import my.common.baseactivity.TitleBarActivity;
import my.common.network.RequestManager;
import my.common.util.AppVersion;
import my.common.util.ChannelReader;

public class UpgradeActivity extends TitleBarActivity {

	protected static final String TAG = UpgradeActivity.class.getSimpleName();

	/**
	 * These views are package-visible so the listener classes in this package can switch them on
	 * and off.
	 */
	View progressBar;
	View downloadButton;
	View newVersionInfoView;
	private TextView newVersionInfoTitle;
	View noNeedUpgradeInfoView;
	TextView noNeedUpgradeInfoTitle;
	private LinearLayout featureContainer;

	/**
	 * Set only by CheckVersionListener for an upgrade reply. DownloadClickListener ignores clicks
	 * while it is null.
	 */
	CheckVersionResponse checkVersionResponse;

	private OnClickListener downloadClickListener = new DownloadClickListener(this);

	private LayoutInflater layoutInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.upgrade_activity);
		initTitleBar();
		initViews();
		initListeners();
		
		// showVersionInfo uses layoutInflater, which is assigned only after this call. This relies
		// on the reply arriving after onCreate returns.
		checkVersion();

		layoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private void initTitleBar() {
		TitleBar titleBar = this.getTitleBar();
		titleBar.setTitleText(this.getResources().getString(
				R.string.upgrade_activity_title));
		titleBar.setSubTitleVisibility(TextView.GONE);
		titleBar.setRightBtnVisibility(View.INVISIBLE);
	}

	private void initViews() {
		progressBar = findViewById(R.id.progressBar);
		
		downloadButton = findViewById(R.id.downloadBtn);

		newVersionInfoView = findViewById(R.id.newVersionInfoDiv);
		// Both result panels start hidden. The reply handler shows one of them; on a network error
		// both stay hidden.
		newVersionInfoView.setVisibility(View.GONE);
		newVersionInfoTitle = (TextView) findViewById(R.id.newVersionInfoTitle);

		noNeedUpgradeInfoView = findViewById(R.id.noNeedUpgradeInfoDiv);
		noNeedUpgradeInfoView.setVisibility(View.GONE);
		noNeedUpgradeInfoTitle = (TextView) findViewById(R.id.noNeedUpgradeInfoTitle);
		
		featureContainer = (LinearLayout) findViewById(R.id.featureContainer);
		
	}

	private void initListeners() {
		downloadButton.setOnClickListener(downloadClickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void checkVersion() {
		String url = ServerUrls.getUpgradeUrl();

		String currentVersion = AppVersion.getVersionName(this
				.getApplicationContext());
		// Without a version name no request is sent, and the progress bar is never switched on.
		if (currentVersion == null) {
			EventLogger.error(TAG, "checkVersion fail: currentVersion == nul");
		} else {
			// Example: version name 2.1 on channel x gives the URL plus
			// "?current_version=2.1&channel=x".
			url += "?current_version=" + currentVersion;
			url += "&channel=" + ChannelReader.getChannel(this.getApplicationContext());
			Listener<String> listener = new CheckVersionListener(this);
			ErrorListener errorListener = new CheckVersionErrorListener(this);
			StringRequest stringRequest = new StringRequest(Method.GET, url,
					listener, errorListener);
			RequestManager.getInstance().addToRequestQueue(stringRequest);
			// Each of the two listeners hides the progress bar again.
			progressBar.setVisibility(View.VISIBLE);
		}

	}

	final void showVersionInfo(CheckVersionResponse checkVersionResponse) {
		if (checkVersionResponse != null) {
			ArrayList<String> features = checkVersionResponse.newFeatures;
			// Old rows are cleared so that a repeated call does not duplicate the list.
			this.featureContainer.removeAllViews();
			// A missing or empty title keeps whatever text the view already has.
			if (checkVersionResponse.newTitle != null && !checkVersionResponse.newTitle.equals("")) {
				this.newVersionInfoTitle.setText(checkVersionResponse.newTitle);
			}
			if (features != null) {
				for (int i=0; i<features.size(); i++) {
					String featureStr = features.get(i);
					EventLogger.info(TAG, "feature i=" + i + ": " + featureStr);
					// The row is inflated with featureContainer for its layout params but not
					// attached, because addView below attaches it.
					View itemView = layoutInflater.inflate(R.layout.new_version_feature_item, featureContainer, false);
					TextView numView = (TextView) itemView.findViewById(R.id.num);
					TextView featureView = (TextView) itemView.findViewById(R.id.feature);
					// Rows are numbered from 1; for example, the third feature gets "3)".
					numView.setText((i + 1) + ")");
					featureView.setText(featureStr);
					this.featureContainer.addView(itemView);
				}
			}
		}
	}

}
