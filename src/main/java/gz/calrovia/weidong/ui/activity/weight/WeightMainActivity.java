/*
 * Shows the current user's weight history: a chart header with the newest record's body figures
 * and a line of recent weights, above an expandable list that groups records into week nodes
 * labelled with their average weight. initData rebuilds the week list from the local database,
 * addWeightRecordListUI merges new records into it, and initChartData refreshes the header.
 * Returning from the add or delete screens, record observer callbacks and load-more requests
 * trigger these. The treeNodes list is shared with the adapter, so it is changed in place and the
 * adapter is then told to refresh. A floating describe button fades out and slides as the list
 * scrolls, and fades back in when the list returns to the top.
 */
package gz.calrovia.weidong.ui.activity.weight;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.data.XAxisEntry;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.weightmanager.manager.ObjectResultCallback;
import com.calrovia.component.weightmanager.manager.WeightRecordObserver;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.utils.DateUtil;
import com.calrovia.utils.ViewUtil;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.push.manager.JPushReceiver;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.logic.weight.manager.IWeightManagerDelegate;
import gz.calrovia.weidong.logic.weight.manager.IWeightRecordUpdateObserver;
import gz.calrovia.weidong.logic.weight.manager.IWeightTargetDelegate;
import gz.calrovia.weidong.ui.activity.base.BaseModuleActivity;
import gz.calrovia.weidong.ui.activity.share.ShareActivity;
import gz.calrovia.weidong.ui.adapter.BaseModuleExpandableListViewAdapter;
import gz.calrovia.weidong.ui.adapter.BaseModuleExpandableListViewAdapter.TreeNode;
import gz.calrovia.weidong.ui.adapter.WeightRecordListAdapter;
import gz.calrovia.weidong.ui.comparator.ComparatorTreeNode;
import gz.calrovia.weidong.ui.comparator.ComparatorWeightRecord;
import gz.calrovia.weidong.ui.view.chart.WeightViewToday;
import gz.calrovia.weidong.utils.PropertyPresistanceUtil;
import gz.calrovia.weidong.utils.BodyIndexCalculator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Overrides the module base activity's hooks for the adapter, list header, scrolling, load-more
 * and child clicks, and is also its own click listener, record update observer and weight target
 * delegate.
 */
public class WeightMainActivity extends BaseModuleActivity<WeightRecord> implements
        View.OnClickListener, IWeightRecordUpdateObserver,
        IWeightTargetDelegate {
    /**
     * Week groups shown by the list. The same instance is given to the adapter in getAdapter, so
     * it is cleared and refilled in place rather than replaced.
     */
    private LinkedList<TreeNode<WeightRecord>> treeNodes = new LinkedList<TreeNode<WeightRecord>>();
    /**
     * Fade animations for the describe button: showing fades in over 500 ms and hiding fades out
     * over 200 ms, and both keep their end state.
     */
    AlphaAnimation mShowAction;
    AlphaAnimation mHiddenAction;

    private View weight_data_describe_btn;

    private WeightRecordListAdapter weightRecordListAdapter;

    private View chartView;
    private View chart_relative_layout;
    private View weight_main_chart_layout1;
    private View weight_main_chart_layout2;
    private View weight_main_chart_layout3;
    private TextView tv_weight_main_weight;
    private TextView tv_weight_main_time;
    private TextView tv_weight_figure;
    private TextView tv_weight_bmi;
    private TextView tv_weight_fat;
    private TextView tv_weight_moisture;
    private TextView tv_weight_bone;
    private TextView tv_weight_muscle;
    private WeightRecord firstweightRecord;

    /**
     * Request codes for the delete and add screens; onActivityResult reloads the list and chart
     * when either of them returns.
     */
    private final int RESULT_DELETE = 1;
    private final int RESULT_ADD = 2;
    /**
     * Page size for database reads. initData loads every row when the total is under 200;
     * otherwise it loads the first 100.
     */
    private final int Default_LOAD_COUNT = 100;
    /**
     * Total row count, read when initData runs; current_count is how many rows are loaded so far
     * and serves as the next read offset.
     */
    private int max_count;
    private int current_count = 0;
    private WeightViewToday weightViewToday;
    /**
     * Chart area height in pixels, set in initListHeaderView.
     */
    int chartHeight;
    /**
     * Scroll position saved when scrolling last stopped with the button shown. describeBtnChange
     * measures the button's slide from this point.
     */
    int lastTop;
    /**
     * Target weight from the stored preference, or the value fetched from the weight manager when
     * the stored one is 0. The goal line is drawn only when it is above 0.
     */
    private double weight_target;

    /**
     * Recent records plotted in the header chart, reversed before plotting.
     */
    private List<WeightRecord> firstWeekWeightRecord;

    @Override
    protected void initHeader() {
        setHeader_LeftImage(R.mipmap.btn_back);
        setHeader_Title(R.string.weight_title);
        setHeader_Title_Color(Color.WHITE);
        layout_left.setOnClickListener(this);

        layout_more.setVisibility(View.VISIBLE);
        layout_more.setOnClickListener(this);
    }

    /**
     * Measurement date of the first row read by initData.
     */
    private String new_measurement_date;

    /**
     * initData writes to weightRecordListAdapter and initChartData writes to the header text
     * views. Those exist only after getAdapter and getListviewHeader have run, so both calls
     * follow baseInit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseInit();
        initData();
        initChartData();   //初始化图表
        weight_target = PropertyPresistanceUtil.getTargetWeight(CalroviaApplication.getCurrentUserId());

        // A stored target of 0 means none is known yet. The manager is asked for it, and the
        // answer arrives in onGetWeightTargetSucceed, which draws the goal line.
        if(weight_target==0.0){

            LogicServices.shareInstance().getWeightManager().getTargetWeight(CalroviaApplication.getCurrentUserId(),WeightMainActivity.this);
        }
        expandableListView.setLoadEnable(false);
        // Clears pending notifications tagged "weight" now that the user is on this screen.
        JPushReceiver.cancelNotifications(getApplicationContext(),"weight");

        initListViewScroll();
    }

    /**
     * Builds the fade animations and makes the describe button visible and clickable.
     */
    private void initListViewScroll() {
        mShowAction = new AlphaAnimation(0, 1.0f);
        mShowAction.setDuration(500);
        mShowAction.setFillAfter(true);
        mHiddenAction = new AlphaAnimation(1.0f, 0);
        mHiddenAction.setDuration(200);
        mHiddenAction.setFillAfter(true);
        weight_data_describe_btn =  findViewById(R.id.weight_data_describe_btn);
        weight_data_describe_btn.setVisibility(View.VISIBLE);
        weight_data_describe_btn.setOnClickListener(this);
    }

    /**
     * Acts only while the first row (the chart header) is the first visible item. top is how far
     * that row has scrolled up: a child top of -120 px gives top 120.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(absListView,firstVisibleItem,visibleItemCount,totalItemCount);
        if(firstVisibleItem==0){
            View itemView = absListView.getChildAt(firstVisibleItem);
            if(itemView!=null){
                int top = -itemView.getTop();
                describeBtnChange(top);
            }
        }
    }

    /**
     * The button is faded back in once the list is at its very top again. When scrolling stops,
     * its margin is reset to 20dp and the current scroll becomes the new baseline.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        if(expandableListView.getFirstVisiblePosition()==0&&this.getScrollY()==0){
            if(weight_data_describe_btn.getVisibility()==View.GONE){
                weight_data_describe_btn.startAnimation(mShowAction);
                weight_data_describe_btn.setVisibility(View.VISIBLE);
            }

        }
        if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
            if(weight_data_describe_btn.isShown()){
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)weight_data_describe_btn.getLayoutParams();
                lp.bottomMargin=ViewUtil.dip2px(this,20);
                weight_data_describe_btn.setLayoutParams(lp);
                lastTop=this.getScrollY();
            }else{
                lastTop = 0;
            }

        }
    }

    /**
     * Hides the button when there is no newest record with a nonzero weight. Otherwise it slides
     * the button by i, the distance scrolled since lastTop.
     */
    private void describeBtnChange(int top) {
        if(firstweightRecord==null||firstweightRecord.getWeight()==0){
            weight_data_describe_btn.setVisibility(View.GONE);
            return;
        }
        int i=top-lastTop;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)weight_data_describe_btn.getLayoutParams();
        if(weight_data_describe_btn.isShown()){
            // Fades the button out once the slide reaches half of its width plus 20dp. With 20dp
            // as 60 px and a 180 px wide button, the threshold is 120 px.
            if(i>=(weight_data_describe_btn.getWidth()+ ViewUtil.dip2px(this,20))/2){
                weight_data_describe_btn.startAnimation(mHiddenAction);
                weight_data_describe_btn.setVisibility(View.GONE);
            }else{
                // The button moves down as the list scrolls up. If 20dp is 60 px, i = 40 leaves a
                // 20 px margin, and i = -30 gives 90, which the check below clamps back to 60.
                lp.bottomMargin = ViewUtil.dip2px(this,20)-i;
                // Once the margin pushes the button below its rest position by more than its own
                // height, the margin is reset and the button is hidden.
                if(lp.bottomMargin <0 &&-lp.bottomMargin >weight_data_describe_btn.getHeight()){
                    lp.bottomMargin=ViewUtil.dip2px(this,20);
                    weight_data_describe_btn.setVisibility(View.GONE);
                }
                if(lp.bottomMargin >ViewUtil.dip2px(this,20)){
                    lp.bottomMargin=ViewUtil.dip2px(this,20);
                }
                weight_data_describe_btn.setLayoutParams(lp);
            }
        }
    }

    Bitmap bitmap;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the bitmap's pixels when the activity is destroyed. Clearing the field keeps it
        // from being recycled twice.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

    }

    /**
     * Fills a w by h RGB_565 bitmap with a linear gradient between two fixed colors, running from
     * the top-left corner to the bottom-right. Dithering softens colour banding in the 16-bit
     * format.
     */
    private static Bitmap createDynamicGradient(int w, int h) {
        LinearGradient gradient = new LinearGradient(0, 0, w, h, Color.parseColor("#00BADD"), Color.parseColor("#3DDEF2"), Shader.TileMode.MIRROR);
        Paint p = new Paint();
        p.setDither(true);
        p.setShader(gradient);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(new RectF(0, 0, w, h), p);
        return bitmap;
    }


    /**
     * Uses only the drawable's bounds for the size; its own content is not drawn. Returns null
     * when the bounds are empty, for example before they are set.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int w = drawable.getBounds().width();
        int h = drawable.getBounds().height();
        return w > 0 && h > 0 ? createDynamicGradient(w, h) : null;
    }

    /**
     * Reloads the list and chart after the add or delete screens return, whatever their result
     * code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_DELETE || RESULT_ADD == requestCode) {
            initData();
            initChartData();
        }
    }

    PopupWindow popupWindow;

    /**
     * Any open popup is closed first. The popup is focusable, and a transparent background
     * drawable is set so that touches outside it can dismiss it.
     */
    private void showPopupWindow(View view) {
        dismissPopup();
        View contentView = getLayoutInflater().inflate(R.layout.pop_weight_info, null);
        View weight_add_btn = contentView.findViewById(R.id.weight_add_btn);
        weight_add_btn.setOnClickListener(this);
        View weight_delete_btn = contentView.findViewById(R.id.weight_delete_btn);
        weight_delete_btn.setOnClickListener(this);

        // 创建一个PopupWindow
        // 参数1:contentView 指定PopupWindow的内容
        // 参数2:width 指定PopupWindow的width
        // 参数3:height 指定PopupWindow的height
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        // 设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        View pview = popupWindow.getContentView();
        // Measuring with 0 specs (UNSPECIFIED) gives the popup's natural width before it is shown.
        pview.measure(0, 0);
        // Lines up the popup's right edge with the anchor's right edge, then shifts it 50 px
        // right. A 120 px anchor and a 300 px popup give xoff -180, so it is shown at -130.
        int xoff = view.getWidth() - pview.getMeasuredWidth();
        popupWindow.showAsDropDown(view, xoff + 50, 0);
    }

    /**
     * Clears the field only after dismissing, so a popup that is not showing is left as it is.
     */
    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Rebuilds the week list from the first page of rows. A total of 150 loads all 150 and sets
     * current_count to 150; a total of 450 loads 100, and the rest comes through onLoadMore.
     */
    private void initData() {
        treeNodes.clear();
        current_count = 0;
        max_count = DataService.getInstance().getWeightdbManage().getWeightRecordCount(CalroviaApplication.getCurrentUserId());
        int limit = max_count < 200 ? max_count : Default_LOAD_COUNT;
        List<WeightRecord> weightRecords = DataService.getInstance().getWeightdbManage().getWeightRecordByUserId(CalroviaApplication.getCurrentUserId(), current_count, limit);
        current_count = current_count + limit;
        if (weightRecords.size() > 0)
            new_measurement_date = weightRecords.get(0).getMeasurementDate();
        // Each week node starts at the first record not yet grouped and gathers the later records
        // in the same week. Skipping add positions relies on those records sitting right after i,
        // as they do in date order.
        for (int i = 0; i < weightRecords.size(); i++) {
            WeightRecord weightRecord = weightRecords.get(i);
            Date startDate = DateUtil.getDayStartWeekTime(weightRecord.getMeasurementDate_Date());
            Date endDate = DateUtil.getDayEndWeekTime(weightRecord.getMeasurementDate_Date());
            TreeNode<WeightRecord> treeNode = new TreeNode<WeightRecord>();
            treeNode.datalist = new LinkedList<WeightRecord>();
            treeNode.datalist.add(weightRecord);
            treeNode.setStartandEndTime(startDate, endDate);
            double weight_sum = 0.0f;
            weight_sum += weightRecord.getWeight();
            int add = 0;
            for (int j = i + 1; j < weightRecords.size(); j++) {
                WeightRecord weightRecord2 = weightRecords.get(j);
                if (DateUtil.isBetweenDate(startDate, endDate, weightRecord2.getMeasurementDate_Date())) {
                    add++;
                    weight_sum += weightRecord2.getWeight();
                    treeNode.datalist.add(weightRecord2);
                    if (!treeNode.datalist.contains(weightRecord2))
                        break;
                }
            }

            // The average is over the records in the node: 70.0 and 71.0 give 70.5, which goes
            // through the weight_format_avg string.
            double avg = weight_sum / treeNode.datalist.size();
            treeNode.number = avg;
            treeNode.rightString = String.format(getString(R.string.weight_format_avg),ViewUtil.doubleFormatString(avg));
            i += add;
            this.treeNodes.add(treeNode);
        }
        weightRecordListAdapter.setData(treeNodes);

    }

    /**
     * Opens the detail screen for the tapped record by its id. Returning true marks the click as
     * handled.
     */
    @Override
    public boolean onChildClick(WeightRecord weightRecord) {
        Intent intent = new Intent(this, WeightDetailsActivity.class);
        intent.putExtra("WEIGHT_RECORD_ID", weightRecord.getId());
        startActivity(intent);
        return true;

    }

    /**
     * Created once and bound to treeNodes. Later calls return the same adapter, which initData and
     * addWeightRecordListUI update.
     */
    @Override
    protected BaseModuleExpandableListViewAdapter<WeightRecord> getAdapter() {
        if (weightRecordListAdapter == null)
            weightRecordListAdapter = new WeightRecordListAdapter(this, treeNodes);
        return weightRecordListAdapter;
    }


    /**
     * Binds the header fields. Every summary block and the details button route to onClick.
     */
    private void initListHeaderView() {
        chart_relative_layout = chartView.findViewById(R.id.chart_relative_layout);
        weight_main_chart_layout1 = chartView.findViewById(R.id.weight_main_chart_layout1);
        weight_main_chart_layout2 = chartView.findViewById(R.id.weight_main_chart_layout2);
        weight_main_chart_layout3 = chartView.findViewById(R.id.weight_main_chart_layout3);
        tv_weight_main_weight = (TextView) chartView.findViewById(R.id.tv_weight_main_weight);
        tv_weight_main_time = (TextView) chartView.findViewById(R.id.tv_weight_main_time);
        tv_weight_figure = (TextView) chartView.findViewById(R.id.tv_weight_figure);
        tv_weight_bmi = (TextView) chartView.findViewById(R.id.tv_weight_bmi);
        tv_weight_fat = (TextView) chartView.findViewById(R.id.tv_weight_fat);
        tv_weight_bone = (TextView) chartView.findViewById(R.id.tv_weight_bone);
        tv_weight_moisture = (TextView) chartView.findViewById(R.id.tv_weight_moisture);
        tv_weight_muscle = (TextView) chartView.findViewById(R.id.tv_weight_muscle);
        chartView.findViewById(R.id.btn_weight_main_details).setOnClickListener(this);

        weight_main_chart_layout1.setOnClickListener(this);
        weight_main_chart_layout2.setOnClickListener(this);
        weight_main_chart_layout3.setOnClickListener(this);
        chartView.findViewById(R.id.weight_sum_layout).setOnClickListener(this);

        weightViewToday = (WeightViewToday)chartView.findViewById(R.id.weightcharttoday);
        int screenHeight = ViewUtil.getScreenHeight(this);
        // Chart area is 40% of the screen height minus 50dp. On a 2000 px screen where 50dp is 150
        // px, that is 800 - 150 = 650 px.
        chartHeight = (int)((float) screenHeight*0.4)- ViewUtil.dip2px(this,50);
        LinearLayout.LayoutParams params =(LinearLayout.LayoutParams)chart_relative_layout.getLayoutParams();
        params.height = chartHeight;
        chart_relative_layout.setLayoutParams(params);

    }

    /**
     * Refreshes the header, asks the weight manager to upload records, and registers the observer.
     * onPause removes it, so observer callbacks arrive only while the screen is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initChartData();
        LogicServices.shareInstance().getWeightManager().uploadWeightRecord();
        LogicServices.shareInstance().getWeightManager().addWeightObserver(recordObserver);

    }

    @Override
    protected void onPause() {
        super.onPause();
        LogicServices.shareInstance().getWeightManager().removeWeightObserver(recordObserver);
    }


    /**
     * Merges new records into the list. The caller's list is changed: records that fall into an
     * existing week are removed from it, and the rest form new week nodes.
     */
    private void addWeightRecordListUI(List<WeightRecord> weightRecords) {
        if (weightRecords.size() > 0) {
            // Iterates over a copy because matched records are removed from weightRecords during
            // the loop. Removing from the list being walked by for-each would throw
            // ConcurrentModificationException.
            List<WeightRecord> cloningWeightRecord = new ArrayList<WeightRecord>();
            cloningWeightRecord.addAll(weightRecords);
            for (WeightRecord weightRecord : cloningWeightRecord) {
                for (int i = 0; i < treeNodes.size(); i++) {
                    TreeNode<WeightRecord> treeNode = treeNodes.get(i);
                    if (DateUtil.isBetweenDate(treeNode.startTime, treeNode.endTime, weightRecord.getMeasurementDate_Date())) {
                        treeNode.datalist.add(weightRecord);
                        // Running average, where size() already counts the new record. A node
                        // averaging 70 over 2 records that gains 73 becomes (70×2 + 73) / 3 = 71.
                        double avg = (treeNode.number * (treeNode.datalist.size() - 1) + weightRecord.getWeight()) / treeNode.datalist.size();
                        treeNode.rightString = String.format(getString(R.string.weight_format_avg),ViewUtil.doubleFormatString(avg));
                        treeNode.number = avg;
                        weightRecords.remove(weightRecord);
                    }

                }

            }
        }


        // Records with no existing week go through the same grouping as initData, including the
        // rule that a week's records sit next to each other.
        for (int i = 0; i < weightRecords.size(); i++) {
            WeightRecord weightRecord = weightRecords.get(i);
            Date startDate = DateUtil.getDayStartWeekTime(weightRecord.getMeasurementDate_Date());
            Date endDate = DateUtil.getDayEndWeekTime(weightRecord.getMeasurementDate_Date());
            TreeNode<WeightRecord> treeNode = new TreeNode<WeightRecord>();
            treeNode.datalist = new LinkedList<WeightRecord>();
            treeNode.datalist.add(weightRecord);

            treeNode.setStartandEndTime(startDate, endDate);
            double weight_sum = 0.0f;
            weight_sum += weightRecord.getWeight();
            int add = 0;
            for (int j = i + 1; j < weightRecords.size(); j++) {
                WeightRecord weightRecord2 = weightRecords.get(j);
                if (DateUtil.isBetweenDate(startDate, endDate, weightRecord2.getMeasurementDate_Date())) {
                    add++;
                    weight_sum += weightRecord2.getWeight();
                    treeNode.datalist.add(weightRecord2);
                    if (!treeNode.datalist.contains(weightRecord2))
                        break;
                }
            }

            double avg = weight_sum / treeNode.datalist.size();
            treeNode.rightString = String.format(getString(R.string.weight_format_avg),ViewUtil.doubleFormatString(avg));
            treeNode.number = avg;
            i += add;
            this.treeNodes.add(treeNode);
        }
        // New nodes are appended at the end, so both the nodes and each node's records are sorted
        // again. notifyDataSetChanged is used because the adapter's list was changed in place.
        Collections.sort(this.treeNodes, new ComparatorTreeNode());
        for (TreeNode<WeightRecord> treeNode : this.treeNodes) {
            Collections.sort(treeNode.datalist, new ComparatorWeightRecord());
        }
        weightRecordListAdapter.notifyDataSetChanged();
        initChartData();
    }

    /**
     * Fills the header from the newest record, but only when its weight is above 0; otherwise the
     * text views keep their previous content.
     */
    private void initChartData() {
        this.firstweightRecord = DataService.getInstance().getWeightdbManage().getFirstWeightRecord(CalroviaApplication.getCurrentUserId());
        if (firstweightRecord != null && firstweightRecord.getWeight()>0) {
            tv_weight_main_weight.setText(ViewUtil.doubleFormatString(firstweightRecord.getWeight()));
            tv_weight_main_time.setText(DateUtil.getDateString(DateUtil.weightMainDateFormat, DateUtil.getDate(DateUtil.simpleDateFormat, firstweightRecord.getMeasurementDate())));

            firstweightRecord.getBmi().intValue();
            tv_weight_figure.setText(BodyIndexCalculator.getBmiDescription(this, firstweightRecord.getBmi()));
            tv_weight_fat.setText(ViewUtil.doubleFormatString(firstweightRecord.getPbf())+"%");

            tv_weight_bmi.setText(ViewUtil.doubleFormatString(firstweightRecord.getBmi()));
            tv_weight_moisture.setText(ViewUtil.doubleFormatString(firstweightRecord.getWater())+"%");
            tv_weight_bone.setText(ViewUtil.doubleFormatString(firstweightRecord.getBone())+"kg");
            tv_weight_muscle.setText(String.format("%.1f", firstweightRecord.getMuscle())+"kg");

            // A positive resistance50k shows layout3. Otherwise, for a device known as a fat
            // scale, layout2 is shown unless resistance50k holds a nonzero value; records from
            // other or unknown devices hide both layout2 and layout3. layout1 is never hidden.
            if (firstweightRecord.getResistance50k() != null && firstweightRecord.getResistance50k() > 0) {
                weight_main_chart_layout3.setVisibility(View.VISIBLE);
            } else {
                weight_main_chart_layout3.setVisibility(View.GONE);
                String deviceId = firstweightRecord.getDeviceId();
                boolean isPbf = false;
                if(deviceId!=null){
                    Device device = DeviceManager.getInstance().getDevice(deviceId);
                    if(device!=null){
                        isPbf = device.isFatScale();
                    }

                }
                if (isPbf) {
                    if (firstweightRecord.getResistance50k() != null && firstweightRecord.getResistance50k() != 0) {
                        weight_main_chart_layout2.setVisibility(View.GONE);
                        weight_main_chart_layout3.setVisibility(View.VISIBLE);
                    } else {
                        weight_main_chart_layout2.setVisibility(View.VISIBLE);
                        weight_main_chart_layout3.setVisibility(View.GONE);
                    }

                } else {//体重称
                    weight_main_chart_layout3.setVisibility(View.GONE);
                    weight_main_chart_layout2.setVisibility(View.GONE);
                }
            }
        }

        // The recent records are reversed before plotting. The point arrays hold at most seven
        // values, and a missing BMI is plotted as 0.
        firstWeekWeightRecord = DataService.getInstance().getWeightdbManage().getFirstWeekWeightRecord(CalroviaApplication.getCurrentUserId());
        if(firstWeekWeightRecord.size()>0){
            Collections.reverse(firstWeekWeightRecord);
            ArrayList<XAxisEntry> xVals = new ArrayList<>();
            float[] yVals;
            float[] bmis;

            if (firstWeekWeightRecord.size() <= 7) {
                yVals = new float[firstWeekWeightRecord.size()];
            } else {
                yVals = new float[7];
            }
            bmis = new float[yVals.length];
            for (int i = 0; i < firstWeekWeightRecord.size(); i++) {
                xVals.add(new XAxisEntry(DateUtil.getMonthDay2(firstWeekWeightRecord.get(i).getMeasurementDate()), true));
                yVals[i] = firstWeekWeightRecord.get(i).getWeight().floatValue();
                bmis[i] = firstWeekWeightRecord.get(i).getBmi() == null ? 0 : firstWeekWeightRecord.get(i).getBmi().floatValue();
            }
            weightViewToday.setChartData(toPoints(xVals), yVals, bmis);
            // A target of 0 or less draws no goal line here. onGetWeightTargetSucceed draws it
            // once a fetched target arrives.
            if (weight_target > 0) {
                weightViewToday.setGoalLine((float)weight_target);
            }
        }
    }

    /**
     * Inflates the header once and binds its views. Later calls return the same view, so the
     * fields set in initListHeaderView stay valid.
     */
    @Override
    public View getListviewHeader() {
        if (chartView == null) {
            chartView = LayoutInflater.from(this).inflate(R.layout.weight_main_chart_view, null);
            initListHeaderView();
        }
        return chartView;
    }

    /**
     * Returns the chart container sized in initListHeaderView; it is null until the header has
     * been created.
     */
    @Override
    public View getChartLayoutView() {
        return chart_relative_layout;
    }

    /**
     * Every click first dismisses the popup, so the add and delete buttons inside it close it
     * before their screen opens.
     */
    @Override
    public void onClick(View v) {
        dismissPopup();
        switch (v.getId()) {
            case R.id.weight_delete_btn: {
                Intent intent_del = new Intent(this, WeightDeleteActivity.class);
                startActivityForResult(intent_del, RESULT_DELETE);
            }
            break;
            case R.id.weight_main_chart_layout1:
            case R.id.weight_sum_layout:
            case R.id.btn_weight_main_details:
            case R.id.weight_main_chart_layout2:
            // The summary blocks open the history screen only when there is a newest record with a
            // nonzero weight.
            case R.id.weight_main_chart_layout3: {
                if(firstweightRecord==null||firstweightRecord.getWeight()==0){ //没有数据的时候不进去
                    return;
                }
                Intent intent = new Intent(this, WeightHistoryActivity.class);
                this.startActivity(intent);
            }
            break;
            case R.id.weight_data_describe_btn: {
                WeightTipsDialog weightTipsDialog = new WeightTipsDialog();
                weightTipsDialog.showWeightTips(this);
            }
            break;
            case R.id.layout_left: {
                finish();
            }
            break;
            case R.id.layout_more:
            showPopupWindow(v);
            break;
            // Share compares the newest weight with an earlier one. When weekly averages exist for
            // two weeks, the second is used and weight_isLastWeek is true; otherwise the second
            // newest single record is used, or 0 when there is none.
            case R.id.layout_right: {
                boolean IS_LAST_WEEK = false;
                double SECONDENEW_weight = 0f;

                List<WeightRecord> recordes_down =DataService.getInstance().getWeightdbManage().getWeightAvgByWeek(CalroviaApplication.getCurrentUserId(), 0, 2);
                if (recordes_down.size() > 1) {
                    IS_LAST_WEEK = true;
                    SECONDENEW_weight = recordes_down.get(1).getWeight();

                } else {//第二条是上一条的记录
                    recordes_down = DataService.getInstance().getWeightdbManage().getWeightRecordByUserId(CalroviaApplication.getCurrentUserId(),0,2);//查最新两条记录
                    if (recordes_down.size() > 1) {
                        SECONDENEW_weight = recordes_down.get(1).getWeight();
                    }
                }
                Intent shartIntent = new Intent(this, ShareActivity.class);
                shartIntent.putExtra("module", 2);
                shartIntent.putExtra("measurementDate", firstweightRecord.getMeasurementDate());
                shartIntent.putExtra("weight_isLastWeek", IS_LAST_WEEK);
                shartIntent.putExtra("weight_newest", firstweightRecord.getWeight());
                shartIntent.putExtra("weight_secondNew", SECONDENEW_weight);

                startActivity(shartIntent);

            }
            break;

            case R.id.weight_add_btn: {

                Intent intent_add = new Intent(this, WeightAddActivity.class);
                startActivityForResult(intent_add, RESULT_ADD);

            }
            break;
        }

    }

    /**
     * Ignored while finishing. The header is refreshed, then the records are merged into the list,
     * which refreshes the header again.
     */
    @Override
    public void onWeightRecordChange(List<WeightRecord> weightRecords) {
        if (!isFinishing()) {
            initChartData();
            addWeightRecordListUI(weightRecords);

        }
    }

    /** The weight manager's record changes: the list and chart are read again. */
    private final WeightRecordObserver recordObserver = new WeightRecordObserver() {
        @Override
        public void onRecordsChanged(List<com.calrovia.component.weightmanager.database.module.WeightRecord> records) {
            if (!isFinishing()) {
                initData();
                initChartData();
            }
        }

        @Override
        public void onSyncFinished() {
        }
    };

    @Override
    public void onConflicRecordChange() {

    }

    /**
     * Writes each target result to standard output and does nothing else.
     */
    IWeightTargetDelegate testDelegate= new IWeightTargetDelegate(){

        @Override
        public void onSetWeightTargetSucceed(double weight) {
            System.out.println(weight);

        }

        @Override
        public void onSetWeightTargetFail(int errorCode, String msg) {
            System.out.println(msg);

        }

        @Override
        public void onGetWeightTargetSucceed(double weight) {
            System.out.println(weight);

        }

        @Override
        public void onGetWeightTargetFali(int errorCode, String msg) {
            System.out.println(msg);

        }
    };

    /**
     * Turns the outcome of a history sync into load-more footer text: a count of 0 shows the
     * no-data message, any other count fills weight_sync_count, and a failure shows the error
     * message.
     */
    private IWeightManagerDelegate historyDelegate = new IWeightManagerDelegate() {
        @Override
        public void onAddWeightSucceed(WeightRecord weightRecord) {

        }

        @Override
        public void onAddWeightFail(int errorCode, String msg) {

        }

        @Override
        public void syncWeightSucceed(int count) {
            if (count == 0) {
                expandableListView.stopLoadMore(getString(R.string.weight_no_data), false);
            }else{
                expandableListView.stopLoadMore(String.format(getString(R.string.weight_sync_count), count+""), false);
            }
        }
        @Override
        public void syncWeightFail(int errorCode, String msg) {
            expandableListView.stopLoadMore(msg, false);
        }
    };

    @Override
    public void onRefresh() {

    }

    /**
     * Once every local row is loaded, a history sync runs unless both sync timestamps are set and
     * the history one is not later than the first one; in that case the no-data message is shown.
     * The sync reports a List result's size as the count, and any other result as 0.
     */
    @Override
    public void onLoadMore() {
        if (current_count >= max_count) {
            long history_ts = PropertyPresistanceUtil.getSyncHistoryWeightDataTs();
            long first_ts = PropertyPresistanceUtil.getSyncFirstWeightDataTs();
            if(first_ts != 0 && history_ts != 0 && history_ts <= first_ts){
                expandableListView.stopLoadMore(getString(R.string.weight_no_data), false);
            }else{
                LogicServices.shareInstance().getWeightManager().syncHistoryDailyWeightRecord(new ObjectResultCallback() {
                    @Override
                    public void onSucceed(Object result) {
                        historyDelegate.syncWeightSucceed(result instanceof List ? ((List) result).size() : 0);
                    }

                    @Override
                    public void onFail(int errorCode, String description) {
                        historyDelegate.syncWeightFail(errorCode, description);
                    }
                });
            }
        } else {
        // Loads the next page 200 ms later, on the main thread. With 450 rows, offset 100 reads
        // 100 because 450 - 200 = 250 is not under 100. At offset 300, 450 - 400 = 50 is, so the
        // limit becomes 150 and the last page takes the rest.
        expandableListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int offset = current_count;
                int limit = Default_LOAD_COUNT;
                if ((max_count - (current_count + limit)) < Default_LOAD_COUNT)
                    limit = max_count - offset;
                List<WeightRecord> weightRecords = DataService.getInstance().getWeightdbManage().getWeightRecordByUserId(CalroviaApplication.getCurrentUserId(), offset, limit);
                current_count = current_count + limit;
                addWeightRecordListUI(weightRecords);
                expandableListView.stopLoadMore("", true);
            }
        }, 200);
        }
    }

    @Override
    public void onSetWeightTargetSucceed(double weight) {

    }

    @Override
    public void onSetWeightTargetFail(int errorCode, String msg) {

    }

    /**
     * Saves the target and draws the goal line at once. Later initChartData calls redraw it
     * because weight_target is now above 0.
     */
    @Override
    public void onGetWeightTargetSucceed(double weight) {
        this.weight_target=weight;
        weightViewToday.setGoalLine((float) weight);
    }

    @Override
    public void onGetWeightTargetFali(int errorCode, String msg) {

    }


}
