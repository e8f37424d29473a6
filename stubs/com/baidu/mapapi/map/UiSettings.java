// Stand-in for the Baidu map SDK: the map's gesture switches.
package com.baidu.mapapi.map;

public final class UiSettings {
    private boolean rotate = true, overlooking = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotate = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlooking = enabled;
    }
}
