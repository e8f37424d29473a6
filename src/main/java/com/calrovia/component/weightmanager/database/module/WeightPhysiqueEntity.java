/*
 * Holds a body-shape assessment as plain mutable fields: a double score, a type code, summary and
 * suggestion text, an integer level, a healthy flag and a unit string. There is only the default
 * constructor, so fields stay at 0.0, null, 0 or false until a setter runs.
 */
package com.calrovia.component.weightmanager.database.module;

public class WeightPhysiqueEntity {

    private double bodyReally;//体型分数
    private String bodyType;//体型编码
    private String bodySummary;//健康描述
    private String bodySuggest;//健康建议
    /**
     * Being a primitive int, an unset level reads as 0, the same as an explicitly stored 0.
     */
    private int bodyNumber;//几级肥胖
    /**
     * The accessors for this flag are isHealth() and setHealth(boolean), not getIsHealth and
     * setIsHealth.
     */
    private boolean isHealth;//是否正常体型
    private String bodyUnit;//单位

    public String getBodyUnit() {
        return bodyUnit;
    }

    public void setBodyUnit(String bodyUnit) {
        this.bodyUnit = bodyUnit;
    }

    public double getBodyReally() {
        return bodyReally;
    }

    public void setBodyReally(double bodyReally) {
        this.bodyReally = bodyReally;
    }

    public String getBodyType() {
        return bodyType;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public String getBodySummary() {
        return bodySummary;
    }

    public void setBodySummary(String bodySummary) {
        this.bodySummary = bodySummary;
    }

    public String getBodySuggest() {
        return bodySuggest;
    }

    public void setBodySuggest(String bodySuggest) {
        this.bodySuggest = bodySuggest;
    }

    public int getBodyNumber() {
        return bodyNumber;
    }

    public void setBodyNumber(int bodyNumber) {
        this.bodyNumber = bodyNumber;
    }

    public boolean isHealth() {
        return isHealth;
    }

    public void setHealth(boolean health) {
        isHealth = health;
    }
}
