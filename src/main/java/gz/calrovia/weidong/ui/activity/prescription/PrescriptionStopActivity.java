/*
 * Shows an interrupted prescription: a header image, the name, the status, weeks completed against
 * weeks needed, and one phase's weekly cycles in a pinned-header list. Fresh user info is always
 * requested through the prescription protocol, and onPrescriptionUserInfo binds it. The phase
 * shown is the one matching a phase id above zero, or otherwise the last entry in the phase list.
 * The reapply action is hidden when the screen is opened from history.
 */
package gz.calrovia.weidong.ui.activity.prescription;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicManager;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionListWeek;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserInfo;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserPhase;
import gz.calrovia.weidong.logic.prescription.protocol.PrescriptionInfoCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderListView;
import gz.calrovia.weidong.ui.view.status.StatusBarUtils;
import gz.calrovia.weidong.utils.DialogManager;
import gz.calrovia.weidong.utils.ImageLoaderUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import com.calrovia.utils.TimeFormatUtils;

import java.util.List;

/**
 * 处方中断
 */
public class PrescriptionStopActivity extends BaseActivity implements View.OnClickListener, PrescriptionInfoCallback {


    private Context context = this;
    private View topLayout;
    private TextView nameView;
    private TextView statusView;
    private TextView weekView;
    private TextView actionView;

    private PinnedHeaderListView listView;

    private PrescriptionCycleAdapter cycleAdapter;

    private PrescriptionUserInfo userInfo;

    private Long phaseId;

    /**
     * Returns null when either argument is null. No phase id is set, so the last phase in the list
     * is shown.
     */
    public static Intent createIntent(Context context, PrescriptionUserInfo userInfo) {

        Intent intent = null;

        if (context != null && userInfo != null) {

            intent = new Intent(context, PrescriptionStopActivity.class);

            intent.putExtra("prescription_user_info", userInfo);
        }

        return intent;
    }

    /**
     * Returns null when context or userInfo is null. The phase id extra is added only when
     * non-null, and is_from_history is always written.
     */
    public static Intent createIntentWithPhase(Context context, PrescriptionUserInfo userInfo, Long phaseId, boolean isFromHistory) {

        Intent intent = null;

        if (context != null && userInfo != null) {

            intent = new Intent(context, PrescriptionStopActivity.class);

            intent.putExtra("prescription_user_info", userInfo);
            if (phaseId != null) {
                intent.putExtra("prescription_user_phase_id", phaseId);
            }

            intent.putExtra("is_from_history", isFromHistory);
        }

        return intent;
    }


    @Override
    protected void initHeader() {
        layout_header.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setNeedTranslucentStatus(false);
        super.onCreate(savedInstanceState);

        setCenterView(R.layout.activity_prescription_stop);

        initViews();

        loadData();
    }


    private void initViews() {

        topLayout = findViewById(R.id.top_layout);
        // 根据系统版本，调整布局
        StatusBarUtils.adjustForStatusBar(this, topLayout);

        nameView = (TextView) findViewById(R.id.tv_name);
        statusView = (TextView) findViewById(R.id.tv_status);
        weekView = (TextView) findViewById(R.id.tv_finish_week);
        actionView = (TextView) findViewById(R.id.tv_action);
        actionView.setOnClickListener(this);

        boolean isFromHistory = getIntent().getBooleanExtra("is_from_history", false);
        if (isFromHistory) {
            actionView.setVisibility(View.GONE);
        }

        View finishIcon = findViewById(R.id.iv_back);
        finishIcon.setOnClickListener(this);

        listView = (PinnedHeaderListView) findViewById(R.id.list_finish_view);
    }


    private void loadData() {

        if (getIntent().hasExtra("prescription_user_info")) {
            userInfo = (PrescriptionUserInfo) getIntent().getSerializableExtra("prescription_user_info");
        }

        if (userInfo != null) {

            if (getIntent().hasExtra("prescription_user_phase_id")) {
                phaseId = getIntent().getLongExtra("prescription_user_phase_id", 0l);
            }


            // A request is always made here, whether or not a phase id was given.
            requestUserInfo();
        }
    }


    private void requestUserInfo() {

        if (userInfo != null) {

            getCenterView().setVisibility(View.GONE);
            DialogManager.getInstance().showLoading((Context) this);

            LogicManager.getInstance().getPrescriptionProtocol().requestPrescriptionUserInfo(userInfo.getId(), false, this);
        }
    }


    private void bindData() {

        if (userInfo != null) {

            // The content is shown before the phase checks, so an early return below leaves it
            // visible with the header texts unset.
            getCenterView().setVisibility(View.VISIBLE);

            ImageLoaderUtils.display(userInfo.getUrlSmall(), topLayout, R.drawable.default_bg);

            List<PrescriptionListWeek> weeks = null;


            PrescriptionUserPhase phase;

            // Phase selection: a positive phaseId uses findPhase, otherwise the last phase in the
            // list is used. A missing or empty list returns early.
            if (phaseId != null && phaseId > 0) {
                phase = PrescriptionUserInfo.findPhase(userInfo, phaseId);
            } else {

                List<PrescriptionUserPhase> phases = userInfo.getPhaseList();
                if (phases == null || phases.isEmpty()) {
                    return;
                }

                phase = phases.get(phases.size() - 1);
            }

            if (phase != null) {
                if (phaseId != null && phaseId > 0) {
                    // With a specific phase, the name gets a phase label appended, in the same
                    // format the finish screen uses for its section titles.
                    nameView.setText(userInfo.getModeName() + "·" + String.format("第%s阶段", TimeFormatUtils.formatNumber(phase.getPhase().intValue())));
                    statusView.setText(PrescriptionUserPhase.getPhaseStatusString(userInfo, phase));
                } else {
                    statusView.setText(PrescriptionUserInfo.getStatusText(userInfo));
                    nameView.setText(userInfo.getModeName());
                }

                weeks = phase.getCycleList();
                // A null cycle list shows 0/0 weeks and attaches no adapter.
                if (weeks == null) {
                    weekView.setText(String.format("你已完成%s/%s周", 0, 0));
                } else {

                    int completeWeek = 0;
                    for (PrescriptionListWeek week : weeks) {
                        // Only weeks whose isStandard equals 1 count as complete, and a null
                        // counts as not complete. For example, values 1, 0, 1 and null with 4
                        // needed give "你已完成2/4周".
                        if (week.getIsStandard() != null && week.getIsStandard().equals(1)) {
                            completeWeek++;
                        }
                    }

                    // If the needed cycle count is null, the week text keeps its layout default.
                    if (phase.getNeedCompleteCycle() != null) {
                        weekView.setText(String.format("你已完成%s/%s周", completeWeek, phase.getNeedCompleteCycle()));
                    }

                    // The adapter is built from this phase's weeks with mode 1.
                    cycleAdapter = new PrescriptionCycleAdapter(this, weeks, 1);
                    listView.setAdapter(cycleAdapter);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                // 返回
                finish();
                break;

            case R.id.tv_action:
                // 重新申请
                LogicManager.getInstance().getEventManager().addCommonEventReport(context, true, true, "fail_reapply_prescription_click", null, null, null, null);
                startMakePrescription();
                break;

            default:
                break;
        }
    }


    private void startMakePrescription() {
        startActivity(new Intent(this, MakePrescriptionTargetActivity.class));
    }


    @Override
    public void onPrescriptionUserInfo(PrescriptionUserInfo userInfo) {

        DialogManager.getInstance().dismissLoading();
        // The fresh object replaces the intent's copy. phaseId is kept, so the same phase is
        // chosen again.
        this.userInfo = userInfo;
        bindData();
    }


    @Override
    protected void onNetworkErrorReload(View v) {
        super.onNetworkErrorReload(v);

        // The error view is removed before re-requesting, which hides the content and shows
        // loading again.
        dismissNetworkErrorView();
        requestUserInfo();
    }


    @Override
    public void onError(String resultCode, int resultCodeV2) {

        // 显示网络异常
        showNetworkErrorView();
        DialogManager.getInstance().dismissLoading();
        ToastUtils.show(this, resultCode);
    }

}
