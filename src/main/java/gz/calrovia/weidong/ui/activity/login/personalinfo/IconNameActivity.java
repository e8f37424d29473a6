/*
 * Final step of the personal-info flow: the user picks an avatar and a name, then the shared
 * currentUser is sent to the server and the app moves to the main screen. Camera, gallery and crop
 * handling come from CemeraPhotoActivity; onPhotoCropped previews the cropped image and uploads it
 * at once, storing the server path on the user and setting uploaded. onNextStepClick uploads again
 * only when a cropped photo exists and no upload has succeeded, then calls updateUserInfo. On
 * success that stores a first weight record, clears the "need-user-info" preference and opens
 * MainActivityNew. The shared loading dialog is shown before each network step and dismissed on
 * every success or failure path.
 */
package gz.calrovia.weidong.ui.activity.login.personalinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calrovia.common.PreferenceUtil;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.net.callback.UpdateUserCallback;
import com.calrovia.component.weightmanager.database.module.WeightRecord;
import com.nostra13.universalimageloader.core.ImageLoader;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.file.manager.LogWriter;
import gz.calrovia.weidong.ui.activity.login.personalinfo.view.NameLayout;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.WeightUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class IconNameActivity extends CemeraPhotoActivity implements View.OnClickListener {

    private ImageView avatarView;
    private NameLayout nameLayout;

    /**
     * Set only by a successful upload and never cleared, so once true onNextStepClick goes
     * straight to the user update.
     */
    private AtomicBoolean uploaded = new AtomicBoolean(false);

    public static Intent newIntent(Context context) {
        return new Intent(context, IconNameActivity.class);
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
        setHeader_Title(null);
        iv_left.setVisibility(View.VISIBLE);
        setHeader_LeftClickListener(this::onBackClicked);
        setTitleLineVisibility(View.GONE);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_icon_name);
        initViews();
        showDefaultAvatar();
    }

    private void initViews() {
        findViewById(R.id.tv_next).setOnClickListener(this);
        avatarView = (ImageView) findViewById(R.id.iv_icon);
        avatarView.setOnClickListener(this);
        nameLayout = (NameLayout) findViewById(R.id.view_name);
    }

    /**
     * The default avatar follows gender and an age threshold of 60: a female aged 65 gets
     * icon_female_old, one aged 59 gets icon_female_1, and any non-female user gets the male pair.
     */
    private void showDefaultAvatar() {
        nameLayout.init();

        // 按性别和年龄显示默认头像
        if (PersonalInfoSlogans.currentUser != null) {
            if (PersonalInfoSlogans.currentUser.isFemale()) {
                if (PersonalInfoSlogans.currentUser.getAge() >= 60) {
                    avatarView.setImageResource(R.mipmap.icon_female_old);
                } else {
                    avatarView.setImageResource(R.mipmap.icon_female_1);
                }
            } else {
                if (PersonalInfoSlogans.currentUser.getAge() >= 60) {
                    avatarView.setImageResource(R.mipmap.icon_male_old);
                } else {
                    avatarView.setImageResource(R.mipmap.icon_male_1);
                }
            }
        }
    }

    public void onNextStepClick() {
        PersonalInfoSlogans.currentUser.setName(nameLayout.getName());
        DialogHelper.getInstance().showLoading(this);
        // Uploads here only when a crop exists but the upload started in onPhotoCropped has not
        // succeeded; without a photo the user is updated with no avatar change.
        if (!uploaded.get() && photoUri != null) {
            LogicServices.getInstance().getFileManager().upload(photoUri.getPath(), new LogWriter() {
                @Override
                public void writeLog(String localPath, String serverPath) {
                    uploaded.set(true);
                    PersonalInfoSlogans.currentUser.setHeadImg(serverPath);
                    // The loading dialog stays up because updateUserInfo dismisses it when the
                    // server answers.
                    updateUserInfo();

                }

                @Override
                public void writeLog(String localPath, int percent) {
                    // On failure the first argument is shown as the toast text and the dialog is
                    // closed, leaving the user on this screen to retry.
                    ToastUtils.showGroupTipsSafely(mContext, localPath);
                    DialogHelper.getInstance().dismissCurrentDialog();
                }
            });
        } else {
            updateUserInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                addEventReport("collect_next_4_click");
                onNextStepClick();
                break;
            case R.id.iv_icon:
                onAvatarClick();
                break;
        }
    }

    public void updateUserInfo() {
        UserManager.getInstance().updateUser(PersonalInfoSlogans.currentUser, new UpdateUserCallback() {
            @Override
            public void onSuccess() {
                // The first weight record is built from the weight set in HeightWeightActivity and
                // takes the user's id as a string.
                WeightRecord record = WeightUtil.createRecord(PersonalInfoSlogans.currentUser, PersonalInfoSlogans.currentUser.getWeight());
                record.setId(String.valueOf(PersonalInfoSlogans.currentUser.getId()));
                // No callback is given, so the app moves on without waiting for this record to be
                // saved.
                LogicServices.getInstance().getWeightManager().addWeight(record, null);

                DialogHelper.getInstance().dismissCurrentDialog();
                // Clears the "need-user-info" flag only after the server accepted the update.
                PreferenceUtil.putBoolean(mContext, "need-user-info", false);
                startActivity(MainActivityNew.newIntent(mContext, true));
            }

            @Override
            public void onFailed(int status, String desc) {
                DialogHelper.getInstance().dismissCurrentDialog();
                // The server's description is shown and the user stays here to retry.
                ToastUtils.showGroupTipsSafely(mContext, desc);
            }
        });
    }

    /**
     * 裁剪图片成功
     */
    @Override
    public void onPhotoCropped() {
        // No crop output means nothing to preview or upload.
        if (photoUri == null) return;
        // The local crop is shown at once, before the upload finishes.
        ImageLoader.getInstance().displayImage(photoUri.toString(), avatarView);
        DialogHelper.getInstance().showLoading(this);
        LogicServices.getInstance().getFileManager().upload(photoUri.getPath(), new LogWriter() {
            @Override
            public void writeLog(String localPath, String serverPath) {
                // Only the avatar path is recorded here; the user update waits for the next
                // button.
                uploaded.set(true);
                PersonalInfoSlogans.currentUser.setHeadImg(serverPath);
                DialogHelper.getInstance().dismissCurrentDialog();
            }

            @Override
            public void writeLog(String localPath, int percent) {
                ToastUtils.showGroupTipsSafely(mContext, localPath);
                DialogHelper.getInstance().dismissCurrentDialog();
            }
        });
    }
}
