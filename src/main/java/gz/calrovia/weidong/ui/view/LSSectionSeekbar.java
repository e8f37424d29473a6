/*
 * Draws a horizontal bar split into equal-width coloured sections whose boundaries map to a sorted
 * list of values. It marks the section that holds the current value with a white bordered
 * highlight and a pill-shaped indicator. setSectionData checks and sorts the boundaries, clamps
 * the value into their range and sets side padding from the section count; layout then cuts the
 * track between the paddings into one rectangle per colour. At draw time getLocation picks the
 * section, getProgress turns the value into a position on a 0 to maxValue scale where each section
 * gets an equal share, and getDrawX converts that position to pixels. Reverse mode sorts high to
 * low, so the highest value sits at the left end, and setReverse must come before setSectionData.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.calrovia.common.utils.DisplayUtils;

public class LSSectionSeekbar extends View {
    private Paint paint;
    /**
     * One fill colour per section; its length sets how many rectangles layout builds and onDraw
     * paints.
     */
    private int[] sectionColors = new int[]{0xFFCA1257, 0xFFF9CE1D, 0xFF8BC34A, 0xFF417505}; // 4个区间颜色
    /**
     * Section boundaries, one more than the number of sections; setSectionData replaces them with
     * the caller's array after sorting it.
     */
    private double[] sectionValues = new double[]{100, 80, 70, 60, 30};  // 示例数据，区间分割点
    /**
     * Given in dp here and converted to pixels once in init, as is borderWidth.
     */
    private int barHeight = 8;                // 进度条总高度
    private int viewWidth, viewHeight;        // 组件整体尺寸
    private int trackWidth = 0;        // 进度条实际宽度
    private int borderWidth = 2;            // 白色边框宽度
    // 每个区间的矩形范围
    private RectF[] sectionRects = new RectF[4];
    /**
     * Radii arrays in the 8-float form that Path.addRoundRect takes; the selected variants are
     * enlarged by half the border width so they follow the white outline drawn around a selected
     * end section.
     */
    private float[] leftCornerRadii; // 左端圆角
    private float[] rightCornerRadii; // 右端圆角
    private float[] middleRadii; // 中间区间圆角
    private float[] squareRadii;
    private float[] leftSelectedRadii;
    private float[] rightSelectedRadii;
    private Path path = new Path();
    private RectF indicatorRect;
    private double progressValue = 0;
    /**
     * Scale that getProgress maps onto, with each section taking maxValue / sectionCount of it.
     */
    private double maxValue = 100; // 总值
    /**
     * Divisor for section widths and index of the last boundary in sectionValues; setSectionData
     * keeps it equal to sectionColors.length.
     */
    private int sectionCount = 4; // 区间数
    private boolean reverse = false; // 是否倒序

    public LSSectionSeekbar(Context context) {
        super(context);
        init();
    }

    public LSSectionSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LSSectionSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        barHeight = DisplayUtils.dpToPx(getContext(), barHeight);
        borderWidth = DisplayUtils.dpToPx(getContext(), borderWidth);
        // Paint shadow layers on shapes, used for the selected outline and the indicator, are not
        // drawn by hardware acceleration on older Android versions, so this view renders in
        // software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // With barHeight 24px, the end sections get radius 12 on their outer corners only, middle
        // highlights get 6 on every corner, and with borderWidth 6px the selected ends get 15.
        leftCornerRadii = createRadii(barHeight / 2, 0, 0, barHeight / 2);
        rightCornerRadii = createRadii(0, barHeight / 2, barHeight / 2, 0);
        middleRadii = createRadii(barHeight / 4, barHeight / 4, barHeight / 4, barHeight / 4);
        squareRadii = createRadii(0, 0, 0, 0);
        leftSelectedRadii = createRadii(barHeight / 2 + borderWidth / 2, 0, 0, barHeight / 2 + borderWidth / 2);
        rightSelectedRadii = createRadii(0, barHeight / 2 + borderWidth / 2, barHeight / 2 + borderWidth / 2, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This local count shadows the sectionCount field and follows the colour array.
        int sectionCount = sectionColors.length;
        int location = getLocation();
        // When the location lies past the colour array, nothing at all is drawn.
        if (location >= sectionCount) {
            return;
        }

        // With selection off, no section counts as selected, so every section is drawn plain and
        // no indicator appears.
        if (!enableSelect) {
            location = -1;
        }
        for (int i = 0; i < sectionCount; i++) {
            if (i != location) {

                paint.setColor(sectionColors[i]); // 设置画笔的颜色

                paint.clearShadowLayer();
                // Only the two end sections are rounded, on their outer corners; inner sections
                // are plain rectangles, so neighbouring sections join without gaps.
                if (i == 0) {
                    drawRoundedSection(canvas, sectionRects[i], sectionColors[i], false, leftCornerRadii, leftSelectedRadii);
                } else if (i == sectionCount - 1) {
                    drawRoundedSection(canvas, sectionRects[i], sectionColors[i], false, rightCornerRadii, rightSelectedRadii);
                } else {
                    drawSection(canvas, sectionRects[i], sectionColors[i], false, squareRadii);
                }
            }

            // This block sits inside the loop, so the selected section and its indicator are
            // repainted on every pass; the last pass paints them over all their neighbours, and
            // the white outline overlaps them.
            if (location >= 0) {
                if (location == 0) {
                    drawRoundedSection(canvas, sectionRects[location], sectionColors[location], true, leftCornerRadii, leftSelectedRadii);
                } else if (location == sectionCount - 1) {
                    drawRoundedSection(canvas, sectionRects[location], sectionColors[location], true, rightCornerRadii, rightSelectedRadii);
                } else {
                    drawSection(canvas, sectionRects[location], sectionColors[location], true, middleRadii);
                }

                // 绘制选中状态
                // 计算进度位置
                float xPos = getDrawX();

                // 绘制指示器(带阴影)
                float indicatorRadius = barHeight * 1.3f;
                float yPos = viewHeight / 2;

                // The indicator is a vertical pill centred on xPos, 2 × (barHeight / 7) wide and
                // 2.6 × barHeight tall: 6 by 62.4 pixels for a 24-pixel bar.
                indicatorRect = new RectF(
                        xPos - barHeight / 7,
                        yPos - indicatorRadius,
                        xPos + barHeight / 7,
                        yPos + indicatorRadius
                );
                // 绘制阴影
                paint.setShadowLayer(barHeight / 12, 0, 0, 0x11000000);
                paint.setColor(0xFFFFFFFF);
                // A white pill grown by borderWidth on every side, drawn with the shadow, sits
                // under the coloured one.
                RectF border = new RectF(
                        indicatorRect.left - borderWidth,
                        indicatorRect.top - borderWidth,
                        indicatorRect.right + borderWidth,
                        indicatorRect.bottom + borderWidth
                );
                canvas.drawRoundRect(border, border.width() / 2, border.width() / 2, paint);

                paint.setColor(sectionColors[location]); // 设置画笔的颜色
                paint.clearShadowLayer();
                canvas.drawRoundRect(indicatorRect, indicatorRect.width() / 2, indicatorRect.width() / 2, paint);
            }
        }
    }

    /**
     * Package-visible and true by default; LSSectionLayout turns it off when it receives a
     * negative index.
     */
    boolean enableSelect = true;

    public void setEnableSelect(boolean enableSelect) {
        this.enableSelect = enableSelect;
        postInvalidate();
    }

    /**
     * When selected, first fills a white outline grown by borderWidth on each side, using the
     * enlarged radii passed last and a light shadow. It then fills the section itself on top with
     * its normal radii. Both passes reuse the shared path, so the path is reset before each.
     */
    private void drawRoundedSection(Canvas canvas, RectF rect, int color, boolean isSelected, float[] corners, float[] leftCorners) {
        // 绘制白色外边框(带阴影)
        if (isSelected) {
            paint.setColor(0xFFFFFFFF); // 白色背景
            paint.setShadowLayer(barHeight / 8, 0, 0, 0x22000000); // 添加阴影效果
            RectF border = new RectF(
                    rect.left - borderWidth,
                    rect.top - borderWidth,
                    rect.right + borderWidth,
                    rect.bottom + borderWidth
            );

            path.reset();
            path.addRoundRect(border, leftCorners, Path.Direction.CW);
            canvas.drawPath(path, paint);
        }


        paint.setColor(color);
        paint.clearShadowLayer();
        path.reset();
        path.addRoundRect(rect, corners, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    /**
     * Works like drawRoundedSection, but the radii shape only the white outline; the section
     * itself is always filled as a square-cornered rectangle.
     */
    private void drawSection(Canvas canvas, RectF rect, int color, boolean isSelected, float[] corners) {
        // 绘制白色外边框(带阴影)
        if (isSelected) {
            paint.setColor(0xFFFFFFFF); // 白色背景
            paint.setShadowLayer(barHeight / 8, 0, 0, 0x22000000); // 添加阴影效果
            RectF border = new RectF(
                    rect.left - borderWidth,
                    rect.top - borderWidth,
                    rect.right + borderWidth,
                    rect.bottom + borderWidth
            );
            path.reset();
            path.addRoundRect(border, corners, Path.Direction.CW);
            canvas.drawPath(path, paint);
        }


        paint.setColor(color); // 设置画笔的颜色
        paint.clearShadowLayer();
        path.reset();
        path.addRect(rect, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    /**
     * Index of the section that holds progressValue. Forward, section i covers [v[i], v[i+1]):
     * values below v[0] give 0, values at or above the top give the last section. Example:
     * 30,60,70,80,100 and 65 → 1. Reverse, section i covers (v[i+1], v[i]], and values at or below
     * the lowest boundary give the last section: 100,80,70,60,30 and 75 → 1.
     */
    public int getLocation() {
        // Returned as 0 when no range matches.
        int location = 0;
        if (reverse) {
            // The last boundary is at index sectionCount, which exists because setSectionData
            // requires sectionCount + 1 values.
            if (progressValue <= sectionValues[sectionCount]) {
                return sectionCount - 1;
            } else if (progressValue >= sectionValues[0]) {
                return 0;
            }
            // This loop and the next one test the same ranges; with strictly decreasing boundaries
            // at most one range matches, so both give the same index.
            for (int i = 0; i < sectionValues.length - 1; i++) {
                if (progressValue <= sectionValues[i] && progressValue > sectionValues[i + 1]) {
                    location = i;
                }
            }

            for (int i = 0; i < sectionValues.length - 1; i++) {
                if (progressValue <= sectionValues[i] && progressValue > sectionValues[i + 1]) {
                    location = i;
                    return location;
                }
            }
        } else {
            if (progressValue < sectionValues[0]) {
                return 0;
            } else if (progressValue >= sectionValues[sectionCount]) {
                return sectionCount - 1;
            }
            for (int i = 0; i < sectionValues.length - 1; i++) {
                if (progressValue >= sectionValues[i] && progressValue < sectionValues[i + 1]) {
                    location = i;
                    return location;
                }
            }
        }

        return location;

    }

    /**
     * Maps progressValue onto 0..maxValue. Section location owns an equal share starting at
     * location × maxValue / sectionCount, and the value's fraction through its own range fills
     * that share. Forward example, 30,60,70,80,100 and 65: location 1, fraction (65-60)/(70-60) =
     * 0.5, giving 0.5 × 25 + 1 × 25 = 37.5.
     */
    private double getProgress() {
        double p = 0;
        int location = getLocation();
        if (reverse) {
            // In reverse, the fraction is measured up from the lower boundary v[location+1] and
            // the share is counted from the right. For 100,80,70,60,30 and 75: location 1,
            // fraction 0.5, so 12.5 + (4-1-1) × 25 = 62.5, which getDrawX flips to 37.5% from the
            // left.
            p = (Math.abs(progressValue - sectionValues[location + 1]) / Math.abs(sectionValues[location] - sectionValues[location + 1])) * maxValue / sectionCount + (sectionCount - location - 1) * maxValue / sectionCount;
            // Diagnostic output only; it does not change p.
            Log.i("cjl", "getProgress: " + p + "  " + (Math.abs(progressValue - sectionValues[location + 1]) / Math.abs(sectionValues[location] - sectionValues[location + 1])) / sectionCount + "  " + (sectionCount - location - 1) / sectionCount + " " + sectionCount + " " + (sectionCount - location - 1));
        } else {
            p = (Math.abs(progressValue - sectionValues[location]) / Math.abs(sectionValues[location] - sectionValues[location + 1])) * maxValue / sectionCount + location * maxValue / sectionCount;
        }
        return p;
    }

    /**
     * Turns the progress share into a pixel x on the track, offset by the padding. Forward
     * example: 37.5 of 100 on a 900-pixel track with 60px padding gives 337.5 + 60 = 397.5.
     */
    private float getDrawX() {
        float xPos;
        if (reverse) {
            // Reverse mirrors the position, so the highest boundary lands at the left end; left
            // and right padding are equal after updatePadding.
            xPos = (float) (trackWidth - (getProgress() * trackWidth) / maxValue) + getPaddingRight() ;
            // Within 5 value units of the highest boundary the indicator moves 3dp right, and
            // within 5 of the lowest it moves 3dp left, which keeps it off the rounded bar ends.
            if (progressValue > sectionValues[0] - 5) {
                xPos += DisplayUtils.dpToPx(getContext(), 3);
            }
            if (progressValue < sectionValues[sectionCount] + 5) {
                xPos -= DisplayUtils.dpToPx(getContext(), 3);
            }
        } else {
            xPos = (float) (getProgress() * trackWidth / maxValue) + getPaddingLeft();
            // Same inward nudge for ascending order: 3dp right near the lowest boundary and 3dp
            // left near the highest.
            if (progressValue < sectionValues[0] + 5) {
                xPos += DisplayUtils.dpToPx(getContext(), 3);
            }
            if (progressValue > sectionValues[sectionCount] - 5) {
                xPos -= DisplayUtils.dpToPx(getContext(), 3);
            }
        }
        return xPos;
    }

    /**
     * Overrides layout rather than onLayout and recomputes sizes after the frame is set. The bar
     * is barHeight tall and centred vertically. A zero width or height leaves the previous
     * rectangles in place. onDraw indexes sectionRects by sectionColors.length, so the rectangles
     * must be rebuilt here after the colour count changes.
     */
    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
        viewWidth = getWidth();
        viewHeight = getHeight();
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        int barTop = (viewHeight - barHeight) / 2;
        int barbBottom = barTop + barHeight;
        int sectionCount = sectionColors.length;
        sectionRects = new RectF[sectionColors.length];
        trackWidth = viewWidth - getPaddingLeft() - getPaddingRight();

        // 计算等宽区间
        for (int i = 0; i < sectionCount; i++) {
            // Integer edges make the parts tile without gaps: a 1000-pixel track in 3 parts gives
            // edges 0, 333, 666 and 1000.
            int sectionL = trackWidth * i / this.sectionCount + getPaddingLeft();
            int sectionR = trackWidth * (i + 1) / this.sectionCount + getPaddingLeft();

            RectF rect = new RectF(sectionL, barTop, sectionR, barbBottom);
            sectionRects[i] = rect;
        }
    }

    /**
     * Builds the 8-value array that Path.addRoundRect expects: an x and a y radius per corner,
     * clockwise from top-left, with each corner circular because both values are equal.
     */
    public float[] createRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        float[] radii = new float[]{
                0, 0,
                0, 0,
                0, 0,
                0, 0
        };
        radii[0] = topLeft;
        radii[1] = topLeft;

        radii[2] = topRight;
        radii[3] = topRight;

        radii[4] = bottomRight;
        radii[5] = bottomRight;

        radii[6] = bottomLeft;
        radii[7] = bottomLeft;
        return radii;
    }

    /**
     * Sets the value directly, without the clamping that setSectionData applies, and redraws.
     */
    public void setProgress(int value) {
        progressValue = value;
        postInvalidate();
    }

    /**
     * Needs exactly one colour per section and one more boundary than sections, with at least two
     * colours, so at least two sections and three boundaries.
     */
    public void setSectionData(double index, double[] sectionData, int[] colors, int sectionCout) {
        if (sectionData == null || colors == null) {
            throw new IllegalArgumentException("sectionDatas or sectionColors can not be null");
        }
        if (sectionData.length < 2 || colors.length < 2) {
            throw new IllegalArgumentException("sectionDatas or sectionColors must more than 1");
        }
        if (colors.length != sectionCout) {
            throw new IllegalArgumentException("sectionColors.length must be equare with sectionCount");
        }
        if (sectionData.length != sectionCout + 1) {
            throw new IllegalArgumentException("sectionDatas.length must be equare with (sectionCount + 1)");
        }
        // Both arrays are kept by reference, not copied; the boundary array is sorted in place, so
        // the caller's array is reordered.
        sectionColors = colors;
        this.sectionCount = sectionCout;
        sectionValues = sortSectionData(sectionData);
        // Clamps the starting value into the boundary range: forward with 30..100, 120 becomes 100
        // and 10 becomes 30; reverse clamps to the same limits, taken from the opposite ends of
        // the array.
        if (reverse) {
            if (index > sectionValues[0]) {
                progressValue = sectionValues[0];
            } else if (index < sectionValues[sectionCount]) {
                progressValue = sectionValues[sectionCount];
            } else {
                progressValue = index;
            }
        } else {
            if (index < sectionValues[0]) {
                progressValue = sectionValues[0];
            } else if (index > sectionValues[sectionCount]) {
                progressValue = sectionValues[sectionCount];
            } else {
                progressValue = index;
            }
        }
        // 重新计算padding

        updatePadding();
        postInvalidate();

    }

    /**
     * Only stores the flag and does not redraw; it must be set before setSectionData, which sorts
     * and clamps according to it.
     */
    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    /**
     * Exchange sort in place: each position i is swapped with every later value that should come
     * before it, so after pass i it holds the largest remaining value in reverse mode or the
     * smallest otherwise. Example, ascending 70,30,100: pass 0 swaps 70 and 30, giving 30,70,100,
     * and pass 1 changes nothing.
     */
    private double[] sortSectionData(double[] sectionData) {
        int length = sectionData.length;
        if (reverse) {
            int j;
            for (int i = 0; i < length - 1; i = j) {
                j = i + 1;
                for (int k = j; k < length; ++k) {
                    if (sectionData[i] < sectionData[k]) {
                        double temp1 = sectionData[i];
                        sectionData[i] = sectionData[k];
                        sectionData[k] = temp1;
                    }
                }
            }
        } else {
            int j;
            for (int i = 0; i < length - 1; i = j) {
                j = i + 1;
                for (int k = j; k < length; ++k) {
                    if (sectionData[i] > sectionData[k]) {
                        double temp1 = sectionData[i];
                        sectionData[i] = sectionData[k];
                        sectionData[k] = temp1;
                    }
                }
            }
        }
        return sectionData;
    }

    /**
     * Wider side padding for fewer sections: 98dp for 2, 56dp for 3 and 20dp otherwise, matching
     * the bottom label padding in LSSectionLayout, which also reads this padding to place its top
     * labels.
     */
    private void updatePadding() {
        switch (sectionCount) {
            case 2:
                setPadding(DisplayUtils.dpToPx(getContext(), 98), 0, DisplayUtils.dpToPx(getContext(), 98), 0);
                break;
            case 3:
                setPadding(DisplayUtils.dpToPx(getContext(), 56), 0, DisplayUtils.dpToPx(getContext(), 56), 0);
                break;
            default:
                setPadding(DisplayUtils.dpToPx(getContext(), 20), 0, DisplayUtils.dpToPx(getContext(), 20), 0);
                break;
        }

    }
}
