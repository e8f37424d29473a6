// Stand-in for AMap map SDK: a filled shape on an AMap.
package com.amap.api.maps.model;

public final class Polygon {
    private boolean visible = true;

    public Polygon(PolygonOptions options) {
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
