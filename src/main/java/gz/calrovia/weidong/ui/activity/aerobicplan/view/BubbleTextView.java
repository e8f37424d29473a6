package gz.calrovia.weidong.ui.activity.aerobicplan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.widget.TextView;

/**
 * Text in a speech bubble (a BubbleDrawable of the view's size drawn under the text): the bubble
 * colour, corner radius and the arrow (side, size, centred or not) are set before the view is
 * laid out. The arrow's height is added to the padding on its side so the text stays inside.
 */
public class BubbleTextView extends TextView {

    private BubbleDrawable bubbleDrawable;
    private int bubbleColor = BubbleDrawable.Builder.defaultColor;
    private float mAngle = BubbleDrawable.Builder.defaultCornerRadius;
    private float mArrowWidth = BubbleDrawable.Builder.defaultArrowWidth;
    private float mArrowHeight = BubbleDrawable.Builder.defaultArrowHeight;
    private BubbleDrawable.ArrowLocation mArrowLocation = BubbleDrawable.ArrowLocation.getDefault();
    private boolean mArrowCenter;
    // Arrow padding added by the last setPadding call; left without initialisers so the values
    // recorded during the super constructor are kept.
    private int mAddedLeft, mAddedTop, mAddedRight, mAddedBottom;

    public BubbleTextView(Context context) {
        super(context);
    }

    public void setBubbleColor(int bubbleColor) {
        this.bubbleColor = bubbleColor;
    }

    /** Corner radius in px. */
    public void setmAngle(float angle) {
        this.mAngle = angle;
    }

    public void setmArrowLocation(BubbleDrawable.ArrowLocation arrowLocation) {
        this.mArrowLocation = arrowLocation;
        updateArrowPadding();
    }

    public void setmArrowCenter(boolean arrowCenter) {
        this.mArrowCenter = arrowCenter;
    }

    public void setmArrowHeight(float arrowHeight) {
        this.mArrowHeight = arrowHeight;
        updateArrowPadding();
    }

    private void updateArrowPadding() {
        setPadding(getPaddingLeft() - mAddedLeft, getPaddingTop() - mAddedTop,
                getPaddingRight() - mAddedRight, getPaddingBottom() - mAddedBottom);
    }

    public void setmArrowWidth(float arrowWidth) {
        this.mArrowWidth = arrowWidth;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // TextView's own constructor sets its padding before the fields here are initialised.
        BubbleDrawable.ArrowLocation location = mArrowLocation == null ? BubbleDrawable.ArrowLocation.getDefault() : mArrowLocation;
        int rawLeft = left, rawTop = top, rawRight = right, rawBottom = bottom;
        switch (location) {
            case LEFT:
                left += mArrowHeight;
                break;
            case RIGHT:
                right += mArrowHeight;
                break;
            case TOP:
                top += mArrowHeight;
                break;
            case BOTTOM:
                bottom += mArrowHeight;
                break;
        }
        mAddedLeft = left - rawLeft;
        mAddedTop = top - rawTop;
        mAddedRight = right - rawRight;
        mAddedBottom = bottom - rawBottom;
        super.setPadding(left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bubbleDrawable = new BubbleDrawable.Builder()
                .setBounds(new RectF(0, 0, w, h))
                .setCornerRadius(mAngle)
                .setArrowWidth(mArrowWidth)
                .setArrowHeight(mArrowHeight)
                .setArrowLocation(mArrowLocation)
                .setCenterArrow(mArrowCenter)
                .setColor(bubbleColor)
                .build();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bubbleDrawable != null) {
            bubbleDrawable.draw(canvas);
        }
        super.onDraw(canvas);
    }
}
