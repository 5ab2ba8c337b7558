/*
 * Shows a friend's most recent location on a Baidu map. initData asks MovingPathViewModel for the
 * latest record of the friend named in the injected listBean. The observer set up in initViewModel
 * stores that record's longitude and latitude in fields and calls currentLocation, which centres
 * the map at zoom 18 and replaces all overlays with a single marker. The locate button redraws
 * from the same fields, and the path button opens the friend's path list. The lifecycle overrides
 * forward to the MapView that initView fetches.
 */
package com.dallavex.kxx.ui.activity.location;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.dallavex.kxx.R;
import com.dallavex.kxx.base.BaseActivity;
import com.dallavex.kxx.net.res.FriendLastLocationRes;
import com.dallavex.kxx.net.res.QueryFriendRes;
import com.dallavex.kxx.ui.viewmodel.MovingPathViewModel;
import com.dallavex.kxx.utils.JumpUtils;
import com.dallavex.kxx.utils.ToastUtils;

public class ViewLocationActivity extends BaseActivity<MovingPathViewModel> {
    /**
     * Filled by the ARouter injector from the "listBean" extra. initData and the tv_path click
     * both read it.
     */
    QueryFriendRes.PageInfoBean.ListBean listBean;
    @BindView(R.id.bmapView)
    MapView bmapView;
    private BaiduMap mBaiduMap;
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.title)
    TextView title;

    @Override
    protected int layoutId() {
        return R.layout.activity_view_location;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        updataToolbarBac();
        // Looked up by id again, separately from the bound bmapView. The lifecycle overrides
        // dereference mMapView, so it must be set here before onResume runs.
        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        title.setText("好友位置");
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setIndoorEnable(false);
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mapConfig();
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning false reports the marker click as not consumed.
                return false;
            }
        });

    }

    @Override
    protected void initData() {
        viewModel.findRecentLocationRecord(listBean.getFriendUsername());
    }

    @Override
    protected void initViewModel() {
        viewModel.findFriendLocationLiveData.observe(this, res -> {
            if (res.isSuccess()) {
                FriendLastLocationRes.LocationRecordBean locationRecord = res.getData().getLocationRecord();
                // Double.valueOf throws NumberFormatException on non-numeric text. The boxed
                // result is unboxed into the primitive fields.
                longitude = Double.valueOf(locationRecord.getLon());
                latitude = Double.valueOf(locationRecord.getLat());
                currentLocation();
            } else {
                ToastUtils.showToast(res.getMessage());
            }
        });
    }

    private void currentLocation() {
        MapStatus.Builder builder = new MapStatus.Builder();
        // LatLng takes latitude first. Zoom 18 is applied with an animated camera move.
        builder.target(new LatLng(latitude, longitude)).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        // Inflated with a null parent, so the root's layout params are dropped before the view is
        // rendered to a bitmap by fromView.
        View positionView = LayoutInflater.from(this).inflate(R.layout.map_other_market, null);
        BitmapDescriptor bd = BitmapDescriptorFactory.fromView(positionView);
        MarkerOptions options = new MarkerOptions().position(new LatLng(latitude, longitude)).icon(bd);
        // Clearing first means repeated calls, such as pressing the locate button, always leave
        // exactly one marker.
        mBaiduMap.clear();

        mBaiduMap.addOverlay(options);
    }

    /**
     * 好友位置纬度
     */
    private double latitude;
    /**
     * 好友位置经度
     */
    private double longitude;
    private MapView mMapView = null;


    @OnClick({R.id.iv_back, R.id.iv_location, R.id.tv_path})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_location: {
                // Redraws at the last fetched coordinates without sending a new request.
                currentLocation();
            }
            break;
            case R.id.tv_path:
                JumpUtils.goFriendPath(listBean.getFriendUsername(), listBean.getId(), listBean.getFriendRequestId());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The map's state is saved into outState before the activity's own state is saved.
        mMapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    private void mapConfig() {
        // Hides the MapView's child at index 1 only if it is an ImageView or ZoomControls. Any
        // other type, or a missing child, is left alone.
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mMapView.showZoomControls(false);
    }

    /**
     * Rounds to the nearest pixel. For example, density 2.0 maps 16 dp to 32 px, and density 1.5
     * maps 3 dp to 4.5, which rounds to 5.
     */
    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
