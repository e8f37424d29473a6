/*
 * A deprecated screen that only sets its title; its page id is empty, and its onCreate, view setup
 * and click handler add nothing beyond the base class.
 */
package gz.calrovia.weidong.ui.activity.group;

import android.os.Bundle;
import android.view.View;

import gz.calrovia.weidong.ui.activity.base.BaseCompatActivity;

@Deprecated
public class EnterpriseGroupQRcodeActivity extends BaseCompatActivity implements View.OnClickListener {

    @Override
    protected void initPageId() {
        pageId = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initTitle() {
        setTitleText("群二维码");

    }

    @Override
    public void initViews() {

    }

    @Override
    public void onClick(View v) {

    }
}
