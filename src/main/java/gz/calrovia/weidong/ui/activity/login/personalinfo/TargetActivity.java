/*
 * Lets the user pick a daily step goal with a seek bar, shows how that goal compares, and then
 * either submits it or moves on in the sign-up flow. Shared state lives in the static
 * PersonalInfoSlogans fields: currentUser must be set before this screen is created, because
 * initData reads it. For QQ or WeChat accounts, the user is updated on the server first. Then the
 * step target is set, a weight record is added and the main screen opens. Other accounts go on to
 * IconNameActivity with the goal only stored in memory.
 */
package gz.calrovia.weidong.ui.activity.login.personalinfo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrovia.common.PreferenceUtil;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.net.callback.OperationListener;
import com.calrovia.component.weightmanager.database.module.WeightRecord;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.user.manager.TargetStepCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.WeightUtil;
import gz.calrovia.weidong.utils.DialogHelper;

/**
 * Step-goal screen of the personal-info flow. The chosen goal is put in
 * PersonalInfoSlogans.selectedValue.
 */
public class TargetActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initHeader() {
        // A null title with the title line hidden leaves only the back arrow in the header.
        setHeader_Title(null);
        iv_left.setVisibility(View.VISIBLE);
        setHeader_LeftClickListener(v -> onHeaderBackClick(v));
        setTitleLineVisibility(View.GONE);
    }

    private void onHeaderBackClick(View v) {
        onBackPressed();
    }

    private TextView nextView;
    private TextView targetValueView;
    private TextView levelView;
    private TextView walkEqualView;
    private TextView runEqualView;

    private SeekBar targetSeekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_personalinfo_target);
        initViews();
        initData();
    }

    private void initViews() {
        nextView = (TextView) findViewById(R.id.tv_next);
        targetValueView = (TextView) findViewById(R.id.tv_step_target);
        levelView = (TextView) findViewById(R.id.tv_step_level);
        walkEqualView = (TextView) findViewById(R.id.tv_equal_walk);
        runEqualView = (TextView) findViewById(R.id.tv_equal_run);
        targetSeekBar = (SeekBar) findViewById(R.id.seekbar);
    }

    private void initData() {
        // A max of 199 gives 200 positions, which the listener maps to goals from 100 to 20000.
        targetSeekBar.setMax(199);
        targetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 gives 100 steps, 79 gives 8000 and 199 gives 20000.
                int currentTarget = (progress + 1) * 100;
                targetValueView.setText(String.valueOf(currentTarget));
                walkEqualView.setText(PersonalInfoSlogans.centuryPrefix(currentTarget));
                runEqualView.setText(PersonalInfoSlogans.segmentOf180(currentTarget));
                // Below 6000, 6000 to 9999, and 10000 or more each get their own label and thumb
                // icon; the default of 8000 falls in the middle band.
                if (currentTarget < 6000) {
                    levelView.setText(R.string.personal_info_17);
                    seekBar.setThumb(getResources().getDrawable(R.mipmap.icon_target_face3));
                } else if (currentTarget < 10000) {
                    levelView.setText(R.string.personal_info_18);
                    seekBar.setThumb(getResources().getDrawable(R.mipmap.icon_target_face2));
                } else {
                    levelView.setText(R.string.personal_info_19);
                    seekBar.setThumb(getResources().getDrawable(R.mipmap.icon_target_face1));
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });
        // Set after the listener is attached, so moving off the initial progress fires
        // onProgressChanged and fills every label for 8000. Setting it earlier would leave them
        // blank.
        targetSeekBar.setProgress(79);
        if (PersonalInfoSlogans.currentUser.isQq() || PersonalInfoSlogans.currentUser.getWechat()) {
            nextView.setText(R.string.personal_info_25);
            nextView.setOnClickListener(this::onThirdPartyNextClick);
        } else {
            nextView.setText(R.string.next_step);
            nextView.setOnClickListener(this::onNextClick);
        }
    }

    private void onThirdPartyNextClick(View view) {
        addEventReport("collect_next_3_click");
        // The goal is parsed back from the label text, so that label must hold exactly the plain
        // number written in onProgressChanged.
        PersonalInfoSlogans.selectedValue = Integer.valueOf(targetValueView.getText().toString());
        submitTarget();
    }

    /**
     * Stores the goal and moves on to IconNameActivity without contacting the server.
     */
    private void onNextClick(View view) {
        addEventReport("collect_next_3_click");
        PersonalInfoSlogans.selectedValue = Integer.valueOf(targetValueView.getText().toString());
        startActivity(IconNameActivity.newIntent(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:

                break;
        }
    }

    /**
     * Chains the steps: update the user, then set the step target, and on success add the weight
     * record and open the main screen. A loading dialog is shown first and is dismissed on success
     * and on both failure paths.
     */
    public void submitTarget() {
        DialogHelper.getInstance().showLoading((Context) this);
        UserManager.getInstance().updateUser(PersonalInfoSlogans.currentUser, new OperationListener() {
            @Override
            public void onSuccess() {
                // Runs only after updateUser succeeds. It sends target type 1 with the selected
                // step count and two values derived from it by the PersonalInfoSlogans scaling
                // helpers.
                LogicServices.getInstance().getUserManager().setTargetStep(PersonalInfoSlogans.currentUser.getId(), 1, PersonalInfoSlogans.selectedValue, PersonalInfoSlogans.scaleBy021(PersonalInfoSlogans.selectedValue), PersonalInfoSlogans.scaleBy0668(PersonalInfoSlogans.selectedValue), new TargetStepCallback() {
                    @Override
                    public void onTargetStepSet(int i) {
                        // 创建体重
                        WeightRecord record = WeightUtil.createRecord(PersonalInfoSlogans.currentUser, PersonalInfoSlogans.currentUser.getWeight());
                        // The record's id is replaced with the user id as a string.
                        record.setId(String.valueOf(PersonalInfoSlogans.currentUser.getId()));
                        // With a null callback, the weight save is not awaited and its outcome is
                        // never reported before leaving this screen.
                        LogicServices.getInstance().getWeightManager().addWeight(record, null);

                        DialogHelper.getInstance().dismissCurrentDialog();
                        PreferenceUtil.putBoolean(mContext, "need-user-info", false); // 设置不用在完善个人信息
                        startActivity(MainActivityNew.newIntent(mContext, true));
                    }

                    @Override
                    public void onTargetStepLoaded(int targetType, int targetStep, double targetCalories, double targetDistance) {

                    }

                    @Override
                    public void onSetTargetStepError(int errorCode, String errorMessage) {
                        // On failure the user stays on this screen with the server message shown
                        // and can tap again.
                        DialogHelper.getInstance().dismissCurrentDialog();
                        ToastUtils.showGroupTipsSafely(mContext, errorMessage);
                    }

                    @Override
                    public void onGetTargetStepError(int i, String s) {

                    }
                });
            }

            @Override
            public void onFailed(int i, String s) {
                // If updating the user fails, the step target is never sent.
                DialogHelper.getInstance().dismissCurrentDialog();
                ToastUtils.showGroupTipsSafely(mContext, s);
            }
        });
    }

    @Override
    protected void setPageId() {

    }
}
