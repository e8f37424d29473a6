package gz.calrovia.weidong.ui.view.common;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The header above RefreshWebView's page, kept above the top edge by a negative top margin; a drag
 * moves that margin by the distance it is given.
 */
public class RefreshWebViewHeader extends LinearLayout {

    public RefreshWebViewHeader(Context context) {
        super(context);
    }

    public void setTopMargin(float delta) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        params.topMargin += (int) delta;
        setLayoutParams(params);
    }
}
