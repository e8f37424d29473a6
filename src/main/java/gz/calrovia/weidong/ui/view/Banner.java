/*
 * A FrameLayout with a ViewPager of image pages and a row of dot views stacked on top.
 * setGroupBanner copies the items, rebuilds one dot per item, installs a new adapter and restarts
 * the timer. The page-change listener dims every dot except the one for the selected page.
 * turnTask advances the pager and reposts itself. Swipes pass through canScroll, while taps on a
 * page's image go to the click listener.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrovia.component.groupmanager.database.module.GroupBanner;

import gz.calrovia.weidong.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged picture banner of the groups page: pages turn by themselves every delayTime ms while
 * auto play is on, dots show the page (style 1; style 0 shows none), a tap reports the banner.
 */
public class Banner extends FrameLayout {

    /**
     * Receives the image view that was tapped and the banner item behind it.
     */
    public interface OnBannerClickListener {
        void onBannerClick(View view, GroupBanner data);
    }

    private final ViewPager pager;
    private final LinearLayout indicator;
    /**
     * The items that the adapter, the dots and the timer all read. It is changed only in
     * setGroupBanner, which rebuilds the dots and adapter right after.
     */
    private final List<GroupBanner> banners = new ArrayList<>();
    private OnBannerClickListener clickListener;
    /**
     * Milliseconds between automatic page turns; a new value applies from the next post.
     */
    private int delayTime = 5000;
    private boolean autoPlay = true;
    /**
     * When false, only finger paging is blocked: the timer still turns pages, and taps still reach
     * the images.
     */
    private boolean canScroll = true;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            // With one item or none there is nothing to turn to and the task is not reposted, so
            // auto play stays stopped until startAutoPlay runs again.
            if (banners.size() > 1) {
                // Wraps from the last page back to the first. With 3 items the pages go 0, 1, 2,
                // 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % banners.size());
                // Reposts itself to form a chain, which removeCallbacks in stopAutoPlay breaks.
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // Returning false while scrolling is off keeps the pager from taking touch
                // streams, so swipes cannot change the page.
                return canScroll && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return canScroll && super.onTouchEvent(ev);
            }
        };
        // The pager is added first, so the dot row added after it is drawn on top.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(indicator, params);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Dots are matched to pages by index, so their count must equal the adapter's
                // count; setGroupBanner builds both from the same list.
                for (int i = 0; i < indicator.getChildCount(); i++) {
                    indicator.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
                }
            }
        });
    }

    /** 0: no dots, 1: one dot per page. */
    public void setBannerStyle(int style) {
        indicator.setVisibility(style == 1 ? VISIBLE : GONE);
    }

    /** 5: left, 6: centre, 7: right. */
    public void setIndicatorGravity(int gravity) {
        // Any value other than 5 or 7 falls back to centred.
        int horizontal = gravity == 5 ? Gravity.LEFT : gravity == 7 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        ((LayoutParams) indicator.getLayoutParams()).gravity = Gravity.BOTTOM | horizontal;
        // The layout params were changed in place, so a new layout pass is needed to apply the
        // gravity.
        indicator.requestLayout();
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setAutoPlay(boolean autoPlay) {
        // Read only by startAutoPlay; setting it to false does not cancel a turn that is already
        // posted.
        this.autoPlay = autoPlay;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.clickListener = listener;
    }

    public void setGroupBanner(List<GroupBanner> list) {
        banners.clear();
        // A null list leaves the banner empty, with no dots and no pages.
        if (list != null) {
            banners.addAll(list);
        }
        indicator.removeAllViews();
        // Each dot is 6 dp square in px, with half that as left and right margins and the full
        // size above and below. For example, density 3 gives 18 px dots spaced 9 px apart on each
        // side.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < banners.size(); i++) {
            View dot = new View(getContext());
            dot.setBackgroundColor(0xFFFFFFFF);
            // Only the first dot starts bright, matching page 0 as the first page shown.
            dot.setAlpha(i == 0 ? 1f : 0.4f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            indicator.addView(dot, params);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return banners.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own image view, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final GroupBanner banner = banners.get(position);
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageUtils.displayImage(banner.getImgUrl(), imageView);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) clickListener.onBannerClick(v, banner);
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Restarts the timer so the first turn comes a full delayTime after the new list is set.
        startAutoPlay();
    }

    public void startAutoPlay() {
        // Cancelling first stops a repeated call from posting turnTask twice, which would turn
        // pages twice as often.
        stopAutoPlay();
        if (autoPlay) {
            postDelayed(turnTask, delayTime);
        }
    }

    public void stopAutoPlay() {
        // Drops only the pending turn; the current page stays where it is.
        removeCallbacks(turnTask);
    }
}
