/*
 * Bar-chart highlighter that measures distance along x only. For stacked bars it turns the base
 * highlight into one aimed at a single stack segment. The segment is chosen by where the touch
 * value falls among the entry's ranges.
 */
package gz.calrovia.weidong.ui.chart.highlight;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.c.j;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.c;

public class AppBarHighlighter extends AppBaseHighlighter<com.github.mikephil.charting.d.a.a> {


	public AppBarHighlighter(com.github.mikephil.charting.d.a.a barChart) {
		super(barChart);
	}

	/**
	 * A null base result stops here. Otherwise the data set is looked up by highlight.f(), and a
	 * set whose c() is true takes the stacked path using pos from b(x, y).
	 */
	@Override
	public d a(float x, float y) {
		d highlight = super.a(x, y);
		if (highlight == null) {
			return null;
		}
		com.github.mikephil.charting.g.d pos = b( x,  y);
		com.github.mikephil.charting.d.b.a set = ((com.github.mikephil.charting.d.a.a) a).getBarData().a(highlight.f());
		if (set.c()) {
			return getStackedHighlight(highlight, set, (float) pos.a, (float) pos.b);
		} else {
			com.github.mikephil.charting.g.d.a(pos);
			return highlight;
		}


	}

	/**
	 * Returns null when no entry exists at x, or when a stacked entry has no ranges. It returns
	 * high unchanged for entries without stack values. Otherwise it builds a new highlight
	 * carrying the chosen stack index and the pixel point for that range's b value.
	 */
	public d getStackedHighlight(d high, com.github.mikephil.charting.d.b.a set, float x, float y) {

		BarEntry entry = set.e(x);
		if (entry == null) {
			return null;
		}

		if (entry.getYVals() == null) {
			// not stacked
			return high;
		} else {

			j[] ranges = entry.getRanges();
			if (ranges.length > 0) {
				int stackIndex = getStackedIndex(ranges, y);
				com.github.mikephil.charting.g.d pix = a.a(set.v())
						.b(high.a(),
								ranges[stackIndex].b);

				d stackedHigh = new d(entry.getX(), entry.getY(),
						(float) pix.a, (float) pix.b, high.f(), stackIndex, high.h());
				com.github.mikephil.charting.g.d.a(pix);
				return stackedHigh;
			}
		}

		return null;
	}

	/**
	 * Returns the index of the first range whose a(value) holds. Failing that, it returns the last
	 * index when the value exceeds the last range's b, else 0. For example, with three ranges and
	 * no match, a value above ranges[2].b gives 2.
	 */
	protected int getStackedIndex(j[] quantifiedRanges, float quantifiedValue) {
		if (quantifiedRanges == null || quantifiedRanges.length == 0) {
			return 0;
		}

		int stackedIndex = 0;

		for (j range : quantifiedRanges) {
			if (range.a(quantifiedValue)) {
				return stackedIndex;
			} else {
				stackedIndex++;
			}
		}

		int lastEntry = Math.max(quantifiedRanges.length - 1, 0);
		int result = quantifiedValue > quantifiedRanges[lastEntry].b ? lastEntry : 0;
		return result;
	}

	/**
	 * Ignoring y lets a touch anywhere along a bar's column pick that bar.
	 */
	@Override
	protected float a(float x1, float y1, float x2, float y2) {
		return  Math.abs(x1 - x2);
	}

	@Override
	protected c a() {
		return a.getData();
	}

}
