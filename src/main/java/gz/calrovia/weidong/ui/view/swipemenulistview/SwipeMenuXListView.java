package gz.calrovia.weidong.ui.view.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;

import gz.calrovia.weidong.ui.view.main.XListView;

/**
 * XListView of the swipe-menu screens (pull to refresh, load more); its callers set no menu
 * creator, so rows are shown as the adapter gives them.
 */
public class SwipeMenuXListView extends XListView {

    public SwipeMenuXListView(Context context) {
        super(context);
    }

    public SwipeMenuXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
