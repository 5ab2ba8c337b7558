package com.dallavex.kxx.net.res;

public class CheckFriendRes {
    /** 0: not registered, 1: already a friend, 2: may be added. */
    private int check;

    public int getCheck() {
        return check;
    }
}
