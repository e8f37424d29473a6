/*
 * Describes one selectable body-shape option as a plain bean: a numeric selectId, a display name,
 * and two int ids for the picture shown when the option is selected and when it is not. No logic
 * links the fields, so the caller decides which picture to show from its own selection state.
 */
package com.calrovia.component.weightmanager.database.module;

/**
 * 体态图
 */
public class WeightShapeType {

    /**
     * 体态编号
     */
    private int selectId;
    /**
     * 体型名称
     */
    private String bodyTypleName;
    /**
     * 体态选中显示图片
     */
    private int selectImgId;
    /**
     * 体态没有选中显示图片
     */
    private int noSelectImgId;

    public WeightShapeType() {
    }

    /**
     * Argument order follows the fields: id, name, selected picture, unselected picture; swapping
     * the last two ints still compiles but flips the pictures.
     */
    public WeightShapeType(int selectId, String bodyTypleName, int selectImgId, int noSelectImgId) {
        this.selectId = selectId;
        this.bodyTypleName = bodyTypleName;
        this.selectImgId = selectImgId;
        this.noSelectImgId = noSelectImgId;
    }

    public int getSelectId() {
        return selectId;
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }

    public String getBodyTypleName() {
        return bodyTypleName;
    }

    public void setBodyTypleName(String bodyTypleName) {
        this.bodyTypleName = bodyTypleName;
    }

    public int getSelectImgId() {
        return selectImgId;
    }

    public void setSelectImgId(int selectImgId) {
        this.selectImgId = selectImgId;
    }

    public int getNoSelectImgId() {
        return noSelectImgId;
    }

    public void setNoSelectImgId(int noSelectImgId) {
        this.noSelectImgId = noSelectImgId;
    }

    @Override
    public String toString() {
        return "WeightShapeType{" +
                "selectId=" + selectId +
                ", bodyTypleName='" + bodyTypleName + '\'' +
                ", selectImgId=" + selectImgId +
                ", noSelectImgId=" + noSelectImgId +
                '}';
    }
}
