/*
 * Shows the member's points, first from the locally stored member record and then from a fresh
 * server reply. onCreate runs loadUserData, initViews and requestPointsRefresh in that order,
 * because view setup reads the member through dataStore and userId, which are loaded first. When
 * the member_score_service reply arrives with resCode 200, onResponse shows the new value and
 * saves it to the local member so the next visit starts from it. showPoints shrinks the font as
 * the number gets longer, and a one-shot layout listener sizes the background area to its image.
 */
package gz.calrovia.pedometer.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.model.Member;
import gz.calrovia.pedometer.net.RequestManager;
import gz.calrovia.pedometer.net.RequestManager.ResponseListener;
import gz.calrovia.pedometer.net.RequestManager2;
import gz.calrovia.weidong.R;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegrationActivity extends BaseActivity implements ResponseListener {

	private TextView pointsText;

	private String userId;
	ImageView backgroundImage;
	private DataManager dataStore;
	RelativeLayout backgroundLayout;

	private void loadUserData() {
		// userId holds the member id; both the local lookup and the server request use it.
		userId = CalroviaApplication.dataStore.getMemberId();
		dataStore = DataManager.getInstance(getApplication());
	}

	private void showPoints(int points) {
		int pointsSize = 25;
		// Example: 850 and 1500000 keep size 25, 1500 uses 20, 12345 uses 16 and 123456 uses 14.
		// Any value outside 1000 to 999999, negatives included, stays at 25.
		if (points >= 1000 && points <= 9999) {
			pointsSize = 20;
		} else if (points >= 10000 && points <= 99999) {
			pointsSize = 16;
		} else if (points >= 100000 && points <= 999999) {
			pointsSize = 14;
		}
		pointsText.setTextSize(pointsSize);
		pointsText.setText(points + "");
	}

	private void requestPointsRefresh(String memberId) {

		// The listener is registered before the request goes out so the reply can reach
		// onResponse. With an empty member id no request is made, and the stored value stays on
		// screen.
		RequestManager.getInstance().setResponseListener(this);
		if (!TextUtils.isEmpty(memberId)) {
			RequestManager2.getInstance(getApplication()).requestMemberPoints(memberId);
		} 
	}

	private void initViews() {
		pointsText = (TextView) findViewById(R.id.integation);
		backgroundImage = (ImageView) findViewById(R.id.iv_integration_bg);
		backgroundLayout = (RelativeLayout) findViewById(R.id.layout_integration_bg);
		backgroundImage.getViewTreeObserver().addOnGlobalLayoutListener(new BackgroundLayoutListener(this));
		Member user = dataStore.getMemberDao().findMember(userId);
		// With no stored member, the text stays as the layout defines it until a reply arrives.
		if (user != null) {
			int point = user.getPoint();
			showPoints(point);
		}
	}

	@Override
	public void onResponse(String requestType, JSONObject response) {
		if (requestType.equals("personal/member_score_service/increase_and_decrease")) {
			try {
				int resCode = response.getInt("resCode");

				// Replies with other codes are ignored and leave the shown value; a missing field
				// is only printed.
				if (resCode == 200) {
					int point = response.getInt("point");
					showPoints(point);
					Member user = dataStore.getMemberDao().findMember(userId);
					if (user != null) {
						user.setPoint(point);
						dataStore.getMemberDao().updateMember(user);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void initTitleBar() {
		super.setLeftImage(R.drawable.back1);
		super.setTitleText("积分");
		super.setLeftClickListener(new IntegrationTitleListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_integration);
		loadUserData();
		initViews();
		requestPointsRefresh(userId);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("IntegrationActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("IntegrationActivity");
	}

	/** Title bar back button: closes the screen. */
	private static class IntegrationTitleListener implements android.view.View.OnClickListener {
		private final android.app.Activity activity;

		IntegrationTitleListener(android.app.Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(android.view.View v) {
			activity.finish();
		}
	}

	/** Once laid out, the background area takes the height of its image. */
	private class BackgroundLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {

		BackgroundLayoutListener(IntegrationActivity activity) {
		}

		@Override
		public void onGlobalLayout() {
			// Removing itself first makes this run once; setLayoutParams starts a new layout pass,
			// which would otherwise call it again.
			backgroundImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			android.view.ViewGroup.LayoutParams lp = backgroundLayout.getLayoutParams();
			lp.height = backgroundImage.getHeight();
			backgroundLayout.setLayoutParams(lp);
		}
	}
}
