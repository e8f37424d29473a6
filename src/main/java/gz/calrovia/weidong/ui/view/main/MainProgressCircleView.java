/*
 * Draws a step gauge as a 260-degree arc that opens at the bottom. A faint base track is drawn
 * first, then a white progress arc covering progress (0 to 1) of the sweep, each with small
 * half-disc caps at its ends. Step count, target, distance and calories arrive through updateData,
 * setProgressData or setEquivalentStep, which set progress to nowNum / targetNum capped at 1. The
 * values then either animate through ObjectAnimators that call the @Keep setters by property name,
 * or are applied at once. Those setters copy the numbers into the MainUpLinearLayout given to
 * setUPRelativeLayout, and onLayout must run before drawing because it sets the centre and
 * rectangles.
 */
package gz.calrovia.weidong.ui.view.main;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Keep;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.calrovia.common.StringUtil;
import com.calrovia.component.devicemanager.manager.TodayStepCounter;
import com.umeng.analytics.MobclickAgent;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.utils.UnitUtil;
import gz.calrovia.weidong.utils.DisplayUtils;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * 主页圆环
 */

public class MainProgressCircleView extends View {

    /**
     * Android measures angles clockwise from 3 o'clock, so the arc runs from 140 through 400 (that
     * is, 40) degrees, leaving a 100-degree gap centred on the bottom.
     */
    private final int sweepAngle = 260;

    private final int startAngle = 140;

    private Paint basePaint;

    private Paint progressPaint;

    private Paint outCirclePaint;

    private Paint shadowPaint;

    /**
     * Half of circleSize in pixels; set in loadBitmaps so it is valid before the first layout, and
     * set again in onLayout.
     */
    public int radius;

    private int baseColor = Color.WHITE;

    private int progressColor = Color.WHITE;

    /**
     * Diameter of the ring in dp; readAttributes turns it into pixels, and a styled attribute can
     * override it.
     */
    private int circleSize = 172;

    private float progress;

    private RectF outerRect;

    private RectF innerRect;

    private RectF shadowRect;

    /**
     * Half the view's width and height, computed in onLayout; padding is not taken into account.
     */
    public int centerX;

    public int centerY;

    private Bitmap walkBitmap, lightSpotBitmap;

    private int white50Color;

    private int walkWidth, walkHeight;

    private Paint nowNumPaint, targetPaint;

    private TextPaint kilometrePaint, unitPaint;

    private int nowNumTextSize = 40;

    private int targetTextSize = 14;

    private int kilometreTextSize = 20;

    private int unitTextSize = 30;

    private float nowNum, targetNum, kilometre, kcal;

    private Resources resources;

    /**
     * Start values for animateToValues, copied from the current fields just before new data
     * overwrites them.
     */
    private float lastProgress, lastTargetNum, lastNowNum, lastKilometre, lastKcal;//用于动画

    private int lastStep;

    private float nowNumY;

    private int step;

    private ObjectAnimator progressAnimator, nowNumAnimator, targetNumAnimator, kilometreAnimator, kcalAnimator, stepAnimator;

    private TextView nowNumView;

    private int textGap;

    private MainUpLinearLayout upLayout;

    private Context context;

    private final int paintFlags = Paint.ANTI_ALIAS_FLAG;

    public MainProgressCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        resources = this.context.getResources();
        readAttributes(attrs);
        initPaints();
        loadBitmaps();
    }

    /**
     * 初始化自定义属性
     *
     * @param attrs
     */
    private void readAttributes(AttributeSet attrs) {
        // The defaults are turned into pixels here so they act as pixel fallbacks for the styled
        // attributes read below.
        circleSize = DisplayUtils.dp2px(context, circleSize);
        nowNumTextSize = DisplayUtils.sp2px(context, nowNumTextSize);
        targetTextSize = DisplayUtils.sp2px(context, targetTextSize);
        unitTextSize = DisplayUtils.dp2px(context, unitTextSize);
        textGap = DisplayUtils.dp2px(context, 17);

        // Attributes are read by position in the R.styleable.MainProgressCircleView array, so each
        // index must match that array's order; the TypedArray is recycled once all reads are done.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MainProgressCircleView);
        baseColor = a.getColor(2, baseColor);
        progressColor = a.getColor(5, progressColor);
        circleSize = a.getDimensionPixelOffset(1, circleSize);
        nowNumTextSize = a.getDimensionPixelSize(0, nowNumTextSize);
        targetTextSize = a.getDimensionPixelSize(6, targetTextSize);
        kilometreTextSize = a.getDimensionPixelSize(4, kilometreTextSize);
        unitTextSize = a.getDimensionPixelSize(7, unitTextSize);
        a.recycle();
    }

    /**
     * Stroke widths in dp; initPaints turns them into pixels, and onLayout uses them to size the
     * end caps.
     */
    private int baseStrokeWidth = 5;

    private int progressStrokeWidth = 6;

    /**
     * 初始化画笔
     */
    private void initPaints() {

        white50Color = ContextCompat.getColor(getContext(), R.color.white_50);
        outerRect = new RectF();
        innerRect = new RectF();
        shadowRect = new RectF();
        // The conversion overwrites the dp value in place, so it holds only because the
        // constructor calls initPaints once.
        progressStrokeWidth = DisplayUtils.dp2px(context, progressStrokeWidth);
        baseStrokeWidth = DisplayUtils.dp2px(context, baseStrokeWidth);

        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setAlpha((int) (0.12f * 255));
        basePaint.setStrokeWidth(baseStrokeWidth);
        basePaint.setColor(ContextCompat.getColor(getContext(), R.color.black_10));


        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(progressStrokeWidth);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(ContextCompat.getColor(getContext(), R.color.black_10));


        outCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outCirclePaint.setAntiAlias(true);
        outCirclePaint.setStyle(Paint.Style.FILL);
        outCirclePaint.setColor(Color.WHITE);

        nowNumPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        nowNumPaint.setAntiAlias(true);
        nowNumPaint.setColor(Color.WHITE);
        nowNumPaint.setTextSize(nowNumTextSize);

        targetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        targetPaint.setAntiAlias(true);
        targetPaint.setColor(Color.WHITE);
        targetPaint.setTextSize(targetTextSize);

        kilometrePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        kilometrePaint.setTextAlign(Paint.Align.CENTER);
        kilometrePaint.setAntiAlias(true);
        kilometrePaint.setColor(Color.WHITE);
        kilometrePaint.setTextSize(kilometreTextSize);

        unitPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        unitPaint.setTextAlign(Paint.Align.CENTER);
        unitPaint.setAntiAlias(true);
        unitPaint.setColor(context.getResources().getColor(R.color.main_white_50));
        unitPaint.setTextSize(targetTextSize);

        // Starts as an empty TextView so drawTexts can read a height; setNowNum replaces it with
        // the real label.
        nowNumView = new TextView(getContext());

        // A software layer lets the shadow layer set in setShadowColor render on non-text drawing
        // under hardware acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, progressPaint);
    }

    public void setShadowColor(int shadowColor) {
        // Zero (fully transparent) leaves any existing shadow in place; any other colour becomes a
        // 12 px glow with no offset around the progress arc.
        if (shadowColor == 0) return;
        progressPaint.setShadowLayer(12F, 0.0F, 0.0F, shadowColor);
        invalidate();
    }

    /**
     * 初始化图片
     */
    private void loadBitmaps() {
        radius = circleSize >> 1;

        // The casts require both resources to be plain bitmaps; any other drawable type throws
        // ClassCastException here.
        BitmapDrawable walkBd = (BitmapDrawable) resources.getDrawable(R.mipmap.main_walk);
        walkBitmap = walkBd.getBitmap();
        walkWidth = walkBitmap.getWidth();
        walkHeight = walkBitmap.getHeight();

        BitmapDrawable lightSpotBd = (BitmapDrawable) resources.getDrawable(R.mipmap.main_lightspot);
        lightSpotBitmap = lightSpotBd.getBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawForeground(canvas);
        drawBase(canvas);
    }

    /**
     * The track is drawn first, so the progress arc and its caps paint over it.
     */
    private void drawBase(Canvas canvas) {

        canvas.drawArc(outerRect, startAngle, sweepAngle, false, basePaint);

        canvas.save();
        // Moves the origin to the top point of the circle, so the centre is at (0, radius) and
        // rotating about that point moves the origin along the ring.
        canvas.translate(centerX, centerY - radius);

        // Rotating the top point by 130 degrees lands on 40 degrees, the end of the sweep; the
        // right half-disc there forms the track's rounded end.
        canvas.rotate(startAngle - 10, 0, radius);
        canvas.drawArc(shadowRect, 270, 180, true, shadowPaint);

        // A further 100 degrees brings the total to 230 and the point to 140 degrees, the start of
        // the sweep, where the left half-disc caps the track.
        canvas.rotate(100, 0, radius);
        canvas.drawArc(shadowRect, 90, 180, true, shadowPaint);

        canvas.restore();

        drawProgress(canvas);
    }

    private void drawProgress(Canvas canvas) {

        // At zero progress nothing is drawn, not even the caps, so only the track shows.
        if (progress > 0) {
            progressPaint.setColor(getOutCircleColor());
            outCirclePaint.setColor(getOutCircleColor());
            canvas.drawArc(outerRect, startAngle, sweepAngle * progress, false, progressPaint);

            canvas.save();
            canvas.translate(centerX, centerY - radius);
            // 230.1 degrees puts the start cap at 140.1 degrees, a tenth of a degree inside the
            // arc's first end.
            canvas.rotate(startAngle + 90.1f, 0, radius);
            canvas.drawArc(innerRect, 90, 180, true, outCirclePaint);

            // The end cap sits at 139.9 + 260 * progress degrees; for example, progress 0.5 sweeps
            // 130 degrees and puts the cap at 269.9, just short of the top.
            canvas.rotate(sweepAngle * progress - 0.2f, 0, radius);
            canvas.drawArc(innerRect, 270, 180, true, outCirclePaint);
            canvas.restore();
        }
    }

    private void drawForeground(Canvas canvas) {
        return;
    }

    private int getOutCircleColor() {
        return Color.WHITE;
    }

    /**
     * Puts the bitmap centred on the top point of the circle, rotated about the centre by
     * sweepAngle * progress.
     */
    private void drawLightSpot(Canvas canvas) {
        canvas.save();
        canvas.translate(centerX, centerY - radius);
        canvas.rotate(sweepAngle * progress, 0, radius);
        canvas.drawBitmap(lightSpotBitmap, -(lightSpotBitmap.getWidth() >> 1), -(lightSpotBitmap.getHeight() >> 1), outCirclePaint);
        canvas.restore();
    }

    /**
     * 绘制走路的icon
     */
    private void drawWalkIcon(Canvas canvas) {
        // The icon is drawn at its native size, centred on centerX and vertically at paddingTop +
        // 1.5 * unitTextSize.
        Rect fromRect = new Rect(0, 0, walkWidth, walkHeight);
        Rect toRect = new Rect(centerX - (walkWidth >> 1), (int) (getPaddingTop() + unitTextSize * 1.5 - (walkHeight >> 1)),
                centerX + (walkWidth >> 1), (int) (getPaddingTop() + unitTextSize * 1.5 + (walkHeight >> 1)));
        canvas.drawBitmap(walkBitmap, fromRect, toRect, targetPaint);
    }

    private void drawTexts(Canvas canvas) {
        String nowNumStr = "" + (int) nowNum;
        Paint.FontMetrics fm = nowNumPaint.getFontMetrics();
        float descend = fm.bottom;
        float top = fm.top;
        float bottom = fm.bottom;


        if (nowNumView != null) {
            nowNumView.setText(nowNumStr);
        }


        // Hours 7 to 17 inclusive use the day shadow colour, and all other hours the night one;
        // the blur is 6 dp capped at 25 px.
        int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int offsetY = DisplayUtils.dp2px(getContext(), 2);
        int blurRadius = Math.min(25, DisplayUtils.dp2px(getContext(), 6));
        if (h > 6 && h < 18) {
            targetPaint.setShadowLayer(blurRadius, 0, offsetY, resources.getColor(R.color.main_day_text_shadow));
        } else {
            targetPaint.setShadowLayer(blurRadius, 0, offsetY, resources.getColor(R.color.main_night_text_shadow));
        }

        // targetNum is truncated toward zero by the int cast, so 7999.9 shows as 7999.
        String targetStr = resources.getString(R.string.main_num_target) + ((int) targetNum) + resources.getString(R.string.main_num_unit);

        Paint.FontMetrics fm1 = targetPaint.getFontMetrics();
        float targetNumHeight = fm1.bottom - fm1.top;

        // drawText uses this as a baseline: the label's Y taken in setNowNum, plus its current
        // height, plus the 17 dp gap.
        float mY = nowNumY + nowNumView.getHeight() + textGap;

        // targetPaint is left-aligned, so the string is centred by hand using the width from
        // measureTextWidth.
        int targetNumWidth = measureTextWidth(targetPaint, targetStr);
        canvas.drawText(targetStr, centerX - (targetNumWidth >> 1), mY, targetPaint);

        String kilometreStr;
        // Values at or below 1e-7, negatives included, print as "0" and skip the formatter.
        if ((kilometre - 0.0000001) <= 0) {
            kilometreStr = "0";
        } else {
            kilometreStr = StringUtil.formatDecimalTwoPlaces(kilometre);
        }
        // Distance and calories share one baseline 1.3 * unitTextSize below the circle's bottom,
        // at plus and minus radius * 4 / 5, which is integer maths: radius 258 gives 206 px.
        float kilometreTextY = (centerY + radius + unitTextSize * 1.3f);
        canvas.drawText(kilometreStr, centerX - radius * 4 / 5, kilometreTextY, kilometrePaint);

        String kcalStr;
        if ((kcal - 0.0000001) <= 0) {
            kcalStr = "0";
        } else {
            kcalStr = StringUtil.formatDecimalOnePlace(kcal);
        }
        canvas.drawText(kcalStr, centerX + radius * 4 / 5, kilometreTextY, kilometrePaint);

        int padding = DisplayUtils.dp2px(context, 10);
        // The unit labels sit one row lower: unitTextSize, plus 1.3 target line heights, plus 10
        // dp below the circle's bottom, under the matching numbers.
        float unitTextY = (centerY + radius + unitTextSize + targetNumHeight * 1.3f) + padding;
        float dis = radius * 0.8f;
        canvas.drawText(UnitUtil.getInstance().getUnit(1), (int) (centerX - dis), unitTextY, unitPaint);

        canvas.drawText(resources.getString(R.string.main_run_consume_unit), (int) (centerX + dis), unitTextY, unitPaint);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        radius = circleSize >> 1;

        centerX = (right - left) >> 1;
        centerY = (bottom - top) >> 1;

        // The arc rectangle passes through the middle of the stroke, so half of each stroke falls
        // inside the radius and half outside.
        outerRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        float h1 = baseStrokeWidth / 2.0f;
        float h2 = progressStrokeWidth / 2.0f;
        // Both cap rectangles are centred on the origin, with diameters equal to the base and
        // progress stroke widths, so the half-discs drawn after translate match each stroke's
        // thickness.
        shadowRect.set(-h1, -h1, h1, h1);
        innerRect.set(-h2, -h2, h2, h2);
    }

    /**
     * 动画相关变量及函数
     */
    public float getProgress() {
        return progress;
    }

    @Keep
    public void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Keep
    public void setMStep(int step) {
        this.step = step;
        if (upLayout != null && upLayout.stepText != null) {
            upLayout.stepText.setText("" + this.step);
        }
    }

    /**
     * 1 picks the pedometer label; 2 picks the phone label when TodayStepCounter reports support,
     * otherwise the generic step label; any other value, such as the 0 from setProgressData,
     * leaves the text as it is.
     */
    public void setStepType(int dataSource) {
        if (upLayout != null && upLayout.dataSourceText != null) {
            if (dataSource == 1) {
                upLayout.dataSourceText.setText(R.string.source_pedometer);
            } else if (dataSource == 2) {
                if (TodayStepCounter.isSupported()) {
                    upLayout.dataSourceText.setText(R.string.source_phone);
                } else {
                    upLayout.dataSourceText.setText(R.string.step_item);
                }
            }
        }
    }

    @Keep
    public void setMNowNum(float nowNum) {
        this.nowNum = nowNum;
        if (upLayout != null && upLayout.mainNumText != null) {
            // The label shows the count rounded to the nearest integer, so animated fractions like
            // 1234.6 display as 1235.
            upLayout.mainNumText.setText(String.valueOf(Math.round(nowNum)));
        }
    }

    @Keep
    public void setMTargetNum(float targetNum) {
        // Only stores the value; no label is updated.
        this.targetNum = targetNum;
    }

    @Keep
    public void setMKilometre(float kilometre) {
        this.kilometre = kilometre;
        if (upLayout != null && upLayout.distanceText != null) {
            upLayout.distanceText.setText(StringUtil.formatDecimalTwoPlaces(kilometre));
        }
    }

    @Keep
    public void setMKcal(float kcal) {
        this.kcal = kcal;
        if (upLayout != null && upLayout.calorieText != null) {
            upLayout.calorieText.setText(StringUtil.formatDecimalOnePlace(kcal));
        }
    }

    public void updateData(float targetNum, float nowNum, int dataSource, int step, float kilometre, float kcal, boolean resume) {

        // Current values are copied into the last* fields before being replaced, so an animation
        // can start from what is on screen.
        lastStep = this.step;
        lastTargetNum = this.targetNum;
        lastNowNum = this.nowNum;
        lastKilometre = this.kilometre;
        lastKcal = this.kcal;
        lastProgress = progress;
        this.step = step;
        this.targetNum = targetNum;
        this.nowNum = nowNum;
        this.kilometre = kilometre;
        this.kcal = kcal;

        // A zero target or zero count gives 0 rather than dividing; otherwise, for example, 6000
        // of 8000 gives 0.75 and 10000 of 8000 is capped at 1.
        if (this.targetNum == 0 || this.nowNum == 0) {
            progress = 0;
        } else {
            progress = Math.min(this.nowNum / this.targetNum, 1);
        }

        if (progress > 1) {
            progress = 1;
        }
        // The view animates only when resuming with a changed count. Otherwise, the labels are set
        // at once and progress is redrawn without animation.
        if (resume && lastNowNum != nowNum) {
            animateToValues();
        } else {
            try {
                // setStepType runs only in this branch, and progress is already set, so
                // postInvalidate is enough to redraw the arc.
                setStepType(dataSource);
                setMStep(this.step);
                setMKcal(this.kcal);
                setMKilometre(this.kilometre);
                setMNowNum(this.nowNum);
                setMTargetNum(this.targetNum);
            } catch (Exception e) {
                // Exceptions from the label updates are sent to the analytics error report instead
                // of being thrown to the caller.
                MobclickAgent.reportError(context, e);
            }
            postInvalidate();
        }
    }

    /**
     * Step ring of the older main screen: target, steps, distance in metres and calories. The
     * data source label is left as it is (source 0); withAnimation animates from the last values.
     * maxStep and standard do not change the ring.
     */
    public void setProgressData(float targetStep, int nowNum, int distance, int calorie, float maxStep, float standard, boolean withAnimation) {
        // The count is used both as the current number and as the step count, and metres become
        // kilometres by dividing by 1000.
        updateData(targetStep, nowNum, 0, nowNum, distance / 1000f, calorie, withAnimation);
    }

    public void setEquivalentTarget(float targetNum) {

        // Replaces the target and recomputes progress at once, without saving last* values,
        // animating, or touching labels.
        this.targetNum = targetNum;

        if (this.targetNum == 0 || this.nowNum == 0) {
            progress = 0;
        } else {
            progress = Math.min(this.nowNum / this.targetNum, 1);
        }
        postInvalidate();
    }

    public void setNowNum(TextView nowNumText) {
        this.nowNumView = nowNumText;
        // The label's Y is captured once, at this call, and drawTexts keeps using it even if the
        // label moves later.
        this.nowNumY = this.nowNumView.getY();
    }

    public void setEquivalentStep(int step) {
        // Only the count, progress and step snapshots are refreshed here; animateToValues still
        // animates target, distance and calories from the last* values left by the previous
        // updateData.
        lastNowNum = this.nowNum;
        lastProgress = progress;
        lastStep = this.step;
        this.nowNum = step;

        if (targetNum == 0 || nowNum == 0) {
            progress = 0;
        } else {
            progress = Math.min(nowNum / targetNum, 1);
        }

        if (progress > 1) {
            progress = 1;
        }
        if (lastNowNum != this.nowNum) {
            animateToValues();
        } else {
            try {
                setMNowNum(nowNum);
            } catch (Exception e) {
                MobclickAgent.reportError(context, e);
            }

        }
    }

    private void animateToValues() {

        // The first call builds one animator per property, each bound by name to its @Keep setter
        // (for example, "mNowNum" calls setMNowNum); later calls reuse them with new ranges.
        if (progressAnimator == null) {
            progressAnimator = ObjectAnimator.ofFloat(this, "progress", lastProgress, progress);
            nowNumAnimator = ObjectAnimator.ofFloat(this, "mNowNum", lastNowNum, nowNum);

            stepAnimator = ObjectAnimator.ofInt(this, "mStep", lastStep, step);// 步数

            targetNumAnimator = ObjectAnimator.ofFloat(this, "mTargetNum", lastTargetNum, targetNum);
            kilometreAnimator = ObjectAnimator.ofFloat(this, "mKilometre", lastKilometre, kilometre);// 距离
            kcalAnimator = ObjectAnimator.ofFloat(this, "mKcal", lastKcal, kcal);// 卡路里
        } else {
            float progGap = lastProgress;
            progressAnimator.setFloatValues(lastProgress, progress);
            nowNumAnimator.setFloatValues(lastNowNum, nowNum);

            stepAnimator.setIntValues(lastStep, step);

            targetNumAnimator.setFloatValues(lastTargetNum, targetNum);
            kilometreAnimator.setFloatValues(lastKilometre, kilometre);
            kcalAnimator.setFloatValues(lastKcal, kcal);
        }

        // While the progress animator is still running, only the ranges above change and no new
        // set is started; otherwise a fresh AnimatorSet plays all six together with an
        // accelerating curve.
        if (!progressAnimator.isRunning()) {
            AccelerateInterpolator inter = new AccelerateInterpolator();
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(inter);
            animatorSet.play(progressAnimator).with(nowNumAnimator).with(targetNumAnimator)
                    .with(kilometreAnimator).with(kcalAnimator).with(stepAnimator);
            // A first load (lastNowNum 0) takes 2000 ms; otherwise 1000 ms is used when nowNum -
            // lastTargetNum is under 100, for example 5050 - 5000 = 50, and 2000 ms otherwise.
            if (lastNowNum > 0) {
                if (nowNum - lastTargetNum < 100) {
                    animatorSet.setDuration(1000);
                } else {
                    animatorSet.setDuration(2000);
                }
            } else {
                animatorSet.setDuration(2000);
            }
            animatorSet.start();
        }
    }

    /**
     * 获得字符串显示的像素长度
     */
    private int measureTextWidth(Paint paint, String text) {
        // Null or empty text measures 0; otherwise each character's width is rounded up before
        // summing, so widths of 7.2 and 7.2 give 16 rather than 14.4.
        if (text != null && text.length() > 0) {
            int textWidth = 0;
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int i = 0; i < len; i++) {
                textWidth += (int) Math.ceil(widths[i]);
            }
            return textWidth;
        }
        return 0;
    }

    private float roundFloat(float origin, int newScale, int roundingMode) {
        // new BigDecimal(float) keeps the float's exact binary value, so a decimal that looks
        // halfway can round either way; roundingMode is one of BigDecimal's int rounding
        // constants.
        BigDecimal b = new BigDecimal(origin);
        return b.setScale(newScale, roundingMode).floatValue();
    }

    public void setUPRelativeLayout(MainUpLinearLayout ml) {
        // Until this is set, the label setters only update the fields and leave the text views
        // untouched.
        upLayout = ml;
    }

    public void setIsConnected(boolean connected) {
    }

    public void refreshState() {
    }

}
