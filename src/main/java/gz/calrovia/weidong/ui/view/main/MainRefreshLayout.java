/*
 * Hosts the home screen's pull-to-refresh card list: it inflates a list view, keeps a sorted copy
 * of the card beans and draws each bean with one of four holder kinds picked from the bean's
 * class, plus one extra trailing row while showTips is set. Callers push a whole list through
 * setMainBeanList or one card through updateBean, and both paths end in scheduleRefresh, which
 * posts a single delayed notifyDataSetChanged. Ad-space cards hold a nested horizontal list fed by
 * BannerAdapter, while message cards either flip through banner views or show one text line. Pull
 * gestures go to OnRefreshListener, taps to OnItemClickListener, and exposure events go to the
 * hosting Context when it is an EventReporter.
 */
package gz.calrovia.weidong.ui.view.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.makeramen.RoundedImageView;

import com.calrovia.businesslogic.base.logicmanager.executor.DatabaseExecutor;
import com.calrovia.common.Logger;
import com.calrovia.common.utils.DisplayUtils;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.common.crash.DbCrashHandler;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.eventreport.manager.EventReporter;
import gz.calrovia.weidong.ui.activity.device.connect.DeviceConnectMenuActivity;
import gz.calrovia.weidong.ui.activity.main.bean.ADSpaceDataBean;
import gz.calrovia.weidong.ui.activity.main.bean.BannerMsgDataBean;
import gz.calrovia.weidong.ui.activity.main.bean.BaseMainViewBean;
import gz.calrovia.weidong.ui.activity.main.bean.HeaderDataBean;
import gz.calrovia.weidong.ui.activity.main.bean.MainDataBean;
import gz.calrovia.weidong.ui.activity.main.bean.MsgDataBean;
import gz.calrovia.weidong.ui.sort.MainViewBeanComparator;
import gz.calrovia.weidong.ui.view.main.header.XRefreshHeader;
import gz.calrovia.weidong.ui.view.main.list.MainXRecyclerView;
import gz.calrovia.weidong.ui.view.main.list.WrapContentLinearLayoutManager;
import gz.calrovia.weidong.ui.view.shadow.ShadowHelper;
import gz.calrovia.weidong.ui.view.shadow.ShadowProperty;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.EventReportUtils;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.SystemUtil;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Every constructor ends in initView, so the inner list, its adapter and the refresh header exist
 * as soon as construction returns, and the public setters rely on that.
 */
public class MainRefreshLayout extends LinearLayout {
    /**
     * Spacing in dp between banner items: SpaceItemDecoration adds it to the right of every banner
     * but the last, and computeBannerWidth subtracts it once per gap. With three banners, 2 × 12 =
     * 24dp of gaps are taken from the row width.
     */
    private static int ITEM_SPACING = 12;
    /**
     * Title colour for cards without a value; setUnlinkIcon uses it, and bindMainData also picks
     * it when a text-highlight code is any positive value other than 1.
     */
    private int noValueColor;
    private int normalColor;

    private MainXRecyclerView recyclerView;
    private MainAdapter adapter;
    private OnRefreshListener onRefreshListener;
    private XRefreshHeader refreshHeader;
    private Animation leftOutAnimation;
    /**
     * Card types that reportExposure has already handled; entries are added but this class never
     * removes them, so each type is handled at most once per layout instance.
     */
    private List<Integer> reportedTypes;
    /**
     * Sorted copy that backs MainAdapter: adapter positions index straight into it, and
     * replaceBean swaps entries in place.
     */
    private List<BaseMainViewBean> beans;
    /**
     * Per-type highlight flags, filled by setMainBeanList and updated by replaceBean; because the
     * key is the card type, only one flag is kept per type.
     */
    private SparseBooleanArray highStates;
    /**
     * When true, the adapter reports one row more than beans holds, and that row falls through to
     * the disconnect layout.
     */
    private boolean showTips = false;
    private OnItemClickListener onItemClickListener;
    /**
     * A single shared instance is posted, so scheduleRefresh can cancel the pending one with
     * removeCallbacks before posting again; this collapses a burst of updates into one rebind.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
        }
    };
    boolean dirty = false;
    /**
     * True from the moment bindMsgText starts the left-out animation until its duration plus 100
     * ms have passed; while set, scheduleRefresh waits for the animation length and no second card
     * can start the animation.
     */
    private boolean animating = false;
    /**
     * Holds the adapter most recently attached or reused by bindBanners; each call of bindBanners
     * overwrites it.
     */
    private BannerAdapter bannerAdapter;

    public MainRefreshLayout(Context context) {
        super(context);
        initView();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public MainRefreshLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MainRefreshLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The slide-out animation is loaded first because scheduleRefresh reads its duration, and the
     * bean lists and adapter are created before the list is wired so that a refresh posted early
     * finds them ready.
     */
    private void initView() {
        leftOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.main_listview_animation_left_out);
        highStates = new SparseBooleanArray();
        normalColor = ContextCompat.getColor(getContext(), R.color.main_adapter_item_title_normal_color);
        noValueColor=ContextCompat.getColor(getContext(), R.color.main_adapter_item_title_no_value_color);
        beans = new ArrayList<>();
        reportedTypes = new ArrayList<>();
        adapter = new MainAdapter();
        // Inflating with this view as root attaches the layout's children directly, which is what
        // lets findViewById on the next line find the list.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_main_list, this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Raises the recycled-holder limit to 10 for view types 0, 1 and 2; types 3 and 4 keep the
        // RecyclerView default.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(2, 10);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(1, 10);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setItemViewCacheSize(20);
        // The header is taken from the list itself, so setRefreshState and setHintText change the
        // same header the user pulls down.
        refreshHeader = recyclerView.getXRefreshHeader();
        recyclerView.setPullRefreshEnabled(true);
        // Only pull-to-refresh is active, which is why the loading listener's onLoadMore has an
        // empty body.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setDragRate(1f);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh();
                }
            }

            @Override
            public void onLoadMore() {
            }
        });
        recyclerView.setAdapter(adapter);
    }


    /**
     * When aerobics is not supported (app not in Chinese), types 4 and 5 are removed from the caller's own list through
     * its iterator, not just from the copy. beanList must not be null, because the loop below
     * reads it without a check. highStates is keyed by type, so when two beans share a type the
     * later one's flag wins.
     */
    public void setMainBeanList(List<BaseMainViewBean> beanList) {
        // Cleared before refilling so that types missing from the new list leave no flag behind.
        highStates.clear();
        // Dropping pooled holders makes the next layout pass create fresh ones for the new list
        // instead of reusing holders bound to the old one.
        recyclerView.getRecycledViewPool().clear();
        if (!LocaleHelper.isChineseLanguage() && beanList != null && beanList.size() > 0) {
            Iterator<BaseMainViewBean> iterator =  beanList.iterator();
            if(iterator != null)
            {
                while (iterator.hasNext()) {
                    BaseMainViewBean item = iterator.next();
                    if(item.getType() == 4 || item.getType() == 5)
                    {
                        iterator.remove();
                    }
                }
            }

        }
        // Runs after the removal above, so removed beans never get a flag.
        for (BaseMainViewBean mainViewBean : beanList) {
            highStates.put(mainViewBean.getType(), mainViewBean.isHigh());
        }
        // The adapter works on this copy; sorting it leaves the order of the caller's list as it
        // was.
        beans.clear();
        beans.addAll(beanList);
        // Adapter positions follow the order defined by MainViewBeanComparator, not the order the
        // caller passed in.
        Collections.sort(beans, new MainViewBeanComparator());
        // The new list shows on screen only when the posted refresh runs, 200 ms later or after
        // the animation duration while a message animation is running.
        scheduleRefresh();
    }

    /**
     * Both branches cancel the pending refresh before posting, so at most one is queued. For
     * example, three calls 50 ms apart while nothing animates lead to one notifyDataSetChanged 200
     * ms after the third call; while animating, the delay becomes the slide-out duration so the
     * rebind does not cut the animation short.
     */
    public void scheduleRefresh() {
        if (animating) {
            recyclerView.removeCallbacks(refreshRunnable);
            recyclerView.postDelayed(refreshRunnable, leftOutAnimation.getDuration());
        } else {
            recyclerView.removeCallbacks(refreshRunnable);
            recyclerView.postDelayed(refreshRunnable, 200);
        }
    }

    /**
     * A null bean is ignored. Off the main thread the replacement is posted to this view's queue,
     * so the beans list is only changed on the main thread, where the adapter reads it.
     */
    public void updateBean(BaseMainViewBean bean) {
        if (bean == null) {
            return;
        }
        if (SystemUtil.isMainThread()) {
            replaceBean(bean);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    replaceBean(bean);
                }
            });
        }
    }

    /**
     * Matches by card type and replaces the first bean with the same type in place; the list is
     * not re-sorted, so the new bean takes over the old one's position.
     */
    private void replaceBean(BaseMainViewBean bean) {
        int index = -1;
        if (beans != null && beans.size() > 0) {
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i).getType() == bean.getType()) {
                    index = i;
                    break;
                }
            }
        }
        // When no bean of that type is in the list, nothing changes and no refresh is scheduled;
        // the case is only logged.
        if (index > -1) {
            beans.set(index, bean);
            boolean oldHigh = highStates.get(bean.getType());
            // A failure while storing the flag is handed to DbCrashHandler's disk-full handling,
            // and the refresh below is still scheduled.
            try {
                highStates.put(bean.getType(), bean.isHigh());
            } catch (Exception e) {
                DbCrashHandler.getInstance().handleDiskFull(e);
            }
            scheduleRefresh();
        } else {
            Logger.log("homelist ", "error: 需要更新的首页数据不存在：" + bean);
        }
    }

    /**
     * Returns early when the value is unchanged, so repeated calls do not trigger a rebind; a
     * change adds or removes the trailing row.
     */
    public void setShowTipsBindView(boolean showTipsBindView) {
        if (showTipsBindView == showTips) {
            return;
        }
        showTips = showTipsBindView;
        scheduleRefresh();
    }

    public void setRefreshState(String hint, boolean show) {
        setRefreshState(hint, show, 0, 0);
    }
    /**
     * A null or empty hint leaves the header's current text as it is, because the text is only set
     * when the hint is non-empty. The arrow resource is always applied, and the two-argument
     * overload passes 0 for it and for dy.
     */
    public void setRefreshState(String hint, boolean show, int arrowResId, int dy) {
        if (show && TextUtils.isEmpty(hint)) {
            hint = "";
        }
        recyclerView.setRefreshing(dy, show);
        if (!TextUtils.isEmpty(hint)) {
            refreshHeader.setHintTextView(hint);
        }
        refreshHeader.setArrowImageView(arrowResId);
    }

    public void setHintText(String hint) {
        refreshHeader.setHintTextView(hint);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * Message cards share MsgViewHolder with ad-space cards, so the banner list area is hidden
     * here first. A card with message type 2 and at least one banner uses the flipper, and every
     * other message card shows the text layout.
     */
    private void bindMsg(MsgViewHolder holder, MsgDataBean bean) {
        holder.bannerFlipper.setVisibility(VISIBLE);
        holder.msgLayout.setVisibility(VISIBLE);
        holder.bannerRecycler.setVisibility(GONE);
        if (bean.getMsgType() == 2 && (bean.getBanners() != null && bean.getBanners().size() > 0)) {
            holder.bannerFlipper.setVisibility(VISIBLE);
            holder.msgLayout.setVisibility(GONE);
            bindMsgBanners(holder, bean);
        } else {
            holder.bannerFlipper.setVisibility(GONE);
            holder.msgLayout.setVisibility(VISIBLE);
            bindMsgText(holder, bean);
        }
    }

    /**
     * Only the horizontal banner list is shown. When the bean has no banners, no binding happens
     * and the list keeps whatever adapter and items it already had.
     */
    private void bindAdSpace(MsgViewHolder holder, ADSpaceDataBean adSpaceDataBean) {
        holder.bannerFlipper.setVisibility(GONE);
        holder.msgLayout.setVisibility(GONE);
        holder.bannerRecycler.setVisibility(VISIBLE);
        if (adSpaceDataBean.getBanners() != null && adSpaceDataBean.getBanners().size() > 0) {
            holder.bannerFlipper.setVisibility(GONE);
            holder.msgLayout.setVisibility(GONE);
            bindBanners(holder, adSpaceDataBean);
        }
    }

    private void bindBanners(MsgViewHolder holder, ADSpaceDataBean adSpaceDataBean) {
        // Skips rebuilding when this recycled list already shows an equal bean and the bean's
        // update flag is not set; the flag is cleared below, so a rebuild happens once per update.
        if (holder.bannerRecycler.getTag() != null && holder.bannerRecycler.getTag().equals(adSpaceDataBean)) {
            if (!adSpaceDataBean.isUpdate()) {
                return;
            }
        }
        adSpaceDataBean.setUpdate(false);
        holder.bannerRecycler.setTag(adSpaceDataBean);
        holder.bannerRecycler.setFocusable(false);
        // A reused holder already has its layout manager and spacing decoration, so both are added
        // only the first time; adding the decoration on every bind would stack the gaps.
        if (holder.bannerRecycler.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.bannerRecycler.setLayoutManager(layoutManager);
            holder.bannerRecycler.invalidateItemDecorations();
            SpaceItemDecoration itemDecoration = new SpaceItemDecoration();
            holder.bannerRecycler.addItemDecoration(itemDecoration);
        }
        List<BannerMsgDataBean> messageList = adSpaceDataBean.getBanners();
        List<BannerMsgDataBean> banners = new ArrayList<>();
        List<BannerMsgDataBean> otherBanners = new ArrayList<>();
        // Only banners with ad type 1 end up in the adapter; banners with any other ad type are
        // sorted into otherBanners instead.
        for (int i = 0; i < messageList.size(); i++) {
            BannerMsgDataBean bannerMsgDataBean = messageList.get(i);
            if (bannerMsgDataBean.getAdType() == 1) {
                banners.add(bannerMsgDataBean);
            } else {
                otherBanners.add(bannerMsgDataBean);
            }
        }
        bannerAdapter = null;
        // The first bind creates an adapter that keeps the freshly built list; later binds reuse
        // the existing adapter, whose setBanners copies the items into its own list and notifies
        // it.
        if (!(holder.bannerRecycler.getAdapter() instanceof BannerAdapter)) {
            bannerAdapter = new BannerAdapter(banners);
            holder.bannerRecycler.setAdapter(bannerAdapter);
        } else {
            bannerAdapter = (BannerAdapter) holder.bannerRecycler.getAdapter();
            bannerAdapter.setBanners(banners);
        }

    }

    //banner消息显示
    private void bindMsgBanners(MsgViewHolder msgHolder, MsgDataBean msgDataBean) {
        // Uses the same skip rule as bindBanners: an equal bean without its update flag set keeps
        // the flipper's current views.
        if (msgHolder.bannerFlipper.getTag() != null && msgHolder.bannerFlipper.getTag().equals(msgDataBean)) {
            if (!msgDataBean.isUpdate()) {
                return;
            }
        }
        msgDataBean.setUpdate(false);
        final List<BannerMsgDataBean> messageList = msgDataBean.getBanners();
        msgHolder.bannerFlipper.setTag(msgDataBean);
        // Old banner views are removed before rebuilding, so a rebuild never leaves duplicate
        // views in the flipper.
        msgHolder.bannerFlipper.removeAllViews();
        List<View> imgPromotionViews = new ArrayList<>();
        for (int i = 0; i < messageList.size(); i++) {
            final BannerMsgDataBean messageBean = messageList.get(i);
            // Inflated with no parent; the view gets its layout parameters when it is added to the
            // flipper below.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_home_msg, null, false);
            TextView tvMsgContent = (TextView) v.findViewById(R.id.tvMainMsgContent);
            ImageView tvmIcon = (ImageView) v.findViewById(R.id.ivMainMsgIcon);
            //设置ICON
            ImageUtils.displayIcon(messageBean.getImageUrl(), tvmIcon);
            String msg = messageBean.getMsg();
            tvMsgContent.setText(msg);
            //删除
            View ib = v.findViewById(R.id.ibDelete);
            // Deleting removes the banner from the bean's own list, so a later rebuild of the same
            // bean leaves it out too. Flipping restarts only when two or more views remain: with
            // three views, one delete keeps it flipping, and a second delete leaves it stopped on
            // the last view.
            ib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    messageList.remove(messageBean);
                    msgHolder.bannerFlipper.removeView(v);
                    msgHolder.bannerFlipper.stopFlipping();
                    if (msgHolder.bannerFlipper.getChildCount() >= 2) {
                        msgHolder.bannerFlipper.startFlipping();
                    }
                    if (msgHolder.bannerFlipper.getChildCount() <= 0) {
                        msgHolder.divider.setVisibility(GONE);
                    }
                    HashMap<String, Object> param = new HashMap<String, Object>();
                    param.put("msgId", messageBean.getServerId());
                    EventReportUtils.reportEvent("homepage_operationbar_close_click");
                    // The stored notification is marked displayed and deleted on the database
                    // executor, off the main thread, and only when the banner has a server id.
                    DatabaseExecutor.getInstance().postRead(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(messageBean.getServerId())) {
                                DataService.getInstance().getHomeNotificationDbManager().markDisplayedByServerId(CalroviaApplication.getLoginUserId2(), messageBean.getServerId());
                                DataService.getInstance().getHomeNotificationDbManager().deleteNotification(CalroviaApplication.getLoginUserId2(), messageBean.getServerId());
                            }
                        }
                    });

                }
            });

            //点击
            if (messageBean.getAdType() == 1) {
                msgHolder.bannerFlipper.addView(v);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String targetUrl = messageBean.getTargetUrl();
                        if (!TextUtils.isEmpty(targetUrl)) {
                            HashMap<String, Object> ext = new HashMap<String, Object>();
                            ext.put("msgId", messageBean.getServerId());
                            LogicServices.getInstance().getEventReportManager().addCommonEventReport(CalroviaApplication.getInstance(), true, true, "homepage_operationbar_click", ext, null, null,null);
                            // The event is reported before parseSplashUri opens the target, and
                            // nothing happens on a tap when the target URL is empty.
                            LogicServices.getInstance().getJumpActionManager().parseSplashUri(getContext(), messageBean.getMsg(), messageBean.getTargetUrl());
                        }
                    }
                });
            } else if (messageBean.getAdType() == 2) {
                imgPromotionViews.add(v);
                v.setTag(messageBean);
            }
        }
        // Flipping only starts with more than one view; with one or zero views it is stopped, so a
        // single banner stays still.
        if (msgHolder.bannerFlipper.getChildCount() > 1) {
            msgHolder.bannerFlipper.startFlipping();
        } else {
            msgHolder.bannerFlipper.stopFlipping();
        }

    }

    private void bindMsgText(MsgViewHolder holder, MsgDataBean msgDataBean) {
        holder.contentText.setText(msgDataBean.getMsg());
        // INVISIBLE instead of GONE keeps the delete icon's space, so the text lays out the same
        // whether or not deletion is allowed.
        if (msgDataBean.isShowDeleteBtn()) {
            holder.deleteIcon.setVisibility(VISIBLE);
        } else {
            holder.deleteIcon.setVisibility(INVISIBLE);
        }
        holder.nextIcon.setVisibility(GONE);
        // The slide-out animation runs once per bean, because the bean's flag is cleared here, and
        // only one card at a time can run it because of the animating gate. The delayed task
        // resets the gate 100 ms after the animation would end.
        if (msgDataBean.isRunAnimation() && !animating) {
            holder.getItemView().startAnimation(leftOutAnimation);
            msgDataBean.setRunAnimation(false);
            animating = true;
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animating = false;
                }
            }, leftOutAnimation.getDuration() + 100);
        }

        // Without an image URL the icon becomes the bell drawable, which is cast to
        // AnimationDrawable and started. With a URL, any running frame animation left from an
        // earlier bind of this recycled holder is stopped before the image is loaded.
        if (TextUtils.isEmpty(msgDataBean.getImageUrl())) {
            holder.iconView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.main_message_bell));
            AnimationDrawable messageDrawable = (AnimationDrawable) holder.iconView.getDrawable();
            messageDrawable.start();
        } else {
            if (holder.iconView.getDrawable() != null && holder.iconView.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) holder.iconView.getDrawable()).stop();
            }
            ImageUtils.displayImage(msgDataBean.getImageUrl(), holder.iconView);
        }
    }

    /**
     * The icon step sets a default title colour; the text-highlight codes then override it. For a
     * code of 1 the colour is normalColor, for any other positive code it is noValueColor, and for
     * 0 or less the earlier colour stays. Example: a highlighted bean with title code 2 gets the
     * linked icon but a noValueColor title.
     */
    private void bindMainData(MainDataViewHolder holder, MainDataBean dataBean) {
        if (dataBean.isHigh()) {
            setLinkedIcon(holder, dataBean.getType());
        } else {
            setUnlinkIcon(holder, dataBean.getType());
        }
        if(dataBean.getTypeTextIsHigh() > 0)
        {
            holder.typeText.setTextColor(dataBean.getTypeTextIsHigh() == 1 ? normalColor : noValueColor);
        }
        if(dataBean.getValueTextIsHigh() > 0)
        {
            holder.valueText.setTextColor(dataBean.getValueTextIsHigh() == 1 ? normalColor : noValueColor);
        }

        holder.typeText.setText(getTypeTitleRes(dataBean.getType()));
        holder.valueText.setText(dataBean.getDataValue());
        // The flag text is reset on every bind because holders are reused, and only type 11 with
        // an empty update time shows it again.
        holder.flagText.setText(null);
        holder.flagText.setVisibility(GONE);
        if(TextUtils.isEmpty(dataBean.getUpdateTime())) {
            holder.updateTimeText.setVisibility(GONE);
            holder.updateTimeText.setText(dataBean.getUpdateTime());
            if(dataBean.getType() == 11) {
                holder.flagText.setVisibility(VISIBLE);
                holder.flagText.setText(R.string.s_sleep_view_empty);
            }

        } else  {
            holder.updateTimeText.setVisibility(VISIBLE);
            holder.updateTimeText.setText(dataBean.getUpdateTime());
        }
        holder.redDot.setVisibility(dataBean.isReddot() ? VISIBLE : GONE);
        // The badge is capped at 99: a count of 150 shows "99", and a count of 0 or less hides the
        // badge.
        if (dataBean.getMsgNum() > 0) {
            holder.msgNumText.setVisibility(VISIBLE);
            holder.msgNumText.setText("" + Math.min(99, dataBean.getMsgNum()));
        } else {
            holder.msgNumText.setVisibility(GONE);
        }

        // When the bean has state, bindStateText decides the state view's visibility; when it has
        // none, the view is hidden.
        if(dataBean.isHaveState()) {
            bindStateText(dataBean,holder.stateText);
        } else {
            holder.stateText.setVisibility(GONE);
        }
    }

    /**
     * Only type 6 cards are styled here; for any other type the state view keeps whatever
     * visibility and style it had from an earlier bind.
     */
    private void bindStateText(MainDataBean dataBean,TextView tvState) {
        int state = dataBean.getStateValue();
        if (dataBean.getType() == 6) {
            setStateStyle(state, tvState);
        }
    }

    /**
     * Each visible case resets the drawable, its padding, the background and the padding, so a
     * reused view does not carry styling from the other state. State 3 hides the view, and any
     * other value leaves it unchanged.
     */
    private void setStateStyle(int state, TextView tvState) {
        int containsLeftRight6 = DisplayUtils.dp2px(6);
        int containsLeftRight9 = DisplayUtils.dp2px(9);
        int containsLeftRight12 = DisplayUtils.dp2px(12);
        switch (state) {
            case 1:
                tvState.setVisibility(VISIBLE);
                tvState.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.mipmap.index_arrow), null);
                tvState.setCompoundDrawablePadding(containsLeftRight6);
                tvState.setBackgroundResource(R.drawable.shape_goals_state_1);
                tvState.setPadding(containsLeftRight9, containsLeftRight6, containsLeftRight9, containsLeftRight6);
                tvState.setText(getContext().getString(R.string.goals_state_1));
                break;
            case 2:
                tvState.setVisibility(VISIBLE);
                tvState.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tvState.setCompoundDrawablePadding(0);
                tvState.setBackgroundResource(R.drawable.shape_goals_state_2);
                tvState.setPadding(containsLeftRight12, containsLeftRight9, containsLeftRight12, containsLeftRight9);
                tvState.setText(getContext().getString(R.string.goals_state_2));
                break;
            case 3:
                tvState.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Swaps the top alignment for vertical centring; the view's layout parameters must be
     * RelativeLayout parameters, or the cast fails. A null view is ignored.
     */
    private void setVerticalCenter(View goalsStateView) {
        if (goalsStateView == null) return;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) goalsStateView.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        goalsStateView.setLayoutParams(layoutParams);
    }

    /**
     * The position comes from the row's tag set in onBindViewHolder, and it must be below
     * beans.size(); rows past the end of the list are never tagged, so they never reach here.
     */
    protected void notifyItemClick(int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(beans.get(position));
        }
    }

    /**
     * Used by the delete icon of message and ad-space cards; the listener gets the bean itself and
     * decides what the action does.
     */
    protected void notifyItemAction(int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemAction(beans.get(position));
        }
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Sets the title colour before the icon, so bindMainData's later colour override wins. A type
     * not listed keeps the icon from the holder's previous bind.
     */
    private void setUnlinkIcon(MainDataViewHolder holder, int type) {
        holder.typeText.setTextColor(noValueColor);
        switch (type) {
            case 10:
                holder.iconView.setImageResource(R.mipmap.img_weight_unlink);
                break;
            case 9:
                holder.iconView.setImageResource(R.mipmap.img_heart_unlink);
                break;
            case 5:
                holder.iconView.setImageResource(R.mipmap.img_aerobics_unlink);
                break;
            case 12:
                holder.iconView.setImageResource(R.mipmap.img_sport_unlink);
                break;
            case 11:
                holder.iconView.setImageResource(R.mipmap.img_sleep_unlink);
                break;
            case 4:
                holder.iconView.setImageResource(R.mipmap.ic_index_aero);
                break;
            case 3:
                holder.iconView.setImageResource(R.mipmap.ic_valid_sport);
                break;
            case 8:
                holder.iconView.setImageResource(R.mipmap.icon_bloodpressure);
                break;
            case 7:
                holder.iconView.setImageResource(R.mipmap.icon_bloodglucose);
                break;
            case 6:
                holder.iconView.setImageResource(R.mipmap.icn_target);
                break;
            case 2:
                holder.iconView.setImageResource(R.mipmap.img_ppg);
                break;
            case 1:
                holder.iconView.setImageResource(R.mipmap.img_ecg);
                break;
            default:
                break;
        }
    }

    /**
     * Mirrors setUnlinkIcon with normalColor; several types, among them 1 to 4, 6 and 8, use the
     * same icon in both states.
     */
    private void setLinkedIcon(MainDataViewHolder holder, int type) {
        holder.typeText.setTextColor(normalColor);
        switch (type) {
            case 7:
                holder.iconView.setImageResource(R.mipmap.icon_bloodglucose);
                break;
            case 11:
                holder.iconView.setImageResource(R.mipmap.img_sleep);
                break;
            case 10:
                holder.iconView.setImageResource(R.mipmap.img_weight);
                break;
            case 9:
                holder.iconView.setImageResource(R.mipmap.img_heart);
                break;
            case 4:
                holder.iconView.setImageResource(R.mipmap.ic_index_aero);
                break;
            case 5:
                holder.iconView.setImageResource(R.mipmap.img_aerobics_unlink);
                break;
            case 12:
                holder.iconView.setImageResource(R.mipmap.img_sport);
                break;
            case 3:
                holder.iconView.setImageResource(R.mipmap.ic_valid_sport);
                break;
            case 8:
                holder.iconView.setImageResource(R.mipmap.icon_bloodpressure);
                break;
            case 6:
                holder.iconView.setImageResource(R.mipmap.icn_target);
                break;
            case 2:
                holder.iconView.setImageResource(R.mipmap.img_ppg);
                break;
            case 1:
                holder.iconView.setImageResource(R.mipmap.img_ecg);
                break;
            default:
                break;
        }
    }

    /**
     * Nothing is sent or recorded unless the Context is an EventReporter. The type is recorded
     * before the switch, so types 1, 2 and 4, which have no event, are recorded too and never
     * looked at again. Type 11 chooses between two events by whether the update time is empty.
     */
    public void reportExposure(MainDataBean bean) {
        if (bean == null) {
            return;
        }
        if (getContext() != null && getContext() instanceof EventReporter) {
            EventReporter reporter = (EventReporter) getContext();
            int type = bean.getType();
            if (reportedTypes.contains(type)) {
                return;
            }
            reportedTypes.add(type);
            switch (type) {
                case 3:
                    reporter.addEventReport("home_aerobictime_show");
                    break;
                case 10:
                    reporter.addEventReport("home_weight_show");
                    break;
                case 9:
                    reporter.addEventReport("home_heartrate_show");
                    break;
                case 11:
                    if(TextUtils.isEmpty(bean.getUpdateTime())) {
                        reporter.addEventReport("sleep_simulationentry_exposure");
                    } else {
                        reporter.addEventReport("home_sleep_show");
                    }
                    break;
                case 5:
                    reporter.addEventReport("home_aerobic_show");
                    break;
                case 12:
                    reporter.addEventReport("home_exercise_show");
                    break;
                case 7:
                    reporter.addEventReport("home_bloodglucose_show");
                    break;
                case 8:
                    reporter.addEventReport("home_bloodpress_show");
                    break;
                case 6:
                    reporter.addEventReport("home_habit_show");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Unlisted types fall back to the main_sleep title that is set as the initial value.
     */
    private int getTypeTitleRes(int type) {
        int resId = R.string.main_sleep;
        switch (type) {
            case 7:
                resId = R.string.main_bloodSugar1;
                break;
            case 11:
                resId = R.string.main_sleep;
                break;
            case 10:
                resId = R.string.main_weight;
                break;
            case 9:
                resId = R.string.main_heartrate1;
                break;
            case 4:
                resId = R.string.home_aerobics_program_title;
                break;
            case 5:
                resId = R.string.home_areobics_name;
                break;
            case 12:
                resId = R.string.exercise;
                break;
            case 3:
                resId = R.string.validsport_title;
                break;
            case 8:
                resId = R.string.main_bloodPressure1;
                break;
            case 6:
                resId = R.string.goals;
                break;
            case 2:
                resId = R.string.ppg_title;
                break;
            case 1:
                resId = R.string.ecg_title;
                break;
            default:
                break;
        }
        return resId;
    }

    /**
     * Rows are bound from beans by position; a tap on a row reaches notifyItemClick through the
     * position stored in the row's tag.
     */
    private class MainAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            View view;
            // View types 0 and 4 inflate the same message layout and holder, which is why the bind
            // methods switch between the text, flipper and banner list areas. Type 2, and any
            // other unknown type, gets the disconnect row.
            if (viewType == 0) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.main_msg_item, parent, false);
                viewHolder = new MsgViewHolder(view);
            } else if (viewType == 1) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.main_weight_item, parent, false);
                viewHolder = new MainDataViewHolder(view);
            } else if (viewType == 3) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_main_view_header, parent, false);
                viewHolder = new HeaderViewHolder(view);
            } else if (viewType == 4) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.main_msg_item, parent, false);
                viewHolder = new MsgViewHolder(view);
            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.main_disconnect_item, parent, false);
                viewHolder = new DisconnectViewHolder(view);
            }
            // The disconnect row's holder sets its own click listener, and skipping it here keeps
            // that listener from being replaced by the adapter's.
            if (viewType != 2) {
                view.setOnClickListener(this);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The extra tips row at position beans.size() gets no binding and no tag, so it keeps
            // only its own click behaviour.
            if (position >= beans.size()) {
                return;
            }
            holder.itemView.setTag(position);
            if (holder instanceof MainDataViewHolder) {
                // The cast holds because getItemViewType chose type 1 from the same list at the
                // same position; replacing a bean with one of a different class in between would
                // break it.
                MainDataBean bean = (MainDataBean) beans.get(position);
                MainDataViewHolder dataHolder = (MainDataViewHolder) holder;
                bindMainData((MainDataViewHolder) holder, bean);
                reportExposure(bean);
                dataHolder.divider.setVisibility(VISIBLE);
            } else if (holder instanceof MsgViewHolder) {
                final MsgViewHolder msgHolder = (MsgViewHolder) holder;
                // The listener captures the position at bind time; a list change is followed by a
                // full rebind, which attaches a listener with the new position.
                msgHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyItemAction(position);
                    }
                });
                if (beans.get(position) instanceof ADSpaceDataBean) {
                    bindAdSpace(msgHolder, (ADSpaceDataBean) beans.get(position));
                } else {
                    msgHolder.divider.setVisibility(VISIBLE);
                    bindMsg((MsgViewHolder) holder, (MsgDataBean) beans.get(position));
                }
            } else if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                // The header's title block gets a 15dp top margin when no ad-space card is in the
                // list and none when there is one; the whole list is scanned on every header bind.
                if (!hasAdSpace()) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                            , RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, DisplayUtils.dp2px(15), 0, 0);
                    ((RelativeLayout) headerHolder.titleText.getParent()).setLayoutParams(layoutParams);
                } else {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                            , RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, 0, 0);
                    ((RelativeLayout) headerHolder.titleText.getParent()).setLayoutParams(layoutParams);
                }
                headerHolder.titleText.setText(((HeaderDataBean) beans.get(position)).getHeaderTitle());
            }
        }

        public boolean hasAdSpace() {
            if (beans == null || beans.size() == 0) {
                return false;
            }
            for (BaseMainViewBean item : beans) {
                if (item instanceof ADSpaceDataBean) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Positions past the list, meaning the tips row, get type 2, and so does any bean that
         * matches none of the four classes, which then shows as the disconnect row.
         */
        @Override
        public int getItemViewType(int position) {
            int type = 2;
            if (position < beans.size()) {
                BaseMainViewBean bean = beans.get(position);
                if (bean instanceof MsgDataBean) {
                    type = 0;
                } else if (bean instanceof MainDataBean) {
                    type = 1;
                } else if (bean instanceof HeaderDataBean) {
                    type = 3;
                } else if (bean instanceof ADSpaceDataBean) {
                    type = 4;
                }
            } else {
                type = 2;
            }
            return type;
        }

        @Override
        public int getItemCount() {
            // 显示设备绑定的TIPS，会占用一个ViewItem
            return showTips ? beans.size() + 1 : beans.size();
        }

        @Override
        public void onClick(View v) {
            // Views without an Integer tag are ignored, such as a row bound before its position
            // was set.
            if (v.getTag() != null && (v.getTag() instanceof Integer)) {
                notifyItemClick((int) v.getTag());
            }
        }

        @Override
        public long getItemId(int position) {
            return position - 1;
        }
    }

    /**
     * Each tap sends "add_device_click" and then opens DeviceConnectMenuActivity from the view's
     * own Context.
     */
    public class DisconnectViewHolder extends RecyclerView.ViewHolder {
        public DisconnectViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogicServices.getInstance().getEventReportManager().addCommonEventReport("add_device_click", null);
                    v.getContext().startActivity(DeviceConnectMenuActivity.newIntent(v.getContext()));
                }
            });
        }
    }

    /**
     * Shared by message and ad-space rows; the bind methods show one of the text layout, the
     * flipper or the banner list and hide the others.
     */
    public class MsgViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private View divider;
        private View msgLayout;
        private ImageView iconView;
        private LinearLayout valueLayout;
        private TextView contentText;
        private ImageView nextIcon;
        private ImageView deleteIcon;
        private ViewFlipper bannerFlipper;
        private RecyclerView bannerRecycler;

        /**
         * Returns the row view that bindMsgText animates.
         */
        public View getItemView() {
            return itemView;
        }

        public MsgViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            msgLayout = itemView.findViewById(R.id.rl_msg);
            bannerFlipper = itemView.findViewById(R.id.bannerView);
            iconView = (ImageView) itemView.findViewById(R.id.ivMainMsgIcon);
            valueLayout = (LinearLayout) itemView.findViewById(R.id.llValueText);
            contentText = (TextView) itemView.findViewById(R.id.tvMainMsgContent);
            nextIcon = (ImageView) itemView.findViewById(R.id.main_common_next);
            deleteIcon = (ImageView) itemView.findViewById(R.id.ibDelete);
            divider = itemView.findViewById(R.id.divider_line);
            bannerRecycler = itemView.findViewById(R.id.bannerViewNew);
        }
    }


    public class MainDataViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView typeText;
        private TextView valueText;
        private TextView updateTimeText;
        private ImageView nextIcon;
        private ImageView redDot;
        private View divider;
        public TextView msgNumText;
        public TextView stateText;
        public TextView flagText;

        public MainDataViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.main_common_icon);
            typeText = (TextView) itemView.findViewById(R.id.main_common_type);
            valueText = (TextView) itemView.findViewById(R.id.main_big_data);
            updateTimeText = (TextView) itemView.findViewById(R.id.update_time);
            nextIcon = (ImageView) itemView.findViewById(R.id.main_common_next);
            redDot = (ImageView) itemView.findViewById(R.id.tv_reddot);
            divider = itemView.findViewById(R.id.divider_line);
            msgNumText = (TextView) itemView.findViewById(R.id.tv_msg_num);
            flagText = (TextView) itemView.findViewById(R.id.tv_flag);
            stateText = (TextView) itemView.findViewById(R.id.tv_state);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_header_title);
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseMainViewBean bean);

        void onItemAction(BaseMainViewBean bean);
    }


    /**
     * Adds the spacing to the right of every banner except the last. With three banners, positions
     * 0 and 1 get 12dp each, and position 2 gets none, so the row ends flush.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int itemCount = state.getItemCount();
            if (parent.getLayoutManager().getPosition(view) < itemCount - 1) {
                outRect.right = DensityUtils.dp2px(getContext(), ITEM_SPACING);
            }
        }
    }


    /**
     * Feeds the horizontal banner list of an ad-space card; each bind sizes the image from the
     * banner count, loads it through a posted task and reports a show event.
     */
    class BannerAdapter extends RecyclerView.Adapter {
        private List<BannerMsgDataBean> banners = new ArrayList<>();

        /**
         * Keeps the given list itself; setBanners later clears and refills that same list.
         */
        public BannerAdapter(List<BannerMsgDataBean> banners) {
            this.banners = banners;
        }

        @Override
        public BannerImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createBannerHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindBannerHolder((BannerImageViewHolder) holder, position);
        }

        public BannerImageViewHolder createBannerHolder(ViewGroup parent, int viewType) {
            // Starts at 0×0, because loadBanner sets the real size on each bind from the current
            // banner count.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(0, 0);
            RoundedImageView bannerView = new RoundedImageView(parent.getContext());
            bannerView.setCornerRadius(DisplayUtils.dp2px(4));
            bannerView.setBorderWidth(DisplayUtils.dp2px(0.5f));
            bannerView.setBorderColor(Color.parseColor("#D9D9D9"));

            bannerView.setLayoutParams(layoutParams);
            return new BannerImageViewHolder(bannerView);
        }

        public void bindBannerHolder(final BannerImageViewHolder holder, int position) {
            if (position < banners.size()) {
                final BannerMsgDataBean bannerData = banners.get(position);
                loadBanner(bannerData, holder);
            }
        }

        /**
         * The width comes from the banner count, and the height is (width + 10dp) × 119 / 107 in
         * integer math. Example at density 3, with a 1080px screen and 90px total padding: three
         * banners give (1080 − 90 − 72) / 3 = 306px wide and (306 + 30) × 119 / 107 = 373px high.
         */
        private void loadBanner(final BannerMsgDataBean bannerData, final BannerImageViewHolder holder) {
            ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
            int viewWidth = computeBannerWidth(getItemCount());
            int viewHeight = (viewWidth + DisplayUtils.dip2px(getContext(), 10)) * 119 / 107;
            lp.width = viewWidth;
            lp.height = viewHeight;
            holder.imageView.setAdjustViewBounds(true);
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.imageView.setLayoutParams(lp);
            float containsLeft = DisplayUtils.dip2px(getContext(), 2);

            ShadowHelper.setShadowDrawable(new ShadowProperty().setShadowColor(0x4C9AC8ED)
                            .setShadowDx(DisplayUtils.dip2px(getContext(), 0))
                            .setShadowDy(DisplayUtils.dip2px(getContext(), 0.5f))
                            .setShadowRadius(DisplayUtils.dip2px(getContext(), 8))
                            .setSide(4096),
                    holder.imageView, Color.WHITE, containsLeft, containsLeft);

            // A reused image view may still have an earlier load queued; cancelling it stops an
            // old image from replacing the new one when the queued task runs.
            if (holder.imageView.getTag() != null) {
                ImageLoadRunnable runnable = (ImageLoadRunnable) holder.imageView.getTag();
                holder.imageView.removeCallbacks(runnable);
            }
            // The load is posted to the view's queue, so it runs after the size set above, and the
            // task is stored in the tag so the next bind can cancel it.
            ImageLoadRunnable runnable = new ImageLoadRunnable(bannerData.getImageUrl(), holder.imageView);
            holder.imageView.post(runnable);
            holder.imageView.setTag(runnable);
            // Reported on every bind, unlike the once-per-type reportExposure, so scrolling a
            // banner back into view sends the event again. The index is that of the first equal
            // bean in the list.
            reportBannerShow(banners.indexOf(bannerData));
            holder.imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap does nothing unless the banner has a target URL; otherwise the click
                    // is reported before parseLsUri opens the target.
                    if (!TextUtils.isEmpty(bannerData.getTargetUrl())) {

                        HashMap<String, Object> ext = new HashMap<String, Object>();
                        ext.put("msgId", bannerData.getServerId());

                        reportBannerClick(banners.indexOf(bannerData));

                        LogicServices.getInstance().getJumpActionManager().parseLsUri(getContext(), bannerData.getTargetUrl());
                    }
                }
            });
        }

        /**
         * Positions 0 to 5 map to place 1 to place 6 events; −1, from a bean not found, and
         * positions from 6 up send nothing.
         */
        public void reportBannerShow(int position) {
            if (getContext() != null && getContext() instanceof EventReporter) {
                EventReporter reporter = (EventReporter) getContext();
                switch (position) {
                    case 0:
                        reporter.addEventReport("home_resource_place_1_show");
                        break;
                    case 1:
                        reporter.addEventReport("home_resource_place_2_show");
                        break;
                    case 2:
                        reporter.addEventReport("home_resource_place_3_show");
                        break;
                    case 3:
                        reporter.addEventReport("home_resource_place_4_show");
                        break;
                    case 4:
                        reporter.addEventReport("home_resource_place_5_show");
                        break;
                    case 5:
                        reporter.addEventReport("home_resource_place_6_show");
                        break;
                }
            }
        }

        public void reportBannerClick(int position) {
            if (getContext() != null && getContext() instanceof EventReporter) {
                EventReporter reporter = (EventReporter) getContext();
                switch (position) {
                    case 0:
                        reporter.addEventReport("home_resource_place_1_click");
                        break;
                    case 1:
                        reporter.addEventReport("home_resource_place_2_click");
                        break;
                    case 2:
                        reporter.addEventReport("home_resource_place_3_click");
                        break;
                    case 3:
                        reporter.addEventReport("home_resource_place_4_click");
                        break;
                    case 4:
                        reporter.addEventReport("home_resource_place_5_click");
                        break;
                    case 5:
                        reporter.addEventReport("home_resource_place_6_click");
                        break;
                }
            }
        }

        /**
         * One banner fills the padded width, and two share it with one gap. Three or more, and
         * also zero, use a third of the width minus two gaps, so a fourth banner scrolls in
         * sideways.
         */
        private int computeBannerWidth(int image_number) {
            if (image_number == 1) {
                return getContainerWidth() - getHorizontalPadding();
            } else if (image_number == 2) {
                return (getContainerWidth() - getHorizontalPadding() - DensityUtils.dp2px(getContext(), ITEM_SPACING)) / 2;
            } else {
                return (getContainerWidth() - getHorizontalPadding() - DensityUtils.dp2px(getContext(), ITEM_SPACING * 2)) / 3;
            }
        }

        private int getContainerWidth() {
            return UIUtil.getScreenWidth(getContext());
        }

        private int getHorizontalPadding() {
            // The dimension is cut to an int before doubling: for example, 22.5px becomes 22 and
            // gives 44px of total padding.
            return (int) getResources().getDimension(R.dimen.fragment_main_banner_padding_lr) * 2;
        }

        @Override
        public int getItemCount() {
            return banners.size();
        }

        /**
         * Copies into the adapter's own list, so later changes to the caller's list are not seen,
         * and then rebinds every banner.
         */
        public void setBanners(List<BannerMsgDataBean> bannerMsgDataBeans) {
            banners.clear();
            banners.addAll(bannerMsgDataBeans);
            notifyDataSetChanged();
        }

        /**
         * Holds the URL and target view so a pending load can be cancelled through the view's tag
         * before it runs.
         */
        class ImageLoadRunnable implements Runnable {
            ImageView imageView;
            String imageUrl;

            public ImageLoadRunnable(String url, ImageView imageView) {
                this.imageUrl = url;
                this.imageView = imageView;
            }

            @Override
            public void run() {
                ImageUtils.displayBanner(imageUrl, imageView);
            }
        }
    }

    /**
     * The item view itself is the rounded image view that createBannerHolder builds.
     */
    class BannerImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerImageViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }

}
