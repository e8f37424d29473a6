package com.github.mikephil.charting.f;

import com.github.mikephil.charting.data.Entry;

/** Stand-in for MPAndroidChart's BarLineScatterCandleBubbleRenderer (obfuscated com.github.mikephil.charting.f.c): the visible index range of a set. */
public abstract class c extends g {

    /** the visible entry bounds */
    protected a g = new a();
    /** the same bounds under their plain name */
    protected a mXBounds = g;
    /** the bounds under the name of the sleep charts' release */
    protected a xBounds = g;

    public c(com.github.mikephil.charting.animation.a animator, com.github.mikephil.charting.g.j viewPortHandler) {
        super(animator, viewPortHandler);
    }

    /** entry within the animated part of its set */
    protected boolean a(Entry e, com.github.mikephil.charting.d.b.b set) {
        if (e == null) return false;
        float entryIndex = set.b(e);
        return !(e == null || entryIndex >= set.E() * h.b());
    }

    protected boolean isValidEntry(Entry e, com.github.mikephil.charting.d.b.b set) {
        return a(e, set);
    }

    protected boolean isInBoundsX(Entry e, com.github.mikephil.charting.d.b.b set) {
        return a(e, set);
    }

    /** XBounds: first (a) and last (b) visible index and their distance (c). */
    public class a {

        public int a;
        public int b;
        public int c;
        /** a and c under their plain names */
        public int min;
        public int range;

        public void a(com.github.mikephil.charting.d.a.b chart, com.github.mikephil.charting.d.b.b dataSet) {
            float phaseX = Math.max(0.f, Math.min(1.f, h.b()));
            float low = chart.getLowestVisibleX();
            float high = chart.getHighestVisibleX();
            Entry entryFrom = dataSet.a(low, com.github.mikephil.charting.data.DataSet.Rounding.DOWN);
            Entry entryTo = dataSet.a(high, com.github.mikephil.charting.data.DataSet.Rounding.UP);
            a = entryFrom == null ? 0 : dataSet.b(entryFrom);
            b = entryTo == null ? 0 : dataSet.b(entryTo);
            c = (int) ((b - a) * phaseX);
            min = a;
            range = c;
        }
    }
}
