package com.dallavex.kxx.bean;

/** A friend's answer to my request to see their location. */
public class ReplyViewFriendBean {
    public final String friendName;
    public final boolean agree;

    public ReplyViewFriendBean(String friendName, boolean agree) {
        this.friendName = friendName;
        this.agree = agree;
    }
}
