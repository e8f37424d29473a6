/*
 * Screen that lists the nicknames of the members it receives and, on confirm, binds them to the
 * two user slots of a blood pressure device through the member manager. A loading dialog covers
 * the call. On success it optionally opens DeviceBPActivity and finishes with RESULT_OK. On
 * failure it shows the server message and stays open for another try.
 */
package gz.calrovia.weidong.ui.activity.member.bpdevice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.member.callback.BindBpMemberCallback;
import gz.calrovia.weidong.logic.member.manager.MemberBean;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Binds the listed members (one or two) to the blood pressure monitor's user slots: the first is
 * the main user, the second (or the first again) the second user. Once bound, mode 2 opens the
 * device page; the screen returns RESULT_OK.
 */
public class BPDeviceBindActivity extends BaseActivity {

    private ArrayList<MemberBean> memberBeans;
    private String deviceId;
    private int mode;

    /**
     * The keys here must match the ones onCreate reads. The list goes in as a Serializable extra.
     */
    public static Intent newIntent(Context context, String deviceId, int mode, ArrayList<MemberBean> memberBeans) {
        return new Intent(context, BPDeviceBindActivity.class)
                .putExtra("deviceId", deviceId)
                .putExtra("mode", mode)
                .putExtra("memberBeans", memberBeans);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_bp_device_bind);
        memberBeans = (ArrayList<MemberBean>) getIntent().getSerializableExtra("memberBeans");
        deviceId = getIntent().getStringExtra("deviceId");
        // A missing mode counts as 2, which makes a successful bind open the device page.
        mode = getIntent().getIntExtra("mode", 2);
        StringBuilder names = new StringBuilder();
        for (MemberBean memberBean : memberBeans) {
            // Joins nicknames with commas, e.g. Mum and Dad give "Mum, Dad".
            names.append(names.length() > 0 ? ", " : "").append(memberBean.getNickname());
        }
        ((TextView) findViewById(R.id.tv_title_user)).setText(names);
        findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
    }

    private void bind() {
        // Needs at least one member, because get(0) fails on an empty list.
        long mainMemberId = memberId(memberBeans.get(0));
        // With one member, the same id fills both slots.
        long secondMemberId = memberBeans.size() > 1 ? memberId(memberBeans.get(1)) : mainMemberId;
        DialogHelper.getInstance().showLoading(mContext);
        LogicServices.getInstance().getMemberManager().bindBPMember(deviceId, mainMemberId, secondMemberId, new BindBpMemberCallback() {
            @Override
            public void onBindSuccess() {
                // Closes the loading dialog before leaving.
                DialogHelper.getInstance().resetDialogs();
                if (mode == 2) {
                    startActivity(DeviceBPActivity.newIntent(mContext, deviceId));
                }
                // Set before finish, so the caller sees RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onBindFailure(int code, String message) {
                DialogHelper.getInstance().resetDialogs();
                // Stays on this screen, so the user can tap confirm again.
                ToastUtils.showTextToast(message);
            }
        });
    }

    /** The member's id, or the user id for the account holder (whose id is empty or "0"). */
    private long memberId(MemberBean memberBean) {
        if (!TextUtils.isEmpty(memberBean.getId()) && !"0".equals(memberBean.getId())) {
            // E.g. id "1024" gives 1024, while an id of "0" falls through to the user id.
            return Long.parseLong(memberBean.getId());
        }
        return memberBean.getUserId();
    }

    @Override
    protected void setPageId() {

    }
}
