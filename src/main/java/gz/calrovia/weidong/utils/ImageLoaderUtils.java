package gz.calrovia.weidong.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/** ImageUtils under the names its other callers use. */
public class ImageLoaderUtils extends ImageUtils {

    /** Shows the picture as view's background. */
    public static void display(String url, View view, int placeholderRes) {
        loadBackground(url, view, placeholderRes);
    }

    /** A mood photo, shown with rounded corners over its placeholder. */
    public static void displayMoodImage(String url, ImageView imageView, int placeholderRes) {
        displayRoundedWithPlaceholder(url, imageView, placeholderRes);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        displayImage(url, imageView);
    }
}
