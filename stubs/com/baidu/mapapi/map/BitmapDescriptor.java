// Stand-in for the Baidu map SDK: a marker icon (a drawable resource).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
