/*
 * Shows the logged-in user's growth screen: avatar, name, a level bar with the points needed for
 * the next level, cumulative step, distance and calorie totals, and a paged list of growth records
 * under that header. onCreate builds the views and then asks the growth manager for the growth
 * detail and the first 20 records. The results come back through the callback methods this
 * activity implements: they fill the header and merge records into growthRecords, a list shared by
 * the adapter, the paging cursor and the share image. Scrolling the list fades the top bar in, and
 * reaching the list end loads more records, either by a server sync or by a cursor query. The
 * share button renders the header plus up to ten records into one bitmap off the main thread and
 * hands it to the share dialog.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.common.Logger;
import com.calrovia.common.StringUtil;
import com.calrovia.common.ui.ViewTreeHelper;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.foundation.ApplicationHolder;
import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.logic.user.database.module.UserGrowthDetail;
import gz.calrovia.weidong.logic.user.database.module.UserGrowthRecord;
import gz.calrovia.weidong.logic.user.manager.UserGrowthCallback;
import gz.calrovia.weidong.logic.user.manager.UserGrowthRecordsCallback;
import gz.calrovia.weidong.logic.user.manager.UserGrowthUpdateCallback;
import gz.calrovia.weidong.logic.user.protocol.GrowthSyncCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.main.XListView;
import gz.calrovia.weidong.ui.view.status.QMUIStatusBarHelper;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuXListView;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.TextFormatUtils;
import gz.calrovia.weidong.utils.TimeUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.WebUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the listener for clicks, growth callbacks, sync callbacks and the list's
 * load-more, so every result comes back to this instance; paging and level state live in fields
 * rather than being passed between calls.
 */
public class GrowthPlanNewActivity extends BaseActivity implements View.OnClickListener, UserGrowthCallback, UserGrowthRecordsCallback,
        UserGrowthUpdateCallback, GrowthSyncCallback, XListView.XListViewListener {

    /**
     * Target of the rl_center click; when it is empty, tapping that area does nothing and no event
     * is reported.
     */
    private static final String ACCESS_PATH_URL = WebUrls.userLevelUrl;

    /**
     * Holds headerView as its first row; pull-to-refresh is off and end-of-list load-more is on,
     * which is what drives onLoadMore.
     */
    private SwipeMenuXListView recordListView;

    /**
     * Top bar whose background alpha runs from 0 to 255 with scrolling; it starts at 0 and is
     * forced to 255 before the activity finishes.
     */
    private RelativeLayout topHeader;
    private RelativeLayout topHeaderChild;
    private RelativeLayout barLayout;
    private RelativeLayout contentLayout;
    private RelativeLayout startLevelLayout;
    private RelativeLayout centerLayout;
    private RelativeLayout endLevelLayout;
    private RelativeLayout leftContainer;
    private RelativeLayout rightContainer;

    private LinearLayout recordContainer;

    private TextView titleView;
    private TextView userNameView;
    private TextView startLevelView;
    private TextView levelHintView;
    private TextView endLevelView;
    private TextView totalStepView;
    private TextView totalKmView;
    private TextView totalCalorieView;

    private ImageView leftIcon;
    private ImageView rightIcon;

    private RoundedImageView headerImageView;
    private ProgressBar levelProgressBar;

    /**
     * Inflated without a parent and used both as the list's header row and as the top part of the
     * share bitmap, so its current on-screen width and height size that bitmap.
     */
    private View headerView;

    private GrowthRecordAdapter recordAdapter;
    private Typeface typeface;

    private User loginUser;
    private int currentLevel;      //当前等级
    private int levelProgress;        //等级进度
    private int pointsToNextLevel;      //距下一等级还差的成长值

    private int maxLevel = 10;  //最大等级
    /**
     * Paging cursor: the created time of the last record in growthRecords, or the current time
     * when nothing has been loaded; 0 means not yet set.
     */
    private long lastRecordTs;

    /**
     * Size of growthRecords as it was just before the latest batch was merged.
     */
    private int recordCount;
    private int recordOffset = 0;

    private boolean isLoading = false;
    /**
     * Master record list: new batches are appended without duplicates, the adapter gets a copy,
     * getView reads it directly by position, and its last element sets the next paging cursor.
     */
    List<UserGrowthRecord> growthRecords = new ArrayList<UserGrowthRecord>();

    @Override
    protected void initHeader() {
        // The base class's header is hidden because this screen draws its own top bar (topHeader),
        // and the status-bar icons are not darkened so they sit over that bar.
        layout_header.setVisibility(View.GONE);
        setStatusBarDarkIcon(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the content layout must be set before initViews looks up its views,
        // typeface setup needs those views, loadUserGrowth writes into the header views, and the
        // scroll listener attaches to the list that initViews found.
        setCenterView(R.layout.activity_growth_plan_new);
        initViews();
        initTypeface();
        loadUserGrowth();
        initScrollListener();
    }

    @Override
    public void onComplete(Object obj) {
        // The event is reported before the base handling runs; this activity is passed as the
        // listener to ShareManager.showShareDialog in shareGrowth.
        addEventReport("grow_share_qq_success");
        super.onComplete(obj);
    }

    public void initViews() {
        // Header views are found through headerView and bar views through the activity, because
        // the header is inflated with no parent and is not part of the activity layout until the
        // list adds it.
        headerView = getLayoutInflater().inflate(R.layout.activity_growth_header, null);

        topHeader = (RelativeLayout) findViewById(R.id.top_header);
        topHeaderChild = (RelativeLayout) findViewById(R.id.top_header_child);
        // mutate gives this view its own drawable state, so the alpha change does not touch other
        // users of the same background resource; the bar starts fully transparent over the header.
        topHeader.getBackground().mutate().setAlpha(0);

        barLayout = (RelativeLayout) findViewById(R.id.rl_bar);
        leftContainer = (RelativeLayout) findViewById(R.id.rl_left);
        rightContainer = (RelativeLayout) findViewById(R.id.rl_right);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        titleView = (TextView) findViewById(R.id.tv_title);

        recordContainer = (LinearLayout) headerView.findViewById(R.id.ll_record);

        contentLayout = (RelativeLayout) headerView.findViewById(R.id.rl_content);
        startLevelLayout = (RelativeLayout) headerView.findViewById(R.id.rl_start);
        centerLayout = (RelativeLayout) headerView.findViewById(R.id.rl_center);
        endLevelLayout = (RelativeLayout) headerView.findViewById(R.id.rl_end);

        userNameView = (TextView) headerView.findViewById(R.id.tv_userName);
        startLevelView = (TextView) headerView.findViewById(R.id.tv_level_start);
        levelHintView = (TextView) headerView.findViewById(R.id.tv_level_hins);
        endLevelView = (TextView) headerView.findViewById(R.id.tv_level_end);
        totalStepView = (TextView) headerView.findViewById(R.id.tv_total_step);
        totalKmView = (TextView) headerView.findViewById(R.id.tv_total_km);
        totalCalorieView = (TextView) headerView.findViewById(R.id.tv_total_calorie);
        headerImageView = (RoundedImageView) headerView.findViewById(R.id.iv_header);
        levelProgressBar = (ProgressBar) headerView.findViewById(R.id.progressbar_level);

        leftContainer.setOnClickListener(this);
        rightContainer.setOnClickListener(this);
        centerLayout.setOnClickListener(this);

        //根据系统版本调整顶部栏高度
        topHeader.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // The listener removes itself first so the resizing runs once; setting new layout
                // params triggers another layout pass, which would otherwise call it again.
                ViewTreeHelper.removeOnGlobalLayoutListener(topHeader, this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // On KitKat and later the bar is 75dp and its child is pushed down by a top
                    // margin of 15 through DisplayUtils.setMargins; older versions get 50dp. The
                    // new params carry only width and height.
                    topHeader.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            DensityUtils.dip2px(mContext, 75.0F)));
                    DisplayUtils.setMargins(mContext ,topHeaderChild, 0 ,15, 0 ,0);
                } else {
                    topHeader.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            DensityUtils.dip2px(mContext, 50.0F)));
                }
            }
        });
        recordListView = (SwipeMenuXListView) findViewById(R.id.swipeMenuXListView);
        recordListView.setXListViewListener(this);
        // Only load-more is enabled; reaching the list end calls onLoadMore.
        recordListView.setPullRefreshEnable(false);
        recordListView.setPullLoadEnable(true);
        recordListView.setDivider(null);
        recordListView.setDividerHeight(0);
        // The header becomes list row 0, and initScrollListener relies on that when it reads the
        // top child's offset.
        recordListView.addHeaderView(headerView);
        recordAdapter = new GrowthRecordAdapter(mContext);
        recordListView.setAdapter(recordAdapter);
    }

    public void initTypeface() {
        // The same typeface goes to the two level labels and the three totals; only the totals
        // also get fake bold through their paints.
        typeface = CalroviaApplication.getDinCondMediumTypeface();
        CalroviaApplication.getMainCircleTypeface();
        startLevelView.setTypeface(typeface);
        endLevelView.setTypeface(typeface);
        totalKmView.setTypeface(typeface);
        totalStepView.setTypeface(typeface);
        totalCalorieView.setTypeface(typeface);

        TextPaint tp = totalKmView.getPaint();
        TextPaint tp2 = totalStepView.getPaint();
        TextPaint tp3 = totalCalorieView.getPaint();
        tp.setFakeBoldText(true);
        tp2.setFakeBoldText(true);
        tp3.setFakeBoldText(true);
    }

    @Override
    public void translucentStatus() {
        // On KitKat and later layout_header grows by the status-bar height and gets the same top
        // padding, so its content starts below the translucent status bar; for example, a 48px
        // header with a 24px status bar becomes 72px with 24px padding. Older versions hide
        // mTvTitleBar instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //如果是沉浸状态栏
            QMUIStatusBarHelper.setTranslucentStatusBar(this);
            //设置header的layoutParams
            if (layout_header != null) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layout_header.getLayoutParams();
                lp.height += DisplayUtils.getStatusBarHeight((Context) this);
                layout_header.setPadding(0, DisplayUtils.getStatusBarHeight((Context) this), 0, 0);
                layout_header.setLayoutParams(lp);
            }
        } else {
            if (mTvTitleBar != null) {
                mTvTitleBar.setVisibility(View.GONE);
            }
        }
    }

    private void loadUserGrowth() {
        // Without a logged-in user, nothing is shown and neither growth request is made, so the
        // header stays empty.
        loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser == null) {
            return;
        }
        // A null URL from appendDefaultImageSize falls back to the bundled head image; otherwise
        // ImageLoader displays the URL into the view.
        String headUrl = TextFormatUtils.appendDefaultImageSize(loginUser.getHeadImg());
        if (headUrl == null) {
            headerImageView.setImageResource(R.mipmap.img_head);
        } else {
            ImageLoader.getInstance().displayImage(headUrl, headerImageView);
        }
        userNameView.setText(loginUser.getName());
        // Both requests report back through this activity's callbacks; the record request starts
        // at timestamp 0 and asks for 20 records.
        LogicServices.getInstance().getUserGrowthManager().getUserGrowthInfo(CalroviaApplication.getLoginUserId2(), this);
        LogicServices.getInstance().getUserGrowthManager().getUserGrowthRecordByTsAndLimit(CalroviaApplication.getLoginUserId2(), 0L, 20, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                // Restores the bar to opaque when leaving, the same as onKeyDown does for the back
                // key.
                finish();
                if (topHeader != null) {
                    topHeader.getBackground().mutate().setAlpha(255);
                }
                break;
            case R.id.rl_right:
                addEventReport("grow_share_click");
                shareGrowth();
                break;
            case R.id.rl_center:
                // The web page opens only when the URL constant is non-empty, and the click event
                // is reported only in that case.
                if (!TextUtils.isEmpty(ACCESS_PATH_URL)) {
                    addEventReport("grow_accesspath_click");
                    startActivity(WebViewActivity.createIntent(this, "成长值获取方式", ACCESS_PATH_URL));
                }
                break;
        }
    }

    private void shareGrowth() {
        // The work is split: bitmap rendering runs on a background thread, while the loading
        // dialog, the toast and the share dialog run on the main thread.
        if (growthRecords == null) {
            return;
        }

        DialogHelper.getInstance().showLoading(mContext);
        ApplicationHolder.postToBackground(new Runnable() {
            @Override
            public void run() {

                final Bitmap bitmap = createShareBitmap();
                ApplicationHolder.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.getInstance().dismissCurrentDialog();
                        // A null bitmap means createShareBitmap caught an error, and the user gets
                        // a rate-limited failure toast.
                        if (bitmap == null) {
                            ToastUtils.showRateLimitedToast(mContext, getStringById(R.string.share_failed));
                            return;
                        }
                        // The transaction tag is set before the dialog opens, and the timestamp
                        // passed along is the current time.
                        ShareManager.setTransaction("GROWTH");
                        ShareManager.showShareDialog(GrowthPlanNewActivity.this, bitmap, System.currentTimeMillis(),
                                GrowthPlanNewActivity.this);
                    }
                });
            }
        });
    }

    /**
     * Renders the header view followed by up to ten record rows into one RGB_565 bitmap as wide as
     * the header. Its height is the header height plus each row's measured height; for example, a
     * 600px header and three 120px rows give 960px. Any Throwable, including running out of memory
     * or a header of width 0, returns null.
     */
    private Bitmap createShareBitmap() {
        try {
            int bitmapHeight = 0;
            int maxCount = growthRecords.size();
            // Caps the rows at ten no matter how many records are loaded, which bounds the bitmap
            // height.
            if (maxCount > 10) {
                maxCount = 10;
            }
            List<View> viewCollection = new ArrayList<View>();
            viewCollection.add(headerView);

            bitmapHeight += headerView.getHeight();
            for (int index = 0; index < maxCount; index++) {
                // Each row is inflated fresh and bound the way getView binds a list row, except
                // that the picture comes back as a Bitmap directly, because drawing follows at
                // once.
                View item = LayoutInflater.from(mContext).inflate(R.layout.item_growth_record, null);
                ViewHolder holder = new ViewHolder();
                holder.dateView = (TextView) item.findViewById(R.id.tv_growth_date);
                holder.titleView = (TextView) item.findViewById(R.id.tv_growth_title);
                holder.typeIcon = (ImageView) item.findViewById(R.id.iv_type);
                holder.picView = (ImageView) item.findViewById(R.id.iv_growth_pic);
                holder.leftDivider = item.findViewById(R.id.view_left);
                holder.divider = item.findViewById(R.id.view_line);
                UserGrowthRecord record = growthRecords.get(index);

                // A type above 0 gets the level icon, -1 the start icon, and -2 or -3 the bonus
                // icon; any other type keeps the layout's default icon.
                if (record.getType() > 0) {
                    holder.typeIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_level));
                } else if (record.getType() == -1) {
                    holder.typeIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_start));
                } else if (record.getType() == -2 || record.getType() == -3) {
                    holder.typeIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_bonus));
                }
                holder.dateView.setText(DateUtils.formatTimestamp(record.getCreated(), TimeUtils.getYearMonthDayLocalText()));
                holder.titleView.setText(record.getContent());

                if (record.getUrl() != null && !StringUtil.isEmpty(record.getUrl())) {
                    holder.picView.setVisibility(View.VISIBLE);
                    Bitmap recordBitmap = ImageUtils.loadBitmap(record.getUrl());
                    // If the picture cannot be loaded, the image view stays visible with its
                    // default content.
                    if (recordBitmap != null) {
                        holder.picView.setImageBitmap(recordBitmap);
                    }
                } else {
                    holder.picView.setVisibility(View.GONE);
                }

                // These rows are not attached to any window, so they are measured at exactly the
                // header's width with unlimited height and then laid out by hand; without this
                // their height would be 0 and drawing them would produce nothing.
                int widthSpecs = View.MeasureSpec.makeMeasureSpec(headerView.getWidth(), View.MeasureSpec.EXACTLY);
                int heightSpecs = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                item.measure(widthSpecs, heightSpecs);
                int itemHeight = item.getMeasuredHeight();
                item.getMeasuredWidth();
                item.layout(0, 0, headerView.getWidth(), itemHeight);
                bitmapHeight += itemHeight;
                viewCollection.add(item);
            }
            // RGB_565 uses two bytes per pixel and has no alpha channel; the new bitmap starts
            // zeroed, so any area the views leave transparent comes out black.
            Bitmap bitmap = Bitmap.createBitmap(headerView.getWidth(), bitmapHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // Each view draws at the canvas origin, then the canvas moves down by that view's
            // height so the next view lands right below it; getHeight matches the measured height
            // because every row was laid out with it.
            for (View view : viewCollection) {
                view.draw(canvas);
                canvas.translate(0, view.getHeight());
            }
            return bitmap;
        } catch (Throwable e) {

        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here: the bar is made opaque and the activity finishes, so the
        // base class never receives the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (topHeader != null) {
                topHeader.getBackground().mutate().setAlpha(255);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onUserGrowthUpdated(UserGrowthDetail growth) {
        // After the header is redrawn with the new detail, a full record-list sync starts with
        // flag true; onRefresh passes false instead.
        updateGrowthView(growth);
        LogicServices.getInstance().getUserGrowthManager().syncUserGrowList(true, this);
    }

    @TargetApi(23)
    private void initScrollListener() {
        recordListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This runs only while the header row is the first visible row. The alpha equals
                // how many pixels the header's top has scrolled above the list, capped at 255: a
                // top of -120 gives alpha 120, and -300 gives 255. Once the header is off-screen,
                // the alpha keeps its last value.
                if (firstVisibleItem == 0) {
                    switch (firstVisibleItem) {
                        case 0:  //是当滑动到顶端的时候执行
                            View firstVisibleItemView = view.getChildAt(0);
                            if (firstVisibleItemView != null) {
                                int itemHight = -firstVisibleItemView.getTop();
                                System.out.println("-----top--" + itemHight);
                                if (itemHight <= 255) {
                                    topHeader.getBackground().mutate().setAlpha(itemHight);
                                } else {
                                    topHeader.getBackground().mutate().setAlpha(255);
                                }
                            }
                            break;
                    }
                }
            }
        });


    }

    @Override
    public void onUserGrowthLoaded(UserGrowthDetail growth) {
        // Receives the detail asked for in loadUserGrowth and draws it the same way as an update,
        // but without starting a sync.
        this.updateGrowthView(growth);
    }

    private void updateGrowthView(UserGrowthDetail growth) {
        // A null detail leaves the header unchanged.
        if (growth != null) {
            currentLevel = growth.getLevel();
            // Below the top level, the labels show the current and the next level; level 10 sets
            // its own labels inside the switch.
            if (currentLevel < maxLevel) {
                startLevelView.setText("Lv" + currentLevel);
                endLevelView.setText("Lv" + (currentLevel + 1));
            }

            totalStepView.setText(String.valueOf(growth.getCumulativeStep()));
            totalCalorieView.setText(StringUtil.formatDecimal(1, growth.getCumulativeCalories()));
            // The distance is divided by 1000 and shown with two decimals, so 12345 becomes 12.345
            // before formatting; calories get one decimal.
            double kilometre = growth.getCumulativeDistance() / 1000.0;
            totalKmView.setText(StringUtil.formatDecimal(2, kilometre));

            // The next-level thresholds in cumulative grow points are 500, 1000, 3000, 6000,
            // 10000, 15000, 22000, 30000 and 40000. Progress is grow minus the level's lower
            // bound, and the bar max is the level's span minus one. For example, level 3 with grow
            // 1800 gives progress 800 of 1999 and 1200 points still needed for LV4.
            switch (currentLevel) {
                case 1:
                    levelProgressBar.setMax(499);
                    levelProgress = growth.getGrow();
                    pointsToNextLevel = 500 - growth.getGrow();
                    levelHintView.setText("距离LV2还差" + pointsToNextLevel + getString(R.string.growth_data));
                    break;
                case 2:
                    levelProgressBar.setMax(499);
                    levelProgress = growth.getGrow() - 500;
                    pointsToNextLevel = 1000 - growth.getGrow();
                    levelHintView.setText("距离LV3还差" + pointsToNextLevel + getString(R.string.growth_data));
                    break;
                case 3:
                    levelProgressBar.setMax(1999);
                    levelProgress = growth.getGrow() - 1000;
                    pointsToNextLevel = 3000 - growth.getGrow();
                    levelHintView.setText("距离LV4还差" + pointsToNextLevel + getString(R.string.growth_data));
                    break;
                case 4:
                    levelProgressBar.setMax(2999);
                    levelProgress = growth.getGrow() - 3000;
                    pointsToNextLevel = 6000 - growth.getGrow();
                    levelHintView.setText("距离LV5还差" + pointsToNextLevel + getString(R.string.growth_data));
                    break;
                case 5:
                    levelProgressBar.setMax(3999);
                    levelProgress = growth.getGrow() - 6000;
                    pointsToNextLevel = 10000 - growth.getGrow();
                    levelHintView.setText("距离LV6还差" + pointsToNextLevel + getString(R.string.growth_data));
                    break;
                case 6:
                    levelProgressBar.setMax(4999);
                    levelProgress = growth.getGrow() - 10000;
                    pointsToNextLevel = 15000 - growth.getGrow();
                    levelHintView.setText("距离LV7还差" + pointsToNextLevel + getString(R.string.growth_data));
                    break;
                case 7:
                    levelProgressBar.setMax(6999);
                    levelProgress = growth.getGrow() - 15000;
                    pointsToNextLevel = 22000 - growth.getGrow();
                    levelHintView.setText("距离LV8还差" + pointsToNextLevel + getString(R.string.growth_data));
                    break;
                case 8:
                    levelProgressBar.setMax(7999);
                    levelProgress = growth.getGrow() - 22000;
                    pointsToNextLevel = 30000 - growth.getGrow();
                    levelHintView.setText("距离LV9还差" + pointsToNextLevel + getString(R.string.growth_data));
                    break;
                case 9:
                    levelProgressBar.setMax(9999);
                    levelProgress = growth.getGrow() - 30000;
                    pointsToNextLevel = 40000 - growth.getGrow();
                    levelHintView.setText("距离LV10还差" + pointsToNextLevel + getString(R.string.growth_data));
                    break;
                case 10:
                    // The top level shows a full bar and the ended-level text, with labels Lv9 and
                    // Lv10; it then falls through to default, which does nothing.
                    levelProgressBar.setMax(40000);
                    levelHintView.setText(getString(R.string.ended_level));
                    levelProgressBar.setProgress(40000);
                    startLevelView.setText("Lv" + (currentLevel - 1));
                    endLevelView.setText("Lv" + currentLevel);
                default:
                    break;
            }
            // A level of 0 or below matches no case, so the hint and the max keep their old values
            // and the bar shows whatever levelProgress last held.
            if (currentLevel < maxLevel) {
                levelProgressBar.setProgress(levelProgress);
            }
        }
    }

    private void loadMoreRecords() {
        int listCount = recordCount;
        // With records loaded, the next 20 are requested from the created time of the last one;
        // with none loaded, they are requested from the stored cursor, or from the current time
        // when the cursor is still 0.
        if (growthRecords != null && growthRecords.size() > 0) {
            lastRecordTs = growthRecords.get(growthRecords.size() - 1).getCreated();
            LogicServices.getInstance().getUserGrowthManager().getUserGrowthRecordByTsAndLimit(CalroviaApplication.getLoginUserId2(), lastRecordTs, 20, this);
        } else {
            if (lastRecordTs == 0) {
                lastRecordTs = System.currentTimeMillis();
            }
            LogicServices.getInstance().getUserGrowthManager().getUserGrowthRecordByTsAndLimit(CalroviaApplication.getLoginUserId2(), lastRecordTs, 20, this);
        }
    }

    @Override
    public void onUserGrowthRecordsLoaded(List<UserGrowthRecord> growthRecords) {
        // Arrival of this callback triggers the cursor query in loadMoreRecords; records are
        // merged in onGrowthRecordsLoaded.
        loadMoreRecords();
    }

    @Override
    public void onGrowthRecordsLoaded(List<UserGrowthRecord> records) {
        // recordCount takes the size before this batch is merged.
        recordCount = growthRecords.size();
        recordAdapter.notifyDataSetChanged();
        // A null or empty batch stops the load-more footer with the no-more-data text.
        if (records == null || records.isEmpty()) {
            showHint(mContext.getResources().getString(R.string.sleep_no_moredata), true);
        } else {
            // The footer is stopped with the batch size as its text; showHint acts only while a
            // load is in progress.
            showHint(String.format(getString(R.string.weight_sync_count), "" + records.size()), true);
            for (UserGrowthRecord data : records) {
                // Duplicates are skipped with contains, so UserGrowthRecord's equals decides what
                // counts as the same record, and arrival order is kept.
                if (!growthRecords.contains(data)) {
                    growthRecords.add(data);
                }
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The adapter receives a copy of the merged list on the UI thread;
                    // runOnUiThread runs the block at once if this callback is already on that
                    // thread.
                    recordAdapter.setRecords(growthRecords);
                    showHint(getStringById(R.string.load_data_success), true);
                }
            });
        }
        recordAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGrowthRefresh() {
        // Stops a pending load-more with the no-more-data text.
        showHint(mContext.getResources().getString(R.string.sleep_no_moredata), true);
    }

    /** Pull-to-refresh is off here; reaching the end of the list loads the next records. */
    @Override
    public void onLoadMore() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The server sync (flag false) runs when the stored first timestamp is non-negative and
        // below the history timestamp; otherwise the local cursor query runs after 500ms. For
        // example, first 100 with history 200 syncs, while 200 with 200, or -1 with 200, loads
        // locally.
        long firstTs = PreferenceUtils.getFirstGrowthTs();
        long historyTs = PreferenceUtils.getHistoryGrowthTs();
        Logger.log(TAG, "firstTs: " + firstTs + " historyTs: " + historyTs);
        if (firstTs < historyTs && firstTs >= 0) {
            LogicServices.getInstance().getUserGrowthManager().syncUserGrowList(false, this);
        } else {
            // new Handler() binds to the calling thread's Looper, so the delayed load runs on the
            // thread that called onRefresh.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadMoreRecords();
                }
            }, 500);
        }
    }

    @Override
    public void onUserGrowthRecordsError(int errorCode, String errorMessage) {
    }

    @Override
    public void onSyncFinished() {
    }

    /**
     * Text is shown only by stopping an in-progress load-more; at any other time it is dropped.
     */
    public void showHint(String text, boolean showTime) {
        if (recordListView.isLoadingMore()) {
            recordListView.stopLoadMore(text, showTime);
        }
    }

    @Override
    protected void setPageId() {

    }

    /**
     * Keeps its own copy of the records for counting, while getView reads the activity's
     * growthRecords by position, so both lists must hold the same records in the same order for
     * rows to match.
     */
    private class GrowthRecordAdapter extends BaseAdapter {
        private Context context;
        private List<UserGrowthRecord> records;
        private String unitLabel;

        public GrowthRecordAdapter(Context ctx) {
            this.context = ctx;
            records = new ArrayList<UserGrowthRecord>();
            unitLabel = ctx.getString(R.string.unit_cm);
        }

        public void setRecords(List<UserGrowthRecord> growthRecords) {
            // The list is cleared before copying, so passing null empties the adapter.
            records.clear();
            if (growthRecords != null) {
                records.addAll(growthRecords);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return records == null ? 0 : records.size();
        }

        @Override
        public Object getItem(int position) {
            return this.getRecord(position);
        }

        /**
         * Out-of-range indexes return null instead of throwing.
         */
        public UserGrowthRecord getRecord(int index) {
            if (records == null) {
                return null;
            }
            if (index < 0 || index >= records.size()) {
                return null;
            }
            return records.get(index);
        }

        @Override
        public long getItemId(int index) {
            // Every row reports id 0, so item ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup paramViewGroup) {
            ViewHolder holder = null;
            // A row is inflated only when no recycled view is offered; recycled rows reuse the
            // holder stored in their tag instead of repeating findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_growth_record, null);
                holder = new ViewHolder();
                holder.dateView = (TextView) convertView.findViewById(R.id.tv_growth_date);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_growth_title);
                holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_type);
                holder.picView = (ImageView) convertView.findViewById(R.id.iv_growth_pic);
                holder.leftDivider = convertView.findViewById(R.id.view_left);
                holder.divider = convertView.findViewById(R.id.view_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            UserGrowthRecord record = growthRecords.get(position);
            // Type 0 and types below -3 set no icon, so a recycled row keeps the icon from the
            // record it showed before.
            if (record.getType() > 0) {
                holder.typeIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_level));
            } else if (record.getType() == -1) {
                holder.typeIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_start));
            } else if (record.getType() == -2 || record.getType() == -3) {
                holder.typeIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_bonus));
            }
            holder.dateView.setText(DateUtils.formatTimestamp(record.getCreated(), TimeUtils.getYearMonthDayLocalText()));
            holder.titleView.setText(record.getContent());

            if (record.getUrl() != null && !StringUtil.isEmpty(record.getUrl())) {
                holder.picView.setVisibility(View.VISIBLE);
                // Unlike the share image, the picture here is loaded through
                // ImageUtils.displayCached straight into the view.
                ImageUtils.displayCached(record.getUrl(), holder.picView);
            } else {
                holder.picView.setVisibility(View.GONE);
            }

            // The last row hides both dividers; the position is checked against the adapter's own
            // list size.
            if (position == records.size() - 1) {
                holder.leftDivider.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.leftDivider.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }


    /**
     * Per-row view lookups, used both by the adapter's recycled rows and by the rows built for the
     * share image.
     */
    private class ViewHolder {
        TextView dateView;
        TextView titleView;
        ImageView typeIcon;
        ImageView picView;
        View leftDivider;
        View divider;
    }
}
