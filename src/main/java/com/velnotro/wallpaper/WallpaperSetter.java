/*
 * Sets a bitmap as the device wallpaper and shows a toast for each outcome. It rejects a null or
 * zero-sized bitmap, scales it with BitmapScaler to the WallpaperManager's desired minimum size,
 * and passes the result to the manager. Any Exception is caught and logged through EventLogger.
 */
package com.velnotro.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.logging.util.EventLogger;

public class WallpaperSetter {
    private static final String TAG = WallpaperSetter.class.getSimpleName();

    public static void setWallpaper(Context context, Bitmap bitmap){
        try {
            if (bitmap == null) {
                Toast.makeText(context, "设置壁纸出错", Toast.LENGTH_SHORT).show();
                EventLogger.logWarning(TAG, "bitmap == null");
                return;
            }

            // A 0-by-N bitmap would give the scaler nothing to work with, so it is rejected before
            // the manager is fetched.
            if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                Toast.makeText(context, "设置壁纸出错", Toast.LENGTH_SHORT).show();
                EventLogger.logWarning(TAG, "bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0");
                return;
            }

            final WallpaperManager wpManager = WallpaperManager.getInstance(context);
            if (wpManager == null) {
                EventLogger.logWarning(TAG, "wpManager == null");
                Toast.makeText(context, "设置壁纸出错", Toast.LENGTH_SHORT).show();
                return;
            }

            EventLogger.info(TAG, "getDesiredMinimumWidth:" + wpManager.getDesiredMinimumWidth() + ", getDesiredMinimumHeight:" + wpManager.getDesiredMinimumHeight());
            // The target size is the manager's desired minimum width and height, which are logged
            // on the line above.
            Bitmap wallpaperBitmap = BitmapScaler.scale(bitmap, wpManager.getDesiredMinimumWidth(), wpManager.getDesiredMinimumHeight());
            Log.d(TAG, "wallpaperBitmap.width=" + wallpaperBitmap.getWidth() + ", wallpaperBitmap.height=" + wallpaperBitmap.getHeight());

            // When the scaler returns a new bitmap, the caller's input is recycled here, so the
            // caller must not use it after this call.
            if (wallpaperBitmap != bitmap && bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

            wpManager.setBitmap(wallpaperBitmap);

            // The result is recycled once the manager has it. If the scaler returned the input
            // unchanged, this is where the input gets recycled.
            if (wallpaperBitmap != null && !wallpaperBitmap.isRecycled()) {
                wallpaperBitmap.recycle();
            }

            Toast.makeText(context, "壁纸设置完成", Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            EventLogger.logError(TAG, "Exception:", e);
            Toast.makeText(context, "Something Went Wrong, Please Try Again!", Toast.LENGTH_SHORT).show();
        }
    }

}
