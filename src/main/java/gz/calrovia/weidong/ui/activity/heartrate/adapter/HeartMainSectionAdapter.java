/*
 * Feeds a pinned-header list with heart-rate data grouped into sections. Each HeartItemSectionInfo
 * supplies a header row with a date and four average exercise totals in minutes, and its list of
 * HeartRateAnalysis records supplies the item rows. setSections replaces the adapter's own list
 * and triggers a refresh. The section count, item count and item lookups all read that list and
 * return null, false or 0 for out-of-range indexes or missing data instead of throwing. Item rows
 * show the measurement date and a report chart, taken from the image cache or drawn on the spot
 * and cached only for past days.
 */
package gz.calrovia.weidong.ui.activity.heartrate.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.ui.activity.heartrate.HeartRateReportUtils;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderAdapter;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.ImageUtils;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.view.DisplayUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 心率列表的Section适配器
 */
public class HeartMainSectionAdapter extends PinnedHeaderAdapter {
    /**
     * Used to inflate rows and headers and to draw the report bitmaps.
     */
    private Context context;
    /**
     * The adapter's own copy: setSections clears it and adds the caller's entries, so later
     * changes to the caller's list are not seen until setSections is called again.
     */
    private List<HeartItemSectionInfo> sectionList = new ArrayList<>();

    public HeartMainSectionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Passing null leaves no sections; the refresh is requested either way.
     */
    public void setSections(List<HeartItemSectionInfo> dataList) {
        this.sectionList.clear();
        if (dataList != null) {
            sectionList.addAll(dataList);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public Object getSectionItem(int sectionPosition, int position) {
        if (null == sectionList) {
            return null;
        }
        if (sectionPosition < 0 || sectionPosition > sectionList.size() - 1) return null;
        HeartItemSectionInfo info = sectionList.get(sectionPosition);
        if (info == null) {
            return null;
        }
        List<HeartRateAnalysis> list = info.getAnalysisResultList();
        if (list == null) {
            return null;
        }
        if (position < 0 || position > list.size() - 1) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public long getSectionItemId(int sectionPosition, int position) {
        return 0;
    }

    /**
     * 是否是这一组的最后一个item
     */
    public boolean isLastChild(int sectionPosition, int position) {
        if (null == sectionList) {
            return false;
        }

        if (sectionPosition < 0 || sectionPosition > sectionList.size() - 1) return false;
        HeartItemSectionInfo info = sectionList.get(sectionPosition);
        if (info == null) {
            return false;
        }
        List<HeartRateAnalysis> list = info.getAnalysisResultList();
        if (list == null) {
            return false;
        }
        if (position < 0 || position > list.size() - 1) {
            return false;
        }

        if (position == list.size() - 1) {
            return true;
        }
        return false;
    }

    @Override
    public int computeSectionCount() {
        if (null == sectionList) {
            return 0;
        }
        return sectionList.size();
    }

    @Override
    public int computeSectionItemCount(int sectionPosition) {
        if (null == sectionList) {
            return 0;
        }

        if (sectionPosition < 0 || sectionPosition > sectionList.size() - 1) return 0;
        HeartItemSectionInfo info = sectionList.get(sectionPosition);
        if (info == null) {
            return 0;
        }
        List<HeartRateAnalysis> list = info.getAnalysisResultList();
        if (list == null) {
            return 0;
        }

        return list.size();
    }

    @Override
    public View getItemView(int sectionPosition, int position, View convertView, ViewGroup parent) {
        View view = convertView;
        SectionChildViewHolder holder = null;
        final HeartRateAnalysis analysis = (HeartRateAnalysis) getSectionItem(sectionPosition, position);
        boolean isLastChild = isLastChild(sectionPosition, position);

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_heart_child, null);
            holder = new SectionChildViewHolder();

            holder.typeText = (TextView) DisplayUtils.findView(view, R.id.item_type);
            holder.timeLayout = DisplayUtils.findView(view, R.id.time_layout);
            holder.noDataText = (TextView) DisplayUtils.findView(view, R.id.item_no_data);
            holder.rightValue = (TextView) DisplayUtils.findView(view, R.id.item_right);
            holder.rightUnit = DisplayUtils.findView(view, R.id.item_right_unit);
            holder.rightSecondValue = (TextView) DisplayUtils.findView(view, R.id.item_right_second);
            holder.rightSecondUnit = DisplayUtils.findView(view, R.id.item_right_unit_second);
            holder.dividerLine = DisplayUtils.findView(view, R.id.divider_line);
            holder.dateText = (TextView) DisplayUtils.findView(view, R.id.item_date);
            holder.chartImage = (ImageView) DisplayUtils.findView(view, R.id.iv_chart);

            view.setTag(holder);
        } else {
            holder = (SectionChildViewHolder) view.getTag();
        }

        // measurementDate is parsed with the default format and shown through formatSmartDate.
        holder.dateText.setText(DateUtils.formatSmartDate(DateUtils2.convertDate(DateUtils2.getDefaultFormat(), analysis.getMeasurementDate())));

        // The analysis summary string is the key for the chart bitmap cache.
        final String cacheKey = HeartRateReportUtils.getAnalysisSummary(analysis);
        if (ImageUtils.hasCache(cacheKey)) {
            ImageUtils.showCache(cacheKey, holder.chartImage);
        } else {
            // On a cache miss the chart is drawn right here on the calling thread; only showing it
            // is deferred to the view's UI queue with view.post. A null bitmap leaves the image
            // view unchanged.
            final Bitmap bitmap = HeartRateReportUtils.createReportBitmap(context, analysis);
            if (bitmap != null) {
                // holder is assigned on two branches and so is not effectively final; it is copied
                // to a final local so the anonymous Runnable can capture it.
                final SectionChildViewHolder capturedHolder = holder;
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // only charts of past days are cached
                        if (!DateUtils2.isToday(DateUtils2.parseDate(analysis.getMeasurementDate()).getTime()))
                            ImageUtils.cacheAndShow(cacheKey, bitmap, capturedHolder.chartImage);
                        else {
                            // Today's chart is shown without being cached, so it is drawn again on
                            // every bind.
                            capturedHolder.chartImage.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }

        return view;
    }

    @Override
    public View getHeaderView(int sectionIndex, View convertView, ViewGroup parent) {
        View view = null;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.heart_main_list_header, parent, false);
        } else {
            view = convertView;
        }

        final HeartItemSectionInfo info = sectionList.get(sectionIndex);
        View mTopLineView = DisplayUtils.getView(view, R.id.view_top_line);
        // The top separator line is hidden for the first section only, so no line appears above
        // the first header.
        if (sectionIndex == 0) {
            mTopLineView.setVisibility(View.GONE);
        } else {
            mTopLineView.setVisibility(View.VISIBLE);
        }
        TextView mTvDate = (TextView) DisplayUtils.getView(view, R.id.tvDate);
        TextView mTvWpTotalMin = (TextView) DisplayUtils.getView(view, R.id.tvWpTotalMin);
        TextView mTvLfTotalMin = (TextView) DisplayUtils.getView(view, R.id.tvLfTotalMin);
        TextView mTvCpmTotalMin = (TextView) DisplayUtils.getView(view, R.id.tvCpmTotalMin);
        TextView mTvSupTotalMin = (TextView) DisplayUtils.getView(view, R.id.tvSupTotalMin);
        mTvDate.setText(info.getShowDate());
        // Each average total is turned into a string and passed to the unit_min format string. The
        // resources come from the application context, not the adapter's context.
        mTvWpTotalMin.setText(CalroviaApplication.getAppContext().getResources().getString(R.string.unit_min,
                "" + info.getAvgWpTotalTime()));
        mTvLfTotalMin.setText(CalroviaApplication.getAppContext().getResources().getString(R.string.unit_min,
                "" + info.getAvgLfTotalTime()));
        mTvCpmTotalMin.setText(CalroviaApplication.getAppContext().getResources().getString(R.string.unit_min,
                "" + info.getAvgCpmTotalTime()));
        mTvSupTotalMin.setText(CalroviaApplication.getAppContext().getResources().getString(R.string.unit_min,
                "" + info.getAvgSupTotalTime()));

        return view;
    }

    /**
     * Data for one section: the header reads the title date and the four average totals, and the
     * item rows read the analysis list.
     */
    public static class HeartItemSectionInfo implements Serializable {
        private String mShowDate; //各种时间长度显示的标题的时间
        private Date mStartWeekDate;
        private String mShowAvgTotalTime;
        /**
         * Shown in the header through the unit_min string; it stays 0 unless set.
         */
        private int mAvgWpTotalTime;
        private int mAvgLfTotalTime;
        private int mAvgCpmTotalTime;
        private int mAvgSupTotalTime;
        private List<HeartRateAnalysis> mAnalysisResultList; //各项综合分析结果


        public String getShowDate() {
            return mShowDate;
        }

        public void setShowDate(String mShowDate) {
            this.mShowDate = mShowDate;
        }

        public String getShowAvgTotalTime() {
            return mShowAvgTotalTime;
        }

        public void setShowAvgTotalTime(String showAvgTotalTime) {
            this.mShowAvgTotalTime = showAvgTotalTime;
        }

        public int getAvgWpTotalTime() {
            return mAvgWpTotalTime;
        }

        public void setAvgWpTotalTime(int avgWpTotalTime) {
            this.mAvgWpTotalTime = avgWpTotalTime;
        }

        public int getAvgLfTotalTime() {
            return mAvgLfTotalTime;
        }

        public void setAvgLfTotalTime(int avgLfTotalTime) {
            this.mAvgLfTotalTime = avgLfTotalTime;
        }

        public int getAvgCpmTotalTime() {
            return mAvgCpmTotalTime;
        }

        public void setAvgCpmTotalTime(int avgCpmTotalTime) {
            this.mAvgCpmTotalTime = avgCpmTotalTime;
        }

        public int getAvgSupTotalTime() {
            return mAvgSupTotalTime;
        }

        public void setAvgSupTotalTime(int avgSupTotalTime) {
            this.mAvgSupTotalTime = avgSupTotalTime;
        }

        public Date getStartWeekDate() {
            return mStartWeekDate;
        }

        public void setStartWeekDate(Date startWeekDate) {
            this.mStartWeekDate = startWeekDate;
        }

        public List<HeartRateAnalysis> getAnalysisResultList() {
            return mAnalysisResultList;
        }

        public void setAnalysisResultList(List<HeartRateAnalysis> mAnalysisResultList) {
            this.mAnalysisResultList = mAnalysisResultList;
        }

        @Override
        public String toString() {
            return "HeartItemSectionInfo{" +
                    "mShowDate='" + mShowDate + '\'' +
                    ", mStartWeekDate=" + mStartWeekDate +
                    ", mShowAvgTotalTime='" + mShowAvgTotalTime + '\'' +
                    ", mAvgWpTotalTime=" + mAvgWpTotalTime +
                    ", mAvgLfTotalTime=" + mAvgLfTotalTime +
                    ", mAvgCpmTotalTime=" + mAvgCpmTotalTime +
                    ", mAvgSupTotalTime=" + mAvgSupTotalTime +
                    ", mAnalysisResultList=" + mAnalysisResultList +
                    '}';
        }
    }

    /**
     * Holds the views found in item_heart_child; getItemView sets the date text and the chart
     * image through it.
     */
    private class SectionChildViewHolder {
        public TextView typeText;
        public View timeLayout;
        public TextView noDataText;
        public TextView rightValue;
        public View rightUnit;
        public TextView rightSecondValue;
        public View rightSecondUnit;
        public View dividerLine;
        public TextView dateText;
        public ImageView chartImage;
    }
}
