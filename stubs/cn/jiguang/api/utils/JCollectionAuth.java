// Stand-in for the Jiguang core SDK: the switch that allows or forbids collecting device data.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    public static void setAuth(Context context, boolean auth) {
        context.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE).edit().putBoolean("collection_auth", auth).apply();
    }
}
