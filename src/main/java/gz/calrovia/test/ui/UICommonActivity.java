/*
 * Serves as a menu page for the UI style samples: it shows the ui_common layout under the header
 * title set in initHeader, and each public handler opens one sample screen. Every handler builds a
 * JumpAction from a target activity class and the inherited mContext and hands it to launchPage,
 * so a change to how pages are opened only touches that one method. Nothing in this class
 * registers the handlers as listeners. Their public void name(View) shape is the form an
 * android:onClick attribute in a layout needs, so renaming one must be matched wherever it is
 * referenced.
 */
package gz.calrovia.test.ui;

import android.os.Bundle;
import android.view.View;

import com.calrovia.jumpaction.JumpActionManager;
import com.calrovia.jumpaction.jumpaction.JumpAction;

import gz.calrovia.test.ui.common.UICommonBtnActivity;
import gz.calrovia.test.ui.common.UICommonColorActivity;
import gz.calrovia.test.ui.common.UICommonCustomActivity;
import gz.calrovia.test.ui.common.UICommonDialogActivity;
import gz.calrovia.test.ui.common.UICommonEditActivity;
import gz.calrovia.test.ui.common.UICommonLayoutActivity;
import gz.calrovia.test.ui.common.UICommonListActivity;
import gz.calrovia.test.ui.common.UICommonTextActivity;
import gz.calrovia.test.ui.common.UICommonTitleActivity;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

/**
 * 通用UI样式汇总
 */

public class UICommonActivity extends BaseActivity {

    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
        setHeader_Title("UI样式效果");
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.ui_common);
    }

    /**
     * Every handler's navigation goes through here to the JumpActionManager singleton; the View
     * argument each handler receives is ignored.
     */
    private void launchPage( JumpAction action ){
        JumpActionManager.getInstance().jump(action);
    }

    public void onDialogLayout( View v ){
        launchPage( new JumpAction(UICommonDialogActivity.class, mContext));
    }

    public void onUiText( View v ){
        launchPage( new JumpAction(UICommonTextActivity.class, mContext));
    }

    public void onUiColor( View v ){
        launchPage( new JumpAction(UICommonColorActivity.class, mContext));
    }

    public void onUiBtn( View v ){
        launchPage( new JumpAction(UICommonBtnActivity.class, mContext));
    }

    public void onUiTitle( View v ){
        launchPage( new JumpAction(UICommonTitleActivity.class, mContext));
    }

    public void onUiEdit( View v ){
        launchPage( new JumpAction(UICommonEditActivity.class, mContext));
    }

    public void onUiList( View v ){
        launchPage( new JumpAction(UICommonListActivity.class, mContext));
    }

    public void onUiCustom( View v ){
        launchPage( new JumpAction(UICommonCustomActivity.class, mContext));
    }

    public void onUiLayout( View v ){
        launchPage( new JumpAction(UICommonLayoutActivity.class, mContext));
    }
}
