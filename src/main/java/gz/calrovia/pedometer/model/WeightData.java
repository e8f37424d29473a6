/*
 * Serializable record of one weight measurement, holding an id, a free-form weight text and a date
 * string that is only readable through a labelled description.
 */
package gz.calrovia.pedometer.model;

import java.io.Serializable;

public class WeightData implements Serializable{
	private static final long serialVersionUID = 1L;
	private String date;
	private String id;
	private String weightInfo;
	public String getDateDescription(){
		// Prepends a fixed label to the raw date string, so a null date yields the label followed
		// by "null".
		return "测量时间:"+date;
	}

	public String getId() {
		return id;
	}

	public String getWeightInfo() {
		return weightInfo;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setWeightInfo(String weightInfo) {
		this.weightInfo = weightInfo;
	}

	@Override
	public String toString() {
		return "WeightData [weightInfo=" + weightInfo + ", date=" + date + "]";
	}
	
}
