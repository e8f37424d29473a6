package gz.calrovia.weidong.ui.view.wheel;

import android.app.Activity;
import android.view.View;

import gz.calrovia.weidong.utils.DisplayUtils;

/**
 * For screens that draw under a translucent status bar: moves their own title bar down by the
 * status bar's height.
 */
public class TitleBarPadding {

    public static void apply(Activity activity, View titleBar) {
        if (activity == null || titleBar == null) {
            return;
        }
        titleBar.setPadding(titleBar.getPaddingLeft(), DisplayUtils.getStatusBarHeight(activity),
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }
}
