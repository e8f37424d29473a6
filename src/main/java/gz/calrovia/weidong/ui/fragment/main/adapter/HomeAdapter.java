/*
 * Feeds a home-screen RecyclerView from a list of HomeAdapterData, where each item's getType()
 * code picks both the layout made in onCreateDefViewHolder and the bind method called from
 * convertItem. Codes 1000 and 1002 to 1011 have layouts; any other code gets a bare empty View and
 * no binding. Under a StaggeredGridLayoutManager every row spans the full width except codes 1005
 * and 1010, which stay in single columns. Binding stamps item views with tags under keys -9002 (a
 * string label), -9001 (a map holding the position) and -9004 (an ad flag). Clicks inside cards
 * are reported to the ViewActionListener with the item's index in the list.
 */
package gz.calrovia.weidong.ui.fragment.main.adapter;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.ad.manager.SplashAdManager;
import gz.calrovia.weidong.logic.home.bean.HomeHaiBean;
import gz.calrovia.weidong.ui.fragment.main.ColorHelper;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeAdapterData;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeDataBlockData;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeDataBlockSortData;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeFormHabitData;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeGoodRecommendData;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeHaiData;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeHealthData;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeHealthStrategyData;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeHealthStrategyHeaderData;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeStatusData;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeStepData;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeTipsData;
import gz.calrovia.weidong.ui.view.AspectRatioImageView;
import gz.calrovia.weidong.ui.view.home.ViewActionListener;
import gz.calrovia.weidong.ui.view.home.datablock.DataBlockView;
import gz.calrovia.weidong.ui.view.home.datablock.StepView;
import gz.calrovia.weidong.ui.view.home.formhabit.FormHabitLayout;
import gz.calrovia.weidong.ui.view.home.goodrecommend.GoodRecommendLayout;
import gz.calrovia.weidong.ui.view.home.healthstrategy.StackImagesLayout;
import gz.calrovia.weidong.ui.view.hometips.HomeTipsView;
import gz.calrovia.weidong.ui.view.progress.CircularProgressView;
import gz.calrovia.weidong.utils.CommonUtils;
import gz.calrovia.weidong.utils.ImageUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeAdapter extends BaseQuickAdapter<HomeAdapterData, BaseViewHolder> {
    /**
     * Optional; every click path checks it for null, so clicks are dropped while it is unset.
     */
    private ViewActionListener itemClickListener;

    @Override
    protected void convert(BaseViewHolder helper, final HomeAdapterData item) {
        // The base adapter binds through this method, and routing goes by the holder's view type
        // rather than the item's class.
        convertItem(helper, item);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        // Goes through detachHolder, which calls the base implementation, so a subclass can change
        // detach handling by overriding that one method.
        detachHolder(holder);
    }

    public HomeAdapter(
    ) {
        // Starts with no data list; items are supplied later through the base adapter.
        super(null);
    }

    public void setItemClickListener(ViewActionListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Codes 1005 (data block) and 1010 (health strategy card) keep a single grid column; every
        // other code is widened to full span.
        int holderType = holder.getItemViewType();
        switch (holderType) {
            case 1010:
                break;
            case 1005:
                break;
            default:
                setFullSpanIfNeeded(holder);
                break;
        }
    }


    private void setFullSpanIfNeeded(BaseViewHolder holder) {
        // Only staggered-grid params carry a span flag; under other layout managers, or before
        // params exist, the holder is left unchanged.
        if (holder != null && holder.itemView.getLayoutParams() != null && holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            lp.setFullSpan(true);
        }

    }

    @Override
    protected int getDefItemViewType(int position) {
        // The returned code must match a case in onCreateDefViewHolder and in convertItem to get a
        // real layout and binding.
        HomeAdapterData data = getItem(position);
        return data.getType();
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1000:
                return createBaseViewHolder(getItemView(R.layout.item_home_status, parent));
            case 1002:
                return createBaseViewHolder(getItemView(R.layout.item_home_tips_list, parent));
            case 1003:
                return createBaseViewHolder(getItemView(R.layout.item_health_data, parent));
            case 1004:
                return createBaseViewHolder(getItemView(R.layout.item_home_step, parent));
            case 1005:
                return createBaseViewHolder(getItemView(R.layout.item_data_block, parent));
            case 1006:
                return createBaseViewHolder(getItemView(R.layout.item_data_block_sort, parent));
            case 1007:
                return createBaseViewHolder(getItemView(R.layout.item_home_form_habit, parent));
            case 1008:
                return createBaseViewHolder(getItemView(R.layout.item_home_good_recommend, parent));
            case 1009:
                return createBaseViewHolder(getItemView(R.layout.item_home_health_strategy_header, parent));
            case 1010:
                return createBaseViewHolder(getItemView(R.layout.item_home_health_strategy, parent));
            case 1011:
                return createBaseViewHolder(getItemView(R.layout.item_home_hai, parent));
            // Unknown codes, 1001 included, render as an empty placeholder view.
            default:
                return createBaseViewHolder(new View(parent.getContext()));
        }
    }

    protected void convertItem(BaseViewHolder helper, HomeAdapterData item) {
        // The index comes from indexOf, so it is the position of the first equal item, or -1 if
        // the item is not in the list. It feeds the tags and positions set below.
        int index = mData.indexOf(item);
        Log.i("TAG", "----->" + helper.getItemViewType());
        // Each item must be the subclass its code expects, or the cast throws ClassCastException.
        switch (helper.getItemViewType()) {
            case 1000:
                bindStatusCard(helper, (HomeStatusData) item, index);
                break;
            case 1003:
                bindHealthCard(helper, (HomeHealthData) item, index);
                break;
            case 1002:
                bindTipsCard(helper, (HomeTipsData) item, index);
                break;
            case 1004:
                bindStepCard(helper, (HomeStepData) item, index);
                break;
            case 1005:
                bindDataBlockCard(helper, (HomeDataBlockData) item, index);
                break;
            case 1006:
                bindDataBlockSortCard(helper, (HomeDataBlockSortData) item, index);
                break;
            case 1007:
                bindFormHabitCard(helper, (HomeFormHabitData) item, index);
                break;
            case 1008:
                bindGoodRecommendCard(helper, (HomeGoodRecommendData) item, index);
                break;
            case 1009:
                bindHealthStrategyHeader(helper, (HomeHealthStrategyHeaderData) item, index);
                break;
            case 1010:
                bindHealthStrategyCard(helper, (HomeHealthStrategyData) item, index);
                break;
            case 1011:
                bindHaiCard(helper, (HomeHaiData) item, index);
                break;
        }
    }

    /**
     * Binds the health indicator card from item.bean and does nothing at all when bean is null.
     */
    private void bindHaiCard(BaseViewHolder helper, HomeHaiData item, int index) {
        CircularProgressView cpvIndicator = helper.getView(R.id.cpv_indicator);
        if (item.bean != null) {
            HomeHaiBean bean = item.bean;
            boolean isExample = bean.example;
            // setGone shows the example badge only when example is true.
            helper.setGone(R.id.iv_example, isExample);
            // The rise label for riseScore 3 is "+3", for -2 it is "-2", and for 0 it is empty.
            cpvIndicator.setScore(bean.haiScore, (bean.riseScore > 0 ? "+" : "") + (bean.riseScore == 0 ? "" : bean.riseScore), item.needAnim);
            // Cleared after the first bind, so rebinding the same item, for example after
            // scrolling back, does not replay the score animation.
            item.needAnim = false;
            helper.setText(R.id.tv_status, mContext.getString(R.string.s_health_indicator) + bean.haiLevel);
            helper.setText(R.id.tv_desc, bean.scoreTips);
            // All three optional views are hidden first so a recycled holder starts clear. Status
            // 1 or 2 may then show tv_open, and any other status shows exactly one of tv_tips or
            // tv_date.
            helper.setGone(R.id.tv_open, false);
            helper.setGone(R.id.tv_tips, false);
            helper.setGone(R.id.tv_date, false);
            // Statuses 1 and 2 take the same path: the button appears only when btnMsg is
            // non-empty.
            if (bean.haiStatus == 1) {
                if (!TextUtils.isEmpty(bean.btnMsg)) {
                    helper.setGone(R.id.tv_open, true);
                    helper.setText(R.id.tv_open, bean.btnMsg);
                }
            } else if (bean.haiStatus == 2) {
                if (!TextUtils.isEmpty(bean.btnMsg)) {
                    helper.setGone(R.id.tv_open, true);
                    helper.setText(R.id.tv_open, bean.btnMsg);
                }
            } else {
                // Without index tips, the last evaluation date is shown, formatted as yyyy.M.d
                // from the string form of evaluateDate.
                if (TextUtils.isEmpty(bean.indexTips)) {
                    helper.setGone(R.id.tv_date, true);
                    helper.setText(R.id.tv_date, mContext.getString(R.string.s_update_at) + CommonUtils.formatDate("yyyy.M.d", String.valueOf(bean.evaluateDate)));
                } else {
                    helper.setGone(R.id.tv_tips, true);
                    helper.setText(R.id.tv_tips, bean.indexTips);
                }
            }
            LinearLayout layoutTips = helper.getView(R.id.layout_tips);
            bindWarningTips(layoutTips, bean.warningTips, index);
        }
    }

    private void bindWarningTips(LinearLayout layout, List<String> warningTips, int position) {
        // Cleared first because holders are recycled and would otherwise keep the previous item's
        // tips.
        layout.removeAllViews();
        if (warningTips != null && warningTips.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Gap of 5 dp between tips; three tips get top margins of 0, gap and gap.
            int spacingHeight = CommonUtils.dp2pxSystem(5);
            LinearLayout.LayoutParams lp = null;
            int len = warningTips.size();
            for (int i = 0; i < len; i++) {
                // each tip needs its own params, otherwise all share the last margin
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                View view = inflater.inflate(R.layout.item_hai_tips, layout, false);
                lp.topMargin = i == 0 ? 0 : spacingHeight;
                TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
                tvDesc.setText(warningTips.get(i));
                layout.addView(view, lp);
            }
        }
    }

    private void bindStatusCard(BaseViewHolder helper, HomeStatusData item, int index) {
        ImageView homeStatusIcon = helper.itemView.findViewById(R.id.home_status_icon);
        // iconUrl must be non-null here. A URL ending in ".gif" is decoded as an animated GIF;
        // anything else goes through Glide's default load.
        if (item.iconUrl.endsWith(".gif")) {
            //如果是gif
            Glide
                    .with(mContext)
                    .asGif()
                    .load(item.iconUrl)
                    .into(homeStatusIcon);
        } else {
            Glide
                    .with(mContext)
                    .load(item.iconUrl)
                    .into(homeStatusIcon);

        }

        TextView homeStatusContent = helper.itemView.findViewById(R.id.home_status_content);
        homeStatusContent.setText(item.content);


    }

    /**
     * HomeTipsView does all the binding and receives the holder and index as well.
     */
    private void bindTipsCard(BaseViewHolder helper, HomeTipsData item, int index) {
        HomeTipsView homeTipsView = helper.itemView.findViewById(R.id.vf_home_tips);
        homeTipsView.bindTips(helper, item, index);
    }

    private void bindHealthCard(BaseViewHolder helper, HomeHealthData item, int index) {
        // This header card binds no data, only its label tag.
        helper.itemView.setTag(-9002, "home_data_block_header");
    }

    private void bindStepCard(BaseViewHolder helper, final HomeStepData item, int index) {
        // The root layout for code 1004 must itself be a StepView, or the cast throws.
        StepView stepView = (StepView) helper.itemView;
        stepView.setTag(-9002, "home_data_block_banner");
        stepView.bindData(item);
    }

    private void bindDataBlockCard(BaseViewHolder helper, final HomeDataBlockData item, int index) {
        DataBlockView dataBlockView = (DataBlockView) helper.itemView;
        dataBlockView.bindData(item);
        // Labels carry the index: index 4 gives "home_data_block_list_4" plus a map with position
        // 4 under -9001. Because index comes from indexOf, it is -1 for an item that is not in the
        // list.
        helper.itemView.setTag(-9002, "home_data_block_list_" + index);
        Map map = new HashMap<String, Object>();
        map.put("home_data_block_banner_position", index);
        helper.itemView.setTag(-9001, map);

    }

    private void bindDataBlockSortCard(BaseViewHolder helper, final HomeDataBlockSortData item, int index) {
        helper.itemView.setTag(-9002, "home_data_block_sort");
    }

    private void bindFormHabitCard(BaseViewHolder helper, final HomeFormHabitData item, int index) {
        FormHabitLayout formHabitLayout = helper.itemView.findViewById(R.id.home_form_habit);
        formHabitLayout.markHeader();
        formHabitLayout.setCards(item.getFormHabitCardDataList());
        // The listener looks up the item's index at click time instead of capturing index, so the
        // reported position follows later changes to the list.
        formHabitLayout.setOnClickListener(new FormHabitLayout.OnCardClickListener() {
            @Override
            public void onCardClick(View view, int cardIndex) {
                if (itemClickListener != null) {
                    itemClickListener.onAction(view, cardIndex, indexOfItem(item));
                }
            }
        });
    }

    private void bindGoodRecommendCard(BaseViewHolder helper, final HomeGoodRecommendData item, int index) {
        GoodRecommendLayout goodRecommendLayout = helper.itemView.findViewById(R.id.good_recommend_layout);

        goodRecommendLayout.setHeaderTag();

        goodRecommendLayout.setBannerData(item.getGoodRecommendBannerDataList());

        goodRecommendLayout.setGoodRecommendRank(item.getGoodRecommendRankDataList());

        // Each click passes ColorHelper.withAlpha(section, position) as the action argument, with
        // section 0 for the header, 1 for a banner and 2 for a rank row. The header always passes
        // position 0.
        goodRecommendLayout.setOnClickListener(new GoodRecommendLayout.ItemClickListener() {
            @Override
            public void onHeaderClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onAction(view,ColorHelper.withAlpha(0, 0), indexOfItem(item));
                }
            }

            @Override
            public void onBannerClick(View view, int position) {
                if (itemClickListener != null) {
                    itemClickListener.onAction(view,ColorHelper.withAlpha(1, position), indexOfItem(item));
                }
            }

            @Override
            public void onRankClick(View view, int position) {
                if (itemClickListener != null) {
                    // Gives the same result as indexOfItem, since both call mData.indexOf.
                    itemClickListener.onAction(view,ColorHelper.withAlpha(2, position), mData.indexOf(item));
                }
            }
        });
    }

    private void bindHealthStrategyHeader(BaseViewHolder helper, HomeHealthStrategyHeaderData item, int index) {
        helper.itemView.setTag(-9002, "health_strategy_header");
    }

    private void bindHealthStrategyCard(BaseViewHolder holder, final HomeHealthStrategyData item, int index) {
        // The item keeps a reference to the holder currently bound to it.
        item.setHolder(holder);
        holder.itemView.setTag(-9002, "health_strategy_list_" + index);
        Map map = new HashMap<String, Object>();
        map.put("health_strategy_list_position", index);
        holder.itemView.setTag(-9001, map);

        FrameLayout fl_ad_container = (FrameLayout) holder.getView(R.id.fl_ad_container);
        LinearLayout ll_data_container = (LinearLayout) holder.getView(R.id.ll_data_container);
        // The ad container's tag points at the bound item.
        fl_ad_container.setTag(item);

        AspectRatioImageView imageView = (AspectRatioImageView) holder.getView(R.id.iv_health_strategy);
        imageView.setRatio(item.getPicWidthRatio(), item.getPicHeightRatio());

        TextView titleView = (TextView) holder.getView(R.id.tv_title);
        StackImagesLayout stackImagesLayout = (StackImagesLayout) holder.getView(R.id.stack_images);
        TextView tipsView = (TextView) holder.getView(R.id.tv_tips);
        ImageUtils.displayImage2(item.getPicUrl(), imageView);
        titleView.setText(item.getTitle());
        // -9004 defaults to 0 and becomes 1 only when an ad view is attached below.
        holder.itemView.setTag(-9004, 0);
        if (item.isAd()) {
            holder.getView(R.id.pv_container).setVisibility(View.GONE);
            SplashAdManager.AdViewHolder adViewHolder = item.getNativeAd();
            // Without a loaded ad the item shows as a card, like a fresh holder; a recycled one
            // must not keep another item's ad.
            ll_data_container.setVisibility(View.VISIBLE);
            fl_ad_container.setVisibility(View.GONE);
            if (adViewHolder != null) {
                ll_data_container.setVisibility(View.GONE);
                fl_ad_container.setVisibility(View.VISIBLE);
                View adView = adViewHolder.getView();
                holder.itemView.setTag(-9004, 1);
                // If this ad view is already in the container there is nothing to re-add, so
                // binding ends here.
                if (fl_ad_container.getChildCount() > 0 && fl_ad_container.getChildAt(0) == adView) {
                    return;
                }

                if (fl_ad_container.getChildCount() > 0) {
                    fl_ad_container.removeAllViews();
                }
                // A View can have only one parent, so the ad is detached from its previous parent
                // first; otherwise addView throws IllegalStateException.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                fl_ad_container.addView(adView);
            }
        } else {
            // Non-ad items always show the data card and the pv container, undoing any ad state
            // left on a recycled holder.
            ll_data_container.setVisibility(View.VISIBLE);
            fl_ad_container.setVisibility(View.GONE);
            View op = holder.getView(R.id.pv_container);
            op.setVisibility(View.VISIBLE);

            stackImagesLayout.setImages(item.getHeadUrl());
            // getTypes() must be non-null. Goods show the price after a yen sign with two
            // decimals, so 12.5 gives "¥12.50"; other types show the pv count followed by a fixed
            // suffix.
            if (item.getTypes().equals("goods")) {
                tipsView.setText("\u00a5" + String.format("%1$.2f", item.getPrice()));
            } else {
                tipsView.setText(item.getPv() + "人参与");
            }
        }

    }

    /**
     * Matches with equals via indexOf, returning the first equal item's position, or -1 when the
     * item is absent.
     */
    public int indexOfItem(HomeAdapterData item) {
        return mData.indexOf(item);
    }


    /**
     * Runs the base detach behaviour; onViewDetachedFromWindow routes through here.
     */
    public void detachHolder(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }
}
