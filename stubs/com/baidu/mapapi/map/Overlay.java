// Stand-in for the Baidu map SDK's overlay base: a drawable item held in its BaiduMap's list.
package com.baidu.mapapi.map;

public class Overlay {
    BaiduMap map;
    private int zIndex;

    public void remove() {
        if (map != null) map.overlays.remove(this);
        map = null;
    }

    public void setZIndex(int zIndex) { this.zIndex = zIndex; }

    public int getZIndex() { return zIndex; }
}
