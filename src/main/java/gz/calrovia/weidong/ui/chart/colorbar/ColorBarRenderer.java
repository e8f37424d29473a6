/*
 * Draws bars for ColorBarDataSet with per-entry gradient fills and rounded corners. Other data
 * sets go to the dashed-highlight parent. Highlight drawing is handed to the parent unchanged.
 */
package gz.calrovia.weidong.ui.chart.colorbar;

import android.graphics.Canvas;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.g.g;
import com.github.mikephil.charting.g.i;
import com.github.mikephil.charting.g.j;

import gz.calrovia.weidong.ui.chart.highlight2.DashedHighlightRenderer;

/**
 *  按条目渐变色绘制柱状图
 */

public class ColorBarRenderer extends DashedHighlightRenderer {


	public ColorBarRenderer(com.github.mikephil.charting.d.a.a chart,
							com.github.mikephil.charting.animation.a animator,
							j viewPortHandler) {
		super(chart, animator, viewPortHandler);
	}

	/**
	 * For other data sets a() is called first when this.c is null, because the parent's drawing
	 * uses those buffers.
	 */
	@Override
	protected void a(Canvas c, com.github.mikephil.charting.d.b.a dataSet, int index) {
		if (dataSet instanceof ColorBarDataSet) {
			drawColorBar(c, (ColorBarDataSet) dataSet, index);
		} else {
			if (this.c == null) {
				a();
			}
			super.a(c, dataSet, index);
		}
	}

	/**
	 * The buffer is configured from the animation phases, the index, the chart's c() and bar data
	 * value, and the data set. trans.a is then applied to all of it. Each bar then takes four
	 * consecutive floats, which are used as the gradient and rectangle coordinates.
	 */
	protected void drawColorBar(Canvas c, ColorBarDataSet dataSet, int index) {
		g trans = a.a(dataSet.v());
		e.setColor(dataSet.f());
		e.setStrokeWidth(i.a(dataSet.e()));
		final boolean drawBorder = dataSet.e() > 0f;
		final float phaseX = h.b();
		final float phaseY = h.a();
		com.github.mikephil.charting.a.b buffer = this.c[index];
		buffer.a(phaseX, phaseY);
		buffer.a(index);
		buffer.a(a.c(dataSet.v()));
		buffer.a(a.getBarData().a());
		buffer.a(dataSet);
		trans.a(buffer.b);
		// With one color the paint is set once; otherwise it is recolored per bar from dataSet.c(j
		// / 4).
		final boolean isSingleColor = dataSet.k().size() == 1;

		if (isSingleColor) {
			this.i_2.setColor(dataSet.l());
		}
		i_2.setAntiAlias(true);
		// j / 4 is the entry index; a bar failing p.g on its third value is skipped, and the loop
		// ends at the first bar failing p.h on its first value.
		for (int j = 0; j < buffer.b(); j += 4) {
			if (!p.g(buffer.b[j + 2])) {
				continue;
			}
			if (!p.h(buffer.b[j])) {
				break;
			}
			if (!isSingleColor) {
				i_2.setColor(dataSet.c(j / 4));
			}

			BarEntry entry = dataSet.k(j / 4);
			// Plain entries clear the shader so a gradient from the previous bar does not carry
			// over.
			if (entry instanceof ColorBarEntry) {
				ColorBarEntry colorBarEntry = (ColorBarEntry) entry;
				i_2.setShader(
						colorBarEntry.getLinearGradient(buffer.b[j], buffer
								.b[j + 1], buffer.b[j + 2],
								buffer.b[j + 3]));
			} else {
				i_2.setShader(null);
			}
			drawRoundedRect(c,
					i_2,
					buffer.b[j],
					buffer.b[j + 1],
					buffer.b[j + 2],
					buffer.b[j + 3],
					dataSet.j());

			// The border is drawn after the fill with paint e, only when the set's e() width is
			// above zero.
			if (drawBorder) {
				drawRoundedRect(c,
						e,
						buffer.b[j],
						buffer.b[j + 1],
						buffer.b[j + 2],
						buffer.b[j + 3],
						dataSet.j());
			}
		}
		// Clearing the shader after the loop keeps later drawing with i_2 from picking up the last
		// gradient.
		i_2.setShader(null);
	}

	@Override
	public void a(Canvas c, d[] highlights) {
		super.a(c, highlights);
	}


}
