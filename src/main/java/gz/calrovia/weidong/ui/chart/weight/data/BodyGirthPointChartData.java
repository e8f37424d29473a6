/*
 * A line scroll chart view that adds no behaviour of its own: each of its three constructors hands
 * the context, XML attributes and default style straight to the matching LineScrollChart
 * constructor.
 */
package gz.calrovia.weidong.ui.chart.weight.data;

import android.content.Context;
import android.util.AttributeSet;

import gz.calrovia.weidong.ui.chart.scrollchart.LineScrollChart;

public class BodyGirthPointChartData extends LineScrollChart
{

    public BodyGirthPointChartData(Context context)
    {
        super(context);
    }

    public BodyGirthPointChartData(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BodyGirthPointChartData(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

}
