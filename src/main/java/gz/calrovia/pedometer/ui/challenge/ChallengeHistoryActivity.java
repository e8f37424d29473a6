/*
 * Shows the current member's challenge record. onCreate binds the views with zero placeholders and
 * an empty list, then loadHistory registers this activity as a RequestManager listener and asks
 * StepHistoryStore to sync the history for the stored member id. The answer comes back through
 * onResponse, which handles only the "dekaron_service/get_history" action. A 200 code with a
 * non-empty array fills the totals, win rate, list and avatar; any other outcome shows the empty
 * layout.
 */
package gz.calrovia.pedometer.ui.challenge;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.net.RequestManager;
import gz.calrovia.pedometer.net.StepHistoryStore;
import gz.calrovia.pedometer.model.Member;
import gz.calrovia.pedometer.model.challenge.ChallengeHistory;
import gz.calrovia.pedometer.ui.a.HistoryListAdapter;
import gz.calrovia.pedometer.ui.view.RoundImageView;
import gz.calrovia.weidong.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 挑战记录
 * 
 */
public class ChallengeHistoryActivity extends BaseActivity implements RequestManager.ResponseListener {

	private View historyLayout; // 有挑战历史布局
	private View emptyLayout; // 空的挑战历史布局
	private TextView accumulationText; // 累计挑战
	private TextView winRateText; // 获胜率
	private TextView emptyTipOne, emptyTipTwo; // 无挑战记录时的提示

	private ListView historyList; // 挑战记录列表
	private HistoryListAdapter historyAdapter;

	private RoundImageView avatarImage; // 头像
	private Gson gson;

	private String memberId;
	private DataManager dataManager;
	private Member member;

	/**
	 * Each element is turned back into JSON text and parsed by Gson on its own, so a malformed
	 * entry is skipped rather than failing the whole list. For example, 3 elements with 1 bad one
	 * give 2 histories, and the count shown comes from "times", not from this list.
	 */
	private List<ChallengeHistory> parseHistory(JSONArray array) {
		List<ChallengeHistory> histories = new ArrayList<ChallengeHistory>();
		for (int i = 0; i < array.length(); i++) {
			try {
				ChallengeHistory history = gson.fromJson(array.get(i).toString(), ChallengeHistory.class);
				histories.add(history);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return histories;
	}

	private void loadHistory() {
		// The member id comes from the application-wide data store; the matching local Member
		// supplies the avatar URL used when the response arrives.
		memberId = CalroviaApplication.dataStore.getMemberId();
		// 服务器查历史记录
		dataManager = DataManager.getInstance(this.getApplication());
		member = dataManager.getMemberManager().getMember(memberId);
		// gson is created before the listener is registered and the sync is started, because
		// parseHistory uses it once a response comes in.
		gson = new Gson();
		RequestManager.getInstance().addResponseListener(this);
		StepHistoryStore.getInstance(getApplication()).syncHistory(memberId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_challenge_history);
		bindViews();
		loadHistory();
	}

	private void bindViews() {
		historyLayout = findViewById(R.id.layout_challenge_history);
		emptyLayout = findViewById(R.id.layout_not_message);

		accumulationText = (TextView) findViewById(R.id.accumulation_tv);
		winRateText = (TextView) findViewById(R.id.winning_percentage_tv);

		avatarImage = (RoundImageView) findViewById(R.id.ach_login_img);
		historyList = (ListView) findViewById(R.id.ach_list);
		emptyTipOne = (TextView) findViewById(R.id.not_message_tip1);
		emptyTipTwo = (TextView) findViewById(R.id.not_message_tip2);

		// The list starts with no data and is filled later through setData when the server
		// answers.
		historyAdapter = new HistoryListAdapter(this, null);
		historyList.setAdapter(historyAdapter);

		// These zeros and tips stay on screen until a response changes them.
		accumulationText.setText("0");
		winRateText.setText("0");
		emptyTipOne.setText("没有挑战历史哦～");
		emptyTipTwo.setText("赶快邀请好友一决高下吧！");
	}

	@Override
	public void onResponse(String action, JSONObject response) {
		// The listener can be called for other request actions, so only this one is handled.
		if (action.equals("dekaron_service/get_history")) {
			try {
				int resCode = response.getInt("resCode");
				if (resCode == 200) {
					JSONArray array = response.getJSONArray("challengeHistory");
					// org.json's getJSONArray throws when the key is missing, so a missing array
					// goes to the catch below instead of the empty branch.
					if (array != null && array.length() > 0) {
						historyLayout.setVisibility(View.VISIBLE);
						emptyLayout.setVisibility(View.GONE);
						int times = response.getInt("times");
						// The server's percentage is shown without its sign; for example, "66.7%"
						// becomes "66.7".
						String winRate = response.getString("winRate").replaceAll("%", "");
						accumulationText.setText(String.valueOf(times));
						winRateText.setText(winRate);
						List<ChallengeHistory> historyData = parseHistory(array);
						historyAdapter.setData(historyData);
						String headImage = member.getHeadimgurl();
						// The avatar is requested at 50×50, center-cropped, with every cache level
						// on disk and a default portrait shown until it loads.
						Glide.with(this).asBitmap().load(headImage).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(50, 50)
								.placeholder(R.drawable.icon_default_portrait).centerCrop()).into(avatarImage);
					} else {
						historyLayout.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
					}
				} else if (resCode == 404) { // 当404代表暂无挑战历史
					historyLayout.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				} else {
					// Any other code is shown the same way as having no history.
					historyLayout.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				// A JSON error leaves the views as they were, so the zero placeholders remain.
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChallengeHistoryActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChallengeHistoryActivity");
	}

	@Override
	protected void initTitleBar() {
		setLeftIcon(R.drawable.back);
		setTitle("挑战历史");
		setLeftClickListener(new HistoryBackListener(this));
	}

	/** Title bar back button: closes the screen. */
	private static class HistoryBackListener implements android.view.View.OnClickListener {
		private final android.app.Activity activity;

		HistoryBackListener(android.app.Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(android.view.View v) {
			activity.finish();
		}
	}
}
