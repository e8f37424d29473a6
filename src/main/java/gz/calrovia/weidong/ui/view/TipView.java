/*
 * Each setTipList call rebuilds the column from scratch, with one plain TextView per string in
 * list order.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A column of tips, one line each (the firmware upgrade hints).
 */
public class TipView extends LinearLayout {

    public TipView(Context context) {
        this(context, null);
    }

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setTipList(List<String> tips) {
        removeAllViews();
        // The old rows are already gone, so null leaves the view empty.
        if (tips == null) return;
        for (String tip : tips) {
            TextView textView = new TextView(getContext());
            textView.setText(tip);
            addView(textView);
        }
    }
}
