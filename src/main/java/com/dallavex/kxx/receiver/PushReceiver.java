/*
 * Forwards the push's title and message extras unchanged to EventBus, and subscribers decide the
 * kind from the title.
 */
package com.dallavex.kxx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.dallavex.kxx.event.AddFriendEvent;

import org.greenrobot.eventbus.EventBus;

/** Turns a pushed custom message into an AddFriendEvent for the home screen. */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Either extra is null when the push lacked it, and only subscribers registered at this
        // moment receive the event.
        EventBus.getDefault().post(new AddFriendEvent(intent.getStringExtra(JPushInterface.EXTRA_TITLE),
                intent.getStringExtra(JPushInterface.EXTRA_MESSAGE)));
    }
}
