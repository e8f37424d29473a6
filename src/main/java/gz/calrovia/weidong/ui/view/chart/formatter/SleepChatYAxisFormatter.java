/*
 * Turns the numeric sleep levels plotted in the sleep chart into y-axis labels, using the
 * constants below as the only recognised levels.
 */
package gz.calrovia.weidong.ui.view.chart.formatter;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

/**
 * 睡眠图的Y轴坐标格式化类
 */
public class SleepChatYAxisFormatter implements YAxisValueFormatter {

    /**
     * Levels run from 1 at the top down to -2 for deep sleep, and the formatter matches these
     * exact integers.
     */
    public final static int yValWake = 1;
    public final static int yValZero = 0;
    public final static int yValShallow = -1;
    public final static int yValDeep = -2;

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        String text = "清醒";
        // The cast truncates toward zero, so -1.5 gets the shallow label and 0.9 the awake label.
        // Values outside -2..1 also get the awake label, while 1 gets empty text.
        switch ((int)value) {
            case yValDeep:
                text = "深睡";
                break;
            case yValShallow:
                text = "浅睡";
                break;
            case yValZero:
                text = "清醒";
                break;
            case yValWake:
                text = "";
                break;
            default:
                text = "清醒";
                break;
        }
        return text;
    }
}
