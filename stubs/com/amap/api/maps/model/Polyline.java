// Stand-in for AMap map SDK: a line on an AMap.
package com.amap.api.maps.model;

public final class Polyline {
    private boolean visible = true;

    public Polyline(PolylineOptions options) {
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
