/*
 * Shows resting heart rates as a horizontally scrolling line chart whose entries carry
 * RestingHeartRecord data. When a gesture ends, b posts centreUpdater, which scrolls to the entry
 * under the view centre. 100 ms later it reads the leftmost and rightmost visible entries and
 * passes them to notifyRangeChanged. That method works out an inclusive index range, reports it to
 * the ScrollStopListener and, in month mode, stores it in lineRenderer, where a(x, y) uses it to
 * filter highlights. draw adds low and high labels for lowEntry and highEntry, and setPageSize
 * zooms so that pageSize entries fill the view.
 */
package gz.calrovia.weidong.ui.chart.sleep;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.d.b.e;
import com.github.mikephil.charting.d.b.f;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.l;
import com.github.mikephil.charting.f.j;
import com.github.mikephil.charting.f.q;
import com.github.mikephil.charting.g.d;
import com.github.mikephil.charting.g.i;
import com.github.mikephil.charting.listener.ChartTouchListener;

import com.calrovia.common.util.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.heartrate.database.module.RestingHeartRecord;
import gz.calrovia.weidong.ui.chart.base.AppLineChart;
import gz.calrovia.weidong.ui.chart.marker.RestingHeartMarkerView;
import gz.calrovia.weidong.ui.chart.model.ChartEntry;
import gz.calrovia.weidong.ui.chart.model.ChartXAxis;
import gz.calrovia.weidong.ui.chart.sleep.render.HeartRateLabelRenderer;
import gz.calrovia.weidong.ui.chart.sleep.render.SleepLineRenderer;
import gz.calrovia.weidong.ui.chart.touch.ChartSwipeTouchListener;

import java.util.ArrayList;
import java.util.Calendar;

public class HeartRateLineChart extends AppLineChart {
    private ScrollStopListener scrollStopListener;
    ChartSwipeTouchListener gestureListener;
    private Entry centreEntry;

    /**
     * A value of 1 selects the month handling in notifyRangeChanged. Any other value reports fixed
     * windows of pageSize entries.
     */
    private int viewMode;
    private Entry lowEntry;
    private Entry highEntry;
    private    Paint fillPaint;
    private    Paint strokePaint;
    TextPaint textPaint;
    private ArrayList<Entry> entries=new ArrayList<>();//数据来源
    private ArrayList<RestingHeartRecord> restingHeartRecords=new ArrayList<>();//数据来源
    private RestingHeartMarkerView markerView;
    private int pageSize=7;//设置范围 比如周 就是7个
    private ArrayList<Integer> dayIndexes=new ArrayList<>();
    private ArrayList<ChartEntry> items=new ArrayList<>();
    private float zoomRatio=1f;
    private HeartRateLabelRenderer xAxisRenderer;

    private Paint paint=new Paint();
    private SleepLineRenderer lineRenderer;
    private int leftLineColor= ContextCompat.getColor(CalroviaApplication.getInstance(), R.color.sleep__chart_left_line_color);
    private int lineColor=0xFF252838;

    /**
     * Returns the live list rather than a copy. Callers that fill it change what draw, setPageSize
     * and the month searches in notifyRangeChanged read.
     */
    public ArrayList<Entry> getEntries() {
        return entries;
    }

    public HeartRateLineChart(Context context) {
        super(context);
    }

    public HeartRateLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeartRateLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The paints are made before setupChart so that drawLabel has them. strokePaint draws only a
     * 1.5 dp white ring here.
     */
    @Override
    protected void B() {
        super.B();
        fillPaint=new Paint();
        textPaint=new TextPaint();
        strokePaint=new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(DisplayUtils.dp2px(1.5f));
        strokePaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        setupChart();
    }

    @Override
    protected j getLineChartRenderer() {
        lineRenderer = new SleepLineRenderer(this, V, U);
        return lineRenderer;
    }

    /**
     * When a highlight is showing, touches above U.f() go only to markerView. Otherwise they are
     * refused by returning false, so the chart's own touch handling never sees them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
//        内容区上方的触摸只交给 markerView 处理
        if(event.getY()<U.f()){
            com.github.mikephil.charting.c.d[] highlights=getHighlighted();
            if(highlights!=null&&highlights.length>0){
                return  markerView.onTouchEvent(event);
            }
                return false;
        }
            return super.onTouchEvent(event);
    }

    private void setupChart(){
        setDrawGridBackground(false);
        setDescription("");
        setNoDataText("");
        setNoDataTextColor(Color.WHITE);
        setTouchEnabled(true);
        setScaleEnabled(false);
        setDoubleTapToZoomEnabled(false);
        getLegend().e(false);//no legend

        setExtraTopOffset(65);
        setExtraBottomOffset(45);
        setExtraRightOffset(20);
        setExtraLeftOffset(20);

        markerView=new RestingHeartMarkerView(getContext(),this);
        setMarker(markerView);
    }
    /**
     * markerView is created in setupChart, so calling this before B has run would dereference
     * null.
     */
    public void setMarkerViewOnClickListener(OnClickListener listener){
        markerView.setrLContentListener(listener);
    }
    @Override
    protected ChartTouchListener D() {
         gestureListener = new ChartSwipeTouchListener(this, U.q(), 5f);
        return gestureListener;
    }
    private int scrollIndex;
    /**
     * The given index is stored plus 2, so passing 5 stores 7.
     */
    public void setScrollCompensationIndex(int scrollCompensationIndex) {
        this.scrollIndex = scrollCompensationIndex+2;
    }

    public ArrayList<RestingHeartRecord> getRestingHeartRecords() {
        return restingHeartRecords;
    }

    public void setRestingHeartRecords(ArrayList<RestingHeartRecord> restingHeartRecords) {
        this.restingHeartRecords = restingHeartRecords;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    /**
     * The scale is count / range. 28 entries with a page of 7 give 4.0, and 30 with 7 give about
     * 4.29. zoomRatio is floored at 1, but the raw scale, for example 5 / 7 ≈ 0.71, is still
     * passed to a.
     */
    @Override
    protected void zoomToRange(int count,int range) {
        float scaleX=(float)count/range;
        zoomRatio=Math.max(1,scaleX);
        a(scaleX, 0f, 0f, 0f, YAxis.AxisDependency.LEFT);
    }


    /**
     * Each call builds a new label renderer and keeps only the latest in xAxisRenderer. The cast
     * requires J to be a ChartXAxis.
     */
    @Override
    public q getXaxisRenderer() {
        xAxisRenderer= new HeartRateLabelRenderer(U, (ChartXAxis) J, r,this);
        return xAxisRenderer;
    }

    /**
     * Called before each centre or edge lookup, so the lookups run with N's c() already invoked.
     */
    public void stopGesture(){
        ((com.github.mikephil.charting.listener.a)N).c();
    }

    /**
     * Cancels any centreUpdater still waiting from b, so a new gesture is not followed by a stale
     * snap.
     */
    @Override
    public void a(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        removeCallbacks(centreUpdater);
    }

    /**
     * Any pending run is removed before reposting, so several quick calls leave exactly one
     * centreUpdater, 100 ms after the last call.
     */
    @Override
    public void b(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        if(getData() == null){
            return;
        }
        if(getData() != null){
            removeCallbacks(centreUpdater);
            postDelayed(centreUpdater, 100);
        }
    }

    @Override
    public void a(MotionEvent me) {

    }

    @Override
    public void b(MotionEvent me) {

    }

    @Override
    public void c(MotionEvent me) {

    }

    @Override
    public void a(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void a(MotionEvent me, float scaleX, float scaleY) {

    }

    /**
     * Clears both the highlight and the month range in lineRenderer, so the next
     * notifyRangeChanged starts from no range.
     */
    @Override
    public void b(MotionEvent me, float dX, float dY) {
        lineRenderer.setHighlight(-1,-1);
        lineRenderer.setRange(-1,-1);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }
    /**
     * Looks up the entry whose x matches the view centre and stores it in centreEntry as a side
     * effect. The result may be null.
     */
    public Entry getCentreEntry(){
        d value = a(YAxis.AxisDependency.LEFT).a(getWidth()/2,getHeight()/2);
        float xValue = (float) value.a;
        d.a(value);
        centreEntry = getData().a(0).e(xValue);
        return centreEntry;
    }
    public void setOnChartScrollStopListener(ScrollStopListener scrollStopListener) {
        this.scrollStopListener = scrollStopListener;
    }
    /**
     * Finds the entry at the view centre and scrolls to it. The range report waits a further 100
     * ms, so it arrives about 200 ms after the gesture that triggered b.
     */
    Runnable centreUpdater=new Runnable() {
        @Override
        public void run() {
            stopGesture();
            d value = a(YAxis.AxisDependency.LEFT).a(getWidth()/2,getHeight()/2);
            float xValue = (float) value.a;
            d.a(value);
            centreEntry = getData().a(0).e(xValue);
            if(centreEntry!=null){
                gestureListener.scrollToEntry(centreEntry);
            }
       // This runs only when a listener is set and both edge lookups return an entry. If either
       // lookup throws, its method returns null and nothing is reported.
       postDelayed(new Runnable() {
           @Override
           public void run() {
               if(scrollStopListener!=null){
                   Entry left= getContentLeftEntry();
                   Entry right=getContentRightEntry();
                   if(left!=null&&right!=null){
                       notifyRangeChanged(left, right,true);
                   }
               }
           }
       },100);
        }
    };
Calendar calendar=Calendar.getInstance();
/**
 * The start index of the last reported window. The January-to-March case of notifyRangeChanged
 * uses it as its fallback.
 */
private int selectedIndex2=-1;
    /**
     * The data of both entries must be RestingHeartRecord objects, since they are cast. Reported
     * ranges are inclusive indexes, and needNotify false only updates lineRenderer and
     * selectedIndex2.
     */
    public void notifyRangeChanged(Entry left,Entry right,boolean needNotify){

        // Any previous month range is dropped first. Branches that do not set a new range
        // therefore leave none.
        if(lineRenderer.getRangeStart()>=0){
            lineRenderer.setRange(-1,-1);
            postInvalidate();
        }
        RestingHeartRecord leftEntry= (RestingHeartRecord) left.getData();
        RestingHeartRecord rightEntry= (RestingHeartRecord) right.getData();
        if(viewMode==1){

            // The view already runs exactly from a first day of a month to an end of a month. A
            // window of pageSize from the left index is reported, and no range is stored.
            if(leftEntry.isOneForMonth()&&rightEntry.isEndForMonth()){
                selectedIndex2=(int)left.getX();
                if(selectedIndex2>=0&&needNotify)
                scrollStopListener.onScrollStop(selectedIndex2,selectedIndex2+pageSize-1);
                return;
            }
            // The range starts at left and covers the days in left's month. For example, left.x 31
            // with an April record gives 30 days and the range 31 to 60.
            if(leftEntry.isOneForMonth()){
                calendar.clear();
                calendar.setTimeInMillis(leftEntry.getTime());
                int month=calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    selectedIndex2=(int)left.getX();
                int start=selectedIndex2+month;
           if (needNotify)scrollStopListener.onScrollStop(selectedIndex2,start-1);
                lineRenderer.setRange(selectedIndex2,start-1);
              postInvalidate();
            }else if(rightEntry.isEndForMonth()){
                calendar.clear();
                calendar.setTimeInMillis(rightEntry.getTime());
                int month=calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                int nowIndex=(int)right.getX();
                selectedIndex2= nowIndex-month;
                if(needNotify)scrollStopListener.onScrollStop(selectedIndex2+1,nowIndex);
                lineRenderer.setRange(selectedIndex2+1,nowIndex);


            }else {
                // Calendar.MONTH is zero-based, so 0 is January and 2 is March. This case
                // therefore means the view spans from January into March.
                calendar.setTimeInMillis(leftEntry.getTime());
                int monthleft=calendar.get(Calendar.MONTH);
                calendar.setTimeInMillis(rightEntry.getTime());
                int monthRight=calendar.get(Calendar.MONTH);
                if(monthleft==0&&monthRight==2){
                    // These are the fallbacks if no month start or month end is found between the
                    // edges: the previous selectedIndex2 and a pageSize window from it.
                    int leftTime=selectedIndex2;;
                    int rightTime=selectedIndex2+pageSize-1;
//                    找到月初的位置
                    for(int i =((int)left.getX())+1;i<right.getX();i++){
                            RestingHeartRecord item= (RestingHeartRecord) entries.get(i).getData();
                                if(item.isOneForMonth()){
                                    leftTime=i;
                                    break;
                                }

                    }
//                    找到月末的位置
                    for (int i=(int)(right.getX()-1);i>leftTime;i--){
                        RestingHeartRecord item= (RestingHeartRecord) entries.get(i).getData();
                            if(item.isEndForMonth()){
                                rightTime=i;
                                break;
                            }

                    }
                    lineRenderer.setRange(leftTime,rightTime);
                    if(needNotify)scrollStopListener.onScrollStop(leftTime,rightTime);
                    return;
                }

                // For any other month pair, a pageSize window from the left entry is reported and
                // no range is stored.
                selectedIndex2=(int)left.getX();
                if(selectedIndex2>=0&&needNotify)scrollStopListener.onScrollStop(selectedIndex2,selectedIndex2+pageSize-1);
                return;
            }

        }else {
            // Outside month mode the window is fixed: with pageSize 7 and left.x 14, it reports 14
            // to 20.
            selectedIndex2=(int)left.getX();
            if(selectedIndex2>=0&&needNotify)scrollStopListener.onScrollStop(selectedIndex2,selectedIndex2+pageSize-1);
        }

    }

    /**
     * The highlight from super is returned only when lineRenderer.isInRange accepts d.a().
     * Otherwise null is returned, so no highlight is made.
     */
    @Override
    public com.github.mikephil.charting.c.d a(float x, float y) {
        com.github.mikephil.charting.c.d d= super.a(x,y);
        if(d!=null&&lineRenderer.isInRange(d.a())){
            return d;
        }

        return null;
    }

    /**
     * The probe is taken inward from U.g() by half of getPixelRange(0, 1). Any exception,
     * including one from missing data, turns into a null result.
     */
    public Entry getContentLeftEntry(){
        try {
            stopGesture();
            float k = getPixelRange(0,1)/2;
            d value = a(YAxis.AxisDependency.LEFT).a(U.g()+k,getHeight()/2);
            float xValue = (float) value.a;
            d.a(value);
            return getData().a(0).e(xValue);
        }catch (Exception e){
            return null;
        }
    }
    /**
     * This mirrors getContentLeftEntry at the other edge, probing inward from U.h().
     */
    public Entry getContentRightEntry(){
        try {
            stopGesture();
            float k = getPixelRange(0,1)/2;
            d value = a(YAxis.AxisDependency.LEFT).a(U.h()-k,getHeight()/2);
            float xValue = (float) value.a;
            d.a(value);
            return getData().a(0).e(xValue);
        }catch (Exception e){
            return null;
        }
    }
    /**
     * Goes through every highlight in aa. A highlight is skipped if its entry is null or its index
     * exceeds set.E() times V.b(). It is drawn only when U.e accepts its x pixel, and the content
     * call runs before the draw call.
     */
    @Override
    protected void e(Canvas canvas) {
        if (ad != null && z() && u()) {
            for (int i = 0; i < aa.length; i++) {

                com.github.mikephil.charting.c.d highlightTmp = aa[i];

                e set = D.a(highlightTmp
                        .f());

                Entry e = D
                        .a(aa[i]);
                int entryIndex = set.b(e);

                if (e == null || entryIndex > set.E()
                        * V.b())
                    continue;

                float[] pos = b(highlightTmp);

                // check if it's inside bounds
                if (U.e(pos[0])) {

                    // callbacks to update the content
                    ad.a(e, highlightTmp);

                    // draw the marker
                    ad.a(canvas, pos[0], pos[1]);
                }
            }
        }
    }

    /**
     * aw is filled for the low entry and drawn before being refilled for the high entry.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if(entries.size()>0&&lowEntry!=null&&highEntry!=null){
            // A flat series has no distinct low and high points, so no labels are drawn.
            if(highEntry.getY()==lowEntry.getY())return;
            aw[0] = lowEntry.getX();
            aw[1] =  lowEntry.getY();
            a(YAxis.AxisDependency.LEFT).a(aw);
            drawLabel(canvas,aw[0],aw[1],lowEntry);
            aw[0] = highEntry.getX();
            aw[1] =  highEntry.getY();
            a(YAxis.AxisDependency.LEFT).a(aw);
            drawLabel(canvas,aw[0],aw[1],highEntry);

        }
    }
    int pointRadius=DisplayUtils.dp2px(3.5f);
    private int labelOffset=DisplayUtils.dp2px(3f);
    /**
     * A label is drawn only when U.e accepts its x pixel and the entry's data is non-null. The
     * data must be a RestingHeartRecord, and its heart rate, not the y value, is the text shown.
     */
    private void drawLabel(Canvas canvas, float x, float y, Entry entry) {
        if(!U.e(x))return;
        RestingHeartRecord restingHeartRecord= (RestingHeartRecord) entry.getData();
        if(restingHeartRecord!=null){
            canvas.drawCircle(x,y,pointRadius,strokePaint);
            textPaint.setTextAlign(Paint.Align.CENTER);
            String heartValue = String.valueOf(restingHeartRecord.getHeartRate());
            String titleStr;
            // The title is chosen by comparing x with lowEntry, so any entry at lowEntry's x is
            // titled low.
            if(entry.getX()==lowEntry.getX()){
                titleStr= CalroviaApplication.getInstance().getLocalizedString(R.string.low);
            }else{
                titleStr= CalroviaApplication.getInstance().getLocalizedString(R.string.high);
            }
            textPaint.setTextSize(i.b(10));
            int valueWidth = i.a(textPaint,
                    heartValue);
            int height = i.b(textPaint,
                    titleStr);
            textPaint.setTextSize(i.b(14));
            int titleWidth = i.a(textPaint,
                    titleStr);

            int width = (valueWidth + titleWidth) / 2;

            float titleX = x-width;
            float titleY=0f;
            // The high label goes above the point and every other label goes below it, using the
            // same offsets as the sleep heart chart.
            if(entry.getX()==highEntry.getX()){
                titleY=y-labelOffset-height;
            }else {
                titleY=y+labelOffset+height+height/2;
            }
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTextSize(i.b(10));
            canvas.drawText(titleStr, titleX, titleY, textPaint);

            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setTextSize(i.b(14));
            // The value is lowered by a fixed 1 dp instead of being aligned by text height. It is
            // right-aligned at the end of the 2 * width block.
            int dbmTop =DisplayUtils.dp2px(1f);
            int dbmX=width*2;

            // The value is moved 2 dp inward when isAppRunning is false, and 1 dp inward
            // otherwise.
            if(!CalroviaApplication.isAppRunning()){
                dbmX -= DisplayUtils.dp2px(2);
            }else{
                dbmX -= DisplayUtils.dp2px(1);
            }
            canvas.drawText(heartValue, titleX+dbmX, titleY + dbmTop, textPaint);

        }

    }

    /**
     * pageSize is always stored, even when there is no data, so notifyRangeChanged uses it later.
     * For example, 28 entries with size 7 zoom by 4 and pass 7 to the x axis's a.
     */
    public void setPageSize(int size) {
      pageSize=size;
      if(getData()==null||entries.size()<=0)return;
        stopGesture();
         zoomToRange(entries.size(),pageSize);
         XAxis xAxis=getXAxis();
         xAxis.a(size,false);
    }

    /**
     * Receives inclusive start and end indexes. A pageSize of 7 starting at 14 arrives as 14 and
     * 20.
     */
    public interface ScrollStopListener{
        void onScrollStop(int startIndex,int endIndex);
    }

}
