/*
 * The on/off state lives in checked. A click calls setCheck with the opposite value, which
 * repaints, and then tells the listener. onMeasure asks for 51x31 dp unless the parent fixes the
 * size. onDraw paints a fully rounded track and a white knob at the left or right end.
 */
package gz.calrovia.weidong.ui.view.device;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track with a knob that slides to the right when on. A tap turns it
 * over and tells the OnChangedListener.
 */
public class SlipButton extends View implements View.OnClickListener {

    public interface OnChangedListener {
        void OnChanged(boolean checkState);
    }

    private static final int ON_COLOR = Color.parseColor("#4CD964");
    private static final int OFF_COLOR = Color.parseColor("#E5E5E5");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private OnChangedListener listener;

    public SlipButton(Context context) {
        this(context, null);
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is its own click handler. Setting another OnClickListener would stop the
        // toggling.
        setOnClickListener(this);
    }

    /**
     * setCheck does not call the listener, so setting the state from code is silent.
     */
    public void setCheck(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        setCheck(!checked);
        if (listener != null) {
            // The listener receives the new state, after the repaint was requested.
            listener.OnChanged(checked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the default unless the spec is exact or smaller. For example, at
        // density 2 the default is 102x62 px.
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec),
                resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        // A radius of half the height makes both ends of the track full semicircles.
        float radius = height / 2;
        track.set(0, 0, getWidth(), height);
        paint.setColor(checked ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The knob's centre sits one radius in from the left end when off and from the right end
        // when on.
        float cx = checked ? getWidth() - radius : radius;
        // The knob is 2 px smaller than the track radius, so a thin ring of track colour shows
        // around it.
        canvas.drawCircle(cx, radius, radius - 2, paint);
    }
}
