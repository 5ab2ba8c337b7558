/*
 * Shows a friend's last recorded address and its distance from the position stored on App, using a
 * list entry passed in as JSON through listBeanJson. initData parses that JSON once into listBean,
 * and every click handler then reads listBean, so initData has to run before any click. The three
 * buttons open a delete-friend confirmation, open the friend's path list, or offer a choice of
 * external map apps to route to the friend's coordinates. The distance uses the haversine formula
 * on a sphere, in kilometres rounded to four decimals.
 */
package com.dallavex.kxx.ui.activity.location;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.kongzue.dialog.v2.CustomDialog;
import com.dallavex.kxx.App;
import com.dallavex.kxx.R;
import com.dallavex.kxx.base.BaseActivity;
import com.dallavex.kxx.net.res.QueryFriendRes;
import com.dallavex.kxx.ui.viewmodel.FriendViewModel;
import com.dallavex.kxx.utils.JumpUtils;
import com.dallavex.kxx.utils.OpenOtherMapHelp;
import com.dallavex.kxx.utils.ToastUtils;

import java.util.List;

public class PathDetailActivity extends BaseActivity<FriendViewModel> {
    private CustomDialog customDialog;
    /**
     * Filled by PathDetailActivity$$ARouter$$Autowired from the "listBeanJson" intent extra, then
     * parsed in initData.
     */
    String listBeanJson;

    @BindView(R.id.tv_address)
    TextView mAddressTv;
    @BindView(R.id.tv_juli)
    TextView mJuliTv;
    /**
     * Null until initData parses listBeanJson, and every click handler dereferences it.
     */
    private QueryFriendRes.PageInfoBean.ListBean listBean;

    @Override
    protected int layoutId() {
        return R.layout.activity_path_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        Log.d("listBean", listBeanJson);
        // Gson leaves fields that are missing from the JSON as null, and malformed text throws
        // JsonSyntaxException.
        listBean = new Gson().fromJson(listBeanJson, QueryFriendRes.PageInfoBean.ListBean.class);
        mAddressTv.setText(listBean.getLocationRecord().getAddress());
        // distance takes longitude before latitude, so momentLong goes first, and the friend's lon
        // and lat strings are parsed inside it. Adding "" turns the double into its decimal text,
        // for example 111.3195.
        mJuliTv.setText(distance(App.getInstance().momentLong, App.getInstance().momentlat, listBean.getLocationRecord().getLon(), listBean.getLocationRecord().getLat()) + "");
        // The answer arrives through findUserLiveData, which initViewModel observes.
        viewModel.findUserIsShare(listBean.getUsername());
    }

    @Override
    protected void initViewModel() {
        viewModel.findUserLiveData.observe(this, res -> {
            if (res.isSuccess()) {
                res.getData().getIsShare();
            } else {
                ToastUtils.showToast(res.getMessage());
            }
        });
    }

    @OnClick({R.id.tv_go_path, R.id.tv_delete_friend, R.id.tv_go_list})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_delete_friend: {
                showDeleteFriendDialog();
            }
            break;
            case R.id.tv_go_list: {
                // Opens the friend's path list with the friend's username, this entry's id and its
                // friend request id.
                JumpUtils.goFriendPath(listBean.getFriendUsername(), listBean.getId(), listBean.getFriendRequestId());
            }
            break;
            case R.id.tv_go_path: {
                // showMapList takes latitude first, the reverse of distance. parseDouble throws
                // NumberFormatException on non-numeric text and NullPointerException on null.
                showMapList(Double.parseDouble(listBean.getLocationRecord().getLat()), Double.parseDouble(listBean.getLocationRecord().getLon()));
            }
            break;
        }
    }

    private void showDeleteFriendDialog() {
        // Reuses the dialog_logout layout and only swaps its prompt text. The dialog is kept in
        // customDialog so both button listeners can dismiss it.
        customDialog = CustomDialog.show(this, R.layout.dialog_logout, (dialog, view) -> {
            ((TextView) view.findViewById(R.id.tv_prompt)).setText("删除好友后不可找回，重新添加好友需要好友再次授权，确定删除好友？");
            view.findViewById(R.id.tv_cancel).setOnClickListener(v -> customDialog.doDismiss());
            view.findViewById(R.id.tv_comfirm).setOnClickListener(v -> {
                // Both ids arrive as strings. A non-numeric value throws NumberFormatException
                // before deleteFriend is called, so the dialog stays open.
                long id = Long.parseLong(listBean.getId());
                long friendRequestId = Long.parseLong(listBean.getFriendRequestId());
                viewModel.deleteFriend(id, friendRequestId);
                customDialog.doDismiss();
            });
        });
    }

    /**
     * 展示地图列表
     *
     * @param lat 纬度
     * @param lon 经度
     */
    private void showMapList(double lat, double lon) {
        LatLng destlatLng = new LatLng(lat, lon);
        // items and packageNames are parallel arrays: the tapped index `which` picks both the
        // label and the package checked by isInstalled, so the two arrays must stay in the same
        // order.
        String[] items = {"百度地图", "高德地图", "腾讯地图"};
        String[] packageNames = {"com.baidu.BaiduMap", "com.autonavi.minimap", "com.tencent.map"};
        new AlertDialog.Builder(this).setTitle("请选择地图").setItems(items, (dialog, which) -> {
            boolean installed = isInstalled(packageNames[which]);
            if (installed) {
                switch (which) {
                    case 0:

                        // If isBaiduAvailable returns false, nothing happens and no toast is
                        // shown, unlike the Amap branch below.
                        if (OpenOtherMapHelp.isBaiduAvailable(this)) {
                            if (destlatLng != null) {
                                OpenOtherMapHelp.openBaiduMap(this, destlatLng);
                            } else {
                                OpenOtherMapHelp.openBaiduMapNotDestination(this);
                            }
                        }
                        break;
                    case 1:
                        if (OpenOtherMapHelp.isAmapAvailable(this)) {
                            if (destlatLng != null) {
                                OpenOtherMapHelp.openAmapMap(this, destlatLng);

                            } else {
                                OpenOtherMapHelp.openAmapMapNotDestination(this);
                            }
                        } else {
                            Toast.makeText(this, "未安装地图", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    // Tencent gets no availability check beyond isInstalled, and an empty string
                    // is passed as the third argument.
                    case 2:
                        if (destlatLng != null) {
                            OpenOtherMapHelp.openTencentMap(this, destlatLng, "");
                        } else {
                            OpenOtherMapHelp.openTencentMapNotDestination(this);
                        }
                        break;
                }
            } else {
                Toast.makeText(this, "未安装地图", Toast.LENGTH_SHORT).show();
            }
        }).create().show();

    }

    /**
     * 是否安装
     *
     * @param packageName 包名
     * @return:true-已经安装
     */
    private boolean isInstalled(String packageName) {
        PackageManager manager = getPackageManager();
        // Flag 0 asks for basic package info only. The list is scanned linearly for an exact
        // package-name match, and a null list counts as not installed.
        List<PackageInfo> packageInfo = manager.getInstalledPackages(0);
        if (packageInfo != null) {
            for (PackageInfo info : packageInfo) {
                if (info.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * 地球半径 单位：千米
     */
    private static final double EARTH_RADIUS = 6378.137;

    /**
     * 求弧度
     */
    private static double radian(double d) {
        // Converts degrees to radians, for example 180 gives π.
        return d * Math.PI / 180;
    }

    /**
     * 计算经纬度之间的直线距离
     *
     * @param longitude1 经度
     * @param latitude1  纬度
     * @param longitude2 经度
     * @param latitude2  纬度
     * @return 距离：单位为千米（如果想获取米就*1000）
     */
    public double distance(double longitude1, double latitude1, String longitude2, String latitude2) {
        // Haversine: a is the latitude difference and b the longitude difference, both in radians.
        // s is the central angle, which is then scaled by the radius. For example, points one
        // degree of latitude apart on the same meridian give a = 0.0174533, b = 0 and s =
        // 0.0174533 rad, which is about 111.3195 km.
        double lat1 = radian(latitude1);
        double lat2 = radian(Double.parseDouble(latitude2));
        double a = lat1 - lat2;
        double b = radian(longitude1) - radian(Double.parseDouble(longitude2));
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(b / 2), 2)));
        s *= EARTH_RADIUS;
        // Rounds to four decimals (0.1 m). For example, 111.319491 × 10000 = 1113194.91, which
        // rounds to 1113195 and divides back to 111.3195. The divisor 10000.0 keeps the division
        // in floating point.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

}
