/*
 * Lays children out left to right in rows and starts a new row when the next child would pass the
 * container's width. Margins and a layout mode come from XML attributes. In the default mode
 * onMeasure forces each child to a quarter of the container width and adds one height per four
 * children. In any other mode it measures children at their natural size and counts rows with the
 * same wrap rule that onLayout applies. onLayout uses only measured sizes, so both modes share one
 * placement pass.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import gz.calrovia.weidong.R;

public class MultipleLinearLayout extends ViewGroup{

    /**
     * Fallbacks for the XML attributes; they keep Java's default of 0, except defaultSpan.
     */
    private static int defaultTopMargin;
    private static int defaultBottomMargin;
    private static int defaultLeftMargin;
    private static int defaultRightMargin;
    private static int defaultLayoutMode;
    private static int defaultSpan = 1;

    private int topMargin;
    private int bottomMargin;
    private int leftMargin;
    private int rightMargin;

    /** 容器宽度 */
    private int containerWidth;

    /**
     * Compared with defaultLayoutMode (0) to choose quarter-width measuring; a view built without
     * attributes stays in that mode.
     */
    private int layoutMode;

    public MultipleLinearLayout(Context context) {
        this(context, null);
    }

    public MultipleLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        // 父控件传进来的宽度
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // The measured width is always the size in the width spec, whatever the spec's mode.
        containerWidth = widthSize;
        int childCount = getChildCount();

        if (childCount == 0) {
            // 如果没有子View,使用父控件给定的高度
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            if (layoutMode == defaultLayoutMode) {
                for (int i = 0; i < childCount; i++) {
                    View childView = getChildAt(i);
                    // Each child is measured at exactly a quarter of the container, 270px of 1080,
                    // and the parent's height spec is passed through unchanged.
                    int childWidthSize = containerWidth / 4;
                    int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
                    childView.measure(childWidthMeasureSpec, heightMeasureSpec);
                    // onLayout puts four quarter-width children in a row; each row adds its first child's height.
                    if (i % 4 == 0)
                        height += childView.getMeasuredHeight();
                }
            } else {
                // Mirrors the wrap test in onLayout, with the running row width including each
                // child's left and right margins. Example: a 300px container, 10px side margins
                // and 100px children; the first two fill 240px, and the third would need 360, so
                // it starts a second row.
                int widthOfChildList = 0;
                for (int i = 0; i < childCount; i++) {
                    View childView = getChildAt(i);
                    // Natural size, ignoring the container's limits.
                    childView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    // The first child opens the first row and then also passes the fit test below,
                    // so its height is counted again only if the child alone is wider than the
                    // container.
                    if (i == 0)
                        height = childView.getMeasuredHeight() + topMargin + bottomMargin;
                    if (leftMargin + widthOfChildList + rightMargin + childView.getMeasuredWidth() > containerWidth) {
                        widthOfChildList = leftMargin + rightMargin + childView.getMeasuredWidth();
                        height += childView.getMeasuredHeight() + topMargin + bottomMargin;
                    } else{
                        widthOfChildList += leftMargin + rightMargin + childView.getMeasuredWidth();
                    }
                }

            }
        }
        setMeasuredDimension(containerWidth, height);
    }

    /**
     * 给子控件定位
     *
     * @param l 上下左右的参数，相对于父控件自身的左上角为原点
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // lineOffset is the x where the next child in the current row starts and heightOffset is
        // the top of the current row, both measured from this view's own top-left.
        int lineOffset = 0;
        int heightOffset = 0;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            int childMeasuredWidth = childView.getMeasuredWidth();

            int offset = lineOffset + leftMargin + rightMargin;
            // Wraps when the child plus both margins would pass the width; the new row's top moves
            // down by this child's height and margins, not by the tallest child of the row above.
            if (childMeasuredWidth + offset > r - l) {
                lineOffset = 0;
                heightOffset = heightOffset + topMargin + childView.getMeasuredHeight() + bottomMargin;
            }
            int layoutRight = lineOffset + leftMargin + childMeasuredWidth;
            int layoutBottom = heightOffset + topMargin + childView.getMeasuredHeight();
            childView.layout(lineOffset + leftMargin, heightOffset + topMargin, layoutRight, layoutBottom);
            lineOffset = layoutRight + rightMargin;
        }
    }

    /**
     * Without attributes, every margin and the mode stay 0.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        // 获取控件属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultipleLinearLayout);
        // Each value is read by a fixed index into the styleable array and falls back to the
        // static defaults, which are all 0.
        topMargin = typedArray.getDimensionPixelOffset(3, defaultTopMargin);
        bottomMargin = typedArray.getDimensionPixelOffset(0, defaultBottomMargin);
        leftMargin = typedArray.getDimensionPixelOffset(1, defaultLeftMargin);
        rightMargin = typedArray.getDimensionPixelOffset(2, defaultRightMargin);
        layoutMode = typedArray.getInt(4, defaultLayoutMode);
        // recycle hands the TypedArray back for reuse, so it must not be read after this.
        typedArray.recycle();
    }
}
