/*
 * Wraps a sectioned list so its item rows can slide sideways to show a button menu while section
 * headers scroll normally. setAdapter puts the caller's adapter behind SwipeSectionAdapter, which
 * builds a SwipeMenuLayout with its menu around each item row and passes section and position to
 * that layout. onTouchEvent then tracks one gesture at a time in touchState, touchPosition and
 * touchView. It hands horizontal drags to the touched row's layout, cancels the list's own
 * handling of that gesture and leaves vertical drags to the list. A click on a menu button comes
 * back through onItemClick, which reports it with the row's section and position and then closes
 * the menu.
 */
package gz.calrovia.weidong.ui.view.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ListAdapter;

import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderAdapter;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderListView;

/**
 * PinnedHeaderListView whose item rows (not the section headers) slide open a SwipeMenu built by
 * the list's SwipeMenuCreator. The given PinnedHeaderAdapter stays the base adapter; the list
 * shows it through a wrapper that puts each item row in a SwipeMenuLayout.
 */
public class SwipeMenuPinnedHeaderListView extends PinnedHeaderListView {

    /**
     * Gesture state for the current touch: NONE until the finger passes touchSlop, X once the row
     * owns a horizontal swipe, Y once the list owns a vertical scroll.
     */
    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;

    /**
     * Scaled touch slop in pixels, the distance a finger must move before a move counts as a drag
     * in one direction.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private int touchState;
    /**
     * List position of the last touched row, or -1 when no row is being swiped or left open.
     */
    private int touchPosition = -1;
    /**
     * Row being swiped or whose menu was left open; null when there is none or when the touched
     * view is not a SwipeMenuLayout, such as a header.
     */
    private SwipeMenuLayout touchView;
    private boolean disableMenu;
    private int disablePublicSection = -1;

    private SwipeMenuCreator menuCreator;
    private SwipeMenuListView.MenuItemClickListener menuClickListener;
    /** The wrapper the list shows and observes (the given adapter passes its changes on to it). */
    private PinnedHeaderAdapter baseAdapter;
    private Interpolator closeInterpolator;
    private Interpolator openInterpolator;

    public SwipeMenuPinnedHeaderListView(Context context) {
        this(context, null);
    }

    public SwipeMenuPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The cast requires a PinnedHeaderAdapter; any other ListAdapter throws ClassCastException
        // here.
        SwipeSectionAdapter wrapper = new SwipeSectionAdapter((PinnedHeaderAdapter) adapter);
        // notifyDataSetChanged on the given adapter is passed on to the wrapper the list observes
        ((PinnedHeaderAdapter) adapter).setWrappedAdapter(wrapper);
        baseAdapter = wrapper;
        super.setAdapter(wrapper);
    }

    /**
     * Returns the wrapper, not the adapter that was passed to setAdapter.
     */
    public PinnedHeaderAdapter getBaseAdapter() {
        return baseAdapter;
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
        // Closing an already open menu here matters because, while disableMenu is set,
        // onTouchEvent passes every event to the list and nothing else would close it.
        if (disable && touchView != null && touchView.isOpen()) {
            touchView.smoothCloseMenu();
        }
    }

    /** The item rows of this section get no menu. */
    public void setDisablepublicSection(int section) {
        disablePublicSection = section;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    /**
     * Each overload replaces the one held listener, so only the most recently set listener
     * receives clicks.
     */
    public void setOnMenuChildClickListener(SwipeMenuListView.MenuItemClickListener listener) {
        menuClickListener = listener;
    }

    public void setOnMenuChildClickListener(final SwipeMenuListView.OnMenuChildClickListener listener) {
        menuClickListener = new SwipeMenuListView.MenuItemClickListener() {
            @Override
            public void onMenuItemClick(int section, int position, SwipeMenu menu, int index) {
                listener.onMenuChildClick(section, position, menu, index);
            }
        };
    }

    public void setOnMenuChildClickListener(final SwipeMenuListView.OnMenuItemClickListener listener) {
        menuClickListener = new SwipeMenuListView.MenuItemClickListener() {
            @Override
            public void onMenuItemClick(int section, int position, SwipeMenu menu, int index) {
                listener.onMenuItemClick(section, position, menu, index);
            }
        };
    }

    public void setOnMenuItemClickListener(SwipeMenuListView.OnMenuItemClickListener listener) {
        setOnMenuChildClickListener(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a horizontal swipe, MOVE events are taken from the child views, so the row's own
        // content stops receiving the drag.
        return super.onInterceptTouchEvent(ev) || (ev.getAction() == MotionEvent.ACTION_MOVE && touchState == TOUCH_STATE_X);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A move or up that arrives with no tracked row goes straight to the list.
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
                // Touching the same row again while its menu is open goes on with the swipe at
                // once, so the user can drag the open menu shut.
                if (touchPosition == oldPos && touchView != null && touchView.isOpen()) {
                    touchState = TOUCH_STATE_X;
                    touchView.onSwipe(ev);
                    return true;
                }
                // pointToPosition gives -1 off any row; getChildAt then gets an out-of-range index
                // and returns null, so touchView becomes null below.
                View view = getChildAt(touchPosition - getFirstVisiblePosition());
                // A touch on any other row while one menu is open only closes that menu and
                // forgets it; this touch does not start a new swipe.
                if (touchView != null && touchView.isOpen()) {
                    touchView.smoothCloseMenu();
                    touchView = null;
                    return super.onTouchEvent(ev);
                }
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
                    // The event is turned into a CANCEL before the list sees it, so the list drops
                    // any press or scroll it began for this gesture.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    return true;
                } else if (touchState == TOUCH_STATE_NONE) {
                    // The vertical test runs first, so a diagonal move wins as a scroll: with a
                    // slop of 8, dx 10 and dy 9 give TOUCH_STATE_Y.
                    if (dy > touchSlop) {
                        touchState = TOUCH_STATE_Y;
                    } else if (dx > touchSlop) {
                        touchState = TOUCH_STATE_X;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchState == TOUCH_STATE_X) {
                    touchView.onSwipe(ev);
                    // If the swipe ended with the menu shut, the row is forgotten, so the next
                    // DOWN starts fresh and does not take the same-row branch.
                    if (!touchView.isOpen()) {
                        touchPosition = -1;
                        touchView = null;
                    }
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Shows the base adapter's sections; item rows come inside a SwipeMenuLayout whose menu view
     * carries the section as tag.
     */
    private class SwipeSectionAdapter extends PinnedHeaderAdapter implements SwipeMenuView.OnSwipeItemClickListener {

        /**
         * The caller's adapter; every section, id and view-type query goes to it unchanged.
         */
        private final PinnedHeaderAdapter adapter;

        SwipeSectionAdapter(PinnedHeaderAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int computeSectionItemCount(int section) {
            return adapter.computeSectionItemCount(section);
        }

        @Override
        public int computeSectionCount() {
            return adapter.computeSectionCount();
        }

        @Override
        public Object getSectionItem(int section, int position) {
            return adapter.getSectionItem(section, position);
        }

        @Override
        public long getSectionItemId(int section, int position) {
            return adapter.getSectionItemId(section, position);
        }

        @Override
        public View getHeaderView(int section, View convertView, ViewGroup parent) {
            return adapter.getHeaderView(section, convertView, parent);
        }

        @Override
        public int getItemViewTypeCount() {
            return adapter.getItemViewTypeCount();
        }

        @Override
        public int getHeaderViewTypeCount() {
            return adapter.getHeaderViewTypeCount();
        }

        @Override
        public int getViewTypeForItem(int section, int position) {
            return adapter.getViewTypeForItem(section, position);
        }

        @Override
        public int getSectionId(int section) {
            return adapter.getSectionId(section);
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            if (convertView == null) {
                // A new row is built once: content from the base adapter, and a menu filled by
                // menuCreator, or left empty when no creator is set. That menu is then reused for
                // every row the layout is later recycled for.
                View contentView = adapter.getItemView(section, position, null, parent);
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                SwipeMenuView menuView = new SwipeMenuView(menu, null);
                menuView.setOnSwipeItemClickListener(this);
                layout = new SwipeMenuLayout(contentView, menuView, closeInterpolator, openInterpolator);
            } else {
                layout = (SwipeMenuLayout) convertView;
                // A recycled layout is shut first so it never shows the menu of the row it held
                // before.
                layout.closeMenu();
                // The return value is ignored, so the base adapter must bind its data into the
                // content view it is given rather than return a new one.
                adapter.getItemView(section, position, layout.getContentView(), parent);
            }
            // Section, position and the disable flag are set on both paths, because a recycled
            // layout may now stand for a different row.
            layout.getMenuView().setTag(section);
            layout.setPosition(position);
            layout.isDisable = section == disablePublicSection;
            return layout;
        }

        @Override
        public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
            SwipeMenuLayout layout = (SwipeMenuLayout) view.getParent();
            if (menuClickListener != null) {
                // The section comes from the tag set in getItemView, and the position from the
                // layout that holds this menu view.
                menuClickListener.onMenuItemClick((Integer) view.getTag(), layout.getPosition(), menu, index);
            }
            // The menu closes after every button click, even when no listener is set.
            layout.smoothCloseMenu();
        }
    }
}
