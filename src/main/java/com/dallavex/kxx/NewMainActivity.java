/*
 * Main screen of a location-sharing app: it runs a one-shot location fix, uploads the user's
 * position, keeps a stored "is_city_free" flag, and drives the add-friend and location-request
 * dialogs. Location flows from the location service into mListener, which fills the latitude,
 * longitude, address and city fields and the App singleton. It then posts LocationUpdateEvent,
 * hands the fields to uploadLocation, and stops the service until the next onStart. Server answers
 * come back through MainViewModel LiveData observers registered in initViewModel, and push
 * messages arrive as EventBus events. All dialogs share the single customDialog field.
 */
package com.dallavex.kxx;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.baidu.location.PoiRegion;
import com.kongzue.dialog.v2.CustomDialog;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.SelectDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.dallavex.kxx.base.BaseActivity;
import com.dallavex.kxx.bean.ReplyViewFriendBean;
import com.dallavex.kxx.event.AddFriendEvent;
import com.dallavex.kxx.event.FriendUpdataEvent;
import com.dallavex.kxx.event.LocationUpdateEvent;
import com.dallavex.kxx.event.ViewMessageEvent;
import com.dallavex.kxx.net.res.IsCityFreeRes;
import com.dallavex.kxx.service.LocationService;
import com.dallavex.kxx.ui.activity.login.StartActivity;
import com.dallavex.kxx.ui.fragment.FriendFragment;
import com.dallavex.kxx.ui.fragment.MessageFragment;
import com.dallavex.kxx.ui.fragment.MineFragment;
import com.dallavex.kxx.ui.fragment.MyPathFragment;
import com.dallavex.kxx.ui.viewmodel.MainViewModel;
import com.dallavex.kxx.utils.AppInfoUtils;
import com.dallavex.kxx.utils.Constant;
import com.dallavex.kxx.utils.JumpUtils;
import com.dallavex.kxx.utils.LatngUtil;
import com.dallavex.kxx.utils.NetworkUtil;
import com.dallavex.kxx.utils.SPUtils;
import com.dallavex.kxx.utils.ToastUtils;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity holding a fragment container plus a header row; clicks on that row lead to other
 * screens through JumpUtils, and most of those clicks first require the coarse location
 * permission.
 */
public class NewMainActivity extends BaseActivity<MainViewModel> {


    /**
     * Shows the address text; onLocationUpdateEvent fills it from App.getInstance().momentAddress
     * after every accepted fix.
     */
    @BindView(R.id.tv_address)
    TextView mAddressTv;
    /**
     * Today's day, year and month, captured once in initData and passed to the path screens; they
     * are not refreshed if the activity outlives midnight.
     */
    private int date;
    private int year;
    private int month;

    @Override
    protected void initView(Bundle savedInstanceState) {
        fm.beginTransaction().add(R.id.fl_content, currentFragment).commit();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_new_main;
    }

    /**
     * The dialog currently on screen. Each show method overwrites it, and every close or confirm
     * listener dismisses whatever this field holds when the click happens, not necessarily the
     * dialog that owns the button.
     */
    private CustomDialog customDialog;

    /**
     * True until the first location callback runs, so the city-charge query and the channel
     * fallback below each run at most once per activity instance.
     */
    private boolean isFirstLocation = true;
    /**
     * Coordinates of the last point sent by uploadLocation; both start at 0.0, so the first
     * distance check measures from (0, 0).
     */
    private double lastUploadLongitude;
    private double lastUploadLatitude;
    /**
     * Taken from App in initData; startLocation creates a new one only if that reference is null.
     */
    private LocationService locationService;

    /*****
     * 定位结果回调，在此方法中处理定位结果
     *****/
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        // Accepts a fix only when the result is not a server error and neither coordinate equals
        // Double.MIN_VALUE. It then updates the fields and App, posts the refresh event,
        // optionally queries the city, uploads, and stops the service, so each start yields one
        // fix.
        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                // A coordinate equal to Double.MIN_VALUE means no usable position, which sends
                // control to the else branch further down.
                if (location.getLatitude() != Double.MIN_VALUE && location.getLongitude() != Double.MIN_VALUE) {//定位相关
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // The address is the plain concatenation of city, district, street and street
                    // number, with no separators; a null part is appended as the text "null".
                    address = location.getCity() + location.getDistrict() + location.getStreet() + location.getStreetNumber();
                    city = location.getCity();
                    // Copies the fix into the App singleton so other screens, and
                    // onLocationUpdateEvent here, read the same values.
                    App.getInstance().momentAddress = address;
                    App.getInstance().momentlat = latitude;
                    App.getInstance().momentLong = longitude;
                    // Posted before the upload, so the address label and any listening lists
                    // refresh even when uploadLocation decides not to send the point.
                    EventBus.getDefault().post(new LocationUpdateEvent()); //刷新列表
                    // Only the first valid fix asks the server whether the province-plus-city name
                    // is free; the answer lands in cityFreeLiveData, whose observer stores the
                    // flag and may show the help prompt.
                    if (isFirstLocation) {
                        isFirstLocation = false;
                        String province = location.getProvince();//得到的省
                        String name = location.getCity();//得到的市
                        String cityName = province + name;
                        //开机更新获取城市是否收费
                        viewModel.isCityFree(cityName);
                    }
                    // Must run after the fields above are assigned, because uploadLocation reads
                    // latitude, longitude and address from them.
                    uploadLocation();
                    // Unregisters mListener and stops the service after one accepted fix; onStart
                    // calls startLocation again on the next return to the foreground.
                    stopService();

                    //以下仅拼接定位信息，结果未被使用
                    StringBuffer sb = new StringBuffer(256);
                    sb.append("time : ");
                    sb.append(location.getTime());
                    sb.append("\nlocType : ");// 定位类型
                    sb.append(location.getLocType());
                    sb.append("\nlocType description : ");// *****对应的定位类型说明*****
                    sb.append(location.getLocTypeDescription());
                    sb.append("\nlatitude : ");// 纬度
                    sb.append(location.getLatitude());
                    sb.append("\nlongtitude : ");// 经度
                    sb.append(location.getLongitude());
                    sb.append("\nradius : ");// 半径
                    sb.append(location.getRadius());
                    sb.append("\nCountryCode : ");// 国家码
                    sb.append(location.getCountryCode());
                    sb.append("\nProvince : ");// 获取省份
                    sb.append(location.getProvince());
                    sb.append("\nCountry : ");// 国家名称
                    sb.append(location.getCountry());
                    sb.append("\ncitycode : ");// 城市编码
                    sb.append(location.getCityCode());
                    sb.append("\ncity : ");// 城市
                    sb.append(location.getCity());
                    sb.append("\nDistrict : ");// 区
                    sb.append(location.getDistrict());
                    sb.append("\nTown : ");// 获取镇信息
                    sb.append(location.getTown());
                    sb.append("\nStreet : ");// 街道
                    sb.append(location.getStreet());
                    sb.append("\naddr : ");// 获取地址信息
                    sb.append(location.getAddrStr());
                    sb.append("\nStreetNumber : ");// 获取街道号码
                    sb.append(location.getStreetNumber());
                    sb.append("\nUserIndoorState: ");// 获取用户室内外判断结果
                    sb.append(location.getUserIndoorState());
                    sb.append("\nDirection(not all devices have value): ");
                    sb.append(location.getDirection());// 方向
                    sb.append("\nlocationdescribe: ");
                    sb.append(location.getLocationDescribe());// 位置语义化信息
                    sb.append("\nPoi: ");// POI信息
                    // Appends each POI's name and tags only when the list is non-null and
                    // non-empty.
                    if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                        for (int i = 0; i < location.getPoiList().size(); i++) {
                            Poi poi = location.getPoiList().get(i);
                            sb.append("poiName:");
                            sb.append(poi.getName() + ", ");
                            sb.append("poiTag:");
                            sb.append(poi.getTags() + "\n");
                        }
                    }
                    // The POI region is optional in the result, so it is read only when present.
                    if (location.getPoiRegion() != null) {
                        sb.append("PoiRegion: "); // 返回定位位置相对poi的位置关系，仅在开发者设置需要POI信息时才会返回，在网络不通或无法获取时有可能返回null
                        PoiRegion poiRegion = location.getPoiRegion();
                        sb.append("DerectionDesc:"); // 获取POIREGION的位置关系，ex:"内"
                        sb.append(poiRegion.getDerectionDesc() + "; ");
                        sb.append("Name:"); // 获取POIREGION的名字字符串
                        sb.append(poiRegion.getName() + "; ");
                        sb.append("Tags:"); // 获取POIREGION的类型
                        sb.append(poiRegion.getTags() + "; ");
                        sb.append("\nSDK版本: ");
                    }
                    // Reads the SDK version from locationService, which must be non-null here;
                    // that holds because startLocation assigned it before registering this
                    // listener.
                    sb.append(locationService.getSDKVersion()); // 获取SDK版本
                    // Adds detail specific to each location type; the server-error branch cannot
                    // be reached here, because the outer check already excluded that type.
                    if (location.getLocType() == BDLocation.TypeGpsLocation) { // GPS定位结果
                        sb.append("\nspeed : ");
                        sb.append(location.getSpeed());// 速度 单位：km/h
                        sb.append("\nsatellite : ");
                        sb.append(location.getSatelliteNumber());// 卫星数目
                        sb.append("\nheight : ");
                        sb.append(location.getAltitude());// 海拔高度 单位：米
                        sb.append("\ngps status : ");
                        sb.append(location.getGpsAccuracyStatus());// *****gps质量判断*****
                        sb.append("\ndescribe : ");
                        sb.append("gps定位成功");
                    } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                        if (location.hasAltitude()) {// *****如果有海拔高度*****
                            sb.append("\nheight : ");
                            sb.append(location.getAltitude());// 单位：米
                        }
                        sb.append("\noperationers : ");// 运营商信息
                        sb.append(location.getOperators());
                        sb.append("\ndescribe : ");
                        sb.append("网络定位成功");
                    } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                        sb.append("\ndescribe : ");
                        sb.append("离线定位成功，离线定位结果也是有效的");
                    } else if (location.getLocType() == BDLocation.TypeServerError) {
                        sb.append("\ndescribe : ");
                        sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                    } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                        sb.append("\ndescribe : ");
                        sb.append("网络不同导致定位失败，请检查网络是否通畅");
                    } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                        sb.append("\ndescribe : ");
                        sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                    }
                } else if (isFirstLocation) { //华为渠道首次定位失败
                    // Fallback for a first callback with no usable coordinates: if the
                    // UMENG_CHANNEL metadata string contains this channel name, the charge flag is
                    // stored as true, since no city query will be made.
                    if (AppInfoUtils.metadata("UMENG_CHANNEL").contains("huawei")) {
                        // Stored under the same key that the cityFreeLiveData observer and
                        // wifiCheck write.
                        SPUtils.setParam("is_city_free", true);
                    }
                }

            }
        }

        /**
         * 连接热点信息回调
         *
         * @param ssid 热点名称
         * @param type 事件类型
         */
        @Override
        public void onConnectHotSpotMessage(String ssid, int type) {
            // Only defers to the base listener; hotspot events cause no action in this activity.
            super.onConnectHotSpotMessage(ssid, type);
        }


        /**
         * 定位诊断回调
         * 无法定位或者定位错误时，提供错误信息
         *
         * @param type        定位类型
         * @param error       错误类型
         * @param diagnostic  错误原因及解决方法
         */
        @Override
        public void onLocDiagnosticMessage(int type, int error, String diagnostic) {
            // Called with diagnostics when a fix fails or is weak; the type and error pair selects
            // a message text.
            super.onLocDiagnosticMessage(type, error, diagnostic);
            // Each known type and error pair appends one message followed by the diagnostic text;
            // unknown pairs leave the buffer empty.
            StringBuffer sb = new StringBuffer(256);
            // For network fixes, error 1 and error 2 report a missing GPS or Wi-Fi switch, as the
            // messages say.
            if (BDLocation.TypeNetWorkLocation == type) {
                if (error == 1) { //GPS没有打开情况
                    sb.append("网络定位成功，没有开启GPS，建议打开GPS会更好").append("\n" + diagnostic);
                } else if (error == 2) { // Wi-Fi没有打开情况
                    sb.append("网络定位成功，没有开启Wi-Fi，建议打开Wi-Fi会更好").append("\n" + diagnostic);
                }
            } else if (type == 67) {
                if (error == 3) {
                    sb.append("定位失败，请您检查您的网络状态").append("\n" + diagnostic);
                }
            } else if (type == BDLocation.TypeCriteriaException) {
                if (error == 4) {
                    sb.append("定位失败，无法获取任何有效定位依据").append("\n" + diagnostic);
                } else if (error == 5) {
                    sb.append("定位失败，无法获取有效定位依据，请检查运营商网络或者Wi-Fi网络是否正常开启，尝试重新请求定位").append(diagnostic);
                } else if (error == 6) {
                    sb.append("定位失败，无法获取有效定位依据，请尝试插入一张sim卡或打开Wi-Fi重试").append("\n" + diagnostic);
                } else if (error == 7) {
                    sb.append("定位失败，飞行模式下无法获取有效定位依据，请关闭飞行模式重试").append("\n" + diagnostic);
                } else if (error == 9) {
                    sb.append("定位失败，无法获取任何有效定位依据").append("\n" + diagnostic);
                }
            } else if (BDLocation.TypeServerError == type) {
                if (error == 8) {
                    sb.append("定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限").append("\n" + diagnostic);
                }
            }
        }
    };
    /**
     * Lets showReadHelpDialog show its prompt only once per activity instance.
     */
    private boolean isUseHelpPrompt = true;
    /**
     * Last accepted fix, written by mListener and read by uploadLocation.
     */
    private double longitude;
    private double latitude;
    private String address;
    private String city;

    /*******
     * Stop location service
     */
    private void stopService() {
        // Guarded so that calling it twice, or calling it before startLocation ever ran, does
        // nothing.
        if (locationService != null && locationService.isStart()) {
            // The listener is unregistered before the service stops, so a late callback after
            // onStop is not delivered here.
            locationService.unregisterListener(mListener); //注销掉监听
            locationService.stop(); //停止定位服务
        }
    }

    /**
     * Runs the setup: starts push, records the date, and prompts for location permission if it is
     * missing; the fix itself starts in onStart.
     */
    @Override
    protected void initData() {
        //极光推送
        JPushInterface.init(getApplicationContext());
        // The stored user name doubles as the push alias, and the add-friend checks compare it
        // with the entered phone number.
        String username = APPConfig.getUserName();
        // Runs before any location result, so on a matching network the flag is stored as true
        // right away; the later city answer then overwrites it.
        wifiCheck();
        // The second argument is the sequence number passed to the push SDK for this alias call.
        JPushInterface.setAlias(this, 2, username);
        //实例化服务
        locationService = App.getInstance().locationService;
        // Requests both fine and coarse location, while every permission check in this class tests
        // only the coarse permission.
        permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so March gives 2 and is stored as 3.
        month = calendar.get(Calendar.MONTH) + 1;
        date = calendar.get(Calendar.DAY_OF_MONTH);
        year = calendar.get(Calendar.YEAR);

        //动态权限
        int checkCallingOrSelfPermission = checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Only shows an explanation dialog; the system request is made when the user taps its
        // button.
        if (checkCallingOrSelfPermission != PackageManager.PERMISSION_GRANTED) {
            showApplyForPermissions();
        }
    }

    @Override
    protected void initViewModel() {
        // First step of adding a friend: the server's check value picks the reply. For example, a
        // check of 2 sends the real request for addFriendName, which addFriend stored before this
        // call.
        viewModel.checkSendFriendLiveData.observe(this, response -> {
            if (response.isSuccess()) {
                // 0: 未注册, 1: 已是好友, 2: 可以添加
                switch (response.getData().getCheck()) {
                    // Cases 0 and 1 only report the result; no request is sent.
                    case 0:
                        showAddFriendResultDialog(0);
                        break;
                    case 1:
                        showAddFriendResultDialog(1);
                        break;
                    case 2:
                        // Relies on addFriendName still holding the number that was checked; a
                        // second addFriend call before this reply arrives would replace it.
                        viewModel.addFriend(addFriendName);
                        break;

                }
            } else {
                // Any failed response, whatever its check value, shows the server's message as a
                // toast.
                ToastUtils.showToast(response.getMessage());
            }
        });

        viewModel.addFriendLiveData.observe(this, response -> {
            if (response.isSuccess()) {
                showAddFriendResultDialog(2);
            } else {
                ToastUtils.showToast(response.getMessage());
            }
        });
        // Decides the "is_city_free" flag. It becomes true when the server returns a city config
        // with isCharge "0", or when the current network name is one of the listed names or
        // contains the listed substring. Otherwise it is false.
        viewModel.cityFreeLiveData.observe(this, dataResponse -> {
            // Starts false, so a failed response, a missing config or any isCharge other than "0"
            // gives false unless a network rule applies.
            boolean isAllFree = false;
            if (dataResponse.isSuccess()) {
                IsCityFreeRes.ConfigAddressBean isCityFree = dataResponse.getData().getConfigAddress();
                if (isCityFree != null) {
                    String isCharge = isCityFree.getIsCharge();
                    // The comparison is written as "0".equals(...) so a null isCharge simply fails
                    // the test.
                    if ("0".equals(isCharge)) {
                        isAllFree = true;
                    }
                }
            }
            // Network names can come back wrapped in double quotes; these are stripped so the
            // exact comparisons below can match.
            String netName = NetworkUtil.getNetName(this).replaceAll("\"", "");
            // The network checks below repeat wifiCheck, but this version also stores false when
            // nothing matches.
            boolean isHuaWeiFlyme = "Huawei-Internet".equals(netName) || "Huawei-Internet-CCS".equals(netName);
            if (isHuaWeiFlyme) {
                isAllFree = true;
            }
            //vivo免费热点
            boolean vivoFreeFlyme = "vivo-QC".equals(netName) || "vivo-free".equals(netName);
            if (vivoFreeFlyme) {
                isAllFree = true;
            }
            boolean isAllFreeFlyme = "OPPO".equals(netName) || "OPPO-TEST".equals(netName);
            if (isAllFreeFlyme) {
                isAllFree = true;
            }
            // A substring test rather than an exact match, so any network name containing this
            // text counts.
            boolean isWifi = netName != null && netName.contains("2I05");
            if (isWifi) {
                isAllFree = true;
            }
            // Written on every response, success or not, so this observer always replaces any
            // value stored earlier by wifiCheck or the channel fallback.
            SPUtils.setParam("is_city_free", isAllFree);
            // The help prompt is triggered here, after the flag is stored, so it reflects the
            // state as of this response.
            showReadHelpDialog();
        });
    }

    /**
     * Phone number of the pending add-friend request, written in addFriend and read by the
     * checkSendFriendLiveData observer.
     */
    private String addFriendName;

    /**
     * ButterKnife routes the six header views to this one handler.
     */
    @OnClick({R.id.tv_phone, R.id.ll_add_friend, R.id.tv_message, R.id.tv_my_friend, R.id.tv_my_path, R.id.iv_mine})
    public void onClick(View view) {
        // Calling, adding a friend, the friend list and the path screen all require the coarse
        // location permission first; the message center and the mine screen do not.
        switch (view.getId()) {
            case R.id.tv_phone: //拨打电话
                // If the permission is missing, the handler shows the explanation dialog and
                // returns without going on.
                int checkPermission = checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
                if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                    showApplyForPermissions();
                    return;
                }
                JumpUtils.goCall();
                break;
            case R.id.ll_add_friend: //添加好友
                int permission = checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    showApplyForPermissions();
                    return;
                }
                showAddFriendDialog();
                break;
            case R.id.tv_message: //消息中心
                JumpUtils.goMessage();
                break;
            case R.id.tv_my_friend: //我的好友
                int checkCallingOrSelfPermission = checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
                if (checkCallingOrSelfPermission != PackageManager.PERMISSION_GRANTED) {
                    showApplyForPermissions();
                    return;
                }
                JumpUtils.goFriend();
                break;
            case R.id.tv_my_path: //我的轨迹
                int myLocation = checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
                if (myLocation != PackageManager.PERMISSION_GRANTED) {
                    showApplyForPermissions();
                    return;
                }
                // A user who is tolled and not VIP is sent to payment instead of the path screen.
                if (APPConfig.isToll() && !APPConfig.isVip()) {
                    JumpUtils.goPay();
                } else {
                    // Opens the path for the current user on the date captured in initData.
                    JumpUtils.goPath(APPConfig.getUserName(), year, month, date);
                }
                break;
            case R.id.iv_mine:
                JumpUtils.goMine();
                break;

        }
    }

    /**
     * Dialog that reads a phone number and, depending on the toll and VIP state and on whether the
     * number is the user's own, goes to payment, to the user's own path, or on to addFriend.
     */
    private void showAddFriendDialog() {
        //    打开对话框
        customDialog = CustomDialog.show(NewMainActivity.this, R.layout.dialog_add_friend, (dialog, v) -> {
            TextView tvComfirm = v.findViewById(R.id.tv_comfirm);
            TextView addFriendPrompt = v.findViewById(R.id.tv_add_prompt);
            EditText et_phone = v.findViewById(R.id.et_phone);
            //   显示服务信息
            if (APPConfig.isToll()) {
                tvComfirm.setText("立即定位");
                addFriendPrompt.setVisibility(View.GONE);
            } else {
                tvComfirm.setText("确定");
                addFriendPrompt.setVisibility(View.VISIBLE);
            }
            //    关闭按钮
            v.findViewById(R.id.iv_close).setOnClickListener(v1 -> {
                customDialog.doDismiss();
            });
            // The checks run in order: phone format, then payment, then own number. An invalid
            // number is rejected even for a user who would otherwise go to payment.
            v.findViewById(R.id.tv_comfirm).setOnClickListener(v2 -> {
                String phone = et_phone.getText().toString();
                // The isEmpty check comes first, which also keeps a null text away from isPhone.
                if (TextUtils.isEmpty(phone) || !isPhone(phone)) {  // 电话号码正则表达式判断
                    ToastUtils.showToast("您输入的手机号码不正确");
                } else if (APPConfig.isToll() && !APPConfig.isVip()) { //收费且非Vip
                    JumpUtils.goPay();
                } else if (phone.equals(APPConfig.getUserName())) {
                    //   进入原地图
                    JumpUtils.goMyPath(year, month, date);
                } else {
                    //    添加好友请求
                    addFriend(phone);
                    // The dialog closes only after a request is attempted; the other branches
                    // leave it open.
                    customDialog.doDismiss();
                }

            });

        });
    }

    /**
     * Explains why location is needed; tapping its button starts the runtime request, and the
     * close button only dismisses it.
     */
    private void showApplyForPermissions() {
        //    打开对话框
        customDialog = CustomDialog.show(NewMainActivity.this, R.layout.dialog_defult_sing_config, (dialog, v) -> {
            TextView okTextView = v.findViewById(R.id.tv_ok);
            TextView promptTextView = v.findViewById(R.id.dialog_prompt);
            okTextView.setText("申请定位权限");
            promptTextView.setText("使用本软件需要开启定位权限，否则必要功能无法使用");

            //   关闭按钮
            v.findViewById(R.id.iv_close).setOnClickListener(v1 -> {
                customDialog.doDismiss();
            });
            // The request is started before the dismiss, and the permission result arrives later
            // through RxPermissions.
            okTextView.setOnClickListener(v2 -> {
                getLocationPermissions(permissions);
                customDialog.doDismiss();
            });
        });
    }

    /**
     * Requests the given permissions and gets back one combined answer, which is true only if all
     * were granted.
     */
    private void getLocationPermissions(String... strings) {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(strings)
                .subscribe(granted -> {
                    // When granted, location starts immediately rather than waiting for the next
                    // onStart.
                    if (granted) { // Always true pre-M
                        startLocation();
                    } else {
                        // A refusal sends the user toward the app settings screen, since the
                        // request may no longer show a system prompt.
                        showGoSettingDialog();
                    }
                });
    }

    /**
     * Two-button dialog: the first opens this app's system settings page, and the cancel button
     * does nothing except close.
     */
    private void showGoSettingDialog() {
        // Sets the global style field of the dialog library before showing, which also affects
        // dialogs shown later.
        DialogSettings.style = 0;
        SelectDialog.show(this, "权限申请", "使用本软件前需要开启定位权限，请去设置界面开启", "去开启",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The settings intent is built by StartActivity's static helper for this
                        // activity.
                        Intent intent = StartActivity.getAppDetailSettingIntent(NewMainActivity.this);
                        startActivity(intent);
                    }
                },
                "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setCanCancel(true);
    }

    /**
     * Both location permissions, assigned in initData and requested from the explanation dialog.
     */
    private String[] permissions;

    /**
     * Push messages arrive as AddFriendEvent on the main thread; the title picks the handler, and
     * the message carries either a friend name or "name,flag".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddFriendEvent(AddFriendEvent event) {
        if (event != null) {
            String title = event.getTitle();
            String message = event.getMessage();
            // An empty title returns early, which also keeps a null out of the string switch,
            // since that would throw.
            if (TextUtils.isEmpty(title)) return;
            // Titles not listed below are ignored.
            switch (title) {
                case "TITLT_FRIEND_LOCATION_REQUEST":
                    if (!TextUtils.isEmpty(message)) {
                        showViewFriendLocationDialog(message);
                    }
                    break;

                case "TITLE_ACCEPT_FRIEND_LOCATION_REQUEST":
                    //查看好友位置
                    if (!TextUtils.isEmpty(message)) {
                        // Message format is "name,flag". For "abc,0" the result is accept true for
                        // "abc"; for "abc,1" or a bare "abc" it is false.
                        String[] agree = message.split(",");
                        // The flag must be exactly "0" and exactly two parts are required;
                        // anything else counts as a refusal.
                        boolean accept = agree.length == 2 && agree[1].equals("0");
                        // The dialog is shown for both answers, but only an acceptance is recorded
                        // below.
                        showFriendDealDialog(agree[0], accept);
                        if (accept) {
                            //有同意的朋友，要去查坐标点
                            ReplyViewFriendBean agreeFriendBean = new ReplyViewFriendBean(agree[0], accept);
                            // Adds the accepting friend to the shared static list
                            // Constant.agreeList; entries are appended, so a repeated acceptance
                            // is added again.
                            Constant.agreeList.add(agreeFriendBean);
                        }
                    }
                    break;

                case "TITLE_ACCEPT_FRIEND_REQUEST":
                    if (!TextUtils.isEmpty(message)) {
                        String[] accept = message.split(",");
                        // Uses the same "name,flag" rule as above, with "0" meaning the friend
                        // accepted the request.
                        boolean result = accept.length == 2 && accept[1].equals("0");
                        showAddFriendResultDialog(accept[0], result);
                    }
                    break;

                // For a new friend request the message content only has to be non-empty; the
                // dialog then points to the message center.
                case "TITLE_ADD_FRIEND":
                    if (!TextUtils.isEmpty(message)) {
                        showAddFriendRequestDialog();
                    }
                    break;

            }
        }

    }

    //   使用提示
    public void showReadHelpDialog() {
        // Shown only for users who are not tolled, and at most once, because the flag is cleared
        // right after showing.
        if (!APPConfig.isToll() && isUseHelpPrompt) {
            customDialog = CustomDialog.show(NewMainActivity.this, R.layout.dialog_defult_sing_config, (dialog, v) -> {
                TextView okTextView = v.findViewById(R.id.tv_ok);
                TextView promptTextView = v.findViewById(R.id.dialog_prompt);
                okTextView.setText("确定");
                promptTextView.setText("软件定位功能需要双方安装并且授权才能使用");

                //   关闭按钮
                v.findViewById(R.id.iv_close).setOnClickListener(v1 -> {
                    customDialog.doDismiss();
                });
                v.findViewById(R.id.tv_ok).setOnClickListener(v2 -> {
                    customDialog.doDismiss();
                });

            });
            // Cleared even if the user closes the dialog immediately, so later city answers will
            // not show it again.
            isUseHelpPrompt = false;
            // Disables cancel on the dialog just assigned to customDialog, so it closes only
            // through its two buttons.
            customDialog.setCanCancel(false);
        }
    }


    /**
     * 查看好友位置协商
     */
    private void showViewFriendLocationDialog(final String friendName) {
        // Any open dialog is dismissed first, so an incoming request replaces whatever is on
        // screen.
        if (customDialog != null) {
            customDialog.doDismiss();
        }
        // Asks the user to let friendName see their location and sends the answer to the server.
        customDialog = CustomDialog.show(this, R.layout.dialog_friend_view_location,
                (dialog, v) -> {
                    TextView resultTextView = v.findViewById(R.id.tv_add_friend_result);
                    TextView okTextView = v.findViewById(R.id.tv_comfirm);
                    TextView cancelTextView = v.findViewById(R.id.tv_cancel);
                    resultTextView.setText("您的好友" + friendName + "请求查看您的位置");
                    okTextView.setText("让他查看");
                    cancelTextView.setText("残忍拒绝");

                    //   拒绝
                    v.findViewById(R.id.tv_cancel).setOnClickListener(v1 -> {
                        // "1" refuses and "0" agrees, the same codes the incoming "name,flag"
                        // messages use.
                        viewModel.dealFriendLocationRequest(friendName, "1");
                        customDialog.doDismiss();
                    });
                    //   同意
                    v.findViewById(R.id.tv_comfirm).setOnClickListener(v2 -> {
                        // Agreeing sends "0" and then closes the dialog.
                        viewModel.dealFriendLocationRequest(friendName, "0");
                        customDialog.doDismiss();
                    });
                });
    }

    /**
     * 申请好友坐标点对话框
     */
    public void showAskForFriendDialog(final String friendName) {
        //    打开对话框
        customDialog = CustomDialog.show(this, R.layout.dialog_view_friend_location, (dialog, v) -> {
            // Dialog that offers to request friendName's location; its only wired button sends the
            // request and closes.
            TextView nameTextView = v.findViewById(R.id.tv_name);
            TextView promptTextView = v.findViewById(R.id.tv_prompt);
            TextView okTextView = v.findViewById(R.id.tv_comfirm);
            nameTextView.setText(friendName);
            promptTextView.setText("申请查看好友历史轨迹和最后位置");
            okTextView.setText("立即申请");

            v.findViewById(R.id.tv_comfirm).setOnClickListener(v2 -> {
                // The request is sent before closing; any reply comes back later as a push event
                // titled TITLE_ACCEPT_FRIEND_LOCATION_REQUEST.
                viewModel.requestFriendLocation(friendName);
                customDialog.doDismiss();
            });

        });
    }

    /**
     * Reports whether friendName agreed to or refused this user's location request, replacing any
     * open dialog.
     */
    private void showFriendDealDialog(final String friendName, final boolean isAgreed) {
        if (customDialog != null) {
            customDialog.doDismiss();
        }
        //    打开对话框
        customDialog = CustomDialog.show(this, R.layout.dialog_view_friend_location, (dialog, v) -> {
            TextView nameTextView = v.findViewById(R.id.tv_name);
            TextView promptTextView = v.findViewById(R.id.tv_prompt);
            TextView okTextView = v.findViewById(R.id.tv_comfirm);

            // The prompt reads "agreed" or "refused", followed by the fixed text about the
            // location request.
            String prompt = isAgreed ? "同意" : "拒绝";
            String mPrompt = prompt + "了您的位置查看申请";
            nameTextView.setText(friendName);
            promptTextView.setText(mPrompt);
            okTextView.setText("知道了");

            //   关闭按钮
            v.findViewById(R.id.tv_comfirm).setOnClickListener(v2 -> {
                customDialog.doDismiss();
            });

        });
    }

    /**
     * 添加好友
     */
    public void addFriend(String friendNum) {
        // Repeats the dialog's checks, so callers other than the dialog get the same rules.
        if (TextUtils.isEmpty(friendNum) || !isPhone(friendNum)) {
            ToastUtils.showToast("请输入正确的手机号码");
            return;
        }
        // Comparing the number with the stored user name stops the user from adding themselves.
        if (friendNum.equals(APPConfig.getUserName())) {
            ToastUtils.showToast("不能添加自己好友");
            return;
        }
        // A user who is tolled and not VIP goes to payment and no request is sent.
        if (APPConfig.isToll() && !APPConfig.isVip()) {
            JumpUtils.goPay();
            return;
        }
        // Stored before the server check because the LiveData reply does not carry the number.
        addFriendName = friendNum;
        // Only a check; the real request is sent by the observer in initViewModel when the server
        // returns 2.
        viewModel.checkSendFriendRequest(friendNum);
    }

    /**
     * Tells the user a friend request arrived and offers to open the message center.
     */
    private void showAddFriendRequestDialog() {
        if (customDialog != null) {
            customDialog.doDismiss();
        }
        // Posted before the dialog opens so subscribers can refresh their message views right
        // away.
        EventBus.getDefault().post(new ViewMessageEvent());
        //    打开对话框
        customDialog = CustomDialog.show(NewMainActivity.this, R.layout.dialog_defult_sing_config, (dialog, v) -> {
            TextView okTextView = v.findViewById(R.id.tv_ok);
            TextView promptTextView = v.findViewById(R.id.dialog_prompt);
            okTextView.setText("立即查看");
            promptTextView.setText("您有一条新的添加申请");
            //   关闭按钮
            v.findViewById(R.id.iv_close).setOnClickListener(v1 -> {
                customDialog.doDismiss();
            });

            okTextView.setOnClickListener(v2 -> {
                //   查看消息
                JumpUtils.goMessage();
                customDialog.doDismiss();
            });

        });
    }

    /**
     * 添加好友的结果返回
     *
     * @param friendName
     * @param result    true 表示同意,false 表示拒绝
     */
    private void showAddFriendResultDialog(final String friendName, boolean result) {
        // Reports the answer to this user's friend request; an acceptance also asks friend lists
        // to refresh.
        if (customDialog != null) {
            customDialog.doDismiss();
        }
        //    打开对话框
        customDialog = CustomDialog.show(NewMainActivity.this, R.layout.dialog_defult_sing_config, (dialog, v) -> {
            TextView okTextView = v.findViewById(R.id.tv_ok);
            TextView titleTextView = v.findViewById(R.id.dialog_title);
            TextView promptTextView = v.findViewById(R.id.dialog_prompt);
            titleTextView.setText("消息通知");
            // The text reads friendName followed by "agreed" or "refused" and the fixed request
            // wording.
            String prompt = result ? "同意" : "拒绝";
            String mPro = friendName + prompt + "您的好友添加申请";
            promptTextView.setText(mPro);
            if (result) {
                // Posted inside the view callback, so the refresh fires when the dialog view is
                // built, not when the user taps it.
                EventBus.getDefault().post(new FriendUpdataEvent());
            }

            //   关闭按钮
            v.findViewById(R.id.iv_close).setOnClickListener(v1 -> {
                customDialog.doDismiss();
            });
            okTextView.setOnClickListener(v2 -> {
                customDialog.doDismiss();
            });

        });
    }


    /**
     * Reports the server check: 2 means the request was sent, 1 means already friends, and any
     * other value, including 0, means the number is not registered.
     */
    private void showAddFriendResultDialog(int result) {
        if (customDialog != null) {
            customDialog.doDismiss();
        }
        //    打开对话框
        customDialog = CustomDialog.show(NewMainActivity.this, R.layout.dialog_defult_sing_config, (dialog, v) -> {
            TextView okTextView = v.findViewById(R.id.tv_ok);
            TextView titleTextView = v.findViewById(R.id.dialog_title);
            TextView promptTextView = v.findViewById(R.id.dialog_prompt);
            titleTextView.setText("添加提示");
            // Any value other than 2 or 1 falls through to the not-registered text.
            String prompt = result == 2 ? "您的好友请求已经发送成功" :
                    result == 1 ? "对方已经是您的好友" : "对方还未注册本软件";
            promptTextView.setText(prompt);
            //   关闭按钮
            v.findViewById(R.id.iv_close).setOnClickListener(v1 -> {
                customDialog.doDismiss();
            });
            okTextView.setOnClickListener(v2 -> {
                customDialog.doDismiss();
            });

        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationUpdateEvent(LocationUpdateEvent event) {
        // Reads the address from App, not from this activity's field, so any sender of
        // LocationUpdateEvent refreshes this label.
        mAddressTv.setText(App.getInstance().momentAddress);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The Umeng analytics session calls are paired with onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // -----------location service----------
        int permission = checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Starts a fix on each return to the foreground, but only if the coarse permission is
        // already granted; otherwise the permission dialogs start it.
        if (permission == PackageManager.PERMISSION_GRANTED) {
            startLocation();
        }
    }

    /**
     * Sets default options, registers mListener and starts the service; mListener stops it again
     * after the first accepted fix.
     */
    public void startLocation() {
        // Normally not null after initData; this covers a null App service and a call from the
        // permission callback.
        if (null == locationService) {
            locationService = new LocationService(this);
        }
        // The options are reapplied on every start.
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        // Registered on every start and removed in stopService.
        locationService.registerListener(mListener);
        locationService.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any running fix when the activity leaves the foreground; onStart restarts it.
        stopService();
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing the activity, so this
        // screen and its state stay alive.
        moveTaskToBack(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Accepts exactly 11 digits whose first two are 13 to 19. For example, "13912345678" matches,
     * while "12012345678" and the 12-digit "139123456789" do not.
     */
    private final Pattern phone_pattern = Pattern.compile("^(13|14|15|16|17|18|19)\\d{9}$");

    /**
     * Uses matches(), so the whole string must fit the pattern; spaces or a leading "+" fail.
     */
    public boolean isPhone(String phonenum) {
        Matcher m = phone_pattern.matcher(phonenum);
        return m.matches();
    }


    /**
     * Toggles the soft keyboard with HIDE_NOT_ALWAYS, but only while the input manager reports
     * itself active.
     */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // A toggle flips the keyboard state, so calling this when no keyboard is open can show
        // one.
        if (inputMethodManager.isActive()) {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Fragments are created once at construction and reused, so switching keeps each fragment's
     * state.
     */
    final MyPathFragment myPathFragment = MyPathFragment.newInstance("", "");
    final FriendFragment friendFragment = FriendFragment.newInstance("", "");
    final MessageFragment messageFragment = MessageFragment.newInstance("", "");
    final MineFragment mineFragment = MineFragment.newInstance("", "");
    /**
     * Starts as the path fragment, which initView adds to the container; switchFragment always
     * hides this one before showing another.
     */
    Fragment currentFragment = myPathFragment;
    /**
     * Obtained in a field initializer, before initView uses it to add the first fragment.
     */
    final FragmentManager fm = getSupportFragmentManager();

    /** Shows target in the content area in place of the current fragment. */
    private void switchFragment(Fragment target) {
        // Switching to the fragment already shown does nothing, which also avoids hiding it.
        if (target == currentFragment) return;
        // The current fragment is hidden, not removed, so its views and state stay in memory.
        FragmentTransaction transaction = fm.beginTransaction().hide(currentFragment);
        // Adds on first use and only shows afterwards; adding the same fragment twice would throw.
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            transaction.add(R.id.fl_content, target);
        }
        transaction.commit();
        // Updated after the commit so the next switch hides the right fragment.
        currentFragment = target;
    }

    /**
     * Public entry points for the four tabs, each a thin call to switchFragment.
     */
    public void showMyPath() {
        switchFragment(myPathFragment);
    }

    public void showFriend() {
        switchFragment(friendFragment);
    }

    public void showMessage() {
        switchFragment(messageFragment);
    }

    public void showMine() {
        switchFragment(mineFragment);
    }

    /**
     * Stores true under "is_city_free" when the current network name matches a listed name or
     * contains the listed substring; it never writes false.
     */
    private void wifiCheck() {
        boolean isAllFree = false;
        // Quotes are stripped here as in the city observer, so exact names can match.
        String netName = NetworkUtil.getNetName(this).replaceAll("\"", "");
        boolean isHuaWeiFlyme = "Huawei-Internet".equals(netName) || "Huawei-Internet-CCS".equals(netName);
        if (isHuaWeiFlyme) {
            isAllFree = true;
            // Each matching rule writes true to the same key; extra matches repeat the same write.
            SPUtils.setParam("is_city_free", isAllFree);
        }
        //vivo免费热点
        boolean vivoFreeFlyme = "vivo-QC".equals(netName) || "vivo-free".equals(netName);
        if (vivoFreeFlyme) {
            isAllFree = true;
            SPUtils.setParam("is_city_free", isAllFree);
        }
        boolean isAllFreeFlyme = "OPPO".equals(netName) || "OPPO-TEST".equals(netName);
        if (isAllFreeFlyme) {
            isAllFree = true;
            SPUtils.setParam("is_city_free", isAllFree);
        }
        boolean isWifi = netName != null && netName.contains("2I05");
        if (isWifi) {
            isAllFree = true;
            SPUtils.setParam("is_city_free", isAllFree);
        }

    }

    /**
     * Sends the current fix to the server only when more than 600000 ms (ten minutes) have passed
     * since the stored "savetime" and the point is more than 30 m from the last uploaded one.
     */
    private void uploadLocation() {
        //以保存的时间
        long savetime = (long) SPUtils.getParam("savetime", 0L);
        // 现在坐标与上一个坐标的距离
        double distance = LatngUtil.getDistance(lastUploadLongitude, lastUploadLatitude, longitude, latitude);
        // For example, if savetime is 0 because nothing has been saved yet, the elapsed time is
        // the full current epoch time and the time test passes; the 30 m test must still pass.
        long time = System.currentTimeMillis();
        // 距离大于30米并且时间大于十分钟,保存点
        if ((time - savetime) > 600000L
                && distance > 30.0) {
            // The time and the last-upload coordinates are updated only when a point is sent, so
            // rejected fixes do not reset either limit.
            SPUtils.setParam("savetime", time);
            // These fields live only in memory, while savetime is persisted, so after a restart
            // the distance is measured from (0, 0) again.
            lastUploadLatitude = latitude;
            lastUploadLongitude = longitude;
            // 保存位置
            viewModel.addLocation(String.valueOf(latitude), String.valueOf(longitude), address);
        }
    }

}
