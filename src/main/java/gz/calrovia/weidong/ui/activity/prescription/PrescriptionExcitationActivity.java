/*
 * Shows a fixed layout with the base header hidden; it reads no extras and binds no data.
 */
package gz.calrovia.weidong.ui.activity.prescription;

import android.os.Bundle;
import android.view.View;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

public class PrescriptionExcitationActivity extends BaseActivity {
    @Override
    protected void initHeader() {
        layout_header.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_excitation);
    }
}
