/*
 * Edit-text demo page: onCreate loads ui_common_edit, finds the FJEditTextCount view, and chains
 * setHintText, setMaxCount(40) and setCountType("Percentage") before the final show().
 */
package gz.calrovia.test.ui.common;

import android.os.Bundle;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.edittext.FJEditTextCount;

/**
 *  输入框
 */
public class UICommonEditActivity extends BaseActivity {
    private FJEditTextCount editText;
    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.ui_common_edit);
        editText = (FJEditTextCount) findViewById(R.id.fJEditTextCount);
        editText.setHintText("我是测试文本").setMaxCount(40).setCountType("Percentage").show();
    }
}
