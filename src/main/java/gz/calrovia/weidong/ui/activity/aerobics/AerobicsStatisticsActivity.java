/*
 * Shows summed aerobic statistics for one test type, grouped by week or by month, using the same
 * chart and layout as the record screen. The type comes from the mCurrentAerobicsType extra, and
 * dateType starts at 2. loadStatistics asks the aerobics manager for sums, onSumRecordsLoaded
 * stores them, and refreshChart selects the newest entry. Chart selections then call selectIndex,
 * which shows that period beside the one before it, and the date tags switch dateType and reload.
 */
package gz.calrovia.weidong.ui.activity.aerobics;

import android.os.Bundle;
import android.view.View;

import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.aerobic.callback.SumAerobicRecordsListener;
import gz.calrovia.weidong.logic.aerobic.database.module.SumAerobicsRecord;
import gz.calrovia.weidong.ui.activity.aerobics.chart.AerobicsChart;
import gz.calrovia.weidong.ui.activity.aerobics.chart.AerobicsChartModel;
import gz.calrovia.weidong.ui.activity.aerobics.view.AerobicsLayout;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.ui.chart.listener.ChartValueListener;
import gz.calrovia.weidong.ui.view.common.CommonDateSelectViewForHeartRate;
import gz.calrovia.weidong.utils.DialogHelper;

import java.util.List;

public class AerobicsStatisticsActivity  extends BaseActivity implements View.OnClickListener, SumAerobicRecordsListener, ChartValueListener, CommonDateSelectViewForHeartRate.DateTagListener{
	
	/**
	 * Date tag bar whose clicks arrive in the three tag callbacks below.
	 */
	private CommonDateSelectViewForHeartRate dateSelectView;
	/** 有氧数据展示表格 */
	private AerobicsChart chart;
	/** 展示区域 */
	private AerobicsLayout aerobicsLayout;
	/** 没有数据的提示 */
	private View noDataView;
	/**
	 * Type read from the intent: 1 gives the statistics title, and any other value gives the
	 * 6-minute title.
	 */
	private int aerobicsType;
	// 1、2-周，3-月份
	private int dateType;
	/**
	 * Sums for the current type and period as delivered to onSumRecordsLoaded; chart indexes map
	 * directly onto this list.
	 */
	private List<SumAerobicsRecord> sumRecords;
	private List<AerobicsChartModel> chartModels;
	private int selectedIndex;
	@Override
	protected void setPageId()
	{}
	@Override
	protected void initHeader() {
		this.setHeaderBackground(R.color.aerobics_blue);
		this.setHeader_LeftImage(R.mipmap.btn_back);
		this.setHeader_Title(R.string.aerobics_statistics);
		this.setHeader_Title_Color(0xFFFFFFFF);
		setTitleLineVisibility(View.GONE);
	}
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);	
		setCenterView(R.layout.activity_aerobics_statistics);
		initViews();
		loadStatistics();
	}
	
	private void initViews()
	{
		noDataView=findViewById(R.id.tv_nodata);
		// Falls back to 2 when the extra is missing.
		aerobicsType= IntentArgs.getInt("mCurrentAerobicsType", getIntent(),2);
		BloodSugarLogger.logMessage("  mCurrentAerobicsType = "+aerobicsType);
		if(aerobicsType==1){
			this.setHeader_Title(R.string.aerobics_statistics);
		}else{
			this.setHeader_Title(R.string.aerobics_6mins);
		}
				

		// Weekly grouping is the starting period, and it must be set before loadStatistics runs in
		// onCreate.
		dateType=2;
		dateSelectView=(CommonDateSelectViewForHeartRate) findViewById(R.id.view_date_select);
		chart = (AerobicsChart) findViewById(R.id.chart);
		aerobicsLayout = (AerobicsLayout) findViewById(R.id.layout_aerobics);
		dateSelectView.setOnDateTagClickListener(this);
		dateSelectView.initTags();
		// The option entry used on the record screen is hidden for summed data.
		aerobicsLayout.hideOption();
	}
	
	private void loadStatistics(){
		DialogHelper.getInstance().showLoading(mContext);
		// dateType 1 and 2 both request weekly sums, and 3 requests monthly sums; results arrive
		// in onSumRecordsLoaded.
		switch(dateType){
			case 1:
				LogicServices.getInstance().getAerobicsManager().getAllStatisticalAerobicsForWeek(aerobicsType, this);
				break;
			case 2:
				LogicServices.getInstance().getAerobicsManager().getAllStatisticalAerobicsForWeek(aerobicsType, this);
				break;
			case 3:
				LogicServices.getInstance().getAerobicsManager().getAllStatisticalAerobicsForMonth(aerobicsType, this);
				break;
			default:break;
		}
	}

	private void refreshChart() {
		chart.setOnChartValueSelectedListener(this);
		chartModels = chart.setSumRecords(sumRecords);
		if(chartModels != null && chartModels.size()!=0){
			noDataView.setVisibility(View.GONE);
			// The newest period is selected by default, as on the record screen.
			selectIndex(sumRecords.size() - 1);
		}else{
			noDataView.setVisibility(View.VISIBLE);
			selectIndex(-1);
		}
	}
	
	private void selectIndex(int index)
	{
		selectedIndex=index;
		if(index<0){
			// A negative index, null sums or an out-of-range index all fall back to setPeriod(1,
			// dateType).
			aerobicsLayout.setPeriod(1,dateType);
			return;
		}
		
		if(sumRecords==null){
			aerobicsLayout.setPeriod(1, dateType);
		}else if(index>=sumRecords.size()){
			aerobicsLayout.setPeriod(1, dateType);
		}else{
			SumAerobicsRecord prevRecord=null;
			if(sumRecords.size()>=2&&index>=1)
				prevRecord=sumRecords.get(index-1);
			// Index 0 is compared with null; index 2, for example, pairs entries 1 and 2.
			aerobicsLayout.setSumData(prevRecord, sumRecords.get(index));
		}
	}
	
	@Override
	public void onDayTagClick(View view)
	{
		// The day tag also maps to weekly grouping, so it reloads only when the current grouping
		// is monthly.
		if(dateType==2)
			return;
		
		dateType=2;
		loadStatistics();
	}
	@Override
	public void onWeekTagClick(View view)
	{
		if(dateType==2)
			return;
		dateType=2;
		loadStatistics();
	}
	@Override
	public void onMonthTagClick(View view)
	{
		// Reloads only when switching from weekly to monthly grouping.
		if(dateType==3)
			return;
		dateType=3;
		loadStatistics();
	}
	@Override
	public void onSumRecordsLoaded(List<SumAerobicsRecord> sumRecords) {
		DialogHelper.getInstance().resetDialogs();
		this.sumRecords=sumRecords;
		refreshChart();
	}
	
	@Override
	public void onItemSelected(int index) {
		selectIndex(index);
	}
	
	@Override
	public void onDragToStart()
	{
		
	}
	
	@Override
	public void onDragged()
	{
		
	}
	
	@Override
	public void onNothingSelected()
	{
		
	}
	@Override
	public void onClick(View v)
	{
		
	}
}
