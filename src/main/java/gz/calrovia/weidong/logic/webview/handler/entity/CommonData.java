/*
 * Serializable snapshot of screen and bar sizes in pixels, filled at construction from the
 * application context. Width and height come from the display. The navigation bar and tab bar are
 * 44 dp and 50 dp converted to pixels. Both safe heights are set to 0, and statusBarHeight is
 * never assigned here, so it stays 0.0 unless a caller sets it.
 */
package gz.calrovia.weidong.logic.webview.handler.entity;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.CommonUtils;

import java.io.Serializable;

public class CommonData implements Serializable {

    public int width;
    public int height;
    public int navigationBarHeight;
    public int tabBarHeight;
    public float statusBarHeight;
    public int topBarSafeHeight;
    public int bottomSafeHeight;

    public CommonData() {
        width = DisplayUtils.getScreenWidth(CalroviaApplication.getInstance().getApplicationContext());
        height = DisplayUtils.getScreenHeight(CalroviaApplication.getInstance().getApplicationContext());
        navigationBarHeight = CommonUtils.dp2pxSystem(44.0f);
        tabBarHeight = CommonUtils.dp2pxSystem(50.0f);
        topBarSafeHeight=0;
        bottomSafeHeight=0;
    }
}
