/*
 * Builds the settings screen and wires its rows to shared listeners. onCreate inflates the layout,
 * then sets the title bar, looks up the views and finally fills them, so bindViews must run before
 * setupViews. Click handling lives in SettingClickListener and the line-count field in
 * SettingTextWatcher; both read this activity's package-visible view fields to tell which view
 * fired, and stored values come from UserSettingStore.
 */
package com.velnotro.setting;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.velnotro.R;
import com.velnotro.analytics.AppWallController;
import com.velnotro.config.AppFlags;

import my.common.baseactivity.TitleBar;
import my.common.baseactivity.TitleBarActivity;
import my.common.util.TextCursorUtils;

public class SettingActivity extends TitleBarActivity{
    protected static final String TAG = SettingActivity.class.getSimpleName();
    ImageView nameVisibilitySwitch;
    View appVisibilityView;
    View aboutView;
    View appRecommendView;
    private EditText defaultLinesEditText;
    
    private AppWallController appWallController;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
        setupTitleBar();
		bindViews();
		setupViews();
	}
	
    private void setupTitleBar() {
        TitleBar titleBar = this.getTitleBar();
        titleBar.setTitleText(this.getResources().getString(R.string.setting_activity_title));
        titleBar.setSubTitleVisibility(View.GONE);
        titleBar.setRightBtnVisibility(View.INVISIBLE);
    }
	
    private void bindViews() {
    	appVisibilityView = findViewById(R.id.appVisibility);
    	aboutView = findViewById(R.id.about);
    	appRecommendView = findViewById(R.id.appRecommend);
        nameVisibilitySwitch = (ImageView) findViewById(R.id.nameVisibilitySwitchBtn);
        defaultLinesEditText = (EditText) findViewById(R.id.defaultVisualAppLinesET);
    }
    
    private void setupViews() {
    	nameVisibilitySwitch.setOnClickListener(clickListener);
    	// The switch image is chosen from the stored setting, with the same mapping
    	// SettingClickListener applies after a toggle.
    	UserSetting userSetting = UserSettingStore.getUserSetting();
    	if (userSetting.appNameVisible) {
    		nameVisibilitySwitch.setImageResource(R.drawable.check_box_inactive);
    	} else {
    		nameVisibilitySwitch.setImageResource(R.drawable.check_box_active);
    	}
    	
    	appVisibilityView.setOnClickListener(clickListener);
    	
    	// The recommend row is shown and takes clicks only in test mode; otherwise it is removed
    	// from the layout.
    	if (AppFlags.testMode) {
    		appRecommendView.setVisibility(View.VISIBLE);
    		appRecommendView.setOnClickListener(clickListener);
    	} else {
    		appRecommendView.setVisibility(View.GONE);
    	}
    	
    	aboutView.setOnClickListener(clickListener);
    	// The watcher is added before the text is set, so setting the stored count below runs
    	// afterTextChanged once, which saves that value again and posts a UserSettingChangeEvent.
    	defaultLinesEditText.addTextChangedListener(linesTextWatcher);
    	
    	defaultLinesEditText.setText(String.valueOf(userSetting.defaultVisibleAppLines));
    	// Puts the cursor after the last digit, for example after the 2 of the default two lines.
    	defaultLinesEditText.setSelection(defaultLinesEditText.getEditableText().length());
    	TextCursorUtils.setCursorDrawable(defaultLinesEditText, R.drawable.custom_cursor);
    	defaultLinesEditText.clearFocus();
    }
    
    private TextWatcher linesTextWatcher = new SettingTextWatcher(this);
    
    private View.OnClickListener clickListener = new SettingClickListener(this);
    
	/**
	 * The AppWallController is created on first use and reused for later clicks while this
	 * activity lives.
	 */
	final void showAppWall() {
		if (appWallController == null) {
			appWallController = new AppWallController(this);
		}
		appWallController.showAppWall();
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
}
