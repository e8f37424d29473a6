/*
 * List demo page: the header hooks are left empty, and onCreate only places the ui_common_list
 * layout into the base activity's center view.
 */
package gz.calrovia.test.ui.common;

import android.os.Bundle;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

/**
 * 列表相关
 */
public class UICommonListActivity extends BaseActivity {
    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.ui_common_list);
    }
}
