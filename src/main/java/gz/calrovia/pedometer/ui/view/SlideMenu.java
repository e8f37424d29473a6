/*
 * Slides horizontally between a menu and a content panel. It needs exactly two children: the first
 * is laid out just left of the view's origin and the second fills the view. So scrollX 0 shows the
 * content (screen 1), and scrollX equal to minus the menu width shows the menu (screen 0). A touch
 * is intercepted once a horizontal move passes the touch slop, then dragged with scrollBy, and on
 * release snapped to a screen by fling speed or to the nearer screen. snapToScreen starts a
 * Scroller animation that computeScroll plays out frame by frame before committing targetScreen to
 * currentScreen.
 */
package gz.calrovia.pedometer.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class SlideMenu  extends ViewGroup {
    /**
     * Milliseconds of snap animation per pixel of travel.
     */
    private double durationFactor = 0.8D;

    private Scroller scroller;

    private VelocityTracker velocityTracker;

    private OnScrollOpenListener onScrollOpenListener;

    private OnScrollCloseListener onScrollCloseListener;

    private float lastTouchX;

    private float lastTouchY;

    public SlideMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.onScrollOpenListener = null;
        this.onScrollCloseListener = null;
        this.scroller = new Scroller(getContext());
        this.currentScreen = 1;
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Screen a running snap is heading to; -1 while no snap is pending, and computeScroll copies
     * it into currentScreen once the Scroller finishes.
     */
    private int targetScreen = -1;
    /**
     * 0 while idle, 1 while a horizontal drag or an unfinished animation owns the gesture; both
     * touch handlers read and reset it.
     */
    public int touchState = 0;
    /**
     * 0 when the menu is showing and 1 when the content is; the constructor starts it at 1.
     */
    private int currentScreen;

    /**
     * When true, both touch handlers consume every event without scrolling.
     */
    private boolean locked;

    private int touchSlop;

    /**
     * Set on each down and cleared by the first move past the slop, so the current child's long
     * press is cancelled only once per gesture.
     */
    private boolean pendingLongPress;

    /**
     * Paired with disableChildDrawingCache, which computeScroll calls when a snap ends and
     * onInterceptTouchEvent calls on up or cancel.
     */
    void enableChildDrawingCache() {
        int i = 0;
        int count = getChildCount();
        while (i < count)
        {
            getChildAt(i).setDrawingCacheEnabled(true);
            i++;
        }
    }

    /**
     * Animates to screen 0 (menu) or 1 (content). The index is clamped to the children, focus is
     * dropped from the child being left, and the Scroller is started; computeScroll then moves the
     * view and commits the screen. The close listener fires on every call, whichever screen is the
     * target.
     */
    protected void snapToScreen(int whichScreen)
    {
        if (onScrollCloseListener != null) {
            onScrollCloseListener.onScrollClosed(this);
        }
        enableChildDrawingCache();
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        boolean isChanged = whichScreen != currentScreen;
        targetScreen = whichScreen;
        View currentFoucs = getFocusedChild();
        if ((currentFoucs != null) && (isChanged) && (currentFoucs == getChildAt(currentScreen))) {
            currentFoucs.clearFocus();
        }

        // Screen 0 maps to minus the menu width and screen 1 maps to 0. With a 600 px menu at
        // scrollX 0, snapping to screen 0 gives a delta of -600 and a 480 ms animation.
        int newX = (whichScreen - 1) * getChildAt(0).getWidth();

        int delta = newX - getScrollX();

        int duration = (int)(Math.abs(delta) * this.durationFactor);

        scroller.startScroll(getScrollX(), 0, delta, 0, duration);
        invalidate();
    }

    /**
     * The content gets the parent's specs unchanged; the menu's width comes from its own layout
     * params against the parent's width spec, while its height follows the parent's spec.
     */
    public void measureMenuChildren(int widthMeasureSpec, int heightMeasureSpec)
    {
        View menuView = getChildAt(0);
        View contentView = getChildAt(1);
        contentView.measure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams menuParams = menuView.getLayoutParams();
        menuView.measure(getChildMeasureSpec(widthMeasureSpec, 0, menuParams.width), heightMeasureSpec);
    }

    void disableChildDrawingCache() {
        int i = 0;
        int count = getChildCount();
        while (i < count) {
            getChildAt(i).setDrawingCacheEnabled(false);
            i++;
        }
    }

    protected void snapToNearestScreen() {
        // At scrollX 0 the content already fills the view, so it only has to become the current
        // screen.
        if (getScrollX() == 0) {
            snapToScreen(1);
            return;
        }
        View i = getChildAt(0);
        int n = i.getWidth();
        // Switches screen at half the menu width. With a 600 px menu, scrollX -200 gives
        // (-200+600+300)/600 = 1, the content, and scrollX -400 gives 500/600 = 0, the menu.
        int m = (getScrollX() + n + n / 2) / n;
        snapToScreen(m);
        return;
    }

    @Override
    public void computeScroll() {
        // While the animation runs, each frame scrolls to its position; the first call after it
        // ends commits the target screen and releases the caches.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
        } else if (targetScreen != -1) {
            currentScreen = Math.max(0, Math.min(targetScreen, getChildCount() - 1));
            targetScreen = -1;
            disableChildDrawingCache();
        }
        return;
    }

    protected void dispatchDraw(Canvas canvas)
    {
        int saveCount = getScrollX();
        super.dispatchDraw(canvas);
        canvas.translate(saveCount, 0.0F);
    }

    public boolean dispatchUnhandledMove(View focused, int direction) {
        boolean isMove = true;
        // 17 and 66 are View.FOCUS_LEFT and View.FOCUS_RIGHT: focus moving past an edge snaps to
        // the neighbouring screen if there is one, otherwise the parent handles it.
        if (direction == 17) {
            if (getCurrentScreen() > 0) {
                snapToScreen(getCurrentScreen() - 1);
                isMove = true;
            } else {
                boolean presult = super.dispatchUnhandledMove(focused, direction);
                isMove = presult;
            }
        } else if (direction == 66) {
            if (getCurrentScreen() < getChildCount() - 1) {
                snapToScreen(getCurrentScreen() + 1);
                isMove = true;
            } else {
                boolean presult = super.dispatchUnhandledMove(focused, direction);
                isMove = presult;
            }
        } else
        {
            boolean presult = super.dispatchUnhandledMove(focused, direction);
            isMove = presult;
        }
        return isMove;
    }

    public int getCurrentScreen() {
        return this.currentScreen;
    }


    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each child becomes focusable and clickable, so it can hold focus and consume the touches
        // the menu does not intercept.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setFocusable(true);
            child.setClickable(true);
        }
        return;
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = true;
        // A locked menu takes every gesture away from its children.
        if (locked)
            return true;

        int action = event.getAction();

        // Once a drag is under way, moves go straight to onTouchEvent without the slop being
        // checked again.
        if((action == MotionEvent.ACTION_MOVE) &&
                (touchState != 0))
            return true;

        float x = event.getX();
        float y = event.getY();

        switch(action)
        {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                lastTouchY = y;

                pendingLongPress = true;

                // A touch that lands while a snap is still animating is claimed at once, so the
                // child never sees it.
                int xDiff = scroller.isFinished() ? 0 : 1;
                touchState = xDiff;
                break;
            case MotionEvent.ACTION_MOVE:
                boolean xMoved = (int)Math.abs(x-lastTouchX) > touchSlop;
                boolean yMoved = (int)Math.abs(y - lastTouchY) > touchSlop;

                if (((xMoved) || (yMoved))) {
                    // only a horizontal move starts scrolling the menu
                    if (xMoved) {
                        touchState = 1;
                        enableChildDrawingCache();
                    }
                    // A move past the slop on either axis cancels the long press of the child on
                    // the current screen.
                    if (pendingLongPress) {
                        pendingLongPress = false;
                        getChildAt(this.currentScreen).cancelLongPress();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                disableChildDrawingCache();
                touchState = 0;
                pendingLongPress = false;
                break;
        }
        // Returning false while idle leaves the events with the children.
        if (touchState == 0)
        {
            result = false;
        }
        return result;
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout expects exactly the menu and the content, in that order.
        if (getChildCount() != 2) {
            throw new IllegalStateException("The childCount of SlidingMenu must be 2");
        } else {
            View menuView = getChildAt(0);
            // The menu sits in negative x, left of the visible area, and is only revealed by
            // scrolling to a negative scrollX.
            menuView.layout(-menuView.getMeasuredWidth(), 0, 0, menuView.getMeasuredHeight());
            View contentView = getChildAt(1);
            contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureMenuChildren(widthMeasureSpec, heightMeasureSpec);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (locked)
            return true;
        // The tracker is obtained lazily and recycled only after a drag ends in ACTION_UP.
        if (velocityTracker == null)
        {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        int action = event.getAction();
        float x = event.getX();

        switch(action)
        {
            case MotionEvent.ACTION_DOWN:
                if(!scroller.isFinished())
                {
                    scroller.abortAnimation();
                }
                lastTouchX = x;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchState = 0;

                break;
            case MotionEvent.ACTION_UP:
                if (touchState == 1){
                    VelocityTracker tracker = velocityTracker;
                    // Velocity is in pixels per second. A rightward fling faster than 1000 opens
                    // the menu from the content, a leftward one closes it, and anything slower
                    // snaps to the nearer screen.
                    tracker.computeCurrentVelocity(1000);
                    int velocityX = (int) tracker.getXVelocity();

                    if (velocityX > 1000 && currentScreen == 1)
                    {
                        snapToScreen(0);
                    }else if (velocityX < -1000 && currentScreen == 0) {
                        snapToScreen(1);
                    }else {
                        snapToNearestScreen();
                    }
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                }
                touchState = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == 1)
                {
                    // delta is negative when the finger moves right, which scrolls toward the
                    // menu.
                    int delta = (int)(lastTouchX - x);
                    lastTouchX = x;
                    if (delta < 0) {
                        // A step that would pass the menu's left edge is dropped whole rather than
                        // clamped, so scrollX never goes below minus the menu width.
                        if(getScrollX() + delta < -getChildAt(0).getWidth())
                        {
                        }else {
                            scrollBy(delta, 0);
                        }
                    }else if (delta > 0) {
                        // m is how far the content's right edge extends past the view's right
                        // edge. With content as wide as the view it equals -scrollX, so leftward
                        // moves stop at scrollX 0.
                        int m = getChildAt(getChildCount() - 1).getRight() - getScrollX() - getWidth();
                        if (m > 0) {
                            scrollBy(Math.min(m, delta), 0);
                        }
                    }
                }
            }
        return true;
    }

    /**
     * Posts an invalidate on every scroll, so each Scroller step driven by computeScroll is
     * redrawn.
     */
    public void scrollTo(int i, int j)
    {
        super.scrollTo(i, j);
        postInvalidate();
    }


    public void setOnScrollOpenListener(OnScrollOpenListener listener) {
        this.onScrollOpenListener = listener;
    }

    public void setOnScrollCloseListener(OnScrollCloseListener listener) {
        this.onScrollCloseListener = listener;
    }

    /**
     * Called at the start of every snapToScreen.
     */
    public static interface OnScrollCloseListener {
        abstract void onScrollClosed(SlideMenu slideMenu);
    }

    public static interface OnScrollOpenListener {
    }
}
