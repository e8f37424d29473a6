package com.calrovia.component.devicemanager.bean;

/**
 * One value of a product property, such as a dial face: its name, style number and picture.
 */
public class PdctProertyValue {
    private String name;
    private int style;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
