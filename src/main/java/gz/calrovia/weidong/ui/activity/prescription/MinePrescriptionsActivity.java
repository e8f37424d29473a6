/*
 * Shows the user's active prescription: a header with name, stage, participant count and a
 * per-week progress bar, above a pinned-header timeline of weeks and days, plus a menu to delete
 * or reapply. onCreate reads the intent extras, builds the views, attaches the lazily inflated
 * header and then calls loadData. With no prescriptionId, loadData first requests the user info;
 * onUserInfoLoaded stores the id and phase, clears fetchUserInfo and calls loadData again, which
 * then takes its other branch. That branch asks for the join count, checks completion to relabel
 * the start button, and requests the timeline, whose callback onTimelineLoaded fills the adapter,
 * the weekly completed count and the stage bar. onScroll fades the title bar in as the list moves,
 * and the back key, the back button and onDestroy set its alpha back to opaque.
 */
package gz.calrovia.weidong.ui.activity.prescription;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicManager;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionListDay;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionListWeek;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserInfo;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserPhase;
import gz.calrovia.weidong.logic.prescription.protocol.PrescriptionIdCallback;
import gz.calrovia.weidong.logic.prescription.protocol.PrescriptionInfoCallback;
import gz.calrovia.weidong.logic.prescription.protocol.PrescriptionStatusCallback;
import gz.calrovia.weidong.logic.prescription.protocol.StopPrescriptionCallback;
import gz.calrovia.weidong.logic.prescription.manager.listener.PrescriptionListListener;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderListView;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.DialogManager;
import gz.calrovia.weidong.utils.ImageLoaderUtils;
import gz.calrovia.weidong.utils.NetworkUtil;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.ViewMarginUtils;

import com.calrovia.utils.DateUtils;
import com.calrovia.utils.TimeFormatUtils;
import com.calrovia.utils.ui.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 我的处方
 */
public class MinePrescriptionsActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, PinnedHeaderListView.RefreshListener {

	/**
	 * Inflated once by getHeaderView and added as the list's header row at position 0; its child
	 * views are looked up in initHeaderViews.
	 */
	private View headerView;
	private View prescriptionHeaderLayout;
	/**
	 * Top spacer whose height onScroll sets from the scroll offset (0 to 77 dp); initHeaderViews
	 * sets it to 77 dp when jumping to a later week.
	 */
	private View viewTopChild;
	/**
	 * Title bar whose background alpha starts at 0 in initViews and rises to 255 as the list
	 * scrolls.
	 */
	private RelativeLayout topHeader;
	private RelativeLayout topHeaderChild;
	private RelativeLayout leftLayout;
	private RelativeLayout rightLayout;

	private PinnedHeaderListView listView;
	private TextView completedText;
	private Button startButton;
	private ImageView historyIcon;

	private TextView nameText;
	private TextView stageText;
	private TextView subscribeText;
	private TextView descText;
	private LinearLayout stageProgressLayout;

	private PopupWindow popupWindow;

	/**
	 * Starts empty and is replaced by the list passed to onTimelineLoaded; the next-phase branch
	 * of the start button reads its last week.
	 */
	private List<PrescriptionListWeek> weekList = new ArrayList<PrescriptionListWeek>();
	/**
	 * Refilled in onResume from the manager's timeline getter, called with a null listener, and
	 * pushed into the adapter.
	 */
	private List<PrescriptionListWeek> timelineList = new ArrayList<PrescriptionListWeek>();
	private PrescriptionTimelineAdapter timelineAdapter;
	/**
	 * Taken from the manager in initHeaderViews; if that is null, onTimelineLoaded uses the last
	 * loaded week. Its days give the "done/at least" count.
	 */
	private PrescriptionListWeek currentWeek;

	/**
	 * Raw list position of the last click, counting the header row as position 0.
	 */
	private int clickedPosition = 0;

	private TextView deleteView;
	private TextView reapplyView;
	/**
	 * Created anew each time the reason dialog opens; its selected reasons are sent with the
	 * delete request.
	 */
	private DeleteReasonAdapter deleteAdapter;

	/**
	 * A value of 0 from the intent means the id is not known yet; loadData then fetches user info
	 * and onUserInfoLoaded supplies the id.
	 */
	private long prescriptionId;
	private String prescriptionName;
	private String descUrl;
	/**
	 * Participant count; it is 0 from the intent by default and overwritten by onJoinNumberLoaded.
	 */
	private int jumpNumber;

	/**
	 * phaseIndex is 1-based within phaseCount. Both default to 1 from the intent and are replaced
	 * in onUserInfoLoaded; equal values mean the last phase.
	 */
	private int phaseCount;
	private int phaseIndex;
	/**
	 * Small image URL from the cached user info, used as the header background and passed on to
	 * the day detail screen.
	 */
	private String imageUrl;
	private long modeId;

	/**
	 * Chooses which branch loadData takes. It is cleared before the second call from
	 * onUserInfoLoaded, so loadData does not request the user info again.
	 */
	boolean fetchUserInfo = false;
	/**
	 * Set in loadData by checking completion at the current time; it switches the start button
	 * between exercising and next phase or finish.
	 */
	boolean isCompleted;

	@Override
	protected void initHeader() {

		// The layout supplies its own title bar (topHeader with rl_left and rl_right), so the base
		// header is hidden.
		layout_header.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterView(R.layout.activity_prescription_mine);
		setType(1);
		setHeader_RightImage(R.mipmap.icon_more);
		setHeader_RightClickListener(this);
		// Order matters. The extras must be read before initListeners inflates the header that
		// shows the name and stage. initViews must run before initListeners, which uses listView
		// and viewTopChild. The header views must exist before loadData writes to subscribeText
		// and prescriptionHeaderLayout.
		readIntentExtras();
		initViews();
		initListeners();
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, when the adapter already exists. The timeline
		// is read again each time the activity comes back to the front.
		if (timelineAdapter != null) {
			timelineList = LogicManager.getInstance().getPrescriptionManager()
					.getPrescriptionTimeLine(CalroviaApplication.getCurrentUserId(),
						prescriptionId, phaseIndex, phaseCount,
					null);
			timelineAdapter.setData(timelineList);
		}
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		// A missing extra gives 0, which makes loadData fetch the user info first.
		prescriptionId = intent.getLongExtra("prescriptionId", 0);
		prescriptionName = intent.getStringExtra("prescriptionName");
		jumpNumber = intent.getIntExtra("jumpNumber", 0);
		phaseCount = intent.getIntExtra("phaseCount", 1);
		phaseIndex = intent.getIntExtra("phaseIndex", 1);
		descUrl = intent.getStringExtra("descUrl");
		modeId = intent.getLongExtra("modeId", 0);

		if (prescriptionId == 0) {
			fetchUserInfo = true;
		} else {
			fetchUserInfo = false;
		}
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		listView = (PinnedHeaderListView) findViewById(R.id.cf_listview);
		listView.setXListViewListener(this);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		setHeaderHeight(30);

		viewTopChild = findViewById(R.id.view_top_child);
		topHeader = (RelativeLayout) findViewById(R.id.top_header);
		topHeaderChild = (RelativeLayout) findViewById(R.id.top_header_child);
		// The title bar starts fully transparent; onScroll raises the alpha as content moves under
		// it.
		topHeader.getBackground().setAlpha(0);

		leftLayout = (RelativeLayout) findViewById(R.id.rl_left);
		rightLayout = (RelativeLayout) findViewById(R.id.rl_right);
		leftLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);

		completedText = (TextView) findViewById(R.id.tv_exercise_completed);

		startButton = (Button) findViewById(R.id.btn_start_exercising);
		startButton.setOnClickListener(this);
		historyIcon = (ImageView) findViewById(R.id.iv_history);
		historyIcon.setOnClickListener(this);

		// API 19 及以上加高标题栏并下移内容
		topHeader.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						// The listener removes itself on the first layout. Otherwise it would run
						// on every layout pass, including the pass its own setLayoutParams
						// triggers.
						ViewUtils.removeGlobalLayoutListener(topHeader, this);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
							topHeader
									.setLayoutParams(new RelativeLayout.LayoutParams(
											RelativeLayout.LayoutParams.MATCH_PARENT,
											DensityUtils.dip2px(mContext, 75)));
							// On API 19 and above the bar is 75 dp instead of 50 dp, and its child
							// is pushed down by a top margin of 15.
							ViewMarginUtils.setMargins(mContext, topHeaderChild, 0, 15,
									0, 0);
						} else {
							topHeader
									.setLayoutParams(new RelativeLayout.LayoutParams(
											RelativeLayout.LayoutParams.MATCH_PARENT,
									DensityUtils.dip2px(mContext, 50)));
						}
					}
				});

		// 时间线适配器
		timelineAdapter = new PrescriptionTimelineAdapter(mContext, weekList);
		// The adapter is built on the still empty weekList; onTimelineLoaded and onResume later
		// replace its data through setData.
		listView.setAdapter(timelineAdapter);
	}

	private void initListeners() {
		// The first call to getHeaderView inflates the header and runs initHeaderViews, so
		// nameText, subscribeText and the other header views exist only after this line.
		if (getHeaderView() != null) {
			listView.addHeaderView(getHeaderView());
		}
		listView.setOnScrollListener(this);
		// The intercept view is prescriptionHeaderLayout, which getHeaderView has just set;
		// onScroll toggles listView.interceptEnabled.
		listView.setInterceptView(getInterceptView());
		listView.setOnItemClickListener(new PinnedHeaderListView.OnPinnedItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("===rawPosition==" + position);
				clickedPosition = position;
				// Position 0 is the header row added in initListeners. A click there is recorded
				// but not passed to the base handler.
				if (position != 0) {
					super.onItemClick(parent, view, position, id);
				}
			}

			@Override
			public void onSectionItemClick(AdapterView<?> parent, View view,
					int groupPosition, int childPosition, long id) {
				// groupPosition and childPosition index the adapter's weeks and the days within a
				// week; a null result opens nothing.
				PrescriptionListDay day = (PrescriptionListDay) timelineAdapter
						.getChildItem(groupPosition, childPosition);
				if (day != null) {
					// 统计事件
					LogicManager
							.getInstance()
							.getEventReportManager()
							.addCommonEventReport(mContext, true, true,
									"view_doen_click", null, null,
									null, null);

					// The detail screen gets the day's ids, target and actual values, standard
					// flag and date stamp, plus the header image URL.
					Intent intent = new Intent();
					intent.putExtra("dayId", day.getAppId());
					intent.putExtra("prescriptionId", day.getPrescriptionId());
					intent.putExtra("standartResult", day.getStandartResult());
					intent.putExtra("actualValue", day.getActualValue());
					intent.putExtra("isStandard", day.getIsStandard());
					intent.putExtra("dateTitle", day.getDateStamp());
					intent.putExtra("imageUrl", imageUrl);

					intent.setClass(mContext,
							PrescriptionDayDetailActivity.class);

					startActivity(intent);
				}
			}

			@Override
			public void onHeaderItemClick(AdapterView<?> parent, View view,
					int groupPosition, long id) {

			}
		});
	}

	private void loadData() {
		if (fetchUserInfo) {
			// The callback's success path goes to onUserInfoLoaded, which calls loadData again.
			// The error path goes to onUserInfoError, whose dialog finishes the activity.
			LogicManager.getInstance().getPrescriptionManager().requestPrescriptionUserInfo(null, new PrescriptionInfoCallback() {
				public void onPrescriptionUserInfo(PrescriptionUserInfo info) { onUserInfoLoaded(info); }
				public void onError(String desc, int errorCode) { onUserInfoError(desc, errorCode); }
			});
		} else {
			long userId = CalroviaApplication.getCurrentUserId();
			// The count is requested by modeId; on success onJoinNumberLoaded shows it, and errors
			// leave the text unchanged.
			LogicManager.getInstance().getPrescriptionManager().requestJoinNumber(modeId, new PrescriptionStatusCallback() {
				public void onStatus(long modelId, int count) { onJoinNumberLoaded(modelId, count); }
				public void onError(String desc, int errorCode) { }
			});
			isCompleted = LogicManager.getInstance().getPrescriptionManager()
					.checkIsCompletedPrescription(prescriptionId, System.currentTimeMillis());
			if (isCompleted) {
				// When complete, the label depends on whether this is the last phase: phaseIndex 3
				// of phaseCount 3 shows finish all, while 2 of 3 shows start next stage.
				if (phaseIndex == phaseCount) {
					startButton.setText("完成所有阶段");
				} else {
					startButton.setText("开启下一阶段");
				}
			}

			PrescriptionUserInfo userInfo = LogicManager.getInstance().getPrescriptionManager()
					.getCurrentUserInfo();
			// With no cached user info, no header image is loaded and no timeline is requested.
			if (userInfo != null) {
				imageUrl = userInfo.getUrlSmall();
				ImageLoaderUtils.loadBackground(imageUrl, prescriptionHeaderLayout,
						R.drawable.default_bg);

				// The timeline result arrives in onTimelineLoaded.
				LogicManager.getInstance().getPrescriptionManager()
						.getPrescriptionTimeLine(userId, prescriptionId, phaseIndex, phaseCount, new PrescriptionListListener() {
							public void onPrescriptionListLoaded(List<PrescriptionListWeek> weekList) { onTimelineLoaded(weekList); }
						});
			}
		}
	}

	private void initHeaderViews() {
		prescriptionHeaderLayout = headerView
				.findViewById(R.id.rl_prescription_header);
		nameText = (TextView) headerView.findViewById(R.id.tv_prescription_name);
		stageText = (TextView) headerView
				.findViewById(R.id.tv_prescription_stage);
		subscribeText = (TextView) headerView.findViewById(R.id.tv_subscribe);
		descText = (TextView) headerView
				.findViewById(R.id.tv_prescription_desc);
		descText.setOnClickListener(this);

		stageProgressLayout = (LinearLayout) headerView
				.findViewById(R.id.ll_progress_stage);
		// The stage bar is cleared here, and onTimelineLoaded adds one segment per week.
		stageProgressLayout.removeAllViews();
		stageProgressLayout.setVisibility(View.VISIBLE);

		nameText.setText(prescriptionName);
		stageText.setText(String.format("第%s阶段",
				TimeFormatUtils.formatNumber(phaseIndex)));

		currentWeek = LogicManager.getInstance().getPrescriptionManager().getCurrentWeek();
		// The spacer is expanded and the list jumped forward only when the current week's cycle is
		// above 1.
		if (currentWeek != null && currentWeek.getCycle().intValue() > 1) {
			int cycle = currentWeek.getCycle();

			// 动态设置布局
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					ViewUtils.dpToPx(77));
			viewTopChild.setLayoutParams(params);
			// For example, cycle 3 gives 3 + 1 + 2 * 7 = 18 as the selected list position.
			listView.setSelection(cycle + 1 + (cycle - 1) * 7);
			listView.invalidate();

		}
	}

	public View getHeaderView() {
		// The header is created lazily, so getPrescriptionHeaderLayout and getInterceptView return
		// null until the first call here.
		if (headerView == null) {
			headerView = LayoutInflater.from(this).inflate(
					R.layout.activity_prescription_header, null);
			initHeaderViews();
		}
		return headerView;
	}

	public View getPrescriptionHeaderLayout() {
		return prescriptionHeaderLayout;
	}

	public View getInterceptView() {
		return prescriptionHeaderLayout;
	}

	public void onTimelineLoaded(List<PrescriptionListWeek> list) {
		// A null or empty list leaves the adapter, the counts and the stage bar unchanged.
		if (list != null) {
			if (list.size() > 0) {
				weekList = list;
				int weekOfTime = list.size();
				timelineAdapter.setData(weekList);
				timelineAdapter.notifyDataSetChanged();
				listView.invalidate();

				// Falls back to the last loaded week when the manager had no current week.
				if (currentWeek == null) {
					currentWeek = list.get(weekOfTime - 1);
				}

				DateUtils.formatDate(DateUtils.getDatePattern(), new Date());

				// 周完成情况
				int standardCount = 0;

				// Counts the current week's days whose isStandard is 1, read from the database.
				// For example, 2 such days with completeAtLeastCount 3 shows "2/3".
				List<PrescriptionListDay> dayList = DataService.getInstance()
						.getPrescriptionDbManage()
						.getDaysByWeek(currentWeek.getAppId());
				for (PrescriptionListDay day : dayList) {
					if (day.getIsStandard() == 1) {
						standardCount += 1;
					}
				}
				completedText.setText(standardCount + "/"
						+ currentWeek.getCompleteAtLeastCount());

				timelineAdapter.notifyDataSetChanged();

				// 阶段进行情况
				int phaseCount = list.size();
				stageProgressLayout.removeAllViews();
				int phaseSuccessCount = 0;
				for (PrescriptionListWeek week : list) {
					if (week.getIsStandard() == 1) {
						phaseSuccessCount++;
					}
				}

				List<View> progressViewList = new ArrayList<View>();
				// Each segment gets weight 1 and width 0, so all segments share the row's width
				// equally.
				for (int i = 0; i < phaseCount; i++) {
					View progressView = new View(mContext);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
					params.weight = 1;
					params.width = 0;
					progressView.setLayoutParams(params);

					progressViewList.add(progressView);
					stageProgressLayout.addView(progressView);
				}

				if (progressViewList.size() > 0) {
					// The first pass gives every segment its white shape by position: a single
					// segment gets the full shape, then left for the first, right for the last and
					// center for the rest.
					for (int i = 0; i < phaseCount; i++) {
						if (i == 0) {
							if (phaseCount == 1) {
								progressViewList
										.get(i)
										.setBackgroundResource(
												R.drawable.prescription_stage_progress_white_bg);
							} else {
								progressViewList
										.get(i)
										.setBackgroundResource(
												R.drawable.prescription_stage_progress_left_white_bg);
							}
						} else if (i == phaseCount - 1) {
							progressViewList
									.get(i)
									.setBackgroundResource(
											R.drawable.prescription_stage_progress_right_white_bg);
						} else {
							progressViewList
									.get(i)
									.setBackgroundResource(
											R.drawable.prescription_stage_progress_center_white_bg);
						}
					}

					// The second pass replaces the white shape with the filled one for weeks whose
					// isStandard is 1; a single segment stays white. For example, three weeks
					// flagged 1, 0, 1 give a filled left, a white center and a filled right.
					for (int i = 0; i < phaseCount; i++) {
						if (i == 0) {
							if (phaseCount == 1) {
								progressViewList
										.get(i)
										.setBackgroundResource(
												R.drawable.prescription_stage_progress_white_bg);
							} else if (list.get(i).getIsStandard() == 1) {
								progressViewList
										.get(i)
										.setBackgroundResource(
												R.drawable.prescription_stage_progress_left_bg);
							}

						} else if (i == phaseCount - 1) {
							if (list.get(i).getIsStandard() == 1) {
								progressViewList
										.get(i)
										.setBackgroundResource(
												R.drawable.prescription_stage_progress_right_bg);
							}
						} else {
							if (list.get(i).getIsStandard() == 1) {
								progressViewList
										.get(i)
										.setBackgroundResource(
												R.drawable.prescription_stage_progress_center_bg);
							}
						}
					}
				}
			}
		}
	}

	public void onJoinNumberLoaded(long modeId, int jumpNumber) {
		// jumpNumber here is the count from requestJoinNumber; it is shown and also stored in the
		// field.
		subscribeText.setText(String.format("已有%s人参加", Integer.valueOf(jumpNumber)));
		this.jumpNumber = jumpNumber;
	}

	public void onTimelineError(String errorMsg, int errorCode) {
	}

	/**
	 * Clamps the point into the header, maps y to a bitmap row by the ratio of header height to
	 * bitmap height, and returns that pixel. For example, a 600 px header, a 300 row bitmap and y
	 * 200 give row 100. y equal to the header height maps to row 300 and is clamped to 299. x is
	 * only clamped at 0, so it must be below the bitmap width for getPixel.
	 */
	public int getPixelColor(float x, float y, Bitmap bm) {
		if (x < 0) {
			x = 0;
		}
		if (y < 0) {
			y = 0;
		}
		if (y > getHeaderView().getHeight()) {
			y = getHeaderView().getHeight();
		}

		int height = bm.getHeight();

		// 按头布局高度的比例换算出图片中的纵坐标
		double projectedY = (double) (y / getHeaderView().getHeight()) * height;

		if (projectedY >= height) {
			projectedY = height - 1;
		}

		return bm.getPixel((int) x, (int) projectedY);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Estimates the scroll distance as the first visible position times the first child's height,
	 * plus how far that child sits above the top. It is exact only when the rows above have that
	 * same height, and it is 0 when there are no children. For example, position 2, height 100 and
	 * top -30 give 230.
	 */
	public int getScrollOffset(AbsListView view) {
		int scrollOffset = 0;
		View c = view.getChildAt(0);
		if (c != null) {
			int firstVisiblePosition = view.getFirstVisiblePosition();
			int top = c.getTop();
			// 判断第一个Item顶部
			int firstItemTop = -top;
			// 直接将第一个可见Item全部滑出去的高度算下来，和firstItemTop相加就是滑出的距离
			int scrollItemsHeight = firstVisiblePosition * c.getHeight();
			scrollOffset = scrollItemsHeight + firstItemTop;
		}
		return scrollOffset;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// 隐藏头布局//并且处方头布局渐隐
		if (firstVisibleItem == 0) {
			// getChildAt(firstVisibleItem) gives the first child here only because this branch
			// requires firstVisibleItem to be 0.
			View firstView = view.getChildAt(firstVisibleItem);
			int scrollOffset = getScrollOffset(view);
			if (firstView != null) {
				// 第一个View滑出的距离
				int firstViewBottom = -firstView.getTop();

				// Interception is on only while the header row sits exactly at the top of the
				// list.
				if (firstViewBottom == 0) {
					// 拦截头布局事件
					listView.interceptEnabled = true;
					System.out.println("===isInterceptView===true");
				} else {
					listView.interceptEnabled = false;
					System.out.println("===isInterceptView===false");
				}

				// The spacer grows by 1 dp per 10 px scrolled, up to 77 dp: an offset of 500 gives
				// 50 dp, and 900 gives 77 dp.
				int translatePixel = scrollOffset / 10;

				if (translatePixel > 77) {
					translatePixel = 77;
				}
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						ViewUtils.dpToPx(translatePixel));
				viewTopChild.setLayoutParams(params);

				// The alpha equals the offset in pixels, capped at 255: an offset of 100 gives
				// alpha 100. Past the header's height the bar goes back to transparent.
				if (scrollOffset < 0
						|| scrollOffset > getPrescriptionHeaderLayout()
								.getHeight()) {
					topHeader.getBackground().setAlpha(0);
				} else {
					int alpha = scrollOffset;
					
					if (alpha > 255) {
						alpha = 255;
					}
					topHeader.getBackground().setAlpha(
							alpha);

					// With a bitmap background, the header colour is sampled at x 10 and at the
					// scroll offset.
					if (getPrescriptionHeaderLayout().getBackground() instanceof BitmapDrawable) {
						Bitmap imageHeader = ((BitmapDrawable) getPrescriptionHeaderLayout()
								.getBackground()).getBitmap();

						getPixelColor(10, scrollOffset, imageHeader);
					} else if (getPrescriptionHeaderLayout().getBackground() instanceof ColorDrawable) {
					} else if (getPrescriptionHeaderLayout().getBackground() instanceof GradientDrawable) {

					}

				}

			}

		} else if (firstVisibleItem > 0) {
			// Once any row past the header is first, the title bar is fully opaque.
			topHeader.getBackground().setAlpha(255);
		}

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back sets the title bar opaque, finishes the activity and consumes the key; other keys
		// go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 恢复标题栏背景为不透明
			if (topHeader != null) {
				topHeader.getBackground().setAlpha(255);
			}
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		// Every click first closes the menu, and dismissPopup nulls it, so the next showMenuPopup
		// inflates a new one.
		dismissPopup();
		switch (v.getId()) {
		case R.id.rl_left:
			finish();
			if (topHeader != null) {
				topHeader.getBackground().setAlpha(255);
			}
			break;
		case R.id.rl_right:
			showMenuPopup(v);
			break;
		case R.id.iv_history:
			LogicManager
					.getInstance()
					.getEventReportManager()
					.addCommonEventReport(mContext, true, true,
							"prescription_history_click", null, null,
							null, null);
			Intent intent = new Intent(this, PrescriptionHistoryActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_prescription_desc:
			LogicManager
					.getInstance()
					.getEventReportManager()
					.addCommonEventReport(CalroviaApplication.getInstance(), true, true,
							"my_prescription_instruction_click", null, null,
							null, null);
			startActivity(WebViewActivity.createIntent(mContext,
					getString(R.string.prescription_webview_title), descUrl));
			break;
		case R.id.tv_delete:
			// 统计事件
			LogicManager
					.getInstance()
					.getEventReportManager()
					.addCommonEventReport(mContext, true, true,
							"delete_prescription_click", null, null,
							null, null);
			// Deletion takes two steps: this confirm dialog, then the reason dialog from
			// showDeleteDialog, whose confirm button calls deletePrescription2.
			DialogManager.getInstance().showConfirmDialog(mContext,
					getString(R.string.delete_prescription),
					getString(R.string.delete_prescription_hint),
					getString(R.string.prescription_cancel),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							DialogManager.getInstance().dismissDialog();

						}
					}, getString(R.string.confirm_delete),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							DialogManager.getInstance().dismissDialog();
							showDeleteDialog();
							// 统计事件
							LogicManager
									.getInstance()
									.getEventReportManager()
									.addCommonEventReport(mContext, true, true,
											"delete_done_click",
											null, null,
											null, null);

						}
					}, false);

			break;
		case R.id.tv_reapply:
			// 统计事件
			LogicManager
					.getInstance()
					.getEventReportManager()
					.addCommonEventReport(mContext, true, true,
							"reapply_prescription_click", null, null,
							null, null);
			// Confirming a reapply stops the current prescription; onStopSuccess then opens the
			// target screen.
			DialogManager.getInstance().showConfirmDialog(mContext,
					getString(R.string.reapply_prescription),
					getString(R.string.reapply_prescription_hint),
					getString(R.string.prescription_cancel),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							DialogManager.getInstance().dismissDialog();

						}
					}, getString(R.string.prescription_reapply),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							DialogManager.getInstance().dismissDialog();

							stopPrescription2();
						}
					}, false);
			break;
		case R.id.btn_start_exercising:
			if (isCompleted) {
				if (!NetworkUtil.isConnected()) {
					ToastUtils.showToast("网络异常，请稍后再试");
					return;
				}
				// On the last phase, the finish screen opens only when user info and a non-empty
				// phase list are cached; otherwise the click does nothing.
				if (phaseIndex == phaseCount) {
					PrescriptionUserInfo userInfo = LogicManager.getInstance().getPrescriptionManager()
							.getCurrentUserInfo();
					if (userInfo != null) {
						List<PrescriptionUserPhase> list = LogicManager.getInstance()
								.getPrescriptionManager().getCurrentPhaseList();
						if (list != null && list.size() > 0) {
							userInfo.setPhaseList(list);
							Intent finish = PrescriptionFinishActivity
									.createIntent(mContext, userInfo);
							startActivity(finish);
						}
					}

				} else {
					// Needs a non-empty week list from onTimelineLoaded whose last week has at
					// least one day. The list starts empty, and then the click does nothing.
					if (weekList == null || weekList.isEmpty()) {
						break;
					}
					PrescriptionListWeek week = weekList.get(weekList.size() - 1);
					PrescriptionListDay day = week.getDayList().get(
							week.getDayList().size() - 1);
					// 距列表最后一天不足一天时不能开启下一阶段
					long stimulus = System.currentTimeMillis();
					// Whole days since the last listed day, truncated by integer division: 36 h
					// gives 1 and 23 h gives 0. A day dated in the future gives 0 or less.
					Long day1 = (stimulus - day.getDateStamp()) / (1000 * 60 * 60 * 24);

					// With less than one full day passed, a toast names the date one calendar day
					// after the last listed day.
					if (day1 <= 0) {
						// 下一阶段的日期
						Calendar calendar = new GregorianCalendar();
						calendar.setTimeInMillis(day.getDateStamp());
						calendar.add(Calendar.DAY_OF_MONTH, 1);
						long nextPhaseDate = calendar.getTimeInMillis();

						ToastUtils.showToast("请在"
								+ DateUtils
										.formatMillis(nextPhaseDate, DateUtils.getMonthDayPattern())
								+ "开启新一阶段的处方");
					} else {
						Intent changePreIntent = new Intent();
						changePreIntent.putExtra("isChange", true);
						changePreIntent.putExtra("prescriptionId",
								prescriptionId);
						int phase = 0;
						// For example, phase 1 of 3 sends phase 2; an index above the count sends
						// 0.
						if (phaseIndex < phaseCount) {
							phase = phaseIndex + 1;
						} else {
							phase = 0;
						}
						// 统计事件
						LogicManager
								.getInstance()
								.getEventReportManager()
								.addCommonEventReport(CalroviaApplication
										.getInstance(), true, true,
										"start_evaluate_click",
										null, null, null, null);
						changePreIntent.putExtra("phase", phase);
						changePreIntent.setClass(mContext,
								SelectPrescriptionsOptionsActivity.class);
						startActivity(changePreIntent);
					}
				}
			} else {
				// 统计事件
				LogicManager
						.getInstance()
						.getEventReportManager()
						.addCommonEventReport(mContext, true, true,
								"do_exercise_click", null, null,
								null, null);
				// While not complete, the button simply opens the exercise screen.
				startActivity(StartExercisingActivity.newIntent(mContext));
			}

			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The background is checked for null before its alpha is set back to 255.
		if (topHeader != null && topHeader.getBackground() != null) {
			topHeader.getBackground().setAlpha(255);
		}
	}

	private void stopPrescription2() {
		// The loading dialog stays up until onStopSuccess or onStopError, and both of them dismiss
		// it.
		DialogManager.getInstance().showLoadingDialog((Context) this);
		LogicManager.getInstance().getPrescriptionManager().stopPrescription(prescriptionId, new PrescriptionIdCallback() {
			public void onPrescriptionId(long id) { onStopSuccess(id); }
			public void onError(String desc, int errorCode) { onStopError(desc, errorCode); }
		});
	}

	/**
	 * Caches the row layout and text view of one reason row, stored as the row's tag.
	 */
	private class ReasonViewHolder {
		View contentLayout;
		TextView reasonText;
	}

	/**
	 * 显示删除对话框
	 */
	private void showDeleteDialog() {
		// The confirm button starts gray and disabled; DeleteReasonAdapter enables it once any
		// reason is selected.
		DialogManager.getInstance().showCustomDialog(this, R.layout.dialog_mine_prescription_delete);

		View contentView = DialogManager.getInstance().getCustomDialogView();
		TextView confirmView = (TextView) contentView
				.findViewById(R.id.tv_delete_confirm);
		confirmView.setTextColor(getResources().getColor(R.color.gray));
		confirmView.setEnabled(false);

		ListView listView = (ListView) contentView
				.findViewById(R.id.list_view);
		deleteAdapter = new DeleteReasonAdapter(confirmView);

		listView.setAdapter(deleteAdapter);

		confirmView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (deleteAdapter != null) {
					String reason = deleteAdapter.getSelectedReasons();
					// An empty string means no reason is selected, so the request is not sent.
					if (TextUtils.isEmpty(reason)) {
						ToastUtils.showTip("请选择删除原因");
					} else {
						deletePrescription2();
					}
				}
			}
		});

	}

	/**
	 * Lists four fixed reasons and toggles a selection flag for each when its row is tapped.
	 */
	private class DeleteReasonAdapter extends BaseAdapter {

		public DeleteReasonAdapter(TextView view) {
			reasonView = view;
			reasons = new ArrayList<String>();
			reasons.add("处方难度太高，无法执行");
			reasons.add("处方难度过低，没有效果");
			reasons.add("另有锻炼计划");
			reasons.add("其他原因");
		}

		private TextView reasonView;
		private List<String> reasons;
		/**
		 * Index-aligned with reasons; its size of 4 matches the four reasons added in the
		 * constructor.
		 */
		private boolean[] selectedFlags = new boolean[4];

		/**
		 * Joins the selected reasons in list order with "*". For example, selecting the first and
		 * third gives the first reason, then "*", then the third.
		 */
		public String getSelectedReasons() {
			String result = "";
			StringBuffer sb = new StringBuffer();
			boolean[] flags = selectedFlags;
			int length = flags.length;
			for (int i = 0; i < length; i++) {
				if (selectedFlags[i]) {
					if (sb.length() > 0) {
						sb.append("*");
					}
					sb.append(reasons.get(i));
				}
			}
			result = sb.toString();
			return result;
		}

		@Override
		public int getCount() {
			int count = 0;
			if (reasons != null) {
				count = reasons.size();
			}
			return count;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			if (convertView == null) {
				convertView = LayoutInflater.from(MinePrescriptionsActivity.this)
						.inflate(R.layout.prescription_delete_reason_item, null);

				ReasonViewHolder holder = new ReasonViewHolder();
				holder.contentLayout = convertView
						.findViewById(R.id.content_layout);
				holder.reasonText = (TextView) convertView
						.findViewById(R.id.tv_reason);
				convertView.setTag(holder);
			}
			// The listener is rebuilt on every getView call, so the captured position matches the
			// row's current position even when the view is recycled.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Toggles the flag and redraws the rows. Then it turns the confirm button blue
					// and enables it if any flag is set, or gray and disabled if none are.
					if (position >= 0 && position <= 3) {
						selectedFlags[position] = !selectedFlags[position];
						notifyDataSetChanged();
						boolean isAlreadySelected = false;
						boolean[] flags = selectedFlags;
						int length = flags.length;
						for (int i = 0; i < length; i++) {
							if (selectedFlags[i]) {
								isAlreadySelected = true;
								break;
							}
						}
						if (isAlreadySelected) {
							reasonView.setTextColor(0xFF1EABE1);
							reasonView.setEnabled(true);
						} else {
							reasonView.setTextColor(getResources().getColor(
									R.color.gray));
							reasonView.setEnabled(false);
						}
					}
				}
			});
			ReasonViewHolder holder = (ReasonViewHolder) convertView.getTag();
			holder.reasonText.setText(reasons.get(position));
			boolean isSelected = false;
			// Selected rows get the weak text colour as background and the rest are white;
			// recycled rows are repainted here.
			if (position >= 0 && position < 4) {
				isSelected = selectedFlags[position];
			}
			if (isSelected) {
				holder.contentLayout.setBackgroundColor(getResources().getColor(
						R.color.item_text_weak));
			} else {
				holder.contentLayout.setBackgroundColor(Color.WHITE);
			}
			return convertView;
		}
	}

	private void deletePrescription2() {
		// On success: a toast, both dialogs closed, this prescription's rows deleted from the
		// local database, cached user info cleared, and a return to main. On error the loading
		// dialog closes but the reason dialog stays open.
		if (deleteAdapter != null) {
			DialogManager.getInstance().showLoadingDialog((Context) this);
			LogicManager
					.getInstance()
					.getPrescriptionManager()
					.deletePrescription(
							prescriptionId,
							deleteAdapter.getSelectedReasons(),
							new StopPrescriptionCallback() {

								@Override
								public void onSuccess() {
									ToastUtils.showResId(
											MinePrescriptionsActivity.this,
											R.string.group_del_success);
									DialogManager.getInstance().dismissDialog();
									DialogManager.getInstance().dismissCustomDialog();
									// 删除数据库的处方相关数据
									DataService
											.getInstance()
											.getPrescriptionDbManage()
											.deleteByPrescriptionId(Long.valueOf(prescriptionId));
									LogicManager.getInstance().getPrescriptionManager().clearCurrentUserInfo();
									CalroviaApplication.getInstance().returnToMain();

								}

								@Override
								public void onError(String errorMsg,
										int errorCode) {
									ToastUtils.showTip(MinePrescriptionsActivity.this, errorMsg);
									DialogManager.getInstance().dismissDialog();
								}
							});
		}
	}

	public void onStopSuccess(long appId) {
		// Closes the loading dialog, opens the target-setting screen and finishes this one.
		DialogManager.getInstance().dismissDialog();
		Intent intent = new Intent(this, MakePrescriptionTargetActivity.class);
		startActivity(intent);
		finish();
	}

	public void onStopError(String errorMsg, int errorCode) {
		DialogManager.getInstance().dismissDialog();
		ToastUtils.showTip(this, errorMsg);
	}

	/**
	 * A null info leaves the screen without data.
	 */
	public void onUserInfoLoaded(PrescriptionUserInfo info) {
		if (info != null) {
			prescriptionId = info.getId();
			long userId = CalroviaApplication.getCurrentUserId();
			phaseIndex = info.getPhaseIndex();
			phaseCount = info.getPhaseCount();
			// phaseIndex is 1-based, so phaseIndex 2 reads list index 1.
			PrescriptionUserPhase phase = info.getPhaseList().get(phaseIndex - 1);
			long phaseId = phase.getId();
			List<PrescriptionListWeek> timeWeekList = phase.getCycleList();
			
			// Hands the phase's week list to the manager before loadData requests the timeline.
			LogicManager.getInstance().getPrescriptionManager()
					.exePrescriptionTimeLine(userId,
							prescriptionId, phaseId, phaseIndex, timeWeekList);
			// Cleared before the call so loadData takes the other branch instead of requesting the
			// user info again.
			fetchUserInfo = false;
			loadData();
		}

	}

	public void onUserInfoError(String errorMsg, int errorCode) {

		// Both buttons close the dialog and finish the activity.
		DialogManager.getInstance().showConfirmDialog(mContext,
				getString(R.string.delete_prescription), "处方信息有误",
				getString(R.string.prescription_ok), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DialogManager.getInstance().dismissDialog();
						finish();
					}
				}, getString(R.string.prescription_cancel),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DialogManager.getInstance().dismissDialog();
						finish();
					}
				}, false);
	}

	/**
	 * 显示菜单弹窗
	 */
	private void showMenuPopup(View view) {

		LogicManager
				.getInstance()
				.getEventReportManager()
				.addCommonEventReport(mContext, true, true,
						"prescription_menu_click", null, null,
						null, null);
		// The popup is built once and reused until dismissPopup nulls it. The third constructor
		// argument makes it focusable, and ColorDrawable(0) gives it a transparent background.
		if (popupWindow == null) {
			View contentView = LayoutInflater.from(mContext).inflate(
					R.layout.prescription_mine_pop, null);
			deleteView = (TextView) contentView.findViewById(R.id.tv_delete);
			reapplyView = (TextView) contentView.findViewById(R.id.tv_reapply);

			deleteView.setOnClickListener(this);
			reapplyView.setOnClickListener(this);
			popupWindow = new PopupWindow(contentView,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		}
		popupWindow.showAsDropDown(view);
	}

	private void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			// Nulling the popup makes showMenuPopup inflate a new one and reattach the click
			// listeners next time.
			popupWindow = null;
		}
	}

}
