// Stand-in for the Baidu map SDK's polyline options: width, colour and points for a Polyline.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {
    private int width, color;
    private List<LatLng> points = new ArrayList<>();

    public PolylineOptions width(int width) { this.width = width; return this; }

    public PolylineOptions color(int color) { this.color = color; return this; }

    public PolylineOptions points(List<LatLng> points) { this.points = new ArrayList<>(points); return this; }

    @Override
    Overlay create() { return new Polyline(points); }
}
