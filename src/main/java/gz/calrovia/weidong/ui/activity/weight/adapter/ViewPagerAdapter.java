/*
 * Pages a fixed list of already built views: page n shows the n-th view, which is added to the
 * pager when instantiated and removed when destroyed.
 */
package gz.calrovia.weidong.ui.activity.weight.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of ready-made views, one view per page (weight tips dialog).
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final List<View> views;

    public ViewPagerAdapter(Context context, List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of a crash.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view object comes back every time, so destroyItem must have removed it before
        // it is added again.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
