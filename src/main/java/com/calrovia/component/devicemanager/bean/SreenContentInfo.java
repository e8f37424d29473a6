/*
 * Pairs a content type code with a show flag; a plain Serializable holder whose fields default to
 * 0 and false.
 */
package com.calrovia.component.devicemanager.bean;

/**
 * 屏幕显示内容项（type：内容类型，state：是否显示）
 */
public class SreenContentInfo implements java.io.Serializable {

    private int type;
    private boolean state;

    public SreenContentInfo() {
    }

    public SreenContentInfo(int type, boolean state) {
        this.type = type;
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

}
