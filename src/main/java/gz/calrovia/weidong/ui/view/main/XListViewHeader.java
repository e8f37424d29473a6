package gz.calrovia.weidong.ui.view.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import gz.calrovia.weidong.R;

/**
 * Pull-to-refresh header of a list: a content row whose visible height follows the pull. State 0
 * asks to pull, 1 to release, 2 shows the refresh running; a(text, success) shows the result and
 * a() goes back to state 0.
 */
public class XListViewHeader extends LinearLayout {

    private final LinearLayout container;
    private final TextView hintTextView;
    private final int[] hints;
    private int state = -1;

    public XListViewHeader(Context context) {
        this(context, new int[]{R.string.xlistview_header_hint_normal, R.string.xlistview_header_hint_ready,
                R.string.xlistview_header_hint_loading});
    }

    /**
     * @param hints texts of states 0, 1 and 2
     */
    protected XListViewHeader(Context context, int[] hints) {
        super(context);
        this.hints = hints;
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        hintTextView = (TextView) container.findViewById(R.id.xlistview_header_hint_textview);
        setState(0);
    }

    public void setState(int state) {
        if (state == this.state) {
            return;
        }
        this.state = state;
        hintTextView.setText(hints[state]);
    }

    public void setVisiableHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        return container.getLayoutParams().height;
    }

    public void setHintTextView(String text) {
        hintTextView.setText(text);
    }

    public void setHintTextViewColor(int color) {
        hintTextView.setTextColor(color);
    }

    /**
     * Shows the result of the refresh; a failed one in the accent colour.
     */
    public void a(String text, boolean success) {
        hintTextView.setText(text);
        if (!success) {
            hintTextView.setTextColor(getResources().getColor(R.color.xlistview_hint_fail));
        }
        hintTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Back to the pull state once the result has been shown.
     */
    public void a() {
        state = -1;
        setState(0);
    }
}
