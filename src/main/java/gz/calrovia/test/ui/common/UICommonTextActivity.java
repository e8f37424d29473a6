/*
 * Text demo page: initHeader titles the header "文字", and onCreate puts the ui_common_text layout
 * into the center view.
 */
package gz.calrovia.test.ui.common;

import android.os.Bundle;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

/**
 * 文字相关内容
 */
public class UICommonTextActivity extends BaseActivity {
    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
        setHeader_Title("文字");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.ui_common_text);
    }
}
