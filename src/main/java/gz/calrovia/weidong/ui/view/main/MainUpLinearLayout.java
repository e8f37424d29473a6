/*
 * Draws the home screen's upper panel and lets it collapse when dragged: it inflates
 * layout_main_up, binds its views, and shows step progress on the ring, device state, goal tips, a
 * streak count and a day or night background. A one-shot layout listener measures the collapse
 * range (maxScrollY) and the resting Y of the step number (mainNumTopY), and the drag code depends
 * on both. onInterceptTouchEvent records lastTouchY and decides when to take a vertical drag.
 * onTouchEvent then moves the Scroller's target, and computeScroll turns the scroll fraction into
 * positions, alphas, scales and margins for the number, goal, top and info views. bgType holds the
 * current background so setBackgroundImages can choose between a plain swap and a crossfade.
 */
package gz.calrovia.weidong.ui.view.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.calrovia.common.StringUtil;
import com.calrovia.common.util.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.step.manager.IntValueListener;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.view.shadow.ShadowHelper;
import gz.calrovia.weidong.ui.view.shadow.ShadowProperty;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.EventReportUtils;
import gz.calrovia.weidong.utils.NumberUtils;
import gz.calrovia.weidong.utils.ScreenUtils;
import gz.calrovia.weidong.utils.StepEquivalentHelper;
import gz.calrovia.weidong.utils.UnitUtil;

public class MainUpLinearLayout extends LinearLayout {
    private Context context;
    private TextView stepTargetText;    // 步数计划
    public TextView dataSourceText;    // 数据来源
    private TextView pedometerNameText;  // 计步器设备名
    private TextView unconnectText;      // 计步器未连接文本
    private TextView targetTipsText;
    private TextView comboText;   // 连续天数 文本
    private ImageView comboIcon;   // 连续天数 icon

    private View circleLayout;
    private MainBgDrawableView bgDrawableView;
    private View bgTopView; // 背景上方view（支持渐变效果）
    private View bgBottomView; // 背景下方view
    private View targetTipsLayout; // 目标计划提示layout
    private View targetProgressView;  // 目标走完进度条
    private View targetProgressContainer;  // 目标计划提示框

    private ImageView stepUnitImage;    // 计步器图标
    private ImageView stepLeftImage; // 计步器左边小圆点图标
    private ImageView stepRightImage; // 计步器右边小圆点图标
    private View stepDetailLayout; // 步数详情（步数总额、行走距离、消耗热量）

    public TextView distanceText;
    public TextView calorieText;
    public TextView stepText;
    private View mamboInfoLayout;
    private View topLayout;
    private TextView stepTitleText; // 步数标题
    private int shadowColorDay;
    private int shadowColorNight;

    private LinearLayout stepTargetLayout;  // 步数计划布局
    private View contentLayout;
    private MainProgressCircleView circleView;
    TextView distanceUnitText;

    public TextView mainNumText;  // 总步数（携带动画）
    private TextView mainNumUnitText;   // 总步数单位（携带动画）
    private View linkedView;
    /**
     * Same 30 dp that getMamboInfoHeight adds while the goal tips row is visible.
     */
    private final int targetTipsHeightDp = 30;
    /**
     * Same 65 dp that the info layout's listener negates to get the starting top margin.
     */
    private final int mamboInfoTopMarginDp = 65;
    /**
     * Stays -1 until setBackgroundImages runs, so the first call for type 1 or 2 takes the
     * crossfade path, and setShadowColors falls to the night colour.
     */
    private int bgType = -1;

    /**
     * initViews runs inside the constructor, so every child of layout_main_up exists before any
     * public setter can be called.
     */
    public MainUpLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // refreshLayout is looked up here, not in initViews; onFinishInflate runs before the first
        // layout pass, so the view is bound before the number's layout listener resizes it.
        refreshLayout = findViewById(R.id.mainRefreshLayout);
    }

    /**
     * The tips text is set at once, but the bar width is posted, because the container's width is
     * only known after layout. progress is a fraction of that width: a 600 px container with
     * progress 0.25 gives a 150 px bar.
     */
    public void setTargetTips(String tips, final float progress, boolean isShow) {
        targetTipsLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            targetTipsText.setText(tips);
            targetProgressContainer.post(new Runnable() {
                @Override
                public void run() {
                    int width = targetProgressContainer.getWidth();
                    float progressWidth = width * progress;
                    ViewGroup.LayoutParams params = targetProgressView.getLayoutParams();
                    if (params != null) {
                        params.width = (int) progressWidth;
                        targetProgressView.setLayoutParams(params);
                    }
                }
            });
        }
    }

    /**
     * Gives the height that computeScroll shrinks to zero. It is 0 until the info layout's
     * listener has fired, and 30 dp is added only while the tips row shows, so the collapse also
     * covers that row.
     */
    public int getMamboInfoHeight() {
        if (targetTipsLayout.getVisibility() == View.VISIBLE) {
            return this.mamboInfoHeight + DisplayUtils.dp2px(30);
        }
        return this.mamboInfoHeight;
    }

    /**
     * Returns this so it can be chained with setRecyclerView; the linked view fades out as the
     * panel collapses.
     */
    public MainUpLinearLayout setLinkedView(View linkedView) {
        this.linkedView = linkedView;
        return this;
    }

    /**
     * The unit label is refreshed on every call, but the number is written only for a positive
     * distance, so 0 leaves the old text. initViews calls this with 0 before distanceText is
     * bound, and that only sets the unit label.
     */
    public void setDistance(double distance) {
        distanceUnitText.setText(UnitUtil.getInstance().getUnit(1));
        if (distance > 0 && distanceText != null) {
            distance = UnitUtil.convertDistance(distance);
            distanceText.setText(StringUtil.formatDecimalTwoPlaces(distance));
        }
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_main_up, this);
        unconnectText = (TextView) findViewById(R.id.tvUnconnectTextView);
        targetProgressContainer = findViewById(R.id.rlTargetProgress);

        targetTipsText = (TextView) findViewById(R.id.tvHomeTargetTips);
        comboText = (TextView) findViewById(R.id.tvTargetDesc);
        comboIcon = (ImageView) findViewById(R.id.ivTargetStarIcon);

        targetTipsLayout = findViewById(R.id.llTargetLayout);
        targetProgressView = findViewById(R.id.targetProgress);
        bgBottomView = findViewById(R.id.ivBackgroundBottom);
        // A non-null grade bitmap wins; without one, DateUtils.isDaytime picks the bundled day or
        // night image.
        Bitmap bgBitmap = LogicServices.getInstance().getStepGradeManager().getStepGradeBgImage(1);
        if (bgBitmap == null) {
            if (DateUtils.isDaytime()) {
                bgBottomView.setBackgroundResource(R.mipmap.bg_home_normal);
            } else {
                bgBottomView.setBackgroundResource(R.mipmap.bg_home_normal_night);
            }
        } else {
            bgBottomView.setBackground(new BitmapDrawable(getResources(), bgBitmap));
        }

        bgTopView = findViewById(R.id.ivBackgroundTop);
        bgDrawableView = (MainBgDrawableView) findViewById(R.id.mainBgDrawableView);
        dataSourceText = (TextView) findViewById(R.id.tvStepDataSource);
        pedometerNameText = (TextView) findViewById(R.id.tvPedometerName);
        // titleHeight feeds both the refresh layout's height and the slide distance in
        // computeScroll.
        titleHeight = context.getResources().getDimensionPixelOffset(R.dimen.main_title_hight);

        // The Scroller's final Y is read by the touch code as the panel's current scroll target.
        scroller = new Scroller(context, new AccelerateInterpolator());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // touchThreshold (5 dp) sets how far a drag may go before a pull-down at the top is left
        // to the children; touchSlop is the platform's minimum drag distance.
        touchThreshold = DisplayUtils.dip2px(getContext(), 5);

        stepTargetText = (TextView) findViewById(R.id.tvStepTarget);
        stepTargetLayout = (LinearLayout) findViewById(R.id.llStepTarget);
        contentLayout = findViewById(R.id.mainContentLayout);
        topLayout = findViewById(R.id.topLayout);
        stepDetailLayout = findViewById(R.id.llStepDetail);
        mamboInfoLayout = findViewById(R.id.llMamboInfo);
        // The info block and the ring (below) report the same event and open the same step web
        // page.
        mamboInfoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context == null)
                    return;
                EventReportUtils.reportEvent("step_entry_click");
                context.startActivity(WebViewActivity.createIntent(context, context.getResources().getString(R.string.home_step), WebViewActivity.STEP_PAGE));
            }
        });

        distanceUnitText = (TextView) findViewById(R.id.tvDistanceUnit);
        setDistance(0);

        // Adds a shadow around the step detail row, 30 dp in from each side.
        final float bgShadowWidth = DisplayUtils.dip2px(context, 4);
        ShadowHelper.setShadowDrawable(new ShadowProperty().setShadowColor(0x4C9AC8ED)
                .setShadowDx(DisplayUtils.dip2px(context, 5))
                .setShadowDy(DisplayUtils.dip2px(context, 1))
                .setShadowRadius(DisplayUtils.dip2px(context, 8))
                .setPaddingLeft(DisplayUtils.dp2px(30))
                .setPaddingRight(DisplayUtils.dp2px(30)), stepDetailLayout, -1, bgShadowWidth, bgShadowWidth);

        circleLayout = findViewById(R.id.circleLayout);
        stepUnitImage = (ImageView) findViewById(R.id.step_unit_img);
        stepLeftImage = (ImageView) findViewById(R.id.img_step_left);
        stepRightImage = (ImageView) findViewById(R.id.img_step_right);
        circleView = (MainProgressCircleView) findViewById(R.id.mainCircle);
        circleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context == null)
                    return;
                EventReportUtils.reportEvent("step_entry_click");
                context.startActivity(WebViewActivity.createIntent(context, context.getResources().getString(R.string.home_step), WebViewActivity.STEP_PAGE));
            }
        });

        mainNumText = (TextView) findViewById(R.id.mainNum);
        distanceText = (TextView) findViewById(R.id.distanceText);
        calorieText = (TextView) findViewById(R.id.caloriteText);
        stepText = (TextView) findViewById(R.id.step_text);
        mainNumUnitText = (TextView) findViewById(R.id.mainNumUnit);
        // 获取圆环上总步数显示view的实始高度、位置
        mainNumText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so these measurements are taken once, from the
                // first layout. Later size changes are not measured again.
                mainNumText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mainNumHeight = mainNumText.getHeight();
                // Example: a topLayout 900 px tall, with 180 dp = 540 px at density 3, gives
                // maxScrollY 360.
                maxScrollY = topLayout.getMeasuredHeight() - DensityUtils.dp2px(context, 180);
                int centerY = (circleLayout.getBottom() + circleLayout.getTop()) / 2;
                // Puts the number's top a third of its height above the ring's centre. With a
                // circle from 100 to 700 and a 150 px text, the centre is 400 and the top is 300.
                mainNumTopY = (int) (centerY - mainNumText.getHeight() / 1.5f);
                mainNumText.setY(mainNumTopY);
                // The goal row sits 6.5 dp up into the number's bottom, and the unit's bottom sits
                // 12 dp above the number's bottom. computeScroll repeats these offsets plus its
                // slide distance, so the two places must change together.
                stepTargetLayout.setY(mainNumTopY + mainNumText.getHeight() - DensityUtils.dp2px(context, 6.5f));
                mainNumUnitText.setY(mainNumTopY + (mainNumText.getHeight() - mainNumUnitText.getHeight()) - DensityUtils.dp2px(context, 12));
                circleView.setNowNum(mainNumText);

                ScreenUtils.dpToPx(context, 30);

                ViewGroup.LayoutParams layoutParams = refreshLayout.getLayoutParams();
                // The cast needs refreshLayout's layout params to be LinearLayout.LayoutParams.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                // Example: a 2000 px panel, maxScrollY 360 and titleHeight 150 give the refresh
                // layout 1490 px.
                params.height = getHeight() - maxScrollY - titleHeight;
                refreshLayout.setLayoutParams(params);
            }
        });

        // 获取逆行陪伴的高度
        mamboInfoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mamboInfoLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mamboInfoHeight = mamboInfoLayout.getHeight();
                // Negative, so the info block starts pulled up by 65 dp; computeScroll scales this
                // toward 0 as the panel collapses.
                mamboInfoTopMargin = -DisplayUtils.dp2px(65);//计算topMargin的初始值
            }
        });
        // Without font padding, the measured height used for the positions above matches the
        // glyphs more closely.
        mainNumText.setIncludeFontPadding(false);
        mainNumText.setTypeface(CalroviaApplication.getDinCondMediumTypeface());

        // The unit starts hidden and the goal row starts shown; computeScroll cross-fades them as
        // the panel collapses.
        mainNumUnitText.setAlpha(0.0f);
        stepTargetLayout.setAlpha(1.0f);
        int shadowColor = ContextCompat.getColor(getContext(), R.color.main_step_text_shadow_color);
        setMainNumShadowLayer(shadowColor);

        stepTitleText = (TextView) findViewById(R.id.tvStepTitle);
    }

    /**
     * The streak shows only for counts above 1. For 0 or 1 the text goes INVISIBLE, so it keeps
     * its space, while the icon goes GONE.
     */
    public void bindComboListener(float maxStep, float lastMaxStep) {
        StepEquivalentHelper.loadStepEquivalent(new IntValueListener() {
            @Override
            public void onStepValueReceived(int value) {
                if (value > 1) {
                    comboText.setText(String.format(getContext().getString(R.string.combo), value));
                    comboText.setVisibility(View.VISIBLE);
                    comboIcon.setVisibility(View.VISIBLE);
                } else {
                    comboText.setVisibility(View.INVISIBLE);
                    comboIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Set on down in onInterceptTouchEvent and read as the reference point for dy in onTouchEvent;
     * only onTouchEvent moves it forward during a drag.
     */
    private int lastTouchY;
    private int touchSlop;
    private int touchThreshold;
    private Scroller scroller;
    /**
     * Zero until the first layout listener runs, so drags before that have no range.
     */
    private int maxScrollY;   // 最大滑动距离
    private int mainNumHeight; // 总步数view初始高度
    private int mainNumTopY; // 总步数view初始Y坐标

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int y = (int) ev.getY();
        int action = ev.getActionMasked() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE: {
                int dy = y - lastTouchY;
                // Pass-through cases: open and pulled down by at least the threshold; fully
                // collapsed and moving up or by less than the threshold; and small moves within
                // the touch slop.
                if ((scroller.getFinalY() <= 0 && dy >= touchThreshold) ||
                        (scroller.getFinalY() >= maxScrollY && dy <= touchThreshold) ||
                        ((scroller.getFinalY() > 0 || Math.abs(dy) <= touchSlop) &&
                                (scroller.getFinalY() < maxScrollY || dy <= 0) && Math.abs(dy) <= touchSlop)) {
                    break;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getY();
        switch (event.getActionMasked() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                // On release the panel snaps to the nearer end: with maxScrollY 360, a final Y of
                // 200 (over 180) finishes collapsed, and 150 reopens.
                if (scroller.getFinalY() > maxScrollY / 2) {
                    smoothScrollTo(0, maxScrollY);
                } else {
                    smoothScrollTo(0, 0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = y - lastTouchY;
                // When at or past the collapsed end, only a pull down that stays above 0 moves
                // back; anything else pins it to maxScrollY.
                if (scroller.getFinalY() >= maxScrollY) {
                    if (dy > 0 && scroller.getFinalY() - dy > 0) {
                        smoothScrollBy(0, -dy);
                    } else {
                        smoothScrollTo(0, maxScrollY);
                    }
                } else if (scroller.getFinalY() < 0) {
                    smoothScrollTo(0, 0);
                } else {
                    // Between the ends only the lower bound is clamped. From 300 with dy -100 the
                    // target becomes 400, and the next move or the release brings it back to
                    // maxScrollY.
                    if (scroller.getFinalY() - dy < 0) {
                        smoothScrollTo(0, 0);
                    } else {
                        smoothScrollBy(0, -dy);
                    }
                }
                // Updated after each handled move, so dy is incremental from the second move on.
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                break;
        }
        return true;
    }

    /**
     * The delta is taken from the Scroller's final position, not the view's current scroll, so a
     * new target set mid-animation is measured from the last target.
     */
    public void smoothScrollTo(int destX, int destY) {
        smoothScrollBy(destX - scroller.getFinalX(), destY - scroller.getFinalY());
    }

    public void smoothScrollBy(int dx, int dy) {
        int duration = 100;
        // Each step restarts from the previous final position over 100 ms; postInvalidate causes a
        // redraw, which calls computeScroll.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy, duration);
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, scrollTo with a changed offset redraws the view, which calls
        // computeScroll again until the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // per is 0 when open and 1 when fully collapsed; every effect below is linear in it.
            float per = (float) scroller.getCurrY() / maxScrollY;
            // Example: maxScrollY 360, mainNumTopY 300, titleHeight 150 and 25 dp = 75 px give
            // 285; at per 0.5 the number is pushed down 142.5 px against the scroll.
            float distance = (maxScrollY - mainNumTopY) + +titleHeight + DisplayUtils.dp2px(25);
            distance = per * distance;

            mainNumText.setY(mainNumTopY + distance);
            stepTargetLayout.setY(mainNumTopY + mainNumText.getHeight() + distance - DensityUtils.dp2px(context, 6.5f));
            mainNumUnitText.setY(mainNumTopY + (mainNumText.getHeight() - mainNumUnitText.getHeight()) + -DensityUtils.dp2px(context, 12) + distance);

            // The goal row, top block and info block fade out while the unit fades in, so they
            // swap at the midpoint.
            stepTargetLayout.setAlpha(1.0f - per);
            topLayout.setAlpha(1.0f - per);
            mamboInfoLayout.setAlpha(1.0f - per);
            mainNumUnitText.setAlpha(per);

            // The top block moves with the number and flattens to zero height at full collapse.
            topLayout.setY(distance);
            topLayout.setScaleY(1.0f - per);

            mamboInfoLayout.setScaleY(1.0f - per);

            if (linkedView != null) {
                linkedView.setAlpha(1.0f - per);
            }

            LinearLayout.LayoutParams params = (LayoutParams) mamboInfoLayout.getLayoutParams();
            // Example: with a 195 px margin and a 300 px height, per 0.5 gives a top margin of -97
            // and a height of 150.
            int topMargin = (int) (mamboInfoTopMargin - mamboInfoTopMargin * per);
            int height = (int) (getMamboInfoHeight() - getMamboInfoHeight() * per);
            params.topMargin = topMargin;
            params.height = height;
            mamboInfoLayout.setLayoutParams(params);
            // The info block is removed from layout at 80% collapse, before its height reaches
            // zero.
            if (per >= 0.8) {
                mamboInfoLayout.setVisibility(View.GONE);
            } else {
                mamboInfoLayout.setVisibility(View.VISIBLE);
            }

            // Only at the exact ends is the list sent back to its first item; in-between frames
            // leave it alone.
            if (per == 0f || per == 1f) {
                if (recyclerView != null) {
                    recyclerView.smoothScrollToPosition(0);
                }
            }
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    private RecyclerView recyclerView;

    /**
     * Returns this for chaining; a null recycler is allowed, and the reset in computeScroll then
     * does nothing.
     */
    public MainUpLinearLayout setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        return this;
    }

    /**
     * Same 12 used in dp for the unit's offset above the number's bottom.
     */
    private static final int UNIT_BASELINE_OFFSET = 12;   // “步”单位与字段底部基线偏移量
    /**
     * 1 and 2 match the type numbers taken by startDayOrNightAnimation.
     */
    private static final int BG_TYPE_DAY = 1;
    private static final int BG_TYPE_NIGHT = 2;
    private static final int SHADOW_TYPE_DAY = 1;
    private static final int SHADOW_TYPE_NIGHT = 2;
    public static final int DEFAULT_DURATION_MS = 2000;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_SIX = 6;
    public static final int STATE_EIGHTTEEN = 18;
    public static final float PROGRESS_RATIO = 0.62f;
    public static final int MODE_TWO = 2;
    public static final int MODE_SIX = 6;
    public static final int MODE_TWENTY_FIVE = 25;
    public static final int MODE_ONE = 1;
    public static final int MODE_P_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;
    private static final int TOP_LAYOUT_OFFSET_DP = 180;

    /**
     * From the main_title_hight dimension, in pixels.
     */
    private int titleHeight;

    private int mamboInfoTopMargin;  //mamboInfoLayout的topMargin
    private int mamboInfoHeight;  //mamboInfoLayout的高度
    private View refreshLayout;

    private void setMainNumShadowLayer(int color) {
        // Gives the step number a 12 px blur and a 1 dp offset, and passes the same colour to the
        // ring's own shadow.
        mainNumText.setShadowLayer(STATE_SIX * 2, DisplayUtils.dp2px(1), DisplayUtils.dp2px(1), color);
        circleView.setShadowColor(color);
    }

    /**
     * Passes this layout to the ring before the data, so the ring can reach the panel while it
     * handles the new progress.
     */
    public void setStepProgress(float targetStep, int nowNum, int distance, int calorie, float maxStep, float standard, boolean withAnimation) {
        stepTargetText.setText(context.getString(R.string.step_target_s, NumberUtils.floatToString(targetStep)));
        circleView.setUPRelativeLayout(this);
        circleView.setProgressData(targetStep, nowNum, distance, calorie, maxStep, standard, withAnimation);
    }

    /**
     * Colours are reset to the default on every call, so a grey left by an earlier disconnected
     * state does not persist. A bound device takes precedence over phone steps, and neither gives
     * the bind-device prompt.
     */
    public void setDeviceState(boolean isDeviceConnected, boolean hasDevice, boolean usePhoneStep, String deviceName) {
        String name = deviceName;
        if (deviceName == null) {
            name = getContext().getString(R.string.hint_to_bind_device);
        }

        int defaultColor = ContextCompat.getColor(getContext(), R.color.main_image_color);
        int closeColor = ContextCompat.getColor(getContext(), R.color.close_image_color);
        // Trims, then removes newlines: " Band\nX " becomes "BandX". A null name falls back to the
        // bind hint.
        String splitName = name.trim().replace("\n", "");
        pedometerNameText.setText(splitName);
        stepUnitImage.setColorFilter(defaultColor);
        pedometerNameText.setTextColor(defaultColor);
        stepLeftImage.setColorFilter(defaultColor);
        stepRightImage.setColorFilter(defaultColor);

        unconnectText.setVisibility(GONE);
        if (hasDevice) {
            circleView.setIsConnected(isDeviceConnected);
            mIsDeviceConnected = isDeviceConnected;

            // A bound but disconnected device turns icon, name, dots and the not-connected text to
            // the close colour.
            if (isDeviceConnected) {
                stepUnitImage.setImageResource(R.mipmap.img_bone);
            } else {
                stepUnitImage.setImageResource(R.mipmap.img_unlink);
                stepUnitImage.setColorFilter(closeColor);

                pedometerNameText.setTextColor(closeColor);
                unconnectText.setTextColor(closeColor);
                unconnectText.setVisibility(VISIBLE);

                stepLeftImage.setColorFilter(closeColor);
                stepRightImage.setColorFilter(closeColor);
            }
            dataSourceText.setText(R.string.source_pedometer);
        } else if (usePhoneStep) {
            dataSourceText.setText(R.string.source_phone);
            pedometerNameText.setText(getContext().getString(R.string.phone_name));
            stepUnitImage.setImageResource(R.mipmap.img_phone);
            // Phone steps count as connected for the ring.
            circleView.setIsConnected(true);
            mIsDeviceConnected = true;
        } else {
            dataSourceText.setText(R.string.step_item);
            stepUnitImage.setImageResource(R.mipmap.img_unlink);
            String text = getContext().getString(R.string.hint_to_bind_device);
            pedometerNameText.setText(text);
            mIsDeviceConnected = false;
            circleView.setIsConnected(false);
        }
    }

    // The older main page's (FragmentMain) forms.

    /** The band's connection: the "not connected" text shows while it is off. */
    public void setIsConnected(boolean connected) {
        unconnectText.setVisibility(connected ? GONE : VISIBLE);
        circleView.setIsConnected(connected);
    }

    /**
     * The int goal widens to float and only updates the goal text and the ring's target.
     */
    public void setTarget(int targetStep) {
        setEquivalentTarget(targetStep);
    }

    /** Today's steps, distance and calories against the goal on the ring. */
    public void setTargetAndNowNum(int targetStep, float steps, float distance, float calories, boolean withAnimation) {
        // Fractions are cut off by the int casts (1234.9 steps becomes 1234); the goal doubles as
        // the max step, and standard is 0.
        setStepProgress(targetStep, (int) steps, (int) distance, (int) calories, targetStep, 0, withAnimation);
    }

    /** The day (1) or night (2) background, crossfaded in. */
    public void startDayOrNightAnimation(int type) {
        // Any type other than 1 gives night, and the switch is always crossfaded.
        setBackgroundImages(type == 1 ? BG_TYPE_DAY : BG_TYPE_NIGHT, null, null, true);
    }

    /** The background's fill, from the bundled image. */
    public void startBgTranslateAnimation() {
        // A null bitmap means the bundled day image, filled in over one second.
        setBackgroundImageDelayed(null, 1000);
    }

    public void setEquivalentTarget(float targetStep) {
        stepTargetText.setText(context.getString(R.string.step_target_s, NumberUtils.floatToString(targetStep)));
        circleView.setEquivalentTarget(targetStep);
    }

    /**
     * Gives the ring this layout again before the step, as setStepProgress does.
     */
    public void setEquivalentStep(int currentStep) {
        circleView.setUPRelativeLayout(this);
        circleView.setEquivalentStep(currentStep);
    }

    /**
     * Both colours are kept for later background switches; the one applied now follows getBgType,
     * and anything other than day, including the initial -1, gets night.
     */
    public void setShadowColors(int shadowColorDay, int shadowColorNight) {
        this.shadowColorDay = shadowColorDay;
        this.shadowColorNight = shadowColorNight;
        if (getBgType() == BG_TYPE_DAY) {
            setMainNumShadowLayer(shadowColorDay);
        } else {
            setMainNumShadowLayer(shadowColorNight);
        }
    }

    /**
     * The fallback images are decoded on the caller's thread; the posted part runs on the UI
     * thread after pending work. A type equal to bgType only swaps the bottom image, with no fade
     * and no shadow change; a new type copies the old bottom drawable onto the top overlay, sets
     * the new image below and then fades or hides the overlay.
     */
    public void setBackgroundImages(final int type, final Bitmap bitmapDay, final Bitmap bitmapNight, boolean isAnimate) {
        final Bitmap backgroundImageDay = null != bitmapDay ? bitmapDay : BitmapFactory.decodeResource(getResources(), R.mipmap.bg_home_normal);
        final Bitmap backgroundImageNight = null != bitmapNight ? bitmapNight : BitmapFactory.decodeResource(getResources(), R.mipmap.bg_home_normal_night);

        post(new Runnable() {
            @Override
            public void run() {
                //与当前状态一样,直接替换底部的背景
                if (getBgType() == type) {
                    if (type == BG_TYPE_DAY) {
                        bgBottomView.setBackground(new BitmapDrawable(getResources(), backgroundImageDay));
                    } else {
                        bgBottomView.setBackground(new BitmapDrawable(getResources(), backgroundImageNight));
                    }
                    return;
                }
                // The overlay reuses the outgoing drawable, so fading it reveals the new image
                // underneath.
                Drawable drawable = bgBottomView.getBackground();
                //赋值给顶部背景
                if (type == BG_TYPE_DAY) {
                    setMainNumShadowLayer(shadowColorDay);
                    if (drawable == null) {
                        drawable = new BitmapDrawable(getResources(), backgroundImageDay);
                    }
                    bgTopView.setVisibility(VISIBLE);
                    bgTopView.setBackground(drawable);
                    bgBottomView.setBackground(new BitmapDrawable(getResources(), backgroundImageDay));
                } else {
                    setMainNumShadowLayer(shadowColorNight);
                    if (drawable == null) {
                        drawable = new BitmapDrawable(getResources(), backgroundImageDay);
                    }
                    bgTopView.setVisibility(VISIBLE);
                    bgTopView.setBackground(drawable);
                    bgBottomView.setBackground(new BitmapDrawable(getResources(), backgroundImageNight));
                }
                //执行退场的动画
                if (isAnimate) {
                    fadeOutView(bgTopView);
                } else {
                    bgTopView.setVisibility(GONE);
                }
                // Recorded only on a type change; same-type calls return before this.
                bgType = type;
            }
        });
    }

    /**
     * Set for the length of the delay so that calls arriving meanwhile are dropped, not queued.
     */
    boolean isBgChanging;  //正在图片融合的标志

    /**
     * The fill animation and the delayed swap of the bottom background both use the same bitmap
     * and delay, so the final image takes over when the fill should end.
     */
    public void setBackgroundImageDelayed(Bitmap finalBitmap, long delay) {
        if (isBgChanging) {
            return;
        }
        if (finalBitmap == null) {
            finalBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_home_normal);
        }
        final Bitmap bitmap = finalBitmap;
        isBgChanging = true;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                isBgChanging = false;
                bgBottomView.setBackground(new BitmapDrawable(getResources(), bitmap));
            }
        }, delay);
        bgDrawableView.startFill(finalBitmap, delay);
    }

    private int touchRadius = 0;

    /**
     * -1 until the first background change, otherwise 1 for day or 2 for night.
     */
    public int getBgType() {
        return bgType;
    }

    /**
     * Makes the view visible, runs a one-second fade from opaque to clear, then sets it GONE so
     * the overlay stops covering the bottom background; setAnimation attaches it to run on the
     * next draw.
     */
    private void fadeOutView(final View view) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.setAnimation(alphaAnimation);
    }

    private boolean isAnimating = false;
    private boolean mIsDeviceConnected;

    public void onResumeView() {
    }


    public void onPauseView() {
    }
}
