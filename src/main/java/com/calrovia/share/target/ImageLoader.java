/*
 * Loads the image at a URL into the given ImageView.
 */
package com.calrovia.share.target;

import android.widget.ImageView;

public interface ImageLoader {

    void load(ImageView imageView, String url);
}
