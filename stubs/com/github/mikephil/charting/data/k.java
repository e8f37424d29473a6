package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for MPAndroidChart's CombinedData (obfuscated com.github.mikephil.charting.data.k): line, bar and candle data together. */
public class k extends c<com.github.mikephil.charting.d.b.b<? extends Entry>> {

    private l lineData;
    private a barData;
    private h candleData;

    public k() {
        super();
    }

    public void a(l data) {
        lineData = data;
        rebuild();
    }

    public void a(a data) {
        barData = data;
        rebuild();
    }

    public void a(h data) {
        candleData = data;
        rebuild();
    }

    /**
     * Only line, bar and candle data feed the combined list here, whereas MPAndroidChart's
     * CombinedData also gathers scatter and bubble data.
     */
    private void rebuild() {
        dataSets = new ArrayList<>();
        for (c<?> data : new c<?>[]{lineData, barData, candleData}) {
            if (data != null) dataSets.addAll((List) data.i());
        }
        b();
    }

    public l getLineData() {
        return lineData;
    }

    public a getBarData() {
        return barData;
    }

    public h getCandleData() {
        return candleData;
    }
}
