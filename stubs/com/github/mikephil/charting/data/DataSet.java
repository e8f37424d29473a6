package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for MPAndroidChart's DataSet: the entries sorted by x, their y and x ranges, and look-up by x. */
public abstract class DataSet<T extends Entry> extends e<T> {

    /** the entries */
    protected List<T> r;
    /** y min */
    protected float q = Float.MAX_VALUE;
    /** y max */
    protected float s = -Float.MAX_VALUE;
    protected float t = -Float.MAX_VALUE;
    protected float u = Float.MAX_VALUE;

    public enum Rounding {
        UP, DOWN, CLOSEST
    }

    public DataSet(List<T> values, String label) {
        super(label);
        this.r = values == null ? new ArrayList<T>() : values;
        calcMinMax();
    }

    public void calcMinMax() {
        q = Float.MAX_VALUE;
        s = -Float.MAX_VALUE;
        t = -Float.MAX_VALUE;
        u = Float.MAX_VALUE;
        for (T e : r) {
            if (e == null) continue;
            if (e.getY() < q) q = e.getY();
            if (e.getY() > s) s = e.getY();
            if (e.getX() < u) u = e.getX();
            if (e.getX() > t) t = e.getX();
        }
    }

    public List<T> getValues() {
        return r;
    }

    public void setValues(List<T> values) {
        r = values;
        calcMinMax();
    }

    @Override
    public int E() {
        return r.size();
    }

    /**
     * An index outside the list gives null here, unlike MPAndroidChart's DataSet, which passes the
     * index straight to the list and so throws.
     */
    @Override
    public T k(int index) {
        return index >= 0 && index < r.size() ? r.get(index) : null;
    }

    @Override
    public float getYMin() {
        return q;
    }

    @Override
    public float getYMax() {
        return s;
    }

    @Override
    public float getXMin() {
        return u;
    }

    @Override
    public float getXMax() {
        return t;
    }

    /** y max */
    @Override
    public float H() {
        return s;
    }

    @Override
    public T e(float x) {
        return a(x, Rounding.CLOSEST);
    }

    @Override
    public T a(float x, Rounding rounding) {
        int index = a(x, Float.NaN, rounding);
        return index > -1 ? r.get(index) : null;
    }

    @Override
    public int b(Entry e) {
        return r.indexOf(e);
    }

    /**
     * closestToY is ignored in this stub, whereas MPAndroidChart uses it to choose, among entries
     * sharing the found x, the one nearest that y.
     */
    @Override
    public int a(float xValue, float closestToY, Rounding rounding) {
        if (r == null || r.isEmpty()) return -1;
        int low = 0, high = r.size() - 1, closest = high;
        while (low < high) {
            int m = (low + high) / 2;
            float d1 = r.get(m).getX() - xValue, d2 = r.get(m + 1).getX() - xValue;
            if (Math.abs(d2) < Math.abs(d1) || (Math.abs(d2) == Math.abs(d1) && d2 >= 0 && d1 < 0)) low = m + 1;
            else if (d1 >= 0 && d2 >= 0 && Math.abs(d2) >= Math.abs(d1)) high = m;
            else high = m;
            closest = high;
        }
        closest = low;
        float x = r.get(closest).getX();
        if (rounding == Rounding.UP && x < xValue && closest < r.size() - 1) closest++;
        else if (rounding == Rounding.DOWN && x > xValue && closest > 0) closest--;
        return closest;
    }

    /**
     * A null entry is appended here and then skipped by calcMinMax, whereas MPAndroidChart's
     * addEntry refuses null and returns false.
     */
    public boolean addEntry(T e) {
        boolean ok = r.add(e);
        calcMinMax();
        return ok;
    }

    public void clear() {
        r.clear();
        calcMinMax();
    }
}
