/*
 * List adapter that shows each challenge history in the platform's two-line row. The top line is
 * the two member names joined by " VS ", and the bottom line is the creation time with a win or
 * loss label. Rows follow the list's order. A null list from the constructor or setData becomes an
 * empty one, so getCount and getView never see null.
 */
package gz.calrovia.pedometer.ui.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gz.calrovia.pedometer.model.challenge.ChallengeHistory;

import java.util.ArrayList;
import java.util.List;

/** Past challenges: the two members and who won, newest first as the server sends them. */
public class HistoryListAdapter extends BaseAdapter {

	private final Context context;
	private List<ChallengeHistory> data;

	public HistoryListAdapter(Context context, List<ChallengeHistory> data) {
		this.context = context;
		this.data = data == null ? new ArrayList<ChallengeHistory>() : data;
	}

	public void setData(List<ChallengeHistory> data) {
		this.data = data == null ? new ArrayList<ChallengeHistory>() : data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public ChallengeHistory getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, so ids change whenever setData replaces the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when there is one and inflates simple_list_item_2 only
		// otherwise.
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		// An isWin of 1 shows 胜 and any other value, including 0, shows 负.
		ChallengeHistory item = data.get(position);
		((TextView) view.findViewById(android.R.id.text1))
				.setText(item.getMain_member_name() + " VS " + item.getSecondary_member_name());
		((TextView) view.findViewById(android.R.id.text2))
				.setText(item.getCreated() + "  " + (item.getIsWin() == 1 ? "胜" : "负"));
		return view;
	}
}
