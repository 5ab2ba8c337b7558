/*
 * Sends the friend and track requests to the server through Api.post and hands each answer back,
 * either into a LiveData for a screen to observe or as a toast. Values are set with postValue,
 * which is legal from any thread, so the callbacks need not run on the main one. Accepting a
 * request or deleting a friend posts FriendUpdataEvent on success, so the friends list reloads.
 * Answering a request also reloads the pending requests.
 */
package com.dallavex.kxx.ui.viewmodel;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.jpush.android.api.JPushInterface;

import com.dallavex.kxx.APPConfig;
import com.dallavex.kxx.App;
import com.dallavex.kxx.event.FriendUpdataEvent;
import com.dallavex.kxx.net.Api;
import com.dallavex.kxx.net.req.FriendPathReq;
import com.dallavex.kxx.net.res.AllLocationRecordRes;
import com.dallavex.kxx.net.res.BaseResponse;
import com.dallavex.kxx.net.res.QueryFriendRes;
import com.dallavex.kxx.net.res.UserShareRes;
import com.dallavex.kxx.utils.JumpUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FriendViewModel extends ViewModel {
    public final MutableLiveData<AllLocationRecordRes.PageInfoDTO> allPath = new MutableLiveData<>();
    public final MutableLiveData<BaseResponse<UserShareRes>> findUserLiveData = new MutableLiveData<>();
    public final MutableLiveData<BaseResponse<QueryFriendRes>> friendListLiveData = new MutableLiveData<>();
    public final MutableLiveData<BaseResponse<List<QueryFriendRes.PageInfoBean.ListBean>>> friendRequestLiveData = new MutableLiveData<>();

    /** One page of a user's track; a refusal shows the server's message and posts nothing. */
    public void getAllPath(FriendPathReq req) {
        Api.<AllLocationRecordRes.PageInfoDTO>post("location/list", req, AllLocationRecordRes.PageInfoDTO.class, response -> {
            if (response.isSuccess()) {
                allPath.postValue(response.getData());
            } else {
                Api.toast(response);
            }
        });
    }

    public void findUserIsShare(String username) {
        Api.post("user/isShare", Api.body("username", username), UserShareRes.class, findUserLiveData::postValue);
    }

    public void getFriendList() {
        Api.post("friend/list", Api.body(), QueryFriendRes.class, friendListLiveData::postValue);
    }

    public void getFriendRequests() {
        // A TypeToken carries the List's element type, which a plain Class cannot because of
        // erasure, so each element parses as a ListBean.
        Api.post("friend/requests", Api.body(), new TypeToken<List<QueryFriendRes.PageInfoBean.ListBean>>() {
        }.getType(), friendRequestLiveData::postValue);
    }

    /** state "0": accept (we become friends), "1": refuse; then the requests load again. */
    public void dealFriendRequest(String friendRequestId, String state) {
        // The toast and the reload happen for every answer, success or not. The event goes out
        // only when an accept succeeds, since a refusal or a failure leaves the friends list as it
        // was.
        Api.post("friend/deal", Api.body("friendRequestId", friendRequestId, "state", state), Object.class, response -> {
            Api.toast(response);
            getFriendRequests();
            if (response.isSuccess() && "0".equals(state)) {
                EventBus.getDefault().post(new FriendUpdataEvent());
            }
        });
    }

    public void deleteFriend(long id, long friendRequestId) {
        // Both ids go as decimal strings; for example id 42 becomes "42".
        Api.post("friend/delete", Api.body("id", String.valueOf(id), "friendRequestId", String.valueOf(friendRequestId)), Object.class, response -> {
            Api.toast(response);
            if (response.isSuccess()) {
                EventBus.getDefault().post(new FriendUpdataEvent());
            }
        });
    }

    /** Deletes the account on the server, then logs out to the login screen. */
    public void logoutUser() {
        Api.post("user/delete", Api.body(), Object.class, response -> {
            Api.toast(response);
            if (response.isSuccess()) {
                // The main-looper Handler runs the logout steps in order: clear the stored config,
                // drop the push alias, then open the login screen in a fresh task. None of it runs
                // unless the server confirms the deletion.
                new Handler(Looper.getMainLooper()).post(() -> {
                    APPConfig.clear();
                    JPushInterface.deleteAlias(App.getInstance(), 2);
                    JumpUtils.goLogin();
                });
            }
        });
    }
}
