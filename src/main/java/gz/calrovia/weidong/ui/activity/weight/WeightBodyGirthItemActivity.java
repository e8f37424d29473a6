/*
 * Detail screen for one stored body-girth record received in the intent under body_round. The
 * record fills the parameter layout, and the title shows its day and its hour-minute time. The
 * header's right button shares the content view. Delete asks for confirmation before calling
 * BodyRoundManager.deleteBodyRound with this activity as callback, which closes the screen on
 * success.
 */
package gz.calrovia.weidong.ui.activity.weight;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.calrovia.common.DateUtils2;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.bodyround.database.module.BodyRound;
import gz.calrovia.weidong.logic.bodyround.protocol.DeleteBodyRoundCallback;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.fragment.dialog.ConfirmDialog;
import gz.calrovia.weidong.ui.activity.weight.view.WeightBodyGirthParamLayout;
import gz.calrovia.weidong.utils.DateFormats;
import com.calrovia.common.DateUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;

import java.io.Serializable;
import java.util.Date;

public class WeightBodyGirthItemActivity extends BaseActivity implements View.OnClickListener, DeleteBodyRoundCallback {

    private WeightBodyGirthParamLayout paramLayout;
    private BodyRound bodyRound;
    /**
     * Content view handed to ShareManager when sharing.
     */
    private View contentLayout;

    @Override
    protected void setPageId() {
    }

    @Override
    protected void initHeader() {
        setHeader_RightImage(R.mipmap.ic_share);
        setHeader_RightClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_weight_body_girth_item);
        bindViews();
        loadBodyRound();
    }

    private void bindViews() {
        paramLayout = (WeightBodyGirthParamLayout) findViewById(R.id.weightBodyGirthParamLayout);
        findViewById(R.id.llDelete).setOnClickListener(this);
        contentLayout = findViewById(R.id.llContent);
    }

    //加载数据
    private void loadBodyRound() {
        Serializable serializable = IntentArgs.getSerializable("body_round", getIntent());
        // Without a BodyRound extra the screen closes at once; share and delete also return early
        // on a null record.
        if (serializable == null || !(serializable instanceof BodyRound)) {
            finish();
            return;
        }
        bodyRound = (BodyRound) serializable;
        paramLayout.setBodyRound(bodyRound);
        Date date = new Date(bodyRound.getMeasurementDate());
        // The title is DateUtils.getDayText of the measurement date, a space, then its hour and
        // minute.
        String subTitle = DateUtils.getDayText(date) + " " + DateUtils2.formatDate(DateFormats.getHourMinPattern(), date);
        setHeader_Title(subTitle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                finish();
                break;
            case R.id.layout_right:
                // Each click is reported as an event before its action runs.
                addEventReport("bodygirth_historypage_share_click", null);
                shareBodyRound();
                break;
            case R.id.llDelete:
                addEventReport("bodygirth_delete_click", null);
                confirmDelete();
                break;
            default:
                break;
        }
    }

    /**
     * 分享
     */
    private void shareBodyRound() {
        if (bodyRound == null || contentLayout == null) {
            return;
        }
        ShareManager.showShareDialog(this, contentLayout, bodyRound.getMeasurementDate(), this);
    }

    /**
     * 删除确认
     */
    private void confirmDelete() {
        // No dialog is shown once the activity is finishing or destroyed; an exception from show
        // is caught and ignored, so in that case the dialog does not appear.
        if (!isFinishing() && !isDestroyed()) {
            ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getStringById(R.string.body_delete_confirm));
            confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // Closes the confirm dialog first, then starts the delete, which shows its own
                    // loading dialog.
                    DialogHelper.getInstance().dismissCurrentDialog();
                    deleteBodyRound2();
                }
            });
            try {
                confirmDialog.show(getSupportFragmentManager(), "");
            } catch (Exception e) {
            }
        }
    }

    private void deleteBodyRound2() {
        if (bodyRound == null) {
            return;
        }
        // Loading stays up until onDeleted or onFailure resets the dialogs.
        DialogHelper.getInstance().showLoading((Context) this);
        LogicServices.getInstance().getBodyRoundManager().deleteBodyRound(bodyRound.getId(), this);
    }

    @Override
    public void onDeleted(long id) {
        // The deleted id is not used; the screen closes after the success message.
        DialogHelper.getInstance().resetDialogs();
        ToastUtils.showMessage(getStringById(R.string.body_girth_delete_success));
        finish();
    }

    @Override
    public void onFailure(int code, String message) {
        // The screen stays open with the record shown, so delete can be tried again.
        DialogHelper.getInstance().resetDialogs();
        ToastUtils.showToast(mContext, message);
    }


}
