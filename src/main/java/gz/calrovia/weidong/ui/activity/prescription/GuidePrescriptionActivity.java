/*
 * Shows a guide in a ViewPager with a row of dot indicators and records, for the logged-in user,
 * that the guide has been seen. onCreate must run initViews before addDots and updateDots, because
 * both use dotLayout and the dots it holds. After that, the page listener keeps currentPage and
 * the dots in step with swipes. The dot row is hidden on the adapter's last page, and the back
 * button closes the screen.
 */
package gz.calrovia.weidong.ui.activity.prescription;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrovia.utils.PreferencesUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.DensityUtils;

public class GuidePrescriptionActivity extends BaseActivity {
    private ViewPager viewPager;
    private LinearLayout dotLayout;
    private ImageView backButton;
    /**
     * Sets how many dots addDots creates; the adapter's own count decides the pages and when the
     * dots are hidden.
     */
    private int pageCount = 3;
    private GuidePagerAdapter pagerAdapter;

    /**
     * Index of the selected page, read by updateDots; it starts at 0, which initViews also passes
     * to setCurrentItem.
     */
    private int currentPage = 0;

    @Override
    protected void initHeader() {
        setHeaderVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.guide_prescription);
        setType(1);
        initViews();
        addDots();
        initListeners();
        updateDots();
    }


    private void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The last page hides the indicator: with an adapter count of 3, position 2 hides
                // the dots and positions 0 and 1 show them.
                if (position == pagerAdapter.getCount() - 1) {
                    dotLayout.setVisibility(View.GONE);
                } else {
                    dotLayout.setVisibility(View.VISIBLE);
                }
                currentPage = position;
                updateDots();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isFinishing check keeps repeated taps from calling finish again while the
                // activity is already closing.
                if (!isFinishing()) {
                    finish();
                }
            }
        });
    }


    private void addDots() {
        // Each dot is a plain 6dp by 6dp view with the select_dot background, and every dot after
        // the first gets a 7dp left margin, so three dots span 6+7+6+7+6 = 32dp.
        for (int i = 0; i < pageCount; i++) {
            View v = new View(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    DensityUtils.dpToPx(this, 6),
                    DensityUtils.dpToPx(this, 6));
            if (i != 0) {
                lp.leftMargin = DensityUtils.dpToPx(this, 7);
            }
            v.setLayoutParams(lp);
            v.setBackgroundResource(R.drawable.select_dot);
            dotLayout.addView(v);
        }
    }

    private void updateDots() {
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            // Only the dot whose index equals currentPage is enabled and the rest are disabled;
            // the enabled state marks the current page.
            boolean isSelected = i == currentPage;
            if (isSelected) {
                dotLayout.getChildAt(i).setEnabled(isSelected);
            } else {
                dotLayout.getChildAt(i).setEnabled(isSelected);
            }
        }

    }

    private void initViews() {
        dotLayout = (LinearLayout) findViewById(R.id.prescription_dot_ll);
        viewPager = (ViewPager) findViewById(R.id.pre_viewPager);
        backButton = (ImageView) findViewById(R.id.back_btn);
        pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPage);
        // The flag is written as soon as the screen opens, under a key made of the login user id
        // followed by isGuide, so each user has a separate flag.
        PreferencesUtils.putBoolean(GuidePrescriptionActivity.this, String.valueOf(CalroviaApplication.getLoginUserId2()) + "isGuide", true);//记录为已经看过引导页
    }
}
