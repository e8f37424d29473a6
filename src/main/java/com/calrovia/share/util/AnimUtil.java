/*
 * Maps a popup gravity and direction to a slide animation resource.
 */
package com.calrovia.share.util;

import android.view.Gravity;

import com.calrovia.share.R;

public class AnimUtil {

    public static int getSlideAnimRes(int gravity, boolean isIn) {
        // Stays -1 for any gravity but BOTTOM.
        int anim = -1;
        switch (gravity) {
            case Gravity.BOTTOM:
                anim = isIn ? R.anim.share_slide_in_bottom : R.anim.share_slide_out_bottom;
                break;
        }
        return anim;
    }
}
