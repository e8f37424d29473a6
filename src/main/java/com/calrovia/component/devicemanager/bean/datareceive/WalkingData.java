/*
 * Carries a daily activity snapshot from a device: steps, activity amount, calories, exercise
 * time, distance, sport level and battery state, parcelled after the MeasureData fields. The
 * static newInstance factories fill in the user, steps, distance, calories and a measurement time
 * and leave every other field at zero. One overload builds from a StepData row and takes that
 * row's measurement time. The Parcel constructor reads in the same order as writeToParcel.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrovia.component.devicemanager.database.entity.StepData;

public class WalkingData extends MeasureData {
	/**
	 * 步数
	 */
	private int step;
	/**
	 * 活动量
	 */
	private double examount;
	/**
	 * 卡路里
	 */
	private double calories;
	/**
	 * 运动时长
	 */
	private int exerciseTime;
	/**
	 * 距离
	 */
	private int distance;
	/**
	 * 运动水平
	 */
	private int sportLevel;
    /**
     * 电池电量等级
     * */
    private int batteryLevel;
    /**
     * 电池电量
     * */
    private double batteryVoltage;
	
	public WalkingData(){}
	/**
	 * Reads step, examount, calories, exerciseTime, distance, sportLevel, batteryLevel,
	 * batteryVoltage; the int and double reads must match the writes one for one.
	 */
	protected WalkingData(Parcel in) {
        super(in);
		step=in.readInt();
		examount=in.readDouble();
		calories=in.readDouble();
		exerciseTime=in.readInt();
		distance=in.readInt();
		sportLevel=in.readInt();
		batteryLevel=in.readInt();
		batteryVoltage=in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
		dest.writeInt(step);
		dest.writeDouble(examount);
		dest.writeDouble(calories);
		dest.writeInt(exerciseTime);
		dest.writeInt(distance);
		dest.writeInt(sportLevel);
		dest.writeInt(batteryLevel);
		dest.writeDouble(batteryVoltage);
    }

    /**
     * Uses the current time in seconds, e.g. 1700000000123 ms divided by 1000 gives 1700000000;
     * integer division drops the milliseconds.
     */
    public static WalkingData newInstance(long userId,int step,int distance,double calories){
		return newInstance(userId,step,distance,calories,System.currentTimeMillis()/1000);
	}

	/**
	 * Sets only userId, step, distance, calories and measurementTime; examount, exerciseTime,
	 * sportLevel and the battery fields stay 0.
	 */
	public static WalkingData newInstance(long userId,int step,int distance,double calories,long timestamp){
		WalkingData walkingData = new WalkingData();
		walkingData.setUserId(userId);
		walkingData.setStep(step);
		walkingData.setDistance(distance);
		walkingData.setCalories(calories);
		walkingData.setMeasurementTime(timestamp);
		
		return walkingData;
	}
    /**
     * Builds with the current time, then overwrites measurementTime with the StepData value, so
     * the result carries the record's own time. A null task throws on the first getter.
     */
    public static WalkingData newInstance(StepData task) {
        WalkingData data = newInstance(task.getUserId(), task.getStep(), task.getDistance(), task.getCalories());
        data.setMeasurementTime(task.getMeasureTime());
        return data;
    }
    
	public int getStep() {
		return step;
	}
	public void setStep(int step) {
		this.step = step;
	}
	public double getExamount() {
		return examount;
	}
	public void setExamount(double examount) {
		this.examount = examount;
	}
	public double getCalories() {
		return calories;
	}
	public void setCalories(double calories) {
		this.calories = calories;
	}
	public int getExerciseTime() {
		return exerciseTime;
	}
	public void setExerciseTime(int exerciseTime) {
		this.exerciseTime = exerciseTime;
	}
	public int getDistance() {
		return distance;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public int getSportLevel() {
        return sportLevel;
    }

    public void setSportLevel(int sportLevel) {
        this.sportLevel = sportLevel;
    }

    public double getBatteryVoltage() {
        return batteryVoltage;
    }

    public void setBatteryVoltage(double batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    /**
     * Prints the inherited identity fields, the measurement time both raw and formatted, and then
     * every field of this class.
     */
    @Override
	public String toString() {
		return "WalkingData{" +
				"userId=" + userId +
				", deviceId='" + deviceId + '\'' +
                ", measurementTime=" + measurementTime + " " + formatDate(measurementTime) + 
				", step=" + step +
				", examount=" + examount +
				", calories=" + calories +
				", exerciseTime=" + exerciseTime +
				", distance=" + distance +
                ", sportLevel=" + sportLevel +
                ", batteryLevel=" + batteryLevel +
                ", batteryVoltage=" + batteryVoltage +
				'}';
	}

	@Override 
	public int describeContents() { 
		return 0; 
	} 

	/**
	 * Raw Creator that Android finds by name when reading a WalkingData from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public WalkingData createFromParcel(Parcel source) {
			return new WalkingData(source);
		}

		@Override
		public WalkingData[] newArray(int size) {
			return new WalkingData[size];
		}
	};
}
