package com.dallavex.kxx.utils;

import com.dallavex.kxx.bean.ReplyViewFriendBean;

import java.util.ArrayList;
import java.util.List;

public class Constant {
    /** Friends who accepted my request to see their location. */
    public static List<ReplyViewFriendBean> agreeList = new ArrayList<>();
}
