/*
 * X axis carrying extra label settings for the custom x-axis renderer: count, spacing, colour,
 * padding, a multi-line flag and a list of ChartEntry labels. AppBaseChart installs it in place of
 * the library axis. Setters return this for chaining.
 */
package gz.calrovia.weidong.ui.chart.model;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.g.i;

import java.util.List;

public class ChartXAxis extends XAxis {

    private int labelCount;
    private float labelSpacing;
    private int labelColor;
    private int labelPadding;
    private boolean multiLine;
    private List<ChartEntry> labelItems;


    public List<ChartEntry> getLabelItems() {
        return labelItems;
    }

    public ChartXAxis setLabelItems(List<ChartEntry> labelItems) {
        this.labelItems = labelItems;
        return this;
    }

    public float getLabelSpacing() {
        return labelSpacing;
    }

    public ChartXAxis setLabelSpacing(float labelSpacing) {
        this.labelSpacing = labelSpacing;
        return this;
    }


    public boolean isMultiLine() {
        return multiLine;
    }

    public ChartXAxis setMultiLine(boolean multiLine) {
        this.multiLine = multiLine;
        return this;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public ChartXAxis setLabelCount(int labelCount) {
        this.labelCount = labelCount;
        return this;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public ChartXAxis setLabelColor(int labelColor) {
        this.labelColor = labelColor;
        return this;
    }

    public int getLabelPadding() {
        return labelPadding;
    }

    public ChartXAxis setLabelPadding(int labelPadding) {
        // Stored after conversion by i.b, so getLabelPadding returns the converted value, not the
        // argument.
        this.labelPadding = i.b(labelPadding);
        return this;
    }

    @Override
    public String p() {
        return "";
    }
}
