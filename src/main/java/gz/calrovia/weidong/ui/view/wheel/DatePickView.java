/*
 * A RecyclerView-based wheel picker that centres the chosen row and reports the adapter position
 * sitting in the middle once scrolling settles. initAttrs reads styled attributes, picks the
 * LinearLayoutManager orientation and loads the highlight drawable. onMeasure pads the view so the
 * first child can sit exactly in the centre, and onDraw paints a highlight band and a text label
 * over the children. After a touch has begun, each idle scroll state asks getSelectPosition for
 * the centre row, calls the OnSelectListener when it changed, and smooth-scrolls onto that row to
 * snap it.
 */
package gz.calrovia.weidong.ui.view.wheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import gz.calrovia.weidong.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DatePickView extends RecyclerView {

    private static final String TAG = RecycleWheelView.class.getSimpleName();
    private OnSelectListener mOnSelectListener;
    private Paint textPaint;
    private LinearLayoutManager layoutManager;
    private Drawable selectedDrawable;

    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    private int lineThickness = 0;
    private ColorDrawable lineColorDrawable;
    private Drawable lineDrawable;
    /**
     * Starts as a colour resource id, not a colour; initAttrs resolves it with getColor as the
     * attribute default and replaces it with the resulting ARGB value.
     */
    private int lineColor = R.color.text_divide_color;
    private int lineOffset = 0;
    /**
     * Set by ACTION_DOWN; both notify methods return early while it is false, so idle events from
     * scrolls started in code before any touch report nothing.
     */
    private boolean touched = false;
    private int orientation = 0;
    /**
     * Starts at -1 so the first non-negative centre position always counts as a change and reaches
     * the listener.
     */
    private int lastSelectPosition = -1;

    public DatePickView(Context context) {
        this(context, null);
    }

    /**
     * Re-applied by onMeasure with scrollToPosition after the padding changes, because changing
     * the padding shifts the content.
     */
    private int selectedItem = 0;//默认选中第0条数据

    public DatePickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private boolean curve = false;
    private boolean isGradient = true;

    private int visibleItem = 3;

    public DatePickView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        initAttrs(attrs, defStyleAttrs);
    }

    private String label = "label";
    @GRAVITY
    private int labelGravity = 2;
    private boolean pendingScroll = false;
    private int labelTextSize = 16;

    @Retention(RetentionPolicy.SOURCE)
    public @interface GRAVITY {

    }

    /**
     * Rounds to the nearest pixel, e.g. 5dp at density 2.75 gives 13.75 + 0.5 = 14.25, truncated
     * to 14.
     */
    private int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    void initAttrs(AttributeSet attrs, int defStyleAttrs) {
        textPaint = new Paint();
        // The XML padding is saved before onMeasure replaces it, so the axis that is not centred
        // keeps its original value.
        paddingLeft = getPaddingLeft();
        paddingBottom = getPaddingBottom();
        paddingRight = getPaddingRight();
        paddingTop = getPaddingTop();
        // Lets rows draw inside the added padding, so the first and last items can scroll up to
        // the centre.
        setClipToPadding(false);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RecycleWheelView, defStyleAttrs, 0);
        // Attributes are read by index: index 4 becomes the line thickness (default 2px), 1 the
        // colour, 2 the drawable and 3 the offset.
        lineThickness = typedArray.getDimensionPixelSize(4, 2);
        lineColor = typedArray.getColor(1, getResources().getColor(lineColor));
        lineDrawable = typedArray.getDrawable(2);
        lineOffset = typedArray.getDimensionPixelSize(3, 0);

        // A ColorDrawable is built only when both colour and thickness are non-zero and no line
        // drawable was supplied.
        if (lineColor != 0 && lineThickness != 0 && lineDrawable == null) {
            lineColorDrawable = new ColorDrawable(lineColor);
        }

        // Value 0 gives a vertical list; any other value gives a horizontal one.
        orientation = typedArray.getInt(0, 0);

        layoutManager = new LinearLayoutManager(getContext());
        if (orientation == 0) {
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        } else {
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        setLayoutManager(layoutManager);

        selectedDrawable = getResources().getDrawable(R.drawable.bg_date_pick_selected_item);

        typedArray.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only ACTION_DOWN is recorded; every event still goes to RecyclerView so scrolling works
        // as usual.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            touched = true;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Acts only on IDLE, after drag, fling and snap are done; the snap scroll started by the
        // notify methods ends in another IDLE, but by then the position equals lastSelectPosition,
        // so the listener is not called twice.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            if (getLayoutManager() != null && getLayoutManager().canScrollHorizontally()) {
                notifySelectHorizontal();
            } else {
                notifySelectVertical();
            }
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            // Centres the first child: width 300 and child width 100 give (300 - 100) >> 1 = 100
            // on each side.
            int paddingH = (getWidth() - child.getWidth()) >> 1;
            int paddingV = (getHeight() - child.getHeight()) >> 1;

            if (getLayoutManager().canScrollHorizontally()) {
                // Padding is set only when it differs, because setPadding requests another layout
                // and would otherwise measure again without end.
                if (getPaddingLeft() != paddingH || getPaddingRight() != paddingH) {
                    setPadding(paddingH, paddingTop, paddingH, paddingBottom);
                    scrollToPosition(selectedItem);
                }
            } else {
                if (getPaddingTop() != paddingV || getPaddingBottom() != paddingV) {
                    setPadding(paddingLeft, paddingV, paddingRight, paddingV);
                    scrollToPosition(selectedItem);
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas c) {
        // super draws the children first, so the highlight band and the label are painted on top
        // of them.
        super.onDraw(c);
        drawSelectedItem(c);
        drawLabel(c);
    }


    /**
     * Draws only for a vertical list or when there is no layout manager.
     */
    private void drawLabel(Canvas canvas) {
        if (getLayoutManager() == null || !getLayoutManager().canScrollHorizontally()) {
            int x = 0;
            int height = 0, childWidth = 0;
            int y = height;
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                height = child.getHeight();
                childWidth = child.getWidth();
            }
            // Picks the label's x as a share of the width: with width 320, gravity 1 gives 40, 2
            // gives 200 and 3 gives 240; any other value leaves x at 0.
            switch (labelGravity) {
                case 1:
                    x = getWidth() / 8;
                    break;
                case 2:
                    x = getWidth() * 5 / 8;
                    break;
                case 3:
                    x = getWidth() * 6 / 8;
                    break;
            }
            textPaint.setColor(Color.RED);
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, labelTextSize, getContext().getResources().getDisplayMetrics()));
            // The shift binds more loosely than the minus, so height 600, childWidth 200 and text
            // size 42 give (400 >> 1) + 100 + 21 = 321.
            y = (int) ((getHeight() - childWidth >> 1) + (childWidth / 2) + textPaint.getTextSize() / 2);

            if (!label.equals("") && !label.equals("")) {
                if (label.equals("")) {
                    textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getContext().getResources().getDisplayMetrics()));
                    canvas.drawText(label, x - 60, y, textPaint);
                } else {
                    canvas.drawText(label, x, y, textPaint);
                }
            } else {
                x = getWidth() * 4 / 8;
                textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getContext().getResources().getDisplayMetrics()));
                canvas.drawText(label, x - 130, y, textPaint);
            }
            // When set, the unit is drawn 5dp from the left edge at 22sp, lowered by a third of
            // the label's glyph height measured with that 22sp paint.
            if (unit != null) {
                textPaint.setColor(getResources().getColor(R.color.main_blue));
                textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, getContext().getResources().getDisplayMetrics()));
                canvas.drawText(unit, dp2px(getContext(), 5), y + measureTextHeight(textPaint, label) / 3, textPaint);
            }

        }
    }

    /**
     * Returns the tight glyph bounds rather than the font's line height, so the result depends on
     * the letters, and an empty string gives 0.
     */
    public static int measureTextHeight(Paint paint, String text) {
        //文字所在区域
        Rect rect = new Rect();
        //测量内容及宽高
        paint.getTextBounds(text, 0, text.length(), rect);
        //返回高
        return rect.height();
    }

    /**
     * Paints the highlight across the full width, one first-child height tall and centred
     * vertically; with no children the band has zero height.
     */
    private void drawSelectedItem(Canvas c) {
        if (selectedDrawable == null) {
            return;
        }
        int height = 0;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            height = child.getHeight();
        }
        // Parsed as (getHeight() - height) >> 1: 600 and 120 give top 240, so the band spans 240
        // to 360.
        int top = getHeight() - height >> 1;
        selectedDrawable.setBounds(0, top, getWidth(), top + height);
        selectedDrawable.draw(c);
    }

    protected void notifySelectVertical() {
        if (!touched) {
            return;
        }
        touched = true;
        // The snap scroll runs even when the position is unchanged, so a drag that stops part-way
        // still settles on a whole row.
        int c = getSelectPosition();
        if (c != lastSelectPosition) {
            lastSelectPosition = c;
            if (mOnSelectListener != null) {
                getAdapter();
                mOnSelectListener.onItemSelected(lastSelectPosition);
            }
        }
        smoothScrollToPosition(c);
    }

    protected void notifySelectHorizontal() {
        if (!touched) {
            return;
        }
        touched = true;
        // Same flow as the vertical case; only getSelectPosition differs by orientation.
        int c = getSelectPosition();
        if (c != lastSelectPosition) {
            lastSelectPosition = c;
            if (mOnSelectListener != null) {
                mOnSelectListener.onItemSelected(lastSelectPosition);
            }
        }
        smoothScrollToPosition(c);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    public interface OnSelectListener {
        void onItemSelected(int selectedIndex);
    }

    public void setLineColor(@ColorInt int color) {
        if (lineColorDrawable != null) {
            lineColorDrawable.setColor(color);
        } else {
            lineColorDrawable = new ColorDrawable(color);
        }
        // Changing the colour triggers a new layout pass.
        requestLayout();
    }

    public void setLineThickness(int thickness) {
        lineThickness = thickness;
        requestLayout();
    }

    public void setLineDrawable(Drawable lineDrawable) {
        this.lineDrawable = lineDrawable;
        requestLayout();
    }

    public void setSelectedItem(int selectedItem) {
        // The listener gets the raw argument before it is clamped, so a negative value reaches it
        // unchanged, while the stored and scrolled value is raised to 0.
        if (mOnSelectListener != null) {
            mOnSelectListener.onItemSelected(selectedItem);

        }
        if (selectedItem <= 0) {
            selectedItem = 0;
        }
        this.selectedItem = selectedItem;
        // lastSelectPosition is not updated here; once touched is set, the IDLE after this scroll
        // compares the new centre against the last touch-driven value.
        smoothScrollToPosition(selectedItem);
    }

    public void setCurve(boolean curve) {
        this.curve = curve;
    }

    public void setIsGradient(boolean isGradient) {
        this.isGradient = isGradient;
    }

    public void setVisibleItem(int visibleItem) {
        int v = visibleItem;
        // Clamps to a usable count: -2 becomes 3, 15 becomes 11, and 5 stays 5.
        if (visibleItem <= 0) {
            v = 3;
        } else if (visibleItem >= 11) {
            v = 11;
        }
        this.visibleItem = v;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLabelTextSize(int labelTextSize) {
        this.labelTextSize = labelTextSize;
    }

    public void setLableTextColor(@ColorInt int color) {
        textPaint.setColor(color);
    }

    /**
     * Public and read directly by drawLabel, which skips the unit text while it is null.
     */
    public String unit;

    public int getSelectPosition() {
        // Needs a layout manager, which initAttrs always installs; the helper used follows the
        // list's scroll direction.
        return getLayoutManager().canScrollHorizontally() ? ViewUtils.getHorizontalCenterPosition(this) : ViewUtils.getVerticalCenterPosition(this);

    }

    public void setLabelGravity(@GRAVITY int labelGravity) {
        this.labelGravity = labelGravity;
    }
}
