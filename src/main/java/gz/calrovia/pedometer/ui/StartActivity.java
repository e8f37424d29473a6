/*
 * Launch screen that picks where the user goes next. On Android 4.3 (JELLY_BEAN_MR2) or newer,
 * initViews checks for a saved login and posts a delayed message to StartHandler. Message 2333,
 * after 1 s, opens the login screen. Message 9999, after 2 s, builds four guide pages, and the
 * button on the last page also opens the login screen. On older systems no message is posted;
 * instead onWindowFocusChanged shows a notice whose button finishes the activity.
 */
package gz.calrovia.pedometer.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import gz.calrovia.pedometer.AndroidVersion;
import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.db.AccountDao;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.db.MemberDao;
import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.pedometer.d.UserSession;
import gz.calrovia.pedometer.util.DialogManager;
import gz.calrovia.pedometer.model.Account;
import gz.calrovia.pedometer.ui.login.LoginAndRegisterActivity;
import gz.calrovia.weidong.R;

import java.util.ArrayList;

public class StartActivity extends BaseActivity implements View.OnClickListener {

	String viewFlag;

	private RelativeLayout startLayout;
	private ViewPager viewPager;
	ArrayList<View> pageViews;
	ImageView logoView;

	private TextView startButton;

	private DataManager dataManager;
	private UserSession userSession;

	private String loginKey;
	private AccountDao accountManager;
	private MemberDao memberManager;
	private String username;
	private String password;

	/**
	 * Bound to the main looper, so delayed messages run on the UI thread; they can arrive after
	 * the user has left, which handleMessage checks for.
	 */
	Handler handler = new StartHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		Intent intent = getIntent();
		viewFlag = intent.getStringExtra("view_flag");
		Log.i("StartActivity", "CalroviaApplication..startLocation==" + CalroviaApplication.sdkReady);
		initViews();
	}

	private void initViews() {
		dataManager = DataManager.getInstance(getApplication());
		userSession = new UserSession(this);
		startLayout = (RelativeLayout) findViewById(R.id.start_lin);
		viewPager = (ViewPager) findViewById(R.id.start_viewpager);
		logoView = (ImageView) findViewById(R.id.start_logo_iv);
		Message message = Message.obtain();
		// Below this version nothing is posted, so the screen stays on the launch layout until the
		// old-version notice closes it.
		if (AndroidVersion.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			if (hasSavedLogin()) {// 判断是否保存了登录用户
				message.what = 2333;
				handler.sendMessageDelayed(message, 1000L);
			} else {
				message.what = 9999;
				handler.sendMessageDelayed(message, 2000L);
			}
		}

	}

	/**
	 * Returns true only when a user id is stored and the local account for that id has a non-empty
	 * username and password. For example, a stored id of "" returns false without a database
	 * lookup. The DAO fields are set before the early return, and username and password are kept
	 * as a side effect.
	 */
	private boolean hasSavedLogin() {
		loginKey = userSession.getUserId();
		accountManager = dataManager.getAccountManager();
		memberManager = dataManager.getMemberManager();
		if (loginKey == null || loginKey.equals("")) {
			return false;
		}
		Account account = accountManager.getAccount(loginKey);
		if (account != null) {
			username = account.getUsername();
			password = account.getPassword();
			if (username != null && !username.equals("") && password != null && !password.equals("")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 设置view pager
	 */
	final void setupViewPager() {
		// Runs from the 9999 message. pageViews must be filled before setAdapter, because the
		// adapter reads its size and its pages straight from that list.
		LayoutInflater inflater = LayoutInflater.from(this);
		View viewSport = inflater.inflate(R.layout.start_viewpage_sport, null);
		View viewPk = inflater.inflate(R.layout.start_viewpage_pk, null);
		View viewTrack = inflater.inflate(R.layout.start_viewpage_track, null);
		View viewWeigh = inflater.inflate(R.layout.start_viewpage_weigh, null);
		// Only the last page (weigh) carries the start button, so the user must page to the end to
		// leave this screen.
		startButton = (TextView) viewWeigh.findViewById(R.id.start_bt);
		startButton.setOnClickListener(this);
		pageViews = new ArrayList<View>();

		pageViews.add(viewSport);
		pageViews.add(viewPk);
		pageViews.add(viewTrack);
		pageViews.add(viewWeigh);
		StartPagerAdapter pagerAdapter = new StartPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("StartActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("StartActivity");
	}

	@Override
	protected void initTitleBar() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Runs on every focus gain, not only the first.
			if (AndroidVersion.getSdkVersion() < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				DialogManager.getInstance().showTipDialog(StartActivity.this, "使用步行助手App需安卓系统4.3以上",
						new OldVersionDialogListener(StartActivity.this));
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.start_bt: // 开始
			intent = new Intent(StartActivity.this, LoginAndRegisterActivity.class);
			startActivity(intent);
			// Finishing here keeps Back on the login screen from returning to this launch screen.
			finish();
			break;

		default:
			break;
		}
	}

	/** 2333 (a saved login): to the login screen, which logs in with it; 9999: the guide pages. */
	private static class StartHandler extends Handler {

		private final StartActivity activity;

		StartHandler(StartActivity activity) {
			super(android.os.Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// The delayed message can still be delivered after the activity is finishing, for
			// example after Back was pressed during the 1–2 s wait; it is dropped then.
			if (activity.isFinishing()) {
				return;
			}
			if (msg.what == 2333) {
				activity.startActivity(new Intent(activity, LoginAndRegisterActivity.class));
				activity.finish();
			} else if (msg.what == 9999) {
				activity.setupViewPager();
			}
		}
	}

	/** The guide pages, in the order of pageViews. */
	private static class StartPagerAdapter extends android.support.v4.view.PagerAdapter {

		private final StartActivity activity;

		StartPagerAdapter(StartActivity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			// Count and pages come from the activity's list, so it must not change size while the
			// adapter is attached without a notifyDataSetChanged call.
			return activity.pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so identity is the correct
			// match.
			return view == object;
		}

		@Override
		public Object instantiateItem(android.view.ViewGroup container, int position) {
			View page = activity.pageViews.get(position);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(android.view.ViewGroup container, int position, Object object) {
			// Only detaches the view; the page stays in pageViews and is added again when it
			// scrolls back into range.
			container.removeView((View) object);
		}
	}

	/** The system is too old: the button of the notice closes the app's start. */
	private static class OldVersionDialogListener implements View.OnClickListener {

		private final StartActivity activity;

		OldVersionDialogListener(StartActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The dialog is dismissed before the finish so it is not left attached to a window
			// that is going away.
			DialogManager.getInstance().dismissCurrentDialog();
			activity.finish();
		}
	}
}
