/*
 * Stand-in for the PullToRefreshLinearLayout the app's build of Android-PullToRefresh adds
 * (com.handmark.pulltorefresh, not served by a registry): a vertical LinearLayout that refreshes
 * when pulled down.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PullToRefreshLinearLayout extends PullToRefreshBase<LinearLayout> {
    public PullToRefreshLinearLayout(Context context) {
        super(context);
    }

    public PullToRefreshLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected LinearLayout createRefreshableView(Context context, AttributeSet attrs) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    /** A plain layout does not scroll, so it is always at its top. */
    @Override
    protected boolean isReadyForPullStart() {
        return true;
    }
}
