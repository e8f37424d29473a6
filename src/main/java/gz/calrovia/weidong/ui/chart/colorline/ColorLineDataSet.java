package gz.calrovia.weidong.ui.chart.colorline;

import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Line data set whose colours, with the positions given by a(float[]), form a vertical gradient over the
 * chart's content, bottom to top.
 */
public class ColorLineDataSet extends LineDataSet {

    public ColorLineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    @Override
    public Shader a(com.github.mikephil.charting.g.j viewPortHandler, float[] pts, int startIndex, Shader.TileMode tileMode) {
        List<Integer> colors = getColors();
        float[] positions = getGradientPositions();
        if (colors.size() < 2 || (positions != null && positions.length != colors.size())) {
            return null;
        }
        int[] cs = new int[colors.size()];
        for (int i = 0; i < cs.length; i++) {
            cs[i] = colors.get(i);
        }
        return new LinearGradient(0, viewPortHandler.i(), 0, viewPortHandler.f(), cs, positions, tileMode);
    }
}
