/*
 * Declares four callbacks: refresh start with a boolean result, refresh, refresh end and loading
 * more.
 */
package gz.calrovia.weidong.ui.view.home;

public interface RefreshListener {
    public void onRefresh();

    public boolean onRefreshStart();

    public void onRefreshEnd();

    void loadMore();
}
