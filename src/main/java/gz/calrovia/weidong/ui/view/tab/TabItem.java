package gz.calrovia.weidong.ui.view.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

/**
 * One tab of a TabBar: knows its position in the bar and shows badges (a dot, a count or a small
 * picture) over its corner.
 */
public abstract class TabItem extends FrameLayout {

    private int tabPosition;

    public TabItem(Context context) {
        super(context);
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    /** Shows or hides the red dot. */
    public abstract void setBadgeDot(boolean show);

    /** Shows the unread count (hidden at 0 or below). */
    public abstract void setBadgeMessage(int count);

    /** Shows a small picture badge (null hides it). */
    public abstract void setBadgeExpand(Drawable drawable);
}
