/*
 * Shows one day of a user's location records as a list over a Baidu map, and lets the viewer
 * switch between that list and a panel with the current address. initView sets up the map and sets
 * the queried day to today. initData calls loadPath, which asks FriendViewModel for that day's
 * records from 00:00:00 to 23:59:59, and the allPath observer puts each result into PathAdapter
 * and shows or hides the empty-state layout. Picking a new start date rewrites year, month and
 * date and queries again. Tapping an item's go button offers three map apps to open at that
 * record's coordinates, and each LocationUpdateEvent rereads the shown address from the App
 * instance.
 */
package com.dallavex.kxx.ui.activity.location;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.dialog.v2.CustomDialog;
import com.dallavex.kxx.APPConfig;
import com.dallavex.kxx.App;
import com.dallavex.kxx.R;
import com.dallavex.kxx.base.BaseActivity;
import com.dallavex.kxx.data.entity.LatlngPoint;
import com.dallavex.kxx.event.LocationUpdateEvent;
import com.dallavex.kxx.net.req.FriendPathReq;
import com.dallavex.kxx.net.res.AllLocationRecordRes;
import com.dallavex.kxx.ui.adapter.PathAdapter;
import com.dallavex.kxx.ui.customerview.mypicker.DatePickerDialog;
import com.dallavex.kxx.ui.customerview.mypicker.DateUtil;
import com.dallavex.kxx.ui.viewmodel.FriendViewModel;
import com.dallavex.kxx.utils.JumpUtils;
import com.dallavex.kxx.utils.OpenOtherMapHelp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyPathActivity extends BaseActivity<FriendViewModel> {
    /**
     * Filled from the launch intent's "userName" extra by the ARouter injector and passed as the
     * user in each FriendPathReq.
     */
    String userName;
    @BindView(R.id.ll_empty_data)
    LinearLayout llEmptyData;
    @BindView(R.id.bmapView)
    MapView bmapView;
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.ll_select_data)
    LinearLayout llSelectData;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_query_path)
    TextView mQueryPathTv;
    @BindView(R.id.tv_query_location)
    TextView mQueryLocationTv;
    @BindView(R.id.rv_path)
    RecyclerView mPathRecycle;
    @BindView(R.id.ll_location)
    LinearLayout mLocationLayout;
    @BindView(R.id.tv_address)
    TextView mAddressTv;
    @BindView(R.id.tv_date)
    TextView mDateTv;
    /**
     * The day being queried, with a 1-based month (January is 1). The injector can set these three
     * from int extras, initView sets them to today, and the start-date picker changes them.
     */
    int year;
    int month;
    int date;
    /**
     * Written only by the end-date picker and shown in tvEndTime.
     */
    private int yearEnd;//结束的年月日
    private int monthEnd;
    private int dateEnd;
    private CustomDialog customDialog;
    //地图view
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;
    private String address;
    private double latitude, longitude;


    @Override
    protected int layoutId() {
        return R.layout.activity_my_path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Neither value is changed anywhere here, so every query asks for page 1 with a page size of
     * 100.
     */
    private int page = 1;
    private int pageSize = 100;
    private Marker startMarker;
    private Marker endMarker;
    private Polyline mPolyline;


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Same id as the ButterKnife-bound bmapView. The map object and all lifecycle forwarding
        // go through this reference.
        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        title.setText("历史轨迹");
        //开启图层定位
        mBaiduMap.setMyLocationEnabled(true);
        //关闭显示室内地图
        mBaiduMap.setIndoorEnable(false);
        //设置地图模式
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Runs after getMap so the logo/zoom child and the zoom buttons are hidden on an
        // already-built view.
        mapConfig();
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so adding 1 gives the 1 to 12 month that the labels and the
        // yyyy-MM-dd strings expect; for example, March gives 2 + 1 = 3.
        month = calendar.get(Calendar.MONTH) + 1;
        date = calendar.get(Calendar.DATE);
        // The end date starts equal to the start date.
        yearEnd = year;
        monthEnd = month;
        dateEnd = date;
        // Labels show the month and day with Chinese markers; for example, month 3 and date 5 give
        // 3月5日.
        mDateTv.setText(month + "月" + date + "日");
        tvEndTime.setText(month + "月" + date + "日");
        // Taken from the App singleton's momentAddress; locationEvent refreshes it later.
        mAddressTv.setText(App.getInstance().momentAddress);
        pathAdapter = new PathAdapter(new ArrayList<>(), this);
        // Only taps on an item's tv_go_path child open the map chooser. Lat and lon are stored as
        // strings and parsed here, so a non-numeric value throws NumberFormatException.
        pathAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_go_path) {
                    showMapList(Double.parseDouble(pathAdapter.getData().get(position).getLat()), Double.parseDouble(pathAdapter.getData().get(position).getLon()));
                }
            }
        });
        mPathRecycle.setLayoutManager(new LinearLayoutManager(this));
        mPathRecycle.setAdapter(pathAdapter);
    }

    @Override
    protected void initData() {
        // Queries with whatever year, month and date hold at this point.
        loadPath();
    }

    @Override
    protected void initViewModel() {
        // Each posted page replaces the adapter's whole list rather than appending to it.
        viewModel.allPath.observe(this, new Observer<AllLocationRecordRes.PageInfoDTO>() {
            @Override
            public void onChanged(AllLocationRecordRes.PageInfoDTO pageInfoDTO) {
                // Both branches hand the list to the adapter; only the visibility of the
                // empty-state layout differs.
                if (pageInfoDTO.getList().size() == 0) {
                    llEmptyData.setVisibility(View.VISIBLE);
                    pathAdapter.setNewData(pageInfoDTO.getList());
                } else {
                    llEmptyData.setVisibility(View.GONE);
                    pathAdapter.setNewData(pageInfoDTO.getList());
                }
            }
        });
    }

    private void showNoLocationDialog() {
        customDialog = CustomDialog.show(this, R.layout.dialog_defult_sing_config, (dialog, v) -> {
            TextView okTextView = v.findViewById(R.id.tv_ok);
            TextView promptTextView = v.findViewById(R.id.dialog_prompt);
            promptTextView.setText("TA在该日没有轨迹信息");
            v.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customDialog.doDismiss();
                }
            });
            okTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    customDialog.doDismiss();
                }

            });
        });
    }

    private void renderPoints(List<LatlngPoint> latlngPoints) {
        if (mPolyline != null) {
            mPolyline.remove();
        }
        if (startMarker != null) {
            startMarker.remove();
        }

        if (endMarker != null) {
            endMarker.remove();
        }
        if (latlngPoints == null || latlngPoints.isEmpty()) {
            return;
        }
        Collections.reverse(latlngPoints);
        List<LatLng> latLngs = new ArrayList<>();
        double latTotal = 0;
        double lngTotal = 0;
        for (LatlngPoint location : latlngPoints) {
            latTotal += location.lat;
            lngTotal += location.lng;
            latLngs.add(new LatLng(location.lat, location.lng));
        }
        if (latLngs.size() >= 2) {
            PolylineOptions ooPolyline = new PolylineOptions().width(10).color(0xFF343EDF).points(latLngs);
            mPolyline = (Polyline) mBaiduMap.addOverlay(ooPolyline);
            mPolyline.setZIndex(3);
        }

        LatLng center = new LatLng(latTotal / latLngs.size(), lngTotal / latLngs.size());
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(center).zoom(16.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));


        //起点图标
        BitmapDescriptor startBD = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_start_point);

        BitmapDescriptor endBD = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_end_point);
        final MarkerOptions startOption = new MarkerOptions()
                .position(latLngs.get(0))
                .icon(startBD)
                .zIndex(1);

        startMarker = (Marker) mBaiduMap.addOverlay(startOption);

        MarkerOptions endOption = new MarkerOptions()
                .position(latLngs.get(latLngs.size() - 1))
                .icon(endBD)
                .zIndex(2);

        endMarker = (Marker) mBaiduMap.addOverlay(endOption);
    }


    @Override
    protected void onDestroy() {
        // The map view is destroyed after the base class finishes its own teardown.
        super.onDestroy();
        //销毁地图
        mMapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The map writes its state into outState before the base class saves the bundle.
        mMapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map resumes after the activity; onPause mirrors this by pausing it after
        // super.onPause.
        mMapView.onResume();
    }

    private PathAdapter pathAdapter;

    /**
     * Builds a one-day window for the selected date and hands it to the ViewModel. The result
     * arrives later through viewModel.allPath, which initViewModel observes, not as a return
     * value.
     */
    public void loadPath() {
        FriendPathReq req = new FriendPathReq(page, pageSize, userName);
        // %04d and %02d zero-pad, so month 3 and date 5 become 03 and 05. The fixed locale keeps
        // the digits ASCII whatever the device language.
        String start = String.format(Locale.ENGLISH, "%04d-%02d-%02d 00:00:00", year, month, date);
        String end = String.format(Locale.ENGLISH, "%04d-%02d-%02d 23:59:59", year, month, date);
        req.setStartDate(start);
        req.setEndDate(end);
        viewModel.getAllPath(req);
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    private void mapConfig() {
        //隐藏地图Logo或缩放控件
        View child = mMapView.getChildAt(1);

        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        //去缩放按钮
        mMapView.showZoomControls(false);

    }

    /**
     * Scales by screen density and rounds; for example, 10 dp at density 2.75 gives 27.5, which
     * rounds to 28 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }

    private Dialog dateDialog;

    /**
     * list holds year, 1-based month and day. The builder gets month - 1 and day - 1, so it takes
     * 0-based indexes, while the values returned in onDateSelected are stored as they come.
     */
    private void showDateDialog(List<Integer> list, boolean isStart) {
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] date) {
                // Only a start pick changes the query: it updates year, month and date, relabels
                // mDateTv and reloads. An end pick only updates the end fields and tvEndTime.
                if (isStart) {
                    year = date[0];
                    month = date[1];
                    // The class-qualified name is needed because the date parameter shadows the
                    // field.
                    MyPathActivity.this.date = date[2];
                    mDateTv.setText(month + "月" + MyPathActivity.this.date + "日");
                    loadPath();
                } else {
                    yearEnd = date[0];
                    monthEnd = date[1];
                    dateEnd = date[2];
                    tvEndTime.setText(monthEnd + "月" + dateEnd + "日");
                }
            }

            @Override
            public void onCancel() {

            }
        });

        builder.setSelectYear(list.get(0))
                .setSelectMonth(list.get(1) - 1)
                .setSelectDay(list.get(2) - 1);
        // Caps the picker at today's year, month and day as DateUtil reports them.
        builder.setMaxYear(DateUtil.getYear());
        builder.setMaxMonth(DateUtil.getDateForString(DateUtil.getToday()).get(1));
        builder.setMaxDay(DateUtil.getDateForString(DateUtil.getToday()).get(2));
        dateDialog = builder.create();
        dateDialog.show();
    }


    /**
     * One handler for five views; MyPathActivity_ViewBinding attaches the listeners that call it.
     */
    @OnClick({R.id.iv_back, R.id.tv_change_date, R.id.tv_end_time, R.id.tv_query_path, R.id.tv_query_location})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_change_date:
                // Both date buttons seed the picker with the current start date.
                showDateDialog(DateUtil.getDateForString(String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month, date)), true);
                break;
            case R.id.tv_end_time:
                showDateDialog(DateUtil.getDateForString(String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month, date)), false);
                break;
            case R.id.tv_query_path:
                // In toll mode a non-VIP user is sent to payment, and the path tab keeps its
                // state. Otherwise the path tab gets the selected style, the list replaces the
                // address panel and the day is queried again.
                if (APPConfig.isToll() && !APPConfig.isVip()) {
                    JumpUtils.goPay();
                } else {
                    mQueryPathTv.setBackgroundResource(R.drawable.shape_matrix_dialog_confirm_bac);
                    mQueryLocationTv.setBackgroundResource(R.drawable.shape_matrix_dialog_normal_bac);
                    mQueryPathTv.setTextColor(getResources().getColor(R.color.white));
                    mQueryLocationTv.setTextColor(getResources().getColor(R.color.gray));
                    mPathRecycle.setVisibility(View.VISIBLE);
                    mLocationLayout.setVisibility(View.GONE);
                    loadPath();
                }
                break;
            case R.id.tv_query_location:
                // The location tab needs no membership check and no query. It only swaps the tab
                // styles and shows the address panel.
                mQueryLocationTv.setBackgroundResource(R.drawable.shape_matrix_dialog_confirm_bac);
                mQueryPathTv.setBackgroundResource(R.drawable.shape_matrix_dialog_normal_bac);
                mQueryLocationTv.setTextColor(getResources().getColor(R.color.white));
                mQueryPathTv.setTextColor(getResources().getColor(R.color.gray));
                mLocationLayout.setVisibility(View.VISIBLE);
                mPathRecycle.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * strings and mPackages are parallel arrays, so the tapped index picks both the label and the
     * package name checked by isInstalled. For example, the second entry checks the second package
     * and then tries that app's open call with latLng.
     */
    private void showMapList(double lat, double lng) {
        LatLng latLng = new LatLng(lat, lng);
        final String[] strings = {"百度地图", "高德地图", "腾讯地图"};
        final String[] mPackages = {"com.baidu.BaiduMap", "com.autonavi.minimap", "com.tencent.map"};
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog
                .setTitle("请选择地图")
                .setItems(strings, (dialog1, which) -> {
                    // A package missing from the installed list shows the 未安装地图 toast before any
                    // per-app availability check.
                    boolean installed = isInstalled(mPackages[which]);
                    if (installed) {
                        switch (which) {
                            case 0:
                                boolean baiduAvailable = OpenOtherMapHelp.isBaiduAvailable(MyPathActivity.this);
                                if (baiduAvailable) {
                                    if (latLng != null) {
                                        OpenOtherMapHelp.openBaiduMap(this, latLng);
                                    } else {
                                        OpenOtherMapHelp.openBaiduMapNotDestination(this);
                                    }

                                }

                                break;
                            case 1:
                                boolean amapAvailable = OpenOtherMapHelp.isAmapAvailable(this);
                                if (amapAvailable) {
                                    if (latLng != null) {
                                        OpenOtherMapHelp.openAmapMap(this, latLng);
                                    } else {
                                        OpenOtherMapHelp.openAmapMapNotDestination(this);
                                    }
                                } else {
                                    Toast.makeText(MyPathActivity.this, "未安装地图", Toast.LENGTH_SHORT).show();
                                }

                                break;
                            case 2:
                                if (latLng != null) {
                                    OpenOtherMapHelp.openTencentMap(this, latLng, "");
                                } else {
                                    OpenOtherMapHelp.openTencentMapNotDestination(this);
                                }
                                break;
                        }
                    } else {
                        Toast.makeText(MyPathActivity.this, "未安装地图", Toast.LENGTH_SHORT).show();
                    }
                });
        dialog.create().show();
    }


    /**
     * 检查是否安装目标应用
     *
     * @param packageName 目标应用安装后的包名
     * @return 是否已安装目标应用
     */
    private boolean isInstalled(String packageName) {
        // Scans every installed package for an exact name match and returns at the first hit; a
        // null list gives false.
        List<PackageInfo> pinfo = getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;

    }


    /**
     * Runs on the main thread so the TextView can be set directly. It ignores the event's contents
     * and rereads App's momentAddress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locationEvent(LocationUpdateEvent event) {
        mAddressTv.setText(App.getInstance().momentAddress);
    }
}
