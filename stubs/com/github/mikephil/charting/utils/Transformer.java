package com.github.mikephil.charting.utils;

/** Stand-in for MPAndroidChart's Transformer under its plain name; the work is in com.github.mikephil.charting.g.g. */
public class Transformer extends com.github.mikephil.charting.g.g {

    public Transformer(com.github.mikephil.charting.g.j viewPortHandler) {
        super(viewPortHandler);
    }
}
