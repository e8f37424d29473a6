/*
 * Test screen that inflates test_demo_heart and asks the DemoHeartChartView in it to fill itself
 * through populateChart; setPageId and initHeader are left empty.
 */
package gz.calrovia.test.ui.activity;

import android.os.Bundle;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.chart.DemoHeartChartView;

public class TestDemoHeartChartActivity extends BaseActivity {

    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.test_demo_heart);

        ((DemoHeartChartView)findViewById(R.id.test_chart)).populateChart();
    }
}
