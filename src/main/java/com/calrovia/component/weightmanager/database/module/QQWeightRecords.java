/*
 * A plain mutable holder for one body measurement: a time, a weight with a target, and for each
 * body metric a float reading paired with an int result code. Setters store values exactly as
 * given, with no range checks or unit conversion. type is fixed to 4 by the constructor and has no
 * setter, and toString shows no field values.
 */
package com.calrovia.component.weightmanager.database.module;

/**
 * Accessor names mirror the field names exactly, underscores and spelling included, so renaming a
 * field means renaming its getter and setter pair too.
 */
public class QQWeightRecords {
    /**
     * Assigned only in the constructor and has no setter, so getType returns 4 for every instance.
     */
    private int type;
    /**
     * An int, not a long; it holds whatever the caller passes, and nothing here converts or checks
     * its unit.
     */
    private int time;
    private float weight;
    /**
     * Each *_result int pairs with the float reading declared just before it; this class gives the
     * codes no meaning.
     */
    private int weight_result;
    private float fat_per;
    private int fat_result;
    private float bmi;
    private int bmi_result;
    private float muscle_per;
    private int muscle_result;
    private float bolism_per;
    private int bolism_result;
    private float bone_weight;
    private int bone_result;
    /**
     * Unlike the float *_per readings, fat_index is an int; it pairs with index_result.
     */
    private int fat_index;
    private int index_result;
    private float warter_per;
    private int water_retult;
    private float protei_per;
    private int protei_result;
    /**
     * The only reading with no paired result field.
     */
    private float weight_target;

    public QQWeightRecords() {
        // Every other field keeps its Java default of 0 or 0.0f until its setter is called.
        this.type = 4;
    }

    public int getTime() {
        return this.time;
    }

    /**
     * The setters do no validation, so zero, negative or NaN values are stored unchanged.
     */
    public void setTime(int time) {
        this.time = time;
    }

    public float getWeight() {
        return this.weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getWeight_result() {
        return this.weight_result;
    }

    public void setWeight_result(int weight_result) {
        this.weight_result = weight_result;
    }

    public float getFat_per() {
        return this.fat_per;
    }

    public void setFat_per(float fat_per) {
        this.fat_per = fat_per;
    }

    public int getFat_result() {
        return this.fat_result;
    }

    public void setFat_result(int fat_result) {
        this.fat_result = fat_result;
    }

    public float getBmi() {
        return this.bmi;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public int getBmi_result() {
        return this.bmi_result;
    }

    public void setBmi_result(int bmi_result) {
        this.bmi_result = bmi_result;
    }

    public float getMuscle_per() {
        return this.muscle_per;
    }

    public void setMuscle_per(float muscle_per) {
        this.muscle_per = muscle_per;
    }

    public int getMuscle_result() {
        return this.muscle_result;
    }

    public void setMuscle_result(int muscle_result) {
        this.muscle_result = muscle_result;
    }

    public float getBolism_per() {
        return this.bolism_per;
    }

    public void setBolism_per(float bolism_per) {
        this.bolism_per = bolism_per;
    }

    public int getBolism_result() {
        return this.bolism_result;
    }

    public void setBolism_result(int bolism_result) {
        this.bolism_result = bolism_result;
    }

    public float getBone_weight() {
        return this.bone_weight;
    }

    public void setBone_weight(float bone_weight) {
        this.bone_weight = bone_weight;
    }

    public int getBone_result() {
        return this.bone_result;
    }

    public void setBone_result(int bone_result) {
        this.bone_result = bone_result;
    }

    public int getFat_index() {
        return this.fat_index;
    }

    public void setFat_index(int fat_index) {
        this.fat_index = fat_index;
    }

    public int getIndex_result() {
        return this.index_result;
    }

    public void setIndex_result(int index_result) {
        this.index_result = index_result;
    }

    public float getWarter_per() {
        return this.warter_per;
    }

    public void setWarter_per(float warter_per) {
        this.warter_per = warter_per;
    }

    /**
     * The getter keeps the field's spelling, so it does not match the warter_per accessors beside
     * it.
     */
    public int getWater_retult() {
        return this.water_retult;
    }

    public void setWater_retult(int water_retult) {
        this.water_retult = water_retult;
    }

    public float getProtei_per() {
        return this.protei_per;
    }

    public void setProtei_per(float protei_per) {
        this.protei_per = protei_per;
    }

    public int getProtei_result() {
        return this.protei_result;
    }

    public void setProtei_result(int protei_result) {
        this.protei_result = protei_result;
    }

    public float getWeight_target() {
        return this.weight_target;
    }

    public void setWeight_target(float weight_target) {
        this.weight_target = weight_target;
    }

    public int getType() {
        return this.type;
    }

    @Override
    public String toString() {
        // Only delegates to Object.toString, so the output is the class name and hash code, not
        // the field values.
        return super.toString();
    }
}
