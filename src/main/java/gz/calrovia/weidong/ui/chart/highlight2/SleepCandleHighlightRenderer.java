/*
 * Renders a sleep candle chart. After the base data set drawing, if every entry in the index range
 * taken from g is invalid, a resource string is centred in the content area. On highlight, each
 * highlighted entry's candle between low and high is filled, and the highlight's draw point moves
 * to the candle's vertical centre. A dashed vertical line is then drawn above and below the
 * candle, from the marker height down to 10dp under the content bottom.
 */
package gz.calrovia.weidong.ui.chart.highlight2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.CandleEntry;
import com.calrovia.common.utils.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.chart.marker.SleepBaseMarkerView;
import gz.calrovia.weidong.utils.ResourceUtil;

/**
 * 绘制highlight垂直线
 */

public class SleepCandleHighlightRenderer extends com.github.mikephil.charting.f.e {

    protected Paint highlightPaint = new Paint();
    private Path linePath = new Path();
    private float lineWidth = com.github.mikephil.charting.g.i.a(1f);
    private int lineColor = Color.WHITE;
    protected DashPathEffect dashEffect = null;

    public SleepCandleHighlightRenderer(com.github.mikephil.charting.d.a.d chart, com.github.mikephil.charting.animation.a animator, com.github.mikephil.charting.g.j viewPortHandler) {
        super(chart, animator, viewPortHandler);
        setDashPattern(3f, 3f, 0f);
        // This runs after the field initialisers, so textPaint and textSize already exist.
        // textPaint gets the line colour and a size of 14 passed through i.a.
        textPaint.setColor(lineColor);
        textPaint.setTextSize(com.github.mikephil.charting.g.i.a(textSize));
        highlightPaint.setColor(lineColor);
        highlightPaint.setStrokeWidth(lineWidth);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStyle(Paint.Style.STROKE);
    }

    public void setDashPattern(float lineLength, float spaceLength, float phase) {
        dashEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
        highlightPaint.setPathEffect(dashEffect);
    }

    //region bar

    protected RectF barRect = new RectF();
    private float[] linePoints = new float[4];
    private Paint textPaint = new Paint();
    private int textSize = 14;

    @Override
    protected void a(Canvas c, com.github.mikephil.charting.d.b.d dataSet) {
        super.a(c,dataSet);
        // Counts invalid entries for indices g.a through g.a + g.c inclusive; null entries are not
        // counted.
        int invalidCount = 0;
        for (int i = g.a; i <= g.c + g.a; i++) {
            CandleEntry candleEntry = dataSet.k(i);

            if(candleEntry!=null && candleEntry.isInvalid()){
                invalidCount ++;
            }
        }
        // The text shows only when that count equals dataSet.E(); for example, E() = 7 with all 7
        // entries in range invalid.
        if(invalidCount == dataSet.E()) {
            //画文字
            //无数据
            String text = ResourceUtil.getInstance().getString(R.string.sleep_16);
            com.github.mikephil.charting.g.b textSize = com.github.mikephil.charting.g.i.c(textPaint, text);
            // The text is centred on the whole chart width. The baseline sits half the text height
            // below the content centre, so the text looks vertically centred.
            float xPos = a.getWidth() / 2 - textSize.a / 2;
            float yPos = a.getContentRect().centerY() + textSize.b / 2;
            c.drawText(text, xPos, yPos, textPaint);
        }
    }

    @Override
    public void a(Canvas c, com.github.mikephil.charting.c.d[] indices) {

        int markerHeight = getMarkerHeight();
        com.github.mikephil.charting.data.h candleData = a.getCandleData();
        // Taken from data set 0 only and used for every highlight.
        float halfBarWidth = candleData.a(0).b();

        for (com.github.mikephil.charting.c.d high : indices) {

            com.github.mikephil.charting.d.b.d set = candleData.a(high.f());
            if (set == null || !set.o())
                continue;

            CandleEntry e = set.e(high.a());

            if (!a(e, set) || !e.isHighlighted())
                continue;


            j_2.setColor(set.i());
            j_2.setStyle(Paint.Style.FILL);
            //中间位置
            float centerY = (e.getLow() * h.a() + e.getHigh() *  h.a())/2;
            com.github.mikephil.charting.g.g trans = a.a(set.v());
            com.github.mikephil.charting.g.d pixelCenter = trans.b(e.getX(), centerY);
            high.a((float) pixelCenter.a,(float) pixelCenter.b);
            // barRect spans low to high vertically, in value units, before trans.a.
            prepareCandleRect(e.getX(), e.getLow(), e.getHigh(), halfBarWidth, trans);
            c.drawRect(barRect,j_2);

            final float x = high.i();
            // Two segments run from the marker height to the candle top and from the candle bottom
            // to 10dp below the content bottom, leaving the candle free of dashes.
            c.drawLines(new float[]{x,markerHeight, x,barRect.top,x,barRect.bottom, x,a.getContentRect().bottom + DisplayUtils.dp2px(10f)}, highlightPaint);
        }


    }

    /**
     * Returns 0 if the marker is not a SleepBaseMarkerView or if reading it throws.
     */
    private int getMarkerHeight() {
        int markerHeight = 0;
        try {
            com.github.mikephil.charting.components.d marker = ((Chart) a).getMarker();
            if (marker instanceof SleepBaseMarkerView) {
                markerHeight = ((SleepBaseMarkerView) marker).getMarkHeight();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return markerHeight;
    }

    protected void prepareCandleRect(float x, float shadowHigh, float shadowLow, float bodySpace, com.github.mikephil.charting.g.g trans) {
        // The horizontal extent is x ± (0.5 - bodySpace); with bodySpace 0.1 the candle runs from
        // x - 0.4 to x + 0.4.
        barRect.set(x - 0.5f + bodySpace, shadowHigh, x + 0.5f - bodySpace, shadowLow);
        trans.a(barRect, h.a());

    }

    //endregion

}
