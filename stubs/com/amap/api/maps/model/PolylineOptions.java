// Stand-in for AMap map SDK: what AMap.addPolyline draws.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    int color;
    float width = 10;

    public PolylineOptions add(LatLng... points) {
        for (LatLng p : points) {
            this.points.add(p);
        }
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    /**
     * In this stub, this setter and zIndex below store nothing.
     */
    public PolylineOptions useGradient(boolean useGradient) {
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        return this;
    }
}
