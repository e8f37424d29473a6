package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Guide overlay shown once over a screen: it covers the window in the background colour except a
 * rounded rectangle around the target view (grown by the padding), and puts the custom guide view
 * below the target, moved by the offset. A tap anywhere goes to the dismiss listener (without one
 * the overlay hides itself).
 */
public class GuideView extends RelativeLayout {

    public enum Direction {
        BOTTOM
    }

    public enum MyShape {
        RECTANGULAR
    }

    public interface OnGuideDismissListener {
        void onDismiss();
    }

    private View targetView;
    private View customGuideView;
    private int radius;
    private int padding;
    private int offsetX;
    private int offsetY;
    private int bgColor;
    private OnGuideDismissListener onGuideDismissListener;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF hole = new RectF();

    private GuideView(Context context) {
        super(context);
        setWillNotDraw(false);
        // The hole is cleared out of the dimmed layer, which needs a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGuideDismissListener != null) {
                    onGuideDismissListener.onDismiss();
                } else {
                    hide();
                }
            }
        });
    }

    /** Adds the overlay to the target's window once the target is laid out. */
    public void show() {
        if (targetView == null || getParent() != null) {
            return;
        }
        targetView.post(new Runnable() {
            @Override
            public void run() {
                if (targetView == null || getParent() != null) {
                    return;
                }
                int[] location = new int[2];
                targetView.getLocationInWindow(location);
                hole.set(location[0] - padding, location[1] - padding,
                        location[0] + targetView.getWidth() + padding, location[1] + targetView.getHeight() + padding);
                if (customGuideView != null && customGuideView.getParent() == null) {
                    LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = location[0] + offsetX;
                    params.topMargin = (int) hole.bottom + offsetY;
                    addView(customGuideView, params);
                }
                ((ViewGroup) targetView.getRootView()).addView(GuideView.this,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    public void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /** Hides the overlay and lets go of the target and the listener. */
    public void release() {
        hide();
        targetView = null;
        onGuideDismissListener = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(bgColor);
        canvas.drawRoundRect(hole, radius, radius, clearPaint);
        super.onDraw(canvas);
    }

    public static class GuideViewBuilder {
        private final GuideView guideView;

        private GuideViewBuilder(Context context) {
            guideView = new GuideView(context);
        }

        public static GuideViewBuilder newInstance(Context context) {
            return new GuideViewBuilder(context);
        }

        public GuideViewBuilder setTargetView(View target) {
            guideView.targetView = target;
            return this;
        }

        public GuideViewBuilder setCustomGuideView(View view) {
            guideView.customGuideView = view;
            return this;
        }

        /** The guide view goes below the target. */
        public GuideViewBuilder setDirection(Direction direction) {
            return this;
        }

        /** The hole is a rectangle, rounded by the radius. */
        public GuideViewBuilder setShape(MyShape shape) {
            return this;
        }

        public GuideViewBuilder setRadius(int radius) {
            guideView.radius = radius;
            return this;
        }

        public GuideViewBuilder setBgColor(int color) {
            guideView.bgColor = color;
            return this;
        }

        public GuideViewBuilder setPadding(int padding) {
            guideView.padding = padding;
            return this;
        }

        public GuideViewBuilder setOffset(int x, int y) {
            guideView.offsetX = x;
            guideView.offsetY = y;
            return this;
        }

        public GuideViewBuilder setOnGuideDismissListener(OnGuideDismissListener listener) {
            guideView.onGuideDismissListener = listener;
            return this;
        }

        public GuideView build() {
            return guideView;
        }
    }
}
