// Stand-in for the Baidu map SDK: what BaiduMap.addOverlay draws.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Object build();
}
