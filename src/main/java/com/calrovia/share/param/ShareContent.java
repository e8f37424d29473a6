/*
 * Holds what one share request needs: text, several URLs, images as a path, bitmaps or a view, a
 * target package and behaviour switches. Values arrive either through setters or by writing the
 * public fields directly. thumb, bitmap, view and the boolean switches are public, and some of
 * them have no getter. The type is set at construction (create uses 1) and can be changed later
 * with setType.
 */
package com.calrovia.share.param;

import android.graphics.Bitmap;
import android.view.View;

/**
 * ShareContent - 分享内容
 */
public class ShareContent {

    public Bitmap thumb;
    private String title;
    private String description;
    private String webUrl;
    private String imageUrl;
    private String targetUrl;
    private int flags;
    private String packageName;
    /**
     * enabled and autoFinish start true, while silent and debug start false. hideSaveTips takes
     * the boolean default, false.
     */
    public boolean enabled = true;
    public boolean silent = false;
    public boolean hideSaveTips;
    private boolean autoFinish = true;
    private String imagePath;
    private int type;
    public Bitmap bitmap;
    public String shareLink;
    public View view;
    private boolean debug = false;
    private Bitmap previewBitmap;

    public ShareContent(int type) {
        this.type = type;
    }

    /**
     * Builds type 1 content holding only a title and description. Every other field keeps its
     * default, so URLs and images stay null.
     */
    public static ShareContent create(String title, String description) {
        ShareContent content = new ShareContent(1);
        content.setTitle(title);
        content.setDescription(description);
        return content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }


    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
    }

    public String getImagePath() {
        // Returns an empty string instead of null when no path was set, so callers can test the
        // length without a null check.
        return imagePath == null ? "" : imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setView(View view) {
        this.view = view;
    }

    public Bitmap getPreviewBitmap() {
        return previewBitmap;
    }

    public void setPreviewBitmap(Bitmap previewBitmap) {
        this.previewBitmap = previewBitmap;
    }
}
