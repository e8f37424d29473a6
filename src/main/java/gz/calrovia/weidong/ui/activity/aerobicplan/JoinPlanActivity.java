/*
 * Opens a titled page that shows the activity_joinplan layout, with no views bound and no click
 * handling.
 */
package gz.calrovia.weidong.ui.activity.aerobicplan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

public class JoinPlanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Takes no extras, so the page needs nothing from its caller.
     */
    public static Intent newIntent(Context context){
        Intent intent = new Intent(context, JoinPlanActivity.class);
        return intent;
    }
    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.sport_title1));
        setStatusBarDarkIcon(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_joinplan);
        initViews();
    }

    public void initViews(){

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    protected void setPageId() {

    }
}
