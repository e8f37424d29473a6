/*
 * Gives a ViewPager the fragments of a caller's list by position, with the list size as the page
 * count. The list is kept as given, so its order sets the page order; FragmentPagerAdapter calls
 * getItem only when the FragmentManager holds no fragment for that position yet.
 */
package gz.calrovia.weidong.ui.activity.group.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the group competition list (running, finished), one fragment per tab.
 */
public class ContestPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public ContestPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
