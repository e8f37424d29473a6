// Stand-in for the Umeng update SDK: isIgnore tells whether the user set this offer aside; the
// stand-in offers no way to set one aside, so none is.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    public static boolean isIgnore(Context context, UpdateResponse response) {
        return false;
    }
}
