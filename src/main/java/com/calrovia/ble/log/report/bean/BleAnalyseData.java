/*
 * Serializable holder for one analysed data set: a type name, a two-dimensional byte array of
 * times and a raw list of lost time points, all read and written through plain accessors.
 */
package com.calrovia.ble.log.report.bean;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class BleAnalyseData implements Serializable {
	private static final long serialVersionUID = 8705823164884690089L;

	private String dataType;

	private byte[][] dataTime;

	/**
	 * Raw List, so element types are not checked on set or get.
	 */
	private List lostTimePoints;

	public byte[][] getDataTime() {
		return dataTime;
	}

	public String getDataType() {
		return dataType;
	}

	public List getLostTimePoints() {
		return lostTimePoints;
	}

	public void setDataTime(byte[][] dataTime) {
		this.dataTime = dataTime;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public void setLostTimePoints(List lostTimePoints) {
		this.lostTimePoints = lostTimePoints;
	}

	/**
	 * Arrays.toString on a byte[][] prints each inner array as its identity string, not as its
	 * bytes.
	 */
	public String toString() {
		return "BleAnalyseData [dataType=" + dataType + ", dataTime="
				+ Arrays.toString(dataTime) + ", lostTimePoints="
				+ lostTimePoints + "]";
	}
}
