/*
 * Introduces prescriptions with a full-screen, translucent-status layout and one action view.
 * Tapping the action reads the current prescription user info. When that info exists, it hands off
 * to PrescriptionNavigator and closes this screen.
 */
package gz.calrovia.weidong.ui.activity.prescription;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicManager;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserInfo;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.PrescriptionNavigator;

public class PrescriptionDescriptionActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void initHeader() {
        layout_header.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the setting is in place when BaseActivity's creation runs.
        setNeedTranslucentStatus(false);
        super.onCreate(savedInstanceState);
        // The layout goes into the base class's center area, not the whole window.
        setCenterView(R.layout.activity_prescription_description);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.tv_action).setOnClickListener(this);
        setTransparentStatusBar(this);
    }

    private void setTransparentStatusBar(Activity activity) {
        // Does nothing for a null activity or below KitKat. After the add and clear, only the
        // translucent-status flag remains.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_action:
                // With no current user info the tap does nothing and this screen stays open.
                PrescriptionUserInfo info = LogicManager.getInstance().getPrescriptionManager().getCurrentUserInfo();
                if (info != null) {
                    PrescriptionNavigator.startPrescription(this, info);
                    // Finishes only after navigation starts, so back skips this screen.
                    finish();
                }
                break;
        }
    }
}
