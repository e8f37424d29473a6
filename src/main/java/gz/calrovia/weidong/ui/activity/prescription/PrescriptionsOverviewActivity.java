/*
 * Shows the user's current exercise prescription: the mode image, name, phase label, description,
 * and the current phase's frequency, daily minutes and heart-rate strength, plus how many people
 * have joined the mode. userInfo is the shared state. It comes from PrescriptionManager's cached
 * copy or, when nothing is cached, from a network request answered in onUserInfoLoaded; both paths
 * feed showUserInfo and then loadJoinNumber. The start button either asks the server to perform
 * the prescription (status 5) or goes straight to PrescriptionDescriptionActivity, and in both
 * cases this screen finishes after opening it. Tapping the description opens its web page.
 */
package gz.calrovia.weidong.ui.activity.prescription;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicManager;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalyzer;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserInfo;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserPhase;
import gz.calrovia.weidong.logic.prescription.protocol.PrescriptionInfoCallback;
import gz.calrovia.weidong.logic.prescription.protocol.PrescriptionStatusCallback;
import gz.calrovia.weidong.logic.prescription.protocol.PrescriptionUserInfoCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.view.wheel.TitleBarPadding;
import gz.calrovia.weidong.utils.DialogManager;
import gz.calrovia.weidong.utils.ImageLoaderUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import com.calrovia.common.TimeFormatUtils;

import java.util.List;

/**
 * 功能描述：运动处方--查看运动处方概况
 */
public class PrescriptionsOverviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 运动处方标头布局
     */
    private View topLayout;
    /**
     * 运动处方标题
     */
    private TextView prescriptionNameView;
    /**
     * 当前阶段
     */
    private TextView phaseView;
    /**
     * 参与人数
     */
    private TextView joinNumberView;
    /**
     * 运动处方说明布局
     */
    private View descriptionLayout;
    /**
     * 运动处方详细说明
     */
    private TextView descriptionDetailView;
    /**
     * 返回按钮布局
     */
    private View topBackLayout;
    /**
     * 运动频率布局
     */
    private TextView cycleView;
    /**
     * 运动频率值
     */
    private TextView cycleValueView;
    /**
     * 运动时间布局
     */
    private TextView timeView;
    /**
     * 运动时间值
     */
    private TextView timeValueView;
    /**
     * 运动强度布局
     */
    private TextView strengthView;
    /**
     * 运动强度值
     */
    private TextView strengthValueView;
    /**
     * 开始运动按钮布局
     */
    private TextView actionView;
    /**
     * 用户信息
     */
    PrescriptionUserInfo userInfo;

    /**
     * 参与人数
     */
    private int joinCount = 0;


    /**
     * Hides the base activity's header because this layout draws its own top bar, with the iv_back
     * button handled in onClick.
     */
    @Override
    protected void initHeader() {
        layout_header.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setNeedTranslucentStatus(false);
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_prescriptions_overview);

        bindViews();

        // loadUserInfo must run first, because loadJoinNumber reads userInfo for the mode id. With
        // no cached info the network request is still pending here, so the join count is asked for
        // in onUserInfoLoaded once the info arrives.
        loadUserInfo();
        // A non-null userInfo here means the cached copy was found and already shown, so the join
        // count can be requested at once.
        if (userInfo != null) {
            loadJoinNumber();
        }
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        //标头布局
        topLayout = findViewById(R.id.top_layout);
        //返回按钮布局
        topBackLayout = findViewById(R.id.top_back_layout);
        TitleBarPadding.apply(this, topBackLayout);
        //标题
        prescriptionNameView = (TextView) findViewById(R.id.tv_prescription_name);
        //阶段
        phaseView = (TextView) findViewById(R.id.tv_phase);
        //参与人数
        joinNumberView = (TextView) findViewById(R.id.tv_join_number);
        // The join count stays hidden until onJoinNumberLoaded has a number to show, so a failed
        // request leaves no placeholder text.
        joinNumberView.setVisibility(View.GONE);
        //详细说明布局
        descriptionLayout = findViewById(R.id.description_layout);
        // The description row and the start button both route to this activity's onClick, which
        // tells them apart by view id.
        descriptionLayout.setOnClickListener(this);
        //详细说明
        descriptionDetailView = (TextView) findViewById(R.id.tv_description_detail);
        //频率
        cycleView = (TextView) findViewById(R.id.tv_item_cycle);
        //频率值
        cycleValueView = (TextView) findViewById(R.id.tv_item_cycle_value);
        //时间
        timeView = (TextView) findViewById(R.id.tv_item_time);
        //时间值
        timeValueView = (TextView) findViewById(R.id.tv_item_time_value);
        //强度
        strengthView = (TextView) findViewById(R.id.tv_item_strength);
        //强度值
        strengthValueView = (TextView) findViewById(R.id.tv_item_strength_value);
        //开始运动
        actionView = (TextView) findViewById(R.id.tv_action);
        actionView.setOnClickListener(this);
        //返回
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    /**
     * 获取用户信息
     */
    private void loadUserInfo() {
        //本地获取拿最新一条用户信息
        userInfo = LogicManager.getInstance().getPrescriptionManager().getCurrentUserInfo();
        // With no cached info, the content is hidden and a loading dialog is shown. showUserInfo
        // makes the content visible again; on error the dialog is dismissed but the content stays
        // hidden.
        if (userInfo == null) {
            DialogManager.getInstance().showLoading((Context) this);
            getCenterView().setVisibility(View.INVISIBLE);
            // The callback only forwards to onUserInfoLoaded or onUserInfoError, so all result
            // handling lives in those two methods.
            LogicManager.getInstance().getPrescriptionManager().requestPrescriptionUserInfo(null, new PrescriptionInfoCallback() {
                public void onPrescriptionUserInfo(PrescriptionUserInfo data) { onUserInfoLoaded(data); }
                public void onError(String desc, int errorCode) { onUserInfoError(desc, errorCode); }
            });
        } else {
            this.showUserInfo(userInfo);
        }
    }

    /**
     * Asks for the number of participants in the user's mode. modeId is null when userInfo is
     * null, and the count is delivered to onJoinNumberLoaded.
     */
    private void loadJoinNumber() {
        //模式id
        Long modeId = userInfo != null ? userInfo.getModeId() : null;
        LogicManager.getInstance().getPrescriptionManager().requestJoinNumber(modeId, new PrescriptionStatusCallback() {
            public void onStatus(long modelId, int count) { onJoinNumberLoaded(modelId, count); }
            public void onError(String desc, int errorCode) { onJoinNumberError(desc, errorCode); }
        });
    }

    /**
     * Replaces the field only when data arrived. Null data just dismisses the dialog, leaving the
     * content hidden and the join count unrequested.
     */
    public void onUserInfoLoaded(PrescriptionUserInfo userInfo) {
        DialogManager.getInstance().dismissLoading();
        if (userInfo != null) {
            this.userInfo = userInfo;
            this.showUserInfo(userInfo);
            loadJoinNumber();
        }
    }


    /**
     * 显示用户信息
     *
     * @param userInfo 用户信息
     */
    private void showUserInfo(PrescriptionUserInfo userInfo) {
        // Fills the header and the phase details from userInfo. Each optional field is checked for
        // null, so missing values keep whatever text the layout set.
        if (userInfo != null) {
            getCenterView().setVisibility(View.VISIBLE);
            //从网络取模式图片显示
            ImageLoaderUtils.display(userInfo.getUrlSmall(), topLayout, R.drawable.default_bg);
            //模式名称
            prescriptionNameView.setText(userInfo.getModeName());
            //当前阶段
            if (userInfo.getPhaseIndex() != null) {
                // The label is the phase index converted by TimeFormatUtils.toChinese, placed
                // inside the 第…阶段 pattern.
                phaseView.setText(String.format("第%s阶段", TimeFormatUtils.toChinese(userInfo.getPhaseIndex().intValue())));
            } else {
                // Without an index the label falls back to phase one, matching the first-entry
                // fallback used for the phase list below.
                phaseView.setText("第一阶段");
            }
            //描述
            descriptionDetailView.setText(userInfo.getDescription());
            // Frequency, time and strength come from the current phase: the list holds all phases
            // and phaseIndex is 1-based (a null index reads the first, as the label shows phase
            // one). An empty list or a null entry leaves those fields as the layout set them.
            List<PrescriptionUserPhase> phaseList = userInfo.getPhaseList();
            if (phaseList == null || phaseList.isEmpty()) {
                return;
            }
            // phaseIndex must lie between 1 and the list size, since get throws for any other
            // index; an index of 2 reads entry 1.
            PrescriptionUserPhase userPhase = phaseList.get(userInfo.getPhaseIndex() != null ? userInfo.getPhaseIndex() - 1 : 0);
            if (userPhase == null) {
                return;
            }
            //频率
            if (userPhase.getNeedCompleteCycle() != null) {
                // The frequency is shown as a week count; for example, 4 shows as "4周".
                cycleValueView.setText(String.format("%s周", userPhase.getNeedCompleteCycle()));
            }
            //最大最小时长
            if (userPhase.getMinSportTimeInfo() != null && userPhase.getMaxSportTimeInfo() != null) {
                int min = userPhase.getMinSportTimeInfo();
                int max = userPhase.getMaxSportTimeInfo();
                // Equal bounds show a single value: 30 and 30 show "每天30分钟", while 20 and 40 show
                // "每天20~40分钟".
                if (min == max) {
                    timeValueView.setText(String.format("每天%s分钟", min));
                } else {
                    timeValueView.setText(String.format("每天%s~%s分钟", min, max));
                }
            }
            //强度
            if (userPhase.getStrengthInfo() == null) {
                return;
            }
            // A positive value is a fixed heart-rate floor in beats per minute. -1, -2 and -3 pick
            // the fat-burn, limit and aerobic ranges of the user's age from HeartRateAnalyzer, as
            // PrescriptionManager counts the workout's minutes in them. Zero and other
            // negatives leave the text unchanged.
            int strengthInfo = userPhase.getStrengthInfo();
            if (strengthInfo > 0) {
                strengthValueView.setText(String.format("心率大于等于%s次/分",strengthInfo));
            } else if (strengthInfo == -1) {
                // Each range case needs a logged-in user and passes that user's age to
                // HeartRateAnalyzer. Without a user, the strength text stays as the layout set it.
                if (CalroviaApplication.getCurrentUser() != null) {
                    HeartRateAnalyzer calTool = HeartRateAnalyzer.getInstance();
                    int maxSportHeartRate = CalroviaApplication.getCurrentUser().getAge();
                    int[] fatBurnRange = calTool.getFatBurnRange(maxSportHeartRate);
                    // The text is set only when the analyzer returns exactly a lower and an upper
                    // bound.
                    if (fatBurnRange != null && fatBurnRange.length == 2) {
                        strengthValueView.setText(String.format("心率%s~%s次/分",fatBurnRange[0],fatBurnRange[1]));
                    }
                }
            } else if (strengthInfo == -2) {
                if (CalroviaApplication.getCurrentUser() != null) {
                    HeartRateAnalyzer calTool = HeartRateAnalyzer.getInstance();
                    int maxSportHeartRate = CalroviaApplication.getCurrentUser().getAge();
                    int[] cardioRange = calTool.getLimitRange(maxSportHeartRate);
                    if (cardioRange != null && cardioRange.length == 2) {
                        strengthValueView.setText(String.format("心率%s~%s次/分",cardioRange[0],cardioRange[1]));
                    }
                }
            } else if (strengthInfo == -3) {
                if (CalroviaApplication.getCurrentUser() != null) {
                    HeartRateAnalyzer calTool = HeartRateAnalyzer.getInstance();
                    int maxSportHeartRate = CalroviaApplication.getCurrentUser().getAge();
                    int[] peakRange = calTool.getAerobicRange(maxSportHeartRate);
                    if (peakRange != null && peakRange.length == 2) {
                        strengthValueView.setText(String.format("心率%s~%s次/分",peakRange[0],peakRange[1]));
                    }
                }
            }
        }
    }

    public void onUserInfoError(String message, int errorCode) {
        DialogManager.getInstance().dismissLoading();
        ToastUtils.showMessage(this, message);
    }

    @Override
    public void onClick(View v) {
        // Back finishes the screen. The start button and the description row each log a click
        // event through the event manager before acting.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_action:
                LogicManager.getInstance().getEventManager().addCommonEventReport(mContext, true,
                        true, "do_prescription_click", null, null, null, null);
                this.performPrescription();
                break;
            case R.id.description_layout:
                LogicManager.getInstance().getEventManager().addCommonEventReport(mContext, true,
                        true, "prescription_instruction_click", null, null, null, null);
                this.openDescriptionWeb();
                break;
        }
    }

    /**
     * 打开运动处方说明网页
     */
    public void openDescriptionWeb() {
        // Opens the web page only when userInfo carries a non-empty description URL, titled with
        // the prescription_webview_title string.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getDescriptionUrl())) {
            Intent intent = WebViewActivity.createIntent(mContext,
                    getResources().getString(R.string.prescription_webview_title), userInfo.getDescriptionUrl());
            startActivity(intent);
        }
    }

    /**
     * 执行运动处方
     */
    private void performPrescription() {
        // Does nothing until userInfo is known, so taps made while the first request is pending
        // are ignored.
        if (userInfo != null) {
            // Status 5 needs a server call first, and the result goes to onPerformSuccess or
            // onPerformError. Any other status opens the description screen directly.
            if (userInfo.getStatus().intValue() == 5) {
                DialogManager.getInstance().showLoading((Context) this);
                LogicManager.getInstance().getPrescriptionManager().requestPerformPrescription(userInfo.getId(), new PrescriptionUserInfoCallback() {
                    public void onPrescriptionUserInfo(PrescriptionUserInfo data) { onPerformSuccess(data); }
                    public void onError(String desc, int errorCode) { onPerformError(desc, errorCode); }
                });
            } else {
                startActivity(new Intent(this, PrescriptionDescriptionActivity.class));//运动处方
                finish();
            }
        }
    }

    /**
     * Reveals the hidden count, for example "已有120人参加" for 120, and keeps the number in joinCount.
     * The returned mode id is not used.
     */
    public void onJoinNumberLoaded(long modeId, int joinNumber) {
        joinNumberView.setVisibility(View.VISIBLE);
        joinNumberView.setText(String.format("已有%s人参加", joinNumber));
        joinCount = joinNumber;
    }

    public void onJoinNumberError(String message, int errorCode) {

    }

    /**
     * Stores the updated info returned by the server, then replaces this screen with
     * PrescriptionDescriptionActivity.
     */
    public void onPerformSuccess(PrescriptionUserInfo prescriptionUserInfo) {
        DialogManager.getInstance().dismissLoading();
        userInfo = prescriptionUserInfo;
        startActivity(new Intent(this, PrescriptionDescriptionActivity.class));//运动处方
        finish();
    }

    /**
     * Dismisses the dialog and shows the server message. The user stays on this screen and can tap
     * start again.
     */
    public void onPerformError(String message, int errorCode) {
        DialogManager.getInstance().dismissLoading();
        ToastUtils.showMessage(this, message);
    }
}
