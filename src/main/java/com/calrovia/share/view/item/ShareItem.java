/*
 * Holds one share target for the panel grids: its display title, its icon resource, and the type
 * id that panels pass to LSShareManager.share.
 */
package com.calrovia.share.view.item;

public class ShareItem {
    private String title;
    private int iconRes;

    private int id;

    public ShareItem(String title, int iconRes, int id) {
        this.title = title;
        this.iconRes = iconRes;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }
}
