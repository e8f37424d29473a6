/*
 * Builds a segmented progress display from an inflated layout: up to four labels above an
 * LSSectionSeekbar and a row of labels below it. Callers set the labels with setTopStrs and
 * setBottomStrs and set the bar with setSectionData, which forwards to the seekbar. On every
 * layout pass the top labels are moved from their LinearLayout position to equal fractions of the
 * seekbar's track, with the seekbar's side padding as the track ends. The setters use the child
 * references found in onFinishInflate, so they only work on an inflated instance.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.common.utils.DisplayUtils;

import gz.calrovia.weidong.R;

/**
 * 分段进度图
 */
public class LSSectionLayout extends LinearLayout {

    private View topLayout1, topLayout2, topLayout3, topLayout4;
    private TextView topText1, topText2, topText3, topText4;
    private LinearLayout bottomLayout;
    /**
     * Label count from the last non-empty setTopStrs call; while it is 0, layoutTopTexts moves
     * nothing and the labels keep the places LinearLayout gave them.
     */
    private int topCount;
    private LSSectionSeekbar sectionSeekbar;


    /**
     * Shows the first topStrs.length of the four label slots and hides the rest with GONE; null or
     * empty input changes nothing, and more than four labels throws. The stored count tells
     * layoutTopTexts how many labels to place.
     */
    public void setTopStrs(String[] topStrs) {

        if (topStrs == null || topStrs.length == 0) {
            return;
        }
        topCount = topStrs.length;
        if (topStrs.length == 4) {
            topLayout1.setVisibility(View.VISIBLE);
            topLayout2.setVisibility(View.VISIBLE);
            topLayout3.setVisibility(View.VISIBLE);
            topLayout4.setVisibility(View.VISIBLE);
            topText1.setText(topStrs[0]);
            topText2.setText(topStrs[1]);
            topText3.setText(topStrs[2]);
            topText4.setText(topStrs[3]);

        } else if (topStrs.length == 3) {
            topLayout1.setVisibility(View.VISIBLE);
            topLayout2.setVisibility(View.VISIBLE);
            topLayout3.setVisibility(View.VISIBLE);
            topLayout4.setVisibility(View.GONE);
            topText1.setText(topStrs[0]);
            topText2.setText(topStrs[1]);
            topText3.setText(topStrs[2]);
        } else if (topStrs.length == 2) {
            topLayout1.setVisibility(View.VISIBLE);
            topLayout2.setVisibility(View.VISIBLE);
            topLayout3.setVisibility(View.GONE);
            topLayout4.setVisibility(View.GONE);
            topText1.setText(topStrs[0]);
            topText2.setText(topStrs[1]);
        } else if (topStrs.length == 1) {
            topLayout1.setVisibility(View.VISIBLE);
            topLayout2.setVisibility(View.GONE);
            topLayout3.setVisibility(View.GONE);
            topLayout4.setVisibility(View.GONE);
            topText1.setText(topStrs[0]);
        } else {
            throw new IllegalArgumentException("topStrs.length >3");
        }
    }

    public void setBottomStrs(String[] bottomStrs) {

        if (bottomStrs == null || bottomStrs.length == 0) {
            return;
        }
        // Accepts 2 to 5 strings; a single string or more than five throws. Side padding shrinks
        // as the count grows: 98dp for 2, 56dp for 3 and 20dp for 4 or 5, the same steps
        // LSSectionSeekbar.updatePadding uses for its section count.
        if (bottomStrs.length == 2) {
            bottomLayout.setPadding(DisplayUtils.dpToPx(getContext(), 98), 0, DisplayUtils.dpToPx(getContext(), 98), 0);
        } else if (bottomStrs.length == 3) {
            bottomLayout.setPadding(DisplayUtils.dpToPx(getContext(), 56), 0, DisplayUtils.dpToPx(getContext(), 56), 0);
        } else if (bottomStrs.length == 4) {
            bottomLayout.setPadding(DisplayUtils.dpToPx(getContext(), 20), 0, DisplayUtils.dpToPx(getContext(), 20), 0);
        } else if (bottomStrs.length == 5) {
            bottomLayout.setPadding(DisplayUtils.dpToPx(getContext(), 20), 0, DisplayUtils.dpToPx(getContext(), 20), 0);
        } else {
            throw new IllegalArgumentException("bottomStrs.length <2 or >5");
        }
        // String i goes into child i of bottomLayout, so that layout needs at least as many
        // TextView children as strings; children past the count keep their current visibility.
        for (int i = 0; i < bottomStrs.length; i++) {

            TextView childAt = (TextView) bottomLayout.getChildAt(i);
            childAt.setText(bottomStrs[i]);
            childAt.setVisibility(View.VISIBLE);
        }
    }

    public LSSectionLayout(Context context) {
        this(context, null);
    }

    public LSSectionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Children exist only once inflation finishes, so the lookups run here rather than in the
     * constructors.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        bottomLayout = findViewById(R.id.llLineBottom);
        sectionSeekbar = findViewById(R.id.sectionSeekbar);
        topLayout1 = findViewById(R.id.llTopText1);
        // Each slot has its own tvText, so the lookup is scoped to the slot; a search from this
        // layout would return the same first match for all four.
        topText1 = topLayout1.findViewById(R.id.tvText);

        topLayout2 = findViewById(R.id.llTopText2);
        topText2 = topLayout2.findViewById(R.id.tvText);

        topLayout3 = findViewById(R.id.llTopText3);
        topText3 = topLayout3.findViewById(R.id.tvText);

        topLayout4 = findViewById(R.id.llTopText4);
        topText4 = topLayout4.findViewById(R.id.tvText);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after the LinearLayout pass, so the positions set below replace the ones it gave.
        layoutTopTexts(l, t, r, b);

    }

    /**
     * Centres label k at sepadding + width / (topCount + 1) * k, where width is the measured width
     * less the seekbar's side padding. When the seekbar has topCount + 1 equal sections, the
     * labels sit on the inner boundaries. Example: measured width 1080, padding 60 on each side,
     * three labels: width 960, centres at 300, 540 and 780. Dividing before multiplying can lose
     * up to k - 1 pixels to rounding.
     */
    private void layoutTopTexts(int l, int t, int r, int b) {

        // All labels share one row at the top, as tall as the first label.
        int top = 0, bottom = 0 + topLayout1.getMeasuredHeight();
        int sepadding = sectionSeekbar.getPaddingLeft();
        int eepadding = sectionSeekbar.getPaddingRight();

        int width = getMeasuredWidth() - sepadding - eepadding;

        int topWidth1 = topLayout1.getMeasuredWidth();
        int topWidth2 = topLayout2.getMeasuredWidth();
        int topWidth3 = topLayout3.getMeasuredWidth();
        int topWidth4 = topLayout4.getMeasuredWidth();
        if (topCount == 1) {
            int left = sepadding + width / 2 - topWidth1 / 2;
            int right = topWidth1 + left;
            topLayout1.layout(left, top, right, bottom);
        } else if (topCount == 2) {
            int left = sepadding + width / 3 - topWidth1 / 2;
            int right = topWidth1 + left;
            topLayout1.layout(left, top, right, bottom);

            left = sepadding + width / 3 * 2 - topWidth2 / 2;
            right = topWidth2 + left;
            topLayout2.layout(left, top, right, bottom);
        } else if (topCount == 3) {
            int left = sepadding + width / 4 - topWidth1 / 2;
            int right = topWidth1 + left;
            topLayout1.layout(left, top, right, bottom);

            left = sepadding + width / 4 * 2 - topWidth2 / 2;
            right = topWidth2 + left;
            topLayout2.layout(left, top, right, bottom);

            left = sepadding + width / 4 * 3 - topWidth3 / 2;
            right = topWidth3 + left;
            topLayout3.layout(left, top, right, bottom);
        } else if (topCount == 4) {
            int left = sepadding + width / 5 - topWidth1 / 2;
            int right = topWidth1 + left;
            topLayout1.layout(left, top, right, bottom);

            left = sepadding + width / 5 * 2 - topWidth2 / 2;
            right = topWidth2 + left;
            topLayout2.layout(left, top, right, bottom);

            left = sepadding + width / 5 * 3 - topWidth3 / 2;
            right = topWidth3 + left;
            topLayout3.layout(left, top, right, bottom);

            left = sepadding + width / 5 * 4 - topWidth4 / 2;
            right = topWidth4 + left;
            topLayout4.layout(left, top, right, bottom);
        }
    }

    /**
     * @param index       当前数值
     * @param sectionData 数据
     * @param colors      颜色
     * @param sectionCout 区间数
     */
    public void setSectionData(double index, double[] sectionData, int[] colors, int sectionCout) {
        sectionSeekbar.setSectionData(index, sectionData, colors, sectionCout);
        // A negative index hides the selected highlight and the indicator; only a call to
        // setEnableSelect(true) brings them back, and this method never makes it.
        if (index < 0) {
            sectionSeekbar.setEnableSelect(false);
        }
        invalidate();

    }

    public LSSectionSeekbar getSectionSeekbar() {
        return sectionSeekbar;
    }
}
