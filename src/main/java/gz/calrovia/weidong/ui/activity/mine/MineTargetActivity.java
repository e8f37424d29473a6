/*
 * Lets the logged-in user pick a daily step target and a target weight on two ruler wheels, and
 * shows the estimated distance, calories and minutes for the chosen steps. initView fills the
 * wheels. Then getTargetInfo either applies targets stored in local preferences or starts two
 * asynchronous fetches. GetManager counts the results of those fetches: the loading view hides
 * after two successes, and a reload button appears when both have answered and one failed. Tapping
 * finish uploads each target that SetManger has not yet marked as uploaded. The activity closes
 * once both uploads succeed; otherwise the error message stored by the last failing upload is
 * toasted.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.utils.FormatUtil;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.user.manager.IUserTargetStepDelegate;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.logic.weight.manager.IWeightTargetDelegate;
import gz.calrovia.weidong.ui.activity.base.BaseCompatActivity;
import gz.calrovia.weidong.ui.view.RulerWheel;
import gz.calrovia.weidong.ui.view.dialog.SizedDialog;
import gz.calrovia.weidong.utils.PropertyPresistanceUtil;
import gz.calrovia.weidong.utils.TargetWeightUtil;
import gz.calrovia.weidong.utils.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MineTargetActivity extends BaseCompatActivity implements View.OnClickListener {

    /**
     * Builds the explicit intent that opens this screen; it carries no extras, because all state
     * is read from the logged-in user and preferences.
     */
    public static Intent makeIntent(Context mContext) {
        return new Intent(mContext, MineTargetActivity.class);
    }

    /**
     * Starting value of mStep and the number shown in the recommended-step text; it is replaced
     * only when a stored or fetched step target arrives.
     */
    private static final int DEFAULT_STEP = 7000;

    private User mUser;
    /**
     * Mirrors the step wheel and is the step count passed to every estimate refresh, so it must be
     * updated before updateRecommendView is called.
     */
    private int mStep = DEFAULT_STEP;
    /**
     * Body weight used only for the calorie estimate; it comes from the user's first weight record
     * and is never taken from the target weight wheel.
     */
    private double mUserWeight;

    //body content
    private TextView artFinishTv, artTargetDistanceTv, artTargetCalTv, artTargetMimTv;
    private TextView artTargetStepTv, artRecommendStepTv, artTargetWeightTv;
    private TextView artSuggestWeightTv;
    private String suggestWeight;   // 理想体重（即理论健康体重或称理论标准体重）

    /**
     * Two wheels: the step wheel lists 1000 to 50000 in steps of 500, and the weight wheel lists
     * 30 to 150 in tenths.
     */
    private RulerWheel artStepRw, artWeightRw;

    private SizedDialog dialog;
    private Button reloadBtn;
    private ProgressBar loadingPbar;
    private View loadingView, contentView;
    /**
     * Message from the most recent failed upload; it is toasted when both uploads have answered
     * but not both succeeded.
     */
    private String errMsg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_target);
    }

    @Override
    public void setActionBar() {
        setActivityTitle(R.string.register_target);
    }

    @Override
    public void initView() {
        reloadBtn = (Button) findViewById(R.id.il_reload_btn);
        reloadBtn.setOnClickListener(this);
        loadingView = findViewById(R.id.amt_loading);
        contentView = findViewById(R.id.amt_content);
        loadingPbar = (ProgressBar) findViewById(R.id.il_loading_progressBar);

        artFinishTv = (TextView) findViewById(R.id.it_finish_tv);
        artFinishTv.setOnClickListener(this);
        artTargetDistanceTv = (TextView) findViewById(R.id.art_target_distance_tv);
        artTargetCalTv = (TextView) findViewById(R.id.art_target_cal_tv);
        artTargetMimTv = (TextView) findViewById(R.id.art_target_mim_tv);

        artTargetStepTv = (TextView) findViewById(R.id.art_target_step_tv);
        artStepRw = (RulerWheel) findViewById(R.id.art_step_rw);
        artRecommendStepTv = (TextView) findViewById(R.id.art_recommend_step_tv);
        artTargetWeightTv = (TextView) findViewById(R.id.art_target_weight_tv);
        artSuggestWeightTv = (TextView) findViewById(R.id.art_suggestWeight_Tv);
        artWeightRw = (RulerWheel) findViewById(R.id.art_weight_rw);

        // Assumes a user is logged in; mUser is dereferenced straight away and again in every
        // estimate refresh.
        mUser = UserManager.getInstance().getLoginUser();
        WeightRecord weightRecord = DataService.getInstance()
                .getWeightdbManage().getFirstWeightRecord(mUser.getId());
        //设置初始值
        if (weightRecord == null || weightRecord.getWeight() == 0) {
            mUserWeight = mUser.getDefaultWeight();
        } else {
            mUserWeight = weightRecord.getWeight();
        }
        // Both wheels get their value lists here, before getTargetInfo below selects stored or
        // fetched values on them.
        intiWeightView();
        intiStepView();
        artRecommendStepTv.setText(FormatUtil.format(this, R.string.recommend_step_format, DEFAULT_STEP));
        // Shows estimates for the default 7000 steps until a real target arrives; with 60 kg, for
        // example, calories are (int)(0.0004*60*7000) = 168 and minutes are 7000/100 = 70.
        updateRecommendView(mUserWeight, DEFAULT_STEP);
        Log.e(TAG, " user=" + mUser);
        getTargetInfo();
        // The suggested weight depends only on height and is inserted as a string into the
        // recommendation format.
        suggestWeight = TargetWeightUtil.getDefaultSuggest(mUser.getHeight());
        Log.e(TAG, " mWeight target=" + suggestWeight);
        artSuggestWeightTv.setText(String.format(getString(R.string.recommend_weight_format_string), suggestWeight));
    }

    /**
     * Chooses between the local cache and the network, and applies the result to the labels, the
     * wheels and mStep.
     */
    private void getTargetInfo() {
        //优先读取本地保存的目标值, 不存在时再请求获取
        double targetWeight = PropertyPresistanceUtil.getTargetWeight(CalroviaApplication.getCurrentUserId());
        double targetStep = PropertyPresistanceUtil.getTargetStep(CalroviaApplication.getCurrentUserId());
        // A stored 0 counts as missing. If either value is missing, both fetches go out, including
        // the one already cached, because GetManager waits for exactly two results.
        if (targetWeight == 0 || targetStep == 0) {
            LogicServices.shareInstance().getUserManagerInterface().getTargetStep(mUser.getId(), getUserTargetStepDelegate);
            LogicServices.shareInstance().getWeightManager().getTargetWeight(mUser.getId(), getTargetWeightDelegate);
        } else {
            // The stored step is a double and is truncated to an int; it is written to the label,
            // the wheel and the estimates so that all three agree.
            mStep = (int) targetStep;
            updateRecommendView(mUserWeight, mStep);
            artTargetStepTv.setText(String.valueOf(mStep));
            artStepRw.setSelectedValue(String.valueOf(mStep));
            artTargetWeightTv.setText(TargetWeightUtil.getFormatWeight(targetWeight));
            artWeightRw.setSelectedValue(TargetWeightUtil.getFormatWeight(targetWeight));
            // With both targets cached no request is made, so the loading view is hidden here
            // rather than by a callback.
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Values are text: each whole number from 30 to 149 is followed by its tenths .1 to .9, and
     * then "150.0" is added. That gives 120*10+1 = 1201 entries, and whole numbers carry no ".0"
     * except the last.
     */
    private void intiWeightView() {
        List<String> list = new ArrayList<>();
        for (int i = 30; i < 150; i++) {
            list.add("" + i);
            for (int j = 1; j < 10; j++) {
                list.add(i + "." + j);
            }
        }
        list.add("150.0");
        artWeightRw.setData(list);
        artWeightRw.setScrollingListener(new RulerWheel.OnWheelScrollListener<String>() {
            @Override
            public void onScrollingStarted(RulerWheel wheel) {

            }

            @Override
            public void onChanged(RulerWheel wheel, String oldValue, String newValue) {
                // Only the label follows the wheel. The refresh below uses mUserWeight and mStep,
                // so the estimates do not change when the target weight moves.
                artTargetWeightTv.setText(newValue);
                updateRecommendView(mUserWeight, mStep);
            }

            @Override
            public void onScrollingFinished(RulerWheel wheel) {

            }
        });

    }

    public void intiStepView() {
        final List<String> stepValues = new ArrayList<>();
        // Holds 99 entries, from "1000" to "50000" in steps of 500, so every wheel value parses as
        // an int.
        for (int i = 1000; i <= 50000; i += 500) {
            stepValues.add("" + i);
        }
        artStepRw.setData(stepValues);
        artStepRw.setScrollingListener(new RulerWheel.OnWheelScrollListener<String>() {
            @Override
            public void onScrollingStarted(RulerWheel wheel) {

            }

            @Override
            public void onChanged(RulerWheel wheel, String oldValue, String newValue) {
                artTargetStepTv.setText(newValue);
                // Parses the wheel string so that mStep, and with it the estimates, track the
                // wheel as it scrolls.
                mStep = Integer.valueOf(newValue);
                updateRecommendView(mUserWeight, mStep);
            }

            @Override
            public void onScrollingFinished(RulerWheel wheel) {

            }
        });
    }

    /**
     * Refreshes the three estimate labels from the given step count. Height comes from mUser, and
     * weight affects only calories.
     */
    public void updateRecommendView(double weight, int step) {
        artTargetDistanceTv.setText(getDistance(step, weight, mUser.getHeight()));
        artTargetCalTv.setText(getCalories(step, weight));
        artTargetMimTv.setText(getTime(step));
    }

    /**
     * Assumes a stride of 0.4 times the height in metres and truncates to whole metres before
     * converting to km; the weight parameter is not used. For example, 7000 steps at 175 cm gives
     * 2800*1.75 = 4900 m, which formats as "4.90" and is trimmed to "4.9".
     */
    private String getDistance(int step, double weight, double height) {
        int distance = (int) (step * 0.4 * (height / 100));
        double distanceDouble = (double) distance / 1000;
        DecimalFormat df = new DecimalFormat("#####0.00");
        String distanceStr = df.format(distanceDouble);
        // A whole number of km loses ".00" entirely: 10000 steps at 175 cm gives 7000 m, "7.00",
        // and finally "7".
        if (distanceStr.endsWith(".00")) {
            distanceStr = distanceStr.substring(0, distanceStr.length() - 3);
        }

        // Drops one trailing zero from a remaining fraction. This runs after the ".00" check, so a
        // result such as "7" without a point is left alone.
        if (distanceStr.contains(".") && distanceStr.endsWith("0")) {
            distanceStr = distanceStr.substring(0, distanceStr.length() - 1);
        }

        return distanceStr;
    }

    private String getCalories(int step, double weight) {
        // Calories are 0.0004 times weight times steps, truncated. For example, 70 kg and 10000
        // steps gives 280.
        return "" + (int) (0.0004 * weight * step);
    }

    private String getTime(int step) {
        // Integer division at 100 steps per minute, so 7000 steps gives 70 minutes.
        int time = step / 100;
        return "" + time;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.it_finish_tv) {
            Log.e(TAG, "selValue=" + artWeightRw.getSelectedValue());
            // The dialog is made non-cancelable so the user cannot leave it while uploads are
            // pending; each upload callback restores cancelability before dismissing it.
            dialog = SizedDialog.createCenterDialog(mContext, R.layout.dialog_hint_loading);
            dialog.setCancelable(false);
            dialog.show();
            // SetManger lives as long as the activity, so a target uploaded on an earlier tap is
            // skipped and only the failed one is sent again.
            if (!mSetManger.isWeightTargetUploadStateSuccess()) {
                // The weight wheel value is a decimal string such as "62.5" and is parsed to a
                // double before upload.
                double targetWeight = Double.valueOf(artWeightRw.getSelectedValue());
                LogicServices.shareInstance().getWeightManager().setTargetWeight(mUser.getId(), targetWeight, setTargetWeightDelegate);
            }
            if (!mSetManger.isStepTargetUploadStateSuccess()) {
                int targetStep = Integer.valueOf(artStepRw.getSelectedValue());
                LogicServices.shareInstance().getUserManagerInterface().setTargetStep(mUser.getId(), targetStep, setTargetStepDelegate);
            }
        } else if (v.getId() == R.id.il_reload_btn) {
            // Reload reads the local cache first, so values that are already stored skip the
            // network. The fetch counts start again from zero for the new round.
            mGetManager = new GetManager();
            getTargetInfo();
            reloadBtn.setVisibility(View.GONE);
            loadingPbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tracks the two target uploads across finish taps. The per-target states decide what onClick
     * resends, and the counters decide when the dialog closes. For example, if the weight upload
     * succeeds and the step upload fails, success is 1 and finish is 2, so the dialog closes with
     * a toast. On the next tap only the step is sent: success makes success 2 and the activity
     * finishes, while failure pushes finish to 3, which is reset to 1+1 = 2 and ends the round
     * again.
     */
    private class SetManger {
        private final int STATE_UPLOADED = 0;
        private final int STATE_UNSTART = 1;
        private int WeightTargetUploadState = STATE_UNSTART;
        private int StepTargetUploadState = STATE_UNSTART;
        private int totalSuccessCount = 0;
        private int totalFinishCount = 0;
        private int TOTAL_TASK_COUNT = 2;

        /**
         * The finish count restarts from the success count plus this failure once it passes
         * TOTAL_TASK_COUNT, so a failure counted after a completed round of two starts a new round,
         * in which targets already uploaded still count, instead of climbing past 2.
         */
        private synchronized void addFinishJobCount() {
            totalFinishCount++;
            if (totalFinishCount > TOTAL_TASK_COUNT) {
                totalFinishCount = totalSuccessCount + 1;
            }
        }

        /**
         * Checked before isTotalJobFinish in every callback, so reaching two successes finishes
         * the activity even when the finish count has passed 2.
         */
        private boolean isTotalJobSuccess() {
            synchronized (this) {
                return totalSuccessCount == TOTAL_TASK_COUNT;
            }
        }

        private synchronized boolean isTotalJobFinish() {
            return totalFinishCount == TOTAL_TASK_COUNT;
        }

        /**
         * The state change sits outside the lock; only the two counters change together under
         * synchronization.
         */
        private void setTargetWeightUpdateSuccess() {
            WeightTargetUploadState = STATE_UPLOADED;
            synchronized (this) {
                totalSuccessCount++;
                totalFinishCount++;
            }
        }

        private void setTargetStepUploadSuccess() {
            StepTargetUploadState = STATE_UPLOADED;
            synchronized (this) {
                totalSuccessCount++;
                totalFinishCount++;
            }
        }

        public boolean isStepTargetUploadStateSuccess() {
            return StepTargetUploadState == STATE_UPLOADED;
        }

        public boolean isWeightTargetUploadStateSuccess() {
            return WeightTargetUploadState == STATE_UPLOADED;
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

    /**
     * Counts the results of the two target fetches. A fresh instance replaces it on each reload,
     * so its counters always describe the current round.
     */
    private class GetManager {
        int totalFinishCount = 0;
        int totalSuccessCount = 0;
        int TOTAL_TASK_COUNT = 2;
        private final int STATE_UPLOADED = 0;
        private final int STATE_UNSTART = 1;
        private int WeightTargetGetState = STATE_UNSTART;
        private int StepTargetGetState = STATE_UNSTART;

        /**
         * Past two, the finish count restarts at 1 rather than at the success count plus one as in
         * SetManger; within a round started by reload the reset is not reached, because each round
         * counts two results.
         */
        private synchronized void addFinishJobCount() {
            totalFinishCount++;
            if (totalFinishCount > TOTAL_TASK_COUNT) {
                totalFinishCount = 1;
            }
        }

        private boolean isTotalJobFinish() {
            synchronized (this) {
                return totalFinishCount == TOTAL_TASK_COUNT;
            }
        }

        private boolean isTotalJobSuccess() {
            synchronized (this) {
                return totalSuccessCount == TOTAL_TASK_COUNT;
            }
        }

        /**
         * A success adds to both counters, so a round of one success and one failure reaches
         * finish 2 without reaching success 2.
         */
        private void TargeWeightGetSuccess() {
            WeightTargetGetState = STATE_UPLOADED;
            synchronized (this) {
                totalSuccessCount++;
                totalFinishCount++;
            }
        }

        private void TargetStepGetSuccess() {
            StepTargetGetState = STATE_UPLOADED;
            synchronized (this) {
                totalSuccessCount++;
                totalFinishCount++;
            }
        }

        public boolean isWeightTargetGetStateSuccess() {
            return WeightTargetGetState == STATE_UPLOADED;
        }

        public boolean isStepTargetGetStateSuccess() {
            return StepTargetGetState == STATE_UPLOADED;
        }

        @Override
        public String toString() {
            return "GetManager{" +
                    "totalFinishCount=" + totalFinishCount +
                    ", totalSuccessCount=" + totalSuccessCount +
                    ", TOTAL_TASK_COUNT=" + TOTAL_TASK_COUNT +
                    ", STATE_UPLOADED=" + STATE_UPLOADED +
                    ", STATE_UNSTART=" + STATE_UNSTART +
                    ", WeightTargetGetState=" + WeightTargetGetState +
                    ", StepTargetGetState=" + StepTargetGetState +
                    '}';
        }

    }

    /**
     * Created once per activity, so upload states survive failed rounds; mGetManager, by contrast,
     * is replaced by the reload button.
     */
    private SetManger mSetManger = new SetManger();
    private GetManager mGetManager = new GetManager();
    private String KEY_WEIGHT = "key_weight";
    private String KEY_STEP = "key_step";

    /**
     * Only the fetch callbacks do work here; the upload callbacks just log, because uploads use
     * setTargetWeightDelegate.
     */
    IWeightTargetDelegate getTargetWeightDelegate = new IWeightTargetDelegate() {
        @Override
        public void onSetWeightTargetSucceed(double mWeight) {
            Log.e(TAG, "onSetWeightTargetSucceed() called with: mWeight = [" + mWeight + "]");
        }

        @Override
        public void onSetWeightTargetFail(int reasonsCode, String s) {
            Log.d(TAG, "onSetWeightTargetFail() called with: code = [" + reasonsCode + "], msg = [" + s + "]");
        }


        @Override
        public void onGetWeightTargetSucceed(double mWeight) {
            //保存数据
            PropertyPresistanceUtil.setTargetWeight(CalroviaApplication.getCurrentUserId(), mWeight);
            Log.e(TAG, "onGetWeightTargetSucceed() called with: mWeight = [" + mWeight + "]");
            mGetManager.TargeWeightGetSuccess();
            artTargetWeightTv.setText(TargetWeightUtil.getFormatWeight(mWeight));
            artWeightRw.setSelectedValue(TargetWeightUtil.getFormatWeight(mWeight));
            // Success is tested first so that two good fetches reveal the content. A finished
            // round that contains a failure keeps the loading view but swaps the spinner for the
            // reload button.
            if (mGetManager.isTotalJobSuccess()) {
                Log.e(TAG, "on get Weight TargetSucceed:  disappear all");
                loadingView.setVisibility(View.GONE);
            } else if (mGetManager.isTotalJobFinish()) {
                loadingPbar.setVisibility(View.INVISIBLE);
                reloadBtn.setVisibility(View.VISIBLE);
            }
            Log.e(TAG, mGetManager.toString());
        }

        @Override
        public void onGetWeightTargetFali(int reasonsCode, String s) {
            Log.e(TAG, " get Weight fail ,reason=" + reasonsCode + " msg=" + s);
            // A failure adds to the finish count only, so this round can never reach two
            // successes.
            mGetManager.addFinishJobCount();
            if (mGetManager.isTotalJobFinish()) {
                loadingPbar.setVisibility(View.INVISIBLE);
                reloadBtn.setVisibility(View.VISIBLE);
            }
            Log.e(TAG, mGetManager.toString());
        }
    };
    IUserTargetStepDelegate getUserTargetStepDelegate = new IUserTargetStepDelegate() {
        @Override
        public void onSetStepTargetSucceed(int targetStep) {
            Log.d(TAG, "onSetStepTargetSucceed() called with: step = [" + targetStep + "]");
        }

        @Override
        public void onSetStepTargetFail(int code, String msg) {
            Log.d(TAG, "onSetStepTargetFail() called with: code = [" + code + "], msg = [" + msg + "]");
        }

        @Override
        public void onGetStepTargetSucceed(int targetStep) {
            //保存数据
            PropertyPresistanceUtil.setTargetStep(CalroviaApplication.getCurrentUserId(), targetStep);
            Log.e(TAG, "onGetStepTargetSucceed() called with: step = [" + targetStep + "]");
            mGetManager.TargetStepGetSuccess();
            if (mGetManager.isTotalJobSuccess()) {
                Log.e(TAG, "total success finish , cancel dialog--setWeight");
                loadingView.setVisibility(View.GONE);
            } else if (mGetManager.isTotalJobFinish()) {
                loadingPbar.setVisibility(View.INVISIBLE);
                reloadBtn.setVisibility(View.VISIBLE);
            }
            // Unlike the weight callback, this also updates mStep and the estimates, so the labels
            // match the fetched step target.
            mStep = targetStep;
            updateRecommendView(mUserWeight, mStep);
            artTargetStepTv.setText(String.valueOf(targetStep));
            artStepRw.setSelectedValue(String.valueOf(targetStep));
            Log.e(TAG, mGetManager.toString());
        }

        @Override
        public void onGetStepTargetFail(int code, String msg) {
            Log.e(TAG, "onGetStepTargetFail() called with: code = [" + code + "], msg = [" + msg + "]");
            // Same handling as a failed weight fetch: only when the second result arrives is the
            // reload button offered.
            mGetManager.addFinishJobCount();
            if (mGetManager.isTotalJobFinish()) {
                Log.e(TAG, "total fail finish , cancel dialog--setWeight");
                loadingPbar.setVisibility(View.INVISIBLE);
                reloadBtn.setVisibility(View.VISIBLE);
            }
            Log.e(TAG, mGetManager.toString());
        }
    };

    /**
     * Handles results of the weight upload started in onClick; its fetch callbacks are empty
     * because fetching uses getTargetWeightDelegate.
     */
    IWeightTargetDelegate setTargetWeightDelegate = new IWeightTargetDelegate() {
        @Override
        public void onSetWeightTargetSucceed(double mWeight) {
            //保存数据
            PropertyPresistanceUtil.setTargetWeight(CalroviaApplication.getCurrentUserId(), mWeight);
            Log.e(TAG, "onSetWeightTargetSucceed() called with: mWeight = [" + mWeight + "]");
            mSetManger.setTargetWeightUpdateSuccess();
            // The activity closes only when both targets are uploaded. If the other upload failed,
            // errMsg holds its message for the toast.
            if (mSetManger.isTotalJobSuccess()) {
                Log.e(TAG, "total success finish , cancel dialog--setWeight");
                dialog.setCancelable(true);
                dialog.dismiss();
                MineTargetActivity.this.finish();
            } else if (mSetManger.isTotalJobFinish()) {
                dialog.setCancelable(true);
                dialog.dismiss();
                ToastUtil.showShortToast(mContext, errMsg);
            }
            Log.e(TAG, " setWeight success+ " + mSetManger.toString());
        }

        @Override
        public void onSetWeightTargetFail(int reasonsCode, String s) {
            Log.e(TAG, "onSetWeightTargetFail() called with: code = [" + reasonsCode + "], msg = [" + s + "]");
            mSetManger.addFinishJobCount();
            // Stored so that whichever callback completes the round can toast the latest failure
            // message.
            errMsg = s;
            if (mSetManger.isTotalJobFinish()) {
                Log.e(TAG, "total fail finish , cancel dialog--setWeight");
                dialog.setCancelable(true);
                dialog.dismiss();
                ToastUtil.showShortToast(mContext, errMsg);
            }
        }


        @Override
        public void onGetWeightTargetSucceed(double mWeight) {
        }

        @Override
        public void onGetWeightTargetFali(int reasonsCode, String s) {

        }
    };

    /**
     * Handles results of the step upload with the same counting as the weight upload; its fetch
     * callbacks only log.
     */
    IUserTargetStepDelegate setTargetStepDelegate = new IUserTargetStepDelegate() {
        @Override
        public void onSetStepTargetSucceed(int targetStep) {
            //保存数据
            PropertyPresistanceUtil.setTargetStep(CalroviaApplication.getCurrentUserId(), targetStep);
            Log.e(TAG, "onSetStepTargetSucceed() called with: step = [" + targetStep + "]");
            mSetManger.setTargetStepUploadSuccess();
            if (mSetManger.isTotalJobSuccess()) {
                Log.e(TAG, "total success finish , cancel dialog--setStep");
                dialog.setCancelable(true);
                dialog.dismiss();
                MineTargetActivity.this.finish();
            } else if (mSetManger.isTotalJobFinish()) {
                dialog.setCancelable(true);
                dialog.dismiss();
                ToastUtil.showShortToast(mContext, errMsg);
            }
            Log.e(TAG, " setStepSuc+ " + mSetManger.toString());
        }

        @Override
        public void onSetStepTargetFail(int code, String msg) {
            Log.e(TAG, "onSetStepTargetFail() called with: code = [" + code + "], msg = [" + msg + "]");
            // errMsg is set before the count changes, so the toast below, and any later one, shows
            // this message.
            errMsg = msg;
            mSetManger.addFinishJobCount();
            if (mSetManger.isTotalJobFinish()) {
                Log.e(TAG, "total fail finish , cancel dialog--setStep");
                dialog.setCancelable(true);
                dialog.dismiss();
                ToastUtil.showShortToast(mContext, errMsg);
            }
            Log.e(TAG, " setSetpFail+ " + mSetManger.toString());
        }


        @Override
        public void onGetStepTargetSucceed(int targetStep) {
            Log.d(TAG, "onGetStepTargetSucceed() called with: step = [" + targetStep + "]");
        }

        @Override
        public void onGetStepTargetFail(int code, String msg) {
            Log.d(TAG, "onGetStepTargetFail() called with: code = [" + code + "], msg = [" + msg + "]");
        }
    };


}
