/*
 * Activity base that wraps every content view in the title_bar_activity layout, placing the
 * caller's view in its contentContainer beneath a TitleBar. All three setContentView overloads
 * funnel into the two-argument one, which also wires the bar's left button to onBackPressed.
 */
package my.common.baseactivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnotro.R;

public abstract class TitleBarActivity extends MyBaseActivity {
	private static final String TAG = TitleBarActivity.class.getSimpleName();
	private TitleBar titleBar;// 标题栏

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.title_bar_activity, null);
		titleBar = (TitleBar) rootView.findViewById(R.id.titleBar);
		ViewGroup contentContainer = (ViewGroup) rootView.findViewById(R.id.contentContainer);
		// Clearing first means only the supplied view sits in the container, whatever the layout
		// declared there.
		contentContainer.removeAllViews();
		contentContainer.addView(view, params);
		super.setContentView(rootView);

		this.titleBar.setLeftBtnOnClickListener(new TitleBarBackListener(this));
	}

	@Override
	public void setContentView(View view) {
		this.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(int layoutResID) {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(layoutResID, null);
		this.setContentView(view);
	}

	/**
	 * Null until setContentView has run.
	 */
	public TitleBar getTitleBar() {
		return titleBar;
	}

}
