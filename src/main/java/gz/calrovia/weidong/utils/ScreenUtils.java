package gz.calrovia.weidong.utils;

/** DisplayUtils under the name its other callers use. */
public class ScreenUtils extends DisplayUtils {

    public static int dipToPx(float dp) {
        return dp2px(dp);
    }
}
