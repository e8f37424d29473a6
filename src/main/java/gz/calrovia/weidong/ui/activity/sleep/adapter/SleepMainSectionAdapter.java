/*
 * Backs a pinned-header list of sleep records grouped by week: each SleepItemSectionInfo becomes a
 * header row and its analysis results become item rows. The list widget gets its shape from
 * computeSectionCount and computeSectionItemCount, then builds rows with getHeaderView and
 * getItemView. getItemView fetches each record through getSectionItem and fills it with a date, a
 * time span with total duration, a rounded chart thumbnail taken from the image cache or drawn on
 * demand, and night and manual markers. The section list is the shared state, replaced through
 * setSectionList.
 */
package gz.calrovia.weidong.ui.activity.sleep.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.common.DateUtils2;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.ui.activity.sleep.SleepChartHelper;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderAdapter;
import gz.calrovia.weidong.utils.DateFormats;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.ImageUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class SleepMainSectionAdapter extends PinnedHeaderAdapter {

	/**
	 * Null until setSectionList runs; the count and item lookup methods treat null as an empty
	 * list, but getHeaderView does not.
	 */
	private List<SleepItemSectionInfo> sectionInfos;
	/**
	 * Used to inflate rows, read string resources and size thumbnails against the screen.
	 */
	private Context                    context;

	public SleepMainSectionAdapter(Context context) {
		this.context = context;
	}

	public List<SleepItemSectionInfo> getSectionList() {
		return sectionInfos;
	}

	/** The weeks to list, newest first as the sleep screen builds them. */
	public void setSectionList(List<SleepItemSectionInfo> sectionList) {
		this.sectionInfos = sectionList;
		// Makes the list ask for counts and rows again so the new sections are shown.
		notifyDataSetChanged();
	}

	/**
	 * Walks section, then position, and returns null at the first missing step: no list, section
	 * outside 0..size-1, null section, null result list or position out of range. With two
	 * sections, asking for section 2 or -1 gives null.
	 */
	@Override
	public Object getSectionItem(int section, int position) {
		
		if(sectionInfos == null){
			return null;
		}
		if(section < 0 || section > sectionInfos.size()-1){
			return null;
		}
		SleepItemSectionInfo sectionInfo = sectionInfos.get(section);
		if(sectionInfo == null){
			return null;
		}
		List<SleepAnalysisResult> list = sectionInfo.getAnalysisResultList();
		if(list == null){
			return null;
		}
		if(position < 0 || position > list.size()-1){
			return null;
		}
		Object item = list.get(position);
		return item;
	}

	@Override
	public int computeSectionCount() {
		
		if(sectionInfos == null){
			return 0;
		}
		return sectionInfos.size();
	}

	/**
	 * Uses the same guards as getSectionItem, so any index it would reject counts as 0 items here.
	 */
	@Override
	public int computeSectionItemCount(int section) {
		
		if(sectionInfos == null){
			return 0;
		}
		if(section < 0 || section > sectionInfos.size()-1){
			return 0;
		}
		SleepItemSectionInfo sectionInfo = sectionInfos.get(section);
		if(sectionInfo == null){
			return 0;
		}
		List<SleepAnalysisResult> list = sectionInfo.getAnalysisResultList();
		if(list == null){
			return 0;
		}
		return list.size();
	}

	@Override
	public long getSectionItemId(int section, int position) {
		
		// Every item gets id 0, so rows have no stable ids.
		return 0;
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		// Inflates only when no recycled row is offered; the holder keeps the child lookups so
		// reused rows skip findViewById.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.sleep_main2_list_item, null);
			holder = new ViewHolder();
			holder.thumbImage = (ImageView) convertView.findViewById(R.id.ivSleepThumb);
			holder.dateText = (TextView) convertView.findViewById(R.id.tvItemDate);
			holder.divider = convertView.findViewById(R.id.dividerView);
			holder.durationText = (TextView) convertView.findViewById(R.id.tvItemSleepDuration);
			holder.nightIcon = (ImageView) convertView.findViewById(R.id.ivNight);
			holder.manualText = (TextView) convertView.findViewById(R.id.tvManual);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// A null record is dereferenced further down, so this depends on the list only asking for
		// positions below computeSectionItemCount.
		final SleepAnalysisResult analysisResult = (SleepAnalysisResult) getSectionItem(section, position);
		holder.dateText.setText(formatMeasurementTime(analysisResult));
		holder.durationText.setText(formatSleepDuration(analysisResult));
		
		// The same key is used to test the cache, to read from it and to store a newly drawn
		// bitmap, so one record maps to one cached thumbnail.
		String cacheName = SleepChartHelper.buildCacheKey(analysisResult);
		
		if(ImageUtils.isCached(cacheName)){
			ImageUtils.displayRounded(cacheName, holder.thumbImage);
		}else{
			// Thumbnail not cached yet: draw it at list item size
			int width = DisplayUtils.getScreenWidth(context)-DensityUtils.dip2px(context, LSConstant.defaultHeight);
			int height = DensityUtils.dip2px(context, 11.0F);
			ImageUtils.showRoundedBitmap(cacheName, SleepChartHelper.createSleepBitmap(context, analysisResult, width, height), holder.thumbImage);
		}
		// The night flag is a Boolean, so a null value is treated as not a night sleep.
		if(analysisResult.getNightSleep()!= null && analysisResult.getNightSleep()){
			holder.nightIcon.setVisibility(View.VISIBLE);
		}else{
			holder.nightIcon.setVisibility(View.GONE);
		}
        // The manual label shows only when both reset times are non-empty.
        if (!TextUtils.isEmpty( analysisResult.getResetSleepTime()) && !TextUtils.isEmpty( analysisResult.getResetAwakeningTime())) {
            holder.manualText.setVisibility(View.VISIBLE);
        } else {
            holder.manualText.setVisibility(View.GONE);
        }
		// Hides the divider under the last row of a section and keeps its space with INVISIBLE.
		// Both branches set visibility because recycled rows keep their earlier state.
		if(position == computeSectionItemCount(section)- 1){
			holder.divider.setVisibility(View.INVISIBLE);
		}else{
			holder.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Builds a line such as " 23:10-06:35   7h25min" from the real sleep and wake timestamps plus
	 * the summed phases. Returns null when the record or any of the deep, shallow or awake values
	 * is null.
	 */
	private String formatSleepDuration(SleepAnalysisResult model){
		
		if(model == null){
			return null;
		}
		Integer deepTime,shallTime,awakeTime;
		deepTime = model.getDeepSleep();
		shallTime = model.getShallowSleep();
		awakeTime = model.getAwakening();
		if(deepTime == null || shallTime == null || awakeTime == null){
			return null;
		}
		StringBuffer timeBuffer = new StringBuffer();
		timeBuffer.append(" ");
		// Adds one second to each timestamp before formatting it with the hour-minute pattern.
		long startTimeInterval = model.getRealSleepTime() + 1000L;
		timeBuffer.append(DateUtils2.formatTime(DateFormats.getHourMinPattern(), startTimeInterval));
		timeBuffer.append("-");
		long endTimeInterval = model.getRealWakeTime() + 1000L;
		timeBuffer.append(DateUtils2.formatTime(DateFormats.getHourMinPattern(), endTimeInterval));
		timeBuffer.append("   ");
		// The three phases are summed and split by 60, so 300 + 120 + 25 = 445 gives 7 hours and
		// 25 minutes.
		int intervalTotalTime = deepTime + shallTime + awakeTime;
		int hours = intervalTotalTime/60;
		int minutes = intervalTotalTime%60;
		// When isAppRunning is false, numbers and units are separated by spaces, as in "7 h 25
		// min". Otherwise they are joined, as in "7h25min". In both branches the hours are left
		// out when zero, so a total of 45 shows minutes only, while minutes are always shown, even
		// when 0.
		if(!CalroviaApplication.isAppRunning()){
			if(hours > 0){
				timeBuffer.append(hours).append(" ").append(context.getResources().getString(R.string.hour)).append(" ");
			}
			timeBuffer.append(minutes).append(" ").append(context.getResources().getString(R.string.minute));
		}else{
			if(hours > 0){
				timeBuffer.append(hours).append(context.getResources().getString(R.string.hour));
			}
			timeBuffer.append(minutes).append(context.getResources().getString(R.string.minute));
		}
		return timeBuffer.toString();
	}
	
	/**
	 * Parses the stored measurement time and returns null when it is empty or unparseable. A date
	 * in the current year is shown as month-day, any other as year-month-day.
	 */
	private String formatMeasurementTime(SleepAnalysisResult model){
		
		if(model == null){
			return null;
		}
		String measureTime = model.getMeasurementTime();
		if(TextUtils.isEmpty(measureTime)){
			return null;
		}
		Date measureDate = DateUtils2.parseDate(measureTime);
		if(measureDate == null){
			return null;
		}
		Date currentDate = new Date(System.currentTimeMillis());
		StringBuffer sb =  new StringBuffer();
		if(DateUtils.isSameYear(measureDate, currentDate)){
			sb.append(DateUtils2.formatDate(DateFormats.getMonthDayLocalFormat(), measureDate));
		}else{
			sb.append(DateUtils2.formatDate(DateFormats.getYearMonthDayLocalFormat(), measureDate));
		}
		return sb.toString();
	}
	
	/**
	 * Reads the section without any null or range check, so the section list must be set and the
	 * index valid. The header shows the week label, a fixed average-night-sleep title and the
	 * average text already formatted in the section info.
	 */
	@Override
	public View getHeaderView(int section, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.week_split_bar, parent,false);
		}
		final SleepItemSectionInfo sectionInfo = sectionInfos.get(section);
		TextView startWeekDateText = (TextView) com.calrovia.common.view.DisplayUtils.findView(convertView, R.id.tvTime);
		TextView avgTotalTimeTitileText = (TextView) com.calrovia.common.view.DisplayUtils.findView(convertView, R.id.tvTips);
		avgTotalTimeTitileText.setText(context.getString(R.string.average_night_sleep));
		View divider = com.calrovia.common.view.DisplayUtils.findView(convertView, R.id.weekViewDivider);
		String weekDateStr = sectionInfo.getShowDate();
		startWeekDateText.setText(weekDateStr);
		String timeString = sectionInfo.getShowAvgTotalTime();
		TextView timeText = (TextView) com.calrovia.common.view.DisplayUtils.findView(convertView, R.id.tvData);
		timeText.setText(timeString);
		// The first header gets no divider, so the top of the list has no line above it.
		if(section == 0){
			divider.setVisibility(View.GONE);
		}else{
			divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	/**
	 * Holds one week's data: display strings, averages, the records with the longest, shortest,
	 * earliest and latest sleep, and the week's records. This adapter reads only the show date,
	 * the average text and the record list. Because it is Serializable, serializing it also
	 * serializes the referenced records and the list.
	 */
	public static class SleepItemSectionInfo implements Serializable{
	
		private String             mShowDate;
		private Date               mStartWeekDate;
		private String             mShowAvgTotalTime;
		private int                mAvgTotalTime;
		private int                mAvgDeepTime;
		private int                mAvgShallowTime;
		private int                mAvgAwakeningTime;
        /**
         * Average hour and minute start at 0 until a caller sets them.
         */
        private int                mAvgSleepHour          = 0;
        private int				   mAvgSleepMinutes       = 0;
		private SleepAnalysisResult mLongestSleepResult;
		private SleepAnalysisResult mShortestSleepResult;
		private SleepAnalysisResult mEarliestResult;
		private SleepAnalysisResult mLatestResult;
		private List<SleepAnalysisResult> mAnalysisResultList;
		public String getShowDate() {
			return mShowDate;
		}
		public void setShowDate(String showDate) {
			mShowDate = showDate;
		}
		public String getShowAvgTotalTime() {
			return mShowAvgTotalTime;
		}
		public void setShowAvgTotalTime(String showAvgTotalTime) {
			mShowAvgTotalTime = showAvgTotalTime;
		}
		public int getAvgTotalTime() {
			return mAvgTotalTime;
		}
		public void setAvgTotalTime(int avgTotalTime) {
			mAvgTotalTime = avgTotalTime;
		}
		public int getAvgDeepTime() {
			return mAvgDeepTime;
		}
		public void setAvgDeepTime(int avgDeepTime) {
			mAvgDeepTime = avgDeepTime;
		}
		public int getAvgShallowTime() {
			return mAvgShallowTime;
		}
		public void setAvgShallowTime(int avgShallowTime) {
			mAvgShallowTime = avgShallowTime;
		}
		public int getAvgAwakeningTime() {
			return mAvgAwakeningTime;
		}
		public void setAvgAwakeningTime(int avgAwakeningTime) {
			mAvgAwakeningTime = avgAwakeningTime;
		}
		public Date getStartWeekDate() {
			return mStartWeekDate;
		}
		public void setStartWeekDate(Date startWeekDate) {
			mStartWeekDate = startWeekDate;
		}
		public SleepAnalysisResult getLongestSleepResult() {
			return mLongestSleepResult;
		}
		public void setLongestSleepResult(SleepAnalysisResult longestSleepResult) {
			mLongestSleepResult = longestSleepResult;
		}
		public SleepAnalysisResult getShortestSleepResult() {
			return mShortestSleepResult;
		}
		public void setShortestSleepResult(SleepAnalysisResult shortestSleepResult) {
			mShortestSleepResult = shortestSleepResult;
		}
		public SleepAnalysisResult getEarliestResult() {
			return mEarliestResult;
		}
		public void setEarliestResult(SleepAnalysisResult earliestResult) {
			mEarliestResult = earliestResult;
		}
		public SleepAnalysisResult getLatestResult() {
			return mLatestResult;
		}
		public void setLatestResult(SleepAnalysisResult latestResult) {
			mLatestResult = latestResult;
		}
		public List<SleepAnalysisResult> getAnalysisResultList() {
			return mAnalysisResultList;
		}
		public void setAnalysisResultList(List<SleepAnalysisResult> analysisResultList) {
			mAnalysisResultList = analysisResultList;
		}
        public int getAvgSleepHour() {
            return mAvgSleepHour;
        }
        public void setAvgSleepHour(int avgSleepHour) {
            this.mAvgSleepHour = avgSleepHour;
        }
        public int getAvgSleepMinutes() {
            return mAvgSleepMinutes;
        }
        public void setAvgSleepMinutes(int avgSleepMinutes) {
            this.mAvgSleepMinutes = avgSleepMinutes;
        }
		@Override
		public String toString() {
			return "SleepItemSectionInfo{" +
					"mShowDate='" + mShowDate + '\'' +
					", mStartWeekDate=" + mStartWeekDate +
					", mShowAvgTotalTime='" + mShowAvgTotalTime + '\'' +
					", mAvgTotalTime=" + mAvgTotalTime +
					", mAvgDeepTime=" + mAvgDeepTime +
					", mAvgShallowTime=" + mAvgShallowTime +
					", mAvgAwakeningTime=" + mAvgAwakeningTime +
					", mAvgSleepHour=" + mAvgSleepHour +
					", mAvgSleepMinutes=" + mAvgSleepMinutes +
					", mLongestSleepResult=" + mLongestSleepResult +
					", mShortestSleepResult=" + mShortestSleepResult +
					", mEarliestResult=" + mEarliestResult +
					", mLatestResult=" + mLatestResult +
					", mAnalysisResultList=" + mAnalysisResultList +
					'}';
		}
	}
	
	/**
	 * Stored in each row's tag by getItemView and read back when that row is reused.
	 */
	private class ViewHolder{
		
		private ImageView thumbImage;
		private TextView dateText;
		private View divider;
		private TextView durationText;
		private ImageView nightIcon;
		private TextView manualText;
	}
}
