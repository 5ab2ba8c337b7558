/*
 * Fetches a friend's most recent recorded location by username and posts the full server answer
 * into findFriendLocationLiveData. The observing screen does the success check and shows any
 * message.
 */
package com.dallavex.kxx.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dallavex.kxx.net.Api;
import com.dallavex.kxx.net.res.BaseResponse;
import com.dallavex.kxx.net.res.FriendLastLocationRes;

public class MovingPathViewModel extends ViewModel {
    public final MutableLiveData<BaseResponse<FriendLastLocationRes>> findFriendLocationLiveData = new MutableLiveData<>();

    public void findRecentLocationRecord(String friendUsername) {
        Api.post("location/recent", Api.body("friendUsername", friendUsername), FriendLastLocationRes.class, findFriendLocationLiveData::postValue);
    }
}
