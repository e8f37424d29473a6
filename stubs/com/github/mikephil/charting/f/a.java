package com.github.mikephil.charting.f;

import android.graphics.Color;
import android.graphics.Paint;
import com.github.mikephil.charting.components.AxisBase;

/** Stand-in for MPAndroidChart's AxisRenderer (obfuscated com.github.mikephil.charting.f.a): label values of an axis and its paints. */
public abstract class a extends o {

    protected AxisBase axisBase;
    /** transformer */
    protected com.github.mikephil.charting.g.g b_3;
    /** grid paint */
    protected Paint c;
    /** label paint */
    protected Paint d_3;
    /** axis line paint */
    protected Paint e;
    /** limit line paint */
    protected Paint f;

    public a(com.github.mikephil.charting.g.j viewPortHandler, com.github.mikephil.charting.g.g trans, AxisBase axis) {
        super(viewPortHandler);
        this.b_3 = trans;
        this.axisBase = axis;
        c = new Paint();
        c.setColor(Color.GRAY);
        c.setStrokeWidth(1f);
        c.setStyle(Paint.Style.STROKE);
        c.setAlpha(90);
        d_3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        e = new Paint();
        e.setColor(Color.BLACK);
        e.setStrokeWidth(1f);
        e.setStyle(Paint.Style.STROKE);
        f = new Paint(Paint.ANTI_ALIAS_FLAG);
        f.setStyle(Paint.Style.STROKE);
    }

    /** computeAxis: the label values between min and max */
    public void a(float min, float max, boolean inverted) {
        // The inverted flag and the zoom are ignored; the library first narrows min and max to the
        // visible range when the chart is zoomed in.
        axisBase.a(min, max);
        b(axisBase.t(), axisBase.u());
    }

    /** computeAxisValues: evenly spaced, rounded steps */
    protected void b(float min, float max) {
        int labelCount = axisBase.i();
        double range = Math.abs(max - min);
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            axisBase.b = new float[0];
            axisBase.d = 0;
            return;
        }
        if (axisBase.j()) {
            float step = (float) range / (labelCount - 1);
            axisBase.d = labelCount;
            axisBase.b = new float[labelCount];
            for (int i = 0; i < labelCount; i++) axisBase.b[i] = min + step * i;
            return;
        }
        double rawInterval = range / labelCount;
        if (axisBase.k() && rawInterval < axisBase.l()) rawInterval = axisBase.l();
        double mag = Math.pow(10, (int) Math.floor(Math.log10(rawInterval)));
        int intervalSigDigit = (int) (rawInterval / mag);
        // The step is rounded up rather than to the nearest significant digit: a raw interval of
        // 23 gives 30 here but 20 in the library.
        double interval = intervalSigDigit > 5 ? Math.floor(10 * mag) : Math.ceil(rawInterval / mag) * mag;
        double first = Math.ceil(min / interval) * interval;
        double last = Math.floor(max / interval) * interval;
        int n = 0;
        for (double f = first; f <= last + interval / 1e6; f += interval) n++;
        axisBase.d = n;
        axisBase.b = new float[n];
        double f = first;
        for (int i = 0; i < n; i++, f += interval) axisBase.b[i] = (float) f;
    }

    /** label paint */
    public Paint a() {
        return d_3;
    }
}
