/*
 * Follows one wallpaper from the main activity's wallpapers row, through the list and detail
 * screens, to WallpaperManager, with a LauncherApiServer acting as proxy. The WallpaperService
 * shadow stores the suggested desired size and a copy of the set bitmap in static fields. After
 * apply, the test uses them to check the wallpaper's size and colours. Native graphics mode makes
 * bitmaps hold real pixels, so those colours can be sampled.
 */
package com.velnotro.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.velnotro.MainActivity;
import com.velnotro.R;

import androidhost.AndroidHost;

import java.io.File;

import launcherapi.LauncherApiServer;
import my.common.customview.ResizedImageView;
import my.common.util.ScreenUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

/** From MainActivity's wallpapers row, against the launcher API stand-in, to the wallpaper set. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperJobTest.WallpaperService.class)
public class WallpaperJobTest {

	/**
	 * Robolectric's wallpaper manager, plus what its wallpaper service drops: the size hints that a
	 * home screen suggests, and a copy of the set bitmap's pixels (WallpaperSetter recycles it).
	 */
	@Implements(WallpaperManager.class)
	public static class WallpaperService extends ShadowWallpaperManager {
		/**
		 * These are static so the test can read them through the class without a handle on the
		 * shadow instance.
		 */
		static int desiredWidth, desiredHeight;
		static Bitmap stored;

		@Implementation
		protected void suggestDesiredDimensions(int width, int height) {
			desiredWidth = width;
			desiredHeight = height;
		}

		@Implementation
		protected int getDesiredMinimumWidth() { return desiredWidth; }

		@Implementation
		protected int getDesiredMinimumHeight() { return desiredHeight; }

		@Override
		protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
			// The copy is made before handing the bitmap on, so its pixels stay readable even
			// after the caller recycles the original.
			stored = bitmap.copy(Bitmap.Config.ARGB_8888, false);
			return super.setBitmap(bitmap, visibleCropHint, allowBackup, which);
		}
	}

	private final LauncherApiServer server = new LauncherApiServer(
			new File("stubs/host/data/launcher-api"), new File("target/releases"));

	@Before
	public void startServer() throws Exception {
		server.start();
		server.useAsProxy();
	}

	@After
	public void stopServer() {
		server.stop();
		LauncherApiServer.clearProxy();
	}

	@Test
	public void wallpapersRowToWallpaperSet() throws Exception {
		// The screen size is read first and then used as the reference for the suggested size, the
		// crop ratio and the pixel positions.
		int screenWidth = ScreenUtils.getScreenWidth(), screenHeight = ScreenUtils.getScreenHeight();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A scrolling home screen asks for a wallpaper twice the screen's width.
		WallpaperManager.getInstance(main).suggestDesiredDimensions(2 * screenWidth, screenHeight);

		main.findViewById(R.id.wallpapers).performClick();
		WallpaperListActivity list = Robolectric.buildActivity(WallpaperListActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		GridView grid = (GridView) list.findViewById(R.id.gridView);
		// Polls until all three rows exist, each with a loaded thumbnail and its loading indicator
		// hidden.
		assertTrue("every thumbnail shown, its indicator hidden", AndroidHost.runUntil(() -> {
			if (grid.getChildCount() != 3) return false;
			for (int i = 0; i < 3; i++) {
				View row = grid.getChildAt(i);
				if (((ImageView) row.findViewById(R.id.thumbnail)).getDrawable() == null
						|| row.findViewById(R.id.loading).getVisibility() != View.GONE) return false;
			}
			return true;
		}));
		View thumbnail = grid.getChildAt(0).findViewById(R.id.thumbnail);
		assertTrue(thumbnail instanceof ResizedImageView);
		// The thumbnail height is its width times 16/10; for example, a width of 200 gives a
		// height of 320.
		assertEquals(thumbnail.getWidth() * 16 / 10, thumbnail.getHeight());
		assertEquals(View.GONE, list.findViewById(R.id.progressBar).getVisibility());

		Wallpaper sunset = (Wallpaper) grid.getItemAtPosition(0);
		assertEquals("日落", sunset.name);
		// Passing the row view, position and id fires the grid's item click listener as a tap
		// would.
		grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
		Intent detailIntent = shadowOf(list).getNextStartedActivity();
		assertEquals(WallpaperDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

		WallpaperDetailActivity detail = Robolectric.buildActivity(WallpaperDetailActivity.class, detailIntent)
				.setup().get();
		View apply = detail.findViewById(R.id.rightBtn);
		// The apply button appears only after the image has loaded.
		assertTrue("image shown, apply offered", AndroidHost.runUntil(() -> apply.getVisibility() == View.VISIBLE));
		assertEquals("设为壁纸", ((TextView) apply).getText().toString());
		RectF crop = detail.cropImageView.getActualCropRect();
		// The crop matches the screen's aspect ratio to within 0.01; for example, a 480×800 screen
		// gives 0.6.
		assertEquals((float) screenWidth / screenHeight, crop.width() / crop.height(), 0.01f);

		apply.performClick();

		assertNotNull(shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		Bitmap wallpaper = WallpaperService.stored;
		// The crop, scaled to cover the desired size: twice its width, the ratio kept.
		assertEquals(2 * screenWidth, wallpaper.getWidth());
		// A tolerance of 2 pixels allows for rounding when the height is scaled.
		assertEquals(2 * crop.height(), wallpaper.getHeight(), 2f);
		// The server's sunset: orange above, purple below.
		assertEquals(0xf0, Color.red(wallpaper.getPixel(screenWidth, wallpaper.getHeight() / 4)), 8);
		assertEquals(0x5a, Color.blue(wallpaper.getPixel(screenWidth, wallpaper.getHeight() * 3 / 4)), 8);
		assertEquals("壁纸设置完成", ShadowToast.getTextOfLatestToast());
		// The kSetWallpaper event records the chosen wallpaper's URL as its url property.
		assertEquals(sunset.url, StatService.eventProperties("kSetWallpaper").get(0).getProperty("url"));
		assertTrue(sunset.url.endsWith("/images/sunset.png"));
	}
}
