/*
 * Supplies the main pager's four fragments, created once in the constructor in tab order so page
 * index equals the tab index used by MainActivity. getItem returns the same stored instance for a
 * position each time, and getCount is the array length, 4.
 */
package gz.calrovia.weidong.ui.activity.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import gz.calrovia.weidong.ui.fragment.main.FragmentActivities;
import gz.calrovia.weidong.ui.fragment.main.FragmentGroups;
import gz.calrovia.weidong.ui.fragment.main.FragmentMain;
import gz.calrovia.weidong.ui.fragment.main.FragmentMine;

/**
 * Tab页面适配器
 */

class MainViewPageAdapter extends FragmentPagerAdapter {
    public Fragment[] frags = new Fragment[4];

    public MainViewPageAdapter(FragmentManager fm) {
        super(fm);
        frags[0] = new FragmentMain();
        frags[1] = new FragmentGroups();
        frags[2] = new FragmentActivities();
        frags[3] = new FragmentMine();
    }

    @Override
    public int getCount() {
        return frags.length;
    }

    @Override
    public Fragment getItem(int position) {
        return frags[position];
    }

}
