/*
 * Draws a custom line chart of times of day: each X item gets a seven-character code that
 * parseMinutes turns into minutes, which are mapped onto a fixed vertical scale built from
 * density-scaled row positions and clamped between the top and bottom lines. Callers must supply
 * the X labels, Y labels, target and current values before a draw. Of the setters, only
 * setCurNumber calls invalidate. onDraw paints the grid, dashed label lines and axis labels, then
 * plots values in three passes: filled nodes joined by lines, white centres that turn them into
 * rings, and a status icon per item, with in-range nodes refilled solid. A value of 0 means
 * missing and is skipped when plotting and linking nodes.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.calrovia.common.utils.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.utils.ScreenUtils;

/**
 * Challenge line chart, plotting a time of day for each X item.
 */
public class ChallengeLineChartView extends View {

    private Bitmap yellowIcon, greyIcon;
    private float density;
    // Number text size
    private float textSize = 15;
    /**
     * Fixed vertical slots in pixels, scaled by density in init: index 0 is the icon top, 1 the
     * top solid line, 2 onward the Y label baselines and dashed lines (Y item i uses slot i + 2),
     * 6 the bottom solid line and 7 the X label baseline. With eight slots, more than six Y items
     * runs past the end of the array.
     */
    private int yPositions[];
    private int xPositions[];
    // Line and node color
    private int primaryColor = Color.parseColor("#1EABE1");
    private int greyColor = Color.parseColor("#BEBEBE");
    private float lineWidth = 5;
    private int circleRadius, circleOffset;
    private int leftMargin, rightMargin, rightBound;

    private String[] xItems = new String[]{};
    private String[] yItems = new String[]{};
    /**
     * Seven-character time codes, matched to X items by index; a null entry, or one that is not
     * exactly seven characters, parses to 0 and is drawn as missing.
     */
    private String[] curNumber;
    private String targetNumber;

    private int viewWidth, viewHeight;

    public ChallengeLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ChallengeLineChartView(Context context) {
        this(context, null);
        init(context);
    }

    public ChallengeLineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);
    }

    /**
     * Reads the density through a cast to Activity, so any other kind of context throws
     * ClassCastException here. Sizes are dp times density; at density 2, circleRadius is 10 px and
     * leftMargin 84 px. rightBound is the full screen width, so horizontal lines run to the screen
     * edge rather than to the view's own width.
     */
    private void init(Context context) {
        yellowIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_yellow);
        greyIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_grey);
        density = ScreenUtils.getDensity((Activity) context);
        circleRadius = (int) (5 * density);
        circleOffset = (int) (6 * density);
        leftMargin = (int) (42 * density);
        rightMargin = (int) (15 * density);
        int t = 0;
        yPositions = new int[]{t, (int) (21 * density), (int) (51 * density), (int) (76 * density), (int) (121 * density), (int) (146 * density), (int) (176 * density), (int) (195 * density)};
        rightBound = DisplayUtils.getScreenWidth(context);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        //get actual width and height
        int widthVal = MeasureSpec.getSize(widthMeasureSpec);
        int heightVal = MeasureSpec.getSize(heightMeasureSpec);

        // Width must be exact: AT_MOST throws, and UNSPECIFIED keeps whatever viewWidth already
        // held, which is 0 on the first measure.
        if (widthMode == MeasureSpec.EXACTLY) {
            viewWidth = widthVal;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            throw new IllegalArgumentException("width must be EXACTLY,you should set like android:width=\"200dp\"");
        }
        // Height is read only in EXACTLY mode; other modes reuse the stored viewHeight.
        if (heightMode == MeasureSpec.EXACTLY) {
            viewHeight = heightVal;
        } else if (widthMeasureSpec == MeasureSpec.AT_MOST) {
            throw new IllegalArgumentException("height must be EXACTLY,you should set like android:height=\"200dp\"");
        }
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The default X and Y arrays are empty, so a draw before setXItem and setYItem have
        // supplied items throws.
        if (xItems.length == 0 || yItems.length == 0) {
            throw new IllegalArgumentException("X or Y items is null");
        }
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize * density);
        textPaint.setColor(Color.parseColor("#9B9B9B"));
        textPaint.setTypeface(CalroviaApplication.getDinCondMediumTypeface());
        String name = "00:00";
        Rect textTempRect = new Rect();
        Paint paintTemp = new Paint();
        paintTemp.getTextBounds(name, 0, name.length(), textTempRect);
        // Measured with paintTemp at its default text size rather than textPaint, then scaled by
        // density. Half of it lifts each dashed line from its label's baseline toward the label's
        // middle.
        int textHeight = (int) (textTempRect.height() * density);
        xPositions = new int[xItems.length];
        // Equal spacing between the margins. It needs at least two X items, or the integer
        // division by zero throws. At density 1, a 400 px view with five items gives (400 - 42 -
        // 15) / 4 = 85.
        int xGridWith = ((viewWidth - leftMargin - rightMargin) / (xItems.length - 1));
        Paint linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#979797"));
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(1);
        linePaint.setAntiAlias(true);
        //draw top horizontal line
        canvas.drawLine(leftMargin, yPositions[1], rightBound, yPositions[1], linePaint);
        Rect rect = new Rect(leftMargin, yPositions[3] - 16, rightBound, yPositions[4] - 16);
        Paint rectPaint = new Paint();
        rectPaint.setColor(Color.parseColor("#EFF9FD"));
        canvas.drawRect(rect, rectPaint);
        int yGridItemHeight[] = new int[yItems.length];
        int yGridHeight = (int) ((viewHeight - textSize - 2) / (yItems.length - 1));
        Path path;
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{10, 10}, 0);
        paintTemp.reset();
        paintTemp.setStyle(Paint.Style.STROKE);
        paintTemp.setStrokeWidth(1);
        paintTemp.setColor(greyColor);
        paintTemp.setAntiAlias(true);
        paintTemp.setPathEffect(dashPathEffect);
        for (int i = 0; i < yItems.length; i++) {
            path = new Path();
            path.moveTo(leftMargin, yPositions[i + 2] - textHeight / 2);
            path.lineTo(rightBound, yPositions[i + 2] - textHeight / 2);
            canvas.drawPath(path, paintTemp);
        }
        //draw Y axis item
        for (int i = 0; i < yItems.length; i++) {
            canvas.drawText(yItems[i], 0, yPositions[i + 2], textPaint);
            yGridItemHeight[i] = (int) (textSize + i * yGridHeight);
        }
        //draw bottom horizontal line
        canvas.drawLine(leftMargin, yPositions[6], rightBound, yPositions[6], linePaint);
        //draw X axis item
        for (int i = 0; i < xItems.length; i++) {
            // The first and last items are pinned to the margins and the rest step by xGridWith.
            // Continuing the example gives 42, 127, 212, 297 and then 385, so the last gap can
            // differ from the others.
            if (i == 0) {
                xPositions[i] = leftMargin;
            } else if (i == xItems.length - 1) {
                xPositions[i] = viewWidth - rightMargin;
            } else {
                xPositions[i] = leftMargin + (i * xGridWith);
            }
            canvas.drawText(xItems[i], xPositions[i], yPositions[7], textPaint);
        }
        Paint primaryColorPaint = new Paint();
        primaryColorPaint.setColor(primaryColor);
        primaryColorPaint.setStyle(Paint.Style.FILL);
        primaryColorPaint.setAntiAlias(true);
        Paint whiteColorPaint = new Paint();
        whiteColorPaint.setColor(Color.WHITE);
        whiteColorPaint.setAntiAlias(true);
        Paint linePricePaint = new Paint();
        linePricePaint.setColor(primaryColor);
        linePricePaint.setAntiAlias(true);
        linePricePaint.setStrokeWidth(lineWidth);
        // curNumber must be set and no longer than xItems, because each index also reads
        // xPositions.
        int curValues[] = new int[curNumber.length];
        for (int i = 0; i < curNumber.length; i++) {
            curValues[i] = parseMinutes(curNumber[i]);
        }
        int yActualGridHeight = yPositions[5] - yPositions[2];
        int targetHeartMin = parseMinutes(targetNumber);
        // The scale runs from maxRange, which is the target plus 120 minutes, at yPositions[2]
        // down to minRangeNegative at yPositions[5]. minRangePositive is the lower bound a value
        // needs to earn the yellow icon.
        int maxRange = parseMinutes(targetNumber) + 120;
        int minRangePositive = parseMinutes("1200000");
        int minRangeNegative = parseMinutes("1180000");
        int preY = 0;
        //draw valid range of line graph
        for (int i = 0; i < curNumber.length; i++) {
            if (curValues[i] == 0) {
                continue;
            }
            int x = xPositions[i] + circleOffset;
            // Later times sit higher: y = (maxRange - value) * yActualGridHeight / (maxRange -
            // minRangeNegative) + yPositions[2]. At density 1 the grid height is 146 - 51 = 95;
            // with a 190-minute span, a value 95 below maxRange gives 95 * 95 / 190 = 47 and y =
            // 98. The span must be non-zero or the division throws.
            int y = maxRange - curValues[i];
            y = (y * yActualGridHeight) / (maxRange - minRangeNegative) + yPositions[2];
            // Out-of-scale values are pinned inside the solid lines, between 26 and 171 px at
            // density 1.
            y = clampY(y);
            canvas.drawCircle(x, y, circleRadius, primaryColorPaint);
            // A segment is drawn only when an earlier non-zero value exists. preY still holds that
            // value's y, because skipped entries never update it.
            if (i > 0) {
                int preX = findPreviousX(i);
                if (preX > 0) {
                    canvas.drawLine(preX + circleOffset, preY, x, y, linePricePaint);
                }
            }
            preY = y;
        }
        //draw effective node
        for (int i = 0; i < curNumber.length; i++) {
            // The white centres turn every plotted node into a ring. This pass must come before
            // the icon loop, which refills only the in-range nodes.
            if (curValues[i] == 0) {
                continue;
            }
            int x = xPositions[i] + circleOffset;
            int y = maxRange - curValues[i];
            y = (y * yActualGridHeight) / (maxRange - minRangeNegative) + yPositions[2];
            y = clampY(y);
            canvas.drawCircle(x, y, (float) (circleRadius - 1.5 * density), whiteColorPaint);
        }
        // Each item gets an 11 dp icon at the top slot, aligned to its X position. The icon is
        // grey for a missing value or one outside minRangePositive to targetHeartMin inclusive,
        // and yellow otherwise.
        for (int i = 0; i < curNumber.length; i++) {
            Paint bitmapPaint = new Paint();
            Rect icRectF = new Rect(xPositions[i], yPositions[0], xPositions[i] + (int) (11 * density), (int) (0 + 11 * density));
            //invalid or 0
            if (curValues[i] == 0) {
                canvas.drawBitmap(greyIcon, null, icRectF, bitmapPaint);
            } else if (curValues[i] < minRangePositive || curValues[i] > targetHeartMin) {
                canvas.drawBitmap(greyIcon, null, icRectF, bitmapPaint);
            } else {
                int x = xPositions[i] + circleOffset;
                int y = maxRange - curValues[i];
                y = (y * yActualGridHeight) / (maxRange - minRangeNegative) + yPositions[2];
                y = clampY(y);
                canvas.drawCircle(x, y, circleRadius, primaryColorPaint);
                //valid icon
                canvas.drawBitmap(yellowIcon, null, icRectF, bitmapPaint);
            }
        }
    }

    /**
     * Moves the centre at least circleRadius inside each solid line, so the whole circle stays
     * between them.
     */
    private int clampY(int y) {
        if (y < yPositions[1] + circleRadius) {
            y = yPositions[1] + circleRadius;
        }
        if (y > yPositions[6] - circleRadius) {
            y = yPositions[6] - circleRadius;
        }
        return y;
    }

    /**
     * Scans backward from the item before currentIndex for the nearest value that parses to
     * non-zero, and returns its X; 0 means none was found. Because xPositions[0] is leftMargin,
     * any found position is positive when leftMargin is, which the caller's preX > 0 check depends
     * on.
     */
    private int findPreviousX(int currentIndex) {
        if (xPositions.length < 1 || currentIndex == 0) {
            return 0;
        }
        for (int i = currentIndex - 1; i >= 0; i--) {
            if (parseMinutes(curNumber[i]) == 0) {
                continue;
            } else {
                return xPositions[i];
            }
        }
        return 0;
    }

    /**
     * setYItem, setXItem and setTargetNumber do not invalidate. Call them before setCurNumber,
     * whose invalidate then draws everything together.
     */
    public void setYItem(String[] yItems) {
        this.yItems = yItems;
    }

    public void setXItem(String[] xItems) {
        this.xItems = xItems;
    }

    public void setTargetNumber(String targetNumber) {
        this.targetNumber = targetNumber;
    }

    public void setCurNumber(String[] curNumber) {
        this.curNumber = curNumber;
        invalidate();
    }

    //0512504
    private int parseMinutes(String number) {
        // Characters 1-2 give the hour and 3-4 the minute; the last two are ignored, and a leading
        // 2 adds 24 hours. For example, "1083000" gives 8 * 60 + 30 = 510, and "2013000" gives (1
        // + 24) * 60 + 30 = 1530. Non-digits in those positions throw NumberFormatException.
        if (number == null || number.length() != 7) {
            return 0;
        }
        int hourInt = Integer.valueOf(number.substring(1, 3));
        int minuteInt = Integer.valueOf(number.substring(3, 5));
        if (number.startsWith("2")) {
            hourInt += 24;
        }
        return hourInt * 60 + minuteInt;
    }
}
