/*
 * Shows loaded bitmaps with rounded corners using the inherited corner radius and margin.
 * Separately, it can build a larger copy of a bitmap with a tinted, blurred shadow drawn beneath
 * it. display never calls getDisplayerBitmap, so the shadow appears only when a caller passes that
 * method's result into display.
 */
package com.nostra13.universalimageloader.core.display;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.graphics.Palette;

import com.calrovia.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class BlurBitmapDisplayer extends RoundedBitmapDisplayer {

    /**
     * Left at 0 by the one- and two-argument constructors, which makes getDisplayerBitmap hand
     * back its input untouched.
     */
    private float blurRadius;

    /**
     * @param cornerRadius 圆角大小
     */
    public BlurBitmapDisplayer(int cornerRadius) {
        super(cornerRadius);
    }

    /**
     * @param cornerRadius 圆角大小 , margin 圆角边距
     */
    public BlurBitmapDisplayer(int cornerRadius, int margin) {
        super(cornerRadius, margin);
    }

    /**
     * @param cornerRadius 圆角大小 , margin 圆角边距 blurRadius 模糊半径
     */
    public BlurBitmapDisplayer(int cornerRadius, int margin, float blurRadius) {
        super(cornerRadius, margin);
        this.blurRadius = blurRadius;
    }

    /**
     * When blurRadius is positive, this takes ownership of the bitmap: the input is recycled and
     * must not be used afterwards. Otherwise the same object is returned and nothing is recycled.
     */
    public Bitmap getDisplayerBitmap(Bitmap bitmap) {
        if (blurRadius > 0.00) {
            Paint paint = new Paint();
            //使用Vibrant color 来提取
            Palette.Swatch vibrant = Palette.from(bitmap).generate().getVibrantSwatch();
            if (vibrant != null) {
                paint.setColor(vibrant.getRgb());
            }
            // 0x56 is 86 of 255, so the shadow is drawn at about one third opacity over the
            // vibrant tint, or over the paint's default color when no vibrant swatch is found.
            paint.setAlpha(0x56);
            paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
            int[] offsetXY = new int[2];
            // extractAlpha applies the blur mask, so the returned mask is larger than the source,
            // and offsetXY receives where the mask sits relative to the source.
            Bitmap bitmapAlpha = bitmap.extractAlpha(paint, offsetXY);

            // Example: a 120 by 120 mask with blurRadius 10 gives a destination 130 wide and 130
            // plus 3dp in pixels tall; the extra room holds the shadow, which is shifted down by
            // blurRadius.
            Bitmap bitmapDest = Bitmap.createBitmap((int) (bitmapAlpha.getWidth() + blurRadius),
                    (int) (bitmapAlpha.getHeight() + blurRadius + ScreenUtils.dpToPx(3.0F)), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmapDest);
            canvas.drawBitmap(bitmapAlpha, 0.0f, blurRadius, paint);
            // Drawing at the negated offsets places the original where it sits inside the
            // unshifted mask, so the shadow, moved down by blurRadius, shows beneath it.
            canvas.drawBitmap(bitmap, -offsetXY[0], -offsetXY[1], null);
            bitmapAlpha.recycle();
            bitmap.recycle();
            return bitmapDest;
        } else {
            return bitmap;
        }
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        if (cornerRadius > 0) {
            imageAware.setImageDrawable(new RoundedDrawable(bitmap, cornerRadius, margin));
        } else {
            imageAware.setImageBitmap(bitmap);
        }
    }
}
