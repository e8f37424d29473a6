package com.github.mikephil.charting.data;

/** Stand-in for this build's XAxisEntry of MPAndroidChart: one x-axis label and whether it is shown. */
public class XAxisEntry {

    private String label;
    private boolean visible;

    public XAxisEntry(String label, boolean visible) {
        this.label = label;
        this.visible = visible;
    }

    public String getLabel() {
        return label;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
