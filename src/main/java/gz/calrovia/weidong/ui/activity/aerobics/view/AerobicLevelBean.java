/*
 * Describes a value placed on a banded progress scale: the band bounds, one colour and one name
 * per band, and a percent formatter. The band index is recomputed from the value on every getLevel
 * call and kept in the level field.
 */
package gz.calrovia.weidong.ui.activity.aerobics.view;

import java.io.Serializable;
import java.text.NumberFormat;

public class AerobicLevelBean implements Serializable {
    /**
     * 进度的数值
     */
    private float value;
    /**
     * 进度的比例
     */
    private float[] levelArray;
    /**
     * 进度条的颜色（有序）
     */
    private int[] colors;
    /**
     * 进度条等级对应的等级名称
     */
    private String[] levelStrings;
    /**
     * 当前所在的等级
     */
    private int level;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float[] getLevelArray() {
        return levelArray;
    }

    public void setLevelArray(float[] levelArray) {
        this.levelArray = levelArray;
    }

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public String[] getLevelStrings() {
        return levelStrings;
    }

    public void setLevelStrings(String[] levelStrings) {
        this.levelStrings = levelStrings;
    }

    public String float2Precent(float pre){
        NumberFormat format=NumberFormat.getPercentInstance();
        format.setMinimumFractionDigits(0);
        return format.format(pre);
    }

    /**
     * With bounds {0,20,40,60} and three colours, 45 exceeds 40 and gives level 2, 25 first fits
     * under 40 and gives 1, and 20 gives 0. The bounds need at least two ascending entries. If no
     * bound matches, the level stored by an earlier call (0 at first) is returned.
     */
    public int getLevel() {
        if (value>levelArray[levelArray.length-2]){
            level = colors.length-1;
        }else {
            for (int i = 1; i < levelArray.length; i++) {
                if (value <= levelArray[i]) {
                    level = i-1;
                    break;
                }
            }
        }
        return level;
    }
}
