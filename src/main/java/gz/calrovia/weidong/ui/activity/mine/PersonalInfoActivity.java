/*
 * Shows the logged-in user's profile (avatar, name, gender, height, waist, birthday, weight) and
 * lets each field be edited through a picker dialog. Most confirmed edits are written into a
 * cloned User held in the user field and pushed to the server at once through saveUserInfo. A
 * weight edit is only kept in the weight field until the screen closes. A new avatar goes from
 * camera or gallery to a crop step, then an upload whose returned URL becomes the head image
 * before saveUserInfo runs. Leaving through back or the header arrow calls saveAndExit, which
 * sends the profile to a connected BLE device, records a changed weight and finishes with result
 * code 4.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sanjay.selectorphotolibrary.SelectedPhotoActivity;
import com.example.sanjay.selectorphotolibrary.bean.ImgOptions;
import com.example.sanjay.selectorphotolibrary.utils.CameraUtils;
import com.calrovia.common.PreferenceUtil;
import com.calrovia.ble.ReqestComand;
import com.calrovia.ble.RequestCallback;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.protobuf.bean.LSHSetting;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.net.callback.OperationListener;
import com.calrovia.component.usermanager.net.callback.StatusCallback;
import com.calrovia.component.weightmanager.database.module.WeightRecord;
import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.common.WeightHelper;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.file.manager.LogWriter;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.login.ShowPickViewDialog;
import gz.calrovia.weidong.ui.activity.login.personalinfo.PersonalInfoDialog;
import gz.calrovia.weidong.ui.view.SwitchView;
import gz.calrovia.weidong.ui.view.dialog.SizedDialog;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.LogFileUtils;
import gz.calrovia.weidong.utils.NumberUtils;
import gz.calrovia.weidong.utils.TextFormatUtils;
import gz.calrovia.weidong.utils.TimeUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.UnitUtil;
import gz.calrovia.weidong.utils.WeightUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Views are bound in initViews before refreshViews reads them. Each refreshViews call swaps user
 * for a new clone of the login user, so a change made to the earlier clone is not carried over.
 */
public class PersonalInfoActivity extends BaseActivity {
    /**
     * Working copy that every edit handler changes. It stays null until refreshViews finds a login
     * user, and saveAndExit tries the same clone itself if it is still null.
     */
    private User user;
    private TextView nameText;
    private LinearLayout infoLayout;
    private TextView heightText;
    private TextView waistText;
    private TextView genderText;
    private TextView birthdayText;
    private TextView weightText;
    private RoundedImageView avatarView;

    /**
     * Weight in kilograms, as shown in weightText. refreshViews sets it from the latest record or
     * the user's default weight, the weight picker replaces it, and saveAndExit sends it to the
     * device and records it.
     */
    private double weight = 0.0;
    /**
     * Created by the first refreshViews call and reused after. saveUserInfo and the crop upload call methods on it, so
     * refreshViews must have run first.
     */
    private SizedDialog loadingDialog;
    /**
     * Flags for unsaved work, read by the save click listener and by the save and upload
     * callbacks.
     */
    private EditState editState = new EditState();
    /**
     * Request code for the gallery picker, matched in onActivityResult.
     */
    private static final int CHOOSE_PICTURE = 2;

    /**
     * Path of the cropped image, set when the crop result arrives and uploaded again by the save
     * click listener if that first upload has not succeeded.
     */
    private String avatarPath = "";
    /**
     * Target file of the current crop, set in cropImage before the crop starts. The crop result is
     * dropped when it is null.
     */
    private Uri cropUri;
    

    // Intent中的isDesignated参数
    private boolean designated = false;
    private boolean pendingSave = false;
    // 标记性别、身高、体重、生日选择器是否已展示
    private boolean genderPickerShown = false;
    private boolean heightPickerShown = false;
    private boolean weightPickerShown = false;
    private boolean birthdayPickerShown = false;
    // 标记体重是否被手动修改
    private boolean weightDirty = false;
    // 标记服务器同步是否已完成
    private boolean dataSynced = false;

    /**
     * Takes the gender value from the switch as the stored sex code, where refreshViews reads 1 as
     * male and 2 as female, and saves at once.
     */
    SwitchView.OnGenderChangeListener sexSwitchListener = new SwitchView.OnGenderChangeListener() {
        @Override
        public void onGenderChanged(boolean isFemale, int gender) {
            editState.infoChanged = true;
            Log.e(TAG, "onCheckedChanged() called with: isChecked = [" + isFemale + "], gender = [" + gender + "]");
            user.setSex(gender);
       
            saveUserInfo();
        }
    };

    /**
     * With avatar or info changes it shows a loading dialog the user cannot cancel. Otherwise it
     * calls finish, which does not return early, so the weight step below still runs. hasChanges
     * leaves weightChanged out, so a change to weight alone finishes at once.
     */
    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (editState.hasChanges()) {
                loadingDialog = SizedDialog.createCenterDialog(mContext, R.layout.dialog_hint_loading);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            } else {
                finish();
            }
            // 头像已修改但尚未上传时，先上传再更新用户信息
            if (editState.avatarChanged && !editState.avatarUploaded) {
                Log.e(TAG, " file Path=" + avatarPath);
                LogicServices.getInstance().getFileManager().upload(avatarPath, new LogWriter() {
                    @Override
                    public void writeLog(String fileName, String url) {
                        Log.e(TAG, "onGetPointSuccess() called with: fileName = [" + fileName + "], url = [" + url + "]");
                        // The returned URL becomes the head image and both avatar flags are set,
                        // so a later save does not upload again. The whole user is then updated:
                        // success closes the screen, and failure only hides the dialog and shows
                        // the server message.
                        user.setHeadImg(url);
                        editState.avatarUploaded = true;
                        editState.avatarChanged = false;
                        if (user == null) {
                            return;
                        }
                        UserManager.getInstance().updateUser(user, new OperationListener() {
                            @Override
                            public void onSuccess() {
                                Log.e(TAG, "onSuccess() called with: ");
                                loadingDialog.setCancelable(true);
                                loadingDialog.dismiss();
                                finish();
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                Log.e(TAG, "onFailed() called with: code = [" + code + "], msg = [" + msg + "]");
                                loadingDialog.setCancelable(true);
                                loadingDialog.dismiss();
                                ToastUtils.showGroupTipsSafely(PersonalInfoActivity.this.mContext, msg);
                            }
                        });
                    }

                    @Override
                    public void writeLog(String errMsg, int errCode) {
                        Log.e(TAG, "onGetPointFailFailed() called with: errMsg = [" + errMsg + "], errCode = [" + errCode + "]");
                        loadingDialog.setCancelable(true);
                        loadingDialog.dismiss();
                        ToastUtils.showGroupTipsSafely(PersonalInfoActivity.this.mContext, errMsg);
                    }
                });
            }
            // The record is built from the weight stored on user, not from the weight field the
            // picker sets, and both measurement date fields are cleared. The null callback means
            // the outcome of the add is not observed.
            if (editState.weightChanged) {
                WeightRecord record = WeightUtil.createRecord(user, user.getWeight());
                record.setMeasurementDate(null);
                record.setMeasurementDate_Date(null);
                LogicServices.getInstance().getWeightManager().addWeight(record, null);
            }
            // A pending avatar is saved by the upload callback above, so this direct update runs
            // only when no avatar is waiting. That keeps the user from being updated twice.
            if (!editState.avatarChanged && editState.infoChanged) {
                Log.e(TAG, "onClick: update user info");
                UserManager.getInstance().updateUser(user, new OperationListener() {
                    @Override
                    public void onSuccess() {
                        Log.e(TAG, "onSuccess() called with: ");
                        loadingDialog.setCancelable(true);
                        loadingDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        Log.e(TAG, "onFailed() called with: code = [" + code + "], msg = [" + msg + "]");
                        loadingDialog.setCancelable(true);
                        loadingDialog.dismiss();
                        ToastUtils.showGroupTipsSafely(PersonalInfoActivity.this.mContext, msg);
                    }
                });
            }
        }
    };
    private PersonalInfoDialog pickerDialog;

    /**
     * Plain explicit intent with no extras. The isDesignated extra read in onCreate is left at its
     * default of false.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, PersonalInfoActivity.class);
    }

    /**
     * Routes the header back arrow through onBackPressed, so the arrow and the system back key
     * both end in saveAndExit.
     */
    @Override
    protected void initHeader() {
        setHeader_Title(R.string.title_activity_personal_info);
        setStatusBarDarkIcon(true);
        setHeader_LeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void setPageId() {
    }

    /**
     * setCenterView must come before initViews so findViewById can find the views. refreshViews
     * runs at once with the cached login user and again from both sync callbacks. The screen
     * therefore shows cached data first and is redrawn whether the server sync succeeds or fails.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_personal_info);
        initViews();
        designated = getIntent().getBooleanExtra("isDesignated", false);
        
        addEventReport("myview_userinfo_click");
        dataSynced = false;
        UserManager.getInstance().syncFromServer(new StatusCallback() {
            @Override
            public void onStatusChanged(boolean b) {
                dataSynced = true;
                infoLayout.setVisibility(View.VISIBLE);
                refreshViews();
            }

            @Override
            public void onFailed(int i, String s) {
                dataSynced = true;
                infoLayout.setVisibility(View.VISIBLE);
                refreshViews();
            }
        });
        infoLayout.setVisibility(View.VISIBLE);
        refreshViews();
    }

    @Override
    public void onBackPressed() {
        saveAndExit();
    }

    /**
     * A clone failure is swallowed and leaves user null, in which case the device sync, the
     * preference and the weight record are all skipped. It then dismisses any open popup, sets
     * result code 4 and finishes, whether or not a user was found.
     */
    private void saveAndExit() {
        if (user == null) {
            User loginUser = UserManager.getInstance().getLoginUser();
            if (loginUser != null) {
                try {
                    user = loginUser.clone();
                } catch (Exception ignored) {
                }
            }
        }
        if (user != null) {
            syncToDevice(user, weight);
            addEventReport("checkinformation_confirm_click");
            // The preference key is the user id with "isShowed" appended, e.g. id 42 gives
            // "42isShowed".
            PreferenceUtil.putBoolean(mContext, user.getId() + "isShowed", true);
            // weightDirty is set only by the weight picker, so a record is added only when the
            // weight was picked on this screen.
            if (weightDirty) {
                WeightRecord record = WeightUtil.createRecord(user, weight);
                if (record != null) {
                    LogicServices.getInstance().getWeightManager().addWeight(record, null);
                }
            }
        }
        DialogHelper.getInstance().dismissPopup();
        setResult(4);
        finish();
    }

    /**
     * Looks up the active device for the login user and returns if it is missing or has an empty
     * id. The command is sent only while the state is CONNECTED_SUCCESS. Otherwise nothing is sent
     * and nothing is retried, and both callbacks are empty.
     */
    private void syncToDevice(User user, double weight) {
       
        Device device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
        if (device == null || TextUtils.isEmpty(device.getId())) return;
        if (BleDeviceManager.getInstance().getConnectState(device.getId()) == DeviceConnectState.CONNECTED_SUCCESS) {
            ReqestComand reqestComand = new ReqestComand((byte) 41, "设置用户信息", (byte) 2);
            // Height and weight are cut to whole numbers, e.g. 172.6 cm gives 172 and 65.9 kg
            // gives 65. Sex is shifted down by one, so stored 1 becomes 0 and 2 becomes 1. The
            // protobuf bytes become the command content.
            LSHSetting.LSHUserInfo setting = LSHSetting.LSHUserInfo.newBuilder().setAge(user.getAge()).setHight((int) user.getHeight()).setWeight((int) weight).setSexValue(user.getSex() - 1).setId(user.getId()).build();
            reqestComand.setConent(setting.toByteArray());
            BleDeviceManager.getInstance().sendRequest(device.getId(),reqestComand, new RequestCallback() {
                @Override
                public void onSuccess(DeviceDataPackage deviceDataPackage, LsDeviceInfo lsDeviceInfo) {
                }

                @Override
                public void onFail(int i) {
                }
            });
        }
    }

    /**
     * Rebuilds every label from a fresh clone of the login user and returns without drawing when
     * there is none. If the clone fails, the stack trace is printed and the earlier user is kept.
     */
    private void refreshViews() {
        User loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser == null) return;
        try {
            user = loginUser.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        if (user == null) return;

        // The gender icon is the fallback both when there is no head image URL and when loading
        // that URL fails.
        final int defaultIcon;
        if (user.isFemale()) {
            defaultIcon = R.mipmap.icon_female_1;
        } else {
            defaultIcon = R.mipmap.icon_male_1;
        }
        if (TextUtils.isEmpty(user.getHeadImg())) {
            avatarView.setImageResource(defaultIcon);
        } else {
            ImageUtils.displayWithPlaceholder2(TextFormatUtils.appendDefaultImageSize(user.getHeadImg()), avatarView, defaultIcon, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    avatarView.setImageResource(defaultIcon);
                }
            });
        }
        nameText.setText(user.getName());
        // Any sex code other than 1 or 2 shows the choose prompt instead of a gender.
        if (user.getSex() == 1) {
            genderText.setText(getString(R.string.male));
        } else if (user.getSex() == 2) {
            genderText.setText(getString(R.string.female));
        } else {
            genderText.setText(getString(R.string.choose));
        }
        // Imperial height is converted from centimetres to feet and rounded to a whole number
        // before the unit is added. Metric keeps the stored value formatted as a double.
        if (UnitUtil.getLengthUnit() == UnitUtil.LengthUnit.IMPERIAL) {// ft
            heightText.setText(NumberUtils.roundToInt(UnitUtil.cmToFt(user.getHeight())) + getString(R.string.ft));
        } else {// cm
            heightText.setText(String.format(getString(R.string.register_height_format_double), user.getHeight()));
        }
        waistText.setText(UnitUtil.formatLength(0, user.getWaist()));

        // When there is no birthday the label keeps whatever text it had.
        Calendar cal = Calendar.getInstance();
        if (user.getBirthday() != null) {
            cal.setTime(user.getBirthday());
            birthdayText.setText(new SimpleDateFormat(TimeUtils.getYearMonthDayLocalText(), LocaleHelper.getDefaultLocale()).format(cal.getTime()));
        }

        // A missing record, a null weight or a weight of zero falls back to the user's default
        // weight. Otherwise the value comes from the latest record.
        WeightRecord latestWeightRecord = WeightHelper.getLatestWeightRecord();
        if (latestWeightRecord == null || latestWeightRecord.getWeight() == null || latestWeightRecord.getWeight() == 0) {
            weight = user.getDefaultWeight();
        } else {
            weight = WeightHelper.getWeightValue(latestWeightRecord);
        }
        weightText.setText(UnitUtil.formatWeight(weight));
        // Created once and reused. Every later refresh keeps the same dialog instance.
        if (loadingDialog == null) {
            loadingDialog = SizedDialog.createCenterDialog(mContext, R.layout.dialog_hint_loading);
        }
    }

    /**
     * Needs the layout set by setCenterView. Each id here must exist in activity_personal_info or
     * the matching field stays null.
     */
    public void initViews() {
        nameText = (TextView) findViewById(R.id.api_name_tv);
        infoLayout = (LinearLayout) findViewById(R.id.personal_info);
        heightText = (TextView) findViewById(R.id.api_height_tv);
        genderText = (TextView) findViewById(R.id.api_gender_tv);
        birthdayText = (TextView) findViewById(R.id.api_year_tv);
        weightText = (TextView) findViewById(R.id.api_weight_tv);
        waistText = (TextView) findViewById(R.id.api_waist_tv);
        avatarView = (RoundedImageView) findViewById(R.id.api_avatar_riv);
    }

    /**
     * The trimmed text goes both to user and to the label before saving. pickerDialog is cleared
     * once the choice is confirmed.
     */
    public void onNameClick(View view) {
        pickerDialog = PersonalInfoDialog.newNameInstance(user);
        pickerDialog.setOnConfirmListener(new PersonalInfoDialog.OnConfirmListener() {
            @Override
            public void onConfirm(Object data) {
                editState.infoChanged = true;
                user.setName(data.toString().trim());
                nameText.setText(data.toString().trim());

                saveUserInfo();
                pickerDialog = null;
            }
        });
        pickerDialog.show(getSupportFragmentManager(), null);
    }


    /**
     * The picked value is cast straight to the int sex code. The label is chosen by isFemale
     * alone, so any value that is not female shows the male text.
     */
    public void onGenderClick(View view) {
        pickerDialog = PersonalInfoDialog.newGenderInstance(user.getSex());
        pickerDialog.setOnConfirmListener(new PersonalInfoDialog.OnConfirmListener() {
            @Override
            public void onConfirm(Object data) {
            	user.setSex((int)data);
                editState.infoChanged = true;
                
                genderText.setText(getStringById(user.isFemale() ? R.string.female : R.string.male));
                saveUserInfo();
                pickerDialog = null;
            }
        });
        pickerDialog.show(getSupportFragmentManager(), null);
        genderPickerShown = true;
    }

    /**
     * In imperial mode the picked value is a count of feet, converted to centimetres and rounded
     * to an int before it is stored. The label shows the feet cut to a whole number. In metric
     * mode the picked value is cut to whole centimetres, e.g. 170.8 gives 170. Both branches save
     * at once.
     */
    public void onHeightClick(View view) {
        if (UnitUtil.getLengthUnit() == UnitUtil.LengthUnit.IMPERIAL) {
            pickerDialog = PersonalInfoDialog.newIntRuleInstance((int) user.getHeight());
            pickerDialog.setOnConfirmListener(new PersonalInfoDialog.OnConfirmListener() {
                @Override
                public void onConfirm(Object data) {
                    Double ftCount = (Double) data;
                    int height = NumberUtils.roundToInt(UnitUtil.imperialToCm(ftCount));
                    user.setHeight(height);
                    editState.infoChanged = true;
                    heightText.setText((int)ftCount.doubleValue() + getString(R.string.ft));
                    Log.e(TAG, " data=" + data);
                  
                    saveUserInfo();
                    pickerDialog = null;
                }
            });
            pickerDialog.show(getSupportFragmentManager(), null);
        } else {
            pickerDialog = PersonalInfoDialog.newHeightInstance((int) user.getHeight());
            pickerDialog.setOnConfirmListener(new PersonalInfoDialog.OnConfirmListener() {
                @Override
                public void onConfirm(Object data) {
                    Double height = (Double) data;
                    int h = (int) height.doubleValue();
                    user.setHeight(h);
                    editState.infoChanged = true;
                    heightText.setText(String.format(getString(R.string.register_height_format), String.valueOf(h)));
                    Log.e(TAG, " data=" + data);
               
                    saveUserInfo();
                    pickerDialog = null;
                }
            });
            pickerDialog.show(getSupportFragmentManager(), null);
        }
        heightPickerShown = true;
    }

   

    /**
     * The confirm lambda hands the picked value to onBirthdayPicked.
     */
    public void onYearClick(View view) {
        pickerDialog = PersonalInfoDialog.newBirthdayInstance(user.getBirthday());
        pickerDialog.setOnConfirmListener(data -> {
            onBirthdayPicked(data);
        });
        pickerDialog.show(getSupportFragmentManager(), null);
        birthdayPickerShown = true;
    }

    /**
     * The picked object is cast to Date and formatted with the same locale pattern refreshViews
     * uses, then saved at once.
     */
    private void onBirthdayPicked(Object picked) {
        editState.infoChanged = true;
        Date date = (Date) picked;
        user.setBirthday(date);
        birthdayText.setText(new SimpleDateFormat(TimeUtils.getYearMonthDayLocalText(), LocaleHelper.getDefaultLocale()).format(date));
        
        saveUserInfo();
        pickerDialog = null;
    }

    /**
     * The picker is seeded in the display unit and its result is turned back into kilograms for
     * the weight field. Nothing is sent to the server here. weightDirty defers that to
     * saveAndExit, which adds a record and sends the value to the device.
     */
    public void onWeightClick(View view) {
        pickerDialog = PersonalInfoDialog.newWeightInstance(UnitUtil.kgToUnitWeight(weight));
        pickerDialog.setOnConfirmListener(new PersonalInfoDialog.OnConfirmListener() {
            @Override
            public void onConfirm(Object data) {
                weightText.setText(((Double) data).doubleValue() + UnitUtil.getWeightUnit().getUnit());
                weight = UnitUtil.unitWeightToKg((Double) data);
              
                weightDirty = true;
                pickerDialog = null;
            }
        });
        pickerDialog.show(getSupportFragmentManager(), null);
        weightPickerShown = true;
    }

    /**
     * Imperial mode preselects the formatted waist, parses the picked text as a double in the
     * display unit and converts it to centimetres. Metric mode preselects whole centimetres,
     * parses the text as an Integer and stores it as given. Both redraw the label through
     * formatLength and then save.
     */
    public void onWaistClick(View view) {
        if (UnitUtil.getLengthUnit() == UnitUtil.LengthUnit.IMPERIAL) {
            ShowPickViewDialog dialog = ShowPickViewDialog.newInstanceWithUnit(2, getResources().getString(R.string.register_waist), UnitUtil.getLengthUnit().getUnit(0).trim());
            dialog.setSelectedValue(UnitUtil.formatLengthValue(0, user.getWaist(), false));
            dialog.setOnPickListener(new ShowPickViewDialog.OnPickListener() {
                @Override
                public void onPick(String text) {
                    double rawWaist = Double.valueOf(text);
                    editState.infoChanged = true;
                    user.setWaist(UnitUtil.imperialToCm(rawWaist));
                    waistText.setText(UnitUtil.formatLength(0, user.getWaist()));
                    
                    saveUserInfo();
                }
            });
            dialog.show(getSupportFragmentManager(), null);
        } else {
            ShowPickViewDialog dialog = ShowPickViewDialog.newInstance(4);
            dialog.setSelectedValue(((int) (user.getWaist())) + "");
            dialog.setOnPickListener(new ShowPickViewDialog.OnPickListener() {
                @Override
                public void onPick(String text) {
                    editState.infoChanged = true;
                    user.setWaist(Integer.valueOf(text));
                    waistText.setText(UnitUtil.formatLength(0, user.getWaist()));
                    
                    saveUserInfo();
                }
            });
            dialog.show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Reuses a three-button bottom popup, relabelling the first two buttons for the camera and the
     * gallery. Each button closes the popup before it acts.
     */
    public void onAvatarClick(View view) {
        DialogHelper.getInstance().showBottomPopup(PersonalInfoActivity.this, R.layout.group_jubao_pop);
        View popupView = DialogHelper.getInstance().getPopupView();
        TextView btnTakePhoto = (TextView) popupView.findViewById(R.id.tv_jubao);
        TextView btnGallery = (TextView) popupView.findViewById(R.id.tv_del);
        TextView btnCancel = (TextView) popupView.findViewById(R.id.tv_cancle);
        btnTakePhoto.setText(R.string.takephone);
        btnTakePhoto.setTextSize(18);
        btnTakePhoto.setTextColor(0xFF0092F9);
        btnGallery.setText(R.string.group_selectfromphoto);
        btnGallery.setTextSize(18);
        btnGallery.setTextColor(0xFF0092F9);
        btnCancel.setTextColor(0xFF797979);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogHelper.getInstance().dismissPopup();
            }
        });
        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogHelper.getInstance().dismissPopup();
                openCamera();
            }
        });
        btnGallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogHelper.getInstance().dismissPopup();
                openGallery();
            }
        });
    }

    /**
     * Takes a photo at once if the camera is granted. If an earlier request was denied, it shows
     * the permission dialog and stops. Otherwise it explains the need first, and its positive
     * button requests the permission with code 20002, which onRequestPermissionsResult handles.
     */
    private void openCamera() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        } else {
            if (isPermissionRequested("android.permission.CAMERA")) {
                DialogHelper.getInstance().showPermissionDialog(getString(R.string.permissions_camera_content), this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.getInstance().resetDialogs();
                    }
                });
                return;
            }
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("相机权限申请");
            alertDialog.setMessage("用于通过扫描二维码的方式连接设备、拍摄图片生成头像或制作表盘等");
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    checkReadPermission("android.permission.CAMERA", 20002);
                }
            });
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Same flow as openCamera for the storage permission, requested with code 20008 and ending in
     * pickFromGallery once granted.
     */
    private void openGallery() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            pickFromGallery();
        } else {
            if (isPermissionRequested("android.permission.WRITE_EXTERNAL_STORAGE")) {
                DialogHelper.getInstance().showPermissionDialog(getString(R.string.permissions_storage_content), this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.getInstance().resetDialogs();
                    }
                });
                return;
            }
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("存储权限申请");
            alertDialog.setMessage("用于通过扫描二维码的方式连接设备、从相册中选取图片生成头像或制作表盘等。");
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    checkReadPermission("android.permission.WRITE_EXTERNAL_STORAGE", 20008);
                }
            });
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Opens the photo picker for a result. onActivityResult reads the chosen paths from the
     * "extra_data" list when CHOOSE_PICTURE comes back.
     */
    private void pickFromGallery() {
        ImgOptions options = new ImgOptions(0, true);
        final Intent intent = SelectedPhotoActivity.createIntent(getApplicationContext(), options);
        startActivityForResult(intent, CHOOSE_PICTURE);
    }

    /**
     * Returns false when the permission is already granted. Otherwise it returns the stored flag
     * for that permission, kept under a key made of a fixed prefix plus the permission name and
     * written only after a denial.
     */
    private boolean isPermissionRequested(String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return PreferenceUtil.getBooleanOrDefault(this, "personal_info_perm_requested_" + permission, false);
    }

    private void markPermissionRequested(String permission) {
        PreferenceUtil.putBoolean(this, "personal_info_perm_requested_" + permission, true);
    }

    /**
     * Camera output file, kept from takePhoto until the camera result arrives, and deleted when
     * the capture is cancelled.
     */
    private File photoFile;

    /**
     * The camera result comes back to onActivityResult with request code 100.
     */
    private void takePhoto() {
        photoFile = CameraUtils.createImageFile(mContext);
        cameraApply(photoFile, 100);
    }

    /**
     * Each request code is checked on its own, and every accepted image goes through cropImage. A
     * cancelled camera capture deletes its file. From the gallery only the first chosen path is
     * cropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if (photoFile != null) {
                    Log.e(TAG, " dist=" + photoFile.getAbsolutePath());
                    cropImage(Uri.fromFile(photoFile));
                }
            } else {
                if (photoFile != null && photoFile.exists()) {
                    photoFile.delete();
                }
            }
        }
        if (requestCode == CHOOSE_PICTURE) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> ids = data.getStringArrayListExtra("extra_data");
                cropImage(Uri.fromFile(new File(ids.get(0))));
            }
        }
        // A finished crop marks the avatar as changed and uploads the file. On success the URL
        // becomes the head image and saveUserInfo stores it and shows the new image. On failure
        // avatarChanged stays set and avatarUploaded stays false, so the save click listener
        // uploads the file again.
        if (requestCode == 6709) {
            if (resultCode == RESULT_OK) {
                if (cropUri == null) return;
                data.setData(cropUri);
                editState.avatarChanged = true;
                avatarPath = cropUri.getPath();
                loadingDialog.showSafely();
                Log.d(TAG, "onActivityResult:" + avatarPath);
                LogicServices.getInstance().getFileManager().upload(avatarPath, new LogWriter() {
                    @Override
                    public void writeLog(String fileName, String url) {
                        Log.e(TAG, "onGetPointSuccess() called with: fileName = [" + fileName + "], url = [" + url + "]");
                        user.setHeadImg(url);
                        loadingDialog.dismiss();
                        editState.avatarUploaded = true;
                       
                        saveUserInfo();
                    }

                    @Override
                    public void writeLog(String errMsg, int errCode) {
                        Log.e(TAG, "onGetPointFailFailed() called with: errMsg = [" + errMsg + "], errCode = [" + errCode + "]");
                        loadingDialog.setCancelable(true);
                        loadingDialog.dismiss();
                        ToastUtils.showGroupTipsSafely(PersonalInfoActivity.this.mContext, errMsg);
                    }
                });
            }
        }
    }

    /**
     * The destination comes from LogFileUtils, and its parent folders are created if missing.
     * cropUri is stored before the crop starts so the result handler knows which file to upload.
     */
    private void cropImage(Uri sourceUri) {
        Log.e(TAG, sourceUri.toString());
        File dest = new File(LogFileUtils.createPicFilePath());
        File parent = dest.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        cropUri = Uri.fromFile(dest);
        startCrop(sourceUri, cropUri);
        DialogHelper.getInstance().dismissPopup();
    }

    /**
     * Pushes the whole user object, not just the field that changed. Before the update a stored
     * weight of zero is replaced by the latest record's weight.
     */
    public void saveUserInfo() {
        if (!loadingDialog.isShowing()){
            loadingDialog.showSafely();
        }

        if (user == null) return;

        // 体重为0时使用最新测量值
        if (user.getWeight() == 0) {
            WeightRecord latest = WeightHelper.getLatestWeightRecord();
            if (latest != null) {
                user.setWeight(latest.getWeight());
            }
        }
        // On success the "need-user-info" preference is set to false. If an uploaded avatar was
        // waiting and the head image URL is not empty, the flag is cleared and the new URL is
        // loaded into the avatar view.
        UserManager.getInstance().updateUser(user, new OperationListener() {
            @Override
            public void onSuccess() {
                Log.e(TAG, "onSuccess() called with: ");
                loadingDialog.dismissSafely();
                PreferenceUtil.putBoolean(mContext, "need-user-info", false);
                if (editState.avatarChanged && editState.avatarUploaded && !TextUtils.isEmpty(user.getHeadImg())) {
                    editState.avatarChanged = false;
                    ImageLoader.getInstance().displayImage(user.getHeadImg(), avatarView);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                Log.e(TAG, "onFailed() called with: code = [" + code + "], msg = [" + msg + "]");
                loadingDialog.dismissSafely();
                ToastUtils.showGroupTipsSafely(PersonalInfoActivity.this.mContext, msg);
            }
        });
    }

    /**
     * 个人信息的修改状态
     */
    public class EditState {
        boolean avatarChanged = false;
        boolean weightChanged = false;
        boolean infoChanged = false;
        boolean avatarUploaded = false;

        public boolean hasChanges() {
            return avatarChanged || infoChanged;
        }
    }

    /**权限检测结果回显*/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Requests from elsewhere go to the base class. Only the camera and storage codes used on
        // this screen are handled here.
        if (requestCode != 20002 && requestCode != 20008) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty result, as delivered when the request is interrupted, is a cancellation.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        // A single non-granted entry counts as a denial. A grant carries on with the photo or the
        // gallery. A denial is stored so the next tap shows the permission dialog instead of the
        // explanation.
        boolean denied = false;
        if (grantResults != null) {
            for (int result : grantResults) {
                if (result != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    denied = true;
                }
            }
        }
        if (requestCode == 20002) {
            if (!denied) {
                takePhoto();
            } else {
                markPermissionRequested("android.permission.CAMERA");
            }
        } else if (requestCode == 20008) {
            if (!denied) {
                pickFromGallery();
            } else {
                markPermissionRequested("android.permission.WRITE_EXTERNAL_STORAGE");
            }
        }
    }
}
