/*
 * Full-screen page that loads one wallpaper and lets the user crop it to the screen's aspect ratio
 * before applying it. Two events race: the image load (WallpaperImageLoadListener) and the
 * cropper's first layout (DetailLayoutListener). Whichever finishes second calls showImage, using
 * layoutReady and loadedBitmap as the handoff between them. showImage then posts
 * lockRatioAndOfferApply, which is the step that reveals the apply button.
 */
package com.velnotro.wallpaper;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.velnotro.R;
import com.logging.util.EventLogger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import my.common.baseactivity.TitleBar;
import my.common.baseactivity.TitleBarActivity;
import my.common.util.BitmapUtils;
import my.common.util.ScreenUtils;

public class WallpaperDetailActivity extends TitleBarActivity {

	/**
	 * Set when layout finishes before the image. The load listener reads it to decide whether the
	 * image can be shown at once.
	 */
	boolean layoutReady = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.wallpaper_detail_activity);
		initViews();
		initTitleBar();

		loadWallpaper();
	}

	static final String TAG = WallpaperDetailActivity.class.getSimpleName();

	/**
	 * Holds the image when it arrives before layout, until DetailLayoutListener shows it.
	 */
	Bitmap loadedBitmap;
	CropImageView cropImageView;
	View progressBar;
	Wallpaper wallpaper;

	private OnClickListener applyClickListener = new ApplyWallpaperClickListener(this);

	private void initTitleBar() {
		TitleBar titleBar = this.getTitleBar();
		titleBar.setTitleText(this.getResources().getString(
				R.string.wallpaper_detail_activity_title));
		titleBar.setSubTitleVisibility(TextView.GONE);
		titleBar.setRightBtnText(this.getResources().getString(
				R.string.apply_btn_text));
		titleBar.setRightBtnVisibility(View.INVISIBLE);
	}

	private void initViews() {
		cropImageView = (CropImageView) findViewById(R.id.wallpaper);
		cropImageView.getViewTreeObserver().addOnGlobalLayoutListener(
				new DetailLayoutListener(this));
		progressBar = findViewById(R.id.progressBar);
	}

	private void loadWallpaper() {
		// WallpaperItemClickListener puts the extra under the same key, the class's simple name.
		wallpaper = (Wallpaper) getIntent()
				.getSerializableExtra(Wallpaper.class.getSimpleName());

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.build();

		ImageLoader.getInstance().loadImage(wallpaper.url, options, new WallpaperImageLoadListener(this));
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
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	final void showImage(Bitmap loadedImage) {
		EventLogger.info(TAG,
				"crop image width=" + cropImageView.getWidth() + ", height="
						+ cropImageView.getHeight());
		// The smaller ratio fits the whole image inside the view. Example: a 1080x1920 view and a
		// 540x800 image give min(2.0, 2.4) = 2.0.
		float scale = Math.min(
				(float) cropImageView.getWidth() / loadedImage.getWidth(),
				(float) cropImageView.getHeight() / loadedImage.getHeight());
		// Only upscaling happens here. An image larger than the view is passed on unchanged for
		// the cropper to fit.
		if (scale > 1.0f) {
			Bitmap scaledBitmap = BitmapUtils.scaleBitmap(loadedImage, scale);
			// The original is recycled only when scaleBitmap returned a new bitmap, so the bitmap
			// being shown is never the recycled one.
			if (scaledBitmap != loadedImage) {
				if (!loadedImage.isRecycled()) {
					loadedImage.recycle();
				}
				loadedImage = scaledBitmap;
			}
			cropImageView.setImageBitmap(loadedImage);
		} else {
			cropImageView.setImageBitmap(loadedImage);
		}
		cropImageView.setGuidelines(0);
		// The cropper learns where the image lies only when it next measures, in the layout that
		// setImageBitmap asks for. Fixing the ratio before that, against no image, loses the ratio;
		// a post runs after that layout.
		cropImageView.post(this::lockRatioAndOfferApply);
	}

	private void lockRatioAndOfferApply() {
		int screenWidth = ScreenUtils.getScreenWidth();
		int screenHeight = ScreenUtils.getScreenHeight();
		EventLogger.info(TAG, "screenWidth=" + screenWidth + ", screenHeight="
				+ screenHeight);
		// The crop takes the screen's proportions; for example, 1080x1920 gives 9:16.
		cropImageView.setAspectRatio(screenWidth, screenHeight);
		cropImageView.setFixedAspectRatio(true);

		// The apply button appears only here, so it cannot be pressed before the ratio is fixed.
		getTitleBar().setRightBtnOnClickListener(applyClickListener);
		getTitleBar().setRightBtnVisibility(View.VISIBLE);
	}

}
