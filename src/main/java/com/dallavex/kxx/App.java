package com.dallavex.kxx;

import android.app.Activity;
import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.dallavex.kxx.service.LocationService;

public class App extends Application {
    private static App instance;
    public LocationService locationService;
    /** The last fix: address, latitude and longitude. */
    public String momentAddress;
    public double momentlat;
    public double momentLong;
    /** The activity in front, through which JumpUtils opens screens. */
    public Activity currentActivity;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ARouter.init(this);
        // Route tables are found by scanning dex files; register ARouter's own group so that
        // inject() reaches the committed $$ARouter$$Autowired classes wherever there is no dex.
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$arouter());
        locationService = new LocationService(getApplicationContext());
    }
}
