/*
 * Shows a fixed list of prepared views as pager pages. Each position's view is added to the
 * container when the pager creates that page and removed when the pager drops it, so the same view
 * objects are reused.
 */
package gz.calrovia.weidong.ui.activity.heartrate.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The heart-rate explanation dialog's pages: one given view per page.
 */
public class HeartInfoViewPagerAdapter extends PagerAdapter {

    private final List<View> views;

    public HeartInfoViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key is its view itself, so identity matches a page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
