/*
 * Shows an enterprise group's info page: name, icon and the user's nickname in the group. onCreate
 * reads the group id and an optional TopListInfo from the intent, and loads GroupInfo from the
 * group manager. Clicks open the QR code or grouping screen, edit the nickname through a dialog,
 * or ask to leave the group. The activity is itself the ExitGroupCallback, so a successful exit
 * shows a toast and closes the screen. Nickname edits use their own ResultCallback, which shows
 * and then dismisses a DialogHelper loading dialog.
 */
package gz.calrovia.weidong.ui.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.database.module.TopListInfo;
import com.calrovia.component.groupmanager.manager.api.callback.ExitGroupCallback;
import com.calrovia.component.groupmanager.manager.api.callback.ResultCallback;
import com.calrovia.component.usermanager.UserManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseCompatActivity;
import gz.calrovia.weidong.ui.activity.group.edit.GroupValueDialog;
import gz.calrovia.weidong.ui.activity.group.edit.InputConfirmListener;
import gz.calrovia.weidong.ui.view.dialog.SizedDialog;
import gz.calrovia.weidong.utils.TextFormatUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ImageUtils;

public class EnterpriseGroupInfoActivity extends BaseCompatActivity implements View.OnClickListener, ExitGroupCallback {
    private long groupId;
    private TextView qrcodeView;
    private LinearLayout nameInGroupLayout;
    private TextView myGroupView;
    private TextView nameView;
    private TextView exitGroupView;
    TextView nicknameView;
    private ImageView groupImage;
    private TopListInfo topListInfo;
    private GroupInfo groupInfo;
    SizedDialog progressDialog;
    GroupValueDialog editDialog;

    @Override
    protected void initPageId() {
        // Empty page id for this screen.
        pageId = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives -1, which the check below treats as invalid.
        groupId = getIntent().getLongExtra("GROUP_ID", -1);
        topListInfo = (TopListInfo) getIntent().getSerializableExtra("KEY_NAME");
        groupInfo = LogicServices.getInstance().getGroupManagerTwo().getGroupInfoById(groupId);
        // Any id of 0 or less ends the activity, but finish() does not return, so setContentView
        // below still runs.
        if (groupId <= 0) {
            finish();
        }
        setContentView(R.layout.activity_enterprisegroup_info);
    }

    @Override
    protected void initData() {
        nameView.setText(groupInfo.getName());
        // The icon URL first gets a default size added; btn_touxing shows while it loads or if it
        // fails.
        ImageUtils.displayWithPlaceholder(TextFormatUtils.appendDefaultImageSize(groupInfo.getIcon()), groupImage, R.mipmap.btn_touxing);
        if (topListInfo != null) {
            // An empty username in TopListInfo falls back to the logged-in user's name; if no
            // TopListInfo was passed, the nickname view keeps its layout text.
            nicknameView.setText(!TextUtils.isEmpty(topListInfo.getUsername()) ? topListInfo.getUsername() : UserManager.getInstance().getLoginUser().getName());
        }
    }

    @Override
    public void initTitle() {
        setTitleText(getString(R.string.egroup_info_title));
    }

    @Override
    public void initViews() {
        qrcodeView = (TextView) findViewById(R.id.group_qrcode);
        nameInGroupLayout = (LinearLayout) findViewById(R.id.name_in_group);
        myGroupView = (TextView) findViewById(R.id.my_group);
        exitGroupView = (TextView) findViewById(R.id.exit_group);
        nameView = (TextView) findViewById(R.id.fm_name_tv);
        groupImage = (ImageView) findViewById(R.id.group_img);
        nicknameView = (TextView) findViewById(R.id.group_my_nickname);
        qrcodeView.setOnClickListener(this);
        nameInGroupLayout.setOnClickListener(this);
        myGroupView.setOnClickListener(this);
        exitGroupView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.group_qrcode:
                Intent intent = new Intent(this, PersonalGroupQRcodeActivity.class);
                // Uses the group id stored in GroupInfo, not the intent's groupId field.
                intent.putExtra(EnterpriseGroupActivity.KEY_GROUP_ID, groupInfo.getGroupid());
                startActivity(intent);
                break;
            case R.id.my_group:
                startActivity(MyGroupingActivity.createIntent(this, groupInfo.getGroupid()));
                break;
            case R.id.name_in_group:
                showEditNickDialog();
                break;
            case R.id.exit_group:
                // Sends both the group's groupid and its record id; the result comes back to this
                // activity's onSuccess or onFail.
                LogicServices.getInstance().getEnterpriseGroupManager().exitEnterpriseGroup(groupInfo.getGroupid(), groupInfo.getId(), this);
                break;
            default:
                break;
        }
    }

    private void showEditNickDialog() {
        editDialog = new GroupValueDialog(this, new InputConfirmListener() {
            @Override
            public void onConfirm(String oldValue, String newValue) {
                // An unchanged nickname returns without dismissing, so the dialog stays open and
                // no request is sent.
                if (newValue.equals(nicknameView.getText().toString())) {
                    return;
                } else {
                    // The edit dialog closes before the request, and a loading dialog takes its
                    // place until the callback dismisses it.
                    editDialog.dismiss();
                    DialogHelper.getInstance().showLoadingWithText(context, null, true);
                    LogicServices.getInstance().getGroupManagerThree().editNickInEnterpriseGroup(groupId, newValue, new ResultCallback() {
                        @Override
                        public void onSuccess() {
                            if (topListInfo != null) {
                                // Changes only the in-memory TopListInfo from the intent, keeping
                                // it in step with the new name.
                                topListInfo.setUsername(newValue);
                            }
                            // The nickname on screen is updated only while
                            // EnterpriseGroupActivity.instance is non-null; the loading dialog is
                            // dismissed either way.
                            if (EnterpriseGroupActivity.instance != null) {
                                nicknameView.setText(newValue);
                            }
                            DialogHelper.getInstance().dismissCurrentDialog();
                        }

                        @Override
                        public void onFail(String toast, int errorCode) {
                            ToastUtils.showMessageToast(toast);
                            DialogHelper.getInstance().dismissCurrentDialog();
                        }
                    });
                }
            }
        }, "3", nicknameView.getText().toString());
        editDialog.show();
    }

    @Override
    public void onSuccess() {
        // Exit succeeded: show a toast, close any progress dialog and leave the screen.
        ToastUtils.showContextToast(context, getString(R.string.group_exit_success));
        dismissProgress();
        finish();
    }

    @Override
    public void onFail(String toast, int errorCode) {
        ToastUtils.showContextToast(context, toast);
        dismissProgress();
    }

    private void dismissProgress() {
        // Null-safe, and clears the reference so a second call does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
