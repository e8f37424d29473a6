/*
 * Builds a home-screen section with a clickable header, an auto-turning banner of
 * GoodRecommendBannerData pages, and three fixed rank slots filled from RecommendRankBean. The
 * constructor inflates layout_good_recommend into this view and caches the children in initViews,
 * so the setters work at any time after construction. setBannerData and setGoodRecommendRank hide
 * their part on null or empty input. Otherwise they bind the data and put a -9002 element key and
 * a -9001 data map on the clickable views. All clicks go through one ItemClickListener, which gets
 * slot indexes or the banner position.
 */
package gz.calrovia.weidong.ui.view.home.goodrecommend;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.common.utils.DisplayUtils;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.home.goodrecommend.protocol.RecommendRankBean;
import gz.calrovia.weidong.ui.view.convenientbanner.ConvenientBanner;
import gz.calrovia.weidong.ui.view.convenientbanner.holder.Holder;
import gz.calrovia.weidong.ui.view.convenientbanner.holder.HolderCreator;
import gz.calrovia.weidong.ui.view.convenientbanner.listener.OnItemClickListener;
import gz.calrovia.weidong.ui.view.home.RoundFrameLayout;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.SpannableBuilder;
import gz.calrovia.weidong.utils.TypefaceSpan;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodRecommendLayout extends FrameLayout {
    private LinearLayout headerLayout;
    private ConvenientBanner bannerView;
    private LinearLayout rankContainer;

    private RoundFrameLayout leftFrame;
    private ImageView leftImage;
    private TextView leftLabel;
    private TextView leftPrice;

    private RoundFrameLayout centerFrame;
    private ImageView centerImage;
    private TextView centerLabel;
    private TextView centerPrice;

    private RoundFrameLayout rightFrame;
    private ImageView rightImage;
    private TextView rightLabel;
    private TextView rightPrice;

    /**
     * This field is read at click time, so banner and slot clicks reach whichever listener was set
     * most recently. While it is null, those clicks do nothing.
     */
    private ItemClickListener itemClickListener;

    public GoodRecommendLayout(@NonNull Context context) {
        this(context, null);
    }

    public GoodRecommendLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
     * which the findViewById calls in initViews depend on.
     */
    public GoodRecommendLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_good_recommend, this, true);
        initViews();
    }

    private void initViews() {
        bannerView = (ConvenientBanner) findViewById(R.id.good_recommend_banner);
        bannerView.setIndicatorVisible(true);
        bannerView.setPageIndicator(new int[]{});
        bannerView.setIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_LEFT);

        leftFrame = (RoundFrameLayout) findViewById(R.id.left);
        leftImage = (ImageView) findViewById(R.id.iv_good_recommend_left);
        leftLabel = (TextView) findViewById(R.id.tv_good_recommend_left_label1);
        leftPrice = (TextView) findViewById(R.id.tv_hot_sale_first_price);
        headerLayout = (LinearLayout) findViewById(R.id.ll_good_recommend_header);
        // The left, center and right slots report indexes 0, 1 and 2, matching list positions 0 to
        // 2 in setGoodRecommendRank and the rank tags.
        leftFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onRankClick(v, 0);
                }
            }
        });

        centerFrame = (RoundFrameLayout) findViewById(R.id.center);
        centerImage = (ImageView) findViewById(R.id.iv_good_recommend_center);
        centerLabel = (TextView) findViewById(R.id.tv_good_recommend_center_label1);
        centerPrice = (TextView) findViewById(R.id.tv_hot_sale_second_price);
        centerFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onRankClick(v, 1);
                }
            }
        });

        rightFrame = (RoundFrameLayout) findViewById(R.id.right);
        rightImage = (ImageView) findViewById(R.id.iv_good_recommend_right);
        rightLabel = (TextView) findViewById(R.id.tv_good_recommend_right_label1);
        rightPrice = (TextView) findViewById(R.id.tv_hot_sale_third_price);
        rightFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onRankClick(v, 2);
                }
            }
        });

        rankContainer = (LinearLayout) findViewById(R.id.recommend_rank_container);
    }

    // Tag key -9002 holds the element key, -9001 its data map
    public void setHeaderTag(){
        // Only the element key is set here; unlike the banner pages and the rank slots, the header
        // gets no -9001 data map.
        headerLayout.setTag(-9002,"good_recommend_header");
    }

    public void setBannerData(final List<GoodRecommendBannerData> dataList) {
        // The banner is hidden and its current pages are left as they are, so a later call with
        // the same list can reach the early return below.
        if (dataList == null || dataList.size() == 0) {
            bannerView.setVisibility(GONE);
            return;
        }
        //如果列表内容没有改变，就不重新设置banner
        if (bannerView.getDatas() != null && bannerView.getDatas().containsAll(dataList)) {
            // containsAll only checks that every new item is already present, so a smaller list
            // whose items are all in the current data is also skipped. GoodRecommendBannerData
            // does not override equals, so items match by instance: a fresh list from listOf never
            // matches and always rebuilds.
            return;
        }
        bannerView.setVisibility(VISIBLE);
        // Each page view gets its own anonymous Holder, whose bind reads from the dataList
        // captured here, the same list that is passed to setPages.
        bannerView.setPages(new HolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new Holder<GoodRecommendBannerData>(itemView) {
                    FrameLayout portraitView;
                    ImageView imageView;
                    TextView desc1View;
                    TextView desc2View;
                    TextView desc3View;
                    TextView priceView;
                    TextView deletePriceView;

                    @Override
                    protected void initView(View itemView) {
                        portraitView = (FrameLayout) itemView.findViewById(R.id.portrait);
                        imageView = (ImageView) itemView.findViewById(R.id.iv_image);
                        desc1View = (TextView) itemView.findViewById(R.id.tv_desc_1);
                        desc2View = (TextView) itemView.findViewById(R.id.tv_desc_2);
                        desc3View = (TextView) itemView.findViewById(R.id.tv_desc_3);
                        priceView = (TextView) itemView.findViewById(R.id.tv_price);
                        // The application typeface is set once, when the page view is created, not
                        // on each bind.
                        priceView.setTypeface(CalroviaApplication.getTypeface());
                        deletePriceView = (TextView) itemView.findViewById(R.id.tv_delete_price);
                    }

                    @Override
                    public void bind(Holder holder, int position) {
                        GoodRecommendBannerData data = dataList.get(position);
                        String portraitName = data.getPortraitName();
                        ImageUtils.displayImage2(data.getImageUrl(), imageView);
                        // With a null or empty portrait name only the image is shown. The
                        // description and price texts are not updated for that page.
                        if (TextUtils.isEmpty(portraitName)) {
                            portraitView.setVisibility(GONE);
                        } else {
                            portraitView.setVisibility(VISIBLE);
                            desc1View.setText(data.getDesc1());
                            desc2View.setText(data.getDesc2());
                            desc3View.setText(data.getDesc3());
                            priceView.setText(data.getPrice());
                            // setPaintFlags replaces the view's whole paint flag set with
                            // strike-through alone.
                            deletePriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            // Concatenating with an empty string turns a null delete price into
                            // the text "null".
                            deletePriceView.setText("" + data.getDeletePrice());
                        }
                        // For position 2 the key is "good_recommend_banner_2" and the data map is
                        // {good_recommend_banner_position=2}.
                        holder.itemView.setTag(-9002,"good_recommend_banner_"+position);
                        Map<String, Integer> itemData = new HashMap<>();
                        itemData.put("good_recommend_banner_position", position);
                        holder.itemView.setTag(-9001, itemData);
                    }
                };
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_good_recommend_banner;
            }
        }, dataList);
        // Banner clicks pass a null view and the page position given by the banner, and the
        // handler is replaced on each rebuild.
        bannerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int relativePosition) {
                if (itemClickListener != null) {
                    itemClickListener.onBannerClick(null, relativePosition);
                }
            }
        });
        // Page turning is restarted with a 5000 ms interval each time the pages are rebuilt.
        bannerView.startTurning(5000L);
    }

    public void setGoodRecommendRank(List<RecommendRankBean> rankBeans) {
        if (rankBeans == null || rankBeans.size() == 0) {
            rankContainer.setVisibility(GONE);
            return;
        }
        rankContainer.setVisibility(VISIBLE);
        // Only the first three beans are used, because the switch has no case past 2. With fewer
        // than three, the remaining slots keep their earlier or layout-default content.
        for (int i = 0; i < rankBeans.size(); i++) {
            RecommendRankBean rankBean = rankBeans.get(i);
            switch (i) {
                case 0:
                    ImageUtils.displayImage2(rankBean.getImage(), leftImage);
                    leftLabel.setText(rankBean.getSellPoint());
                    // An empty or null price leaves that slot's previous price text in place
                    // instead of clearing it.
                    if (!TextUtils.isEmpty(rankBean.getPrice())) {
                        leftPrice.setText(buildPriceText(rankBean));
                    }
                    break;
                case 1:
                    ImageUtils.displayImage2(rankBean.getImage(), centerImage);
                    centerLabel.setText(rankBean.getSellPoint());
                    if (!TextUtils.isEmpty(rankBean.getPrice())) {
                        centerPrice.setText(buildPriceText(rankBean));
                    }

                    break;
                case 2:
                    ImageUtils.displayImage2(rankBean.getImage(), rightImage);
                    rightLabel.setText(rankBean.getSellPoint());
                    if (!TextUtils.isEmpty(rankBean.getPrice())) {
                        rightPrice.setText(buildPriceText(rankBean));
                    }
                    break;
            }
        }

        // Tags are set on all three slots whatever the number of beans, for example
        // "good_recommend_rank_1" with {good_recommend_rank_position=1} for the center slot.
        leftFrame.setTag(-9002,"good_recommend_rank_0");
        Map<String, Integer> leftData = new HashMap<>();
        leftData.put("good_recommend_rank_position", 0);
        leftFrame.setTag(-9001,leftData);

        centerFrame.setTag(-9002,"good_recommend_rank_1");
        Map<String, Integer> centerData = new HashMap<>();
        centerData.put("good_recommend_rank_position", 1);
        centerFrame.setTag(-9001,centerData);

        rightFrame.setTag(-9002,"good_recommend_rank_2");
        Map<String, Integer> rightData = new HashMap<>();
        rightData.put("good_recommend_rank_position", 2);
        rightFrame.setTag(-9001,rightData);
    }


    /**
     * Produces the price in the application typeface at 20 dp, converted to pixels, followed by
     * the delete price. In updateDrawState, setFlags replaces every paint flag with strike-through
     * alone, and the color is set from color_B5A497.
     */
    private SpannableBuilder buildPriceText(RecommendRankBean rankBean) {
        return new SpannableBuilder()
                .append("")
                .appendSpans(rankBean.getPrice(),
                        new TypefaceSpan(CalroviaApplication.getTypeface()),
                        new AbsoluteSizeSpan(DisplayUtils.dpToPx(20.0F)))
                .appendSpan(rankBean.getDeletePrice(), new CharacterStyle() {
                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        tp.setColor(CalroviaApplication.getColorById(R.color.color_B5A497));
                    }
                });
    }


    /**
     * This takes an ItemClickListener instead of View.OnClickListener, so it overloads the View
     * method rather than replacing it. It stores the listener for banner and slot clicks. The
     * header handler captures the listener passed here, so calling again replaces both paths at
     * once.
     */
    public void setOnClickListener(final ItemClickListener listener) {
        itemClickListener = listener;
        if (headerLayout != null) {
            headerLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onHeaderClick(v);
                    }
                }
            });
        }
    }

    /**
     * onRankClick gets the tapped slot frame and index 0 to 2, left to right. onBannerClick gets a
     * null view and the banner page position. onHeaderClick gets the header layout.
     */
    public interface ItemClickListener {
        void onHeaderClick(View view);

        void onBannerClick(View view, int index);

        void onRankClick(View view, int index);
    }
}
