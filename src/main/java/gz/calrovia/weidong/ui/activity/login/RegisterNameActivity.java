/*
 * Collects a nickname and avatar for a newly registered user, editing a User passed in the
 * launching Intent and then handing it onward. The name field is prefilled from the login info. A
 * TextWatcher copies each valid edit onto the user, and two chained focus listeners clear and
 * restore the starting text. Avatar changes go from a bottom popup to the camera (request 100) or
 * the gallery (request 132), then through cropPhoto; the cropped image is shown, stored on the
 * user and uploaded, and the uploaded URL replaces the local path. Next passes the user to
 * MineTargetActivityNew, and Back returns it to RegisterUserInfoActivity.
 */
package gz.calrovia.weidong.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.sanjay.selectorphotolibrary.SelectedPhotoActivity;
import com.example.sanjay.selectorphotolibrary.bean.ImgOptions;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.net.bean.LoginMsg;
import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.file.manager.LogWriter;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.mine.MineTargetActivityNew;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.InputValidator;
import gz.calrovia.weidong.utils.LogFileUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 注册后完善个人信息页（昵称、头像）
 */
public class RegisterNameActivity extends BaseActivity implements View.OnClickListener {
    private android.widget.EditText nameEdit;
    private RoundedImageView avatarView;
    private TextView nextStepButton;

    /**
     * Copy read from the launching Intent in initViews; every edit on this page is written to it,
     * and the same object goes to the next activity or back.
     */
    private User user;// 账号信息
    /**
     * Camera output file, kept as a field because onActivityResult needs it after the camera
     * returns, either to crop it or to delete it.
     */
    private File photoFile;
    /**
     * Destination of the current crop, set by cropPhoto and read when the crop result arrives to
     * display and upload the image.
     */
    private Uri croppedUri;
    private View nameLayout;
    /**
     * Text the name field held right after setup; the focus listener clears it on focus and puts
     * it back if the field is left empty.
     */
    private String originalName;
    /**
     * Starts true because the prefill happens before the watcher is attached, so the prefilled
     * name is never validated.
     */
    private boolean nameValid = true;

    /**
     * 昵称变化监听器
     */
    TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every change, including the setText calls from the focus listener, so
            // nameValid reflects the last text shown. Only valid trimmed text reaches the user, so
            // the user keeps its last valid name while the field holds an invalid one.
            nameValid = InputValidator.isValidNickname(s.toString().trim());
            if (nameValid) {
                user.setName(s.toString().trim());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public static Intent createIntent(Context context, User user) {
        // The user travels as a Parcelable under extra_key, the same key initViews reads back.
        return new Intent(context, RegisterNameActivity.class).putExtra("extra_key", user);
    }

    @Override
    protected void initHeader() {
        setTitleLineVisibility(View.GONE);
        setHeader_Title(R.string.register_personal_info);
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_register_name);
        initViews();
    }

    /**
     * 初始化界面
     */
    public void initViews() {
        // Later lines call user methods without a null check, so this page must be launched with
        // the extra set, as createIntent does.
        user = getIntent().getParcelableExtra("extra_key");
        avatarView = (RoundedImageView) findViewById(R.id.arn_avatar_riv);
        nameEdit = (EditText) findViewById(R.id.arn_name_et);
        nextStepButton = (TextView) findViewById(R.id.arn_nextStep_btn);
        // 特定账号登录且无昵称时，按格式生成默认昵称
        LoginMsg loginMsg = UserManager.getInstance().getLoginMsg();
        if (loginMsg != null && loginMsg.isLSAccount()) {
            if (TextUtils.isEmpty(user.getName())) {
                // Takes the login name from index (mobile length minus 4): with an 11-character
                // mobile that is substring(7), the last four characters of an 11-character login
                // name. The login name must be at least that long.
                String suffix = UserManager.getInstance().getLoginMsg().getLoginName().substring(user.getMobile().length() - 4);
                nameEdit.setText(String.format(getString(R.string.ls_name_format), suffix));
            } else {
                // The existing name is shown only as a hint, so the field text and originalName
                // stay empty; an empty field at Next then keeps this name.
                nameEdit.setHint(user.getName());
            }
        } else if (loginMsg != null) {
            // Other logged-in accounts get their current name as editable text; with no login info
            // the field stays empty.
            nameEdit.setText(user.getName());
        }
        originalName = nameEdit.getText().toString();
        // Attached after the prefill so that the initial text does not go through validation.
        nameEdit.addTextChangedListener(nameWatcher);
        nameEdit.setSelection(nameEdit.getText().length());
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Gaining focus wipes the untouched starting text so the user can type fresh;
                    // losing focus with nothing typed puts that text back.
                    if (nameEdit.getText().toString().equals(originalName)) {
                        nameEdit.setText("");
                    }
                } else {
                    if (nameEdit.getText().toString().equals("")) {
                        nameEdit.setText(originalName);
                    }
                }
            }
        });

        if (!TextUtils.isEmpty(user.getHeadImg())) {
            ImageLoader.getInstance().displayImage(user.getHeadImg(), avatarView);
        }
        nameLayout = findViewById(R.id.arn_name_rl);
        // setOnFocusChangeListener keeps only one listener, so the one set above is read back here
        // and called first inside the replacement; without this the clear-and-restore behaviour
        // would be lost.
        final View.OnFocusChangeListener nameFocusListener = nameEdit.getOnFocusChangeListener();
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                nameFocusListener.onFocusChange(v, hasFocus);
                // Any focus change or tap clears the hint, so a hint set during setup or at Next
                // disappears once the user touches the field.
                nameEdit.setHint("");
                nameLayout.setEnabled(hasFocus);
            }
        });
        nameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nameEdit.setHint("");
            }
        });
    }

    /**
     * 选择头像方式
     */
    public void onAvatarClick(View v) {
        // The popup layout is shared: its first two rows are relabelled here as take photo and
        // pick from album, and the third stays as cancel.
        DialogHelper.getInstance().showBottomPopup(RegisterNameActivity.this, R.layout.group_jubao_pop);
        View view = DialogHelper.getInstance().getPopupView();
        TextView takePhone = (TextView) view.findViewById(R.id.tv_jubao);
        TextView selectFromPhone = (TextView) view.findViewById(R.id.tv_del);
        TextView cancle = (TextView) view.findViewById(R.id.tv_cancle);
        takePhone.setText(R.string.takephone);
        takePhone.setTextSize(18);
        takePhone.setTextColor(0xff0092f9);
        selectFromPhone.setText(R.string.group_selectfromphoto);
        selectFromPhone.setTextSize(18);
        selectFromPhone.setTextColor(0xff0092f9);
        cancle.setTextColor(0xff797979);

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().dismissPopup();
            }
        });
        takePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });
        selectFromPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//相册
                ImgOptions options = new ImgOptions(0, true);
                // Request 132 routes the chosen path back to onActivityResult, which sends it to
                // cropping.
                startActivityForResult(SelectedPhotoActivity.createIntent(getApplicationContext(), options), 132);
                DialogHelper.getInstance().dismissPopup();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 打开摄像机
     */
    private void openCamera() {
        // Each camera attempt gets a new file; request 100 brings control back to onActivityResult
        // to crop or delete it.
        photoFile = com.example.sanjay.selectorphotolibrary.utils.CameraUtils.createImageFile(mContext);
        cameraApply(photoFile, 100);
    }

    /**
     * 下一步（提交注册信息）
     */
    public void onNextStepClick(View view) {
        // An empty field keeps the user's current name. Otherwise a valid name is stored trimmed.
        if (nameEdit.getText().toString().equals("")) {
            nameEdit.setHint(user.getName());
            user.setName(user.getName());
        } else if (nameValid) {
            user.setName(nameEdit.getText().toString().trim());
        }
        // An invalid name leaves the user's last valid name in place and blocks the step.
        if (!nameValid) {
            ToastUtils.showLoginTipsToast(mContext, getString(R.string.enter_nikname_length));
            return;
        }
        // ENTRY names this activity for the receiver, and the edited user goes along under
        // extra_key.
        Intent intent = new Intent();
        intent.putExtra("ENTRY","RegisterNameActivity");
        intent.putExtra("extra_key", user);
        intent.setClass(mContext, MineTargetActivityNew.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: on success the photo goes to cropping; on cancel or failure, the empty
        // file that openCamera created is deleted.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if (photoFile != null) {//返回有可能是空的
                    Log.e(TAG, " dist=" + photoFile.getAbsolutePath());
                    cropPhoto(Uri.fromFile(photoFile));
                }
            } else {
                if (photoFile != null && photoFile.exists()) {
                    photoFile.delete();// 如果没拍，则删除图片
                }
            }
        }
        // 6709 is handled as the finished crop. croppedUri, set by cropPhoto before the crop
        // started, is shown at once and stored as a local head image until the upload below
        // returns a URL.
        if (requestCode == 6709 && resultCode == RESULT_OK) {
            data.setData(croppedUri);
            ImageLoader.getInstance().displayImage(croppedUri.toString(), avatarView);
            user.setHeadImg(croppedUri.toString());
        }
        if (requestCode == 132 && resultCode == RESULT_OK) {
            // The gallery returns its paths under extra_data, and only the first one is cropped.
            ArrayList<String> paths = data.getStringArrayListExtra("extra_data");
            Uri uri = Uri.fromFile(new File(paths.get(0)));
            cropPhoto(uri);
        }
        // This second 6709 branch runs after the one above within the same call and uploads the
        // cropped file by its local path.
        if (requestCode == 6709 && resultCode == RESULT_OK) {//裁剪完成，上传头像
            LogicServices.getInstance().getFileManager().upload(croppedUri.getPath(), new LogWriter() {
                @Override
                public void writeLog(String fileName, String url) {
                    DialogHelper.getInstance().dismissCurrentDialog();
                    Log.d(TAG, "onGetPointSuccess() called with: " + "fileName = [" + fileName + "], url = [" + url + "]");
                    // On success the local file URI on the user is swapped for the uploaded URL;
                    // on failure the local URI stays.
                    user.setHeadImg(url);
                }

                @Override
                public void writeLog(String errMsg, int errCode) {
                    Log.d(TAG, "onGetPointFailFailed() called with: " + "errMsg = [" + errMsg + "], errCode = [" + errCode + "]");
                    ToastUtils.showGroupTipsSafely(mContext, errMsg);
                    DialogHelper.getInstance().dismissCurrentDialog();
                }
            });
        }
    }

    /**
     * 裁剪图片
     */
    private void cropPhoto(Uri uri) {
        Log.e(TAG, uri.toString());
        // Each crop writes to a new path from createPicFilePath, and the parent directories are
        // created first so the crop output can be written.
        File outputFile = new File(LogFileUtils.createPicFilePath());
        File file = outputFile.getParentFile();
        if (!file.exists()) {
            file.mkdirs();
        }
        croppedUri = Uri.fromFile(outputFile);
        startCrop(uri, croppedUri);
        // The camera path leaves the avatar popup open, so it is closed here.
        DialogHelper.getInstance().dismissPopup();
    }

    @Override
    public void onBackPressed() {
        // super finishes this page, and then RegisterUserInfoActivity is opened with the edited
        // user, so the previous step receives any name or avatar changes.
        super.onBackPressed();
        navigateToUserInfo();
    }

    /**
     * 跳转到用户信息页
     */
    private void navigateToUserInfo() {
        Log.e(TAG, "toUserInfo() called with: " + user);
        startActivity(RegisterUserInfoActivity.createIntent(this, user));
        finish();
    }
}
