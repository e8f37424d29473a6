/*
 * Confirmation screen for one member on a BP device. The title uses one string when the member is
 * the login user and a nickname-based string otherwise. In mode 2, the default, confirming opens
 * DeviceBPActivity and returns RESULT_OK, which tells BPMultiUserSelectActivity to close as well.
 * In any other mode, confirming opens BPDeviceBindActivity for request 101 with this member, and a
 * RESULT_OK from there is passed back the same way.
 */
package gz.calrovia.weidong.ui.activity.member.bpdevice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.member.manager.MemberBean;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

import java.util.ArrayList;

public class BPSingleUserActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvEnsure;
    private TextView tvTitle;
    private MemberBean memberBean;
    private String deviceId;
    /**
     * 2 selects the acknowledge flow, which is what BPMultiUserSelectActivity requests after a
     * successful bind.
     */
    private int mode = 2;

    public static Intent newIntent(Context context, String deviceId, MemberBean memberBean, int mode) {
        return new Intent(context, BPSingleUserActivity.class)
                .putExtra("deviceId", deviceId)
                .putExtra("memberBean", memberBean)
                .putExtra("mode", mode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_bp_single);
        initViews();
    }

    private void initViews() {
        tvEnsure = (TextView) findViewById(R.id.tv_ensure);
        tvEnsure.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title_user);
        // The member must be present, since its getUserId is read just below to choose the title.
        memberBean = (MemberBean) IntentArgs.getExtra("memberBean", getIntent());
        mode = IntentArgs.getInt("mode", getIntent(), 2);
        deviceId = IntentArgs.getString("deviceId", getIntent(), "");

        if (memberBean.getUserId() == CalroviaApplication.getLoginUserId2()) {
            tvTitle.setText(R.string.bp_single_use_title);
        } else {
            tvTitle.setText(getString(R.string.bp_single_use_title2, memberBean.getNickname()));
        }
        if (mode == 2) {
            tvEnsure.setText(R.string.has_know);
            tvEnsure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The device screen is started before this screen returns RESULT_OK and
                    // finishes, so the caller can close too while the device screen stays open.
                    startActivity(DeviceBPActivity.newIntent(mContext, deviceId));
                    setResult(RESULT_OK);
                    finish();
                }
            });
        } else {
            tvEnsure.setText(R.string.bp_set_user);
            tvEnsure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<MemberBean> list = new ArrayList<>();
                    list.add(memberBean);
                    // Passes mode 2 and a one-member list; the result comes back as request 101 in
                    // onActivityResult.
                    startActivityForResult(BPDeviceBindActivity.newIntent(mContext, deviceId, 2, list),
                            101);
                }
            });
        }
    }

    @Override
    protected void initHeader() {
        setHeader_LeftImage(R.mipmap.ic_backarrow_black);
        setHeader_Title_Color(getResources().getColor(R.color.white));
        setTitleLineVisibility(View.GONE);
        setHeader_Title("");
        setHeader_LeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the bind screen's success to this screen's caller and closes.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void setPageId() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
