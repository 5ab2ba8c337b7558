// Stand-in for the Baidu map SDK (a renderer): keeps the overlays and map status it is given.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }

    final List<Overlay> overlays = new ArrayList<>();
    private MapStatus mapStatus;
    private boolean myLocationEnabled, indoorEnabled;
    private int mapType = MAP_TYPE_NORMAL;
    private OnMarkerClickListener markerClickListener;

    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }

    public void setIndoorEnable(boolean enabled) { indoorEnabled = enabled; }

    public void setMapType(int type) { mapType = type; }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    /**
     * The status is set at once, without the SDK's animation.
     */
    public void animateMapStatus(MapStatusUpdate update) { mapStatus = update.status; }

    public void clear() { overlays.clear(); }

    /**
     * Only stored: nothing here calls it, while the SDK calls it when a marker is tapped.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }

    public List<Overlay> getOverlays() { return overlays; }

    public MapStatus getMapStatus() { return mapStatus; }
}
