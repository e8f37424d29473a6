/*
 * Shows the logged-in user's growth level screen: a header with avatar, name, level progress bar
 * and cumulative step, calorie and distance totals, followed by a paged list of growth records.
 * onCreate builds the views and sets the number fonts, then initData asks the growth manager for
 * the level detail and the first 5 records, passing this activity as the callback. Level detail
 * arrives in onUserGrowthLoaded or onUserGrowthUpdated and is turned into progress by
 * updateGrowthView, while record pages arrive in onGrowthRecordsLoaded and are appended to the
 * records list. Reaching the end of the list calls loadMoreRecords, which either runs
 * syncUserGrowList first or requests the page after the last held record, and scrolling also fades
 * in the top bar. The share button hands the header content to ShareManager, cut to the first 10
 * record rows when there are more.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.common.Logger;
import com.calrovia.utils.NumberUtils;
import com.calrovia.utils.view.ViewUtils;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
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
import gz.calrovia.weidong.logic.user.protocol.GrowthRequestCallback;
import gz.calrovia.weidong.ui.adapter.GrowthRecordAdapter;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.status.QMUIStatusBarHelper;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.TextFormatUtils;
import gz.calrovia.weidong.utils.WebUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * 成长值计划
 */
@Deprecated
public class GrowthPlanActivity extends BaseActivity implements View.OnClickListener, UserGrowthCallback, UserGrowthRecordsCallback, UserGrowthUpdateCallback, GrowthRequestCallback {

	/**
	 * Page explaining how growth value is gained; the centre layout opens it only when it is
	 * non-empty.
	 */
	private static final String USER_LEVEL_URL = WebUrls.userLevelUrl;

	/**
	 * Current level from the latest UserGrowthDetail; updateGrowthView switches on it and handles
	 * values 1 to 10.
	 */
	private int level;
	/**
	 * Growth gained inside the current level (total growth minus the level's lower bound), used as
	 * the progress bar value.
	 */
	private int levelProgress;
	/**
	 * Growth still needed for the next level, shown in the hint text; the level 10 case leaves it
	 * unchanged.
	 */
	private int levelRemaining;
	/**
	 * Top level: at this level the labels and progress are set inside the level 10 case instead of
	 * the generic path.
	 */
	private int maxLevel = 10;
	/** 记录总数 */
	private int recordCount;
	/**
	 * Created time of the last held record, used as the cursor for the next page request.
	 */
	private long lastRecordTs;
	/**
	 * Estimated vertical scroll of the list, recomputed on each scroll and used directly as the
	 * top bar's background alpha.
	 */
	private int scrollY = 0;

	private User user;
	private Typeface numberTypeface;

	private boolean isLoading = false;
	private LinearLayoutManager layoutManager;

	private RelativeLayout topHeader;
	private RelativeLayout topHeaderChild;
	private RelativeLayout leftLayout;
	private ImageView leftIcon;
	private TextView titleView;
	private RelativeLayout rightLayout;
	private ImageView rightIcon;
	private RelativeLayout barLayout;

	private View headerView;
	private RelativeLayout contentLayout;
	private RelativeLayout startLayout;
	private RelativeLayout centerLayout;
	private RelativeLayout endLayout;
	private LinearLayout recordContainer;

	private RoundedImageView headImage;
	private TextView userNameView;
	private TextView levelStartView;
	private TextView levelHintView;
	private TextView levelEndView;
	private ProgressBar progressBar;
	private TextView totalStepView;
	private TextView totalCalorieView;
	private TextView totalKmView;

	private GrowthRecordAdapter adapter;
	private RecyclerView recyclerView;
	/**
	 * Records shown below the header, in arrival order; handed to GrowthRecordAdapter at creation,
	 * only appended to, then followed by notifyDataSetChanged.
	 */
	List<UserGrowthRecord> records = new ArrayList<UserGrowthRecord>();

	@Override
	protected void initHeader() {

		// The base header is hidden, because this screen uses its own top bar (topHeader) laid
		// over the list.
		layout_header.setVisibility(View.GONE);
		setStatusBarDarkIcon(false);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterView(R.layout.activity_growth_plan);
		// Order matters: initTypeface and initData use views found in initViews, and
		// initScrollListener needs recyclerView to be set.
		initViews();
		initTypeface();
		initData();
		initScrollListener();
	}


	@Override
	public void onComplete(Object o) {
		// Share success callback: reports the event before the base class handles completion.
		addEventReport("grow_share_qq_success");
		super.onComplete(o);
	}
	/**
	 * 初始化控件
	 */
	public void initViews() {

		// Inflated without a parent and used as the adapter's header row, so its child views are
		// looked up on headerView and not on the activity.
		headerView = getLayoutInflater().inflate(R.layout.activity_growth_header, null);

		topHeader = (RelativeLayout) findViewById(R.id.top_header);
		topHeaderChild = (RelativeLayout) findViewById(R.id.top_header_child);

		// The top bar starts fully transparent and is faded in by the scroll listener; mutate()
		// keeps the alpha change from reaching other drawables that share the same state.
		topHeader.getBackground().mutate().setAlpha(0);
		barLayout = (RelativeLayout) findViewById(R.id.rl_bar);
		leftLayout = (RelativeLayout) findViewById(R.id.rl_left);
		rightLayout = (RelativeLayout) findViewById(R.id.rl_right);
		leftIcon = (ImageView) findViewById(R.id.iv_left);
		rightIcon = (ImageView) findViewById(R.id.iv_right);
		titleView = (TextView) findViewById(R.id.tv_title);

		// 头部界面

		recordContainer = (LinearLayout) headerView.findViewById(R.id.ll_record);
		contentLayout = (RelativeLayout) headerView.findViewById(R.id.rl_content);
		startLayout = (RelativeLayout) headerView.findViewById(R.id.rl_start);
		centerLayout = (RelativeLayout) headerView.findViewById(R.id.rl_center);
		endLayout = (RelativeLayout) headerView.findViewById(R.id.rl_end);
		userNameView = (TextView) headerView.findViewById(R.id.tv_userName);
		levelStartView = (TextView) headerView.findViewById(R.id.tv_level_start);
		levelHintView = (TextView) headerView.findViewById(R.id.tv_level_hins);
		levelEndView = (TextView) headerView.findViewById(R.id.tv_level_end);
		totalStepView = (TextView) headerView.findViewById(R.id.tv_total_step);
		totalKmView = (TextView) headerView.findViewById(R.id.tv_total_km);
		totalCalorieView = (TextView) headerView.findViewById(R.id.tv_total_calorie);
		headImage = (RoundedImageView) headerView.findViewById(R.id.iv_header);
		progressBar = (ProgressBar) headerView.findViewById(R.id.progressbar_level);
		recyclerView = (RecyclerView) findViewById(R.id.recycleview_growth);

		leftLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
		centerLayout.setOnClickListener(this);

		topHeader.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Runs once, because the listener removes itself on the first layout pass. On
				// KitKat and above, where translucentStatus makes the status bar translucent, the
				// bar is 75dp tall and its child gets 15dp of top padding; below KitKat it is
				// 50dp.
				ViewUtils.removeOnGlobalLayoutListener(topHeader, this);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					topHeader.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(mContext, 75.0F)));
					DisplayUtils.setPaddingDp(mContext, topHeaderChild, 0, 15, 0, 0);
				} else {
					topHeader.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(mContext, 50.0F)));
				}

			}

		});

		// The adapter gets the records list and the header view before it is attached to the
		// RecyclerView.
		adapter = new GrowthRecordAdapter(mContext, records);
		adapter.setHeaderView(headerView);

		layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		// Stacks rows from the top, then scrolls to position 0 so the header row is shown
		// first.
		layoutManager.setStackFromEnd(false);

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		recyclerView.scrollToPosition(0);

		// Pages load when the end of the list is reached; the page number passed in is ignored,
		// and loadMoreRecords works from the held records instead.
		recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {

			@Override
			public void onLoadMore(int page) {
				loadMoreRecords();
			}
		});

	}

	/**
	 * 设置数字字体
	 */
	public void initTypeface() {
		// The DIN typeface is used for all numeric labels; the three totals also get fake bold,
		// which the paint draws without a bold font file.
		numberTypeface = CalroviaApplication.getDinCondMediumTypeface();
		CalroviaApplication.getMainCircleTypeface();

		levelStartView.setTypeface(numberTypeface);
		levelEndView.setTypeface(numberTypeface);
		totalKmView.setTypeface(numberTypeface);
		totalStepView.setTypeface(numberTypeface);
		totalCalorieView.setTypeface(numberTypeface);

		// Font bold
		TextPaint totalKmtTextPaint = totalKmView.getPaint();
		TextPaint totalStepTextPaint = totalStepView.getPaint();
		TextPaint totalCalorieTextPaint = totalCalorieView.getPaint();
		totalKmtTextPaint.setFakeBoldText(true);
		totalStepTextPaint.setFakeBoldText(true);
		totalCalorieTextPaint.setFakeBoldText(true);
	}

	@Override
	public void translucentStatus() {
		// On KitKat and above the status bar turns translucent, so the base header, if present,
		// grows by the status bar height and is padded down by the same amount to keep its content
		// below the bar. Older versions hide the title bar view instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			QMUIStatusBarHelper.setTranslucentStatusBar(this);
			if (layout_header!=null){
				LinearLayout.MarginLayoutParams params = (LinearLayout.MarginLayoutParams) layout_header.getLayoutParams();
				params.height += DisplayUtils.getStatusBarHeight((Context) this);
				layout_header.setPadding(0, DisplayUtils.getStatusBarHeight((Context) this), 0, 0);
				layout_header.setLayoutParams(params);
			}

		} else if (mTvTitleBar != null) {
			mTvTitleBar.setVisibility(View.GONE);

		}
	}

	/**
	 * 初始化业务数据
	 */
	private void initData() {

		user = UserManager.getInstance().getLoginUser();
		// Without a logged-in user nothing is shown or requested: no avatar, no name, no growth
		// detail and no records.
		if (user == null)
			return;

		String headPath = TextFormatUtils.appendDefaultImageSize(user.getHeadImg());

		// A null path after the size is appended falls back to the bundled default head image.
		if (headPath == null)
			headImage.setImageResource(R.mipmap.img_head);
		else
			ImageLoader.getInstance().displayImage(headPath, headImage);

		userNameView.setText(user.getName());

		// 请求成长值数据

		LogicServices.getInstance().getUserGrowthManager().getUserGrowthInfo(CalroviaApplication.getLoginUserId2(), this);

		// First page: timestamp 0 with a limit of 5; later pages pass the last record's created
		// time instead.
		LogicServices.getInstance().getUserGrowthManager().getUserGrowthRecordByTsAndLimit(CalroviaApplication.getLoginUserId2(), 0L, 5, this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_left:

				// The back arrow finishes the activity, then restores the top bar background to
				// fully opaque, as onKeyDown does for the back key.
				finish();
				if (topHeader != null){
					topHeader.getBackground().mutate().setAlpha(255);
				}

				break;
			case R.id.rl_right:
				addEventReport("grow_share_click");
				share();
				break;
			case R.id.rl_center:
				if (!TextUtils.isEmpty(USER_LEVEL_URL)) {
					addEventReport("grow_accesspath_click");
					startActivity(WebViewActivity.createIntent(GrowthPlanActivity.this, "成长值获取方式", USER_LEVEL_URL));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Returns early until both header views exist. ShareManager is tagged GROWTH first, then the
	 * dialog gets either the whole contentLayout or, with 10 or more record rows, a bitmap cut
	 * from its top.
	 */
	private void share() {
		if (recordContainer == null || contentLayout == null) {
			return;
		}

		ShareManager.setTransaction("GROWTH");

		// 记录超过10条时只截取前10条的长度
		int recordCount = recordContainer.getChildCount();
		// Example: with 12 rows in recordContainer, the loop adds the heights of rows 11 and 10,
		// and realHeight is the contentLayout height minus that sum, so rows 0 to 9 remain. With
		// exactly 10 rows nothing is subtracted, but the view is still captured as a bitmap.
		if (recordCount >= 10) {
			// 需要分享的总高度为（总高度-多余的记录高度）
			int superfluousHeight = 0;
			for (int i = recordCount - 1; i >= 10; i--) {
				View view = recordContainer.getChildAt(i);
				superfluousHeight += view.getHeight();
			}

			int totalHeight = contentLayout.getHeight();
			// 实际截屏高度
			int realHeight = totalHeight - superfluousHeight;

			ShareManager.showShareDialog(this, captureView(contentLayout, contentLayout.getWidth(), realHeight), System.currentTimeMillis(), this);
		} else {
			ShareManager.showShareDialog(this, contentLayout, System.currentTimeMillis(), this);
		}

	}

	/**
	 * Draws the whole view into a bitmap of viewWidth by viewHeight; anything past those bounds is
	 * clipped, which is how share trims the trailing rows. Returns null for a null or not yet laid
	 * out view, or when creating or drawing the bitmap throws, for example on running out of
	 * memory.
	 */
	public static Bitmap captureView(View view, int viewWidth, int viewHeight) {
		if (view == null) {
			return null;
		}

		int width = view.getWidth();
		int height = view.getHeight();

		if (width == 0 || height == 0) {
			return null;
		}

		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			view.draw(canvas);
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here: the header is made opaque, the activity finishes, and
		// super is not called.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (topHeader != null)
				topHeader.getBackground().mutate().setAlpha(255);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onUserGrowthUpdated(UserGrowthDetail growthData) {
		// Refreshes the header numbers first, then calls syncUserGrowList(true, this) with this
		// activity as its callback.
		this.updateGrowthView(growthData);

		LogicServices.getInstance().getUserGrowthManager().syncUserGrowList(true, this);

	}

	/**
	 * Estimates scroll as position times the first visible item's height, minus that item's top,
	 * treating every item as that height. Example: position 0 with top -120 gives 120; position 1
	 * with height 300 and top -50 gives 350.
	 */
	private int getScrollYDistance() {
		LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		int position = linearLayoutManager.findFirstVisibleItemPosition();
		View firstVisibleItemView = linearLayoutManager.findViewByPosition(position);
		int itemHeight = firstVisibleItemView.getHeight();
		return (position) * itemHeight - firstVisibleItemView.getTop();
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void initScrollListener() {
		// Set with setOnScrollListener, while the endless listener was added with
		// addOnScrollListener; RecyclerView calls both on each scroll.
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				scrollY = getScrollYDistance();
				System.out.println("~~~~~~~~~~~scollYDistance~~~~" + scrollY);
				// Scroll distance doubles as alpha: 0 keeps the bar transparent, 120 gives a
				// partly opaque bar, and anything past 255 is clamped to fully opaque.
				if (scrollY <= 255) {

					topHeader.getBackground().mutate().setAlpha(scrollY);
				} else {

					topHeader.getBackground().mutate().setAlpha(255);
				}
			}
		});
	}

	@Override
	public void onUserGrowthLoaded(UserGrowthDetail growthData) {

		updateGrowthView(growthData);
	}

	/**
	 * A null detail is ignored. Below level 10 the labels read LvN and LvN+1, and the switch takes
	 * max, progress and remaining from fixed bounds: 500, 1000, 3000, 6000, 10000, 15000, 22000,
	 * 30000 and 40000.
	 */
	private void updateGrowthView(UserGrowthDetail growthData) {
		if (growthData != null) {

			this.level = growthData.getLevel();

			if (level < maxLevel) {
				levelStartView.setText("Lv" + level);
				levelEndView.setText("Lv" + (level + 1));
			}

			totalStepView.setText(String.valueOf(growthData.getCumulativeStep()));
			totalCalorieView.setText(NumberUtils.formatDecimal(1, growthData.getCumulativeCalories()));

			// Distance is divided by 1000 before formatting with two decimals; for example, 12345
			// becomes 12.345 before formatting.
			double distance = (double) growthData.getCumulativeDistance() / 1000;
			totalKmView.setText(NumberUtils.formatDecimal(2, distance));

			// 设置等级成长值
			switch (level) {

			case 1:
				progressBar.setMax(499);
				this.levelProgress = growthData.getGrow();
				this.levelRemaining = 500 - growthData.getGrow();
				levelHintView.setText("距离LV2还差" + levelRemaining + getString(R.string.growth_data));
				break;
			case 2:
				progressBar.setMax(499);
				this.levelProgress = growthData.getGrow() - 500;
				this.levelRemaining = 1000 - growthData.getGrow();
				levelHintView.setText("距离LV3还差" + levelRemaining + getString(R.string.growth_data));
				break;
			case 3:
				progressBar.setMax(1999);
				this.levelProgress = growthData.getGrow() - 1000;
				this.levelRemaining = 3000 - growthData.getGrow();
				levelHintView.setText("距离LV4还差" + levelRemaining + getString(R.string.growth_data));
				break;
			case 4:
				progressBar.setMax(2999);
				this.levelProgress = growthData.getGrow() - 3000;
				this.levelRemaining = 6000 - growthData.getGrow();
				levelHintView.setText("距离LV5还差" + levelRemaining + getString(R.string.growth_data));
				break;
			case 5:
				progressBar.setMax(3999);
				this.levelProgress = growthData.getGrow() - 6000;
				this.levelRemaining = 10000 - growthData.getGrow();
				levelHintView.setText("距离LV6还差" + levelRemaining + getString(R.string.growth_data));
				break;
			case 6:
				progressBar.setMax(4999);
				this.levelProgress = growthData.getGrow() - 10000;
				this.levelRemaining = 15000 - growthData.getGrow();
				levelHintView.setText("距离LV7还差" + levelRemaining + getString(R.string.growth_data));
				break;
			case 7:
				progressBar.setMax(6999);
				this.levelProgress = growthData.getGrow() - 15000;
				this.levelRemaining = 22000 - growthData.getGrow();
				levelHintView.setText("距离LV8还差" + levelRemaining + getString(R.string.growth_data));
				break;
			case 8:
				progressBar.setMax(7999);
				this.levelProgress = growthData.getGrow() - 22000;
				this.levelRemaining = 30000 - growthData.getGrow();
				levelHintView.setText("距离LV9还差" + levelRemaining + getString(R.string.growth_data));
				break;
			case 9:
				progressBar.setMax(9999);
				this.levelProgress = growthData.getGrow() - 30000;
				this.levelRemaining = 40000 - growthData.getGrow();
				levelHintView.setText("距离LV10还差" + levelRemaining + getString(R.string.growth_data));
				break;
			case 10:
				// At level 10 the bar is full (progress equals the max of 40000) and the labels
				// show Lv9 to Lv10; levelProgress and levelRemaining keep their previous values.
				progressBar.setMax(40000);
				levelHintView.setText(getString(R.string.ended_level));
				progressBar.setProgress(40000);
				levelStartView.setText("Lv" + (level - 1));
				levelEndView.setText("Lv" + level);

				break;

			// A level outside 1 to 10 sets no band: below 1 the bar shows the previous
			// levelProgress, and above 10 neither the labels nor the progress change.
			default:
				break;
			}
			// 未达到最高等级时设置当前等级的进度
			if (level < maxLevel)
				progressBar.setProgress(levelProgress);
		}
	}

	/**
	 * 列表滚动到底部时加载更多记录
	 */
	public void loadMoreRecords() {
		// When the stored first timestamp is non-negative and smaller than the stored history
		// timestamp, syncUserGrowList(false, this) runs first, and onUserGrowthRecordsLoaded then
		// requests the next page. Otherwise the next page is requested after 500 ms through a
		// Handler on the calling thread's looper.
		long firstTs = PreferenceUtils.getFirstTs();
		long historyTs = PreferenceUtils.getHistoryTs();
		Logger.log(TAG, "firstTs: " + firstTs + " historyTs: " + historyTs);
		if (firstTs < historyTs && firstTs >= 0) {
			LogicServices.getInstance().getUserGrowthManager().syncUserGrowList(false, this);
		} else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					requestNextRecords();
				}
			}, 500);
		}
	}

	/**
	 * Pages by the creation time of the last record held, 5 at a time. With none held (the first
	 * page came back empty, as for a new user) there is no next page.
	 */
	private void requestNextRecords() {
		if (records.isEmpty()) return;
		int offset = recordCount;
		UserGrowthRecord lastRecord = records.get(records.size() - 1);
		// The cursor is saved in lastRecordTs before 5 more records are requested after it.
		lastRecordTs = lastRecord.getCreated();
		LogicServices.getInstance().getUserGrowthManager().getUserGrowthRecordByTsAndLimit(CalroviaApplication.getLoginUserId2(), lastRecordTs, 5, this);
	}

	/**
	 * Calls onLoadMore at most once for each rise in item count. loading starts true, is cleared
	 * when the count rises above previousTotal, and is set again after each request, so the next
	 * request waits until items are added.
	 */
	public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

		private int visibleItemCount;

		private int totalItemCount;

		private int firstVisibleItem;

		private boolean loading = true;

		private int previousTotal = 0;

		private int currentPage = 1;

		private LinearLayoutManager layoutManager;

		public EndlessScrollListener(LinearLayoutManager layoutManager) {
			this.layoutManager = layoutManager;
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);

			visibleItemCount = recyclerView.getChildCount();
			totalItemCount = layoutManager.getItemCount();
			firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

			if (loading && totalItemCount > previousTotal) {
				loading = false;
				previousTotal = totalItemCount;
			}

			// The end is reached when the items not on screen (total minus visible children) are
			// at or before the first visible position. Example: total 11, 4 on screen and first
			// visible 7 gives 7 <= 7, so page 2 is requested.
			if (!loading && ((totalItemCount - visibleItemCount) <= firstVisibleItem)) {
				currentPage++;
				onLoadMore(currentPage);
				loading = true;
			}

		}

		public abstract void onLoadMore(int page);

	}

	@Override
	public void onGrowthRefresh() {
	}

	@Override
	public void onUserGrowthRecordsLoaded(List<UserGrowthRecord> list) {
		// Runs after syncUserGrowList completes and requests the next page from the held records;
		// the list passed in is not used here.
		requestNextRecords();
	}

	@Override
	public void onUserGrowthRecordsError(int statusCode, String reason) {
	}

	@Override
	public void onGrowthRecordsLoaded(List<UserGrowthRecord> list) {
		// A null or empty page changes nothing. Records already held, judged by contains (equals),
		// are skipped, so a repeated page adds nothing; recordCount then mirrors the list size.
		if (list != null && list.size() != 0) {
			for (UserGrowthRecord record : list) {
				if (!records.contains(record)) {
					records.add(record);
				}
			}
			recordCount = records.size();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void setPageId() {
	}

}
