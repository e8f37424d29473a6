/*
 * Shows one family member's latest blood sugar and blood pressure readings in a list, with the
 * member's avatar and name in a header that opens a profile editor. The member comes from the
 * launching intent. loadData points the member manager at that member, builds two MainDataBean
 * rows from cached records, binds them to a MemberDetailAdapter and starts a sync for each
 * measurement kind. Sync callbacks and registered observers all lead to refreshBpData and
 * refreshBsData, which rewrite the shared row objects in place and notify the adapter. The
 * observers are removed in onDestroy.
 */
package gz.calrovia.weidong.ui.activity.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.common.StringUtil;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.member.manager.MemberBean;
import gz.calrovia.weidong.logic.member.manager.MemberChangeObserver;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.manager.RecordChangeObserver;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.bean.BpRecord;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.callback.RecordListCallback;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.bean.BloodSugarRecord;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.callback.SyncRecordListener;
import gz.calrovia.weidong.ui.activity.main.bean.MainDataBean;
import gz.calrovia.weidong.ui.fragment.main.MainAddActivity;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MemberDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stores the member under the key memberBean, the same key that onCreate reads back, so the
     * two must change together.
     */
    public static Intent newIntent(Context context, MemberBean memberBean) {
        return new Intent(context, MemberDetailActivity.class)
                .putExtra("memberBean", memberBean);
    }

    private MemberBean member;

    private RecyclerView recyclerView;
    private View headerView;
    private ImageView avatarView;
    private TextView nameView;
    private MemberDetailAdapter adapter;

    private MainDataBean bpData;
    private MainDataBean bsData;
    /**
     * Text appearance style ids chosen once in initTextSizes and used by buildValueText. They must
     * be set before any value text is built.
     */
    private int valueTextStyle;
    private int unitTextStyle;

    /**
     * Backing list shared with the adapter. Rows are changed in place and the adapter is told to
     * redraw, so the list itself is rebuilt only in loadData.
     */
    private List<MainDataBean> dataList = new ArrayList<>();

    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.member_data);
        setStatusBarDarkIcon(true);

        setHeader_RightImage(R.mipmap.ic_add);
        setHeader_RightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plus button opens the add screen with the argument 1.
                startActivity(MainAddActivity.newIntent(mContext, 1));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_member_detail);

        // Can be null if the extra is missing; loadData checks for that and closes the screen.
        member = (MemberBean) IntentArgs.getExtra("memberBean", getIntent());

        // initViews must run first, because loadData writes into the name and avatar views and
        // sets the adapter on the RecyclerView.
        initViews();
        loadData();
    }

    private void loadData() {
        if (member == null) {
            finish();
            return;
        }
        // Marks this member as current in the member manager before either sync starts.
        LogicServices.getInstance().getMemberManager().setmCurrentMemberId(member.getUserId());
        nameView.setText(member.getName());
        ImageUtils.displayWithPlaceholder2(member.getHeadImgurl(), avatarView, R.mipmap.icon_member);

        bpData = new MainDataBean(MainDataBean.DATA_BLOODPRESSURE);
        bsData = new MainDataBean(MainDataBean.DATA_BLOODSUGAR);
        // The rows are filled from records the managers already hold. On the first load adapter is
        // still null, so these calls skip the notify.
        refreshBpData();
        refreshBsData();
        dataList.clear();
        dataList.add(bsData);
        dataList.add(bpData);

        adapter = new MemberDetailAdapter(mContext, member, dataList);
        recyclerView.setAdapter(adapter);

        // Syncs this member with true as the second argument. The row is refreshed only when a
        // non-empty list comes back, and a failure leaves the cached values showing.
        LogicServices.getInstance().getBloodPressureManager().sync(member.getUserId(), true, new RecordListCallback() {
            @Override
            public void onSuccess(List<BpRecord> list) {
                if (list != null && !list.isEmpty()) {
                    refreshBpData();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
        LogicServices.getInstance().getBloodSugarManager().sync(member.getUserId(), true, new SyncRecordListener() {
            @Override
            public void onSuccess(List<BloodSugarRecord> list) {
                // Unlike the pressure sync, any successful result refreshes the row, including an
                // empty or null list.
                refreshBsData();
            }

            @Override
            public void onError(int code, String msg) {

            }
        });

        // Each registration here is paired with a removal in onDestroy.
        LogicServices.getInstance().getBloodPressureManager().addRecordChangeObserver(bpRecordListener);
        LogicServices.getInstance().getBloodSugarManager().addBsRecordChangeObserver(bsRecordListener);
        LogicServices.getInstance().getMemberManager().addChangeObserver(memberListener);
    }

    private RecordChangeObserver bpRecordListener = new RecordChangeObserver() {
        @Override
        public void onRecordsReloaded() {
            refreshBpData();
        }

        @Override
        public void onRecordChanged(String memberId, BpRecord record) {
        }
    };

    private MemberChangeObserver memberListener = new MemberChangeObserver() {
        @Override
        public void onBpMsgChanged() {
            refreshBpData();
        }

        @Override
        public void onMemberSaved(MemberBean memberBean) {
        }

        @Override
        public void onBpRecordReceived(BpRecord bpRecord) {
        }

        @Override
        public void onMemberDeleted(String memberId) {
        }
    };

    private gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.mamager.RecordChangeObserver bsRecordListener = new gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.mamager.RecordChangeObserver() {
        @Override
        public void onRecordsReset() {
            refreshBsData();
        }

        @Override
        public void onRecordChanged(String memberId, BloodSugarRecord record) {
        }
    };

    private void refreshBpData() {
        // The first record of the list, named last here, is the one shown.
        List<BpRecord> list = LogicServices.getInstance().getBloodPressureManager().getUserRecords(member.getUserId());
        if (null != list && !list.isEmpty()) {
            BpRecord last = list.get(0);
            bpData.setHigh(true);
            long time = last.getMeasurementDate_Date().getTime();
            int dayOff = daysFromNow(time);
            // Builds text such as 120/80 mmHg. dayOff sets the highlight: a reading one or more
            // days old gets NO_HIGH, and one from today gets HIGH.
            bpData.setDataValue(buildValueText(last.getSystolicPressure() + "/" + last.getDiastolicPressure(), "mmHg"));
            bpData.setUpdateTime(CalroviaApplication.getInstance().getString(R.string.heartrate_update, DateUtils.getRelativeTimeAgo(time)));
            bpData.setReddot(false);
            bpData.setValueTextIsHigh(dayOff >= 1 ? MainDataBean.NO_HIGH : MainDataBean.HIGH);
            bpData.setMsgNum(LogicServices.getInstance().getMemberManager()
                    .getBpNum(member.getUserId()));
        } else {
            // With no records, the value and time become empty strings. The highlight, red dot and
            // message count keep whatever the last refresh set.
            bpData.setDataValue("");
            bpData.setUpdateTime("");
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void refreshBsData() {
        List<BloodSugarRecord> list = LogicServices.getInstance().getBloodSugarManager().getUserRecords(member.getUserId());
        if (null != list && !list.isEmpty()) {
            BloodSugarRecord last = list.get(0);
            bsData.setHigh(true);
            double glucoseConcentration = last.getGlucoseConcentration();
            // The measurement date is a string of epoch milliseconds and is parsed here. A
            // non-numeric value throws NumberFormatException.
            long parseLong = Long.parseLong(last.getMeasurementDate());
            int dayOff = daysFromNow(parseLong);
            // The concentration is shown with one decimal place before the mmol/L unit. Unlike the
            // pressure row, no message count is set.
            bsData.setDataValue(buildValueText(StringUtil.formatDecimalOnePlace(glucoseConcentration), "mmol/L"));
            bsData.setUpdateTime(CalroviaApplication.getInstance().getString(R.string.heartrate_update, DateUtils.getRelativeTimeAgo(parseLong)));
            bsData.setReddot(false);
            bsData.setValueTextIsHigh(dayOff >= 1 ? MainDataBean.NO_HIGH : MainDataBean.HIGH);
        } else {
            bsData.setDataValue("");
            bsData.setUpdateTime("");
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_data);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        headerView = findViewById(R.id.ll_header);
        avatarView = (ImageView) findViewById(R.id.iv_icon);
        nameView = (TextView) findViewById(R.id.tv_name);

        headerView.setOnClickListener(this);
        initTextSizes();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the profile editor started from onClick. An OK result with no data
        // closes this screen; otherwise the returned member replaces the current one and the whole
        // screen loads again.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                finish();
            } else {
                member = (MemberBean) data.getSerializableExtra("memberBean");
                loadData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_header) {
            startActivityForResult(MemberInfoActivity.newIntent(mContext, member), 100);
        }
    }

    private int daysFromNow(long timeMills) {
        // Gives the whole days between the reading time and now, using DateUtils.getDaysBetween.
        // The refresh methods treat 1 or more as an old reading.
        return DateUtils.getDaysBetween(new Date(timeMills), new Date());
    }

    private void initTextSizes() {
        // The non-en styles are used while the application reports that it is running; otherwise
        // the _en variants are used.
        if (CalroviaApplication.isAppRunning()) {
            valueTextStyle = R.style.main_item_size_value;
            unitTextStyle = R.style.main_item_size_unit;
        } else {
            valueTextStyle = R.style.main_item_size_value_en;
            unitTextStyle = R.style.main_item_size_unit_en;
        }
    }

    private CharSequence buildValueText(String value, String unit) {
        // For example, value 120/80 and unit mmHg give 120/80 mmHg, with valueEnd 7 and unitEnd
        // 11. The value and its trailing space get the value style and bold, and the unit gets the
        // unit style.
        value = value + " ";
        int valueEnd = value.length();
        int unitEnd = valueEnd + unit.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(value + unit);
        builder.setSpan(new TextAppearanceSpan(mContext, valueTextStyle), 0, valueEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The bold span is inclusive at both ends, so text inserted at its edges would also be
        // bold, while the appearance spans are exclusive.
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, valueEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new TextAppearanceSpan(mContext, unitTextStyle), valueEnd, unitEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    protected void onDestroy() {
        // Removes the record and member observers so the managers stop calling this screen after it is gone.
        LogicServices.getInstance().getBloodSugarManager().removeBsRecordChangeObserver(bsRecordListener);
        LogicServices.getInstance().getBloodPressureManager().removeRecordChangeObserver(bpRecordListener);
        LogicServices.getInstance().getMemberManager().removeChangeObserver(memberListener);
        super.onDestroy();
    }
}
