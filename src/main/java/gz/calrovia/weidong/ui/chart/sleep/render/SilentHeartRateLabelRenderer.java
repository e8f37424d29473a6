/*
 * Renders the x-axis of a silent heart-rate line chart. Items in view get their text placed low in
 * the chart; items with extra data get that text at viewPortHandler.n(), and each item gets a
 * vertical guide line. drawXLabels goes through the label items in order and updates
 * selectedIndex, lastLabel and drawnLabels as it goes. With these, one leading text, from the
 * entry chosen by findLabelEntry, can be drawn once in each pass. drawnLabels is emptied whenever
 * a pass starts, which stops any extra text from being drawn twice in a pass. drawGuideLines
 * offsets every line by half the first spacing and passes it to drawGuideLine.
 */
package gz.calrovia.weidong.ui.chart.sleep.render;

import android.graphics.Canvas;
import android.graphics.Path;
import android.text.TextUtils;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.g.e;
import com.github.mikephil.charting.g.g;
import com.github.mikephil.charting.g.i;
import com.github.mikephil.charting.g.j;

import gz.calrovia.weidong.ui.chart.highlight2.CustomXAxisRenderer;
import gz.calrovia.weidong.ui.chart.model.ChartEntry;
import gz.calrovia.weidong.ui.chart.model.ChartXAxis;
import gz.calrovia.weidong.ui.chart.sleep.SilentHeartRateLineChart;

import com.calrovia.common.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class SilentHeartRateLabelRenderer extends CustomXAxisRenderer {

    public SilentHeartRateLabelRenderer(j viewPortHandler, ChartXAxis xAxis, g trans, Chart chart) {
        super(viewPortHandler, xAxis, trans, chart);
    }

    /**
     * Tag of the most recent item with extra data, and -1 before one appears. It survives between
     * passes because drawXLabels does not reset it.
     */
    private int selectedIndex=-1;
    /**
     * True moves texts right by padding amounts and makes findLabelEntry search the list backwards
     * rather than querying the chart.
     */
    private boolean alignCenter;
    /**
     * Cleared whenever a pass starts and set once the leading-text lookup matches, which stops
     * further lookups in that pass.
     */
    private boolean labelDrawn=false;
    private List<String> drawnLabels=new ArrayList<>();
    @Override
    protected void drawXLabels(Canvas c, float pos, e anchor) {
        final float labelrotateangle = axis.C();
        List<ChartEntry> labels=labelData.getLabelItems();
        if(!hasValidLabels(labels)){
            return;
        }
        // Pairs of x,y. The item index goes into each even slot and the odd slots begin as 0.
        float[] anchorPositions = new float[labels.size() * 2];

        for (int i = 0; i < anchorPositions.length; i+=2) {
            anchorPositions[i] = i / 2;
        }
        transformer.a(anchorPositions);
        labelDrawn=false;
        drawnLabels.clear();
        for (int i = 0; i < anchorPositions.length; i+=2) {
            float anchorPosition=anchorPositions[i];
            ChartEntry labelItem=labels.get(i/2);

            // An item at or before horizontalPadding, or within verticalOffset of
            // viewPortHandler.o(), draws nothing. Its position is still used by the leading-text
            // check below.
            if(anchorPosition>horizontalPadding&&anchorPosition<viewPortHandler.o()-verticalOffset) {
                Object extra = labelItem.getData();
                String label = labelItem.getLabel();
                textPaint.setColor(axis.z());
                textPaint.setTextSize(axis.y());
                // The baseline sits verticalOffset plus one and a half times i.b(textPaint, label)
                // above viewPortHandler.n(). For example, i.b of 16 with an offset of 10 puts it
                // at n() - 34.
                float y = viewPortHandler.n() - com.github.mikephil.charting.g.i.b(textPaint, label) - com.github.mikephil.charting.g.i.b(textPaint, label) / 2 - verticalOffset;
                if(alignCenter){
                    anchorPosition=anchorPosition+horizontalPadding;
                }
                drawLabel(c, label, anchorPosition, y, anchor, labelrotateangle);
                if (extra != null) {
                    // Measures the extra text itself, so the clamp and centring below use this
                    // item's own width.
                    int textWidth = com.github.mikephil.charting.g.i.a(textPaint, extra.toString());
                    labelWidth = textWidth;
                    selectedIndex = labelItem.getTag();
                    y= viewPortHandler.n();
                    lastLabel = extra.toString();
                    // Pushes the centre of the extra text to at least padding plus half its width.
                    // For example, width 40 and padding 10 move an anchor at 12 to 30.
                    anchorPosition=Math.max(horizontalPadding+textWidth/2,anchorPosition);
                    if(alignCenter){
                        anchorPosition=anchorPosition+(textWidth/2-horizontalPadding);
                    }
                    // Repeated extra texts are drawn only at their first item in the pass.
                    if(!drawnLabels.contains(extra.toString())){
                        drawnLabels.add(extra.toString());
                        drawLabel(c, extra.toString(), anchorPosition, y, anchor, labelrotateangle);
                    }
                }
            }
            // Checked after each item, visible or not, until one item's position satisfies the
            // lookup.
            if (selectedIndex >= 0&&!labelDrawn) {
                // Width of lastLabel, the latest extra text, not of the text that will be drawn.
                int labelWidth = com.github.mikephil.charting.g.i.a(textPaint, lastLabel);
                ChartEntry entry= findLabelEntry(selectedIndex,labels);
                // Compares the current item's position with half that width, so items close to the
                // left edge postpone the lookup.
                if(entry!=null&&(entry.getData()!=null||entry.getDescription()!=null)&&anchorPosition>labelWidth/2){
                    Object value=entry.getData();
                    if(value==null){
                        value=entry.getDescription();
                    }
                    labelDrawn=true;
                    float y=viewPortHandler.n();
                    tmpPoint[0] = selectedIndex;
                    transformer.a(tmpPoint);
                    // Throws ClassCastException when the data or description is not a String.
                    selectedLabel=(String) value;
                    if(!drawnLabels.contains(value)){
                        // For example, width 40 and padding 10: tmpPoint[0] of 80 is not above 90,
                        // so x = min(30, 80-40-10=30) = 30; tmpPoint[0] of 60 gives min(30, 10) =
                        // 10.
                        float x = Math.min(horizontalPadding + labelWidth / 2,
                                tmpPoint[0] > labelWidth * 2 + horizontalPadding ? horizontalPadding + labelWidth / 2
                                        : tmpPoint[0] - labelWidth - horizontalPadding);
                        if (alignCenter) {
                            x += labelWidth / 2 - horizontalPadding;
                        }
                        drawnLabels.add(selectedLabel);
                        drawLabel(c, selectedLabel, x, y, anchor, labelrotateangle);
                    }
                }
            }
        }
    }

    private int verticalOffset=DisplayUtils.dp2px(5);
    private float labelWidth=DisplayUtils.dp2px(45);

    @Override
    protected void drawLabel(Canvas c, String label, float x, float y, e anchor, float rotateAngle) {
        // Half of i.a(textPaint, label). Any text whose halves leave the span from 0 to
        // viewPortHandler.o() is skipped whole.
        float labelWidth= i.a(textPaint, label) / 2.0F;
        if(x-labelWidth>0&&x+labelWidth<=viewPortHandler.o())
            i.a(c, label, x, y, textPaint, anchor, rotateAngle);
    }

    private int horizontalPadding=DisplayUtils.dp2px(5);

    private float[] tmpPoint=new float[2];

    /**
     * Without alignCenter, index is not used. The chart is cast to SilentHeartRateLineChart and
     * the result is the item at getContentLeftEntry's x as an int, or null when that entry is
     * null. With alignCenter, it walks back from index-1 and returns the first item with data, or
     * null.
     */
    private ChartEntry findLabelEntry(int index,List<ChartEntry> labels){
        if(!alignCenter){
            Entry entry=((SilentHeartRateLineChart)chart).getContentLeftEntry();
            if(entry!=null){
                return labels.get((int)entry.getX());
            }
            return null;
        }
        for(int i=index;i>0;i--){
            ChartEntry e=labels.get(i-1);
            if(e.getData()!=null)
                return e;
        }
        return null;
    }

    private String selectedLabel;
    private String lastLabel;

    @Override
    public void drawGuideLines(Canvas c) {
        if(!axis.a()||!axis.A())
            return;
        List<ChartEntry> labels=labelData.getLabelItems();
        if(!hasValidLabels(labels))
            return;

        float[] position = new float[labels.size() * 2];

        for (int i = 0; i < position.length; i += 2) {
            // only the x-position is of interest
            position[i] = i / 2;
        }

        transformer.a(position);
        prepareBuffers();
        Path pathGuidLine = guidePath;
        pathGuidLine.reset();
        float delta=0;
        if(position.length>4)
            delta = (position[2] - position[0]) / 2;
        for (int i = 0; i < position.length; i += 2) {
            float newxposition=position[i]-delta; // center align
            ChartEntry data =  labels.get(i / 2);
            // A stroke width of slack on each side keeps lines on the bounds of
            // viewPortHandler.g() and h().
            if (newxposition >= viewPortHandler.g() - guidePaint.getStrokeWidth()&&newxposition<=viewPortHandler.h()+guidePaint.getStrokeWidth()) {
                drawGuideLine(c,newxposition,position[i + 1],pathGuidLine,TextUtils.isEmpty(data.getLabel()),data.getData()!=null);
            }
        }
    }


    @Override
    protected void prepareBuffers() {
        super.prepareBuffers();
    }

    /**
     * With data, the line starts at viewPortHandler.n() with no path effect. Without data it uses
     * axis.r() and starts at viewPortHandler.i(), 15dp lower if the item has a label. All lines
     * stop at viewPortHandler.f() minus 15dp.
     */
    protected void drawGuideLine(Canvas c, float x, float y,Path path,boolean empty,boolean topLine) {
        if(topLine){
            guidePaint.setPathEffect(null);
            path.moveTo(x, viewPortHandler.n());
        }else {
            guidePaint.setPathEffect(axis.r());
            if(empty)
                path.moveTo(x, viewPortHandler.i());
            else
                path.moveTo(x, viewPortHandler.i()+DisplayUtils.dp2px(15));
        }
        path.lineTo(x, viewPortHandler.f()-DisplayUtils.dp2px(15));
        c.drawPath(path, guidePaint);
        // Clearing the shared path stops earlier lines from being drawn again on the next call.
        path.reset();
    }
}
