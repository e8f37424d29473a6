package gz.calrovia.weidong.ui.view.convenientbanner.listener;

import android.support.v7.widget.RecyclerView;

/**
 * Scroll events of the banner's pager, and the data index of the page that settles.
 */
public interface OnPageChangeListener {

    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onPageSelected(int index);
}
