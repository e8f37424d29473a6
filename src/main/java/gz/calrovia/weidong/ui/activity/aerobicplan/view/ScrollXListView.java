/*
 * Enables nested scrolling on a ListView. Each constructor passes its arguments on to the
 * three-argument one.
 */
package gz.calrovia.weidong.ui.activity.aerobicplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 训练计划周页的运动列表：与外层 AppBarLayout 一起嵌套滚动的 ListView。
 */
public class ScrollXListView extends ListView {

    public ScrollXListView(Context context) {
        this(context, null);
    }

    public ScrollXListView(Context context, AttributeSet attrs) {
        // Passes the platform list style as the default attribute, so the view gets the usual
        // ListView look when the layout sets no style.
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ScrollXListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Makes the list report its scrolls to a nested-scrolling parent, which can move with it
        // before the list scrolls its own rows.
        setNestedScrollingEnabled(true);
    }
}
