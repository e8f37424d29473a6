package gz.calrovia.weidong.ui.view.home.formhabit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import gz.calrovia.weidong.R;

/**
 * Sizes the children of a layout as a fraction of its own size: before measuring, a child whose
 * SizeInfo gives a width or height percent gets that share of the parent's inner size; after
 * layout the child's own width and height are put back.
 */
public class LayoutSizeHelper {

    private final ViewGroup host;

    public LayoutSizeHelper(ViewGroup host) {
        this.host = host;
    }

    /** Reads layout_widthPercent / layout_heightPercent; null when the child gives neither. */
    public static SizeInfo parseSizeInfo(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LayoutSizeHelper);
        SizeInfo info = null;
        float width = a.getFraction(R.styleable.LayoutSizeHelper_layout_widthPercent, 1, 1, -1f);
        float height = a.getFraction(R.styleable.LayoutSizeHelper_layout_heightPercent, 1, 1, -1f);
        if (width != -1f || height != -1f) {
            info = new SizeInfo();
            info.widthPercent = width;
            info.heightPercent = height;
        }
        a.recycle();
        return info;
    }

    /** Width and height may be left out of the XML when a percent gives them. */
    public static void fetchWidthAndHeight(ViewGroup.LayoutParams params, TypedArray array, int widthAttr, int heightAttr) {
        params.width = array.getLayoutDimension(widthAttr, 0);
        params.height = array.getLayoutDimension(heightAttr, 0);
    }

    public void adjustChildren(int widthMeasureSpec, int heightMeasureSpec) {
        int widthHint = View.MeasureSpec.getSize(widthMeasureSpec) - host.getPaddingLeft() - host.getPaddingRight();
        int heightHint = View.MeasureSpec.getSize(heightMeasureSpec) - host.getPaddingTop() - host.getPaddingBottom();
        for (int i = 0; i < host.getChildCount(); i++) {
            SizeInfo info = sizeInfoOf(host.getChildAt(i));
            if (info != null) {
                info.fillLayoutParams(host.getChildAt(i).getLayoutParams(), widthHint, heightHint);
            }
        }
    }

    /**
     * A child given a percent that was wrap_content and came out too small is measured again at
     * wrap_content; true when the host has to measure once more.
     */
    public boolean needsRemeasure() {
        boolean remeasure = false;
        for (int i = 0; i < host.getChildCount(); i++) {
            View child = host.getChildAt(i);
            SizeInfo info = sizeInfoOf(child);
            if (info == null) {
                continue;
            }
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (info.widthPercent >= 0 && info.preservedWidth == ViewGroup.LayoutParams.WRAP_CONTENT
                    && (child.getMeasuredWidthAndState() & View.MEASURED_STATE_TOO_SMALL) != 0) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                remeasure = true;
            }
            if (info.heightPercent >= 0 && info.preservedHeight == ViewGroup.LayoutParams.WRAP_CONTENT
                    && (child.getMeasuredHeightAndState() & View.MEASURED_STATE_TOO_SMALL) != 0) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                remeasure = true;
            }
        }
        return remeasure;
    }

    public void restoreOriginalParams() {
        for (int i = 0; i < host.getChildCount(); i++) {
            SizeInfo info = sizeInfoOf(host.getChildAt(i));
            if (info != null) {
                info.restoreLayoutParams(host.getChildAt(i).getLayoutParams());
            }
        }
    }

    private static SizeInfo sizeInfoOf(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        return params instanceof SizeLayoutParams ? ((SizeLayoutParams) params).getSizeInfo() : null;
    }

    public interface SizeLayoutParams {
        SizeInfo getSizeInfo();
    }

    /** Share of the parent's width / height, 0..1; -1 when not given. */
    public static class SizeInfo {
        public float widthPercent = -1f;
        public float heightPercent = -1f;
        int preservedWidth;
        int preservedHeight;
        private boolean filled;

        void fillLayoutParams(ViewGroup.LayoutParams params, int widthHint, int heightHint) {
            if (!filled) {
                preservedWidth = params.width;
                preservedHeight = params.height;
                filled = true;
            }
            if (widthPercent >= 0) {
                params.width = Math.round(widthHint * widthPercent);
            }
            if (heightPercent >= 0) {
                params.height = Math.round(heightHint * heightPercent);
            }
        }

        void restoreLayoutParams(ViewGroup.LayoutParams params) {
            if (filled) {
                params.width = preservedWidth;
                params.height = preservedHeight;
                filled = false;
            }
        }
    }
}
