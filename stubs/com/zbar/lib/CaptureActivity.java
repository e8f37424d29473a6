// Stand-in for the ZBar scan screen library (com.zbar.lib.CaptureActivity): there is no camera, so
// the screen closes at once with no code (RESULT_CANCELED).
package com.zbar.lib;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
