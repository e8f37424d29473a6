/*
 * Demo page for custom layouts: initHeader puts "自定义布局" into the header's right-text slot, and
 * onCreate places the ui_common_custom layout into the center view.
 */
package gz.calrovia.test.ui.common;

import android.os.Bundle;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

/**
 *  自定义布局相关
 */
public class UICommonCustomActivity extends BaseActivity {
    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
        setHeader_RightText("自定义布局");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.ui_common_custom);
    }
}
