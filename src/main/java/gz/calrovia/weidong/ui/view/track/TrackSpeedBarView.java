/*
 * A horizontal bar holding one TextView whose width grows with a time value: setUseTimeMillisecond
 * clamps the time, and onMeasure turns it through GradientColorUtils into a fraction that sets the
 * width between 60 dp and the screen width less 150 dp. The background colour is drawn by onDraw
 * as a rounded rectangle instead of as the normal background, and setValid switches the bar to a
 * grey, maximum-time state.
 */
package gz.calrovia.weidong.ui.view.track;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.common.utils.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.utils.GradientColorUtils;

/**
 * 赛道速度
 */
public class TrackSpeedBarView extends LinearLayout {

    private Context context;

    private TextView textView;

    private int minWidth = 0;
    private int maxWidth = 0;

    private int backgroundColor;
    private int cornerRadius;

    private long useTimeMillis;

    private boolean valid = true;

    public TrackSpeedBarView(Context context) {
        super(context);
        init(context);
    }

    public TrackSpeedBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TrackSpeedBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        setPadding(DisplayUtils.dpToPx(5.0f), 0, DisplayUtils.dpToPx(5.0f), 0);
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        textView = new TextView(this.context);

        int currentColor = getResources().getColor(R.color.black);
        textView.setTextColor(currentColor);
        textView.setTextSize(23);
        textView.setTypeface(CalroviaApplication.getDinCondMediumTypeface());

        addView(textView);

        this.minWidth = DisplayUtils.dpToPx(60.0f);

        this.maxWidth = DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dpToPx(150.0f);

        this.cornerRadius = DisplayUtils.dpToPx(1.0f);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The fraction is capped at 1 so it cannot push past maxWidth; with minWidth 180 px,
        // maxWidth 900 px and rate 0.5 the width is 180 + 720 * 0.5 = 540.
        float rate = GradientColorUtils.getProgressFraction(useTimeMillis);
        if (rate > 1) {

            rate = 1;
        }

        int width = (int) (minWidth + (maxWidth - minWidth) * rate);

        // The computed width is forced as an exact spec, replacing whatever the parent offered.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);

    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        if (backgroundColor != 0) {

            RectF bottomRect = new RectF(0, 0, getWidth(), getHeight());

            Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setColor(backgroundColor);
            // Drawn in onDraw, the rectangle sits under the TextView, which is drawn afterwards
            // with the children.
            canvas.drawRoundRect(bottomRect, cornerRadius, cornerRadius, mPaint);
        }
    }

    @Override
    public void setBackgroundColor(int color) {

        backgroundColor = color;
        // The real background becomes transparent so only the rounded rectangle shows the colour.
        super.setBackgroundColor(0);
    }

    public void setUseTimeMillisecond(long ms) {
        // An invalid bar takes the top of the range; valid must be set before this call because it
        // is read here.
        if (!valid)
            ms = 720000L;

        // clamp to [210000, 720000]
        useTimeMillis = Math.min(ms, 720000L);
        // Clamping keeps the time within 210000 to 720000 ms, so 100000 becomes 210000; the new
        // width appears at the next measure, as nothing here requests layout.
        useTimeMillis = Math.max(useTimeMillis, 210000L);
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setText(String text) {

        textView.setText(text);

        if (!valid) {

            // The style is applied after the grey colour and 16 sp size, so any text colour or
            // size it defines replaces them.
            textView.setTextColor(Color.parseColor("#9B9B9B"));
            textView.setTextSize(16);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                textView.setTextAppearance(R.style.text_apprarance_medium);
            } else {

                textView.setTextAppearance(getContext(), R.style.text_apprarance_medium);
            }
        }
    }
}
