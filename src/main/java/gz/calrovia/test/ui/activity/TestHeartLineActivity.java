/*
 * Draws a heart-rate line for testing. A fixed hex string is turned into an int array by the
 * heart-rate analyzer. That array goes to a `HeartLineView` along with five colors and five
 * ascending range bounds.
 */
package gz.calrovia.test.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalyzer;
import gz.calrovia.weidong.ui.activity.heartrate.HeartLineView;

public class TestHeartLineActivity extends AppCompatActivity {

    String testLabel;
    HeartLineView heartLineView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_heartline);

        testLabel = "test2";
        heartLineView = (HeartLineView) findViewById(R.id.heart_lineview);

        String heartrates = "40484d443b40444145454c4c43433b3e4c453c484446474a4444444a49474941493f463f3b39393939414443433e3f423d39383a38393939393a3b3a393a413d3c3f44403c3f3f49455646444641413c3d4143413c434341453e3f414141413f3b3d3e3d3d3b3b3c3f46555a49455d52595b5c5a495f65615060000000000000004c00004f0000000000000000000050634e535249494f57494e43434f5151515151515151515151514a484d00524d0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
        // The colors array and the range array hold five entries each, and the range values rise
        // from 0.25 to 1.0; keep their lengths equal when editing.
        final int[] colors = {Color.GREEN, Color.BLUE, Color.YELLOW, Color.RED, Color.BLACK};
        final float[] range = {0.25f, 0.4f, 0.65f, 0.85f, 1.0f};
        // The conversion runs here on the main thread, before the view has been laid out.
        final int[] data = HeartRateAnalyzer.getInstance().hexToIntArray(heartrates);


        // `View.post` queues `setData` on the UI thread, so it runs after `onCreate` returns and
        // the view is attached. By then the view normally has its measured size.
        heartLineView.post(new Runnable() {
            @Override
            public void run() {
                heartLineView.setData(colors, range, data, 200);
            }
        });
    }
}
