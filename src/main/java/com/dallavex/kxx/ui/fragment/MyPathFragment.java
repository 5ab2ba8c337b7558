/*
 * Shows location path records for the user name from APPConfig in a paged list, filtered by today,
 * yesterday, the day before, or no date range, as chosen in a radio group. Each load method builds
 * a FriendPathReq with the current page and date bounds and hands it to the view model. The
 * allPath observer appends each returned page to the adapter, advances page and tells the adapter
 * whether more can be loaded, and the load-more listener resends the last request with the new
 * page number. Switching the filter, or a location update while today is checked, resets page to 1
 * and clears the list first. Tapping an item's tv_go_path child opens a chooser of three external
 * map apps with that item's coordinates.
 */
package com.dallavex.kxx.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.SelectDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dallavex.kxx.APPConfig;
import com.dallavex.kxx.App;
import com.dallavex.kxx.NewMainActivity;
import com.dallavex.kxx.R;
import com.dallavex.kxx.base.BaseFragment;
import com.dallavex.kxx.event.LocationUpdateEvent;
import com.dallavex.kxx.net.req.FriendPathReq;
import com.dallavex.kxx.ui.activity.login.StartActivity;
import com.dallavex.kxx.ui.adapter.PathAdapter;
import com.dallavex.kxx.ui.viewmodel.FriendViewModel;
import com.dallavex.kxx.utils.JumpUtils;
import com.dallavex.kxx.utils.OpenOtherMapHelp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyPathFragment extends BaseFragment<FriendViewModel> {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.rg_my)
    RadioGroup mMyPathRg;
    @BindView(R.id.rv_path)
    RecyclerView mPathRecycle;
    @BindView(R.id.ll_empty_data)
    LinearLayout llEmptyData;
    @BindView(R.id.tv_address)
    TextView tvAddress;

    /**
     * Created in initPath; the observer and every filter switch use it, so it has to exist before
     * the first response or checked change arrives.
     */
    private PathAdapter pathAdapter;
    /**
     * month, date and year hold the day captured from cal in initData, with month converted to
     * 1-12; the today query uses them, while the yesterday and day-before queries step back from
     * cal itself.
     */
    private int month;
    private int date;
    private int year;
    Calendar cal;
    /**
     * Last request sent; load-more reuses it, so later pages keep the date range of whichever load
     * method ran last.
     */
    private FriendPathReq friendPathReq;
    /**
     * Next page number to request; reset to 1 on every filter change and advanced only when a
     * response reports a next page.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Holds the last response's hasNextPage flag and gates the load-more listener.
     */
    private boolean hasData = false;

    public MyPathFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment MyPathFragment.
     */
    public static MyPathFragment newInstance(String param1, String param2) {
        // Stores both strings in the fragment's arguments under ARG_PARAM1 and ARG_PARAM2.
        MyPathFragment fragment = new MyPathFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        // Registration here pairs with unregister in onDestroy; while registered, posted
        // LocationUpdateEvents reach onLocationUpdateEvent on the main thread.
        EventBus.getDefault().register(this);
    }



    @Override
    protected void initData() {
        // cal must be set before initPath runs, because initPath immediately calls loadToDayPath,
        // which formats year, month and date. Calendar.MONTH is zero-based, so a MONTH of 0
        // becomes month 1.
        cal = Calendar.getInstance();
        month = cal.get(Calendar.MONTH) + 1;
        date = cal.get(Calendar.DATE);
        year = cal.get(Calendar.YEAR);


        // The listener is attached before the adapter is created; it only fires on a later checked
        // change, by which time initPath has set pathAdapter.
        mMyPathRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_my_0:
                        // Clearing the adapter is needed because the observer appends with
                        // addData; without it, results for the new filter would be added below the
                        // old ones.
                        page = 1;
                        pathAdapter.setNewData(new ArrayList<>());
                        loadToDayPath();
                        break;
                    case R.id.rb_my_1:
                        page = 1;
                        pathAdapter.setNewData(new ArrayList<>());
                        loadZuoTianPath();
                        break;
                    case R.id.rb_my_2:
                        page = 1;
                        pathAdapter.setNewData(new ArrayList<>());
                        loadQianTianPath();
                        break;
                    case R.id.rb_my_3:
                        page = 1;
                        pathAdapter.setNewData(new ArrayList<>());
                        loadPath();
                        break;
                }
            }
        });


        // Builds the adapter and its listeners, then issues the first request for today's range.
        initPath();
    }

    @Override
    protected void initViewModel() {
        // Each emission is one page of results; pages accumulate because they are appended rather
        // than replacing the list.
        viewModel.allPath.observe(this, dto->{
            // A null dto, null list or empty list shows the empty-data view and returns without
            // changing page, hasData or the adapter's load-more state.
            if(dto==null || dto.getList()==null || dto.getList().size()<=0){
                mPathRecycle.setVisibility(View.GONE);
                llEmptyData.setVisibility(View.VISIBLE);
                return;
            }

            llEmptyData.setVisibility(View.GONE);
            mPathRecycle.setVisibility(View.VISIBLE);

            pathAdapter.addData(dto.getList());
            // When a next page exists, page is advanced here so the load-more listener asks for
            // it: a first response with hasNextPage true moves page from 1 to 2. Otherwise
            // loadMoreEnd marks the list as complete.
            hasData = dto.getHasNextPage();
            if(hasData){
                page++;
                pathAdapter.loadMoreComplete();
            }else {
                pathAdapter.loadMoreEnd();
            }

        });
    }

    /**
     * 初始化轨迹列表
     */
    private void initPath() {
        pathAdapter = new PathAdapter(new ArrayList<>(), requireActivity());
        // Only taps on a row's tv_go_path child are handled; its lat and lon strings are parsed as
        // doubles, so a non-numeric value throws NumberFormatException.
        pathAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_go_path) {
                    showMapList(Double.parseDouble(pathAdapter.getData().get(position).getLat()), Double.parseDouble(pathAdapter.getData().get(position).getLon()));

                }
            }
        });
        // Runs when the list reaches its end; nothing is requested while hasData is false. A null
        // friendPathReq is replaced by one without dates, otherwise only the page number changes,
        // so the existing date filter is kept.
        pathAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if(hasData){
                    if (friendPathReq == null) {
                        friendPathReq = new FriendPathReq(page, pageSize, APPConfig.getUserName());
                    }else {
                        friendPathReq.setPageNum(page);
                    }
                    viewModel.getAllPath(friendPathReq);
                }

            }
        });
        mPathRecycle.setLayoutManager(new LinearLayoutManager(requireActivity()));
        mPathRecycle.setAdapter(pathAdapter);
        loadToDayPath();
    }

    /**
     * 描述：加载所有轨迹
     */
    public void loadPath() {
        // No start or end date is set, so this request covers all records for the user name.
        friendPathReq = new FriendPathReq(page, pageSize, APPConfig.getUserName());
        viewModel.getAllPath(friendPathReq);
    }

    /**
     * 描述：加载今天的轨迹
     */
    public void loadToDayPath() {
        friendPathReq = new FriendPathReq(page,pageSize,APPConfig.getUserName());
        // %02d pads single digits, so month 3 is written as 03; the two bounds run from 00:00:00
        // to 23:59:59 of the same day.
        String currentTimeStr = String.format(Locale.ENGLISH, "%04d-%02d-%02d 00:00:00", year,month,date);
        String currentTimeStr1 = String.format(Locale.ENGLISH, "%04d-%02d-%02d 23:59:59", year,month,date);
        friendPathReq.setStartDate(currentTimeStr);
        friendPathReq.setEndDate(currentTimeStr1);
        viewModel.getAllPath(friendPathReq);
    }

    /**
     * 描述：加载昨天的轨迹
     */
    public void loadZuoTianPath() {
        // Subtracts 86,400,000 ms from cal's instant and lets Calendar derive the fields, so month
        // and year boundaries are crossed correctly, e.g. the first day of a month yields the last
        // day of the previous one.
        long timeYesterday = cal.getTimeInMillis() - 24 * 60 * 60 * 1000;
        Calendar calendarYesterday = Calendar.getInstance();
        calendarYesterday.setTimeInMillis(timeYesterday);
        int monthZuoTian = calendarYesterday.get(Calendar.MONTH) + 1;
        int dateZuoTian = calendarYesterday.get(Calendar.DATE);
        int yearZuoTian = calendarYesterday.get(Calendar.YEAR);
        friendPathReq = new FriendPathReq(page, pageSize, APPConfig.getUserName());
        String zuotian = String.format(Locale.ENGLISH, "%04d-%02d-%02d 00:00:00", yearZuoTian, monthZuoTian,dateZuoTian);
        String zuotian1 = String.format(Locale.ENGLISH, "%04d-%02d-%02d 23:59:59", yearZuoTian, monthZuoTian,dateZuoTian);
        friendPathReq.setStartDate(zuotian);
        friendPathReq.setEndDate(zuotian1);
        viewModel.getAllPath(friendPathReq);
    }

    /**
     * 描述：加载前天的轨迹
     */
    public void loadQianTianPath() {
        // 2 * 24 * 60 * 60 * 1000 is 172,800,000, which fits in an int, so the product does not
        // overflow before being subtracted from the long time.
        long timeQianTian = cal.getTimeInMillis() - 2 * 24 * 60 * 60 * 1000;
        Calendar calendarQianTian = Calendar.getInstance();
        calendarQianTian.setTimeInMillis(timeQianTian);
        int monthQianTian = calendarQianTian.get(Calendar.MONTH) + 1;
        int dateQianTian = calendarQianTian.get(Calendar.DATE);
        int yearQianTian = calendarQianTian.get(Calendar.YEAR);
        friendPathReq = new FriendPathReq(page,pageSize,APPConfig.getUserName());
        String qiantian = String.format(Locale.ENGLISH, "%04d-%02d-%02d 00:00:00", yearQianTian, monthQianTian,dateQianTian);
        String qiantian1 = String.format(Locale.ENGLISH, "%04d-%02d-%02d 23:59:59", yearQianTian, monthQianTian,dateQianTian);
        friendPathReq.setStartDate(qiantian);
        friendPathReq.setEndDate(qiantian1);
        viewModel.getAllPath(friendPathReq);
    }

    /**
     * 打开第三方地图进行导航
     */
    private void showMapList(double jwd_lat, double jwd_lng) {
        LatLng jwd = new LatLng(jwd_lat,jwd_lng);
        // items and packageNames are matched by index: the chosen row i selects packageNames[i]
        // and switch case i, so both arrays must keep the same order.
        String[] items = new String[]{"百度地图", "高德地图", "腾讯地图"};
        String[] packageNames = {"com.baidu.BaiduMap", "com.autonavi.minimap", "com.tencent.map"};
        new AlertDialog.Builder(requireActivity()).setTitle("请选择地图").setItems(items, (dialogInterface, i) -> {
            String targetPackageName = packageNames[i];
            // An app absent from the installed package list shows the 未安装地图 toast before any
            // OpenOtherMapHelp check runs.
            boolean isInstall = isInstalled(targetPackageName);
            if (isInstall) {
                switch (i) {
                    case 0:
                        if (OpenOtherMapHelp.isBaiduAvailable(requireActivity())) {
                            if(jwd!=null){
                                OpenOtherMapHelp.openBaiduMap(requireActivity(), jwd);
                            }else{
                                OpenOtherMapHelp.openBaiduMapNotDestination(requireActivity());
                            }
                        }
                        break;
                    case 1:
                        if (OpenOtherMapHelp.isAmapAvailable(requireActivity())) {
                            if(jwd!=null){
                                OpenOtherMapHelp.openAmapMap(requireActivity(), jwd);
                            }else{
                                OpenOtherMapHelp.openAmapMapNotDestination(requireActivity());
                            }

                        } else {
                            Toast.makeText(requireActivity(), "未安装地图", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        if(jwd!=null){
                            OpenOtherMapHelp.openTencentMap(requireActivity(), jwd, "");
                        }else{
                            OpenOtherMapHelp.openTencentMapNotDestination(requireActivity());
                        }

                        break;
                }
            } else {
                Toast.makeText(requireActivity(), "未安装地图", Toast.LENGTH_SHORT).show();
            }

        }).create().show();
    }

    /**
     * 判断app是否安装
     */
    private boolean isInstalled(String packageName) {
        // Scans every installed package returned with flags 0 and compares names exactly; returns
        // false when the list is null or has no match.
        PackageManager pm = requireActivity().getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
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

    @Override
    protected int layoutId() {
        return R.layout.fragment_my_path;
    }



    @OnClick({R.id.iv_go_message})
    public void onClick(View view) {
        // iv_go_message is the only id bound to this handler, so the check matches whenever it is
        // called through the binding.
        if (view.getId() == R.id.iv_go_message) {
            JumpUtils.goMessage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationUpdateEvent(LocationUpdateEvent locationUpdateEvent){
        // The address text comes from the App singleton's momentAddress, not from the event
        // object.
        tvAddress.setText(App.getInstance().momentAddress);
        // Only the today filter is refreshed on a location update; other filters keep their loaded
        // list.
        int checkedRadioButtonId = mMyPathRg.getCheckedRadioButtonId();
        if(checkedRadioButtonId==R.id.rb_my_0){
            page = 1;
            pathAdapter.setNewData(new ArrayList<>());
            loadToDayPath();
        }
    }

    /**
     * 获取定位权限
     */
    private void getLocationPermissions(String... permisson) {
        // The result arrives asynchronously; on grant the host activity is cast to NewMainActivity
        // to start location, so a different host would throw ClassCastException in this callback.
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.request(permisson)
                .subscribe(granted -> {
                    if (granted){
                        ((NewMainActivity) getActivity()).startLocation();
                    }else {
                        showGoSettingDialog();
                    }
                });
    }

    /**
     * 提示获取权限
     */
    private void showGoSettingDialog() {
        // DialogSettings.style is a static field, so the value set here persists for later dialogs
        // of that library too.
        DialogSettings.style = 0;
        SelectDialog.show(getActivity(),
                "权限申请",
                "使用本软件前需要开启定位权限，请去设置界面开启",
                "去开启",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the app's detail settings screen through StartActivity's intent
                        // builder so the user can enable location there; the cancel button does
                        // nothing and setCanCancel(true) lets the dialog be dismissed.
                        Intent intentTemp = StartActivity.getAppDetailSettingIntent(getActivity());
                        startActivity(intentTemp);
                    }
                },
                "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setCanCancel(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps EventBus from holding and calling this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
