/*
 * Pages through a caller-supplied list of fragments. Page i returns fragments.get(i), and the page
 * count is the list size.
 */
package gz.calrovia.weidong.ui.activity.group.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 群组碎片的适配器
 */
public class GroupPagerAdapter extends FragmentPagerAdapter
{
	private ArrayList<Fragment> fragments;

	public GroupPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments)
	{
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int i)
	{
		// FragmentPagerAdapter calls this only when that page's fragment is not already in the
		// FragmentManager.
		return fragments.get(i);
	}

	@Override
	public int getCount()
	{
		return fragments.size();
	}

}
