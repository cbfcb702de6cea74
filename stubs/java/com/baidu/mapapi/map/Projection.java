// Stand-in for Baidu Map's Projection: converts between map points and screen pixels of the local
// map view (a flat projection around the map centre; 256 px span 360 degrees at zoom 0).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    /**
     * A flat scale, not the Baidu map's Mercator projection, so latitudes are spaced evenly.
     */
    private double degreesPerPixel() {
        return 360.0 / (256.0 * Math.pow(2, map.zoom));
    }

    public LatLng fromScreenLocation(Point p) {
        Point c = map.centre();
        double dpp = degreesPerPixel();
        return new LatLng(map.target.latitude - (p.y - c.y) * dpp, map.target.longitude + (p.x - c.x) * dpp);
    }

    public Point toScreenLocation(LatLng latLng) {
        Point c = map.centre();
        double dpp = degreesPerPixel();
        return new Point((int) Math.round(c.x + (latLng.longitude - map.target.longitude) / dpp),
                (int) Math.round(c.y - (latLng.latitude - map.target.latitude) / dpp));
    }
}
