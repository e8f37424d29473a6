/*
 * Extends a bar chart entry with one color of its own, set by every constructor while the
 * remaining arguments go to the matching parent constructor.
 */
package com.github.mikephil.charting.data;

public class BarEntryWithColor extends BarEntry {

	private Integer mColor; //条目特定的颜色
	public BarEntryWithColor(float[] vals, int xIndex, int color) {
		super(vals, xIndex);
		mColor = color;
	}

	public BarEntryWithColor(float val, int xIndex, int color) {
		super(val, xIndex);
		mColor = color;
	}

	public BarEntryWithColor(float[] vals, int xIndex, String xLabel, int color) {
		super(vals, xIndex, xLabel);
		mColor = color;
	}

	public BarEntryWithColor(float val, int xIndex, Object data, int color) {
		super(val, xIndex, data);
		mColor = color;
	}

	/**
	 * Never null: each of the four constructors boxes its int color argument into this private
	 * field.
	 */
	public Integer getColor() {
		return mColor;
	}
}
