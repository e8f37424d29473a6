package com.calrovia.widget.refresh;

/**
 * The header a NestedRefreshLayout pulls down: told each step of a pull and its refresh.
 */
public interface IPullRefreshView {

    enum State {
        /** hidden */
        GONE,
        /** being pulled, not far enough to refresh */
        MOVE_PULL,
        /** pulled far enough: refreshes when let go */
        MOVE_WAIT_REFRESH,
        /** refreshing */
        MOVE_REFRESH,
        /** going back after the refresh */
        MOVE_SRPINGBACK
    }

    void onPullHided();

    void onPullDowning();

    void onPullProgress(float pullRate, float velocityY);

    void onPullFreeHand();

    void onPullRefresh();

    void onPullFinished();
}
