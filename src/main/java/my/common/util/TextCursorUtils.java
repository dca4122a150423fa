package my.common.util;

import android.os.Build;
import android.widget.EditText;
import android.widget.TextView;

import com.logging.util.EventLogger;

import java.lang.reflect.Field;

public class TextCursorUtils {

	private static final String TAG = TextCursorUtils.class.getSimpleName();

	public static void setCursorDrawable(TextView textView, int drawableResId) {
		// API 29 has a public setter; older versions need the private field.
		if (Build.VERSION.SDK_INT >= 29) {
			textView.setTextCursorDrawable(drawableResId);
			return;
		}
		try {
			Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
			field.setAccessible(true);
			field.set(textView, drawableResId);
		} catch (Exception e) {
			// A missing or inaccessible field is only logged, and the cursor keeps its current
			// drawable.
			EventLogger.logException(TAG, e);
		}
	}

	/**
	 * Shows the cursor in a focused field while the system keyboard stays hidden, so that the
	 * screen's own keyboard types into it.
	 */
	public static void setUpCursor(EditText editText) {
		editText.setShowSoftInputOnFocus(false);
		editText.setCursorVisible(true);
		// Focus comes last, so focusing never opens the system keyboard.
		editText.requestFocus();
	}
}
