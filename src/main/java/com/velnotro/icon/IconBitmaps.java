/*
 * Turns an app icon drawable into a square bitmap with rounded corners. buildIcon draws the
 * drawable into a bitmap, crops fully transparent edges and counts the pixels that are not fully
 * opaque. roundIcon then either clips a nearly opaque image to a rounded square, or centres the
 * image with padding on a white rounded square, and finally draws a grey outline. The cropped
 * intermediate is recycled only when it is neither the source bitmap nor the returned result.
 */
package com.velnotro.icon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.logging.util.EventLogger;
import my.common.util.ScreenUtils;

public class IconBitmaps {
	private static final String logTag = IconBitmaps.class.getSimpleName();
	
	/**
	 * The key is used only in the log line. A drawable with no intrinsic size that is neither a
	 * BitmapDrawable nor a NinePatchDrawable becomes a null bitmap, and trimTransparentPadding then
	 * throws on it.
	 */
	public static Bitmap buildIcon(String key, Drawable d) {
        Bitmap iconBitmap = toBitmap(d);
        // Trimming returns null for a fully transparent image, so the untrimmed bitmap is used
        // instead.
        Bitmap iconBitmapTrimed = trimTransparentPadding(iconBitmap);
        if (iconBitmapTrimed == null) {
            EventLogger.error(logTag, "key=" + key + ", iconBitmapTrimed == null");
            iconBitmapTrimed = iconBitmap;
        }
        
        boolean isMostlyTransparent = isMostlyTransparent(iconBitmapTrimed);
        
        Bitmap rounded = roundIcon(iconBitmapTrimed, isMostlyTransparent);
        // Recycles only a crop made here; the source may belong to the drawable, and the rounded
        // bitmap is what gets returned.
        if (iconBitmapTrimed != rounded 
        		&& iconBitmapTrimed != iconBitmap 
        		&& iconBitmapTrimed != null && !iconBitmapTrimed.isRecycled()) {
            iconBitmapTrimed.recycle();
        }
        
        return rounded;
    }

	public static Bitmap roundIcon(Bitmap iconBitmap, boolean isMostlyTransparent) {
        int iW = iconBitmap.getWidth();
        int iH = iconBitmap.getHeight();
        // The canvas is a square on the longer side. Example: a 48x40 icon gives w = 48 and a
        // corner radius of 48 / 5 = 9.
        int w = iW >= iH ? iW : iH;
        final Bitmap roundBitmap = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(roundBitmap);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawARGB(0x00, 0, 0, 0);

        int insetX = 0;
        int insetY = 0;
        // When the flag is true, the white clip shape is inset 2 px on each side and the image
        // gets no padding, so the image's own pixels fill the rounded shape.
        if (isMostlyTransparent) {
        	insetX = 2;
        	insetY = 2;
        }
        final Rect rect = new Rect(
        		insetX, insetY, 
        		w - insetX, w - insetY);
        final int radius = w / 5;
        // Draw a rounded rect and make it white
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        // SRC_ATOP paints the icon only where the white rounded rect already has alpha, which
        // clips it to the rounded corners; white shows through any transparent parts of the icon.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        int padding = (int) ScreenUtils.dpToPx(4);
        if (isMostlyTransparent) {
        	padding = 0;
        }
        final Rect imageRect = new Rect(0, 0, iW, iH);
        Rect targetRect = null;
        if (iW >= iH) {
            // Centres the shorter side. For 48x40 the top margin is (48 - 40) / 2 = 4, so the
            // image spans rows 4 to 44 before padding shrinks it.
            int topMargin = (w - iH) / 2;
            targetRect = new Rect(padding, padding + topMargin,
                    w - padding, w - padding - topMargin);
        } else {
            int leftMargin = (w - iW) / 2;
            targetRect = new Rect(padding + leftMargin, padding, 
                    w - padding - leftMargin, w - padding);
        }
        canvas.drawBitmap(iconBitmap, imageRect, targetRect, paint);
        paint.setColor(0xffC8C7CC);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        // SRC_ATOP is still set, so the outline shows only over pixels that were already painted.
        canvas.drawRoundRect(new RectF(0, 0, w, w), radius, radius, paint);
        return roundBitmap;
    }

	/**
	 * Returns the drawable's own bitmap for a BitmapDrawable, renders a NinePatchDrawable or any
	 * other drawable with an intrinsic size (such as an adaptive or vector icon) at that size, and
	 * returns null for anything else.
	 */
	public static Bitmap toBitmap(Drawable d) {
        // 如果icon是bitmap
        final Bitmap bitmap;
        if (d instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) d).getBitmap();
        } 
        // 如果icon是NinePatch，或是其他有固定尺寸的图（自适应图标、矢量图）
        else if (d instanceof NinePatchDrawable
                || d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // Renders the drawable at its intrinsic size. By operator precedence, the else-if
            // condition reads as NinePatch OR both sizes positive.
            int w = d.getIntrinsicWidth();
            int h = d.getIntrinsicHeight();
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            d.setBounds(0, 0, w, h);
            d.draw(canvas);
        } else {
            bitmap = null;
        }
        return bitmap;
    }
	
	/**
	 * 统计不是完全不透明的像素，占比少于15%时返回true。
	 */
	private static boolean isMostlyTransparent(Bitmap b) {
		 int w = b.getWidth();
        int h = b.getHeight();
        // Pixels are copied with a stride equal to the width, so index y * width + x addresses
        // each pixel.
        int[] pixels  = new int[w * h];
        
        int rowStride = b.getWidth();
        b.getPixels(pixels, 0, rowStride, 0, 0, w, h);
        
        int nTrans = 0;
        for (int y = 0; y < h; ++y) {
            for (int x = 0; x < w; ++x) {
            	int pos = y * rowStride + x;
				// The top byte of the ARGB int is the alpha; the shift binds before the mask.
				float a = (pixels[pos] >> 24 & 0xff);// 24-32是alpha。
				if (a < 255) {
					nTrans++;
				}
            }
        }
        
        // Example: a 100x100 bitmap with 1,000 pixels below full alpha gives f = 0.10, which is
        // under 0.15, so the method returns true.
        float f = nTrans * 1.f / (w * h);
		if (f < 0.15) {
			return true;
		}
		return false;
	}
	
	public static Bitmap trimTransparentPadding(Bitmap b) {	
		int w = b.getWidth();
        int h = b.getHeight();
        int[] pixels  = new int[w * h];
        
        int rowStride = b.getWidth();
        b.getPixels(pixels, 0, rowStride, 0, 0, w, h);
        
        int paddingLeft = 0;
        int paddingTop = 0;
        int paddingRight = 0;
        int paddingBottom = 0;
        // Counts fully transparent rows from the top and stops at the first row with any alpha
        // above 0; the three loops below do the same from the bottom, left and right.
        for (int y = 0; y < h; ++y) {
        	boolean rowAllTrans = true;
            for (int x = 0; x < w; ++x) {
            	int pos = y * rowStride + x;
				float a = (pixels[pos] >> 24 & 0xff);// 24-32是alpha。
				if (a > 0) {
					rowAllTrans = false;
					break;
				}
            }
            
            if (rowAllTrans) {
            	paddingTop++;
            } else {
            	break;
            }
        }
        
        for (int y = h-1; y >= 0; --y) {
        	boolean rowAllTrans = true;
            for (int x = 0; x < w; ++x) {
            	int pos = y * rowStride + x;
				float a = (pixels[pos] >> 24 & 0xff);// 24-32是alpha。
				if (a > 0) {
					rowAllTrans = false;
					break;
				}
            }
            
            if (rowAllTrans) {
            	paddingBottom++;
            } else {
            	break;
            }
        }
        
        for (int x = 0; x < w; ++x) {
        	boolean colAllTrans = true;
            for (int y = 0; y < h; ++y) {
            	int pos = y * rowStride + x;
				float a = (pixels[pos] >> 24 & 0xff);// 24-32是alpha。
				if (a > 0) {
					colAllTrans = false;
					break;
				}
            }
            
            if (colAllTrans) {
            	paddingLeft++;
            } else {
            	break;
            }
        }
        
        for (int x = w-1; x >= 0 ; --x) {
        	boolean colAllTrans = true;
            for (int y = 0; y < h; ++y) {
            	int pos = y * rowStride + x;
				float a = (pixels[pos] >> 24 & 0xff);// 24-32是alpha。
				if (a > 0) {
					colAllTrans = false;
					break;
				}
            }
            
            if (colAllTrans) {
            	paddingRight++;
            } else {
            	break;
            }
        }
        Bitmap trimmed = null;
        // Example: a 10x10 image with content in rows 2..7 and columns 3..6 has top 2, bottom 2,
        // left 3 and right 3 padding, giving a 4x6 crop at (3, 2). In a fully transparent image
        // both ends count every row, so the size goes negative and null is returned.
        if (((w - paddingLeft - paddingRight) > 0 )
        		&& ((h - paddingTop - paddingBottom) > 0)) {
        	EventLogger.info(logTag, "paddingLeft=" + paddingLeft 
        			+ ", paddingTop=" + paddingTop
        			+ ", paddingRight=" + paddingRight
        			+ ", paddingBottom=" + paddingBottom);
        	trimmed = Bitmap.createBitmap(
					b, 
					paddingLeft, paddingTop, 
					w - paddingLeft - paddingRight, 
					h - paddingTop - paddingBottom);
        }
        return trimmed;
	}
}
