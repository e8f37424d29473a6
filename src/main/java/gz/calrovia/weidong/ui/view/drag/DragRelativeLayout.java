/*
 * Lets any child smaller than the layout in either dimension be dragged with a ViewDragHelper: the
 * layout hands its touch events to the helper, and the helper's callback decides which child is
 * captured, clamps its position inside the layout's bounds and reports start, move and release to
 * the DragListener. When canDrag is false a child can still be captured and released, and the
 * listener is still called, but the clamps pin it to its current position.
 */
package gz.calrovia.weidong.ui.view.drag;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose smaller children (not the full-size background) can be dragged inside it;
 * the listener hears the start, each move and the end of a drag.
 */
public class DragRelativeLayout extends RelativeLayout {

    public interface DragListener {
        void onDragStart(View parent, View dragView);

        void onDragMoved(View selectedView, View draggedView, int dx, int dy, int left, int top);

        void onDragFinished(View selectedView, View draggedView, boolean draggable, int left, int top);
    }

    private final ViewDragHelper dragHelper;
    private DragListener dragListener;
    private boolean canDrag = true;

    public DragRelativeLayout(Context context) {
        this(context, null);
    }

    public DragRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // A child filling the layout in both dimensions, such as a match_parent
                // background, is never captured; a 300x200 child in a 1080x1920 layout is.
                return child.getWidth() < getWidth() || child.getHeight() < getHeight();
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                if (dragListener != null) dragListener.onDragStart(DragRelativeLayout.this, capturedChild);
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                if (!canDrag) return child.getLeft();
                // Keeps the child fully inside: with layout width 1080 and child width 300, a
                // requested left of -20 becomes 0 and one of 900 becomes 780.
                return Math.max(0, Math.min(left, getWidth() - child.getWidth()));
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                if (!canDrag) return child.getTop();
                return Math.max(0, Math.min(top, getHeight() - child.getHeight()));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A non-zero range lets the helper start a drag over a child that handles its own
                // touches, such as a clickable one.
                return getWidth() - child.getWidth();
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return getHeight() - child.getHeight();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                if (dragListener != null) dragListener.onDragMoved(changedView, changedView, dx, dy, left, top);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                if (dragListener != null) {
                    dragListener.onDragFinished(releasedChild, releasedChild, canDrag, releasedChild.getLeft(), releasedChild.getTop());
                }
            }
        });
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /** Locked share templates keep their views in place. */
    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the move and up events coming to this layout after a down that no
        // child claimed, so the helper sees the whole gesture.
        return true;
    }
}
