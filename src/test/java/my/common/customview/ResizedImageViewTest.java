/*
 * Checks that ResizedImageView derives the unspecified side from the exact one at a width to
 * height ratio of 10:16.
 */
package my.common.customview;

import static org.junit.Assert.assertEquals;

import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResizedImageViewTest {

	@Test
	public void derivesTheUnknownSideAt10To16() {
		ResizedImageView view = new ResizedImageView(RuntimeEnvironment.getApplication());
		// An exact width of 200 gives a height of 200 × 16 / 10 = 320. The 999 is ignored because
		// its mode is UNSPECIFIED.
		view.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(999, MeasureSpec.UNSPECIFIED));
		assertEquals(200, view.getMeasuredWidth());
		assertEquals(320, view.getMeasuredHeight());

		// An exact height of 320 gives a width of 320 × 10 / 16 = 200.
		view.measure(MeasureSpec.makeMeasureSpec(999, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY));
		assertEquals(200, view.getMeasuredWidth());
		assertEquals(320, view.getMeasuredHeight());
	}
}
