/*
 * Draws a two-bar chart comparing two AerobicsChartModel readings, and overlays the signed
 * difference and a tilted arrow midway between the bar tops. setBarChart must run first. It
 * ignores any list that does not hold exactly two models, collects tags, values and colours,
 * configures the axes and marker, and hands the values to setChartData. setChartData builds the
 * entries that onDraw and getEntryPoint later read, and until it runs barEntries is null and
 * onDraw adds nothing over the base chart.
 */
package gz.calrovia.weidong.ui.activity.aerobics.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.github.mikephil.charting.b.d;
import com.github.mikephil.charting.b.f;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.d.b.e;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.g.i;
import com.github.mikephil.charting.g.j;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.aerobics.chart.AerobicsChartModel;
import gz.calrovia.weidong.ui.chart.colorbar.ColorBarEntry;
import gz.calrovia.weidong.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class AerobicsCompareBarChart extends BarChart{
    List<AerobicsChartModel> chartModels;
    //柱子的颜色
    List<Integer> barColors;

    float compareDiff;
    /**
     * Replaced by an anti-aliased TextPaint in a(), and onDraw sets its size, alignment and colour
     * before each use.
     */
    Paint textPaint = new Paint();
    /**
     * Only setChartData fills this, so when it is not null it holds exactly two entries at x 0 and
     * 1, which getEntryPoint relies on.
     */
    ArrayList<BarEntry> barEntries;

    @Override
    protected void a() {
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        super.a();
    }


    public AerobicsCompareBarChart(Context context) {
        super(context);
    }

    public AerobicsCompareBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AerobicsCompareBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBarChart(List<AerobicsChartModel> models){
        // Other sizes leave the earlier chart state untouched, since the difference and the
        // overlay assume exactly two bars.
        if (models == null || models.size()!=2){
            return;
        }
        this.chartModels = models;
        final List<String> timeTags = new ArrayList<>();
        final List<Float> values = new ArrayList<>();
        // Rebuilt on each call and handed to the data set in setChartData, so it must be filled
        // before that call.
        barColors = new ArrayList<>();

        for (AerobicsChartModel model : chartModels) {
            timeTags.add(model.getTimeTag());
            values.add(NumberUtils.roundFloat(model.getyValue(),1));
            barColors.add(model.getColor());
        }

        float max = Math.max(values.get(1) , values.get(0));
        // 左轴最大值取最大值的1.5倍
        float axisLeftMaxValue = max/0.66666666666666666666666666f;
        getAxisLeft().d(axisLeftMaxValue);
        getAxisLeft().g(12f);
        getAxisLeft().d(ContextCompat.getColor(getContext(), R.color.tv_weak));
        getAxisLeft().c((float) 0.0);
        getAxisLeft().a(3,true);
        // Second value minus first, so a rise from 4.0 to 5.5 gives 1.5. It goes through
        // roundFloat again because the difference of two floats can carry extra fraction digits.
        compareDiff = values.get(1)-values.get(0);
        compareDiff = NumberUtils.roundFloat(compareDiff,1);

        setScaleEnabled(false);
        setDoubleTapToZoomEnabled(false);
        CompareMarkerView markerView = new CompareMarkerView(getContext(),this);
        setMarker(markerView);
        markerView.setDatas(models);

        //set X axes
        XAxis axis = this.getXAxis();
        axis.b(false);
        axis.a(XAxis.XAxisPosition.BOTTOM);
        axis.a(false);
        axis.b(1f);
        // Casts the axis position to an index into timeTags, which works because the entries sit
        // at x 0 and 1.
        axis.a(new d() {
            @Override
            public String a(float value, com.github.mikephil.charting.components.a axis) {
                return timeTags.get((int)value);
            }

            @Override
            public int a() {
                return 0;
            }
        });
        axis.g(12f);
        axis.b(timeTags.size());



        //設置Y軸
        YAxis yAxis = this.getAxisLeft();
        yAxis.a(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.c((float) 0.0);
        yAxis.a(false);
        yAxis.e(true);
        yAxis.d(true);
        yAxis.b(false);

        this.getLegend().e(false);


        this.getAxisLeft().e(40.0f);
        getAxisRight().e(true);
        //右轴不显示标签
        getAxisRight().a(new d() {
            @Override
            public int a() {
                return 0;
            }

            @Override
            public String a(float value, com.github.mikephil.charting.components.a axis) {
                return "";
            }
        });
        getAxisRight().b(0);
        getAxisRight().a(false);
        getAxisRight().d(true);
        getAxisRight().b(false);
        getAxisRight().e(10.0f);

        setChartData(values, models);
        setExtraBottomOffset(30);
        setExtraTopOffset(30);
    }


    private void setChartData(List<Float> sourceValues, List<AerobicsChartModel> models) {
        barEntries = new ArrayList<>();
        int size = sourceValues.size();

        // Entry i takes x i, so x also indexes timeTags and barEntries. Both colour slots get the
        // model's colour.
        for (int i = 0; i < size; ++i) {
            float[] yArray = new float[1];
            yArray[0] = sourceValues.get(i);

            int [] colors = new int[2];
            colors[0] = models.get(i).getColor();
            colors[1] = models.get(i).getColor();

            ColorBarEntry colorBarEntry = new ColorBarEntry(i,yArray,colors);
            barEntries.add(colorBarEntry);
        }

        com.github.mikephil.charting.data.b barDataSet = new com.github.mikephil.charting.data.b(barEntries,"");
        barDataSet.a(barColors);
        barDataSet.a(0);
        ArrayList<com.github.mikephil.charting.d.b.a> dataSets = new ArrayList<>();
        dataSets.add(barDataSet);
        com.github.mikephil.charting.data.a data = new com.github.mikephil.charting.data.a(dataSets);
        data.b(10f);
        data.a(0.15f);
        data.a(new f() {
            @Override
            public String a(float value, Entry entry, int dataSetIndex, j viewPortHandler) {
                return value+"";
            }
        });
        data.a(false);

        setData(data);

        // With two entries this is 1, the x of the last bar.
        final float xAxisMax = barEntries.size()-1;
        a(xAxisMax);
        a(barEntries.size()-1,0);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (barEntries == null || barEntries.isEmpty()) {
            return;
        }
        com.github.mikephil.charting.data.a barData = getData();
        if (barData == null) {
            return;
        }

        textPaint.setTextSize(i.a(10f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xff81869C);

        float[] point0 = getEntryPoint(0);
        float[] point1 = getEntryPoint(1);


        // 在两根柱子顶部的中点绘制差值和旋转后的箭头
        float[] drawPosition = new float[]{(point0[0]+point1[0])/2 , (point0[1]+point1[1])/2};
        // Zero prints as 0 and a positive difference gets a plus sign, such as +1.5. A negative
        // one keeps the minus from float conversion, such as -0.8.
        String text = compareDiff == 0 ? "0" : compareDiff>0 ? "+"+compareDiff : ""+compareDiff;
        canvas.drawText(text,drawPosition[0] , drawPosition[1],textPaint);

        // Angle of the line joining the two bar tops in pixels. Tops at (100,300) and (200,200)
        // give slope -1 and -45 degrees, because screen y grows downward, so a taller second bar
        // turns the arrow counterclockwise. The x values never match, since the bars sit at 0 and
        // 1.
        double degree = Math.toDegrees(Math.atan((point1[1]-point0[1])/(point1[0]-point0[0])));
        // The arrow is centred on the midpoint using half the unrotated bitmap width, and its top
        // sits on the text baseline.
        canvas.drawBitmap(createRotatedArrow(degree),drawPosition[0]-arrowBitmap.getWidth()/2,drawPosition[1],textPaint);
    }

    Bitmap arrowBitmap;
    Bitmap rotatedBitmap;
    /**
     * Decodes the arrow image on the first call and reuses it. Every call, including each onDraw,
     * creates a new rotated bitmap from it and keeps that in rotatedBitmap.
     */
    private Bitmap createRotatedArrow(double degrees){
        if (arrowBitmap == null){
            arrowBitmap =BitmapFactory.decodeResource(getResources(), R.mipmap.icon_combined);
        }
        Matrix m = new Matrix();
        m.postRotate((float)degrees);
        rotatedBitmap = Bitmap.createBitmap(arrowBitmap,0,0,arrowBitmap.getWidth(),arrowBitmap.getHeight(),m,true);
        return rotatedBitmap;
    }

    /**
     * Looks up the entry at the x of barEntries[index] in the first data set of the chart data. It
     * returns that entry's x and y after the left-axis transform has been applied to the array.
     */
    private float[] getEntryPoint(int index){
        float xValue = barEntries.get(index).getX();
        com.github.mikephil.charting.data.a data = getData();
        e dataSet = (e) data.i().get(0);
        Entry entry = dataSet.e(xValue);
        final float[] positions = new float[] {entry.getX(), entry.getY()};
        // 将数值坐标转换为像素坐标
        a(YAxis.AxisDependency.LEFT).a(positions);
        return positions;
    }

}
