/*
 * Lets the logged-in user pick a distance unit (two codes) and a weight unit (four codes), marks
 * the chosen row with a check icon, and saves only when the screen is left. onCreate loads the
 * user, wires the rows and reads the current codes from UnitUtil, keeping copies as the starting
 * point. Each row click overwrites one code, reports an event and redraws the marks. onBackPressed
 * is reached by the back key or the header's left button. It compares the codes with those copies
 * and, if either differs, writes them to the user record and pushes them through UserManager,
 * UnitUtil and the sport device manager.
 */
package gz.calrovia.weidong.ui.activity.mine.setting;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.LengthUnit;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.net.callback.OperationListener;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.UnitUtil;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.DialogHelper;

public class UnitsActivity extends BaseActivity implements View.OnClickListener {

    private User user;
    private TextView tvMi;
    private TextView tvIn;
    private TextView tvKg;
    private TextView tvJin;
    private TextView tvLb;
    private TextView tvSt;
    private Drawable checkIcon;

    //当前选中的
    private int weightUnit;  //KG 公斤=1, jin 斤=2, LB 磅=3, st 英石=4
    private int lengthUnit;  //KM 公里=1, Mile 英里=2
    /**
     * Snapshot of the codes read in initViews. onBackPressed saves only when a current code
     * differs from these, so selecting another row and then the original row again causes no
     * update.
     */
    private int originalWeightUnit;
    private int originalLengthUnit;
    /**
     * Indexed by unit code, so slot i is the row for code i. Slot 0 repeats the code-1 row because
     * codes start at 1.
     */
    private TextView[] weightViews;
    private TextView[] distanceViews;

    @Override
    protected void setPageId() {
    }

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.mine_setting_units);
        // The header back button takes the same save path as the system back key.
        setHeader_LeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_setting_units);
        user = UserManager.getInstance().getLoginUser();
        // Without a logged-in user there is nothing to read or save, so the screen closes before
        // any view is set up. The other methods rely on initViews having run.
        if (user == null)
        {
            finish();
            return;
        }
        initViews();
        refreshUnitMarks();
    }


    private void initViews() {
        checkIcon = mContext.getResources().getDrawable(R.mipmap.unit_ic_choose);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set once
        // here from its minimum size and the drawable is reused on every row.
        checkIcon.setBounds(0, 0, checkIcon.getMinimumWidth(), checkIcon.getMinimumHeight());
        distanceViews = new TextView[3];
        weightViews = new TextView[5];
        tvMi = (TextView) findViewById(R.id.tvMiKm);
        tvIn = (TextView) findViewById(R.id.tvInFt);

        tvKg = (TextView) findViewById(R.id.tvKg);
        tvJin = (TextView) findViewById(R.id.tvJin);
        tvLb = (TextView) findViewById(R.id.tvLb);
        tvSt = (TextView) findViewById(R.id.tvStLb);
        // Slots 0 and 1 hold the same view, so distance code 1 and weight code 1 land on their own
        // slot while the loop in refreshUnitMarks still walks every index from 0.
        distanceViews[0] = tvMi;
        distanceViews[1] = tvMi;
        distanceViews[2] = tvIn;
        weightViews[0] = tvKg;
        weightViews[1] = tvKg;
        weightViews[2] = tvJin;
        weightViews[3] = tvLb;
        weightViews[4] = tvSt;
        // The shared row sits in two slots and gets the same listener set twice, which simply
        // replaces it.
        for (TextView textView : weightViews)
        {
            textView.setOnClickListener(this);
        }
        for (TextView textView : distanceViews)
        {
            textView.setOnClickListener(this);
        }
        // The current codes come from UnitUtil rather than from the user record. The copies below
        // must be taken before any click changes them.
        lengthUnit = UnitUtil.getLengthUnit().getCode();
        weightUnit = UnitUtil.getWeightUnit().getCode();
        originalLengthUnit = lengthUnit;
        originalWeightUnit = weightUnit;
    }


    private void refreshUnitMarks() {

        // Clamps the code into the array range before indexing, then treats 0 as code 1. For
        // example, a stored length code of 5 becomes 2, and -3 becomes 0 and then 1.
        lengthUnit = Math.max(0, lengthUnit);
        lengthUnit = Math.min(2, lengthUnit);
        if (lengthUnit == 0)
            lengthUnit = 1;  //初始化 公里
        // Slot 0 is visited first and cleared. When code 1 is selected, the shared view is cleared
        // at i = 0 and then gets the check at i = 1. Code 0 can't reach this loop, so a selected
        // shared row never ends up cleared.
        for (int i = 0; i < distanceViews.length; i++)
        {
            if (i == lengthUnit)
                distanceViews[i].setCompoundDrawables(null, null, checkIcon, null);
            else
                distanceViews[i].setCompoundDrawables(null, null, null, null);
        }
        // Same clamp for weight over 0..4; for example, 7 becomes 4 and 0 becomes 1.
        weightUnit = Math.max(0, weightUnit);
        weightUnit = Math.min(4, weightUnit);
        if (weightUnit == 0)
            weightUnit = 1; //初始化 公斤
        for (int i = 0; i < weightViews.length; i++)
        {
            if (i == weightUnit)
                weightViews[i].setCompoundDrawables(null, null, checkIcon, null);
            else
                weightViews[i].setCompoundDrawables(null, null, null, null);
        }

    }


    @Override
    public void onBackPressed() {
        // Nothing changed, so the screen closes without contacting UserManager.
        if (lengthUnit == originalLengthUnit && weightUnit == originalWeightUnit)
        {
            //没有变化
            finish();
        }
        else
        {
            // The user object is changed before the request, so these codes stay on it even if
            // updateUser reports failure.
            user.setWeightUnit(weightUnit);
            user.setLengthUnit(lengthUnit);
            DialogHelper.getInstance().showLoading(mContext);
            UserManager.getInstance().updateUser(user, new OperationListener() {

                @Override
                public void onSuccess() {
                    DialogHelper.getInstance().resetDialogs();
                    // UnitUtil is updated only after the update succeeds. The device then gets
                    // kilometer when UnitUtil reports INTERNATION, and mile for any other length
                    // unit.
                    UnitUtil.setWeightUnit(weightUnit);
                    UnitUtil.setLengthUnit(lengthUnit);
                    LengthUnit unit = (UnitUtil.getLengthUnit() == UnitUtil.LengthUnit.INTERNATION) ? LengthUnit.KILOMETER : LengthUnit.MILE;
                    LogicServices.getInstance().getSportDeviceManager().setDeviceLengthUnit(false, unit);
                    finish();
                }

                @Override
                public void onFailed(int error, String msg) {
                    // On failure only a toast is shown, and UnitUtil keeps its old codes.
                    DialogHelper.getInstance().resetDialogs();
                    ToastUtils.showGlobalTipsToast(msg);
                }
            });

            // finish runs right after the request is started, without waiting for either callback.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // Each case sets the code for its row. Which of its two event keys is reported depends
            // on CalroviaApplication.isAppRunning().
            case R.id.tvInFt:
                lengthUnit = 2;
                if (CalroviaApplication.isAppRunning())
                    addEventReport("me_settings_units_yingli");
                else
                    addEventReport("me_settings_units_mi");
                break;
            case R.id.tvJin:
                weightUnit = 2;
                if (CalroviaApplication.isAppRunning())
                    addEventReport("me_settings_units_jin_zh");
                else
                    addEventReport("me_settings_units_jin");
                break;
            case R.id.tvKg:
                weightUnit = 1;
                if (CalroviaApplication.isAppRunning())
                    addEventReport("me_settings_units_gongjin");
                else
                    addEventReport("me_settings_units_kg");
                break;
            case R.id.tvLb:
                weightUnit = 3;
                if (CalroviaApplication.isAppRunning())
                    addEventReport("me_settings_units_bang");
                else
                    addEventReport("me_settings_units_lb");
                break;
            case R.id.tvMiKm:
                lengthUnit = 1;
                if (CalroviaApplication.isAppRunning())
                    addEventReport("me_settings_units_gongli");
                else
                    addEventReport("me_settings_units_km");
                break;
            case R.id.tvStLb:
                weightUnit = 4;
                if (CalroviaApplication.isAppRunning())
                    addEventReport("me_settings_units_yingshi");
                else
                    addEventReport("me_settings_units_st");
                break;
        }
        // Redraws both groups so the check follows the new code.
        refreshUnitMarks();
    }
}
