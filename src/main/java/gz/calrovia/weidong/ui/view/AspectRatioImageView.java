/*
 * Lets the normal ImageView measurement choose the width, then replaces the height with one worked
 * out from the ratio passed to setRatio. Until both parts of the ratio are positive, the view
 * measures like a plain ImageView.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height follows its width by the ratio set (width : height).
 */
public class AspectRatioImageView extends ImageView {
    private int ratioWidth;
    private int ratioHeight;

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(int width, int height) {
        ratioWidth = width;
        ratioHeight = height;
        // Asks for a new measure pass so that a changed ratio takes effect.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratioWidth > 0 && ratioHeight > 0) {
            int width = getMeasuredWidth();
            // Integer arithmetic, ignoring the height spec. For example, a width of 1080 with a
            // 16:9 ratio gives 1080 * 9 / 16 = 607 px.
            setMeasuredDimension(width, width * ratioHeight / ratioWidth);
        }
    }
}
