/*
 * Binds a list of ContestInfo records to ListView rows, showing each contest's name, type label,
 * rank text, participants and, when the contest ends within a few calendar days, a countdown
 * label. getView reuses rows through a ViewHolder kept in each row's tag. It calls daysOfTwo to
 * turn the current time and the end time into a calendar-day difference. The list is kept by
 * reference, so the caller's list is what every row reads.
 */
package gz.calrovia.weidong.ui.activity.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrovia.component.groupmanager.database.module.ContestInfo;

import gz.calrovia.weidong.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class EGroupCompetionListAdapter extends BaseAdapter
{
	Context context;
	/**
	 * Backing list from the constructor; getCount and getView read it directly, so it must be
	 * non-null.
	 */
	ArrayList<ContestInfo> result;
	private LayoutInflater mInflater;

	public EGroupCompetionListAdapter(Context context, ArrayList<ContestInfo> result)
	{
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.result = result;
	}

	@Override
	public int getCount()
	{
		return result.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself, not the ContestInfo at that position.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// Only a row with nothing to reuse is inflated, and its five TextViews are cached in the
		// tag so scrolling skips findViewById.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.egroup_competionlist_item, null);
			holder = new ViewHolder();
			holder.tv_matchName = (TextView) convertView.findViewById(R.id.tv_matchName);
			holder.tv_matchType = (TextView) convertView.findViewById(R.id.tv_matchType);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_participators = (TextView) convertView.findViewById(R.id.tv_participators);
			holder.tv_paiming = (TextView) convertView.findViewById(R.id.tv_paiming);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		ContestInfo info = result.get(position);
		holder.tv_matchName.setText(info.getMatchname());
		String type = "";
		// Types 1 and 2 each get a fixed label; any other value leaves the type text empty.
		if (info.getMatchType() == 1)
		{
			type = "组内赛";
		}
		else if (info.getMatchType() == 2)
		{
			type = "组间赛";
		}
		holder.tv_paiming.setText("我是第" + info.getOrder() + "名");
		holder.tv_matchType.setText(type);
		// The time label shows only when the end time is after now and the day difference is 0 to
		// 3. Every branch sets the visibility, because a reused row keeps the visibility of the
		// row it showed before.
		if (info.getEnddate() > System.currentTimeMillis()) {
			long endDate = info.getEnddate();
			long currentDate = System.currentTimeMillis();
			// Example: an end time tomorrow gives days = 1, so the else branch below shows 1 + 1 =
			// 2 before the suffix.
			int days = daysOfTwo(currentDate, endDate);
			if (days >= 0 && days <= 3) {
				holder.tv_time.setVisibility(View.VISIBLE);
				if (days == 0) {
					holder.tv_time.setText("今天结束");
				} else {
					holder.tv_time.setText((days + 1) + "后结束");
				}
			} else {
				holder.tv_time.setVisibility(View.GONE);
			}
		} else {
			holder.tv_time.setVisibility(View.GONE);
		}
		
		holder.tv_participators.setText(info.getParticipators());

		return convertView;
	}

	/**
	 * Holds the row's TextViews; one instance is stored in each inflated row's tag.
	 */
	static class ViewHolder
	{
		TextView tv_matchName;
		TextView tv_matchType;
		TextView tv_time;
		TextView tv_participators;
		TextView tv_paiming;
	}
	
	
	/**
	 * Returns the number of calendar days from time1 to time2, across years, in the default time
	 * zone. Times of day do not count: 23:00 on day 100 to 01:00 on day 101 gives 1. Returns 0 if
	 * parsing fails.
	 */
	public int daysOfTwo(long time1, long time2) {

		// Formatting and parsing back with this pattern drops milliseconds but keeps the calendar
		// day.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date1str = format.format(time1);
		System.out.println("date1str:" + date1str);
		String date2str = format.format(time2);
		System.out.println("date2str: " +date2str);
		int days = 0;
		try {
			Date date1 = format.parse(date1str);
			Date date2 = format.parse(date2str);
		
		
			// Calendar.getInstance uses the default time zone, so day boundaries follow the device
			// setting.
			Calendar aCalendar = Calendar.getInstance();

			aCalendar.setTime(date1);

			int day1 = aCalendar.get(Calendar.DAY_OF_YEAR);

			aCalendar.setTime(date2);

			int day2 = aCalendar.get(Calendar.DAY_OF_YEAR);
			int year2 = aCalendar.get(Calendar.YEAR);
			aCalendar.setTime(date1);
			// Adds the length of each year from date1's year up to, but not including, date2's
			// year, so both day numbers count from the start of date1's year. Example: day 365 of
			// a 365-day year to Jan 2 next year gives day2 = 2 + 365 = 367 and days = 2. If
			// date2's year is earlier, the loop does not run.
			while (aCalendar.get(Calendar.YEAR) < year2) {
				day2 += aCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
				aCalendar.add(Calendar.YEAR, 1);
			}
			
			days = day2 - day1;
		}catch (ParseException e) {
			e.printStackTrace();
		}
		return days;
	}

}
