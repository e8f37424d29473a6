/*
 * One band of an aerobics scale: a label with start and end values, plus an index that
 * AerobicsDictionary assigns after sorting the bands by start value. getColor maps that index onto
 * a shared five-entry color palette, which is loaded from application resources on first use.
 */
package gz.calrovia.weidong.logic.aerobic.database.module;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;

public class AerobicsDesc implements Comparable<AerobicsDesc> {

    private int index;
    private String desc;
    private float startAerobics;
    private float endAerobics;
    /**
     * Built on the first getColors call and shared by all bands; it is public, so it can also be
     * assigned directly.
     */
    public static int[] colors;

    public int getIndex() {
        return index;
    }

    public static int[] getColors() {
        if (colors == null) {
            colors = new int[]{
                    ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.aerobics_level_bad_main),
                    ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.aerobics_level_soso_main),
                    ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.aerobics_level_fine_main),
                    ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.aerobics_level_good_main),
                    ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.aerobics_level_excellent_main)};
        }
        return colors;
    }

    /**
     * The array expression getColors() is evaluated before the index expression, so colors is
     * already non-null when colors.length is read. The index wraps modulo five, e.g. index 7 gives
     * 7 % 5 = 2, the third color.
     */
    public int getColor() {
        return getColors()[index % colors.length];
    }

    public AerobicsDesc setIndex(int index) {
        this.index = index;
        return this;
    }

    public String getDesc() {
        return desc;
    }

    public AerobicsDesc setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public float getStartAerobics() {
        return startAerobics;
    }

    public AerobicsDesc setStartAerobics(float startAerobics) {
        this.startAerobics = startAerobics;
        return this;
    }

    public float getEndAerobics() {
        return endAerobics;
    }

    public AerobicsDesc setEndAerobics(float endAerobics) {
        this.endAerobics = endAerobics;
        return this;
    }

    /**
     * Orders bands ascending by startAerobics alone; endAerobics and desc are ignored, so two
     * bands with equal starts compare as equal.
     */
    @Override
    public int compareTo(@NonNull AerobicsDesc aerobicsDesc) {
        return Float.valueOf(getStartAerobics()).compareTo(aerobicsDesc.getStartAerobics());
    }

}
