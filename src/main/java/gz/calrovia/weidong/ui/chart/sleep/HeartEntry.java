/*
 * A chart entry that carries, besides its x, y and optional data object, one extra text in
 * bottomText, which stays null until setBottomText is called.
 */
package gz.calrovia.weidong.ui.chart.sleep;

import com.github.mikephil.charting.data.Entry;

public class HeartEntry extends Entry {
    public HeartEntry(float x, float y) {
        super(x, y);
    }

    public HeartEntry(float x, float y, Object data) {
        super(x, y, data);
    }

    private String bottomText;

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }
}
