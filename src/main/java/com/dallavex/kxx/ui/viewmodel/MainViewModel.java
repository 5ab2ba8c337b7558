/*
 * Wraps the home screen's server calls, each one a single Api.post with a key-value body. Calls
 * whose result drives the screen post the whole BaseResponse into a LiveData, so the observer
 * checks isSuccess and reads the message itself. The location calls only pass the answer to
 * Api.toast and keep nothing.
 */
package com.dallavex.kxx.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dallavex.kxx.net.Api;
import com.dallavex.kxx.net.res.BaseResponse;
import com.dallavex.kxx.net.res.CheckFriendRes;
import com.dallavex.kxx.net.res.IsCityFreeRes;
import com.dallavex.kxx.net.res.VipPlanRes;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MainViewModel extends ViewModel {
    public final MutableLiveData<BaseResponse<Object>> loginLiveData = new MutableLiveData<>();
    public final MutableLiveData<BaseResponse<CheckFriendRes>> checkSendFriendLiveData = new MutableLiveData<>();
    public final MutableLiveData<BaseResponse<Object>> addFriendLiveData = new MutableLiveData<>();
    public final MutableLiveData<BaseResponse<IsCityFreeRes>> cityFreeLiveData = new MutableLiveData<>();
    public final MutableLiveData<BaseResponse<List<VipPlanRes>>> vipPlansLiveData = new MutableLiveData<>();

    public void login(String username) {
        Api.post("user/login", Api.body("username", username), Object.class, loginLiveData::postValue);
    }

    /** address: province + city. */
    public void isCityFree(String address) {
        Api.post("config/isCityFree", Api.body("address", address), IsCityFreeRes.class, cityFreeLiveData::postValue);
    }

    public void checkSendFriendRequest(String friendUsername) {
        Api.post("friend/check", Api.body("friendUsername", friendUsername), CheckFriendRes.class, checkSendFriendLiveData::postValue);
    }

    public void addFriend(String friendUsername) {
        Api.post("friend/add", Api.body("friendUsername", friendUsername), Object.class, addFriendLiveData::postValue);
    }

    public void requestFriendLocation(String friendUsername) {
        // Fire and forget: the user sees the server's answer as a toast, and no screen observes
        // the result.
        Api.post("location/request", Api.body("friendUsername", friendUsername), Object.class, Api::toast);
    }

    /** state "0": let the friend see my location and track, "1": refuse. */
    public void dealFriendLocationRequest(String friendUsername, String state) {
        Api.post("location/deal", Api.body("friendUsername", friendUsername, "state", state), Object.class, Api::toast);
    }

    /**
     * Coordinates are sent as the strings the caller formats; nothing here parses or rounds them.
     */
    public void addLocation(String lat, String lon, String address) {
        Api.post("location/add", Api.body("lat", lat, "lon", lon, "address", address), Object.class, Api::toast);
    }

    public void getVipPlans() {
        // The TypeToken keeps the List's element type, so each plan parses as a VipPlanRes.
        Api.post("vip/plans", Api.body(), new TypeToken<List<VipPlanRes>>() {
        }.getType(), vipPlansLiveData::postValue);
    }
}
