/*
 * Test screen that loads comma-separated ECG samples from the asset ecgTestData.txt and draws them
 * on an EcgRealTimeChart, either all at once or replayed one point at a time. button1 parses the
 * file into rawValues and sets the whole normalised trace. button2 needs that parsed data: it
 * clears the chart and starts playbackTask, which adds one point every 40 ms through the
 * activity's Handler and clears playing at the end. onDestroy cancels any pending tick.
 */
package gz.calrovia.test.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.mine.debug.DebugActivity;
import gz.calrovia.weidong.ui.view.ecg.EcgRealTimeChart;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TestEcgChartActivity extends BaseActivity {
    @Override
    protected void setPageId() {

    }

    private EcgRealTimeChart chartView;

    /**
     * Next position in rawValues for playback; reset to 0 each time playback starts.
     */
    private int index; //当前绘制的索引

    private List<Integer> rawValues = new ArrayList<>();

    @Override
    protected void initHeader() {

    }

    private float normalizeValue(Integer value) {
        // Divides by 1414; for example, a raw 707 becomes 0.5.
        return value / 1414.0f;
    }

    /**
     * Reused on each tick: cleared, then filled with exactly one value before addData.
     */
    List<Float> floatValues = new ArrayList<>();

    private Handler handler = new Handler();

    private Runnable playbackTask = new Runnable() {
        @Override
        public void run() {
            if (index >= rawValues.size()) {
                playing = false;
                return;
            }

            floatValues.clear();

            floatValues.add(normalizeValue(rawValues.get(index)));

            chartView.addData(floatValues);

            index++;

            // At 40 ms per point, playback runs at 25 points per second, so 1000 samples replay in
            // 40 seconds.
            handler.postDelayed(playbackTask, 40);
        }
    };

    private boolean playing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCenterView(R.layout.test_ect_chart_activity);

        chartView = findViewById(R.id.ecgRealTimeChart);

        findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while playing is ignored, so only one chain of ticks runs at a time.
                if (playing) return;
                if (rawValues.size() == 0) {

                    ToastUtils.showGlobalTipsToast("先解析数据");

                    return;
                }
                // The chart is cleared so that the replay builds up from an empty trace.
                chartView.clearData();
                index = 0;
                playing = true;
                handler.post(playbackTask);

            }
        });


        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rawValues.clear();

                chartView.clearData();

                String allData = DebugActivity.readAssetFile(ApplicationHolder.getApplication().getAssets(), "ecgTestData.txt");
                // Each token must be a plain integer; Integer.parseInt throws
                // NumberFormatException on anything else, such as a token containing a space or a
                // line break.
                String[] split = allData.split(",");

                for (int i = 0; i < split.length; i++) {

                    rawValues.add(Integer.parseInt(split[i]));
                }

                List<Float> floatValues = new ArrayList<>();


                for (int i = 0; i < rawValues.size(); i++) {

                    floatValues.add(normalizeValue(rawValues.get(i)));

                }

                chartView.setData(floatValues);

                System.out.println();


            }
        });


    }

    @Override
    protected void onDestroy() {
        // Callbacks are removed before super, so no queued tick runs after destruction.
        handler.removeCallbacks(playbackTask);
        playing = false;
        super.onDestroy();
    }
}
