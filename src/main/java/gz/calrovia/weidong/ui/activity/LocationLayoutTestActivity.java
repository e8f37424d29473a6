/*
 * Shows the activity_location_layout_test layout and looks up its FormHabitLayout. The header and
 * page-id hooks that BaseActivity requires are left empty, so this screen sets no header and no
 * page id.
 */
package gz.calrovia.weidong.ui.activity;

import android.os.Bundle;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.home.formhabit.FormHabitLayout;

public class LocationLayoutTestActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_layout_test);
        FormHabitLayout view = (FormHabitLayout) findViewById(R.id.form_habit_layout);
    }

    @Override
    protected void initHeader() {

    }

    @Override
    protected void setPageId() {

    }
}
