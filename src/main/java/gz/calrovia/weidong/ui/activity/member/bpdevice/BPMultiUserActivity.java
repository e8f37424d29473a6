/*
 * Confirmation screen that names the two members of a blood pressure device and wires the confirm
 * button by mode. With mode 2, which is also the default when the extra is missing, confirm opens
 * DeviceBPActivity and finishes with RESULT_OK. In any other mode it starts BPDeviceBindActivity
 * for these members with mode 2 under request code 101. onActivityResult passes that screen's
 * RESULT_OK back up by finishing with RESULT_OK too.
 */
package gz.calrovia.weidong.ui.activity.member.bpdevice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.member.manager.MemberBean;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

import java.util.ArrayList;

/**
 * Tells the user the blood pressure monitor is set for two users (its main and second slot). In
 * mode 2, confirming opens the device page; in any other mode it starts binding these members.
 * A RESULT_OK goes back to the screen that opened this one.
 */
public class BPMultiUserActivity extends BaseActivity {

    private ArrayList<MemberBean> memberBeans;
    private String deviceId;

    /**
     * The keys here must match those read in onCreate.
     */
    public static Intent newIntent(Context context, String deviceId, ArrayList<MemberBean> memberBeans, int mode) {
        return new Intent(context, BPMultiUserActivity.class)
                .putExtra("deviceId", deviceId)
                .putExtra("memberBeans", memberBeans)
                .putExtra("mode", mode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_bp_multi);
        // The title reads members 0 and 1, so the list must hold at least two.
        memberBeans = (ArrayList<MemberBean>) getIntent().getSerializableExtra("memberBeans");
        deviceId = getIntent().getStringExtra("deviceId");
        ((TextView) findViewById(R.id.tv_title_user)).setText(getString(R.string.bp_multi_use_title,
                memberBeans.get(0).getNickname(), memberBeans.get(1).getNickname()));
        TextView tvEnsure = (TextView) findViewById(R.id.tv_ensure);
        if (getIntent().getIntExtra("mode", 2) == 2) {
            tvEnsure.setText(R.string.has_know);
            tvEnsure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                    // Mode 2 makes the bind screen open the device page itself on success, so this
                    // screen only has to pass the result on.
                    startActivityForResult(BPDeviceBindActivity.newIntent(mContext, deviceId, 2, memberBeans), 101);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed bind leaves this screen open.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void setPageId() {

    }
}
