// Stand-in for AMap map SDK: the map's gesture and control switches.
package com.amap.api.maps;

public final class UiSettings {
    boolean tiltGestures = true, rotateGestures = true, scaleControls = true, indoorSwitch = true, zoomControls = true;

    /**
     * These switches are only stored in this stub, and nothing reads them. In the AMap SDK they
     * change the map's gestures and controls.
     */
    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }

    public void setIndoorSwitchEnabled(boolean enabled) {
        indoorSwitch = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }
}
