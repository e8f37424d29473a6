// Stand-in for Google Fit: the value of one field of a data point.
package com.google.android.gms.fitness.data;

public final class Value {
    private float value;

    public void setFloat(float value) {
        this.value = value;
    }

    public void setInt(int value) {
        this.value = value;
    }
}
