/*
 * Shows the signed-in user's challenges as a pull-to-refresh list of cards, topped by a swipeable
 * header of pages with one dot indicator per page. Startup runs initViews, initPager and loadData
 * in that order. Cached lists arrive through the inner callback, and network lists arrive through
 * the activity's own onListLoaded after onRefresh. The dataLoaded flag keeps a late cache result
 * from overwriting network data. Both paths refill the same four lists and rebuild every page,
 * ordering business records before challenge records whose rule is found. A separate notification
 * check shows a one-time success dialog and then clears the stored notices.
 */
package gz.calrovia.weidong.ui.activity.challenge;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.util.DisplayUtils;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.jumpaction.JumpActionManager;
import com.calrovia.jumpaction.jumpaction.JumpAction;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.HandlerHolder;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.challenge.database.module.BusinessChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeNotifyArticle;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;
import gz.calrovia.weidong.logic.challenge.manager.ChallengeManager;
import gz.calrovia.weidong.logic.challenge.manager.callback.ChallengeListCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.challenge.adapter.ChallengeCardAdapter;
import gz.calrovia.weidong.ui.activity.challenge.adapter.ChallengePagerAdapter;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.view.challenge.ChallengeBgView;
import gz.calrovia.weidong.ui.view.main.XListView;
import gz.calrovia.weidong.utils.DateFormats;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.TextFormatUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as its own listener for several things: page changes move the selected dot, clicks close
 * the success dialog, network challenge results arrive through ChallengeListCallback, and
 * XListView pull-to-refresh starts a network request.
 */
public class ChallengeMainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, ChallengeListCallback,
		XListView.XListViewListener {
	private XListView listView;
	private View headerView;
	private ChallengeCardAdapter cardAdapter;

	private ChallengePagerAdapter pagerAdapter;
	private List<View> pagerViews;
	private List<View> dropViews;
	private ViewPager viewPager;
	private LinearLayout dropLayout;

	/**
	 * Success dialog built in showSuccessDialog; the close button's onClick and onDestroy dismiss
	 * it through this field.
	 */
	private Dialog dialog;
	/**
	 * Filled on the UI thread just before the success dialog is shown, from the values gathered in
	 * checkNotifications.
	 */
	private String notifyNames = "";
	private int bonusTotal = 0;
	/**
	 * Reset to false by loadData and set to true by the network onListLoaded, so a cache result
	 * that arrives after network data is ignored.
	 */
	private boolean dataLoaded = false;

	/**
	 * These lists belong to the activity and are cleared and refilled in place rather than
	 * replaced, so the pager click handler and getShownChallengeRecord always read the latest
	 * load.
	 */
	private List<BusinessChallengeRecord> businessRecords = new ArrayList<BusinessChallengeRecord>();
	private List<ChallengeRecord> challengeRecords = new ArrayList<ChallengeRecord>();
	private List<ChallengeRule> challengeRules = new ArrayList<ChallengeRule>();
	// 我参与的挑战对应的规则
	private List<ChallengeRule> recordRules = new ArrayList<ChallengeRule>();
	/**
	 * Receives cache results only; its onError does nothing, so a cache failure leaves the screen
	 * as it was.
	 */
	private ChallengeListCallback callback = new ChallengeListCallback() {

		@Override
		public void onError(String msg, int statericode) {
		}

		@Override
		public void onListLoaded(List<BusinessChallengeRecord> businessRecords, List<ChallengeRecord> challengeRecords,
				List<ChallengeRule> challengeRules, List<ChallengeRule> recordRules) {
			// Applies cached data only until a network result has set dataLoaded, so older cache
			// lists cannot replace fresher ones.
			if (!dataLoaded) {
				ChallengeMainActivity.this.businessRecords.clear();
				ChallengeMainActivity.this.businessRecords.addAll(businessRecords);
				ChallengeMainActivity.this.challengeRecords.clear();
				ChallengeMainActivity.this.challengeRecords.addAll(challengeRecords);
				ChallengeMainActivity.this.challengeRules.clear();
				ChallengeMainActivity.this.challengeRules.addAll(challengeRules);
				ChallengeMainActivity.this.recordRules.clear();
				ChallengeMainActivity.this.recordRules.addAll(recordRules);

				// Here the unqualified names are the parameters, so the adapter gets the lists
				// handed in by the cache, while the network path below gives it the activity's own
				// copies.
				cardAdapter.setRecords(challengeRecords);
				cardAdapter.setItems(challengeRules);
				updatePager();
			}
		}

	};

	@Override
	public void onRefresh() {
		// Network results come back to this activity's onListLoaded or onError, not to the cache
		// callback.
		LogicServices.getInstance().getChallengeManager().requestMyChallenge(this);
	}

	/**
	 * Pull-to-load is switched off in initViews, so this is never needed.
	 */
	@Override
	public void onLoadMore() {
	}

	@Override
	protected void initHeader() {
		setHeader_Title(getString(R.string.challenge_title));
		setHeader_RightImage(R.mipmap.btn_sub_history);
		setTitleLineVisibility(View.GONE);
		// The right header image opens the challenge history screen.
		setHeader_RightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(mContext, ChallengeHistoryActivity.class));
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterView(R.layout.activity_challenge_main);
		// Order matters: initPager adds its header to the listView created here, and loadData
		// needs both the adapter and the pager to exist.
		initViews();
		initPager();
		loadData();
	}

	private void initViews() {
		listView = (XListView) findViewById(R.id.challenge_listview);
		listView.setPullLoadEnable(false);
		listView.setItemsCanFocus(false);
		cardAdapter = new ChallengeCardAdapter(mContext);

		listView.setAdapter(cardAdapter);
		listView.setXListViewListener(this);

	}

	private void initPager() {
		// Inflated without a parent and attached as a list header, so the pager scrolls with the
		// cards.
		headerView = LayoutInflater.from(mContext).inflate(R.layout.activity_challenge_main_header, null);
		viewPager = (ViewPager) headerView.findViewById(R.id.challenge_view_pager);
		dropLayout = (LinearLayout) headerView.findViewById(R.id.header_drop_layout);
		dropLayout.removeAllViews();
		listView.addHeaderView(headerView);
		viewPager.addOnPageChangeListener(this);
		pagerViews = new ArrayList<View>();
		dropViews = new ArrayList<View>();
		pagerAdapter = new ChallengePagerAdapter(mContext, pagerViews);
		viewPager.setAdapter(pagerAdapter);

		// 请求设置ViewPager高度，防止获取不到大小
		viewPager.post(new Runnable() {

			@Override
			public void run() {
				// Runs after layout so the pager's layout params exist. The pager height is the
				// cover height from buildPagerItems plus 50dp. For example, a 1080px screen with
				// 30dp at 90px gives itemWidth 990 and a cover of about 668.6px. The 50dp is then
				// added and the sum truncated to int.
				float itemWidth = DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dpToPx(mContext, 30);
				float h = itemWidth * 0.67536235F + DisplayUtils.dpToPxBySystem(50f);//算出实际高度
				ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
				layoutParams.height = (int) h;
			}
		});

		pagerAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				System.out.println("===challengeViewPagerAdapter==position==" + position);
				// Pager positions list all business records first, then the challenge records that
				// have a page, so the position minus the business count counts only records whose
				// rule is found. The same order is used when the pages are built.
				if (businessRecords.size() > 0 && position < businessRecords.size()) {
					String title = businessRecords.get(position).getName();//业务运营挑战
					String url = businessRecords.get(position).getUrl();

					JumpAction action = WebViewActivity.createJumpAction(ChallengeMainActivity.this, title, url);
					JumpActionManager.getInstance().execute(action);
				} else if (challengeRecords.size() > 0 && (position - businessRecords.size()) < challengeRecords.size()) {
					ChallengeRecord challengeRecord = getShownChallengeRecord(position - businessRecords.size());
					if (challengeRecord != null) {
						// Cannot be null here, because getShownChallengeRecord only returns
						// records whose rule is in recordRules.
						ChallengeRule challengeRule = ChallengeManager.getChallengeRule(recordRules, challengeRecord.getChallengeRuleId());
						//打开挑战详情页
						Intent intent = ChallengeDetailActivity.createIntent(challengeRule, challengeRecord, mContext);
						// Request code 0; onActivityResult reloads when the detail screen returns
						// result code 777 or 666.
						startActivityForResult(intent, 0);
					}
				}
				// Reported for every page click, including ones that matched no record.
				addEventReport("challenge_card2_click");
			}
		});

	}

	private void loadData() {
		// Clearing the flag lets the cache result apply again. The refresh indicator started here
		// is stopped only by the network onListLoaded or onError.
		dataLoaded = false;
		listView.startRefresh();
		LogicServices.getInstance().getChallengeManager().loadMyChallengeFromCache(callback);
		checkNotifications();
	}

	private void updatePager() {
		// Only challenge records decide the look: with business pages but no challenge records,
		// the placeholder background and 15dp side margins still apply.
		if (challengeRecords.size() == 0) {
			viewPager.post(new Runnable() {

				@Override
				public void run() {
					// Re-checked when the posted task runs, because a network result may have
					// filled the list in the meantime; the background and margins are then left
					// alone.
					if (challengeRecords.size() > 0) {
						return;
					}
					viewPager.setBackgroundResource(R.mipmap.img_sub_background);
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
					layoutParams.setMargins(DisplayUtils.dpToPx(mContext, 15), 0, DisplayUtils.dpToPx(mContext, 15), 0);
					viewPager.setLayoutParams(layoutParams);
				}
			});
		} else {
			viewPager.post(new Runnable() {

				@Override
				public void run() {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
					layoutParams.setMargins(0, 0, 0, 0);
					viewPager.setLayoutParams(layoutParams);
				}
			});
			// The background is cleared at once, while the margin reset waits for the posted task.
			viewPager.setBackground(null);
		}
		buildPagerItems();
	}

	private void buildPagerItems() {
		// Every rebuild starts from empty page, dot and indicator lists, so repeated loads never
		// stack pages.
		pagerViews.clear();
		dropViews.clear();
		dropLayout.removeAllViews();
		// One dot per business record and per challenge record, trimmed to the page count after the
		// build; the first starts selected to match
		// setCurrentItem(0) at the end of the build.
		for (int i = 0; i < businessRecords.size() + challengeRecords.size(); i++) {
			View drop = new View(mContext);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.width = DisplayUtils.dpToPx(mContext, 15);
			// The left margin is 15 raw pixels, while the width is converted from dp.
			layoutParams.setMargins(15, 0, 0, 0);
			drop.setLayoutParams(layoutParams);
			if (i == 0) {
				drop.setBackgroundResource(R.drawable.challenge_header_view_pager_drop_select);
			} else {
				drop.setBackgroundResource(R.drawable.challenge_header_view_pager_drop);
			}
			dropViews.add(drop);
			dropLayout.addView(drop);
		}

		// With no logged-in user, avatars keep whatever the inflated layout shows.
		User user = UserManager.getInstance().getLoginUser();

		// Hidden while pages are rebuilt and shown again once the adapter has the new list.
		viewPager.setVisibility(View.INVISIBLE);
		// Business pages show only description, avatar and cover; time, progress and state views
		// are hidden.
		for (int i = 0; i < businessRecords.size(); i++) {
			View businessRecodeView = LayoutInflater.from(mContext).inflate(R.layout.challenge_view_pager_item, null);
			final ChallengeBgView bgView = (ChallengeBgView) businessRecodeView.findViewById(R.id.challengeBgView);
			RelativeLayout challengePagerItemLayout = (RelativeLayout) businessRecodeView.findViewById(R.id.challenge_pager_item_layout);
			final TextView challengeDesc = (TextView) businessRecodeView.findViewById(R.id.challenge_desc);
			challengeDesc.setText(businessRecords.get(i).getDesc());
			ImageView avatarImageView = (ImageView) businessRecodeView.findViewById(R.id.item_avatar_riv);
			final ImageView bgImageView = (ImageView) businessRecodeView.findViewById(R.id.challenge_bg);

			float bgWidth = DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dpToPx(mContext, 30);
			// Cover is the screen width minus 15dp on each side, with height 0.67536235 of that
			// width. The pager height in initPager is built from the same ratio.
			float bgHeight = bgWidth * 0.67536235F;//算出图片高度
			RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, (int) bgHeight);
			bgLayoutParams.setMargins(DisplayUtils.dpToPx(mContext, 15), DisplayUtils.dpToPxBySystem(15), DisplayUtils.dpToPx(mContext, 15), 0);
			challengePagerItemLayout.setLayoutParams(bgLayoutParams);

			if (user != null) {
				String headImage = user.getHeadImg();
				if (TextUtils.isEmpty(headImage)) {
					avatarImageView.setImageResource(user.isFemale() ? R.mipmap.btn_woman_normal : R.mipmap.btn_man_normal);
				} else {
					headImage = TextFormatUtils.appendImageSize(headImage, DisplayUtils.dpToPx(mContext, 47), DisplayUtils.dpToPx(mContext, 47));
					ImageLoader.getInstance().displayImage(headImage, avatarImageView);
				}
			}

			//封面图
			int bgImageCorner = DisplayUtils.dpToPx(mContext, 4);//背景图片圆角

			// The cover URL is sized to the cover box. When it loads, the same bitmap is also
			// handed to the ChallengeBgView behind the page.
			ImageUtils.displayRoundedWithPlaceholder(TextFormatUtils.appendImageSize(businessRecords.get(i).getCover(), (int) bgWidth, (int) bgHeight), bgImageView, 0, bgImageCorner,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							bgView.setBitmap(loadedImage);
						}

					});

			TextView timeTextView = (TextView) businessRecodeView.findViewById(R.id.challenge_time);
			timeTextView.setVisibility(View.GONE);
			View progressTextView = businessRecodeView.findViewById(R.id.progress_text);
			progressTextView.setVisibility(View.INVISIBLE);

			LinearLayout numberProgressLayout = (LinearLayout) businessRecodeView.findViewById(R.id.challenge_progress_km);
			numberProgressLayout.setVisibility(View.GONE);

			TextView stateTextView = (TextView) businessRecodeView.findViewById(R.id.challenge_status_text);
			stateTextView.setVisibility(View.GONE);
			pagerViews.add(businessRecodeView);
		}

		for (int i = 0; i < challengeRecords.size(); i++) {
			ChallengeRecord challengeRecord = challengeRecords.get(i);
			ChallengeRule challengeRule = ChallengeManager.getChallengeRule(recordRules, challengeRecord.getChallengeRuleId());
			// Records without a matching rule get no page, so fewer pages than dots can result;
			// the loop after this one trims the extra dots.
			if (challengeRule != null) {
				View view = LayoutInflater.from(mContext).inflate(R.layout.challenge_view_pager_item, null);
				final ChallengeBgView bgView = (ChallengeBgView) view.findViewById(R.id.challengeBgView);
				RelativeLayout challengePagerItemLayout = (RelativeLayout) view.findViewById(R.id.challenge_pager_item_layout);
				ImageView avatarImageView = (ImageView) view.findViewById(R.id.item_avatar_riv);
				final ImageView bgImageView = (ImageView) view.findViewById(R.id.challenge_bg);

				float bgWidth = DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dpToPx(mContext, 30);
				float bgHeight = bgWidth * 0.67536235F;//算出图片高度
				RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, (int) bgHeight);
				bgLayoutParams.setMargins(DisplayUtils.dpToPx(mContext, 15), DisplayUtils.dpToPxBySystem(15), DisplayUtils.dpToPx(mContext, 15), 0);
				challengePagerItemLayout.setLayoutParams(bgLayoutParams);

				if (user != null) {
					String headImage = user.getHeadImg();
					if (TextUtils.isEmpty(headImage)) {
						avatarImageView.setImageResource(user.isFemale() ? R.mipmap.btn_woman_normal : R.mipmap.btn_man_normal);
					} else {
						headImage = TextFormatUtils.appendImageSize(headImage, DisplayUtils.dpToPx(mContext, 47), DisplayUtils.dpToPx(mContext, 47));
						ImageLoader.getInstance().displayImage(headImage, avatarImageView);
					}
				}

				//封面图
				int bgImageCorner = DisplayUtils.dpToPx(mContext, 4);//背景图片圆角

				ImageUtils.displayRoundedWithPlaceholder(TextFormatUtils.appendImageSize(challengeRule.getCover(), (int) bgWidth, (int) bgHeight), bgImageView, 0, bgImageCorner,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view, loadedImage);
								bgView.setBitmap(loadedImage);
							}

						});

				TextView challengeDesc = (TextView) view.findViewById(R.id.challenge_desc);
				TextView timeTextView = (TextView) view.findViewById(R.id.challenge_time);

				TextView progressTextView = (TextView) view.findViewById(R.id.challenge_progress_text);
				TextView stateTextView = (TextView) view.findViewById(R.id.challenge_status_text);

				//列表项的状态显示 
				if (challengeRecord.getSuccess() == 0) {
					//0：进行中；
					long current = System.currentTimeMillis();
					// For indicators 4 and 5 the window is shifted: 64800000 ms is 18 hours and
					// 57600000 ms is 16 hours. A record starting at midnight reads not started
					// until 18:00, and it reads ended only after 16 hours past its end.
					if (challengeRule.getIndicator() == 4 || challengeRule.getIndicator() == 5) {
						if (challengeRecord.getActualStartDate() + 64800000L > current) {
							stateTextView.setText(getString(R.string.challenge_no_started));
						} else if (current > challengeRecord.getActualEndDate() + 57600000L) {
							stateTextView.setText(getString(R.string.challenge_end));
						} else {
							stateTextView.setText(getString(R.string.challenge_doing));
						}
					} else {
						// Other indicators use the raw dates; at exactly the end time the label is
						// already ended. Success codes other than 0, 1 and 2 leave the layout's
						// default text.
						if (challengeRecord.getActualStartDate() > current) {
							stateTextView.setText(getString(R.string.challenge_no_started));
						} else if (current < challengeRecord.getActualEndDate()) {
							stateTextView.setText(getString(R.string.challenge_doing));
						} else {
							stateTextView.setText(getString(R.string.challenge_end));
						}
					}
				} else if (challengeRecord.getSuccess() == 1) {
					//1：成功
					stateTextView.setText(getString(R.string.challenge_success));
				} else if (challengeRecord.getSuccess() == 2) {
					//2：未成功（过期，重复挑战等）/失败
					stateTextView.setText(getString(R.string.challenge_fail));
				}
				String indicatorValueString = "";
				String progress = "";

				//日期进度
				LinearLayout daysProgressLayout = (LinearLayout) view.findViewById(R.id.challenge_progress_day);
				LinearLayout numberProgressLayout = (LinearLayout) view.findViewById(R.id.challenge_progress_km);
				Date startDate;
				Date endDate;
				// The displayed dates use the same shifts, with one more minute (60000 ms) on the
				// end. These dates also decide how many day cells the day challenge gets.
				if (challengeRule.getIndicator() == 4 || challengeRule.getIndicator() == 5) {
					startDate = new Date(challengeRecord.getActualStartDate() + 64800000L);
					endDate = new Date(challengeRecord.getActualEndDate() + 57600000L + 60000L);
				} else {
					startDate = new Date(challengeRecord.getActualStartDate());
					endDate = new Date(challengeRecord.getActualEndDate());
				}
				timeTextView.setText(String.format("%s-%s", DateUtils2.format(DateFormats.getMonthDayTimeFormat(), startDate), DateUtils2.format(DateFormats.getMonthDayTimeFormat(), endDate)));
				challengeDesc.setText(challengeRule.getDesc());

				// Target type 1 shows a horizontal bar with a count; any other value draws one
				// cell per day.
				if (challengeRule.getTargetType() == 1) {
					//1:次数挑战

					if (challengeRule.getIndicator() == 4) {
						int currentTime = (int) challengeRecord.getCurrentNumberFloat();
						if (currentTime == 0) {
							//挑战规则目标
							Long indicatorValue = challengeRule.getTargetNumber();
							indicatorValueString = "0小时/" + DateUtils.formatDuration(indicatorValue * 60 * 1000);
						} else {
							//进度显示
							progress = DateUtils.formatDuration(currentTime * 60 * 1000);
							//挑战规则目标
							Long indicatorValue = challengeRule.getTargetNumber();
							indicatorValueString = progress + "/" + DateUtils.formatDuration(indicatorValue * 60 * 1000);
						}
						progress = indicatorValueString;
					} else {
						//进度显示
						progress = challengeRecord.getCurrentNumberFloatString();
						//挑战规则目标
						Long indicatorValue = challengeRule.getTargetNumber();
						// Builds "current unit/target unit". For example, current 3.5 and target
						// 10 give "3.5" and "10", each followed by the rule's indicator unit
						// string.
						indicatorValueString = String.format("%s%s/%s%s", progress, ChallengeRule.getIndicatorString(challengeRule.getIndicator()), String.valueOf(indicatorValue),
								ChallengeRule.getIndicatorString(challengeRule.getIndicator()));
						progress = indicatorValueString;
					}

					daysProgressLayout.setVisibility(View.GONE);
					numberProgressLayout.setVisibility(View.VISIBLE);
					ViewTreeObserver vto = numberProgressLayout.getViewTreeObserver();
					// The bar spans the screen minus 70dp. Its filled width is current/target of
					// that, capped at the full span. A positive width under 5dp is raised to 6dp,
					// so a small start still shows. For example, with a total of 870px, current 3
					// and target 10 give 261px. With a target of 0 the float division gives
					// Infinity, which is capped to the full width.
					float total = DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dpToPx(mContext, 70);
					float count = challengeRecord.getCurrentNumberFloat();
					float width = (count / challengeRule.getTargetNumber()) * total;
					if (width >= total) {
						width = total;
					}
					if (width > 0 && width < DisplayUtils.dpToPx(mContext, 5)) {//过小时按最小宽度显示
						width = DisplayUtils.dpToPx(mContext, 6);
					}
					View kmProgressView = view.findViewById(R.id.challenge_progress_km_sub);
					// At full width the fill matches its parent and keeps the layout's own
					// background; otherwise it gets an explicit width and the white background.
					if (width == total) {
						LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
						kmProgressView.setLayoutParams(lp2);
					} else {
						LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
						lp2.width = (int) width;
						if (lp2.width > total) {
							lp2.width = (int) total;
						}
						kmProgressView.setLayoutParams(lp2);
						kmProgressView.setBackgroundResource(R.drawable.challenge_view_pager_day_white_bg);
					}
				} else {
					//2:天数挑战
					daysProgressLayout.removeAllViews();
					daysProgressLayout.setVisibility(View.VISIBLE);
					numberProgressLayout.setVisibility(View.GONE);
					List<View> itemViews = new ArrayList<View>();
					int itemCount = DateUtils.getCalendarDaysBetween(startDate, endDate);
					for (int j = 0; j < itemCount; j++) {
						View item = new View(mContext);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.weight = 1;
						lp.width = 0;
						item.setLayoutParams(lp);
						itemViews.add(item);
						daysProgressLayout.addView(item);
					}

					if (itemViews.size() > 0) {
						try {
							// The record's daily values are a JSON array. Only as many entries as
							// there are cells are read, so extra entries are ignored.
							JSONArray jsonArray = new JSONArray(challengeRecord.getCurrentNumbers());
							int size = Math.min(itemCount, jsonArray.length());
							double[] currentDays = new double[size];
							// Parses to 20*60+0 = 1200 minutes, the earliest time a day can count
							// for indicator 5.
							int doStartTime = parseTimeMinutes("1200000");
							int successIndex = 0;

							for (int j = 0; j < size; j++) {
								Integer indicator = challengeRule.getIndicator();
								// For indicator 5 each day's entry is a 7-character time that must
								// fall between 1200 minutes and the target time parsed the same
								// way. For example, a target of 2063000 parses to 1830 and an
								// entry of 1213000 parses to 1290, so that day counts.
								if (indicator == 5) {
									//当天时间在开始时间与目标时间之间才算成功
									int limitTime = parseTimeMinutes(challengeRule.getTargetNumber() + "");
									String time = jsonArray.getString(j);
									int currentTime = parseTimeMinutes(time);
									if (currentTime >= doStartTime && currentTime <= limitTime) {
										//挑战成功
									} else {
										//挑战失败
										continue;
									}
								} else {
									// For other indicators a day counts only when its value
									// reaches the target number.
									currentDays[j] = jsonArray.getDouble(j);
									if (currentDays[j] < challengeRule.getTargetNumber()) {
										//当天数据小于指定值则当天不算成功
										continue;
									}
								}
								// Successful days are painted from the left in order of success,
								// not at their own day index, so the cells show a count. The first
								// cell is rounded left, or fully white when only one entry is
								// read. The last cell is rounded right, and the others are center
								// pieces.
								if (successIndex == 0) {
									if (size == 1) {
										itemViews.get(successIndex).setBackgroundResource(R.drawable.challenge_view_pager_day_white_bg);
									} else {
										itemViews.get(successIndex).setBackgroundResource(R.drawable.challenge_view_pager_day_left_bg);
									}
								} else if (successIndex == (itemViews.size() - 1)) {
									itemViews.get(successIndex).setBackgroundResource(R.drawable.challenge_view_pager_day_right_bg);
								} else {
									itemViews.get(successIndex).setBackgroundResource(R.drawable.challenge_view_pager_day_center_bg);
								}
								successIndex++;
							}
							// Shows successful days over total days; with zero cells the progress
							// text stays empty.
							progress = successIndex + getStringById(R.string.wheel_day) + "/" + itemCount + getStringById(R.string.wheel_day);
						} catch (JSONException e) {
							e.printStackTrace();
							// Unparseable daily data shows zero successes over the cell count.
							progress = "0" + getStringById(R.string.wheel_day) + "/" + itemViews.size() + getStringById(R.string.wheel_day);
						}
					}
				}
				progressTextView.setText(progress);
				pagerViews.add(view);
			} else {
				// Only a debug message; the unused dot is trimmed below.
				ToastUtils.showDebugMessage("challengeRule 未找到");
			}
		}
		// Drops dots from the end until they match the page count. For example, 1 business record
		// and 3 challenge records, one of them without a rule, give 4 dots and 3 pages, so one dot
		// goes.
		while (dropViews.size() > pagerViews.size()) {
			dropLayout.removeView(dropViews.remove(dropViews.size() - 1));
		}
		pagerAdapter.setViews(pagerViews);
		// Jumps to the first page without animation, matching the first dot drawn as selected.
		viewPager.setCurrentItem(0, false);
		viewPager.setVisibility(View.VISIBLE);
	}

	@Override
	public void onListLoaded(List<BusinessChallengeRecord> businessRecords, List<ChallengeRecord> challengeRecords, List<ChallengeRule> challengeRules, List<ChallengeRule> recordRules) {
		// Set before anything else, so a cache callback still pending is ignored.
		dataLoaded = true;
		dismissNetworkErrorView();
		this.businessRecords.clear();
		this.businessRecords.addAll(businessRecords);
		this.challengeRecords.clear();
		this.challengeRecords.addAll(challengeRecords);
		// The adapter gets the activity's own lists here, unlike the cache path.
		cardAdapter.setRecords(this.challengeRecords);
		this.challengeRules.clear();
		this.challengeRules.addAll(challengeRules);
		cardAdapter.setItems(this.challengeRules);
		this.recordRules.clear();
		this.recordRules.addAll(recordRules);
		updatePager();
		DialogHelper.getInstance().dismissCurrentDialog();
		listView.stopRefresh(getString(R.string.challenge_refresh_success), true);
		// Records that challenge data has been loaded at least once.
		PreferenceUtils.setHasChallengeData(true);
	}

	@Override
	public void onError(String msg, int statericode) {
		ToastUtils.showMessageToast(msg);
		DialogHelper.getInstance().dismissCurrentDialog();
		listView.stopRefresh(msg, false);
		// The error view appears only when no cards, rules or pages are shown; business records
		// are not part of this check.
		if (challengeRecords.size() == 0 && challengeRules.size() == 0 && recordRules.size() == 0) {
			showNetworkErrorView();
		}
	}

	@Override
	protected void onNetworkErrorReload(View v) {
		super.onNetworkErrorReload(v);
		// Retrying runs the same path as startup, including another notification check.
		loadData();
	}

	@Override
	protected void setPageId() {

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Highlights the dot at the selected position. Dot and page counts match after each
		// rebuild, so each page has exactly one dot.
		for (int i = 0; i < dropViews.size(); i++) {
			if (i == position) {
				dropViews.get(i).setBackgroundResource(R.drawable.challenge_header_view_pager_drop_select);
			} else {
				dropViews.get(i).setBackgroundResource(R.drawable.challenge_header_view_pager_drop);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only these two result codes reload; the request code is not checked.
		if (resultCode == 777 || resultCode == 666) {
			loadData();
		}
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing when the activity is destroyed would outlive its window, so it is
		// dismissed first.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Maps a zero-based index among challenge pages back to its record. It counts only records
	 * whose rule is found, in the same order buildPagerItems uses. For records A (rule), B (no
	 * rule) and C (rule), index 1 returns C. An index past the last such record returns null.
	 */
	private ChallengeRecord getShownChallengeRecord(int index) {
		for (ChallengeRecord record : challengeRecords) {
			if (ChallengeManager.getChallengeRule(recordRules, record.getChallengeRuleId()) != null) {
				if (index == 0) {
					return record;
				}
				index--;
			}
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		// The success dialog's close button is the only view registered with this listener.
		switch (v.getId()) {
		case R.id.img_close:
			if (dialog != null) {
				dialog.dismiss();
			}
			break;
		default:
			break;
		}

	}

	private void checkNotifications() {
		// The stored notices are read on the shared handler's thread; the dialog itself is shown
		// through runOnUiThread.
		HandlerHolder.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				final List<ChallengeNotifyArticle> articles = LogicServices.getInstance().getChallengeManager().findAllChallengeNotify();
				// Skipped when there are no notices or the activity is already finishing, so
				// nothing is cleared in that case.
				if (articles != null && !articles.isEmpty() && !isFinishing()) {
					String names = "";
					int total = 0;
					for (ChallengeNotifyArticle item : articles) {
						// Each name is wrapped in quotes after a space and a trailing space is
						// added, so names A and B become ' “A” “B” '. The bonuses are summed.
						names = names + " “" + item.getChallengeSuccessName() + "”";
						total = total + item.getBonus();
					}
					final String finalNames = names + " ";
					final int finalTotal = total;
					// Notices are cleared before the dialog appears, so each batch is shown only
					// once even if showing fails.
					LogicServices.getInstance().getChallengeManager().clearChallengeNotify();
					PreferenceUtils.setHasChallengeNotify(false);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							notifyNames = finalNames;
							bonusTotal = finalTotal;
							showSuccessDialog(articles, notifyNames, bonusTotal + "");
						}
					});
				}
			}
		});
	}

	private void showSuccessDialog(final List<ChallengeNotifyArticle> articles, String challengeNames, String bonus) {
		// The back image is hidden while the dialog is up and restored by the dismiss listener.
		setHeader_LeftImage(0);

		dialog = DialogHelper.getInstance().createDialog(R.layout.pop_challenge_success, mContext);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				setHeader_LeftImage(R.mipmap.btn_back);
			}
		});

		dialog.findViewById(R.id.img_close).setOnClickListener(this);

		TextView contentText = (TextView) dialog.findViewById(R.id.tvMsg);

		// The message template takes the joined names and the bonus total as a string.
		String content = String.format(getString(R.string.challenge_success_msg), challengeNames, bonus);
		contentText.setText(content);
		TextView tvMyCollection = (TextView) dialog.findViewById(R.id.tvMyCollection);
		tvMyCollection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					addEventReport("challenge_success_share");
					dialog.dismiss();
					setHeader_LeftImage(R.mipmap.btn_back);
					Intent intent = new Intent(mContext, ChallengeHistoryActivity.class);
					// The history screen is pointed at a specific record only when exactly one
					// challenge succeeded.
					if (articles.size() == 1) {
						intent.putExtra("recordId", articles.get(0).getChallengeRecordId());
					}
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// A failure to show the dialog is only logged; the notices have already been cleared.
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析7位时间字符串：第2-3位为小时，第4-5位为分钟，以"2"开头表示次日（小时加24），
	 * 返回分钟数；长度不为7时返回0
	 *
	 * @param astrictedTime 时间字符串
	 * @return 分钟数
	 */
	private int parseTimeMinutes(String astrictedTime) {
		if (astrictedTime != null && astrictedTime.length() == 7) {
			// Non-numeric characters in either slice make Integer.valueOf throw
			// NumberFormatException, which the caller's JSONException handler does not catch.
			int h = Integer.valueOf(astrictedTime.substring(1, 3));
			int m = Integer.valueOf(astrictedTime.substring(3, 5));
			if (astrictedTime.startsWith("2")) {
				//次日
				h = h + 24;
			}
			// For example, "2013000" gives hour 1 plus 24 = 25 and minute 30, so 25*60+30 = 1530.
			return h * 60 + m;
		} else {
			return 0;
		}
	}
}
