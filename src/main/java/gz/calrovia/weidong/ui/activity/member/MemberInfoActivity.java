/*
 * Shows and edits one member profile (avatar, name, gender, birthday, height and weight), either
 * creating a new member or changing an existing one. loadData takes the member from the
 * "memberBean" extra or from JSON in "action_data"; if neither yields a member, the screen runs in
 * new mode. Each picker dialog writes into editingMember and then calls refreshSaveState. In new
 * mode that only enables or disables the header Save action; in edit mode it submits the change
 * straight away. An avatar passes through camera or gallery, then cropping, then upload, and the
 * shared uploadPending and headImgPath fields carry a failed upload forward to the next submit.
 */
package gz.calrovia.weidong.ui.activity.member;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.sanjay.selectorphotolibrary.SelectedPhotoActivity;
import com.example.sanjay.selectorphotolibrary.bean.ImgOptions;
import com.example.sanjay.selectorphotolibrary.utils.CameraUtils;
import com.google.gson.Gson;
import com.calrovia.common.utils.DisplayUtils;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.jumpaction.utils.IntentArgs;
import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.file.manager.LogWriter;
import gz.calrovia.weidong.logic.member.callback.DeleteMemberCallback;
import gz.calrovia.weidong.logic.member.callback.EditMemberCallback;
import gz.calrovia.weidong.logic.member.callback.SaveMemberCallback;
import gz.calrovia.weidong.logic.member.manager.MemberBean;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.login.personalinfo.PersonalInfoDialog;
import gz.calrovia.weidong.utils.LogFileUtils;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.NumberUtils;
import gz.calrovia.weidong.utils.TextFormatUtils;
import gz.calrovia.weidong.utils.TimeUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.UnitUtil;
import gz.calrovia.weidong.utils.dialog.DialogConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Keeps two beans: originalMember as loaded and editingMember as changed by the pickers. Comparing
 * them decides whether Save is enabled and whether leaving asks for confirmation.
 */
public class MemberInfoActivity extends BaseActivity implements View.OnClickListener {

    private RoundedImageView avatarImageView;
    private TextView genderTextView;
    private TextView nameTextView;
    private TextView birthdayTextView;
    private TextView heightTextView;
    private TextView weightTextView;

    /**
     * The picker dialog currently shown; each confirm listener sets it back to null after applying
     * the value.
     */
    private PersonalInfoDialog dialog;
    /**
     * File the camera writes into, created in takePhoto and read when request code 100 returns; it
     * is deleted when the capture does not return RESULT_OK.
     */
    private File tempPhotoFile;
    /**
     * Destination of the crop, set in cropPhoto before the crop screen starts; the crop result is
     * ignored while this is null.
     */
    private Uri cropOutputUri;

    /**
     * Weight in kilograms; 0 means unset, so the label stays blank and the picker opens at a
     * default.
     */
    private double weightValue = 0;

    private MemberBean originalMember;
    private MemberBean editingMember;

    private boolean isNewMember;

    /**
     * Local path of the last cropped avatar, kept so uploadAvatarAndSubmit can upload it again.
     */
    private String headImgPath = "";
    /**
     * True from the crop result until an upload succeeds, so a failed upload is retried before the
     * next submit.
     */
    private boolean uploadPending = false;
    /**
     * Once the user has picked a birthday, onYearClick opens at the member's stored date instead
     * of the fixed default.
     */
    private boolean birthdayChanged = false;

    private TextView deleteButton;

    /**
     * Carries no member, so loadData enters new mode unless an "action_data" extra is present.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, MemberInfoActivity.class);
    }

    /**
     * Passes the member under "memberBean", the same key loadData reads and the result intents
     * use.
     */
    public static Intent newIntent(Context context, MemberBean bean) {
        return new Intent(context, MemberInfoActivity.class).putExtra("memberBean", bean);
    }

    /**
     * The header back arrow goes through handleBack, so it acts exactly like the system back key.
     */
    @Override
    protected void initHeader() {
        setHeader_Title(R.string.member_info);
        setStatusBarDarkIcon(true);
        setHeader_LeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
    }

    /**
     * bindViews must run before loadData, because loadData sets deleteButton's visibility and
     * writes into the text views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_member_info);
        bindViews();
        loadData();
    }

    /**
     * Only new mode can prompt: if both beans are still empty it closes at once; otherwise the
     * confirm button (member_cancel) finishes and the cancel button (member_continue) only
     * dismisses the dialog. Edit mode finishes directly because each change was already submitted.
     */
    private void handleBack() {
        if (isNewMember) {
            if (editingMember.isNull() && originalMember.isNull()) {
                finish();
            } else {
                DialogHelper.getInstance().showConfirmDialog(new DialogConfig.Builder(mContext).setMessage((CharSequence) getString(R.string.member_save_warning)).setCancelText(getString(R.string.member_continue))
                        .setConfirmText(getStringById(R.string.member_cancel)).setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        }).setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialogHelper.getInstance().resetDialogs();
                            }
                        }).build());
            }
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * The "memberBean" extra is tried first and JSON from "action_data" second; the first non-null
     * result is taken as the existing member.
     */
    private void loadData() {
        originalMember = (MemberBean) IntentArgs.getArgument("memberBean", getIntent());

        if (originalMember == null) {
            parseMemberFromExtra();
        }

        if (originalMember == null) {
            // new member
            isNewMember = true;
            // Both beans start empty, so they compare equal until the user enters something.
            editingMember = new MemberBean();
            originalMember = new MemberBean();
            setHeader_Title(R.string.member_add);
            deleteButton.setVisibility(View.GONE);
        } else {
            // edit member
            setHeader_Title(R.string.member_info);
            deleteButton.setVisibility(View.VISIBLE);
            isNewMember = false;
            try {
                // A separate copy is edited so that originalMember keeps the loaded values.
                editingMember = originalMember.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        // With no avatar URL, a gender placeholder is shown; a female member gets icon_female_1,
        // anyone else icon_male_1.
        if (TextUtils.isEmpty(editingMember.getHeadImgurl())) {
            int placeholder = editingMember.isFemale() ? R.mipmap.icon_female_1 : R.mipmap.icon_male_1;
            avatarImageView.setImageResource(placeholder);
        } else {
            String avatarUrl = TextFormatUtils.appendDefaultImageSize(editingMember.getHeadImgurl());
            int placeholder = editingMember.isFemale() ? R.mipmap.icon_female_1 : R.mipmap.icon_male_1;
            ImageUtils.displayWithPlaceholder2(avatarUrl, avatarImageView, placeholder);
        }

        // In new mode the name row shows a hint and an arrow, and Save is grey with no listener
        // until updateHeaderSaveButton enables it.
        if (isNewMember) {
            Drawable arrow = getResources().getDrawable(R.mipmap.main_next);
            nameTextView.setTextColor(getResources().getColor(R.color.text_weak_color));
            nameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
            nameTextView.setCompoundDrawablePadding(DisplayUtils.dpToPx(10.0F));
            nameTextView.setText(getStringById(R.string.member_name_default));
            setHeader_RightText(R.string.save);
            setHeader_RightTextColor(getResources().getColor(R.color.color_text_minor));
            setHeader_RightClickListener(null);
        } else {
            if (!TextUtils.isEmpty(editingMember.getName())) {
                nameTextView.setText(editingMember.getName());
            }

            // Sex code 1 shows as male and 2 as female; any other value shows the "choose" prompt.
            if (editingMember.getSex() == 1) {
                genderTextView.setText(getString(R.string.male));
            } else if (editingMember.getSex() == 2) {
                genderTextView.setText(getString(R.string.female));
            } else {
                genderTextView.setText(getString(R.string.choose));
            }

            // Height is stored in metric units. With imperial units the converted value is rounded
            // to an int and given the ft suffix; a height of 0 leaves the label as it is.
            if (editingMember.getHeight() > 0) {
                if (UnitUtil.getLengthUnit() == UnitUtil.LengthUnit.IMPERIAL) {
                    heightTextView.setText(NumberUtils.roundToInt(UnitUtil.convertHeightToImperial(editingMember.getHeight())) + getString(R.string.ft));
                } else {
                    heightTextView.setText(String.format(getString(R.string.register_height_format), String.valueOf(editingMember.getHeight())));
                }
            }

            // The birthday is held as epoch milliseconds and formatted with the local
            // year-month-day pattern.
            birthdayTextView.setText(new SimpleDateFormat(TimeUtils.getYearMonthDayLocalText(),
                    LocaleHelper.getDefaultLocale()).format(new Date(editingMember.getBirthday())));

            // The weight is cached in weightValue so that onWeightClick can seed its picker from
            // it.
            weightValue = editingMember.getWeight();
            if (weightValue > 0) {
                weightTextView.setText(UnitUtil.formatWeight(weightValue));
            }
        }
    }

    /**
     * Only the delete button gets a listener here, and onClick handles it.
     */
    public void bindViews() {
        nameTextView = (TextView) findViewById(R.id.api_name_tv);
        heightTextView = (TextView) findViewById(R.id.api_height_tv);
        genderTextView = (TextView) findViewById(R.id.api_gender_tv);
        birthdayTextView = (TextView) findViewById(R.id.api_year_tv);
        weightTextView = (TextView) findViewById(R.id.api_weight_tv);
        avatarImageView = (RoundedImageView) findViewById(R.id.api_avatar_riv);
        deleteButton = (TextView) findViewById(R.id.tv_delete);
        deleteButton.setOnClickListener(this);
    }

    @Override
    protected void setPageId() {

    }

    /**
     * Fills originalMember from the JSON string; a record with an empty id and a userId of 0 or
     * less is dropped, which forces new mode. A parse exception is caught and leaves
     * originalMember null, so the screen also falls back to new mode.
     */
    private void parseMemberFromExtra() {
        try {
            String jsonData = getIntent().getStringExtra("action_data");
            if (!TextUtils.isEmpty(jsonData)) {
                originalMember = new Gson().fromJson(jsonData, MemberBean.class);
                if (TextUtils.isEmpty(originalMember.getId()) && originalMember.getUserId() <= 0) {
                    originalMember = null;
                } else {
                    // The name is taken from nickname, the field the rest of this screen shows and
                    // edits as the name.
                    originalMember.setName(originalMember.getNickname());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a temporary User only to give the name dialog the member's current sex, birthday and
     * name.
     */
    public void onNameClick(View view) {
        User localUser = new User();
        localUser.setSex(editingMember.getSex());
        localUser.setBirthday(new Date(editingMember.getBirthday()));
        localUser.setName(editingMember.getName());

        dialog = PersonalInfoDialog.newNameInstance(localUser);
        dialog.setOnConfirmListener(new PersonalInfoDialog.OnConfirmListener() {
            @Override
            public void onConfirm(Object value) {
                // Blank or whitespace-only input is ignored and nothing changes.
                if (TextUtils.isEmpty(value.toString().trim())) {
                    return;
                }

                nameTextView.setTextColor(getResources().getColor(R.color.text_normal_color_blue));
                nameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                // The trimmed name goes into both name and nickname, so the two stay the same.
                editingMember.setName(value.toString().trim());
                editingMember.setNickname(editingMember.getName());

                nameTextView.setText(value.toString().trim());

                refreshSaveState();
                dialog = null;
            }
        });

        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Runs after every edit: new mode only re-evaluates the Save button, while edit mode sends the
     * change at once and uploads a pending avatar first.
     */
    private void refreshSaveState() {
        if (isNewMember) {
            updateHeaderSaveButton();
        } else {
            uploadAvatarAndSubmit();
        }
    }

    /**
     * The chosen value is cast to an int sex code and shown as in loadData.
     */
    public void onGenderClick(View view) {
        dialog = PersonalInfoDialog.newGenderInstance(editingMember.getSex());
        dialog.setOnConfirmListener(new PersonalInfoDialog.OnConfirmListener() {
            @Override
            public void onConfirm(Object value) {
                editingMember.setSex((int) value);

                if (editingMember.getSex() == 1) {
                    genderTextView.setText(getString(R.string.male));
                    // The placeholder avatar follows the new gender only while the member has no
                    // uploaded avatar.
                    if (TextUtils.isEmpty(editingMember.getHeadImgurl())) {
                        avatarImageView.setImageResource(R.mipmap.icon_male_1);
                    }
                } else if (editingMember.getSex() == 2) {
                    genderTextView.setText(getString(R.string.female));
                    if (TextUtils.isEmpty(editingMember.getHeadImgurl())) {
                        avatarImageView.setImageResource(R.mipmap.icon_female_1);
                    }
                } else {
                    genderTextView.setText(getString(R.string.choose));
                }

                refreshSaveState();
                dialog = null;
            }
        });

        dialog.show(getSupportFragmentManager(), null);
    }

    public void onHeightClick(View view) {
        double defaultHeight = editingMember.getHeight();
        // A height of 0 counts as unset, and the picker opens at 160 for female and 170 otherwise.
        if (defaultHeight == 0) {
            defaultHeight = editingMember.isFemale() ? 160.0 : 170.0;
        }

        if (UnitUtil.getLengthUnit() == UnitUtil.LengthUnit.IMPERIAL) {
            dialog = PersonalInfoDialog.newIntRuleInstance(NumberUtils.roundToInt(defaultHeight));
            dialog.setOnConfirmListener(data -> {
                Double heightVal = (Double) data;
                // The imperial value is converted back to metric and rounded before storing; the
                // label shows the picked value cut to an int with the ft suffix.
                int cmValue = NumberUtils.roundToInt(UnitUtil.convertHeightToMetric(heightVal));
                editingMember.setHeight(cmValue);
                heightTextView.setText(((int) heightVal.doubleValue()) + getString(R.string.ft));
                refreshSaveState();
                dialog = null;
            });
            dialog.show(getSupportFragmentManager(), null);
        } else {
            dialog = PersonalInfoDialog.newHeightInstance(NumberUtils.roundToInt(defaultHeight));
            dialog.setOnConfirmListener(new PersonalInfoDialog.OnConfirmListener() {
                @Override
                public void onConfirm(Object value) {
                    // The metric value is cut to an int, not rounded, so 172.6 is stored and shown
                    // as 172.
                    int cmValue = (int) ((double) ((Double) value));
                    editingMember.setHeight(cmValue);
                    heightTextView.setText(String.format(getString(R.string.register_height_format), String.valueOf(cmValue)));

                    Log.e(TAG, " data=" + value);

                    refreshSaveState();
                    dialog = null;
                }
            });

            dialog.show(getSupportFragmentManager(), null);
        }
    }

    public void onYearClick(View view) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(editingMember.getBirthday()));

        // A new member opens the picker at 15 July 1990 until a date has been picked (Calendar
        // months start at 0, so 6 is July).
        if (isNewMember && !birthdayChanged) {
            calendar.set(Calendar.YEAR, 1990);
            calendar.set(Calendar.MONTH, 6);
            calendar.set(Calendar.DAY_OF_MONTH, 15);
        }

        dialog = PersonalInfoDialog.newBirthdayInstance(calendar.getTime());
        dialog.setOnConfirmListener(data -> {
            Date birthdayDate = (Date) data;
            editingMember.setBirthday(birthdayDate.getTime());

            SimpleDateFormat dateFormat = new SimpleDateFormat(TimeUtils.getYearMonthDayLocalText(),
                    LocaleHelper.getDefaultLocale());
            birthdayTextView.setText(dateFormat.format(birthdayDate));

            // Set after storing, so reopening the picker shows this date rather than the 1990
            // default.
            birthdayChanged = true;
            refreshSaveState();
            dialog = null;
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    public void onWeightClick(View view) {
        double defaultWeight = weightValue;
        // With no weight yet, the picker starts at 50 kg for female and 60 kg otherwise, converted
        // to the user's unit.
        if (defaultWeight == 0) {
            defaultWeight = editingMember.isFemale() ? 50.0 : 60.0;
        }

        dialog = PersonalInfoDialog.newWeightInstance(UnitUtil.convertWeightToUserUnit(defaultWeight));
        dialog.setOnConfirmListener(new PersonalInfoDialog.OnConfirmListener() {
            @Override
            public void onConfirm(Object value) {
                // The confirmed value is in the user's unit: it is shown with that unit's suffix
                // and converted to kg for storage.
                weightTextView.setText((double)value + UnitUtil.getWeightUnit().getUnit());
                weightValue = UnitUtil.convertWeightToKg((Double) value);
                editingMember.setWeight(weightValue);

                refreshSaveState();
                dialog = null;
            }
        });

        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Reuses a bottom popup layout and relabels its first two entries as "take photo" and "select
     * from album"; the third only closes the popup.
     */
    public void onAvatarClick(View view) {
        DialogHelper.getInstance().showBottomPopup(this, R.layout.group_jubao_pop);
        View popupView = DialogHelper.getInstance().getPopupView();

        TextView takePhotoTextView = (TextView) popupView.findViewById(R.id.tv_jubao);
        TextView selectPhotoTextView = (TextView) popupView.findViewById(R.id.tv_del);
        TextView cancelTextView = (TextView) popupView.findViewById(R.id.tv_cancle);

        takePhotoTextView.setText(R.string.takephone);
        takePhotoTextView.setTextSize(18.0F);
        takePhotoTextView.setTextColor(-16739591);

        selectPhotoTextView.setText(R.string.group_selectfromphoto);
        selectPhotoTextView.setTextSize(18.0F);
        selectPhotoTextView.setTextColor(-16739591);

        cancelTextView.setTextColor(-8816263);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().dismissPopup();
            }
        });

        takePhotoTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                takePhoto();
                DialogHelper.getInstance().dismissPopup();
            }
        });

        selectPhotoTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ImgOptions imgOptions = new ImgOptions(0, true);
                // Request code 2 is matched in onActivityResult, where the first returned path is
                // cropped.
                startActivityForResult(SelectedPhotoActivity.createIntent(getApplicationContext(), imgOptions), 2);
                DialogHelper.getInstance().dismissPopup();
            }
        });
    }

    /**
     * Request code 100 is matched in onActivityResult, which crops tempPhotoFile when the capture
     * succeeds.
     */
    private void takePhoto() {
        tempPhotoFile = CameraUtils.createImageFile(mContext);
        cameraApply(tempPhotoFile, 100);
    }

    /**
     * Camera (100) and gallery (2) results both end in cropPhoto; the crop result uploads the
     * image and stores the returned URL on editingMember.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if (tempPhotoFile != null) {
                    Uri photoUri = Uri.fromFile(tempPhotoFile);
                    cropPhoto(photoUri);
                }
            } else if (tempPhotoFile != null && tempPhotoFile.exists()) {
                tempPhotoFile.delete();
            }
        }

        if (requestCode == 2 && resultCode == RESULT_OK) {
            ArrayList<String> imgPathList = data.getStringArrayListExtra("extra_data");
            // Only the first selected image is used.
            Uri photoUri = Uri.fromFile(new File(imgPathList.get(0)));
            cropPhoto(photoUri);
        }

        // result of the crop screen started by startCrop
        if (requestCode == 6709 && resultCode == RESULT_OK) {
            if (cropOutputUri == null) {
                return;
            }

            data.setData(cropOutputUri);
            // Marked pending before the upload starts, so if the upload fails,
            // uploadAvatarAndSubmit uploads headImgPath again on the next submit.
            uploadPending = true;
            headImgPath = cropOutputUri.getPath();

            DialogHelper.getInstance().showLoading(mContext);

            LogicServices.getInstance().getFileManager().upload(headImgPath, new LogWriter() {
                @Override
                public void writeLog(String filePath, String url) {
                    editingMember.setHeadImgurl(url);
                    DialogHelper.getInstance().resetDialogs();
                    uploadPending = false;

                    ImageLoader.getInstance().displayImage(url, avatarImageView);

                    // uploadPending is already false here, so in edit mode refreshSaveState
                    // submits without uploading a second time.
                    refreshSaveState();
                }

                @Override
                public void writeLog(String message, int type) {
                    DialogHelper.getInstance().resetDialogs();
                    ToastUtils.showGroupTipsSafely(mContext, message);
                }
            });
        }
    }

    /**
     * Makes sure the output file's parent directory exists and records the destination in
     * cropOutputUri for the crop-result branch.
     */
    private void cropPhoto(Uri sourceUri) {
        Log.e(TAG, sourceUri.toString());

        File cropFile = new File(LogFileUtils.createPicFilePath());
        File parentDir = cropFile.getParentFile();
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }

        cropOutputUri = Uri.fromFile(cropFile);
        startCrop(sourceUri, cropOutputUri);
        DialogHelper.getInstance().dismissPopup();
    }

    /**
     * Save is enabled only when checkValid passes and editingMember differs from originalMember;
     * otherwise it turns grey with a null listener, so a later edit can disable it again.
     */
    private void updateHeaderSaveButton() {
        if (isNewMember) {
            if (editingMember.checkValid() && !editingMember.equals(originalMember)) {
                setHeader_RightTextColor(getResources().getColor(R.color.main_day_end));
                setHeader_RightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addEventReport("familyaccount_add_save_click");
                        uploadAvatarAndSubmit();
                    }
                });
            } else {
                setHeader_RightTextColor(getResources().getColor(R.color.color_text_minor));
                setHeader_RightClickListener(null);
            }
        }
    }

    /**
     * While an avatar upload is still pending it is retried first, and the member is submitted
     * only after a URL arrives; an upload failure shows the message and submits nothing.
     */
    private void uploadAvatarAndSubmit() {
        if (uploadPending) {
            LogicServices.getInstance().getFileManager().upload(headImgPath, new LogWriter() {
                @Override
                public void writeLog(String filePath, String url) {
                    editingMember.setHeadImgurl(url);

                    DialogHelper.getInstance().resetDialogs();
                    uploadPending = false;

                    submitMember();
                }

                @Override
                public void writeLog(String message, int type) {
                    DialogHelper.getInstance().resetDialogs();
                    ToastUtils.showGroupTipsSafely(mContext, message);
                }
            });
        } else {
            submitMember();
        }
    }

    /**
     * The loading dialog shown here is dismissed by every callback, on both success and failure.
     */
    private void submitMember() {
        DialogHelper.getInstance().showLoading(mContext);

        if (isNewMember) {
            // New members go through saveMember; the saved bean comes back in the callback and is
            // returned to the caller under "memberBean".
            LogicServices.getInstance().getMemberManager().saveMember(editingMember, new SaveMemberCallback() {
                @Override
                public void onMemberSaved(MemberBean memberBean) {
                    DialogHelper.getInstance().resetDialogs();
                    ToastUtils.showGroupTipsSafely(mContext, getString(R.string.hint_qrcode_save_success));

                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("memberBean", memberBean);
                    setResult(RESULT_OK, resultIntent);

                    if (isNewMember) {
                        finish();
                    }
                }

                @Override
                public void onSaveFailure(int retCode, String retMsg) {
                    DialogHelper.getInstance().resetDialogs();
                    ToastUtils.showGroupTipsSafely(mContext, retMsg);
                }
            });
        } else {
            // Existing members go through editMember; the local editingMember is returned as the
            // result, and the screen stays open for more edits.
            LogicServices.getInstance().getMemberManager().editMember(editingMember, new EditMemberCallback() {
                @Override
                public void onEditSuccess() {
                    DialogHelper.getInstance().resetDialogs();
                    ToastUtils.showGroupTipsSafely(mContext, getString(R.string.hint_qrcode_save_success));

                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("memberBean", editingMember);
                    setResult(RESULT_OK, resultIntent);

                    if (isNewMember) {
                        finish();
                    }
                }

                @Override
                public void onEditFailure(int retCode, String retMsg) {
                    DialogHelper.getInstance().resetDialogs();
                    ToastUtils.showGroupTipsSafely(mContext, retMsg);
                }
            });
        }
    }

    /**
     * Handles only the delete button: after confirmation it deletes by member id, and on success
     * it returns RESULT_OK without data and closes; a failure shows the message and stays open.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_delete) {
            DialogHelper.getInstance().showConfirmDialog(new DialogConfig.Builder(mContext)
                    .setMessage((CharSequence) getString(R.string.member_delete_warning)).setCancelText(getString(R.string.cancel))
                    .setConfirmText(getStringById(R.string.delete)).setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogHelper.getInstance().showLoading(mContext);
                            editingMember.getId();
                            LogicServices.getInstance().getMemberManager().deleteMember(editingMember.getId(), new DeleteMemberCallback() {
                                @Override
                                public void onDeleteSuccess() {
                                    DialogHelper.getInstance().resetDialogs();
                                    ToastUtils.showGroupTipsSafely(mContext, getString(R.string.del_success));
                                    setResult(RESULT_OK);
                                    finish();
                                }

                                @Override
                                public void onDeleteFailure(int retCode, String retMsg) {
                                    DialogHelper.getInstance().resetDialogs();
                                    ToastUtils.showGroupTipsSafely(mContext, retMsg);
                                }
                            });
                        }
                    }).build());
        }
    }
}
