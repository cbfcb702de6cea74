// Stand-in for Baidu Map's Overlay: something drawn on the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
