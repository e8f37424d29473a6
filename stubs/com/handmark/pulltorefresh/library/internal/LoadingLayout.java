/*
 * Stand-in for Android-PullToRefresh's LoadingLayout (com.handmark.pulltorefresh, not served by a
 * registry): the header of a pull-to-refresh view, an image and a label that says pull, release or
 * refreshing, with an optional last-updated line. getLoadingLayoutProxy() hands it out.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gz.calrovia.weidong.R;

/**
 * A plain header with fixed padding and no progress indicator: its image stays hidden until
 * setLoadingDrawable supplies one, where the library shows a default drawable.
 */
public class LoadingLayout extends LinearLayout {
    private final ImageView mHeaderImage;
    private final TextView mHeaderText;
    private final TextView mSubHeaderText;
    private CharSequence mPullLabel;
    private CharSequence mRefreshingLabel;
    private CharSequence mReleaseLabel;

    public LoadingLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mHeaderImage = new ImageView(context);
        mHeaderImage.setVisibility(View.GONE);
        addView(mHeaderImage);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        mHeaderText = new TextView(context);
        mSubHeaderText = new TextView(context);
        mSubHeaderText.setVisibility(View.GONE);
        texts.addView(mHeaderText);
        texts.addView(mSubHeaderText);
        addView(texts);
        mPullLabel = context.getString(R.string.uilib_pull_label);
        mRefreshingLabel = context.getString(R.string.uilib_refreshing_label);
        mReleaseLabel = context.getString(R.string.uilib_release_label);
        pullToRefresh();
    }

    public final void pullToRefresh() {
        mHeaderText.setText(mPullLabel);
    }

    public final void releaseToRefresh() {
        mHeaderText.setText(mReleaseLabel);
    }

    /**
     * Only the label changes here, while the library's header also starts an animation.
     */
    public final void refreshing() {
        mHeaderText.setText(mRefreshingLabel);
    }

    public void setLastUpdatedLabel(CharSequence label) {
        mSubHeaderText.setText(label);
        mSubHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    public void setLoadingDrawable(Drawable drawable) {
        mHeaderImage.setImageDrawable(drawable);
        mHeaderImage.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
    }

    public void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
        pullToRefresh();
    }

    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }
}
