/*
 * Page-layout page that only overrides the page-id and header hooks with empty bodies and adds no
 * content.
 */
package gz.calrovia.test.ui.common;

import gz.calrovia.weidong.ui.activity.base.BaseActivity;

/**
 *  页面布局相关
 */
public class UICommonLayoutActivity extends BaseActivity {
    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
    }
}
