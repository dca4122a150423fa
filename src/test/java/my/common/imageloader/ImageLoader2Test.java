/*
 * Checks that ImageLoader2 cancels an earlier load when the same wrapped view is given a new
 * image, and that an image already loaded is delivered during the display call itself. Each
 * listener writes outcome strings into the shared events list. The test runs the main looper
 * through AndroidHost.runUntil until enough outcomes have arrived.
 */
package my.common.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidhost.AndroidHost;

@RunWith(RobolectricTestRunner.class)
public class ImageLoader2Test {

	/**
	 * A copy-on-write list lets callbacks append while the test thread polls its size and reads
	 * it.
	 */
	private final List<String> events = new CopyOnWriteArrayList<String>();
	private final ImageView first = new ImageView(RuntimeEnvironment.getApplication());
	private final ImageView second = new ImageView(RuntimeEnvironment.getApplication());

	private LoadListener recorder(final String name) {
		return new LoadListener() {
			// Start events are not recorded, so events holds only outcomes; the size of 2 and the
			// index of 2 below depend on this.
			public void onLoadingStarted(LoadedImage image, ImageViewWrapper view) {}
			public void onLoadingFailed(LoadedImage image, ImageViewWrapper view) { events.add(name + " failed"); }
			public void onLoadingComplete(LoadedImage image, ImageViewWrapper view, Bitmap b) { events.add(name + " complete"); }
			public void onLoadingCancelled(LoadedImage image, ImageViewWrapper view) { events.add(name + " cancelled"); }
		};
	}

	private static LoadedImage image(final String key) {
		return new LoadedImage() {
			public String getKey() { return key; }
			// Each call makes a new 4x4 bitmap, so no two loads share a bitmap instance.
			public Bitmap getBitmap() { return Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888); }
		};
	}

	@Test
	public void aReusedViewCancelsTheEarlierLoadAndAMemoryHitAnswersAtOnce() throws Exception {
		ImageLoader2 loader = ImageLoader2.getInstance();
		ImageViewWrapper view = new ImageViewWrapper(first);
		loader.displayImage(view, image("key-a"), recorder("a"));
		loader.displayImage(view, image("key-b"), recorder("b"));
		assertTrue(AndroidHost.runUntil(() -> events.size() >= 2));
		// The lists are compared as sets, so the test accepts the cancel and the completion in
		// either order.
		assertEquals(new HashSet<String>(Arrays.asList("a cancelled", "b complete")), new HashSet<String>(events));

		loader.displayImage(new ImageViewWrapper(second), image("key-b"), recorder("again"));
		// The looper is not run after this call, so "again complete" must be added inside
		// displayImage, which is a memory hit for key-b. It lands at index 2, after the two
		// earlier outcomes.
		assertEquals("again complete", events.get(2));
		// Uses a null listener; the test only needs the call to return without throwing.
		loader.displayImage(new ImageViewWrapper(second), image("key-b"), null);
	}
}
