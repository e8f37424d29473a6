// Stand-in for AMap map SDK: a marker on an AMap; removing it takes it off the map's overlays.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private final List<Object> overlays;
    private final LatLng position;
    private boolean visible = true;
    private float anchorU = 0.5f, anchorV = 1f;

    public Marker(List<Object> overlays, MarkerOptions options) {
        this.overlays = overlays;
        this.position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        overlays.remove(this);
    }
}
