/*
 * A ScrollView with all three constructors passed straight through, whose resize hook has an empty
 * body, so ScrollView's own resize handling never runs.
 */
package gz.calrovia.weidong.ui.activity.ecg;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class FixWebViewNestedBugScrollerView extends ScrollView {
    public FixWebViewNestedBugScrollerView(Context context) {
        super(context);
    }

    public FixWebViewNestedBugScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixWebViewNestedBugScrollerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Size changes are deliberately ignored instead of passed to ScrollView.
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    }


}
