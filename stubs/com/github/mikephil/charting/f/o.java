package com.github.mikephil.charting.f;

/** Stand-in for MPAndroidChart's Renderer (obfuscated com.github.mikephil.charting.f.o): holds the view port. */
public abstract class o {

    protected com.github.mikephil.charting.g.j p;
    /** the same view port under its plain name */
    protected com.github.mikephil.charting.g.j mViewPortHandler;
    /** the view port under the name of the sleep charts' release */
    protected com.github.mikephil.charting.g.j viewPortHandler;

    public o(com.github.mikephil.charting.g.j viewPortHandler) {
        this.p = viewPortHandler;
        this.mViewPortHandler = viewPortHandler;
        this.viewPortHandler = viewPortHandler;
    }
}
