/*
 * Draws a combined sleep chart with dragging, scaling and the legend turned off, the right axis,
 * left axis and x-axis each passed false through e(...), and a CombinedHighlightRenderer as its
 * renderer. setData decodes each bar's sleep stage from its colour into typeList. setShowType then
 * recolours the first bar data set: bars of the chosen stage keep their stage colour, and every
 * other bar takes invalidColor.
 */
package gz.calrovia.weidong.ui.chart.sleep;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.a;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.chart.highlight2.CombinedHighlightRenderer;

import java.util.ArrayList;
import java.util.List;

public class SleepAndHeartBarChart extends CombinedChart {

    /**
     * Stage per bar index in the first bar data set: 1 wake, 2 shallow, 3 deep, 0 any other
     * colour.
     */
    private List<Integer> typeList = new ArrayList<>();

    private int wakeColor = ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.sleep_wake);
    private int shallowColor = ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.sleep_shallow);
    private int deepColor = ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.sleep_deep);
    private int invalidColor = ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.sleep_invalid);
    private int heartColor = ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.sleep_heart);

    private int maxHeartValue = 250;
    private int midHeartValue = 200;
    private int lowHeartValue = 100;

    private int barHeightRange = 300;

    public SleepAndHeartBarChart(Context context) {
        super(context);
        initChart();
    }

    public SleepAndHeartBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart();
    }

    public SleepAndHeartBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initChart();
    }

    @Override
    protected void a() {
        // The renderer is set after super.a() returns, so it replaces whatever renderer super.a()
        // installed.
        super.a();
        setRenderer(new CombinedHighlightRenderer(this, V, U));
    }

    private void initChart() {
        setDrawGridBackground(false);
        setDescription("");
        setNoDataText("");
        setNoDataTextColor(Color.WHITE);

        setTouchEnabled(true);
        setDragEnabled(false);
        setScaleEnabled(false);
        setDoubleTapToZoomEnabled(false);

        getLegend().e(false);

        getAxisRight().e(false);
        this.getAxisLeft().d(7f);
        this.getAxisLeft().c(0f);
        this.getAxisLeft().e(false);
        this.getXAxis().e(false);

        setTouchEnabled(true);
        setExtraTopOffset(30);
    }

    @Override
    public com.github.mikephil.charting.f.g getRenderer() {
        return super.getRenderer();
    }

    /**
     * Also rebuilds typeList, one type a bar of the first bar data set, read back from the bar's
     * colour as getColorForType gives it; any other colour counts as type 0.
     */
    @Override
    public void setData(com.github.mikephil.charting.data.k data) {
        super.setData(data);
        typeList.clear();
        a barData = getBarData();
        // With no bar data or no data set, typeList stays empty.
        if (barData != null && barData.d() > 0) {
            com.github.mikephil.charting.data.b set = (com.github.mikephil.charting.data.b) barData.a(0);
            for (int i = 0; i < set.E(); i++) {
                int color = set.c(i);
                // Decoding works only when bar colours are exactly the values getColorForType
                // returns; a set already recoloured by setShowType decodes its dimmed bars as 0.
                typeList.add(color == wakeColor ? 1 : color == shallowColor ? 2 : color == deepColor ? 3 : 0);
            }
        }
    }

    /**
     * Maps 1, 2 and 3 to the stage colours; every other value, 0 included, gives invalidColor.
     */
    public int getColorForType(int type) {
        if (type == 1) {
            return wakeColor;
        } else if (type == 2) {
            return shallowColor;
        } else if (type == 3) {
            return deepColor;
        } else {
            return invalidColor;
        }

    }

    /**
     * One colour per typeList entry, e.g. typeList [1, 3, 2] with type 3 gives [invalid, deep,
     * invalid]; type 0 turns every bar invalid, since getColorForType(0) is invalidColor.
     */
    public void setShowType(int type) {
        List<Integer>colors = new ArrayList<>();
        for (int i = 0; i < typeList.size(); i++) {
            if (type == typeList.get(i)) {
                colors.add(getColorForType(type));
            } else {
                colors.add(invalidColor);
            }
        }
        a barData = getBarData();
        if (barData != null && barData.d() > 0) {
            ((com.github.mikephil.charting.data.b)barData.a(0)).a(colors);
            invalidate();
        }
    }

}
