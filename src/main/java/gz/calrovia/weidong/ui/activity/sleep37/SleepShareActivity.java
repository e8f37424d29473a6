/*
 * Shows a share page for one sleep analysis result in one of two modes, chosen by an intent extra.
 * Screenshot mode shows a bitmap passed through a static soft reference. Card mode builds seven
 * poster pages in a ViewPager once the pager's size is known. The static factory methods build the
 * launch intents; onCreate binds views and then setupContent fills in whichever mode applies. A
 * share tap renders the current content to a bitmap in shareCard and sends it on, and onDestroy
 * drops the static bitmap reference.
 */
package gz.calrovia.weidong.ui.activity.sleep37;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.base.utils.ScreenUtils;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;
import com.calrovia.jumpaction.utils.IntentArgs;
import com.calrovia.share.wechat.WechatShareHelper;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.logic.webview.handler.entity.JsUrlContent;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.DateFormatUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.ToastUtil;
import gz.calrovia.weidong.utils.BitmapUtil;

import java.io.File;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 睡眠分析详情页-分享页
 */

public class SleepShareActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * setupContent falls back to the card mode when the intent carries no type extra.
     */
    private static final int TYPE_SCREEN_SHOT = 1; // 截图分享
    private static final int TYPE_CARD = 2; // 海报分享

    /**
     * Only made visible in screenshot mode; card mode hides it and shows the pager instead.
     */
    private View screenContainer; // 截屏区域的容器
    /**
     * All four get click listeners, but setupContent hides the first three, so from this page only
     * moreButton is reachable.
     */
    private TextView wechatButton, wxFriendButton, qqButton, moreButton;
    private ViewPager viewPager;

    private SleepAnalysisResult sleepResult;

    /**
     * Built inside the pager's layout listener; cardAdapter reads it, so the adapter is attached
     * only after the list exists.
     */
    private List<View> cardViews;
    /**
     * Indexed by pager position, in parallel with tipResIds, so both arrays must keep the same
     * length.
     */
    int[] cardBackgrounds;
    int[] tipResIds;
    private int shareType;
    /**
     * Pixel size of the first card background, set during layout and reused by shareCard to
     * measure the offscreen poster.
     */
    int cardWidth;
    int cardHeight;
    /**
     * The view captured in screenshot mode; it stays null in card mode.
     */
    private View shareContentView;
    /**
     * Rounded share of deep sleep in the sum of deep, shallow and REM time, shown on every card.
     */
    int deepSleepPercent;

    /**
     * Static, so the screenshot reaches the new activity without going through the intent. Being
     * soft, it may be cleared under memory pressure, which setupContent handles with a full-size
     * fallback.
     */
    public static SoftReference<Bitmap> cachedBitmap;


    @Override
    protected void initHeader()
    {
        setHeader_Title(R.string.share);
        setHeader_Title_Color(Color.WHITE);
        setTitleLineVisibility(View.GONE);
        setHeaderBackground(R.color.sleep_main_color);
        setHeader_LeftImage(R.mipmap.btn_back);
    }

    /**
     * Stores the bitmap in the shared field before building the intent, so a later call replaces
     * the bitmap of an earlier one.
     */
    public static Intent createShareIntent(Context context, Bitmap sc, SleepAnalysisResult sleepResult)
    {
        cachedBitmap = new SoftReference<>(sc);
        return new Intent(context, SleepShareActivity.class)
                .putExtra("sleepAnalysisResult", sleepResult)
                .putExtra("type", TYPE_SCREEN_SHOT);
    }

    public static Intent createCardIntent(Context context, SleepAnalysisResult sleepResult)
    {
        return new Intent(context, SleepShareActivity.class)
                .putExtra("sleepAnalysisResult", sleepResult)
                .putExtra("type", TYPE_CARD);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The content layout must be set before bindViews looks up its views.
        setCenterView(R.layout.activity_sleep_share);
        bindViews();
        setupContent();
    }

    private void bindViews()
    {
        screenContainer = findViewById(R.id.ll_screen);

        viewPager = (ViewPager) findViewById(R.id.viewpager_card);

        wechatButton = (TextView) findViewById(R.id.tv_wechat);
        wechatButton.setOnClickListener(this);
        wxFriendButton = (TextView) findViewById(R.id.tv_wx_friend);
        wxFriendButton.setOnClickListener(this);
        qqButton = (TextView) findViewById(R.id.tv_qq);
        qqButton.setOnClickListener(this);
        moreButton = (TextView) findViewById(R.id.tv_more);
        moreButton.setOnClickListener(this);
    }

    private void setupContent()
    {
        // Without a result there is nothing to render, so the page closes at once.
        sleepResult = (SleepAnalysisResult) IntentArgs.getExtra("sleepAnalysisResult", getIntent());
        shareType = IntentArgs.getIntExtra("type", getIntent(), TYPE_CARD);

        if (sleepResult == null)
        {
            finish();
            return;
        }
        wechatButton.setVisibility(View.GONE);
        wxFriendButton.setVisibility(View.GONE);
        qqButton.setVisibility(View.GONE);

        if (shareType == TYPE_SCREEN_SHOT)
        {
            LogicServices.getInstance().getEventReportManager().addCommonEventReport("sleep_newshare_screenshot_click");//截图分享_按钮点击

            setHeader_Title(R.string.sleep_share_screen);

            screenContainer.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);

            shareContentView = findViewById(R.id.ll_share_content);

            TextView titleRightView = (TextView) findViewById(R.id.tv_title_right);
            // A wake time of 0 is treated as absent and hides the date label.
            long endTime = sleepResult.getRealWakeTime();
            if (endTime == 0)
            {
                titleRightView.setVisibility(View.GONE);
            }
            else
            {
                Date date = new Date(endTime);
                // The pattern and locale come from app helpers, so the date follows the app's
                // language setting.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DateFormatUtils.getDatePattern(), LocaleHelper.getCurrentLocale());
                titleRightView.setText(simpleDateFormat.format(date));
            }

            View shareImageView = findViewById(R.id.ll_share);
            //这里只设置了screenshot的字符
            ((TextView)findViewById(R.id.tv_qrcode)).setText(R.string.share_sleep_tips);
            int cardMargin = ScreenUtils.dp2px(10);
            try
            {
                Bitmap bitmap = null;
                if (cachedBitmap != null && cachedBitmap.get() != null)
                {
                    bitmap = cachedBitmap.get();
                }
                if (bitmap != null)
                {
                    // Width is the screen minus 80dp and both margins. For example, at 1080px wide
                    // and 3x density: 1080-240-60 = 780px. The height keeps the bitmap's aspect
                    // ratio: for 1080x2400, 780*2400/1080 = 1733 after integer division.
                    int cardWidth = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dp2px(80) - cardMargin * 2;
                    int cardHeight = cardWidth * bitmap.getHeight() / bitmap.getWidth();
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, cardHeight);
                    layoutParams.setMargins(cardMargin, 0, cardMargin, 0);
                    shareImageView.setLayoutParams(layoutParams);
                    shareImageView.setBackground(new BitmapDrawable(getResources(), bitmap));
                }
                else
                {
                    // With no bitmap left, the area only fills its parent and shows no screenshot.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.setMargins(cardMargin, 0, cardMargin, 0);
                    shareImageView.setLayoutParams(layoutParams);
                }
                showGuide();
            }
            catch (Exception e)
            {
                // Any layout failure is only printed; the page stays open without the guide.
                e.printStackTrace();
            }
        }
        else
        {
            LogicServices.getInstance().getEventReportManager().addCommonEventReport("sleep_newshare_card_click");//卡片分享_按钮点击

            setHeader_Title(R.string.sleep_share_card);

            viewPager.setVisibility(View.VISIBLE);
            screenContainer.setVisibility(View.GONE);

            // Missing durations count as 0, so the sum below never meets a null.
            Integer deep = sleepResult.getDeepSleep() == null ? 0 : sleepResult.getDeepSleep();
            Integer shallow = sleepResult.getShallowSleep() == null ? 0 : sleepResult.getShallowSleep();
            Integer rem = sleepResult.getRemDuration() == null ? 0 : sleepResult.getRemDuration();

            int total = deep + shallow + rem;
            // Example: deep 120, shallow 240, REM 40 gives 12000/400 = 30%. If all three are 0,
            // the double division yields NaN, which Math.round turns into 0, so the card shows 0%.
            deepSleepPercent = Double.valueOf(Math.round(deep * 1.0d * 100 / total)).intValue();

            cardBackgrounds = new int[]{
                    R.mipmap.bg_sleep_1,
                    R.mipmap.bg_sleep_2,
                    R.mipmap.bg_sleep_3,
                    R.mipmap.bg_sleep_4,
                    R.mipmap.bg_sleep_5,
                    R.mipmap.bg_sleep_6,
                    R.mipmap.bg_sleep_7
            };
            tipResIds = new int[]{
                    R.string.sleep_share_tip1,
                    R.string.sleep_share_tip2,
                    R.string.sleep_share_tip3,
                    R.string.sleep_share_tip4,
                    R.string.sleep_share_tip5,
                    R.string.sleep_share_tip6,
                    R.string.sleep_share_tip7
            };

            // The pager's size is unknown until layout, so the cards are sized and built in this
            // callback.
            viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    // Removed first so the cards are built only once, even if layout runs again.
                    viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    int viewPagerHeight = viewPager.getHeight();
                    // Padding is excluded, so the sizing uses only the content width.
                    int viewPagerWidth = viewPager.getWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight();

                    // Only the first background is decoded; its aspect ratio sizes every card.
                    Bitmap bb = BitmapFactory.decodeResource(getResources(), cardBackgrounds[0]);
                    cardHeight = bb.getHeight();
                    cardWidth = bb.getWidth();
                    // Cross-multiplying compares aspect ratios without division, and the card is
                    // fit inside the pager. For a 600x900 image in an 800x1000 area, 720000 >
                    // 600000, so the width shrinks to 600*1000/900 = 666.
                    if (cardHeight * viewPagerWidth > cardWidth * viewPagerHeight)
                    {
                        viewPagerWidth = cardWidth * viewPagerHeight / cardHeight;
                    }
                    else
                    {
                        viewPagerHeight = cardHeight * viewPagerWidth / cardWidth;
                    }

                    cardViews = new ArrayList<View>();
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    for (int i = 0; i < cardBackgrounds.length; i++)
                    {
                        View view = inflater.inflate(R.layout.layout_sleep_card, null);
                        ((ImageView) view.findViewById(R.id.image)).setImageResource(cardBackgrounds[i]);
                        ((TextView) view.findViewById(R.id.tv_score)).setText("" + sleepResult.getScore());
                        ((TextView) view.findViewById(R.id.tv_deep)).setText(getString(R.string.sleep_share_deep, deepSleepPercent + "%"));
                        ((TextView) view.findViewById(R.id.tv_review)).setText(getString(tipResIds[i]));
                        // The 16dp taken from the height leaves room inside each page.
                        view.findViewById(R.id.rl_share).setLayoutParams(new RelativeLayout.LayoutParams(viewPagerWidth, viewPagerHeight - ScreenUtils.dp2px(16)));

                        cardViews.add(view);
                    }
                    // Attached only now, since getCount would fail on a null cardViews.
                    viewPager.setAdapter(cardAdapter);
                    viewPager.setPageTransformer(true, new ScalePageTransformer());
                }
            });
        }
    }

    @Override
    public void onClick(View v)
    {
        // Maps each button to the type code shareCard expects: 2 and 3 both go to WeChat with a
        // different flag, 1 goes to QQ, and -100 opens the system chooser.
        switch (v.getId())
        {
            case R.id.tv_wechat:
                shareCard(2);
                break;
            case R.id.tv_wx_friend:
                shareCard(3);
                break;
            case R.id.tv_qq:
                shareCard(1);
                break;
            case R.id.tv_more:
                shareCard(-100);
                break;
        }
    }

    /**
     * Serves the prebuilt card views directly; each page's key object is the view itself, which
     * isViewFromObject compares by identity.
     */
    PagerAdapter cardAdapter = new PagerAdapter()
    {
        @Override
        public int getCount()
        {
            return cardViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView(cardViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            container.addView(cardViews.get(position));
            return cardViews.get(position);
        }
    };

    /**
     * 分享方法逻辑
     *
     * @param type 分享的类型
     */
    private void shareCard(int type)
    {
        //分享类型
        if (shareType == TYPE_SCREEN_SHOT)
        {
            // The success event is reported before rendering, so it is logged even if capture or
            // saving fails below.
            LogicServices.getInstance().getEventReportManager().addCommonEventReport("sleep_newshare_screenshot_success");//截图分享_成功
        }
        else
        {
            LogicServices.getInstance().getEventReportManager().addCommonEventReport("sleep_newshare_card_success");//卡片分享_成功
        }

        System.currentTimeMillis();

        Bitmap bitmap;
        View view;
        // Screenshot mode captures the view already on screen; card mode builds a separate poster
        // for the current page.
        if (shareType == TYPE_SCREEN_SHOT)
        {
            view = shareContentView;
        }
        else
        {
            // Inflated offscreen with the share layout and filled with the same data as the
            // visible card at the current position.
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_sleep_card_share, null);
            int currentItem = viewPager.getCurrentItem();
            ((ImageView) view.findViewById(R.id.image)).setImageResource(cardBackgrounds[currentItem]);
            ((TextView) view.findViewById(R.id.tv_score)).setText("" + sleepResult.getScore());
            ((TextView) view.findViewById(R.id.tv_deep)).setText(getString(R.string.sleep_share_deep, deepSleepPercent + "%"));
            ((TextView) view.findViewById(R.id.tv_review)).setText(getString(tipResIds[currentItem]));

            // Measured and laid out at the background's own pixel size, so the captured poster
            // keeps that resolution instead of the scaled on-screen size.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(cardWidth, View.MeasureSpec.EXACTLY);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(cardHeight, View.MeasureSpec.EXACTLY);
            view.measure(widthMeasureSpec, heightMeasureSpec);
            view.layout(0, 0, cardWidth, cardHeight);
        }
        bitmap = BitmapUtil.captureView(view);

        // Capture can return null, for example when the view has no size; the user then gets a
        // failure toast.
        if (bitmap == null)
        {
            ToastUtil.showToast(mContext, getResources().getString(R.string.share_failed));
            return;
        }
        if (type == -100)
        {
            // The chooser path needs a file on disk; an empty path means saving failed.
            String picPath = LogicServices.getInstance().getShareManager().saveViewBitmap(bitmap);
            if (TextUtils.isEmpty(picPath))
            {
                ToastUtil.showToast(mContext, getResources().getString(R.string.share_failed));
                return;
            }
            // A FileProvider content URI lets the receiving app read the file without direct file
            // access.
            Uri shareUri = FileProvider.getUriForFile(mContext, BaseActivity.getFileProviderName(mContext), new File(picPath));
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
            shareIntent.setType("image/*");
            startActivity(Intent.createChooser(shareIntent, getStringById(R.string.sleep_share_to)));
        }
        else
        {
            // QQ gets the bitmap in memory; no file is saved on this path.
            if (type == 1)//分享到qq
            {
                JsUrlContent jsUrlContent = new JsUrlContent();
                jsUrlContent.setBitmap(bitmap);
                ShareManager.shareBitmap((Activity) mContext, type, jsUrlContent, null);
            }
            else
            {
                //微信
                String path = LogicServices.getInstance().getShareManager().saveViewBitmap(bitmap);
                // WeChat gets both the bitmap and the saved file path, so saving must succeed
                // first.
                if (TextUtils.isEmpty(path))
                {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.share_failed));
                    return;
                }
                // Type 2 sets the flag to true and type 3 to false; the helper uses it to pick the
                // WeChat target.
                boolean isWechat = type == 2;
                // A timestamp suffix gives each share request a distinct identifier.
                WechatShareHelper.getInstance().shareImage("he" + System.currentTimeMillis(), isWechat, bitmap, path);
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        CalroviaApplication.onResumeApp();
    }

    @Override
    protected void onDestroy()
    {
        // The soft reference is cleared and the static field reset, so a later launch without a
        // new screenshot sees no stale bitmap.
        if (cachedBitmap != null)
        {
            if (cachedBitmap.get() != null)
            {
                cachedBitmap.clear();
            }
            cachedBitmap = null;
        }
        super.onDestroy();
    }

    private void showGuide()
    {

        // Shown at most once: the preference is marked right after the popup appears.
        if (!PreferenceUtils.shouldShowSleepShareGuide())
        {
            return;
        }

        // Posted so the popup is shown only after the layout pass has run; showAtLocation needs an
        // attached anchor view.
        screenContainer.post(new Runnable()
        {
            @Override
            public void run()
            {
                final View guideView = getLayoutInflater().inflate(R.layout.popup_sleep_share_guide, null);

                // A full-screen popup; tapping anywhere on it dismisses it.
                final PopupWindow popupWindow = new PopupWindow(guideView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                guideView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        popupWindow.dismiss();
                    }
                });
                popupWindow.setAnimationStyle(R.style.popupwindow_anim);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                // A non-null background lets outside touches and the back key dismiss the popup.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.update();
                popupWindow.showAtLocation(
                        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0),
                        Gravity.CENTER, 0, 0);
                // Marked as shown as soon as it is displayed, even if the user never taps it.
                PreferenceUtils.markSleepShareGuideShown();
            }
        });
    }

    /**
     * Scales pages by their distance from the centre of the pager: full size at the centre,
     * shrinking to 75% one page away and beyond.
     */
    public class ScalePageTransformer implements ViewPager.PageTransformer
    {
        @Override
        public void transformPage(View view, float position)
        {
            ViewPager viewPager = (ViewPager) view.getParent();
            int mScrollerX = viewPager.getScrollX(); // 获取ViewPager里面内容x坐标位移
            int mPagerWidth = viewPager.getMeasuredWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight(); // ViewPager 内容宽度
            // Offset is the page's horizontal distance from the centred position, in units of the
            // pager's content width: 0 at the centre, -1 one page to the left, +1 one page to the
            // right.
            float pagerOffset = (view.getLeft() - mScrollerX - (viewPager.getMeasuredWidth() - view.getWidth()) / 2f) / mPagerWidth; // 占屏幕区域
            if (pagerOffset < -1)
            {// 左端
                view.setScaleX(0.75f);
                view.setScaleY(0.75f);
            }
            else if (pagerOffset <= 1)
            {// [-1,1]
                // Linear between 0.75 and 1. For example, an offset of 0.5 gives 0.75 + 0.5*0.25 =
                // 0.875, and offsets of ±1 give 0.75, matching the outer branches.
                float tempSafeFloat = 0.75f + (1 - Math.abs(pagerOffset)) * 0.25f;
                view.setScaleX(tempSafeFloat);
                view.setScaleY(tempSafeFloat);
            }
            else
            {// 右端
                view.setScaleX(0.75f);
                view.setScaleY(0.75f);
            }
        }

    }
}
