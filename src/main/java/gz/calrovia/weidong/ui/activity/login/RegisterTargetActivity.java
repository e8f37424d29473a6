/*
 * Registration screen where a new user picks a target weight and a daily step target on two ruler
 * wheels, with distance, calories and minutes recalculated as the step wheel moves. initView needs
 * the User that makeIntent put in the intent, since nearly every calculation reads its height or
 * weight. Pressing finish sends the weight target and the step target as two independent requests.
 * SetResultManger counts their successes and completions, and whichever callback completes both
 * successfully starts the profile upload: first the avatar if needed, then the user record. When
 * that succeeds, a weight record is stored, the activity stack is cleared and the main screen
 * opens.
 */
package gz.calrovia.weidong.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.net.callback.OnResultCallback;
import com.calrovia.utils.FormatUtil;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.file.manager.IFileManagerDelegate;
import gz.calrovia.weidong.logic.user.manager.IUserTargetStepDelegate;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.logic.weight.manager.IWeightTargetDelegate;
import gz.calrovia.weidong.ui.activity.base.BaseCompatActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivity;
import gz.calrovia.weidong.ui.view.RulerWheel;
import gz.calrovia.weidong.ui.view.dialog.CustomDialog;
import gz.calrovia.weidong.utils.FileUtil;
import gz.calrovia.weidong.utils.TargetWeightUtil;
import gz.calrovia.weidong.utils.ToastUtil;
import gz.calrovia.weidong.utils.WeightUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RegisterTargetActivity extends BaseCompatActivity implements View.OnClickListener {
    /**
     * 7000 is the wheel's starting position, the figure in the recommendation text and the initial
     * value of step.
     */
    private static final int DEFAULT_STEP = 7000;
    private static final String EXTRA_KEY = "extra_key";
    private int step = DEFAULT_STEP;
    private TextView artTargetDistanceTv;
    private TextView artTargetCalTv;
    private TextView artTargetMimTv;
    private TextView artTargetStepTv;
    private RulerWheel artStepRw;
    private TextView artRecommendStepTv;
    private TextView artTargetWeightTv;
    private RulerWheel artWeightRw;
    private CustomDialog dialog;
    private User mUser;
    private TextView artSuggestWeightTv;
    private String suggestWeight;
    private TextView mFinishTv;
    private double weight;
    private int height = 170;
    private double targetWeigth;
    /**
     * One instance lives as long as the activity, so upload states persist across finish presses
     * and a retry resends only the requests that have not succeeded yet.
     */
    private SetResultManger mSetResultManger = new SetResultManger();
    /**
     * Toggled by onDebugclick; while true, updateUserInfo only closes the dialog and sends
     * nothing.
     */
    private boolean isDebug = false;

    /**
     * The user travels as a parcelable extra under EXTRA_KEY and is read back in initView, which
     * dereferences it without a null check.
     */
    public static Intent makeIntent(Context mContext, User mUser) {
        return new Intent(mContext, RegisterTargetActivity.class)
                .putExtra(EXTRA_KEY, mUser);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regeister_target);
    }

    @Override
    public void setActionBar() {
        setActivityTitle(R.string.register_target);
    }

    @Override
    public void initView() {
        mUser = getIntent().getParcelableExtra(EXTRA_KEY);
        artTargetDistanceTv = (TextView) findViewById(R.id.art_target_distance_tv);
        artTargetCalTv = (TextView) findViewById(R.id.art_target_cal_tv);
        artTargetMimTv = (TextView) findViewById(R.id.art_target_mim_tv);
        artTargetStepTv = (TextView) findViewById(R.id.art_target_step_tv);
        artStepRw = (RulerWheel) findViewById(R.id.art_step_rw);
        artRecommendStepTv = (TextView) findViewById(R.id.art_recommend_step_tv);
        artTargetWeightTv = (TextView) findViewById(R.id.art_target_weight_tv);
        artSuggestWeightTv = (TextView) findViewById(R.id.art_suggestWeight_Tv);
        artWeightRw = (RulerWheel) findViewById(R.id.art_weight_rw);
        mFinishTv = (TextView) findViewById(R.id.it_finish_tv);
        mFinishTv.setOnClickListener(this);
        // The wheels get their value lists here, before setSelectedValue below chooses an entry
        // from those lists.
        intiWeightView();
        intiStepView();
        artRecommendStepTv.setText(FormatUtil.format(this, R.string.recommend_step_format, DEFAULT_STEP));
        Log.e(TAG, " user=" + mUser);
        // The suggestion is derived from the user's height and must parse as a number, because
        // Double.valueOf on the next lines throws NumberFormatException otherwise.
        suggestWeight = TargetWeightUtil.getDefaultSuggest(mUser.getHeight());
        Log.e(TAG, " weight target=" + suggestWeight);
        artSuggestWeightTv.setText(String.format(getString(R.string.recommend_weight_format_string), suggestWeight));
        targetWeigth = Double.valueOf(suggestWeight);
        // The first recommendation uses the user's current weight and the default step count,
        // matching the wheel positions set just after.
        updateRecommendView(mUser.getWeight(), DEFAULT_STEP);
        artWeightRw.setSelectedValue(suggestWeight);
        artStepRw.setSelectedValue(String.valueOf(DEFAULT_STEP));
        artTargetStepTv.setText(String.valueOf(DEFAULT_STEP));
        artTargetWeightTv.setText(suggestWeight);
        step = DEFAULT_STEP;
    }


    private void intiWeightView() {
        List<String> list = new ArrayList<>();
        // Each whole number from 30 to 149 is followed by its tenths .1 to .9, giving "30", "30.1"
        // … "30.9", "31" … "149.9": 1200 entries with no ".0" forms.
        for (int i = 30; i < 150; i++) {
            list.add("" + i);
            {
                for (int j = 1; j < 10; j++) {
                    list.add(i + "." + j);
                }
            }
        }
        artWeightRw.setData(list);
        artWeightRw.setScrollingListener(new RulerWheel.OnWheelScrollListener<String>() {
            @Override
            public void onChanged(RulerWheel wheel, String oldValue, String newValue) {
                artTargetWeightTv.setText(newValue);
                // Only targetWeigth changes here; the recalculation still receives the user's
                // current weight and the current step, so moving this wheel does not change the
                // figures shown.
                targetWeigth = Double.valueOf(newValue);
                updateRecommendView(mUser.getWeight(), step);

            }

            @Override
            public void onScrollingStarted(RulerWheel wheel) {

            }

            @Override
            public void onScrollingFinished(RulerWheel wheel) {

            }
        });
    }

    public void intiStepView() {
        List<String> stepValues = new ArrayList<>();
        // This gives 98 entries, from 1000 to 49500 in steps of 500, and DEFAULT_STEP is one of
        // them.
        for (int i = 1000; i < 50000; i += 500) {
            stepValues.add("" + i);
        }
        artStepRw.setData(stepValues);
        artStepRw.setScrollingListener(new RulerWheel.OnWheelScrollListener<String>() {
            @Override
            public void onChanged(RulerWheel wheel, String oldValue, String newValue) {
                artTargetStepTv.setText(newValue);
                // The field is kept current so that the weight wheel's listener recalculates with
                // the chosen step count.
                step = Integer.valueOf(newValue);
                updateRecommendView(mUser.getWeight(), step);
            }

            @Override
            public void onScrollingStarted(RulerWheel wheel) {

            }

            @Override
            public void onScrollingFinished(RulerWheel wheel) {

            }
        });
    }

    /**
     * The weight parameter shadows the field; callers pass mUser.getWeight().
     */
    public void updateRecommendView(double weight, int step) {
        artTargetDistanceTv.setText(getDistance(step, weight, mUser.getHeight()));
        artTargetCalTv.setText(getCalories(step, weight));
        artTargetMimTv.setText(getTime(step));
    }

    private String getDistance(int step, double weight, double height) {
        // Stride is taken as 0.4 × height in metres, and the result is truncated to whole metres.
        // For example, 7000 steps at 170 cm give 7000 × 0.4 × 1.7 = 4760 m.
        int distance = (int) (step * 0.4 * (height / 100));
        double distanceDouble = (double) distance / 1000;
        // Kilometres are shown with two decimals and then trimmed: 4760 m gives "4.76", 4800 m
        // gives "4.80" and then "4.8", and 5000 m gives "5.00" and then "5".
        DecimalFormat df = new DecimalFormat("#####0.00");
        String distanceStr = df.format(distanceDouble);
        if (distanceStr.endsWith(".00")) {
            distanceStr = distanceStr.substring(0, distanceStr.length() - 3);
        }
        if (distanceStr.contains(".") && distanceStr.endsWith("0")) {
            distanceStr = distanceStr.substring(0, distanceStr.length() - 1);
        }
        return distanceStr;
    }

    private String getCalories(int step, double weight) {
        // The result is truncated to an integer, so 60 kg and 7000 steps give 0.0004 × 60 × 7000 =
        // 168.
        return (int) (0.0004 * weight * step) + "";
    }

    private String getTime(int step) {
        // Integer division assumes 100 steps per minute and drops the remainder: 7000 steps give
        // 70, and 1500 steps give 15.
        int time = step / 100;
        return time + "";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.it_finish_tv) {
            // The dialog stays non-cancelable while requests are in flight; every final outcome,
            // success or failure, makes it cancelable again and dismisses it.
            dialog = CustomDialog.createStandardDialog(mContext, R.layout.dialog_hint_loading);
            dialog.setCancelable(false);
            dialog.show();
            // Starting the finish count at the success count treats requests that already
            // succeeded as finished. If weight succeeded and step failed earlier, success is 1, so
            // finish starts at 1, and the single resent step request brings it to 2.
            mSetResultManger.totalFinishCount = mSetResultManger.totalSuccessCount;
            // Skipped once this target has been stored, so a retry does not send it again.
            if (!mSetResultManger.isWeightTargetUploadStateSuccess()) {
                // The value sent is read from the wheel itself, not from the targetWeigth field.
                LogicServices.shareInstance().getWeightManager().setTargetWeight(mUser.getId(), Double.valueOf(artWeightRw.getSelectedValue()), new IWeightTargetDelegate() {
                    @Override
                    public void onSetWeightTargetSucceed(double weight) {
                        Log.e(TAG, "onSetWeightTargetSucceed() called with: weight = [" + weight + "]");
                        mSetResultManger.setTargetWeightUpdateSuccess();
                        // Both requests run at the same time; only the callback that arrives
                        // second sees a success count of 2 and starts the profile upload.
                        if (mSetResultManger.isTotalJobSuccess()) {
                            Log.e(TAG, "onClick:  upload without photo");
                            uploadUserMsg();
                        } else if (mSetResultManger.isTotalJobFinish()) {
                            //isTotalSucess false and no task
                            dialog.setCancelable(true);
                            dialog.dismiss();
                            ToastUtil.showShortToast(mContext, R.string.hint_save_fail);
                        }


                    }

                    @Override
                    public void onSetWeightTargetFail(int code, String msg) {
                        Log.d(TAG, "onSetWeightTargetFail() called with: code = [" + code + "], msg = [" + msg + "]");
                        // A failure counts toward completion only, so the success count can never
                        // reach 2 in this round.
                        mSetResultManger.addFinishJobCount();
                        if (mSetResultManger.isTotalJobFinish()) {
                            dialog.setCancelable(true);
                            dialog.dismiss();
                            // The message from the failed request is shown, rather than the
                            // generic save-failure text.
                            ToastUtil.showShortToast(mContext, msg);
                        }
                        Log.e(TAG, "onSetWeightTargetFail: " + code + msg);
                    }

                    @Override
                    public void onGetWeightTargetSucceed(double weight) {

                    }

                    @Override
                    public void onGetWeightTargetFali(int code, String msg) {

                    }
                });
            }

            // The step target follows the same skip rule and the same counting as the weight
            // target above.
            if (!mSetResultManger.isStepTargetUploadStateSuccess()) {
                int targetStep = Integer.valueOf(artStepRw.getSelectedValue());
                LogicServices.shareInstance().getUserManagerInterface().setTargetStep(mUser.getId(), targetStep, new IUserTargetStepDelegate() {
                    @Override
                    public void onSetStepTargetSucceed(int step) {
                        Log.e(TAG, "onSetStepTargetSucceed() called with: step = [" + step + "]");
                        mSetResultManger.setTargetStepUploadSuccess();
                        // As with the weight callback, whichever of the two requests succeeds last
                        // starts uploadUserMsg.
                        if (mSetResultManger.isTotalJobSuccess()) {
                            uploadUserMsg();
                        } else if (mSetResultManger.isTotalJobFinish()) {
                            //isTotalSucess false and no task
                            dialog.setCancelable(true);
                            dialog.dismiss();
                            ToastUtil.showShortToast(mContext, R.string.hint_save_fail);
                        }

                    }

                    @Override
                    public void onSetStepTargetFail(int code, String msg) {
                        Log.e(TAG, "onSetStepTargetFail() called with: code = [" + code + "], msg = [" + msg + "]");
                        mSetResultManger.addFinishJobCount();
                        if (mSetResultManger.isTotalJobFinish()) {
                            dialog.setCancelable(true);
                            dialog.dismiss();
                            ToastUtil.showShortToast(mContext, msg);
                        }
                        Log.e(TAG, "onSetStepTargetFail: " + code + msg);
                    }

                    @Override
                    public void onGetStepTargetSucceed(int step) {

                    }

                    @Override
                    public void onGetStepTargetFail(int code, String msg) {

                    }
                });
            }

            // When both targets succeeded on an earlier press, no callbacks will arrive this time,
            // so the profile upload is started directly from here.
            if (mSetResultManger.isTotalJobSuccess() && !mSetResultManger.isUserInfoUploadSuccess()) {
                Log.e(TAG, "onClick() called with: ");
                uploadUserMsg();
            }
        }
    }

    private void uploadUserMsg() {
        // The avatar is uploaded only when headImg is non-empty, FileUtil.isLocalFile returns
        // true, and it has not been uploaded yet on this screen. Otherwise the user record is
        // sent directly.
        if (!TextUtils.isEmpty(mUser.getHeadImg()) && FileUtil.isLocalFile(mUser.getHeadImg()) && !mSetResultManger.isAvatarUploadSucces()) {
            // net
            Log.e(TAG, "onClick:  upload with photo" + mUser.getHeadImg());
            LogicServices.shareInstance().getFileManager().upload(mUser.getHeadImg(), new IFileManagerDelegate() {
                @Override
                public void onUploadSuccess(String fileName, String url) {
                    Log.e(TAG, "onGetPointSuccess() called with: fileName = [" + fileName + "], url = [" + url + "]");
                    // The local path is replaced by the returned URL before updateUserInfo sends
                    // mUser, so the stored profile refers to the uploaded image.
                    mUser.setHeadImg(url);
                    // Recording the avatar upload means that if the user update then fails, a
                    // retry skips the avatar and goes straight to the user record.
                    mSetResultManger.setIsAvatarUploadSucces(true);
                    updateUserInfo();
                }

                @Override
                public void onUploadFailed(String errMsg, int errCode) {
                    Log.e(TAG, "onGetPointFailFailed() called with: errMsg = [" + errMsg + "], errCode = [" + errCode + "]");
                    dialog.setCancelable(true);
                    dialog.dismiss();
                    // Only the avatar step failed; the targets keep their uploaded state, so the
                    // next press goes back to uploadUserMsg without resending them.
                    ToastUtil.showShortToast(mContext, R.string.hint_save_fail);
                }
            });
        } else {
            updateUserInfo();
        }
    }


    private void updateUserInfo() {

        Log.e(TAG, "updateUserInfo: " + mSetResultManger);
        if (isDebug) {
            dialog.setCancelable(true);
            dialog.dismiss();
            Log.e(TAG, " is Debug");
            return;
        }
        // mUser here already carries any uploaded avatar URL set above.
        UserManager.getInstance().updateUser(mUser, new OnResultCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess() called with: ");
                dialog.setCancelable(true);
                dialog.dismiss();
                // After the profile is saved, the user's current weight is also stored as a weight
                // record whose id is the user id as a string; no delegate is passed, so its result
                // is not observed.
                WeightRecord weightRecord = WeightUtil.getWeightRecord(mUser, mUser.getWeight());
                weightRecord.setId(String.valueOf(mUser.getId()));
                LogicServices.shareInstance().getWeightManager().addWeight(weightRecord, null);
                // Clearing all activities before starting the main screen and finishing this one
                // leaves the main screen as the only one on the stack.
                CalroviaApplication.getApp().removeAllActivity();
                startActivity(MainActivity.makeIntent(mContext, true));
                finish();
                Log.e(TAG, " modify success");
            }

            @Override
            public void onFailed(int code, String msg) {
                Log.d(TAG, "onFailed: ");
                dialog.setCancelable(true);
                dialog.dismiss();
                ToastUtil.showShortToast(mContext, R.string.hint_save_fail);
                Log.e(TAG, "uploadUserInfo: " + code + msg);
            }
        });
    }

    public void onDebugclick(View view) {
        isDebug = !isDebug;
    }


    /**
     * Tracks a single finish attempt. It keeps a per-task uploaded or not-started state, a success
     * counter and a finish counter measured against TOTAL_TASK_COUNT, and a flag for the avatar
     * upload.
     */
    private class SetResultManger {
        private final int STATE_UPLOADED = 0;
        private final int STATE_UNSTART = 1;
        private int WeightTargetUploadState = STATE_UNSTART;
        private int StepTargetUploadState = STATE_UNSTART;
        private int UserInfoUploadState = STATE_UNSTART;
        private boolean isAvatarUploadSucces = false;


        public boolean isAvatarUploadSucces() {
            return isAvatarUploadSucces;
        }

        public void setIsAvatarUploadSucces(boolean isAvatarUploadSucces) {
            this.isAvatarUploadSucces = isAvatarUploadSucces;
        }

        private int totalSuccessCount = 0;
        private int totalFinishCount = 0;
        /**
         * Two tasks are counted: the weight target request and the step target request.
         */
        private int TOTAL_TASK_COUNT = 2;

        /**
         * Incrementing past TOTAL_TASK_COUNT wraps the count to 1, so going up from 2 gives 1
         * rather than 3.
         */
        public synchronized void addFinishJobCount() {
            totalFinishCount++;
            if (totalFinishCount > TOTAL_TASK_COUNT) {
                totalFinishCount = 1;
            }
        }

        public boolean isTotalJobSuccess() {
            synchronized (this) {
                return totalSuccessCount == TOTAL_TASK_COUNT;
            }
        }

        public synchronized boolean isTotalJobFinish() {
            return (totalFinishCount == TOTAL_TASK_COUNT);
        }


        /**
         * The success counter and the finish counter are both bumped under one lock, so a success
         * also counts as a completion and the two counters are updated together.
         */
        public void setTargetWeightUpdateSuccess() {
            WeightTargetUploadState = STATE_UPLOADED;
            synchronized (this) {
                totalSuccessCount++;
                addFinishJobCount();
            }

        }

        public void setTargetStepUploadSuccess() {
            StepTargetUploadState = STATE_UPLOADED;
            synchronized (this) {
                totalSuccessCount++;
                addFinishJobCount();
            }

        }

        public void setUserInfoUploadSuccess() {
            UserInfoUploadState = STATE_UPLOADED;
        }

        public boolean isStepTargetUploadStateSuccess() {
            return StepTargetUploadState == STATE_UPLOADED;
        }

        public boolean isWeightTargetUploadStateSuccess() {
            return WeightTargetUploadState == STATE_UPLOADED;
        }


        public boolean isUserInfoUploadSuccess() {
            return UserInfoUploadState == STATE_UPLOADED;
        }

        @Override
        public String toString() {
            return "SetManger{" +
                    "STATE_UPLOADED=" + STATE_UPLOADED +
                    ", STATE_UNSTART=" + STATE_UNSTART +
                    ", WeightTargetUploadState=" + WeightTargetUploadState +
                    ", StepTargetUploadState=" + StepTargetUploadState +
                    ", totalSuccessCount=" + totalSuccessCount +
                    ", totalFinishCount=" + totalFinishCount +
                    ", TOTAL_TASK_COUNT=" + TOTAL_TASK_COUNT +
                    '}';
        }
    }
}
