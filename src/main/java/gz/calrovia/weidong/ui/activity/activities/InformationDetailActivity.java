/*
 * A shell page that only puts a back image on the left of the header and a share image on its
 * right. It sets no content view and no page id.
 */
package gz.calrovia.weidong.ui.activity.activities;

import android.os.Bundle;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

public class InformationDetailActivity extends BaseActivity {

    @Override
    protected void setPageId() {
    }

    @Override
    protected void initHeader() {
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_RightImage(R.drawable.btn_share);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
