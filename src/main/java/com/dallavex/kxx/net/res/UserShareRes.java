package com.dallavex.kxx.net.res;

public class UserShareRes {
    /** 1 when the user shares their location with me. */
    private int isShare;

    public int getIsShare() {
        return isShare;
    }
}
