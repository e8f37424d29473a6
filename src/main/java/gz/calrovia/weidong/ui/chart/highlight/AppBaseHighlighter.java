/*
 * Highlighter that allows at most one highlight, and only on entries already flagged
 * isHighlighted(). The list search stops at the first qualifying data set. Per-set lookup and the
 * single-point lookup both return null and clear the list for unflagged entries.
 */
package gz.calrovia.weidong.ui.chart.highlight;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.d.b.e;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.c;

import java.util.List;

public class AppBaseHighlighter<T extends com.github.mikephil.charting.d.a.b>

		extends com.github.mikephil.charting.c.b {

	public AppBaseHighlighter(com.github.mikephil.charting.d.a.b chart) {
		super(chart);
	}

	/**
	 * Data sets are scanned in order, and only those whose o() is true are searched. The first
	 * highlight with b() != -1 replaces the list contents and ends the scan. Without data the list
	 * is returned empty.
	 */
	@Override
	protected List<d> b(float xVal, float x, float y) {
		clearValues();
		c dataInterface = a();
		if (dataInterface == null) {
			return b;
		}
		int dataSetCount = dataInterface.d();
		for (int i = 0; i < dataSetCount; i++) {
			e dataSet = dataInterface.a(i);
			if (dataSet.o()) {
				d closestHighlight = a(dataSet, i, xVal, getRounding());
				if (closestHighlight != null && closestHighlight.b() != -1) {
					clearValues();
					b.add(closestHighlight);
					break;
				}
			}

		}
		return b;
	}

	protected void clearValues() {
		b.clear();
	}

	/**
	 * CLOSEST makes each set's lookup snap to the nearest x instead of rounding up or down.
	 */
	protected DataSet.Rounding getRounding() {
		return DataSet.Rounding.CLOSEST;
	}


	/**
	 * A null entry falls through to the default search; a found but unflagged entry clears the
	 * list and yields null.
	 */
	@Override
	protected d a(e set, int dataSetIndex, float x, DataSet.Rounding rounding) {
		Entry entry = set.a(x, rounding);
		if (entry != null) {
			//未被选中的不显示高亮
			if(!entry.isHighlighted()){
				//清除所有
				clearValues();
				return null;
			}
		}
		return super.a(set, dataSetIndex, x, rounding);
	}

	/**
	 * Any exception during the lookup, such as the NullPointerException from a null highlight, is
	 * swallowed and the highlight is returned as it came.
	 */
	@Override
	public d a(float x, float y) {
		d highlight = super.a(x, y);
		try{
			Entry entry = a.getData().a(highlight.f()).e(highlight.a());
			if(!entry.isHighlighted()){
				//清除所有
				clearValues();
				return null;
			}
		}catch (Exception e){}
		return highlight;
	}

	@Override
	protected d a(float xVal, float x, float y) {
		d highlight = super.a(xVal, x, y);
		return highlight;
	}




}
