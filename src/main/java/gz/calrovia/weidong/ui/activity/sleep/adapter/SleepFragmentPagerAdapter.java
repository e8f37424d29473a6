/*
 * Supplies a view pager with three fixed emotion pages: the fragments are created once in the
 * constructor and held in an array, getItem returns the same instance for a position, and getCount
 * reports the array length.
 */
package gz.calrovia.weidong.ui.activity.sleep.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import gz.calrovia.weidong.ui.activity.sleep.emotion.EmotionOneFragment;
import gz.calrovia.weidong.ui.activity.sleep.emotion.EmotionThreeFragment;
import gz.calrovia.weidong.ui.activity.sleep.emotion.EmotionTwoFragment;

public class SleepFragmentPagerAdapter extends FragmentPagerAdapter {
	
	private Fragment[] fragments;

	public SleepFragmentPagerAdapter(FragmentManager fm) {
		
		super(fm);
		fragments = new Fragment[3];
		fragments[0] = new EmotionOneFragment();
		fragments[1] = new EmotionTwoFragment();
		fragments[2] = new EmotionThreeFragment();
	}

	@Override
	public Fragment getItem(int position) {
		// Positions outside 0..2 throw ArrayIndexOutOfBoundsException, so the pager must only ask
		// for indexes below getCount.
		return fragments[position];
	}

	@Override
	public int getCount() {
		return fragments.length;
	}
}
