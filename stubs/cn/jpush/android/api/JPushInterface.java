// Stand-in for the JPush SDK (a push service that can't be had): only remembers the alias it is given.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static String alias;

    public static void init(Context context) {}

    public static void setAlias(Context context, int sequence, String alias) { JPushInterface.alias = alias; }

    public static void deleteAlias(Context context, int sequence) { alias = null; }

    public static String getAlias() { return alias; }
}
