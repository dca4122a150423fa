/*
 * Compound title-bar view that inflates the title_bar layout into itself and exposes setters for
 * its left button, right button, title and subtitle. The child views are looked up once in the
 * constructor and kept in fields, so each setter forwards straight to the stored view. The
 * visibility setters take the View.VISIBLE, INVISIBLE or GONE constants.
 */
package my.common.baseactivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnotro.R;

public class TitleBar extends LinearLayout {
	private static final String TAG = TitleBar.class.getSimpleName();

	/**
	 * inflate is given this as the root, so it returns this TitleBar itself rather than the
	 * layout's top view.
	 */
	private View rootView;// 标题根view

	private View leftBtn;// 左边的button
	private Button rightBtn;// 右边的button
	private TextView leftBtnText;
	private TextView titleText;
	private TextView subTitleText;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.title_bar, this);
		leftBtn = rootView.findViewById(R.id.leftBtn);
		rightBtn =(Button)rootView.findViewById(R.id.rightBtn);
		// The label is searched for inside the left button, not the whole bar, so leftBtn must be
		// a container that holds leftBtnTV.
		leftBtnText = (TextView) leftBtn.findViewById(R.id.leftBtnTV);
		titleText = (TextView) rootView.findViewById(R.id.title);
		subTitleText = (TextView) rootView.findViewById(R.id.subTitle);
	}

	
	//leftBtnText
	public void setLeftBtnText(String text) {
		leftBtnText.setText(text);
	}
	//rightBtn
	public void setRightBtnText(String text) {
		rightBtn.setText(text);
	}
	
	public void setLeftBtnVisibility(int visibility) {
		leftBtn.setVisibility(visibility);
	}

	public void setRightBtnVisibility(int visibility) {
		rightBtn.setVisibility(visibility);
	}

	//titleText
    public void setTitleText(String title)
    {
    	titleText.setText(title);
    }
    
    //subTitleText
    public void setSubTitleText(String subTitle)
    {
    	subTitleText.setText(subTitle);
    }
	
    public void setTitleVisibility(int visibility)
    {
    	titleText.setVisibility(visibility);
    }
    
    public void setSubTitleVisibility(int visibility)
    {
    	subTitleText.setVisibility(visibility);
    }

    public void setLeftBtnOnClickListener(OnClickListener listener)
    {
    	leftBtn.setOnClickListener(listener);
    }
    
    public void setRightBtnOnClickListener(OnClickListener listener)
    {
    	rightBtn.setOnClickListener(listener);
    }
    

}
