/*
 * Draws a horizontal bar split into colored sections whose widths follow the gaps between sorted
 * threshold values, with a label under each section, the inner threshold values above each join,
 * and an optional thumb for the current value. setSections is the main entry point: it stores
 * labels, colors and value, sorts the thresholds (descending when reverse is set, otherwise
 * ascending), computes range, clamps value into progress and rebuilds sectionRects through
 * onSizeChanged. onDraw uses getLocation to find the section that holds progress, outlines that
 * section in white when drawSelect is on, and places the thumb from value through getDrawX.
 * setReverse has to be called before setSections, because both sorting and clamping read it. The
 * thresholds need one more entry than the colors, since section i spans thresholds i and i+1.
 */
package gz.calrovia.weidong.ui.activity.aerobics.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.calrovia.common.utils.DisplayUtils;

import gz.calrovia.weidong.R;

/**
 * 有氧运动自定义 SeekBar
 */

public class AerobicsSeekbar extends View {

    /**
     * A single fill paint shared by every draw step. Each step sets the color and shadow layer it
     * needs before drawing, so the order of those calls matters.
     */
    private Paint paint;
    private TextPaint textPaint;
    private RectF thumbRect;//游标
    /**
     * Each array holds eight radii from buildCornerRadii. The left and right sets round only the
     * outer ends of the bar, and the thumb sets add half the stroke width so the outline follows
     * its larger rectangle.
     */
    private float[] leftCorners, middleCorners, rightCorners, noCorners, thumbLeftCorners, thumbRightCorners;

    // 定义颜色数组
    private int[] colors = {0xffCA1257, 0xffF9CE1D, 0xff8BC34A, 0xff417505};

    /**
     * The default values are sorted descending. setSections replaces them with a sorted copy of
     * the caller's array.
     */
    private float[] thresholds = {100, 80, 70, 60, 30};//进度条对应的分值
    private int cornerRadius = 8;//圆角半径
    private int viewWidth;
    private int viewHeight;
    /**
     * The drawable width between the left and right padding. It stays 0 until onSizeChanged runs
     * with a non-zero size, and until then getDrawX returns the left padding minus 3 dp.
     */
    private int sectionWidth = 0;

    private int strokeWidth = 2; //边框宽度
    /**
     * Holds nulls until onSizeChanged builds the rectangles for a non-zero size.
     */
    private RectF[] sectionRects = new RectF[4];
    private Path path = new Path();
    private float progress = 0;//初始进度
    /**
     * maxProgress and sectionCount are read only by getProgress, which gives each section an equal
     * share of maxProgress.
     */
    private float maxProgress = 100; //总共进度为100
    private int sectionCount = 4; //颜色分成4段
    /**
     * The last sorted threshold minus the first. It is negative in reverse order, so thresholds
     * running from 100 down to 30 give -70. It is 0 until setSections runs.
     */
    float range;

    private boolean reverse = false;//是否倒序绘制
    private boolean drawSelect = false;//是否画选中点
    /**
     * The raw value that positions the thumb. progress is the clamped copy used to choose the
     * highlighted section.
     */
    float value;//实时数值
    /**
     * One label per section, read with the section index in onDraw.
     */
    String[] labels;//分段提示内容

    public AerobicsSeekbar(Context context) {
        super(context);
        init();
    }

    public AerobicsSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AerobicsSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Converts the dp defaults to pixels once. Each constructor calls init exactly once.
        cornerRadius = DisplayUtils.dpToPx(getContext(), cornerRadius);
        strokeWidth = DisplayUtils.dpToPx(getContext(), strokeWidth);
        // The paint is given shadow layers on shapes in onDraw and drawSection. This sets the view
        // to a software layer for that drawing.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);//不启用硬件加速

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // With cornerRadius at 16 px, the outer corners get 8 px and middleCorners gets 16 / 4 = 4
        // px (integer division).
        leftCorners = buildCornerRadii(cornerRadius / 2, 0, 0, cornerRadius / 2);
        rightCorners = buildCornerRadii(0, cornerRadius / 2, cornerRadius / 2, 0);
        middleCorners = buildCornerRadii(cornerRadius / 4, cornerRadius / 4,  cornerRadius / 4,cornerRadius / 4);
        noCorners = buildCornerRadii(0, 0, 0, 0);

        //游标需要设置边距
        thumbLeftCorners = buildCornerRadii(cornerRadius / 2 + strokeWidth / 2, 0, 0, cornerRadius / 2 + strokeWidth / 2);
        thumbRightCorners = buildCornerRadii(0, cornerRadius / 2 + strokeWidth / 2, cornerRadius / 2 + strokeWidth / 2, 0);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DisplayUtils.dpToPx(12f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(getResources().getColor(R.color.normal_text_color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int count = colors.length;
        // location indexes both colors and sectionRects, so drawing stops if it reaches the color
        // count.
        int location = getLocation();
        if (location >= count) return;

        //辅助绘制文字
        float txtWidth = textPaint.getTextSize();
        float txtPadding = DisplayUtils.dpToPx(getContext(), 3.0f);
        txtWidth += txtPadding;
        // Each pass draws section i unless i is the chosen section, then draws the chosen section
        // and the thumb again, so they end up on top of the sections drawn before them.
        for (int i = 0; i < count; i++) {
            if (i != location) {
                paint.setColor(colors[i]);
                paint.clearShadowLayer();
                if (i == 0) {
                    drawSection(canvas, sectionRects[i], colors[i], false, leftCorners, thumbLeftCorners);
                } else if (i == count - 1) {
                    drawSection(canvas, sectionRects[i], colors[i], false, rightCorners, thumbRightCorners);
                } else
                    drawSection(canvas, sectionRects[i], colors[i], false, noCorners);
            }
            if (location == 0) {
                drawSection(canvas, sectionRects[location], colors[location], drawSelect, leftCorners, thumbLeftCorners);
            } else if (location == count - 1) {
                drawSection(canvas, sectionRects[location], colors[location], drawSelect, rightCorners, thumbRightCorners);
            } else {
                drawSection(canvas, sectionRects[location], colors[location], drawSelect, middleCorners);
            }
            if (drawSelect) {
                // The thumb follows value rather than progress. getDrawX clamps its position to
                // the bar's ends.
                float centerX = getDrawX();
                float centerY = viewHeight / 2;

                // Integer division applies here: with cornerRadius 16 the half width is 2 and the
                // half height 20.8, which gives a rectangle 4 by 41.6 pixels.
                float width = cornerRadius / 7;
                float height = cornerRadius * 1.3f;
                thumbRect = new RectF(centerX - width, centerY - height, centerX + width, centerY + height);
                //绘制带外边框的游标 先画个大点的白色的阴影
                paint.setShadowLayer(cornerRadius / 12, 0, 0, 0x11000000);
                paint.setColor(Color.WHITE);
                RectF selectThumb = new RectF(thumbRect.left - strokeWidth, thumbRect.top - strokeWidth, thumbRect.right + strokeWidth, thumbRect.bottom + strokeWidth);
                canvas.drawRoundRect(selectThumb, selectThumb.width() / 2, selectThumb.width() / 2, paint);
                //绘制内部的实心点
                paint.setColor(colors[location]);
                paint.clearShadowLayer();
                canvas.drawRoundRect(thumbRect, thumbRect.width() / 2, thumbRect.width() / 2, paint);
            }
            // The label is centered under its section, txtWidth + cornerRadius below the bar's
            // center. The number above the bar is thresholds[i + 1], drawn at the section's right
            // edge (at each join), and as a float it prints as, for example, "80.0". thresholds[0]
            // and the last threshold are never printed.
            canvas.drawText(labels[i], sectionRects[i].centerX(), sectionRects[i].centerY() + txtWidth + cornerRadius, textPaint);
            if (i < count - 1) //最后一个数字不绘制
                canvas.drawText(thresholds[i + 1] + "", sectionRects[i].right, sectionRects[i].centerY() - txtWidth, textPaint);
        }
    }

    /**
     * 绘制背景 区分是否是拐角
     */
    private void drawSection(Canvas canvas, RectF sectionRect, int color, boolean drawSelect, float[] radii, float[] thumbRadii) {
        // When selected, a white rectangle strokeWidth larger on every side, with a shadow and the
        // thumb radii, is drawn under the section. Its shadow is cleared before the fill, so only
        // the outline casts one.
        if (drawSelect) {
            //绘制带外边框的游标 先画个大点的白色的阴影
            paint.setColor(Color.WHITE);
            paint.setShadowLayer(cornerRadius / 8, 0, 0, 0x22000000);
            RectF selectThumb = new RectF(sectionRect.left - strokeWidth, sectionRect.top - strokeWidth, sectionRect.right + strokeWidth, sectionRect.bottom + strokeWidth);
            path.reset();
            path.addRoundRect(selectThumb, thumbRadii, Path.Direction.CW);
            canvas.drawPath(path, paint);
        }
        paint.setColor(color);
        paint.clearShadowLayer();
        path.reset();
        // The fill uses radii, so the end sections keep their rounded outer corners.
        path.addRoundRect(sectionRect, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    /**
     * 绘制背景 区分是否是拐角
     */
    private void drawSection(Canvas canvas, RectF sectionRect, int color, boolean drawSelect, float[] radii) {
        // In this overload the radii shape only the white outline, because the fill below is a
        // plain rectangle.
        if (drawSelect) {
            //绘制带外边框的游标 先画个大点的白色的阴影
            paint.setColor(Color.WHITE);
            paint.setShadowLayer(cornerRadius / 8, 0, 0, 0x22000000);
            RectF selectThumb = new RectF(sectionRect.left - strokeWidth, sectionRect.top - strokeWidth, sectionRect.right + strokeWidth, sectionRect.bottom + strokeWidth);
            path.reset();
            path.addRoundRect(selectThumb, radii, Path.Direction.CW);
            canvas.drawPath(path, paint);
        }
        paint.setColor(color);
        paint.clearShadowLayer();
        path.reset();
        path.addRect(sectionRect, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    /**
     * 计算当前进度对应的位置
     */
    public int getLocation() {
        // In ascending order: progress below the first threshold gives 0, progress at or above
        // thresholds[count] gives count - 1, and otherwise the first i with thresholds[i] <=
        // progress < thresholds[i + 1] is chosen. With {30,60,70,80,100}, 75 gives 2 and 80 gives
        // 3. thresholds must have more than count entries.
        int count = colors.length;
        int location = 0;//当前进度位置
        if (reverse) {
            //反序
            if (progress <= thresholds[count]) {
                location = count - 1;
            } else if (progress >= thresholds[0]) {
                location = 0;
            } else {
                for (int i = 0; i < thresholds.length - 1; i++) {
                    if (progress <= thresholds[i] && progress > thresholds[i + 1]) {
                        location = i;
                    }
                }
            }
            // This loop runs after the branch above, and any match it finds replaces the location
            // chosen there.
            for (int i = 0; i < thresholds.length - 1; i++) {
                if (progress <= thresholds[i] && progress > thresholds[i + 1]) {
                    location = i;
                    break;
                }
            }

        } else {
            if (progress < thresholds[0]) {
                location = 0;
            } else if (progress >= thresholds[count]) {
                location = count - 1;
            } else {
                for (int i = 0; i < thresholds.length - 1; i++) {
                    if (progress >= thresholds[i] && progress < thresholds[i + 1]) {
                        location = i;
                        break;
                    }
                }
            }
        }
        return location;
    }

    /**
     * 计算当前进度
     */
    private float getProgress() {
        float currProgress;
        int location = getLocation();
        if (reverse) {
            // Scales the position within the current section to that section's equal share of
            // maxProgress, then adds the shares of the sections before it. Ascending
            // {30,60,70,80,100} with 75 gives 5/10 × 25 + 2 × 25 = 62.5, and descending with 75 at
            // location 1 gives the same 12.5 + 50.
            currProgress = Math.abs(progress - thresholds[location + 1]) / Math.abs(thresholds[location] - thresholds[location + 1])
                    * maxProgress / sectionCount +
                    (sectionCount - location - 1) * maxProgress / sectionCount;
        } else {
            currProgress = Math.abs(progress - thresholds[location]) / Math.abs(thresholds[location] - thresholds[location + 1])
                    * maxProgress / sectionCount +
                    location * maxProgress / sectionCount;
        }
        return currProgress;
    }

    /**
     * 计算当前进度显示的位置
     */
    private float getDrawX() {

        // In reverse order both the numerator and range are negative, so the ratio still measures
        // distance along the bar. With {100..30}, value 65 gives (65 - 100) / -70 = 0.5, and
        // ascending {30..100} gives (65 - 30) / 70 = 0.5. The ratio is clamped to [0, 1] and the
        // result is shifted 3 dp left.
        float ratio = (value - thresholds[0]) / range;//计算百分比
        if (ratio <= 0) {ratio = 0f;} else if (ratio >= 1) {ratio = 1f;}
        return getPaddingLeft() + sectionWidth * ratio - DisplayUtils.dpToPx(getContext(), 3.0f);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // A zero width or height skips the rebuild. setSections calls this again with the current
        // size, and the next real size change rebuilds the rectangles.
        if (viewWidth != 0 && viewHeight != 0) {
            // Despite its name, this is the top edge. The bar is cornerRadius tall and centered
            // vertically, so a height of 100 with cornerRadius 16 gives top 42 and bottom 58.
            int left = (viewHeight - cornerRadius) / 2;
            int bottom = left + cornerRadius;
            int count = colors.length;
            sectionRects = new RectF[count];
            sectionWidth = viewWidth - getPaddingLeft() - getPaddingRight();//不包括左右边距
            // 生成各个分段的 RectF
            for (int i = 0; i < count; i++) {
                // 计算当前段的起始和结束位置
                float sectionLeft = getPaddingLeft() + (thresholds[i] - thresholds[0]) * sectionWidth / range;//起始位置
                // Sections are placed by threshold distance, not at equal width. The rects are
                // rebuilt on a size change and again by setSections.
                float sectionRight = getPaddingLeft() + (thresholds[i + 1] - thresholds[0]) * sectionWidth / range;//结束位置
                // With thresholds {30,60,70,80,100} and a sectionWidth of 700, the sections span
                // 0–300, 300–400, 400–500 and 500–700 past the left padding.
                RectF rect = new RectF(sectionLeft, left, sectionRight, bottom);
                sectionRects[i] = rect;
            }
        }
    }

    /**
     * The parameters fill the Path radii pairs in the order top-left, top-right, bottom-right,
     * bottom-left. For example, (r, 0, 0, r) rounds the top-left and bottom-left corners.
     */
    public float[] buildCornerRadii(float left, float right, float bottom, float top) {
        float[] radiu = {0, 0, 0, 0, 0, 0, 0, 0};
        radiu[0] = radiu[1] = left;
        radiu[2] = radiu[3] = right;
        radiu[4] = radiu[5] = bottom;
        radiu[6] = radiu[7] = top;
        return radiu;
    }

    /**
     * 更改当前进度
     */
    public void setProgress(int pProgress) {
        // Sets progress without the clamping that setSections applies, and leaves value unchanged,
        // so only the section choice moves and the thumb stays where it was.
        this.progress = pProgress;
        // 刷新当前进度的游标
        postInvalidate();
    }

    public void setSections(String[] label, float[] sectionDatas, int[] sectionColors, float value) {
        // Any lengths of 2 or more pass this check. The drawing code still needs thresholds to
        // have more entries than colors, and labels to have one entry per color.
        if (sectionDatas == null || sectionColors == null)
            throw new IllegalArgumentException("sectionDatas or sectionColors can not be null");
        if (sectionDatas.length < 2 || sectionColors.length < 2)
            throw new IllegalArgumentException("sectionDatas or sectionColors must more than 1");
        this.value = value;
        labels = label;
        this.colors = sectionColors;
        sectionCount = sectionColors.length;
        // Sorts the caller's array in place and keeps that same array.
        thresholds = sortThresholds(sectionDatas);//重新排序
        this.range = this.thresholds[this.thresholds.length - 1] - this.thresholds[0];
        //干掉超出边界的数字
        if (reverse) {
            // Clamps value to the threshold ends in the sorted direction. With ascending
            // {30..100}, a value of 120 gives progress 100, while value stays 120 and getDrawX
            // pins the thumb to the right end.
            if (value > this.thresholds[0]) this.progress = this.thresholds[0];
            else if (value < this.thresholds[sectionCount]) this.progress = this.thresholds[sectionCount];
            else this.progress = value;
        } else {
            if (value < this.thresholds[0]) this.progress = this.thresholds[0];
            else if (value > this.thresholds[sectionCount]) this.progress = this.thresholds[sectionCount];
            else this.progress = value;
        }
        // Rebuilds sectionRects from the new thresholds, because range and the threshold positions
        // changed.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        postInvalidate();
    }

    public void setReverse(boolean pReverse) {
        // Only the next setSections re-sorts and re-clamps, but getLocation reads this flag
        // directly, so it has to match the current threshold order.
        reverse = pReverse;
    }

    private float[] sortThresholds(float[] thresholds) {
        // An in-place exchange sort: every later element smaller (or larger, in reverse) than
        // position i is swapped into it, in O(n²) steps.
        int size = thresholds.length;
        //排序由大到小
        if (reverse) {
            for (int i = 0; i < size - 1; i++) {
                for (int j = i + 1; j < size; j++) {
                    if (thresholds[i] < thresholds[j]) {
                        float temp = thresholds[i];
                        thresholds[i] = thresholds[j];
                        thresholds[j] = temp;
                    }
                }
            }
        } else {
            //排序由小到大
            for (int i = 0; i < size - 1; i++) {
                for (int j = i + 1; j < size; j++) {
                    if (thresholds[i] > thresholds[j]) {
                        float temp = thresholds[i];
                        thresholds[i] = thresholds[j];
                        thresholds[j] = temp;
                    }
                }
            }
        }
        return thresholds;
    }

    public void setDrawSelect(boolean pDrawSelect) {
        // Does not trigger a redraw. The change shows on the next draw.
        drawSelect = pDrawSelect;
    }
}
