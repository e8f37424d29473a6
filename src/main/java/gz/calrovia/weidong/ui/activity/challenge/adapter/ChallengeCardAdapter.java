/*
 * Shows challenge rules as cards, two per row in a list, where row p pairs items[2p] and
 * items[2p+1]. getView inflates or reuses a row, applies a shadow to each column once, then binds
 * each rule's icon, name, bonus text and new badge. Tapping a card looks up that rule's record in
 * the list given by setRecords and drops it if the challenge has ended or has a nonzero success
 * value. It then opens the detail screen for a result, clears the rule's new flag and reports a
 * click event.
 */
package gz.calrovia.weidong.ui.activity.challenge.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.base.utils.UiUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;
import gz.calrovia.weidong.logic.challenge.manager.ChallengeManager;
import gz.calrovia.weidong.ui.adapter.BaseListAdapter;
import gz.calrovia.weidong.ui.activity.challenge.ChallengeDetailActivity;
import gz.calrovia.weidong.ui.view.shadow.ShadowHelper;
import gz.calrovia.weidong.ui.view.shadow.ShadowProperty;
import gz.calrovia.weidong.utils.EventReportUtils;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.TextFormatUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 挑战卡牌/列表适配器
 */
public class ChallengeCardAdapter extends BaseListAdapter<ChallengeRule> {

	/**
	 * Searched by rule id when a card is tapped, so the click handlers use whichever list was last
	 * passed to setRecords, not the one present when the row was bound.
	 */
	private List<ChallengeRecord> records;

	public ChallengeCardAdapter(Context context) {
		super(context);
	}

	public void setRecords(List<ChallengeRecord> records) {
		this.records = records;
	}

	@Override
	public int getCount() {
		// Rows are items rounded up to pairs: 5 items give 5/2+1 = 3 rows, 4 items give 2, and
		// null or empty gives 0.
		int count = 0;
		if (items != null && items.size() > 0) {
			if (items.size() % 2 == 0) {
				count = items.size() / 2;
			} else {
				count = items.size() / 2 + 1;
			}
		}
		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		// Rows are inflated without a parent and reused through convertView, so every view below
		// must be rebound for the current position.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.challenge_main_listview_item, null);
		}

		//第1列
		final ImageView image_1 = (ImageView) UiUtils.findView(view, R.id.challenge_item_image_1);
		final TextView title_1 = (TextView) UiUtils.findView(view, R.id.challenge_item_title_1);
		final TextView title2_1 = (TextView) UiUtils.findView(view, R.id.challenge_item_collect_1);

		View layout_1 = UiUtils.findView(view, R.id.challenge_listview_layout_1);
		final ImageView newIcon1 = (ImageView) UiUtils.findView(view, R.id.ivNew1);
		//第1列-阴影
		if (layout_1.getTag() == null) {
			float round_1 = UiUtils.dp2px(context, 4.0F);
			ShadowHelper.applyShadow(new ShadowProperty().setShadowColor(0x12909090)//阴影颜色
					.setShadowDy(UiUtils.dp2px(context, 0.5f))//Y轴偏移量
					.setShadowRadius(UiUtils.dp2px(context, 2.5f)),//模糊半径
					layout_1, round_1, round_1);
			layout_1.setTag("");
		}

		//第2列
		View layout_2 = UiUtils.findView(view, R.id.challenge_listview_layout_2);
		final ImageView image_2 = (ImageView) UiUtils.findView(view, R.id.challenge_item_image_2);
		final TextView title_2  = (TextView) UiUtils.findView(view, R.id.challenge_item_title_2);
		final TextView title2_2 = (TextView) UiUtils.findView(view, R.id.challenge_item_collect_2);
		final ImageView newIcon2 = (ImageView) UiUtils.findView(view, R.id.ivNew2);

		//第2列-阴影
		if (layout_2.getTag() == null) {
			float round_1 = UiUtils.dp2px(context, 4.0F);
			ShadowHelper.applyShadow(new ShadowProperty().setShadowColor(0x12909090)//阴影颜色
					.setShadowDy(UiUtils.dp2px(context, 0.5f))//Y轴偏移量
					.setShadowRadius(UiUtils.dp2px(context, 2.5f)),//模糊半径
					layout_2, round_1, round_1);
			layout_2.setTag("");
		}


		//第1列数据处理
		int position_1 = position * 2;
		final ChallengeRule rule = items.get(position_1);
		loadIcon(rule.getIconNotFinish(), image_1);
		title_1.setText(rule.getName());
		title2_1.setText(String.format(context.getString(R.string.challenge_can_get_collected_points), rule.getBonus()));
		//第1列数据new标签
		newIcon1.setVisibility(rule.isNew()? View.VISIBLE : View.GONE);
		// A new listener is set on each bind so the captured rule matches the current position of
		// a reused row.
		layout_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Activity activity = (Activity) context;
				ChallengeRecord record = ChallengeManager.getChallengeRecord(records, rule.getChallengeRuleId());

				// 只有未结束且未完成的挑战才带上记录
				if (record != null) {
					// For indicator 4 or 5 the end date is moved later by a fixed 57600000 ms
					// before it is compared with the current time; other indicators compare the
					// end date directly. Example: an end date equal to now counts as ended for
					// other indicators but not for 4 or 5. In both cases a nonzero success value
					// also drops the record.
					if (rule.getIndicator() == 4 || rule.getIndicator() == 5) {
						if (record.getActualEndDate() + 57600000L <= System.currentTimeMillis() || record.getSuccess() != 0) {
							record = null;
						}
					} else if (record.getActualEndDate() <= System.currentTimeMillis() || record.getSuccess() != 0) {
						record = null;
					}
				}
				// context is cast to Activity, so the adapter must be built with the activity that
				// receives this result under request code 0.
				activity.startActivityForResult(ChallengeDetailActivity.createIntent(rule, record, context), 0);

				// Clearing the flag and refreshing the list hides the new badge on the tapped
				// card.
				rule.setNew(false);
				ChallengeCardAdapter.this.notifyDataSetChanged();

				//上报埋点
				reportCardClick(rule.getChallengeRuleId());
			}
		});


		//第2列数据展示
		int position_2 = position_1 + 1;
		// With an odd item count the last row has no second rule; INVISIBLE rather than GONE keeps
		// that column's space in the row.
		if (position_2 >= items.size()) {
			layout_2.setVisibility(View.INVISIBLE);
		} else{
			layout_2.setVisibility(View.VISIBLE);
			final ChallengeRule rule_2 = items.get(position_2);
			loadIcon(rule_2.getIconNotFinish(), image_2);
			title_2.setText(rule_2.getName());
			title2_2.setText(String.format(context.getString(R.string.challenge_can_get_collected_points), rule_2.getBonus()));
			layout_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Activity activity = (Activity) context;
					ChallengeRecord record = ChallengeManager.getChallengeRecord(records, rule_2.getChallengeRuleId());

					// 只有未结束且未完成的挑战才带上记录
					if (record != null) {
						if (rule_2.getIndicator() == 4 || rule_2.getIndicator() == 5) {
							if (record.getActualEndDate() + 57600000L <= System.currentTimeMillis() || record.getSuccess() != 0) {
								record = null;
							}
						} else if (record.getActualEndDate() <= System.currentTimeMillis() || record.getSuccess() != 0) {
							record = null;
						}
					}
					activity.startActivityForResult(ChallengeDetailActivity.createIntent(rule_2, record, context), 0);

					rule_2.setNew(false);
					ChallengeCardAdapter.this.notifyDataSetChanged();

					//上报埋点
					reportCardClick(rule_2.getChallengeRuleId());
				}
			});
			//第2列数据new标签
			newIcon2.setVisibility(rule_2.isNew()? View.VISIBLE : View.GONE);
		}
		return view;
	}

	private void loadIcon(String url, ImageView image) {
		// Passes the card size of 125 by 130 dp, converted to pixels, into the URL, and shows the
		// image with 8 dp corners and the default challenge image as placeholder.
		url = TextFormatUtils.appendImageSize(url, UiUtils.dp2px(context, 125.0F), UiUtils.dp2px(context, 130.0F));
		ImageUtils.displayCustomRounded(url, image, R.mipmap.img_sub_challenge_default, 0, UiUtils.dp2px(context, 8.0F));
	}

	//上报挑战卡牌列表页某一项卡牌的点击事件
	private void reportCardClick(long challengeId) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The rule id is boxed as a Long and sent as the only parameter of the event.
		map.put("challengeRuleId", (Object)challengeId);//挑战id
		EventReportUtils.reportEventWithParams("challenge_card2_click", map);
	}
}
