/*
 * Shows a group channel's contests in a pull-to-refresh list and opens a detail screen for the
 * tapped contest. The hosting EGroupCompetitionListActivity drives the data: pulling down calls
 * its requestContests, and setContests refills the list that the adapter was built over in
 * initViews2. A tap puts several values into the intent for MatchDetailActivity: the contest's
 * fields, the activity's channel and group ids, and a formatted date range with its day count.
 */
package gz.calrovia.weidong.ui.activity.group.join;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.calrovia.component.groupmanager.database.module.ContestInfo;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.group.EGroupCompetitionListActivity;
import gz.calrovia.weidong.ui.activity.group.MatchDetailActivity;
import gz.calrovia.weidong.ui.activity.group.adapter.ContestAdapter;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.ui.view.main.XListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 竞赛选择Fragment
 *
 */
public class CompetitionListFragment extends BaseFragment implements XListView.XListViewListener {

	XListView listView;
	ContestAdapter adapter;

	/**
	 * Owned by this fragment and never reassigned. setContests clears and refills it in place, so
	 * the adapter built over it in initViews2 sees the new rows.
	 */
	ArrayList<ContestInfo> contests = new ArrayList<ContestInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("slide", "ActivityFragment--onCreate");
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_egroup_competionlist, container, false);
	}

	
	@Override
	protected void bindViews(View parentView) {
		listView = (XListView) parentView.findViewById(R.id.xListView);
		// Stays hidden until setContests receives a non-empty list. Only pull-to-refresh is
		// enabled, so a pull never reaches onLoadMore.
		listView.setVisibility(View.GONE);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				intent = new Intent(getActivity(), MatchDetailActivity.class);
				// 构造竞赛详情界面数据
				final EGroupCompetitionListActivity cl = (EGroupCompetitionListActivity) getActivity();
				intent.putExtra(EGroupCompetitionListActivity.CHANNEL_ID_EXTRA, cl.channelId);
				// the list has a header row, so item positions start at 1
				ContestInfo contest = contests.get(position - 1);
				intent.putExtra(MatchDetailActivity.machId, contest.getMatchid());
				intent.putExtra(MatchDetailActivity.machType, contest.getMatchType()); // 界面按钮类型
				intent.putExtra(MatchDetailActivity.matchNameExtra, contest.getMatchname());
				intent.putExtra(MatchDetailActivity.machDescExtra, contest.getMatchIntroduction());
				intent.putExtra(MatchDetailActivity.orderExtra, contest.getOrder());
				intent.putExtra(MatchDetailActivity.jiangliExtra, contest.getRewardIntroduction());
				intent.putExtra(MatchDetailActivity.memberExtra, contest.getParticipators());
				intent.putExtra(EGroupCompetitionListActivity.GROUP_INFO_ID_EXTRA, cl.groupInfoId);

				long begintime = contest.getBegindate();
				long endtime = contest.getEnddate();
				// Counts calendar days from begin to end without counting the begin day. The
				// string below is the two dates in yyyy/MM/dd joined by a hyphen, then 共, the
				// count and 天.
				int days = daysBetween(begintime, endtime);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
				String dateStr = sdf.format(begintime) + "-" + sdf.format(endtime) + " " + "共" + days + "天";
				intent.putExtra(MatchDetailActivity.machTimeExtra, dateStr);
				getActivity().startActivity(intent);
			}
		});
	}

	/**
	 * Returns the number of calendar days between the two instants, across years, e.g. the 3rd and the
	 * 10th of the same month give 7. Each value is formatted and reparsed at second precision,
	 * which drops the milliseconds. On a ParseException it returns 0.
	 */
	public int daysBetween(long begintime, long endtime) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date1str = formatter.format(begintime);
		System.out.println("date1str:" + date1str);
		String date2str = formatter.format(endtime);
		System.out.println("date2str: " + date2str);

		int days = 0;
		try {
			Date startDate = formatter.parse(date1str);
			Date endDate = formatter.parse(date2str);

			// The day-of-year values and the year loop use the default Calendar, in the same
			// default time zone the formatter used.
			Calendar cal = Calendar.getInstance();
			cal.setTime(startDate);
			long time1 = cal.get(Calendar.DAY_OF_YEAR);
			cal.setTime(endDate);
			long time2 = cal.get(Calendar.DAY_OF_YEAR);
			int year2 = cal.get(Calendar.YEAR);
			cal.setTime(startDate);
			// Adds the full length of each year, from the begin year up to the year before the end
			// year. Example: begin on day 360 of a 365-day year and end on day 5 of the next year,
			// giving 5 + 365 − 360 = 10. If the end year is not after the begin year, nothing is
			// added.
			while (cal.get(Calendar.YEAR) < year2) {
				time2 += cal.getActualMaximum(Calendar.DAY_OF_YEAR);
				cal.add(Calendar.YEAR, 1);
			}
			days = (int) (time2 - time1);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return days;
	}

	/**
	 * Pull-to-refresh hands the reload to the hosting activity; this fragment keeps no request
	 * state of its own.
	 */
	public void onRefresh() {
		EGroupCompetitionListActivity cl = (EGroupCompetitionListActivity) getActivity();
		cl.requestContests();
	}

	public void onLoadMore() {

	}

	/**
	 * An empty list only hides the list view and stops the refresh indicator. The stored contests
	 * are kept. A non-empty list replaces the previous contents entirely.
	 */
	public void setContests(ArrayList<ContestInfo> contests) {
		if (contests.size() == 0) {
			listView.setVisibility(View.GONE);
			listView.stopRefresh("", true);
		} else {
			listView.setVisibility(View.VISIBLE);
			this.contests.clear();
			this.contests.addAll(contests);
			// stopRefresh runs on both branches, so the pull indicator ends whether or not rows
			// arrived.
			adapter.notifyDataSetChanged();
			listView.stopRefresh("", true);
		}

	}

	@Override
	protected void initViews2() {
		// Needs listView from bindViews. setContests relies on the adapter created here, so it
		// must come later.
		adapter = new ContestAdapter(this.getActivity(), contests);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
}
