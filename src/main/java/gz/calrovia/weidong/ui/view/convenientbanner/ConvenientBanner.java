/*
 * Auto-scrolling banner built on a horizontal RecyclerView with dot indicators. setPages hands the
 * data to a BannerAdapter, positions the PageTurner at the starting item and rebuilds the dots.
 * The dots need the data, so a setPageIndicator call made earlier only stores its drawables. A
 * TurnRunnable that holds the banner weakly advances one page per interval and reschedules itself
 * while isTurning is true. Touches pause it while autoTurnEnabled stays set, and window visibility
 * starts and stops it.
 */
package gz.calrovia.weidong.ui.view.convenientbanner;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.convenientbanner.adapter.BannerAdapter;
import gz.calrovia.weidong.ui.view.convenientbanner.helper.PageTurner;
import gz.calrovia.weidong.ui.view.convenientbanner.holder.HolderCreator;
import gz.calrovia.weidong.ui.view.convenientbanner.listener.OnItemClickListener;
import gz.calrovia.weidong.ui.view.convenientbanner.listener.OnPageChangeListener;
import gz.calrovia.weidong.ui.view.convenientbanner.listener.PageIndicator;
import gz.calrovia.weidong.ui.view.convenientbanner.view.CBLoopViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {

    //轮播
    private CBLoopViewPager viewPager;
    private BannerAdapter adapter;

    //翻页指示器
    private ViewGroup pointContainer;
    private List<T> datas;
    /**
     * Kept so setPages can rebuild the dots when the indicator drawables were given before the
     * data.
     */
    private int[] pageIndicatorIds;
    private ArrayList<ImageView> pointViews = new ArrayList<>();
    private PageIndicator pageIndicator;

    //OnPageChangeListener
    private OnPageChangeListener pageChangeListener;

    //页码控制
    private PageTurner pageTurner;

    // 是否循环
    private boolean canLoop = true;

    //自动翻页时间间隔
    private long autoTurnInterval = -1;
    // 是否自动翻页
    private boolean autoTurnEnabled = false;
    private boolean started = false;
    /**
     * True only while a TurnRunnable chain is scheduled; TurnRunnable checks it before each step,
     * so clearing it ends the chain.
     */
    private boolean isTurning;

    private TurnRunnable turnRunnable;

    /**
     * Without attributes, looping stays on and the interval stays at -1, so becoming visible falls
     * back to 5000 ms.
     */
    public ConvenientBanner(Context context) {
        super(context);
        init(context);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        //获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ConvenientBanner);
        // Styleable indices are used directly: index 1 is the loop flag and index 0 the auto-turn
        // interval, where -1 means unset.
        canLoop = typedArray.getBoolean(1, true);
        autoTurnInterval = typedArray.getInteger(0, -1);
        typedArray.recycle();
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.include_viewpager, this, true);
        //轮播
        viewPager = (CBLoopViewPager) view.findViewById(R.id.cbLoopViewPager);
        //翻页指示器
        pointContainer = (ViewGroup) view.findViewById(R.id.loPageTurningPoint);

        LinearLayoutManager layoutMgr = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        viewPager.setLayoutManager(layoutMgr);

        // Keeps up to four scrolled-off pages cached, so swiping back to them reuses their views
        // without rebinding.
        viewPager.setItemViewCacheSize(4);

        //页码控制
        pageTurner = new PageTurner();

        // Created once per banner and reused, so removeCallbacks with this same object cancels any
        // pending step.
        turnRunnable = new TurnRunnable(this);
    }

    /**
     * datas must be non-null. The adapter captures canLoop at this point. The first position is set
     * before the indicator is rebuilt, so dot highlighting uses the new first position.
     */
    public ConvenientBanner setPages(HolderCreator holderCreator, List<T> datas) {
        this.datas = datas;
        // With looping on, the adapter reports three copies of the data. Starting at datas.size()
        // lands on the first item of the middle copy: 4 items give 12 positions and a start at
        // position 4, which shows item 0 with room to swipe either way.
        adapter = new BannerAdapter<>(holderCreator, datas, canLoop);
        //初始化适配器
        viewPager.setAdapter(adapter);

        //初始化翻页控制
        pageTurner.setFirstItemPos(canLoop ? (datas.size()) : 0);

        if (pageIndicatorIds != null) {
            setPageIndicator(pageIndicatorIds);
        }

        pageTurner.attachToRecyclerView(viewPager);

        return this;
    }

    /**
     * 指示器是否可见
     *
     * @param visible
     */
    public ConvenientBanner setIndicatorVisible(boolean visible) {
        pointContainer.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * set point drawable
     *
     * @param resIds
     * @return
     */
    public ConvenientBanner setPageIndicator(int[] resIds) {
        // Old dots are cleared first, so calling this again, or through setPages, never duplicates
        // them.
        pointContainer.removeAllViews();
        pointViews.clear();

        this.pageIndicatorIds = resIds;
        if (datas == null) {
            return this;
        }

        // Builds one dot per data item, with resIds[0] as the normal drawable and resIds[1] as the
        // highlighted one. The dot at firstItemPos modulo the data size is highlighted: a start of
        // 4 with 4 items highlights dot 0.
        for (int count = 0; count < datas.size(); count++) {
            // 翻页指示的点
            ImageView pointView = new ImageView(getContext());
            pointView.setPadding(5, 0, 5, 0);
            if (pageTurner.getFirstItemPos() % datas.size() == count) {
                pointView.setImageResource(resIds[1]);
            } else {
                pointView.setImageResource(resIds[0]);
            }
            pointViews.add(pointView);
            pointContainer.addView(pointView);
        }

        // The new PageIndicator replaces any previous one as the PageTurner's listener, and an
        // already set page-change listener is passed on to it.
        pageIndicator = new PageIndicator(pointViews, resIds);
        pageTurner.setOnPageChangeListener(pageIndicator);

        if (pageChangeListener != null) {
            pageIndicator.setOnPageChangeListener(pageChangeListener);
        }

        return this;
    }

    /**
     * 获取OnPageChangeListener
     *
     * @return
     */
    public OnPageChangeListener getOnPageChangeListener() {
        return pageChangeListener;
    }

    public ConvenientBanner setOnItemClickListener(final OnItemClickListener itemClickListener) {
        if (itemClickListener == null) {
            adapter.setOnItemClickListener(null);
            return this;
        }
        adapter.setOnItemClickListener(itemClickListener);
        return this;
    }

    public int getCurrentItem() {
        return pageTurner.getRealCurrentItem();
    }

    public ConvenientBanner setIndicatorAlign(PageIndicatorAlign align) {
        // Exactly one of the three alignment rules ends up set; passing 0 to addRule removes the
        // other two, so switching alignment leaves no stale rule.
        LayoutParams layoutParams = (LayoutParams) pointContainer.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? TRUE : 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? TRUE : 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? TRUE : 0);
        pointContainer.setLayoutParams(layoutParams);
        return this;
    }

    /**
     * 是否开启了翻页
     *
     * @return
     */
    public boolean isTurning() {
        return isTurning;
    }

    /**
     * 开始翻页
     *
     * @param autoTurningTime 自动翻页时间
     * @return
     */
    public ConvenientBanner startTurning(long autoTurningTime) {
        // A negative interval is ignored and leaves the current state untouched.
        if (autoTurningTime < 0) {
            return this;
        }

        // Removing any pending step first keeps a restart from running two chains at once.
        if (isTurning) {
            stopTurning();
        }

        //赋值时间间隔
        autoTurnEnabled = true;
        autoTurnInterval = autoTurningTime;
        isTurning = true;
        postDelayed(turnRunnable, autoTurningTime);

        return this;
    }

    /**
     * 停止翻页
     */
    public void stopTurning() {
        autoTurnEnabled = false;
        isTurning = false;
        removeCallbacks(turnRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press pauses auto-turning but leaves autoTurnEnabled set, so release, cancel or an
        // outside touch restarts it with the full interval. After stopTurning, neither branch does
        // anything.
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
            if (autoTurnEnabled) {
                startTurning(autoTurnInterval);
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            if (autoTurnEnabled) {
                isTurning = false;
                removeCallbacks(turnRunnable);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Becoming visible starts turning at the configured interval, or 5000 ms if none is set.
        if (visibility == View.VISIBLE) {
            if (!isTurning()) {
                startTurning(autoTurnInterval >= 0 ? autoTurnInterval : 5000);
            }
        } else {
            // stopTurning also clears autoTurnEnabled, so touches cannot resume turning until the
            // window becomes visible again or startTurning is called.
            if (isTurning()) {
                stopTurning();
            }
        }
    }

    public List<T> getDatas() {
        return datas;
    }

    /**
     * 指示器的方向
     */
    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    //自动轮播
    static class TurnRunnable implements Runnable {

        /**
         * Held weakly, so a pending post does not by itself keep the banner from being collected.
         */
        private final WeakReference<ConvenientBanner> bannerRef;

        TurnRunnable(ConvenientBanner banner) {
            this.bannerRef = new WeakReference<>(banner);
        }

        @Override
        public void run() {
            ConvenientBanner banner = bannerRef.get();
            // Each run advances one page with smooth scrolling and posts itself again with the
            // current interval; a cleared isTurning flag or a collected banner ends the chain.
            if (banner != null && banner.viewPager != null && banner.isTurning) {
                int page = banner.pageTurner.getCurrentItem() + 1;
                banner.pageTurner.setCurrentItem(page, true);
                banner.postDelayed(banner.turnRunnable, banner.autoTurnInterval);
            }
        }
    }

}
