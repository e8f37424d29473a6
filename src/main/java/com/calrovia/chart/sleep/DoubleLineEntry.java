/*
 * An x/y chart entry that also carries an integer length. Both constructors raise any length below
 * 1 to 1, but setLen stores its argument unchanged. copy builds a new entry with the same x, y,
 * data and length.
 */
package com.calrovia.chart.sleep;

import android.annotation.SuppressLint;

import com.github.mikephil.charting.data.Entry;

@SuppressLint("ParcelCreator")
public class DoubleLineEntry extends Entry {

    private int mLen;

    public DoubleLineEntry(float x, float y, int len){
        super(x, y);
        mLen = Math.max(1, len);
    }

    public DoubleLineEntry(float x, float y, Object data, int len){
        super(x, y, data);
        mLen = Math.max(1, len);
    }

    public int getLen(){
        return mLen;
    }

    public DoubleLineEntry setLen(int len){
        mLen = len;
        return this;
    }

    @Override
    public DoubleLineEntry copy(){
        DoubleLineEntry entry = new DoubleLineEntry(getX(), getY(), getData(), mLen);
        entry.setLen(mLen);
        return entry;
    }

    @Override
    public float getY() {
        return super.getY();
    }


}
