/*
 * Stand-in for the photo-picker library's ImgOptions (com.example.sanjay.selectorphotolibrary, not
 * served by a registry): what SelectedPhotoActivity is asked to pick. The app always asks for a
 * single photo.
 */
package com.example.sanjay.selectorphotolibrary.bean;

import java.io.Serializable;

public class ImgOptions implements Serializable {
    private final int selectedCount;
    private final boolean single;

    public ImgOptions(int selectedCount, boolean single) {
        this.selectedCount = selectedCount;
        this.single = single;
    }
}
