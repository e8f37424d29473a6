/*
 * Full-screen guide overlay that pages through help screens in a ViewPager and hides itself when
 * the user skips or swipes past the last real page. setupGuidePages must be called after
 * construction to build the pages. It picks the stage name and tip text from the 1-based phase,
 * optionally adds three plan-intro pages first, then adds a stage page and a target-range page,
 * and ends with a nearly transparent blank page. A page-change listener switches the overlay
 * background and dismisses it on reaching the blank page. dismiss() hides the view and notifies
 * the optional DismissListener.
 */
package gz.calrovia.weidong.ui.activity.aerobicplan.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.aerobicplan.bean.ProgramWeek;

import java.util.ArrayList;
import java.util.List;

public class AerobicsplanGuideLayout extends RelativeLayout implements View.OnClickListener {
    private ViewPager viewPager;
    private TextView skipView;
    private List<View> guidePages;
    private DismissListener dismissListener;

    public AerobicsplanGuideLayout(Context context) {
        super(context);
        initView();
    }

    /**
     * Inflates the layout into this view itself, so the pager and the skip text become children
     * that findViewById can reach. Both constructors call this method.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_aerobicplan_guide, this);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        skipView = (TextView) findViewById(R.id.tv_pass);
        skipView.setOnClickListener(this);
    }

    public AerobicsplanGuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setupGuidePages(int phase, int min, int max, boolean isPlanGuide) {
        // phase is 1-based, so phase 1 reads the first stage name, and a phase of 0 or one beyond
        // the stage array throws. A phase outside 1 to 4 that still fits the array keeps the
        // phase-1 tip set just above.
        String phases = ProgramWeek.getStageName()[phase - 1];
        String tips = getResources().getString(R.string.aerobicsplan_guide_info4);
        switch (phase) {
            case 1:
                tips = getResources().getString(R.string.aerobicsplan_guide_info4);
                break;
            case 2:
                tips = getResources().getString(R.string.aerobicsplan_guide_info8);
                break;
            case 3:
                tips = getResources().getString(R.string.aerobicsplan_guide_info9);
                break;
            case 4:
                tips = getResources().getString(R.string.aerobicsplan_guide_info10);
                break;
            default:
                break;
        }
        guidePages = new ArrayList<>();
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // With phase 1 and isPlanGuide there are 3 intro pages + 2 + 1 blank = 6 pages; in every
        // other case there are 3.
        if (phase == 1 && isPlanGuide == true) {
            for (int i = 0; i < 3; i++) {
                // Pages are inflated without a parent because the adapter later attaches each one
                // to the pager itself.
                View guideView = layoutInflater.inflate(R.layout.layout_aerobicplan_guide, null);
                guideView.findViewById(R.id.ll_plan_guide).setVisibility(VISIBLE);
                guideView.findViewById(R.id.ll_guide).setVisibility(GONE);
                TextView tv_guide = (TextView) guideView.findViewById(R.id.tv_guide);
                if (i == 0) {
                    guideView.findViewById(R.id.ll_plan_guide).setBackground(getResources().getDrawable(R.mipmap.bg_aero_guid1));
                    tv_guide.setText(R.string.aerobicsplan_guideinfo1);
                } else if (i == 1) {
                    guideView.findViewById(R.id.ll_plan_guide).setBackground(getResources().getDrawable(R.mipmap.bg_aero_guid2));
                    tv_guide.setText(R.string.aerobicsplan_guideinfo2);
                } else {
                    guideView.findViewById(R.id.ll_plan_guide).setBackground(getResources().getDrawable(R.mipmap.bg_aero_guid3));
                    tv_guide.setText(R.string.aerobicsplan_guideinfo3);
                }
                guidePages.add(guideView);
            }
        }

        for (int i = 0; i < 2; i++) {
            View guideView = layoutInflater.inflate(R.layout.layout_aerobicplan_guide, null);
            guideView.findViewById(R.id.ll_plan_guide).setVisibility(GONE);
            guideView.findViewById(R.id.ll_guide).setVisibility(VISIBLE);
            if (i == 0) {
                guideView.findViewById(R.id.ll_guide_first).setVisibility(VISIBLE);
                guideView.findViewById(R.id.ll_guide_second).setVisibility(GONE);
                TextView tv_phases = (TextView) guideView.findViewById(R.id.tv_phases);
                TextView tv_tips = (TextView) guideView.findViewById(R.id.tv_tips);
                tv_phases.setText(phases);
                tv_tips.setText(tips);
            } else {
                guideView.findViewById(R.id.ll_guide_first).setVisibility(GONE);
                guideView.findViewById(R.id.ll_guide_second).setVisibility(VISIBLE);
                TextView tv_target = (TextView) guideView.findViewById(R.id.tv_target);
                tv_target.setText(min + " - " + max);
            }
            guidePages.add(guideView);
        }
        // The first page, whichever kind it is, hides its iv_up view.
        guidePages.get(0).findViewById(R.id.iv_up).setVisibility(GONE);
        // The trailing blank page exists only to be swiped to; selecting it dismisses the overlay.
        guidePages.add(new View(getContext()));
        guidePages.get(guidePages.size() - 1).setAlpha(0.1f);

        // All pages are built up front and reused. instantiateItem attaches the stored view and
        // returns that view as its own key, which is why isViewFromObject compares by identity.
        // destroyItem only detaches the view.
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return guidePages.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(guidePages.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(guidePages.get(position));
                return guidePages.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Starts at -1 so that the first scroll callback always sets a background. After that,
            // the background changes only when the scroll's left-hand page changes.
            private int currentPage = -1;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (currentPage == position) return;

                currentPage = position;
                // The second-to-last index is the last real page. While it is the left-hand page,
                // for example index 4 of 6 while dragging toward the blank page, the overlay turns
                // transparent so the screen underneath shows through. Any other page gets an
                // opaque white background.
                if (position == guidePages.size() - 2) {
                    setBackground(new ColorDrawable(0));
                } else {
                    setBackground(new ColorDrawable(0xFFFFFFFF));
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (position == guidePages.size() - 1) {
                    dismiss();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the skip text has this listener, so every click here is a skip, and the event is
        // reported before the overlay hides.
        LogicServices.getInstance().getEventReportManager().addCommonEventReport("vo2maxprogram_guide_skip_click");
        dismiss();
    }

    private void dismiss() {
        setVisibility(View.GONE);
        // The listener is optional; without one, the view simply hides.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public interface DismissListener {
        void onDismiss();
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
