/*
 * Shows a group's contests in a pull-to-refresh list and opens a match detail screen for the
 * tapped contest. A pull asks the host EGroupCompetitionListActivity to request contests. New data
 * arrives through setValue, which refills the shared list field and shows the list only when it is
 * non-empty. Each click copies the contest's fields, the host's channel and group ids, and a
 * formatted date range with its day count into the detail intent.
 */
package gz.calrovia.weidong.ui.activity.group.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.calrovia.component.groupmanager.database.module.ContestInfo;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.group.EGroupCompetitionListActivity;
import gz.calrovia.weidong.ui.activity.group.MatchDetailActivity;
import gz.calrovia.weidong.ui.activity.group.adapter.EGroupCompetionListAdapter;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.ui.view.main.XListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class EGroupCompetionListFragment extends BaseFragment implements XListView.IXListViewListener
{

	EGroupCompetionListAdapter adapter;
	/**
	 * Filled in place by setValue, handed to the adapter in initViews2, and read by the click
	 * handler, so all three see the same contents.
	 */
	ArrayList<ContestInfo> list = new ArrayList<ContestInfo>();
	private Handler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.i("slide", "ActivityFragment--onCreate");
	}

	XListView lv;
	private View view;

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_egroup_competionlist, container, false);
	}

	@Override
	protected void bindViews(View view)
	{

		lv = (XListView) view.findViewById(R.id.xListView);
		// Stays hidden until setValue receives a non-empty list.
		lv.setVisibility(View.GONE);
		// Only pull-to-refresh is active, which is why onLoadMore does nothing.
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(true);
		lv.setXListViewListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{

				intent = new Intent(getActivity(), MatchDetailActivity.class);
				EGroupCompetitionListActivity act = (EGroupCompetitionListActivity) getActivity();
				// The host must be EGroupCompetitionListActivity, or this cast throws
				// ClassCastException.
				intent.putExtra(EGroupCompetitionListActivity.CHANNEL_ID_EXTRA, act.channelId);

				// 添加数据
				ContestInfo contestInfo = list.get(position - 1);
				// The list index used above is the click position minus one, so the row at
				// position 1 reads list.get(0).
				intent.putExtra(MatchDetailActivity.machId, contestInfo.getMatchid());
				intent.putExtra(MatchDetailActivity.machType, contestInfo.getMatchType());
				intent.putExtra(MatchDetailActivity.matchNameExtra, contestInfo.getMatchname());
				intent.putExtra(MatchDetailActivity.machDescExtra, contestInfo.getMatchIntroduction());
				intent.putExtra(MatchDetailActivity.orderExtra, contestInfo.getOrder());
				intent.putExtra(EGroupCompetitionListActivity.GROUP_INFO_ID_EXTRA, act.groupInfoId);
				// MatchDetailActivity.machTimeExtra
				long time1 = contestInfo.getBegindate();
				long time2 = contestInfo.getEnddate();
				int days = daysOfTwo(time1, time2);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
				// The text has the form begin-end followed by 共N天, where N comes from daysOfTwo
				// and is a plain difference, not inclusive: a contest starting and ending on
				// consecutive days gives 1.
				String time = sdf.format(time1) + "-" + sdf.format(time2) + " 共" + days + "天";
				intent.putExtra(MatchDetailActivity.machTimeExtra, time);
				getActivity().startActivity(intent);
			}
		});

	}

	/**
	 * 
	 * @description:日期相减
	 */
	public int daysOfTwo(long time1, long time2)
	{

		// Both timestamps are formatted to whole seconds and parsed back in the default time zone.
		// Only the calendar day and year are compared, so the time of day does not count: 23:59 on
		// one day to 00:01 on the next gives 1.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date1str = formatter.format(time1);
		System.out.println("date1str:" + date1str);
		String date2str = formatter.format(time2);
		System.out.println("date2str: " + date2str);
		int day1 = -1;
		int day2 = -1;
		// If parsing fails, the exception is printed and 0 is returned.
		int result = 0;
		try
		{
			Date date1 = formatter.parse(date1str);
			Date date2 = formatter.parse(date2str);
			Calendar aCalendar = Calendar.getInstance();
			aCalendar.setTime(date1);
			day1 = aCalendar.get(Calendar.DAY_OF_YEAR);
			int year1 = aCalendar.get(Calendar.YEAR);
			aCalendar.setTime(date2);
			day2 = aCalendar.get(Calendar.DAY_OF_YEAR);
			int year2 = aCalendar.get(Calendar.YEAR);
			result = (day2 - day1);
			// 跨年时加上中间各年的天数
			for (int year = year1; year < year2; year++)
			{
				// Adds the length of each year from year1 up to, but not including, year2.
				// Example: day 360 of a 365-day year to day 5 of the next gives 5 - 360 + 365 =
				// 10. If year2 is before year1, no year is added and the result can be negative.
				aCalendar.set(Calendar.YEAR, year);
				result += aCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
			}

		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}

		return result;

	}

	public void setValue(ArrayList<ContestInfo> listinfo)
	{
		// A null argument throws NullPointerException here. An empty list hides the view but
		// leaves the old items in list. Both branches end the refresh indicator.
		if (listinfo.size() == 0)
		{
			lv.setVisibility(View.GONE);
			lv.stopRefresh("",true);
		}
		else
		{
			lv.setVisibility(View.VISIBLE);
			// Clearing and refilling keeps the same list object, so the adapter's notify shows the
			// new items.
			list.clear();
			list.addAll(listinfo);
			adapter.notifyDataSetChanged();
			lv.stopRefresh("",true);
		}
	}

	@Override
	protected void initViews2()
	{
		// Depends on lv having been bound in bindViews first.
		adapter = new EGroupCompetionListAdapter(getActivity(), list);
		lv.setAdapter(adapter);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

		}

	}

	@Override
	public void onRefresh()
	{
		// 加载赛事数据
		EGroupCompetitionListActivity activity = (EGroupCompetitionListActivity) getActivity();
		// This fragment's rows change only when setValue is called with new data.
		activity.requestContests();
	}

	@Override
	public void onLoadMore()
	{
		
	}

}
