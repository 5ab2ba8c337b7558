// Stand-in for the Baidu map SDK (a renderer): an empty FrameLayout that owns one BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    static Context appContext;
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context.getApplicationContext();
    }

    public BaiduMap getMap() { return map; }

    /**
     * These lifecycle calls do nothing here; the SDK's view pauses, resumes and releases its map
     * on them.
     */
    public void onResume() {}

    public void onPause() {}

    public void onDestroy() {}

    public void onSaveInstanceState(Bundle outState) {}

    public void showZoomControls(boolean show) {}
}
