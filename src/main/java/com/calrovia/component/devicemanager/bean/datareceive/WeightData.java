/*
 * Carries one scale reading: weight and body figures, two resistance values, battery, the scale's
 * user number, a pbf flag and the weight level. It parcels the MeasureData fields first and then
 * its own fields in declaration order. CREATOR rebuilds it through the protected constructor,
 * which reads the same sequence.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 体重秤测量数据（体重 kg，userNo：秤上用户号）
 */
public class WeightData extends MeasureData {

    private double weight;
    private double bmi;
    private double pbf;
    private double muscle;
    private double water;
    private double bone;
    private double resistance50K;
    private double resistance5K;
    /**
     * Unlike the double body figures this is a float, and writeToParcel and the constructor use
     * writeFloat and readFloat to match.
     */
    private float battery;
    private int userNo;
    /**
     * Stored next to pbf, but nothing in this class ties the two together, so each must be set on
     * its own.
     */
    private boolean hasPbf;
    private double weightLevel;

    public WeightData() {
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getBmi() {
        return bmi;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    public double getPbf() {
        return pbf;
    }

    public void setPbf(double pbf) {
        this.pbf = pbf;
    }

    public double getMuscle() {
        return muscle;
    }

    public void setMuscle(double muscle) {
        this.muscle = muscle;
    }

    public double getWater() {
        return water;
    }

    public void setWater(double water) {
        this.water = water;
    }

    public double getBone() {
        return bone;
    }

    public void setBone(double bone) {
        this.bone = bone;
    }

    public double getResistance50K() {
        return resistance50K;
    }

    public void setResistance50K(double resistance50K) {
        this.resistance50K = resistance50K;
    }

    public double getResistance5K() {
        return resistance5K;
    }

    public void setResistance5K(double resistance5K) {
        this.resistance5K = resistance5K;
    }

    public float getBattery() {
        return battery;
    }

    public void setBattery(float battery) {
        this.battery = battery;
    }

    public int getUserNo() {
        return userNo;
    }

    public void setUserNo(int userNo) {
        this.userNo = userNo;
    }

    public boolean isHasPbf() {
        return hasPbf;
    }

    public void setHasPbf(boolean hasPbf) {
        this.hasPbf = hasPbf;
    }

    /** The scale's weight (BMI) level of this measurement; WeightManager stores it as the record's level. */
    public double getWeightLevel() {
        return weightLevel;
    }

    public void setWeightLevel(double weightLevel) {
        this.weightLevel = weightLevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay first so that super(in) in the constructor reads the shared fields before the
        // weight values.
        super.writeToParcel(dest, flags);
        dest.writeDouble(this.weight);
        dest.writeDouble(this.bmi);
        dest.writeDouble(this.pbf);
        dest.writeDouble(this.muscle);
        dest.writeDouble(this.water);
        dest.writeDouble(this.bone);
        dest.writeDouble(this.resistance50K);
        dest.writeDouble(this.resistance5K);
        dest.writeFloat(this.battery);
        dest.writeInt(this.userNo);
        // The flag goes out as one byte, 1 for true and 0 for false; the reader counts any
        // non-zero byte as true.
        dest.writeByte(this.hasPbf ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.weightLevel);
    }

    /**
     * Reads eight doubles, a float, an int, a byte and a final double, the same sequence
     * writeToParcel writes; a new field has to go at the same spot in both methods.
     */
    protected WeightData(Parcel in) {
        super(in);
        this.weight = in.readDouble();
        this.bmi = in.readDouble();
        this.pbf = in.readDouble();
        this.muscle = in.readDouble();
        this.water = in.readDouble();
        this.bone = in.readDouble();
        this.resistance50K = in.readDouble();
        this.resistance5K = in.readDouble();
        this.battery = in.readFloat();
        this.userNo = in.readInt();
        this.hasPbf = in.readByte() != 0;
        this.weightLevel = in.readDouble();
    }

    /**
     * Android looks up this exact name to turn a parcel back into a WeightData.
     */
    public static final Parcelable.Creator<WeightData> CREATOR = new Parcelable.Creator<WeightData>() {
        @Override
        public WeightData createFromParcel(Parcel source) {
            return new WeightData(source);
        }

        @Override
        public WeightData[] newArray(int size) {
            // The array comes back full of nulls for the framework to fill.
            return new WeightData[size];
        }
    };
}
