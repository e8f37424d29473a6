/*
 * Stops the current exercise program and then collects optional cancel feedback. onCreate binds
 * the continue and stop buttons and loads the current record from the program manager. Continue
 * just finishes. Stop shows a loading dialog and asks the manager to stop the program. When the
 * callback's onJoinStart fires, a full-screen popup shows four toggleable reasons, a remark field
 * and a submit button. Reason choices collect as bits in reasonFlags, and submit sends the record
 * id, the flags and the remark.
 */
package gz.calrovia.weidong.ui.activity.aerobicplan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.exerciseprogram.callback.ProgramJoinCallback;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ExerciseProgramRecord;
import gz.calrovia.weidong.logic.exerciseprogram.manager.IExerciseProgramManagerInterface;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.view.EditRemarkLayout;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * 停止计划
 */
public class StopPlanActivity extends BaseActivity implements View.OnClickListener {
    private TextView stopButton, continueButton;

    private IExerciseProgramManagerInterface planManager;
    private ExerciseProgramRecord currentRecord;

    EditRemarkLayout remarkLayout;
    private String remark;

    TextView submitButton;

    private PopupWindow popupWindow;

    /**
     * Bit i set means reason i (0 to 3) is chosen, so selecting the first and third reasons gives
     * 1 + 4 = 5. A value of 0 means no reason is chosen.
     */
    private int reasonFlags = 0;//(二进制累加存储反馈原因)

    /**
     * Shared by the popup backdrop and the close icon. Dismissing here runs the dismiss listener,
     * which finishes the activity.
     */
    private View.OnClickListener outsideDismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
        }
    };

    public static Intent createIntent(Context context) {
        return new Intent(context, StopPlanActivity.class);
    }

    @Override
    protected void initHeader() {
        this.setHeader_Title(getString(R.string.aerobicsplan_stoppaln));
        this.setStatusBarDarkIcon(true);
    }

    @Override
    protected void setPageId() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_aerobicplan_stop);
        bindViews();

        loadCurrentPlan();

    }

    private void loadCurrentPlan() {
        planManager = LogicServices.getInstance().getExerciseProgramManager();
        // The record is read once here. If it is null, a later stop tap only shows a toast and
        // finishes.
        currentRecord = planManager.getCurrentExerciseProgramRecord(1);
    }



    //绑定事件
    public void bindViews() {
        stopButton = (TextView) findViewById(R.id.tv_stop);
        stopButton.setOnClickListener(this);

        continueButton = (TextView) findViewById(R.id.tv_continue);
        continueButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Continue leaves the plan running and just closes the screen.
            case R.id.tv_continue:
                finish();
                break;
            case R.id.tv_stop:
                stopPlan();
                break;
        }
    }

    //取消原因
    private View.OnClickListener reasonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Each reason icon maps to a bit index, from iv_reason1 at 0 through iv_reason4 at
                // 3.
                case R.id.iv_reason1:
                    toggleReason((ImageView) v, 0);
                    break;
                case R.id.iv_reason2:
                    toggleReason((ImageView) v, 1);
                    break;
                case R.id.iv_reason3:
                    toggleReason((ImageView) v, 2);
                    break;
                case R.id.iv_reason4:
                    toggleReason((ImageView) v, 3);
                    break;
                case R.id.tv_submit:// 提交反馈
                    // Submit can only be tapped when a reason bit is set or the remark is
                    // non-empty. The remark sent is read from the layout at this moment.
                    planManager.submitCancelFeedback(currentRecord.getId(), reasonFlags, remarkLayout.getContent());
                    // Dismissing also ends the activity through the dismiss listener.
                    popupWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    private void showPopup() {
        // The popup and its views are built once and reused on later calls. remarkLayout and
        // submitButton stay null until this runs, and the reason listener and refreshSubmitState
        // depend on them.
        if (popupWindow == null) {
            View contentView = getLayoutInflater().inflate(R.layout.popup_aerobicplan_stop, null);
            ImageView iv_reason1 = (ImageView) contentView.findViewById(R.id.iv_reason1);
            ImageView iv_reason2 = (ImageView) contentView.findViewById(R.id.iv_reason2);
            ImageView iv_reason3 = (ImageView) contentView.findViewById(R.id.iv_reason3);
            ImageView iv_reason4 = (ImageView) contentView.findViewById(R.id.iv_reason4);
            remarkLayout = (gz.calrovia.weidong.ui.view.EditRemarkLayout) contentView.findViewById(R.id.layout_et);
            remarkLayout.setRemarkTextWatcher(new EditRemarkLayout.RemarkChangeListener() {
                @Override
                public void onRemarkChanged(String text) {
                    remark = text;
                    refreshSubmitState();
                }
            });
            submitButton = (TextView) contentView.findViewById(R.id.tv_submit);
            // 绑定点击事件
            iv_reason1.setOnClickListener(reasonClickListener);
            iv_reason2.setOnClickListener(reasonClickListener);
            iv_reason3.setOnClickListener(reasonClickListener);
            iv_reason4.setOnClickListener(reasonClickListener);

            submitButton.setOnClickListener(reasonClickListener);

            // 阻止点击穿透事件
            contentView.findViewById(R.id.ll_content).setOnClickListener(null);
            // Taps on the full-screen backdrop outside the panel dismiss the popup.
            contentView.setOnClickListener(outsideDismissListener);
            contentView.findViewById(R.id.iv_close).setOnClickListener(outsideDismissListener);

            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Being focusable and having a background drawable lets the back key and outside
            // touches dismiss the popup.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.update();

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Every way of closing (submit, close icon, outside tap, back) ends here. It
                    // undims the window, reports RESULT_OK and finishes.
                    setWindowAlpha(1.0f);
                    setResult(RESULT_OK);
                    StopPlanActivity.this.finish();
                }
            });
        }
        // 设置layout在PopupWindow中显示的位置
        setWindowAlpha(0.5f);
        // The window is dimmed to half opacity while the popup shows. onDismiss restores it to
        // 1.0.
        popupWindow.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), Gravity.CENTER, 0, 0);

        // 初始状态
        submitButton.setEnabled(false);

    }

    private void stopPlan() {
        // With no current record there is nothing to stop, so the user is told and the screen
        // closes.
        if (currentRecord == null) {
            ToastUtils.showTextToast(getString(R.string.aerobicsplan_current_noplan));
            this.finish();
            return;
        }
        DialogHelper.getInstance().showLoading((Context) StopPlanActivity.this);
        // The feedback popup opens from onJoinStart. onJoinResult only clears the loading dialog
        // and shows a failure toast with the message appended.
        planManager.stopProgramExerciseProgram(currentRecord.getId(), new ProgramJoinCallback() {
            @Override
            public void onJoinStart() {
                // Raises the static planStateChanged flag on MainActivityNew before the loading
                // dialog closes and the popup opens.
                MainActivityNew.planStateChanged = true;
                DialogHelper.getInstance().dismissCurrentDialog();
                showPopup();

            }

            @Override
            public void onJoinResult(int status, String msg) {
                DialogHelper.getInstance().dismissCurrentDialog();
                ToastUtils.showTextToast(getString(R.string.aerobicsplan_stop_fail) + msg);
            }
        });
    }

    //切换状态值
    private void toggleReason(ImageView iv, int index) {
        // The view's selected flag records the state, so adding or subtracting 2^index keeps
        // reasonFlags equal to the bits of the selected icons. For example, index 3 adds 8.
        // Math.pow returns a double, and the compound assignment narrows it back to int.
        if (!iv.isSelected()) {
            iv.setSelected(true);
            iv.setImageResource(R.mipmap.ic_multiselect);
            reasonFlags += Math.pow(2, index);
        } else {
            iv.setSelected(false);
            iv.setImageResource(R.mipmap.ic_unselect);
            reasonFlags -= Math.pow(2, index);
        }
        refreshSubmitState();
        BloodSugarLogger.logMessage("mREASON = " + reasonFlags);
    }

    private void refreshSubmitState() {
        // Submit is enabled when any reason bit is set or the remark is non-empty. The remark
        // field is set only by the text-change listener and is null before any edit.
        if ((reasonFlags == 0) && TextUtils.isEmpty(remark)) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    public void setWindowAlpha(float alpha) {
        // The cast requires mContext to be an Activity. An alpha below 1 dims the whole window.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) mContext).getWindow()
                .setAttributes(lp);
    }


}
