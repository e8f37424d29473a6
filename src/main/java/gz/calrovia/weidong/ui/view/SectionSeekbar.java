/*
 * Draws a horizontal bar split into equal-width colored sections, with a thumb image marking a
 * value on it. The initializer loads default colors, boundaries and a value of 20, then
 * updateThumbDrawable finds the section that holds the value and picks a thumb image for it.
 * onDraw paints the rounded track, then colors only the sections up to and including the thumb's
 * section, then places the thumb by interpolating inside that section. setSlideData recomputes
 * section and thumb but does not redraw, so the new value shows on the next draw.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.calrovia.common.util.DisplayUtils;

import gz.calrovia.weidong.R;

/**
 * 分段式滑动条
 */

public class SectionSeekbar extends View {

    private Context context;

    /**
     * The bar is split into sectionCount equal-width sections. sectionDatas must hold at least
     * sectionCount + 1 ascending boundaries, and sectionColors at least sectionCount colors. The
     * setters only store values, except setSlideData, which recomputes the section and thumb.
     */
    private int sectionCount;
    private int[] sectionColors;
    private int backgroundColor;
    private int sectionHeight = 40;
    private int cornerRadius = 10;
    private int slideIndex;
    private float[] sectionDatas;
    private Drawable thumbDrawable;
    private float slideData = 0;

    public SectionSeekbar(Context context) {
        super(context);
        initialize(context);
    }

    public SectionSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public SectionSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;
        // Converts to pixels for the current density, replacing the field initializers 40 and 10.
        sectionHeight = DisplayUtils.dp2px(this.context, 5);
        cornerRadius = DisplayUtils.dp2px(this.context, 2);

        sectionColors = new int[4];
        sectionColors[0] = getResources().getColor(R.color.weight_seekbar_target_thin);
        sectionColors[1] = getResources().getColor(R.color.weight_seekbar_target_normal);
        sectionColors[2] = getResources().getColor(R.color.weight_seekbar_target_little_fit);
        sectionColors[3] = getResources().getColor(R.color.weight_seekbar_target_fit);
        // The section count comes from the color array, so here it is 4.
        sectionCount = sectionColors.length;

        backgroundColor = getResources().getColor(R.color.weight_seekbar_background);

        thumbDrawable = context.getResources().getDrawable(R.mipmap.icon_data);

        // Five boundaries give four sections; section i covers the half-open range from
        // sectionDatas[i] up to but not including sectionDatas[i + 1].
        sectionDatas = new float[5];
        sectionDatas[0] = 0;
        sectionDatas[1] = 18.5f;
        sectionDatas[2] = 24f;
        sectionDatas[3] = 28;
        sectionDatas[4] = 45.0f;

        // 20 lies in [18.5, 24), so the initial slideIndex is 1 and the thumb is the green image.
        this.slideData = 20.0f;
        sectionCount = sectionColors.length;
        updateThumbDrawable();
    }

    public int[] getSectionColors() {
        return sectionColors;
    }

    public void setSectionColors(int[] sectionColors) {
        this.sectionColors = sectionColors;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Stores only the track color that onDraw paints; it does not call the View implementation, so
     * the view's own background is left unchanged.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getSectionHeight() {
        return sectionHeight;
    }

    public void setSectionHeight(int sectionHeight) {
        this.sectionHeight = sectionHeight;
    }

    public int getSectionCount() {
        return sectionCount;
    }

    /**
     * Must stay consistent with sectionColors and sectionDatas, because onDraw and
     * updateThumbDrawable index both arrays with this count.
     */
    public void setSectionCount(int sectionCount) {
        this.sectionCount = sectionCount;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public Drawable getThumbDrawable() {
        return thumbDrawable;
    }

    public void setThumbDrawable(Drawable thumbDrawable) {
        this.thumbDrawable = thumbDrawable;
    }

    public float[] getSectionDatas() {
        return sectionDatas;
    }

    public void setSectionDatas(float[] sectionDatas) {
        this.sectionDatas = sectionDatas;
    }

    public float getSlideData() {
        return slideData;
    }

    public void setSlideData(float slideData) {
        this.slideData = slideData;
        updateThumbDrawable();
    }

    public int getSlideIndex() {
        return slideIndex;
    }

    /**
     * Stores the index directly; onDraw uses it for the fill and the thumb position until the next
     * setSlideData recomputes it from the value.
     */
    public void setSlideIndex(int slideIndex) {
        this.slideIndex = slideIndex;
    }

    /**
     * Values below the first boundary map to section 0, values at or above the last boundary map
     * to the last section, and others go to the half-open range that holds them; for example 24
     * gives index 2, since 24 is the lower bound of [24, 28).
     */
    private void updateThumbDrawable() {
        if (this.slideData < this.sectionDatas[0]) {
            this.slideIndex = 0;
        } else if (this.slideData >= this.sectionDatas[sectionCount]) {
            this.slideIndex = sectionCount - 1;
        } else {
            this.slideIndex = 0;
            for (int i = 0; i < sectionCount; i++) {
                if (this.slideData >= this.sectionDatas[i] && this.slideData < this.sectionDatas[i + 1]) {
                    this.slideIndex = i;
                    break;
                }
            }
        }
        // Any index above 3 reuses the orange image, the same as index 3.
        switch (this.slideIndex) {
            case 0:
                thumbDrawable = context.getResources().getDrawable(R.mipmap.btn_blue);
                break;
            case 1:
                thumbDrawable = context.getResources().getDrawable(R.mipmap.btn_green);
                break;
            case 2:
                thumbDrawable = context.getResources().getDrawable(R.mipmap.btn_yellow);
                break;
            case 3:
                thumbDrawable = context.getResources().getDrawable(R.mipmap.btn_orange);
                break;
            default:
                thumbDrawable = context.getResources().getDrawable(R.mipmap.btn_orange);
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        Log.i("ABEN", "width = " + width + " height = " + height);
        // Saves the canvas so the bar's translation and clips are undone before the thumb is
        // drawn.
        int count = canvas.save();
        Rect sectionRect = new Rect(0, 0, width, sectionHeight);
        Log.i("ABEN", "sectionRect = " + sectionRect);
        // Centers the bar vertically; integer division rounds the offset down.
        canvas.translate(0, (height - sectionHeight) / 2);
        canvas.clipRect(sectionRect);
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColor(backgroundColor);
        bgDrawable.setCornerRadius(cornerRadius);
        bgDrawable.setBounds(sectionRect);
        bgDrawable.draw(canvas);
        // Integer division leaves the remainder on the right showing the track color; a width of
        // 403 with 4 sections gives 100 px each and 3 px of track.
        int childSectionWidth = width / sectionCount;
        // Clips the colored fill to the sections up to slideIndex; with slideIndex 1 and 100 px
        // sections only the first 200 px are colored.
        Rect clipRect = new Rect(0, 0, (slideIndex + 1) * childSectionWidth, sectionHeight);
        canvas.clipRect(clipRect);
        Rect childRect = new Rect(0, 0, childSectionWidth, sectionHeight);
        for (int i = 0; i < sectionCount; i++) {
            int color = sectionColors[i];
            int childCount = canvas.save();
            canvas.translate(i * childSectionWidth, 0);
            // Only the first section rounds its left corners and only the last rounds its right
            // corners, so the colored row matches the rounded track.
            if (i == 0) {
                GradientDrawable childDrawable = new GradientDrawable();
                childDrawable.setColor(color);
                applyCornerRadii(childDrawable, cornerRadius, 0, cornerRadius, 0);
                childDrawable.setBounds(childRect);
                childDrawable.draw(canvas);
            } else if (i == sectionCount - 1) {
                GradientDrawable childDrawable = new GradientDrawable();
                childDrawable.setColor(color);
                applyCornerRadii(childDrawable, 0, cornerRadius, 0, cornerRadius);
                childDrawable.setBounds(childRect);
                childDrawable.draw(canvas);
            } else {
                GradientDrawable childDrawable = new GradientDrawable();
                childDrawable.setColor(color);
                childDrawable.setBounds(childRect);
                childDrawable.draw(canvas);
            }
            canvas.restoreToCount(childCount);
        }
        // Returns to the unclipped, untranslated canvas so the thumb can be drawn over the full
        // view.
        canvas.restoreToCount(count);
        // Pixels per data unit in the current section, in integer math: a 100 px section spanning
        // 18.5 to 24 gives 100 / round(5.5) = 100 / 6 = 16.
        int slidePerDistance = childSectionWidth / Math.round(sectionDatas[slideIndex + 1] - sectionDatas[slideIndex]);
        int slideDistance = 0;
        if (this.slideData < this.sectionDatas[0]) {
            slideDistance = 0;
        } else if (this.slideData >= this.sectionDatas[sectionCount]) {
            slideDistance = width - thumbDrawable.getIntrinsicWidth();
        } else {
            // Section start plus the value's offset into it; with value 20 that is 1 * 100 + 1.5 *
            // 16 = 124 px.
            slideDistance = Math.round(slideIndex * childSectionWidth + (this.slideData - sectionDatas[slideIndex]) * (slidePerDistance));
        }
        // Keeps the thumb's right edge inside the view.
        if (slideDistance > width - thumbDrawable.getIntrinsicWidth()) {
            slideDistance = width - thumbDrawable.getIntrinsicWidth();
        }
        Log.i("ABEN", "slidePerDistance = " + slidePerDistance + " slideDistance = " + slideDistance + " mSlideData = " + slideData);
        Log.i("ABEN", "mSlideIndex = " + slideIndex + " slideDistance = " + slideDistance + " childSectionWidth = " + childSectionWidth);
        // Centers the thumb vertically at its intrinsic height.
        canvas.translate(slideDistance, (height - thumbDrawable.getIntrinsicHeight()) / 2);
        thumbDrawable.setBounds(0, 0, thumbDrawable.getIntrinsicWidth(), thumbDrawable.getIntrinsicHeight());
        Log.i("ABEN", "mThumbDrawable.getBounds() = " + thumbDrawable.getBounds());
        thumbDrawable.draw(canvas);

    }

    /**
     * GradientDrawable takes eight radii as x/y pairs in the order top-left, top-right,
     * bottom-right, bottom-left, so the bottom-right value is placed before the bottom-left one; a
     * null drawable is ignored.
     */
    public static void applyCornerRadii(GradientDrawable d, float lt, float rt, float lb, float rb) {
        if (d == null) {
            return;
        }
        d.setCornerRadii(new float[]{
                lt, lt,
                rt, rt,
                rb, rb,
                lb, lb,
        });
    }
}
