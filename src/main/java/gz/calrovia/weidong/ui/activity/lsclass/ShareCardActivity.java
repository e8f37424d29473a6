/*
 * Shows six share cards, each carrying the class name and time from the launch intent, in a
 * swipeable pager, and shares the card on screen as a rendered bitmap. initCards reads the extras
 * and shows or hides each share button by what the device supports. It then waits for the pager's
 * first layout before inflating the cards and attaching the adapter. On a button tap, share
 * inflates the current card in a separate layout, sizes it to the first background image and
 * captures it as a bitmap. The bitmap goes to the system chooser, to ShareManager for the qqButton
 * module, or to ShareHelper for the other two buttons.
 */
package gz.calrovia.weidong.ui.activity.lsclass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.jumpaction.utils.IntentArgs;
import com.calrovia.share.helper.ShareHelper;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.logic.webview.handler.entity.JsUrlContent;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.status.ViewUtils;
import gz.calrovia.weidong.utils.BitmapUtil;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.QQUtil;
import gz.calrovia.weidong.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 课堂分享卡
 */

public class ShareCardActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void setPageId() {
        pageId = "share_card_page_show";
    }

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.share);
        setTitleLineVisibility(View.GONE);
    }

    /**
     * LSClassWebActivity's shareLSClass handler calls this with the page's time and className
     * strings.
     */
    public static Intent newIntent(Context context, String time, String className) {
        Intent intent = new Intent(context, ShareCardActivity.class);
        intent.putExtra("time", time).putExtra("className", className);
        return intent;
    }

    private ViewPager cardPager;
    private TextView wechatButton;
    private TextView wechatFriendButton;
    private TextView qqButton;
    private TextView moreButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_share_card);
        bindViews();
        initCards();
    }

    private void bindViews() {
        cardPager = (ViewPager) findViewById(R.id.viewpager_card);

        wechatButton = (TextView) findViewById(R.id.tv_wechat);
        wechatButton.setOnClickListener(this);
        wechatFriendButton = (TextView) findViewById(R.id.tv_wx_friend);
        wechatFriendButton.setOnClickListener(this);
        qqButton = (TextView) findViewById(R.id.tv_qq);
        qqButton.setOnClickListener(this);
        moreButton = (TextView) findViewById(R.id.tv_more);
        moreButton.setOnClickListener(this);
    }

    /**
     * One background per card. When sharing, it is also indexed by pager position, so its length
     * must match cardViews.
     */
    private int[] cardImageIds;
    /**
     * Filled once in the first layout pass and null until then, which is why the adapter is
     * attached only after it is filled.
     */
    private List<View> cardViews;
    /**
     * Views are kept for the life of the activity: destroyItem only detaches a view, and
     * instantiateItem adds the same instance back, so a page is never inflated again.
     */
    PagerAdapter pageAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return cardViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(cardViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(cardViews.get(position));
            return cardViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view.
            return view == object;
        }
    };
    /**
     * Both are empty strings when the extras are missing.
     */
    String cardTime;
    String cardClassName;

    private void initCards() {
        cardTime = IntentArgs.getString("time", getIntent(), "");
        cardClassName = IntentArgs.getString("className", getIntent(), "");

        // The wechatButton and wechatFriendButton appear only when ShareHelper reports it is
        // available; visible icons are tinted grey.
        if (ShareHelper.getInstance().isAvailable()) {
            wechatButton.setVisibility(View.VISIBLE);
            wechatFriendButton.setVisibility(View.VISIBLE);

            Drawable wechatDrawable = getResources().getDrawable(R.mipmap.share_ic_wechat);
            wechatDrawable = ViewUtils.tintDrawable(wechatDrawable, ColorStateList.valueOf(Color.parseColor("#B6B6B6")));
            wechatButton.setCompoundDrawablesWithIntrinsicBounds(null, wechatDrawable, null, null);

            Drawable wechatFriendDrawable = getResources().getDrawable(R.mipmap.share_ic_wechatgroup);
            wechatFriendDrawable = ViewUtils.tintDrawable(wechatFriendDrawable, ColorStateList.valueOf(Color.parseColor("#B6B6B6")));
            wechatFriendButton.setCompoundDrawablesWithIntrinsicBounds(null, wechatFriendDrawable, null, null);
        } else {
            wechatButton.setVisibility(View.GONE);
            wechatFriendButton.setVisibility(View.GONE);
        }

        if (QQUtil.getInstance().isQQInstalled()) {  //判断QQ是否安装
            qqButton.setVisibility(View.VISIBLE);

            Drawable qqDrawable = getResources().getDrawable(R.mipmap.share_ic_qq);
            qqDrawable = ViewUtils.tintDrawable(qqDrawable, ColorStateList.valueOf(Color.parseColor("#B6B6B6")));
            qqButton.setCompoundDrawablesWithIntrinsicBounds(null, qqDrawable, null, null);
        } else {
            qqButton.setVisibility(View.GONE);
        }

        // The more button, which opens the system chooser, is always shown.
        Drawable moreDrawable = getResources().getDrawable(R.mipmap.share_ic_more);
        moreDrawable = ViewUtils.tintDrawable(moreDrawable, ColorStateList.valueOf(Color.parseColor("#B6B6B6")));
        moreButton.setCompoundDrawablesWithIntrinsicBounds(null, moreDrawable, null, null);

        cardImageIds = new int[] {
                R.mipmap.bg_class1,
                R.mipmap.bg_class2,
                R.mipmap.bg_class3,
                R.mipmap.bg_class4,
                R.mipmap.bg_class5,
                R.mipmap.bg_class6
        };

        // Cards are built on the pager's first global layout, and the listener removes itself
        // first so later layout passes don't rebuild the list.
        cardPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                cardPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                cardViews = new ArrayList<>();
                LayoutInflater inflater = LayoutInflater.from(mContext);

                for (int i = 0; i < cardImageIds.length; i++) {
                    ImageView imageView;
                    TextView nameTv;
                    TextView timeTv;
                    // Inflated without a parent, so the root layout attributes from the XML are
                    // not applied.
                    View view = inflater.inflate(R.layout.layout_card, null);
                    imageView = (ImageView) view.findViewById(R.id.image);
                    imageView.setImageResource(cardImageIds[i]);
                    nameTv = (TextView) view.findViewById(R.id.tv_name);
                    // Every card gets the same class name and time text; only the image differs.
                    nameTv.setText(getString(R.string.class_share2, cardClassName));
                    timeTv = (TextView) view.findViewById(R.id.tv_time);
                    timeTv.setText(getString(R.string.class_share3, cardTime));
                    cardViews.add(view);
                }

                cardPager.setAdapter(pageAdapter);
                // Passing true makes the pager draw its pages in reverse order.
                cardPager.setPageTransformer(true, new CardPageTransformer());
            }
        });
    }

    /**
     * Size of the shared bitmap in pixels, taken from the first card image on the first share and
     * reused after that; it is 0 until then.
     */
    int cardWidth, cardHeight;

    @Override
    public void onClick(View v) {
        // Module codes passed to share: 2 for wechatButton, 3 for wechatFriendButton, 1 for
        // qqButton, and -100 for the system chooser.
        int shareModule = 0;
        switch (v.getId()) {

            case R.id.tv_wechat:
                shareModule = 2;
                share(shareModule);

                break;

            case R.id.tv_wx_friend:
                shareModule = 3;
                share(shareModule);

                break;

            case R.id.tv_qq:
                shareModule = 1;
                share(shareModule);

                break;

            case R.id.tv_more:
                shareModule = -100;
                share(shareModule);

                break;
        }
    }

    private void share(int moduleId) {
        // Every card is rendered at the decoded size of the first image; for example, a 750 by
        // 1000 pixel bg_class1 makes each shared bitmap 750 by 1000, whichever card is current.
        if (cardHeight <= 0) {
            Bitmap originBitmap = BitmapFactory.decodeResource(getResources(), cardImageIds[0]);
            cardHeight = originBitmap.getHeight();
            cardWidth = originBitmap.getWidth();
        }

        Bitmap bitmap;
        // layout_card_share is inflated fresh for each share instead of capturing the page on
        // screen, so the pager's scaling does not touch the image.
        View cardView = LayoutInflater.from(mContext).inflate(R.layout.layout_card_share, null);
        ImageView imageView = (ImageView) cardView.findViewById(R.id.image);
        // The pager position picks the background, so position i maps to cardImageIds[i].
        int shareIndex = cardPager.getCurrentItem();
        imageView.setImageResource(cardImageIds[shareIndex]);
        TextView name = (TextView) cardView.findViewById(R.id.tv_name);
        name.setText(getString(R.string.class_share2, cardClassName));
        TextView time = (TextView) cardView.findViewById(R.id.tv_time);
        time.setText(getString(R.string.class_share3, cardTime));
        // EXACTLY specs force the card size, and laying the view out at the origin gives a view
        // with no parent real bounds before it is captured.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(cardWidth, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(cardHeight, View.MeasureSpec.EXACTLY);
        cardView.measure(widthMeasureSpec, heightMeasureSpec);
        cardView.layout(0, 0, cardWidth, cardHeight);
        bitmap = BitmapUtil.captureView(cardView);

        // If the capture fails, a rate-limited toast is shown and nothing is shared.
        if (bitmap == null) {
            ToastUtils.showRateLimitedToast(mContext, getResources().getString(R.string.share_failed));
            return;
        }

        if (moduleId == -100) {
            // 系统分享
            String imgSharePath = LogicServices.getInstance().getShareManager().saveViewBitmap(bitmap);

            if (TextUtils.isEmpty(imgSharePath)) {
                ToastUtils.showRateLimitedToast(mContext, getResources().getString(R.string.share_failed));
                return;
            }
            Uri shareUri = FileProvider.getUriForFile(mContext, BaseActivity.getFileProviderName(mContext), new File(imgSharePath));
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, shareUri);
            intent.setType("image/*");

            startActivity(Intent.createChooser(intent, getStringById(R.string.sleep_share_to)));
        } else if (moduleId == 1) {
            // QQ 分享
            JsUrlContent shareUrlContent = new JsUrlContent();
            shareUrlContent.setBitmap(bitmap);
            ShareManager.shareBitmap((Activity) mContext, moduleId, shareUrlContent, null);
        } else {
            // The remaining modules, 2 and 3, need both the bitmap and a saved file path.
            String imgSharePath = LogicServices.getInstance().getShareManager().saveViewBitmap(bitmap);

            if (TextUtils.isEmpty(imgSharePath)) {
                ToastUtils.showRateLimitedToast(mContext, getResources().getString(R.string.share_failed));
                return;
            }

            // Only module 2, the wechatButton, sets isFriendShare; module 3 passes false.
            boolean isFriendShare = moduleId == 2;
            // The first argument differs for each share because the current time in milliseconds
            // is appended.
            ShareHelper.getInstance().shareImage("he" + System.currentTimeMillis(), isFriendShare, bitmap, imgSharePath);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DialogHelper.getInstance().resetDialogs();
    }

    /**
     * Scales each page by how far it sits from the centred position, measured in pager content
     * widths. A centred page has scale 1.0, the scale shrinks linearly to 0.75 one width away, and
     * it stays 0.75 beyond that.
     */
    public class CardPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            ViewPager viewPager = (ViewPager)page.getParent();
            int offset = viewPager.getScrollX();
            int viewPagerWith = viewPager.getMeasuredWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight();
            // Page left edge minus the scroll offset, taken relative to where a centred page's
            // left edge would sit; it is 0 for the centred page.
            float leftInScreen = page.getLeft() - offset - (viewPager.getMeasuredWidth() - page.getWidth())/2.0f;
            // For example, with a content width of 600 and a page 300 pixels to the right, rate is
            // 0.5 and the scale is 0.75 + 0.5 * 0.25 = 0.875.
            float rate = leftInScreen/viewPagerWith;
            // The position argument is not used; rate comes from the actual layout positions.
            if(rate < -1.0F) {
                page.setScaleX(0.75F);
                page.setScaleY(0.75F);
            } else if(rate <= 1.0F){
                float factor = 0.75F + (1 - Math.abs(rate))*(1.0F - 0.75F);
                page.setScaleX(factor);
                page.setScaleY(factor);
            } else {
                page.setScaleX(0.75F);
                page.setScaleY(0.75F);
            }
        }
    }
}
