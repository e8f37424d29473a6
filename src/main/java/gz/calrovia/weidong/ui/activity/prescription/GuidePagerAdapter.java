/*
 * Pages through a fixed set of three guide pictures, making one Page fragment per position whose
 * only argument is the picture's resource id. The fragment builds a centre-cropped image view from
 * that argument. The page count is the length of the picture array, so adding a picture there adds
 * a page.
 */
package gz.calrovia.weidong.ui.activity.prescription;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import gz.calrovia.weidong.R;

/**
 * The three pages of GuidePrescriptionActivity, one picture each.
 */
public class GuidePagerAdapter extends FragmentPagerAdapter {
    private static final int[] PAGES = {R.mipmap.prescription_guide_1, R.mipmap.prescription_guide_2, R.mipmap.prescription_guide_3};

    public GuidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Page page = new Page();
        Bundle args = new Bundle();
        // Passed through arguments rather than a constructor, so the framework can recreate the
        // fragment with its picture.
        args.putInt("image", PAGES[position]);
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return PAGES.length;
    }

    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView image = new ImageView(inflater.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageResource(getArguments().getInt("image"));
            return image;
        }
    }
}
