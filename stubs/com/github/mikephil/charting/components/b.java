package com.github.mikephil.charting.components;

import android.graphics.Bitmap;

/** Stand-in for this build's limit line with a picture at its start (obfuscated com.github.mikephil.charting.components.b). */
public class b extends LimitLine {

    private Bitmap bitmap;

    public b(float limit, String label) {
        super(limit, label);
    }

    public b(float limit, String label, Bitmap bitmap) {
        super(limit, label);
        this.bitmap = bitmap;
    }

    public void a(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap a() {
        return bitmap;
    }
}
