/*
 * Shows an "about us" screen. On creation it fills the base activity's content area, wires two
 * rows to this activity's click handler, then sets the version label by formatting the installed
 * package's version name into versionFormat. Tapping the feedback row opens the feedback screen,
 * and the title bar's back icon finishes the activity through a small static listener. onResume
 * and onPause mark the start and end of the visit as an analytics page view.
 */
package gz.calrovia.pedometer.ui.mine;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.weidong.R;

import java.text.MessageFormat;

/**
 * 
 * <p>Title: AboutUsActivity</p>
 * <p>Description: 关于我们</p>
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout feedbackLayout;	//意见反馈
	private LinearLayout markingLayout;		//去评分
	private TextView versionText;			//版本
	/**
	 * MessageFormat replaces {0} with the version name; for example, a versionName of "1.2" gives
	 * "健步助手 1.2".
	 */
	private String versionFormat="健步助手 {0}";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_about_us);
		// initViews must run before showVersion, because versionText is only assigned inside
		// initViews.
		initViews();
		showVersion();
	}

	/**
	 * 显示版本
	 */
	private void showVersion()
	{
		String v=MessageFormat.format(versionFormat, getVersionName());
		versionText.setText(v);
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews()
	{
		feedbackLayout=(LinearLayout)this.findViewById(R.id.feedback_layout);
		markingLayout=(LinearLayout)this.findViewById(R.id.marking_layout);
		versionText=(TextView)this.findViewById(R.id.version_tv);
		feedbackLayout.setOnClickListener(this);
		markingLayout.setOnClickListener(this);
	}
	
	/**
	 * 获取app版本名
	 */
	private String getVersionName()
	{
		 // This stays empty if the package lookup throws, so the label then shows only the prefix
		 // and a trailing space.
		 String version = "";
        int code = -1;
        try
        {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            version = packageInfo.versionName;
            code = packageInfo.versionCode;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return version;
	}

	@Override
	protected void setupTitleBar()
	{
		setHeaderTitle("关于我们");
		setHeaderLeftIcon(R.drawable.back1);
		setHeaderLeftClickListener( new BackClickListener1(this));
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.feedback_layout:
				this.startActivity(new Intent(this,FeedbackAcitvity.class));
				break;
			default:
				break;
		}
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		// The page name must match the one in onResume so the analytics library can pair the start
		// and end of this screen's visit.
		MobclickAgent.onPageEnd("AboutUsActivity");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("AboutUsActivity");
	}

	/** Title bar back button: closes the screen. */
	private static class BackClickListener1 implements android.view.View.OnClickListener {
		/**
		 * Holding the activity in a field lets this nested class be static, with no implicit
		 * reference to an outer instance.
		 */
		private final android.app.Activity activity;

		BackClickListener1(android.app.Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(android.view.View v) {
			activity.finish();
		}
	}
}
