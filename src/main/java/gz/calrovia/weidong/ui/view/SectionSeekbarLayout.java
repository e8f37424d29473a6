/*
 * Builds its two children in code: a text on top and, under it, a SectionSeekbar that fills the
 * width. It exposes the seekbar, so callers set the seekbar's values on it directly.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A section text (e.g. "BMI 24.2") above a SectionSeekbar that shows where the value lies.
 */
public class SectionSeekbarLayout extends LinearLayout {

    private TextView sectionText;
    private SectionSeekbar sectionSeekbar;

    public SectionSeekbarLayout(Context context) {
        this(context, null);
    }

    public SectionSeekbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        sectionText = new TextView(context);
        sectionSeekbar = new SectionSeekbar(context);
        addView(sectionText);
        // Match-parent width lets the seekbar span the layout, while the text keeps its own size.
        addView(sectionSeekbar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSectionText(CharSequence text) {
        sectionText.setText(text);
    }

    /**
     * Returns the same instance for the view's life; the layout passes no values to it.
     */
    public SectionSeekbar getSectionSeekbar() {
        return sectionSeekbar;
    }
}
