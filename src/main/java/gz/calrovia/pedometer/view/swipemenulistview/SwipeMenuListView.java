package gz.calrovia.pedometer.view.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;

import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenu;

/**
 * The older app's swipe-menu list: the app's list (menus, creator, items) whose menu listener
 * answers whether it handled the click.
 */
public class SwipeMenuListView extends gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
		setOnMenuItemClickListener(new OnMenuItemClickListener2() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				listener.onMenuItemClick(position, menu, index);
			}
		});
	}
}
