/*
 * Formats the chart's x-axis labels as hours of the day. Only the first, middle and last index get
 * a label; every other position gets an empty string.
 */
package gz.calrovia.weidong.ui.view.chart.formatter;

import com.github.mikephil.charting.data.XAxisEntry;
import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;

/**
 * x轴坐标格式化类
 */
public class PedometerChatXAxisFormatter implements XAxisValueFormatter {

    private ArrayList<XAxisEntry> xVals = null;


    /**
     * Must be called before the chart asks for labels, because getXValue reads xVals.size() on
     * each call.
     */
    public void setxVals(ArrayList<XAxisEntry> xVals) {
        this.xVals = xVals;
    }

    @Override
    public String getXValue(String original, int index, ViewPortHandler viewPortHandler) {
        // Only the first, middle and last labels are shown
        if(index==0 || index==xVals.size()-1 || index==xVals.size()/2){
            // The label comes from the index, not from the original string. With 24 values,
            // indices 0, 12 and 23 give 00:00, 12:00 and 23:00.
            return String.format("%02d:00", index);
        }else{
            return "";
        }
    }
}
