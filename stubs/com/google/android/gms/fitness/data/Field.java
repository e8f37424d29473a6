// Stand-in for Google Fit: a field of a data point.
package com.google.android.gms.fitness.data;

/**
 * Keeps just the name, not the value format Google's fields carry.
 */
public final class Field {
    public static final Field FIELD_STEPS = new Field("steps");
    public static final Field FIELD_BPM = new Field("bpm");
    public static final Field FIELD_CALORIES = new Field("calories");
    public static final Field FIELD_DISTANCE = new Field("distance");
    public static final Field FIELD_WEIGHT = new Field("weight");
    public static final Field FIELD_HEIGHT = new Field("height");

    private final String name;

    private Field(String name) {
        this.name = name;
    }
}
