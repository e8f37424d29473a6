/*
 * Color page that only overrides the page-id and header hooks with empty bodies and adds no
 * content.
 */
package gz.calrovia.test.ui.common;

import gz.calrovia.weidong.ui.activity.base.BaseActivity;

/**
 * 颜色相关page
 */
public class UICommonColorActivity extends BaseActivity {
    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {

    }
}
