// Stand-in for the QQ connect SDK's web sign-in screen; the app reads its manifest meta-data (the
// QQ app id). Nothing signs in here, so it closes at once.
package com.tencent.tauth;

import android.app.Activity;
import android.os.Bundle;

public class AuthActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
