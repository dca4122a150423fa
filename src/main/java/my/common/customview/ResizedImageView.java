/*
 * Image view that measures itself from its measure specs alone, without the drawable's size, so a
 * view with one side set gets the other filled in by ratio. The three constructors only pass
 * through to ImageView.
 */
package my.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ResizedImageView extends ImageView {

    private static final String TAG = ResizedImageView.class.getSimpleName();

    public ResizedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ResizedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizedImageView(Context context) {
        super(context);
    }
    
    // When only one side is known, derive the other from a 10:16 width-to-height ratio.
    @Override  
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {  
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);  
        int width = MeasureSpec.getSize(widthMeasureSpec);  
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);  
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // An UNSPECIFIED spec carries no usable size, so it counts as zero here.
        if (widthMode == MeasureSpec.UNSPECIFIED)
            width = 0;
        if (heightMode == MeasureSpec.UNSPECIFIED)
            height = 0;
        // Example: width 300 and no height gives 300 * 16 / 10 = 480; when both sides or neither
        // side is known, nothing is derived.
        if (width > 0 && height <= 0)
            height = width * 16 / 10;
        if (width <= 0 && height > 0)
            width = height * 10 / 16;
        setMeasuredDimension(width,height);  
    }

}
