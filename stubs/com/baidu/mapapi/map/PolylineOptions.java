// Stand-in for the Baidu map SDK: a line to add to the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private int color;
    private int width;
    private List<LatLng> points = new ArrayList<>();

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions points(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        return this;
    }

    @Override
    Object build() {
        // Color and width are kept but never drawn, unlike Baidu's drawn line.
        return points;
    }
}
