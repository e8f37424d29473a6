/*
 * Displays images loaded by Universal Image Loader as circles: display wraps each bitmap in a
 * CircleDrawable that carries the configured border width and sets it on the target view.
 */
package gz.calrovia.weidong.ui.activity.group.circle;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class CircleBitmapDisplayer implements BitmapDisplayer {


    protected final int borderWidth;

    /**
     * Default border width is 0, so the circle's radius is the full half of the shorter side.
     */
    public CircleBitmapDisplayer() {
        this(0);
    }

    public CircleBitmapDisplayer(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Only ImageViewAware targets are accepted; any other ImageAware raises
        // IllegalArgumentException.
        if (imageAware instanceof ImageViewAware) {
            CircleDrawable drawable = new CircleDrawable(bitmap, borderWidth);
            imageAware.setImageDrawable(drawable);
        } else {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }

    }

    public Bitmap getDisplayerBitmap(Bitmap bitmap) {
        return null;
    }
}
