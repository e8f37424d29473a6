/*
 * Base for main screens that own a TabBar, giving subclasses three badge setters that forward to
 * the tab at a given position.
 */
package gz.calrovia.weidong.ui.activity.main;

import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;

import gz.calrovia.weidong.ui.activity.base.BaseFragmentActivity;
import gz.calrovia.weidong.ui.view.tab.TabBar;

public abstract class WrapperMainActivity extends BaseFragmentActivity {

    protected TabBar tabBar;

    protected void setTabBadgeDot(@IntRange(from = 0, to = 3) int position, boolean show) {
        // Calls made while tabBar is null or with a position at or past the tab count are ignored;
        // @IntRange is only a lint hint.
        if (tabBar == null || position >= tabBar.getCount()) {
            return;
        }
        tabBar.getTab(position).setBadgeDot(show);
    }

    protected void setTabBadgeMessage(int position, int msgCount) {
        if (tabBar == null || position >= tabBar.getCount()) {
            return;
        }
        tabBar.getTab(position).setBadgeMessage(msgCount);
    }

    protected void setTabBadgeExpand(int position, Drawable drawable) {
        if (tabBar == null || position >= tabBar.getCount()) {
            return;
        }
        tabBar.getTab(position).setBadgeExpand(drawable);
    }
}
