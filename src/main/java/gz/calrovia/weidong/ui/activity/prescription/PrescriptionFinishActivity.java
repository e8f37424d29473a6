/*
 * Shows a finished prescription: a header image, the mode name, a status line and a pinned-header
 * list with one section per phase, each holding start date, end date and effective exercise
 * minutes. The prescription arrives as a serializable extra. When a phase id extra is also
 * present, fresh user info is requested first, and onPrescriptionUserInfo binds it when it
 * arrives. Without a phase id, the extra is bound at once. A phase id above zero limits the list
 * and status to that one phase. Otherwise every phase and the overall status are shown.
 */
package gz.calrovia.weidong.ui.activity.prescription;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicManager;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserInfo;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserPhase;
import gz.calrovia.weidong.logic.prescription.protocol.PrescriptionInfoCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.ExpandablePinnedHeaderAdapter;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderListView;
import gz.calrovia.weidong.ui.view.status.StatusBarUtils;
import gz.calrovia.weidong.utils.DialogManager;
import gz.calrovia.weidong.utils.ImageLoaderUtils;
import gz.calrovia.weidong.utils.TimeUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import com.calrovia.utils.DateUtils;
import com.calrovia.utils.TimeFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 处方完成
 */
public class PrescriptionFinishActivity extends BaseActivity implements View.OnClickListener, PrescriptionInfoCallback {


    /**
     * Holds the activity itself. The adapter's inflaters and the event report use it, so it is
     * valid for the activity's whole life.
     */
    private Context context = this;

    private View topLayout;
    private TextView nameView;
    private TextView statusView;
    private TextView actionView;

    private PinnedHeaderListView listView;

    private PhaseAdapter adapter;

    private PrescriptionUserInfo userInfo;

    /**
     * Stays null unless the phase id extra is present. loadData uses it to choose between
     * requesting and binding directly. bindData uses it to choose between listing one phase and
     * listing all phases.
     */
    private Long phaseId;

    private ImageView historyIcon;


    /**
     * Returns null when either argument is null, so callers must check the result. Only the user
     * info is put in, so a screen opened this way binds at once, lists every phase, and keeps the
     * history icon and reapply action visible.
     */
    public static Intent createIntent(Context context, PrescriptionUserInfo userInfo) {

        Intent intent = null;

        if (context != null && userInfo != null) {

            intent = new Intent(context, PrescriptionFinishActivity.class);

            intent.putExtra("prescription_user_info", userInfo);
        }

        return intent;
    }

    @Override
    protected void initHeader() {
        // The shared header is hidden because this layout supplies its own back and history icons
        // inside top_layout.
        layout_header.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setNeedTranslucentStatus(false);
        super.onCreate(savedInstanceState);

        setCenterView(R.layout.activity_prescription_finish);

        initViews();

        // Must run after initViews, because bindData writes into the views that initViews looks
        // up.
        loadData();
    }


    private void initViews() {
        topLayout = findViewById(R.id.top_layout);
        // 根据系统版本，调整布局
        StatusBarUtils.adjustForStatusBar(this, topLayout);

        nameView = (TextView) findViewById(R.id.tv_name);
        statusView = (TextView) findViewById(R.id.tv_status);
        actionView = (TextView) findViewById(R.id.tv_action);
        actionView.setOnClickListener(this);

        View finishIcon = findViewById(R.id.iv_back);
        finishIcon.setOnClickListener(this);

        historyIcon = (ImageView) findViewById(R.id.iv_history);
        historyIcon.setOnClickListener(this);

        listView = (PinnedHeaderListView) findViewById(R.id.list_finish_view);

        // When opened from history, the history entry and the reapply action are both hidden, so
        // neither path can be started from here.
        boolean isFromHistory = getIntent().getBooleanExtra("is_from_history", false);
        if (isFromHistory) {
            historyIcon.setVisibility(View.GONE);
            actionView.setVisibility(View.GONE);
        }
    }


    private void loadData() {

        // Without this extra, userInfo stays null, nothing is requested or bound, and the screen
        // keeps its layout defaults.
        if (getIntent().hasExtra("prescription_user_info")) {
            userInfo = (PrescriptionUserInfo) getIntent().getSerializableExtra("prescription_user_info");
        }

        if (userInfo != null) {

            if (getIntent().hasExtra("prescription_user_phase_id")) {
                // Any value present here, even 0, makes phaseId non-null and so triggers a
                // request. bindData then treats a value of 0 or below as "show all phases".
                phaseId = getIntent().getLongExtra("prescription_user_phase_id", 0l);
            }

            if (phaseId != null) {
                requestUserInfo();
            } else {
                bindData();
            }
        }
    }


    private void requestUserInfo() {

        if (userInfo != null) {

            // The content is hidden while loading. bindData shows it again on success. After an
            // error it stays hidden behind the network error view.
            getCenterView().setVisibility(View.GONE);
            DialogManager.getInstance().showLoading((Context) this);

            // The result comes back to this activity through onPrescriptionUserInfo or onError.
            LogicManager.getInstance().getPrescriptionProtocol().requestPrescriptionUserInfo(userInfo.getId(), false, this);
        }
    }


    private void bindData() {

        if (userInfo != null) {

            getCenterView().setVisibility(View.VISIBLE);

            // The small image URL is passed together with topLayout as the target, and default_bg
            // as the default drawable.
            ImageLoaderUtils.display(userInfo.getUrlSmall(), topLayout, R.drawable.default_bg);

            nameView.setText(userInfo.getModeName());

            List<PhaseSection> sections = new ArrayList<>();

            // Choose between a single phase and all phases. For example, phaseId 7 lists only the
            // phase whose id findPhase matches to 7, while null or 0 lists all of them.
            if (phaseId != null && phaseId > 0) {

                PrescriptionUserPhase phase = PrescriptionUserInfo.findPhase(userInfo, phaseId);
                // If no phase matches, the list is empty and the status text is left unchanged.
                if (phase != null) {
                    sections.add(buildPhaseSection(phase));
                    statusView.setText(PrescriptionUserPhase.getPhaseStatusString(userInfo, phase));
                }
            } else {

                List<PrescriptionUserPhase> phases = userInfo.getPhaseList();
                // A null phase list gives an empty section list, but the overall status text is
                // still set.
                if (phases != null) {
                    for (PrescriptionUserPhase phase : phases) {
                        sections.add(buildPhaseSection(phase));
                    }
                }


                statusView.setText(PrescriptionUserInfo.getStatusText(userInfo));
            }

            // A new adapter is built on every bind, so a reload replaces the old sections
            // completely.
            adapter = new PhaseAdapter(sections);
            listView.setAdapter(adapter);
        }
    }


    /**
     * Returns null for a null phase. Otherwise it always builds exactly three items, in this
     * order: start time, end time, effective exercise time. An item's value stays null when its
     * source field is null, and the title stays null when the phase number is null.
     */
    private PhaseSection buildPhaseSection(PrescriptionUserPhase phase) {

        PhaseSection section = null;
        if (phase != null) {

            section = new PhaseSection();
            Integer phaseNo = phase.getPhase();
            if (phaseNo != null) {
                section.title = String.format("第%s阶段", TimeFormatUtils.formatNumber(phaseNo.intValue()));
            }

            section.items = new ArrayList<>();

            // 开始时间
            PhaseItem item = new PhaseItem();
            item.label = "开始时间";
            if (phase.getPhaseStartDate() != null) {
                // Start and end dates are treated as epoch milliseconds and formatted with
                // TimeUtils' date pattern.
                item.value = DateUtils.formatMillis(phase.getPhaseStartDate().longValue(), TimeUtils.getDatePattern());
            }
            section.items.add(item);

            // 结束时间
            item = new PhaseItem();
            item.label = "结束时间";
            if (phase.getPhaseEndDate() != null) {
                item.value = DateUtils.formatMillis(phase.getPhaseEndDate().longValue(), TimeUtils.getDatePattern());
            }
            section.items.add(item);

            // 有效运动时长
            item = new PhaseItem();
            item.label = "有效运动时长";
            if (phase.getAllStandartResult() != null) {
                // The raw result gets a minutes suffix. For example, 45 becomes "45分钟".
                item.value = phase.getAllStandartResult() + "分钟";
            }
            section.items.add(item);
        }

        return section;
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
                LogicManager.getInstance().getEventManager().addCommonEventReport(context, true, true, "suc_reapply_prescription_click", null, null, null, null);
                startMakePrescription();
                break;

            case R.id.iv_history:

                // 历史处方
                startActivity(new Intent(this, PrescriptionHistoryActivity.class));
                break;

            default:
                break;
        }
    }


    private void startMakePrescription() {
        startActivity(new Intent(this, MakePrescriptionTargetActivity.class));
    }


    /**
     * The callback's object replaces the one from the intent. phaseId is kept, so bindData looks
     * up the same phase in the fresh data.
     */
    @Override
    public void onPrescriptionUserInfo(PrescriptionUserInfo userInfo) {

        DialogManager.getInstance().dismissLoading();
        this.userInfo = userInfo;
        bindData();
    }


    /**
     * Both callbacks run on the same activity. The content hidden by requestUserInfo stays hidden,
     * and resultCode is shown as the toast text.
     */
    @Override
    public void onError(String resultCode, int resultCodeV2) {

        // 显示网络异常
        showNetworkErrorView();
        DialogManager.getInstance().dismissLoading();
        ToastUtils.show(this, resultCode);
    }


    @Override
    protected void onNetworkErrorReload(View v) {
        super.onNetworkErrorReload(v);

        // The error view is dismissed before re-requesting. requestUserInfo then hides the content
        // and shows the loading dialog again.
        dismissNetworkErrorView();
        requestUserInfo();
    }


    /**
     * Groups are PhaseSections and children are their PhaseItems. getChild and getChildId return
     * placeholders, and the view methods read the sections list directly instead.
     */
    private class PhaseAdapter extends ExpandablePinnedHeaderAdapter {

        private List<PhaseSection> sections;


        public PhaseAdapter(List<PhaseSection> sections) {
            this.sections = sections;
        }


        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }


        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }


        @Override
        public int getGroupCount() {
            // A null section list yields zero groups, so an empty adapter is valid.
            return sections == null ? 0 : sections.size();
        }


        @Override
        public int getChildrenCount(int groupPosition) {

            int count = 0;
            // A null section or a null item list counts as zero children, so no child view is
            // requested for it.
            if (sections != null) {
                PhaseSection section = sections.get(groupPosition);
                if (section != null) {
                    count = section.items == null ? 0 : section.items.size();
                }
            }

            return count;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {

            ItemHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.prescription_finish_content_item, null);
                holder = new ItemHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.valueView = (TextView) convertView.findViewById(R.id.tv_value);
                // The holder is kept in the tag, so recycled rows skip the findViewById lookups.
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }


            // Relies on getChildrenCount having bounded childPosition to this section's item list.
            PhaseItem item = sections.get(groupPosition).items.get(childPosition);
            holder.titleView.setText(item.label);
            holder.valueView.setText(item.value);

            return convertView;
        }

        @Override
        public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {

            HeadHolder holder = null;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.prescription_finish_head_item, null);
                holder = new HeadHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            } else {
                holder = (HeadHolder) convertView.getTag();
            }

            PhaseSection section = sections.get(groupPosition);
            holder.titleView.setText(section.title);

            return convertView;
        }
    }


    /**
     * Plain holder for one phase. The title can be null when the phase has no number.
     */
    private class PhaseSection {
        String title;
        private List<PhaseItem> items;
    }


    private class HeadHolder {
        TextView titleView;
    }


    private class ItemHolder {
        TextView titleView;
        TextView valueView;
    }


    /**
     * One label/value row. The value can be null, which leaves the text view empty.
     */
    private class PhaseItem {
        String label;
        String value;
    }
}
