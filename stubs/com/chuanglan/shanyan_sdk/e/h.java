// Stand-in for the Chuanglan (Shanyan) one-tap login SDK, obfuscated listener: a custom view of the
// sign-in screen was tapped.
package com.chuanglan.shanyan_sdk.e;

import android.content.Context;
import android.view.View;

public interface h {
    void onClick(Context context, View view);
}
