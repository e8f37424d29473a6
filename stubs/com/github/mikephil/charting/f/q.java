package com.github.mikephil.charting.f;

import com.github.mikephil.charting.components.XAxis;

/** Stand-in for MPAndroidChart's XAxisRenderer as the obfuscated build names it (com.github.mikephil.charting.f.q). */
public class q extends com.github.mikephil.charting.renderer.XAxisRenderer {

    public q(com.github.mikephil.charting.g.j viewPortHandler, XAxis xAxis, com.github.mikephil.charting.g.g trans) {
        super(viewPortHandler, xAxis, trans);
    }
}
