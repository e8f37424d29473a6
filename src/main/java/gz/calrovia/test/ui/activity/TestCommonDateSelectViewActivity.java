/*
 * Test screen for CommonDateSelectView: it gives the view two tag background drawables and a
 * listener whose day, week and month callbacks only write a log line tagged with this class's
 * simple name. Tag switching can therefore be checked in the log.
 */
package gz.calrovia.test.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.calrovia.common.Logger;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.common.CommonDateSelectView;

public class TestCommonDateSelectViewActivity extends Activity {

    private static final String TAG = TestCommonDateSelectViewActivity.class.getSimpleName();
    private CommonDateSelectView dateSelectView;  // 最近一天、一周、一个月 日期按钮切换视图

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.test_activity_test_common_date_select_view);

        dateSelectView = (CommonDateSelectView) findViewById(R.id.commonDateSelectView);
        dateSelectView.setTagBackground(R.drawable.shape_normal_common_date_select, R.drawable.shape_heartrate_common_date_select);
        // Each callback only logs its own name, so tapping a tag loads no data and changes nothing
        // else on this screen.
        dateSelectView.setOnDateTagClickListener(new CommonDateSelectView.OnDateTagClickListener() {
            @Override
            public void onDayTagClick(View v) {
                Logger.log(TAG, "onDayTagClick");
            }

            @Override
            public void onWeekTagClick(View v) {
                Logger.log(TAG, "onWeekTagClick");
            }

            @Override
            public void onMonthTagClick(View v) {
                Logger.log(TAG, "onMonthTagClick");
            }
        });
    }
}
