/*
 * Lets the user pick the step source, 1 for device or 2 for equality, and saves it. The choice is
 * cached in preferences. A cached 0 means no choice is known, so the step grade manager is asked
 * and the answer arrives in onStepSourceReceived. Tapping an option only changes sourceType and
 * the check icons; the header save button sends it. onStepSourceSet then caches it, shows a toast
 * and closes the screen a second later. An intent flag marks the first visit, which clears the
 * first-click preference and shows a one-off dialog.
 */
package gz.calrovia.weidong.ui.activity.step;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.common.PreferenceUtil;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.step.manager.StepSourceListener;
import gz.calrovia.weidong.logic.step.manager.StepSourceSetListener;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;

public class StepSourceModifyActivity extends BaseActivity implements View.OnClickListener, StepSourceListener, StepSourceSetListener {
    private RelativeLayout deviceOptionLayout;
    private RelativeLayout equalityOptionLayout;
    private ImageView deviceCheckIcon;
    private ImageView equalityCheckIcon;
    private int sourceType = 0;//step source type , device : 1 , equality : 2 , default 0 ;

    @Override
    protected void initHeader() {
        setHeader_Title(getResources().getString(R.string.step_source_modify_title));
        setStatusBarDarkIcon(true);
        setHeader_RightText(getResources().getString(R.string.step_source_save));
        // tv_right is the base header's right text view; its clicks reach onClick as
        // R.id.tv_right.
        tv_right.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_step_source_modify);
        initView();
        initData();
    }

    void initView() {
        deviceOptionLayout = (RelativeLayout) findViewById(R.id.rlSourceDevice);
        equalityOptionLayout = (RelativeLayout) findViewById(R.id.rlSourceEquality);

        deviceCheckIcon = (ImageView) findViewById(R.id.ivSourceDevice);
        equalityCheckIcon = (ImageView) findViewById(R.id.ivSourceEquality);

        deviceOptionLayout.setOnClickListener(this);
        equalityOptionLayout.setOnClickListener(this);
    }

    void initData() {
        loadStepSource();

        boolean isFirstTime = IntentArgs.getBooleanExtra("first_step_source_click", getIntent(), false);
        if (isFirstTime) {
            // The first-click preference is set to false at once, before the user dismisses the
            // dialog.
            PreferenceUtil.putBoolean(mContext, LSConstant.getFirstClickStepSourceKey(), false);
            showFirstClickDialog();
        }
    }

    void showFirstClickDialog() {
        final AlertDialog mAlerDialog = new AlertDialog.Builder(mContext).create();
        // show() comes before the window content is set, so the custom layout replaces the
        // dialog's default content. An exception from show() is ignored and setup continues.
        try {
            mAlerDialog.show();
        } catch (Exception e) {
        }
        Window window = mAlerDialog.getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.show_first_click_step_source_dialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        TextView iknowTextView = (TextView) window.findViewById(R.id.tvIKnow);
        iknowTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAlerDialog.isShowing()) {
                    mAlerDialog.dismiss();
                }
            }
        });
    }

    void loadStepSource() {
        // 0 serves as both the default and "unknown". It shows a loading dialog and fetches the
        // source, and both result callbacks dismiss that dialog.
        sourceType = PreferenceUtil.getIntOrDefault(mContext, LSConstant.getStepSourceModifyKey(), 0);
        if (sourceType == 0) {
            DialogHelper.getInstance().showLoadingWithText(mContext, getString(R.string.step_source_setting), false);
            LogicServices.getInstance().getStepGradeManager().getStepSourceInfo(this);
        } else {
            updateSourceSelection(sourceType);
        }
    }

    void updateSourceSelection(int source) {
        // Values other than 1 and 2 leave both icons as they are.
        if (source > 0) {
            switch (source) {
                case 1:
                    deviceCheckIcon.setImageResource(R.mipmap.ic_multiselect);
                    equalityCheckIcon.setImageResource(R.mipmap.ic_unselect);
                    break;
                case 2:
                    deviceCheckIcon.setImageResource(R.mipmap.ic_unselect);
                    equalityCheckIcon.setImageResource(R.mipmap.ic_multiselect);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                if (sourceType == 0) {
                    break;
                }
                DialogHelper.getInstance().showLoadingWithText(mContext, getString(R.string.step_source_setting), false);
                // The current sourceType is sent as is. Nothing is sent while it is 0, that is when
                // the user picked nothing and no source was loaded.
                LogicServices.getInstance().getStepGradeManager().setStepSourceInfo(sourceType, this);
                break;
            case R.id.rlSourceDevice:
                sourceType = 1;
                updateSourceSelection(sourceType);
                break;
            case R.id.rlSourceEquality:
                sourceType = 2;
                updateSourceSelection(sourceType);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStepSourceReceived(int sourceValue) {
        // Only a positive value is taken and cached. Otherwise sourceType stays 0, and saving does
        // nothing until the user picks an option.
        DialogHelper.getInstance().dismissCurrentDialog();
        if (sourceValue > 0) {
            sourceType = sourceValue;
            PreferenceUtil.putInt(mContext, LSConstant.getStepSourceModifyKey(), sourceValue);
            updateSourceSelection(sourceValue);
        }
    }

    @Override
    public void onStepSourceFailed(String tipMessage, int statusCode) {
        // On failure sourceType keeps its current value, so the user can still pick an option and
        // save.
        DialogHelper.getInstance().dismissCurrentDialog();
    }

    @Override
    public void onStepSourceSet() {
        DialogHelper.getInstance().dismissCurrentDialog();
        // Caches the value that was sent, so the next visit skips the fetch; the screen closes
        // 1000 ms later on the main thread.
        PreferenceUtil.putInt(mContext, LSConstant.getStepSourceModifyKey(), sourceType);
        ToastUtils.showAppToast(getResources().getString(R.string.step_source_set_success));
        CalroviaApplication.postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                StepSourceModifyActivity.this.finish();
            }
        }, 1000L);
    }

    @Override
    public void onStepSourceSetFailed(String tipMessage, int statusCode) {
        // On failure the choice is neither cached nor reverted, and the screen stays open.
        DialogHelper.getInstance().dismissCurrentDialog();
    }

    @Override
    protected void setPageId() {

    }
}
