// Stand-in for Baidu Map's OverlayOptions: the description of something to draw on the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create();
}
