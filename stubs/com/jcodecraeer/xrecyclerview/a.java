/*
 * Stand-in for XRecyclerView's BaseRefreshHeader (com.jcodecraeer.xrecyclerview, not served by a
 * registry; the app's build has obfuscated names): the pull-down header an XRecyclerView shows.
 * States: 0 normal, 1 release to refresh, 2 refreshing, 3 done.
 */
package com.jcodecraeer.xrecyclerview;

public interface a {
    int STATE_NORMAL = 0;
    int STATE_RELEASE_TO_REFRESH = 1;
    int STATE_REFRESHING = 2;
    int STATE_DONE = 3;

    /** onMove: the finger moved down by delta pixels. */
    void a(float delta);

    /** releaseAction: the finger is lifted; true when a refresh starts. */
    boolean b();

    /** refreshComplete. */
    void a();

    /** refreshComplete showing success or failure for delay ms. */
    void a(long delay, boolean success);

    void setProgressStyle(int style);

    void setArrowImageView(int resid);

    int getVisibleHeight();

    int getState();
}
