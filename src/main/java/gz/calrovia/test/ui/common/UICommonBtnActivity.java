/*
 * Demo page for button styles: initHeader sets the header title, and onCreate places the
 * ui_common_btn layout into the base activity's center view.
 */
package gz.calrovia.test.ui.common;

import android.os.Bundle;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

/**
 * 按钮相关样式
 */
public class UICommonBtnActivity extends BaseActivity {
    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
        setHeader_Title("按钮样式");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.ui_common_btn);
    }
}
