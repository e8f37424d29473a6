/*
 * Feeds four guide pages to a pager. All of them are created up front, and the same instances are
 * returned on every request.
 */
package gz.calrovia.weidong.ui.activity.guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class GuidePagerAdapter extends FragmentPagerAdapter {
    /**
     * The size here sets the page count, because getCount returns this array's length.
     */
    private GuidePageFragment[] pages=new GuidePageFragment[4];
    public GuidePagerAdapter(FragmentManager fm) {
        super(fm);
        pages[0]= GuidePageFragment.newInstance(0);
        pages[1]= GuidePageFragment.newInstance(1);
        pages[2]= GuidePageFragment.newInstance(2);
        pages[3]= GuidePageFragment.newInstance(3);
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Valid positions are 0 to 3. Any other index throws ArrayIndexOutOfBoundsException.
        return pages[position];
    }
}
