/*
 * Feeds a ViewPager with pages from a list of ready-made views the caller supplies. Each view is
 * added to the pager when its page is created, removed when the page is destroyed, and serves as
 * its own page key. Because getItemPosition always answers POSITION_NONE, every
 * notifyDataSetChanged (including the one in setViews) makes the pager drop and rebuild all its
 * pages.
 */
package gz.calrovia.weidong.ui.activity.weight.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PagerViewAdapter extends PagerAdapter {

    protected List<View> views;

    public PagerViewAdapter(Context context, List<View> views) {
        this.views = views;
    }

    public void setViews(List<View> views) {
        this.views = views;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        final View view = views.get(position);
        // A view that still has a parent cannot be added to the pager, so that parent is emptied
        // first; this removes every child of that parent, not only this view.
        final ViewGroup parentView = (ViewGroup) view.getParent();
        if (null != parentView) {
            parentView.removeAllViews();
        }
        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


}
