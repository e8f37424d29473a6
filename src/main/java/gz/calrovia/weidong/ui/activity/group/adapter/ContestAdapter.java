/*
 * Shows contests in a list. Each row has the contest name, type, the user's rank and participants,
 * and a countdown when the end is at most three days away. getView reuses a ContestViewHolder
 * stored in the row's tag. The countdown comes from daysBetween, which counts calendar days rather
 * than 24-hour spans.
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

public class ContestAdapter extends BaseAdapter {
	ArrayList<ContestInfo> contests;
	Context context;
    private LayoutInflater inflater;  

	public ContestAdapter(Context context, ArrayList<ContestInfo> contests) {
		this.context = context;
        this.inflater = LayoutInflater.from(context);  
		this.contests = contests;
	}
	
    @Override
    public int getCount() {  
        return this.contests.size();  
    }  

    @Override
    public Object getItem(int position) {  
        // Returns the index itself, not the ContestInfo, so the contest must be looked up in the
        // list.
        return position;  
    }  
  
    @Override
    public long getItemId(int position) {  
        return position;  
    }  
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContestViewHolder holder = null ;
		if (convertView == null) {  
            convertView = this.inflater.inflate(R.layout.egroup_competionlist_item, null);  
            holder = new ContestViewHolder();  
            holder.matchName = (TextView) convertView.findViewById(R.id.tv_matchName);
            holder.matchType = (TextView) convertView.findViewById(R.id.tv_matchType);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.participators = (TextView) convertView.findViewById(R.id.tv_participators);
            holder.ranking = (TextView) convertView.findViewById(R.id.tv_paiming);
            convertView.setTag(holder);  
        } else {  
        	   holder = (ContestViewHolder) convertView.getTag();  
        }  
		ContestInfo contest = contests.get(position);
		holder.matchName.setText(contest.getMatchname());
		String type = "";
		// Match types 1 and 2 map to the cmp_group_in and cmp_group_between strings; any other
		// value leaves the type text empty.
		if (contest.getMatchType() == 1) {
			type = context.getString(R.string.cmp_group_in);					
		}else if (contest.getMatchType() == 2) {
			type = context.getString(R.string.cmp_group_between);
		}
		holder.ranking.setText("我是第" + contest.getOrder() + "名");
		holder.matchType.setText(type);
		// Only contests that have not ended get a countdown, and only when 0 to 3 calendar days
		// remain; d is 0 when the end falls today. For d from 1 to 3, d + 1 is added as an int
		// before the string is appended, so d = 2 shows "3" followed by group_time_end.
		if (contest.getEnddate() > System.currentTimeMillis()) {
			long endTime = contest.getEnddate();
			int d = daysBetween(System.currentTimeMillis(), endTime);
			if(d >= 0 && d <= 3 ){
				holder.time.setVisibility(View.VISIBLE);
				if (d == 0) {
					holder.time.setText(context.getString(R.string.group_today_end));
				} else {
					holder.time.setText(d + 1+  context.getString(R.string.group_time_end));
				}
			}else {
				holder.time.setVisibility(View.GONE);
			}
		}else {
			holder.time.setVisibility(View.GONE);
		}
		
		holder.participators.setText(contest.getParticipators());
		return convertView;
	}
	
    //获取两个时间点之间的天数
    public int  daysBetween(long now, long returnDate) {
    	// Formatting and reparsing at second precision drops the milliseconds. The result is the
    	// end day-of-year minus the start day-of-year, with the full length of each year from the
    	// start year up to the end year added to the end day. For example, day 364 of a 365-day
    	// year to day 2 of the next year gives 2 + 365 - 364 = 3.
    	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String date1str = simpleDateFormat.format(now);
        System.out.println("date1str:"+date1str);
        String date2str = simpleDateFormat.format(returnDate);
        System.out.println("date2str: "+ date2str);
        int days = 0;
        try {
        	Date startDate = simpleDateFormat.parse(date1str);
        	Date endDate = simpleDateFormat.parse(date2str);
            Calendar cal = Calendar.getInstance();    
            cal.setTime(startDate);    
            long time1 = cal.get(Calendar.DAY_OF_YEAR);    
            cal.setTime(endDate);    
            long time2 = cal.get(Calendar.DAY_OF_YEAR);
            int year2 = cal.get(Calendar.YEAR);
            cal.setTime(startDate);
            while (cal.get(Calendar.YEAR) < year2) {
                time2 += cal.getActualMaximum(Calendar.DAY_OF_YEAR);
                cal.add(Calendar.YEAR, 1);
            }
            days = (int) ((time2 - time1));
		} catch (ParseException e) {
			// On a parse failure the method returns 0, which getView shows as ending today.
			e.printStackTrace();
		}
        return days;
   }
    
	static class ContestViewHolder {  
        TextView matchName,matchType,time,participators,ranking ;  
    }  
	

}
