/*
 * Label item for the x axis. It adds an int tag, a label, a description and a selected flag to the
 * library base class, and ChartXAxis holds a list of these as its label items. The constructor
 * sets tag and label and leaves description null. Setters return this so calls can be chained.
 */
package gz.calrovia.weidong.ui.chart.model;

import com.github.mikephil.charting.data.f;

public class ChartEntry extends f {

    private int tag;
    private String label;
    private String description;
    private boolean selected;

    public ChartEntry(int tag, String label) {
        super();
        setTag(tag);
        setLabel(label);
    }

    public String getDescription() {
        return description;
    }

    public String getLabel() {
        return label;
    }

    public ChartEntry setLabel(String label) {
        this.label = label;
        return this;
    }

    public ChartEntry setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public int getTag() {
        return tag;
    }

    public ChartEntry setTag(int tag) {
        this.tag = tag;
        return this;
    }
}
