/*
 * Wraps any adapter set on it in a SwipeMenuAdapter and tracks one row, touchView, whose menu may
 * be open. onTouchEvent classes each gesture as horizontal or vertical once it passes the touch
 * slop. Horizontal gestures go to the row's onSwipe and are hidden from ListView by a cancel
 * event, while vertical ones scroll the list as usual. Menu clicks return from the adapter through
 * onMenuClick and reach every kind of listener that is set.
 */
package gz.calrovia.weidong.ui.view.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose rows slide left to show the buttons a SwipeMenuCreator builds; a click on a
 * button reaches the menu-item listener with the row position and button index.
 */
public class SwipeMenuListView extends ListView {

    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;

    /**
     * The movement in px a finger must make before a gesture counts as a swipe or a scroll.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Holds one of the TOUCH_STATE values and is reset to none on each touch down.
     */
    private int touchState;
    /**
     * The adapter position of the tracked row, or -1 when no row is tracked.
     */
    private int touchPosition = -1;
    private SwipeMenuLayout touchView;
    private boolean disableMenu;

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnMenuItemClickListener2 onMenuItemClickListener2;
    private b onMenuItemClickListenerB;
    private OnSwipeListener onSwipeListener;
    private Interpolator closeInterpolator;
    private Interpolator openInterpolator;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The list holds the wrapper rather than the given adapter; the wrapper's
        // getWrappedAdapter returns the original.
        super.setAdapter(new SwipeMenuAdapter(getContext(), adapter, this));
    }

    /**
     * The adapter calls this once for each new row; without a creator the menu stays empty.
     */
    void createMenu(SwipeMenu menu) {
        if (menuCreator != null) {
            menuCreator.create(menu);
        }
    }

    /**
     * Each kind of listener that is set is called in turn, so setting two kinds gets both called
     * for one click.
     */
    void onMenuClick(int position, SwipeMenu menu, int index) {
        if (onMenuItemClickListener != null) {
            onMenuItemClickListener.onMenuItemClick(position, menu, index);
        }
        if (onMenuItemClickListener2 != null) {
            onMenuItemClickListener2.onMenuItemClick(position, menu, index);
        }
        if (onMenuItemClickListenerB != null) {
            onMenuItemClickListenerB.a(position, menu, index);
        }
    }

    public Interpolator getOpenInterpolator() {
        return openInterpolator;
    }

    public Interpolator getCloseInterpolator() {
        return closeInterpolator;
    }

    /** While set, no row opens its menu. */
    public void setDisableMeun(boolean disable) {
        disableMenu = disable;
        if (disable) {
            // An open menu is animated shut so no row stays open while swiping is off.
            closeMenu();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a gesture is horizontal, its moves are taken from the child views so the row keeps
        // receiving the swipe.
        return super.onInterceptTouchEvent(ev) || (ev.getAction() == MotionEvent.ACTION_MOVE && touchState == TOUCH_STATE_X);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With menus disabled, or with no row tracked after the down event, the list handles the
        // touch as a plain ListView.
        if (disableMenu || (ev.getAction() != MotionEvent.ACTION_DOWN && touchView == null)) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int oldPos = touchPosition;
                downX = ev.getX();
                downY = ev.getY();
                touchState = TOUCH_STATE_NONE;
                touchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                // A touch down on the same row whose menu is open goes straight to horizontal
                // mode, so the user can drag that menu back.
                if (touchPosition == oldPos && touchView != null && touchView.isOpen()) {
                    touchState = TOUCH_STATE_X;
                    touchView.onSwipe(ev);
                    return true;
                }
                View view = getChildAt(touchPosition - getFirstVisiblePosition());
                // A touch on any other row while a menu is open only closes that menu, and the
                // list then handles the down as usual.
                if (touchView != null && touchView.isOpen()) {
                    touchView.smoothCloseMenu();
                    touchView = null;
                    return super.onTouchEvent(ev);
                }
                // Outside any row, pointToPosition returns -1 and getChildAt returns null, so
                // touchView ends up null.
                touchView = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
                if (touchView != null) {
                    touchView.onSwipe(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = Math.abs(ev.getY() - downY);
                float dx = Math.abs(ev.getX() - downX);
                if (touchState == TOUCH_STATE_X) {
                    touchView.onSwipe(ev);
                    // Clearing the selector and sending ListView a cancel keeps a horizontal drag
                    // from pressing, clicking or scrolling the list.
                    getSelector().setState(new int[]{0});
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    return true;
                } else if (touchState == TOUCH_STATE_NONE) {
                    // The vertical check comes first, so a move past the slop on both axes scrolls
                    // the list.
                    if (dy > touchSlop) {
                        touchState = TOUCH_STATE_Y;
                    } else if (dx > touchSlop) {
                        touchState = TOUCH_STATE_X;
                        if (onSwipeListener != null) {
                            onSwipeListener.onSwipeStart(touchPosition);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchState == TOUCH_STATE_X) {
                    touchView.onSwipe(ev);
                    // A row that settled closed is dropped, so onSwipeEnd then receives -1; a row
                    // that stayed open keeps its position.
                    if (!touchView.isOpen()) {
                        touchPosition = -1;
                        touchView = null;
                    }
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeEnd(touchPosition);
                    }
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Slides open the menu of the row at this adapter position, if that row is on screen. */
    public void openMenu(int position) {
        // Only rows on screen have a layout to open.
        if (position < getFirstVisiblePosition() || position > getLastVisiblePosition()) {
            return;
        }
        View view = getChildAt(position - getFirstVisiblePosition());
        if (view instanceof SwipeMenuLayout) {
            // Any other open row is closed first, so at most one menu is open.
            if (touchView != null && touchView.isOpen()) {
                touchView.smoothCloseMenu();
            }
            touchPosition = position;
            touchView = (SwipeMenuLayout) view;
            touchView.smoothOpenMenu();
        }
    }

    public void closeMenu() {
        if (touchView != null && touchView.isOpen()) {
            touchView.smoothCloseMenu();
        }
    }

    /** Closes the menu of the row at this adapter position, if that row's menu is the open one. */
    public void closeMenu(int position) {
        if (position == touchPosition) {
            closeMenu();
        }
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener2 onMenuItemClickListener) {
        this.onMenuItemClickListener2 = onMenuItemClickListener;
    }

    public void setOnMenuItemClickListener(b onMenuItemClickListener) {
        this.onMenuItemClickListenerB = onMenuItemClickListener;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    /**
     * Menu button clicked: row lists get (position, menu, index), sectioned lists
     * (section, position, menu, index).
     */
    public interface OnMenuItemClickListener {
        /**
         * Both methods do nothing by default, so an implementation overrides only the one it
         * needs; this list calls the three-argument one.
         */
        default void onMenuItemClick(int position, SwipeMenu menu, int index) {
        }

        default void onMenuItemClick(int section, int position, SwipeMenu menu, int index) {
        }
    }

    public interface OnMenuItemClickListener2 {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface b {
        void a(int position, SwipeMenu menu, int index);
    }

    public interface OnMenuChildClickListener {
        void onMenuChildClick(int section, int position, SwipeMenu menu, int index);
    }

    public interface MenuItemClickListener {
        void onMenuItemClick(int section, int position, SwipeMenu menu, int index);
    }

    /**
     * onSwipeStart fires once a drag turns horizontal; onSwipeEnd fires on release, with -1 if the
     * row closed.
     */
    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }
}
