/*
 * Builds a square card of today's step, distance and calorie totals and the longest heart-rate
 * exercise time, then shares it. The user chooses one of three preset backgrounds or a cropped
 * photo of their own. initViews sizes the card, sets up tab shadows, selects preset style 2 and
 * starts the step query, whose callback then fills the heart-rate line. The photo tab opens a
 * camera-or-gallery popup, and both results pass through cropPhoto before the cropped file becomes
 * the background in onActivityResult. As the IUiListener handed to sharing, this activity gets the
 * outcome and reports success with the user id and phone number.
 */
package gz.calrovia.weidong.ui.fragment.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.sanjay.selectorphotolibrary.SelectedPhotoActivity;
import com.example.sanjay.selectorphotolibrary.bean.ImgOptions;
import com.calrovia.common.DateUtils2;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.net.bean.LoginMsg;
import com.calrovia.share.helper.ShareHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.logic.step.database.module.StepTotalRecord;
import gz.calrovia.weidong.logic.step.manager.StepTotalRecordListener;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.common.ShadowLayout;
import gz.calrovia.weidong.ui.view.dialog.SizedDialog;
import gz.calrovia.weidong.ui.view.shadow.ShadowProperty;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.LogFileUtils;
import gz.calrovia.weidong.utils.NumberFormatUtils;
import gz.calrovia.weidong.utils.QQUtil;
import gz.calrovia.weidong.utils.TextFormatUtils;
import gz.calrovia.weidong.utils.TimeUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 分享
 */
public class MainShareLittleActivity extends BaseActivity implements View.OnClickListener, IUiListener {

    /**
     * Overlay shown only over a user photo background, after a crop result; preset styles hide it.
     */
    private ShareMaskView shareMaskView;

    private TextView selectPhotoView;
    private TextView style1View;
    private TextView style2View;
    private TextView style3View;

    private View reduceFatLayout;
    private TextView reduceView;
    private TextView stepView;
    private TextView distanceView;
    private TextView caloriesView;
    private TextView timeView;

    private ShadowLayout selectPhotoShadow;
    private ShadowLayout style1Shadow;
    private ShadowLayout style2Shadow;
    private ShadowLayout style3Shadow;

    private ShadowProperty shadowProperty;
    private ImageView backgroundView;
    private ImageView logoView;
    private TextView shareHeadView;
    /**
     * Same object as this, kept for use inside callbacks and toasts.
     */
    private Activity activity;
    private View shareLayout;
    /**
     * Selected tab: 1 own photo, 2 to 4 the three preset styles. It starts at 0, so the first
     * selectStyle call is never skipped.
     */
    private int currentStyle;

    private TextView takePhotoView;
    private TextView phoneView;
    private TextView cancelView;
    /**
     * Created anew on each showPhotoPopup call; its buttons dismiss it through onClick.
     */
    private PopupWindow popupWindow;

    /**
     * Camera output file from CameraUtils. onActivityResult crops it on RESULT_OK and deletes it
     * otherwise.
     */
    private File photoFile;
    private String photoPath;

    /**
     * Target of the current crop, set in cropPhoto and read back when the crop result arrives.
     */
    private Uri imageUri;

    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mNeedTranslucentStatus = false;
        isNeedBaseCommon = false;
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_main_share_little);
        initViews();
    }

    private void initViews() {
        shareLayout = findViewById(R.id.share_layout);
        // Forces the card to a square whose side is the screen width, e.g. 1080 by 1080 on a
        // screen 1080 pixels wide. This is the view later passed to ShareManager.shareView.
        ViewGroup.LayoutParams params = shareLayout.getLayoutParams();
        params.width = DisplayUtils.getScreenWidth((Context) this);
        params.height = DisplayUtils.getScreenWidth((Context) this);
        shareLayout.setLayoutParams(params);
        shareLayout.requestLayout();

        //背景
        backgroundView = (ImageView) findViewById(R.id.iv_share_background);
        //头部
        shareHeadView = (TextView) findViewById(R.id.tv_head_share);
        shareHeadView.setOnClickListener(this);

        //Tab选择
        selectPhotoView = (TextView) findViewById(R.id.tv_select_photo);
        style1View = (TextView) findViewById(R.id.tv_style1);
        style2View = (TextView) findViewById(R.id.tv_style2);
        style3View = (TextView) findViewById(R.id.tv_style3);

        shareMaskView = (ShareMaskView) findViewById(R.id.share_mask_view);
        shareMaskView.setVisibility(View.GONE);

        findViewById(R.id.select_photo_layout).setOnClickListener(this);
        findViewById(R.id.select_style1_layout).setOnClickListener(this);
        findViewById(R.id.select_style2_layout).setOnClickListener(this);
        findViewById(R.id.select_style3_layout).setOnClickListener(this);

        //减脂
        reduceFatLayout = findViewById(R.id.ll_reduce_fat);
        reduceView = (TextView) findViewById(R.id.tv_reduce);
        stepView = (TextView) findViewById(R.id.tv_step);
        distanceView = (TextView) findViewById(R.id.tv_distance);
        caloriesView = (TextView) findViewById(R.id.tv_calories);
        logoView = (ImageView) findViewById(R.id.iv_logo);
        timeView = (TextView) findViewById(R.id.tv_time);

        //背景阴影
        selectPhotoShadow = (ShadowLayout) findViewById(R.id.select_photo_shadow_layout);
        style1Shadow = (ShadowLayout) findViewById(R.id.select_style1_shadow_layout);
        style2Shadow = (ShadowLayout) findViewById(R.id.select_style2_shadow_layout);
        style3Shadow = (ShadowLayout) findViewById(R.id.select_style3_shadow_layout);

        // One radius for all four tab shadows, converted from 10 dp so it scales with screen
        // density.
        int shadowRadius = DisplayUtils.dpToPx(this, 10);

        // The photo tab gets a different shadow color from the three style tabs. All four shadows
        // are switched off again in selectStyle, which then turns on only the chosen one.
        selectPhotoShadow.setShadowParams(shadowRadius, 0, 10, 0x7F39342F);
        style1Shadow.setShadowParams(shadowRadius, 0, 10, 0x1E9AC8ED);
        style2Shadow.setShadowParams(shadowRadius, 0, 10, 0x1E9AC8ED);
        style3Shadow.setShadowParams(shadowRadius, 0, 10, 0x1E9AC8ED);

        TextView shareCancelView = (TextView) findViewById(R.id.tv_head_cancel);
        shareCancelView.setOnClickListener(this);

        // Runs during onCreate before the first layout pass, so backgroundView's width and height
        // read in selectStyle are still 0 on this call.
        selectStyle(2);
        //加载步数信息
        loadTodayStepData();
    }

    /**
     * 获取当天步数等信息
     */
    private void loadTodayStepData() {
        // Asks the step manager for today's totals with null as the first argument. The listener
        // fills the card when they arrive, and a null result returns before the date, step fields
        // or heart-rate line are touched.
        LogicServices.getInstance().getStepManager().getTodayStepRecordFromDB(null, new StepTotalRecordListener() {

            @Override
            public void onStepTotalReceived(StepTotalRecord results) {
                if (results == null) {
                    return;
                }
                // Only the getMamboRecord part of the totals is shown; when it is null, steps,
                // distance and calories all show "0".
                StepRecord todayStepRecord = results.getMamboRecord();

                Date date = new Date(System.currentTimeMillis());
                // The date line uses the current clock time, formatted with the pattern from
                // TimeUtils.getYearMonthDayLocalText, not a date taken from the record.
                timeView.setText(DateUtils2.getFormat(TimeUtils.getYearMonthDayLocalText()).format(date));
                if (todayStepRecord == null) {
                    stepView.setText("0");
                    distanceView.setText("0");
                    caloriesView.setText("0");
                } else {
                    stepView.setText(String.valueOf(todayStepRecord.getStep()));
                    // Distance and calories go through formatByType with types 2 and 1, while the
                    // step count is printed as a plain integer. getDistance and getCalories are
                    // unboxed with floatValue, so both must be non-null here.
                    distanceView.setText(NumberFormatUtils.formatByType(todayStepRecord.getDistance().floatValue(), 2));
                    caloriesView.setText(NumberFormatUtils.formatByType(todayStepRecord.getCalories().floatValue(), 1));
                }

                // The heart-rate line is refreshed only from this callback, after step data has
                // arrived.
                updateHeartRateView();
            }
        });
    }

    /**
     * Shows the heart-rate zone with the most exercise time out of four. The line is hidden when
     * there is no analysis for today, when any of the four times is null, or when all four are
     * zero.
     */
    private void updateHeartRateView() {
        HeartRateAnalysis todayDate = LogicServices.getInstance().getHeartRateNewManager().getTodayHeartRateAnalysis();
        if (todayDate == null) {
            reduceFatLayout.setVisibility(View.GONE);
            return;
        } else {
            if (todayDate.getExetimeWp() == null || todayDate.getExetimeLf() == null || todayDate.getExetimeCpm() == null || todayDate.getExetimeSup() == null) {
                reduceFatLayout.setVisibility(View.GONE);
                return;
            }
            Integer exetimeWp = todayDate.getExetimeWp();
            int wpTime = exetimeWp == null ? 0 : todayDate.getExetimeWp();
            int lfTime = todayDate.getExetimeLf();
            int cpmTime = todayDate.getExetimeCpm();
            int supTime = todayDate.getExetimeSup();

            if (wpTime == 0 && lfTime == 0 && cpmTime == 0 && supTime == 0) {
                reduceFatLayout.setVisibility(View.GONE);
                return;
            } else {
                reduceFatLayout.setVisibility(View.VISIBLE);
            }

            // Finds the largest time, starting from sup and then checking cpm, lf and wp with a
            // strict greater-than. On a tie the zone checked earlier wins, in the order sup, cpm,
            // lf, wp. Example: wp=30, lf=30, cpm=10, sup=5 gives 5 → cpm 10 → lf 30, and wp 30 is
            // not greater, so lf is shown.
            StringBuffer stringBuffer = new StringBuffer();
            int maxIndex = 3;
            int maxValue = supTime;
            if (cpmTime > maxValue) {
                maxValue = cpmTime;
                maxIndex = 2;
            }
            if (lfTime > maxValue) {
                maxValue = lfTime;
                maxIndex = 1;
            }
            if (wpTime > maxValue) {
                maxValue = wpTime;
                maxIndex = 0;
            }
            if (maxIndex == 0) {
                stringBuffer.append(activity.getString(R.string.exetimewp_desc));
            } else if (maxIndex == 1) {
                stringBuffer.append(activity.getString(R.string.exetimelf_desc));
            } else if (maxIndex == 2) {
                stringBuffer.append(activity.getString(R.string.exetimecpm_desc));
            } else {
                stringBuffer.append(activity.getString(R.string.exetimesup_desc));
            }

            stringBuffer.append(":");
            // Splits the value by 60 into the hour and minute strings; the hour part is omitted
            // when under 60. Example: 135 gives label, colon, 2, hour string, 15, minute string;
            // 45 gives only 45 with the minute string.
            int hours = maxValue / 60;
            if (hours > 0) {
                stringBuffer.append(hours);
                stringBuffer.append(getString(R.string.hour));
            }
            int minutes = maxValue % 60;
            stringBuffer.append(minutes);
            stringBuffer.append(getString(R.string.minute));

            reduceView.setText(stringBuffer.toString());
        }
    }

    @Override
    public void onClick(View v) {
        // Shared by the page controls and the popup buttons from showPhotoPopup. Tab ids map to
        // style numbers: photo 1, style1 2, style2 3, style3 4.
        switch (v.getId()) {
            // The popup ids only get this listener inside showPhotoPopup, so popupWindow is
            // already set when these cases run.
            case R.id.tv_cancle:
                popupWindow.dismiss();
                break;
            case R.id.tv_head_cancel:
                finish();
                break;
            case R.id.tv_head_share:
                showShareDialog(this);
                break;
            case R.id.select_photo_layout:
                selectStyle(1);
                break;
            case R.id.select_style1_layout:
                selectStyle(2);
                break;
            case R.id.select_style2_layout:
                selectStyle(3);
                break;
            case R.id.select_style3_layout:
                selectStyle(4);
                break;
            case R.id.tv_phone:
                // Gallery pick with request code 1; ImgOptions(0, true) is passed to
                // SelectedPhotoActivity as given. onActivityResult uses the first path of the
                // "extra_data" list.
                startActivityForResult(SelectedPhotoActivity.createIntent(this, new ImgOptions(0, true)), 1);
                popupWindow.dismiss();
                break;
            case R.id.tv_paizhao:
                // The capture target is photoFile from CameraUtils, launched with request code 2.
                // photoPath is assigned here separately and is not passed to cameraApply.
                String fileName = System.currentTimeMillis() + ".png";
                photoPath = Environment.getExternalStorageDirectory().getPath() + File.separator + fileName;
                photoFile = com.example.sanjay.selectorphotolibrary.utils.CameraUtils.createImageFile(activity);
                cameraApply(photoFile, 2);
                popupWindow.dismiss();
                break;
            default:
        }
    }

    /**
     * Handles the top-right share button. Each option stays hidden when its app is unavailable.
     * Every option dismisses the dialog before sharing, passing QQ friend 1, WeChat friend 2 and
     * WeChat moments 3 as the platform code.
     */
    public void showShareDialog(final Activity activity) {
        if (activity == null) {
            return;
        }
        // Without share support the method exits after a rate-limited toast and never builds the
        // dialog.
        if (!ShareManager.isSupportShare()) {
            ToastUtils.showRateLimitedToast(activity, activity.getResources().getString(R.string.qq_or_wechat_not_installed));
            return;
        }
        boolean isWechatAvalibale = ShareHelper.getInstance().isAvailable();
        boolean isQQAvalibale = QQUtil.getInstance().isQQInstalled();

        final SizedDialog dialog = SizedDialog.createBottomDialog(activity, R.layout.dialog_share);

        TextView wechatFriend = (TextView) dialog.findViewById(R.id.tv_wechat_friend_share);
        if (!isWechatAvalibale) {
            wechatFriend.setVisibility(View.GONE);
        }
        wechatFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                shareToPlatform(2);
            }
        });
        TextView wechatMoments = (TextView) dialog.findViewById(R.id.tv_wechat_monents_share);
        if (!isWechatAvalibale) {
            wechatMoments.setVisibility(View.GONE);
        }
        wechatMoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                shareToPlatform(3);
            }
        });
        TextView qqFriend = (TextView) dialog.findViewById(R.id.tv_qq_friend_share);
        if (!isQQAvalibale) {
            qqFriend.setVisibility(View.GONE);
        }
        qqFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                shareToPlatform(1);
            }
        });

        TextView cancelTextView = (TextView) dialog.findViewById(R.id.tv_cancel);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Shares the square shareLayout card, passing this activity as the final argument so
     * onComplete, onError or onCancel can receive the result.
     */
    private void shareToPlatform(int platform) {
        ShareManager.shareView(activity, platform, shareLayout, this);
    }

    /**
     * Re-selecting the same preset returns at once, but type 1 always runs so the photo popup can
     * reopen. Each call resets every tab's color and shadow, then highlights only the chosen tab.
     */
    private void selectStyle(int type) {
        if (currentStyle == type && type != 1) {
            return;
        }
        if (shadowProperty == null) {
            shadowProperty = new ShadowProperty();
            shadowProperty.setShadowRadius(DisplayUtils.dpToPx(this, 20));
            shadowProperty.setShadowColor(0x809AC8ED);
            shadowProperty.setShadowDx(DisplayUtils.dpToPx(this, 13));
            shadowProperty.setShadowDy(DisplayUtils.dpToPx(this, 13));
        }

        // Set before the switch, so choosing the photo tab counts as selected even if the user
        // then cancels the popup.
        currentStyle = type;

        selectPhotoView.setTextColor(0xFFB6B6B6);
        style1View.setTextColor(0xFFB6B6B6);
        style2View.setTextColor(0xFFB6B6B6);
        style3View.setTextColor(0xFFB6B6B6);
        selectPhotoShadow.setNeedShadow(false);
        style1Shadow.setNeedShadow(false);
        style2Shadow.setNeedShadow(false);
        style3Shadow.setNeedShadow(false);

        // The current background size is appended to each preset image request, and the matching
        // bundled mipmap serves as the placeholder.
        int width = backgroundView.getWidth();
        int height = backgroundView.getHeight();
        switch (type) {
            case 1:
                selectPhotoView.setTextColor(0x809AC8ED);
                selectPhotoShadow.setNeedShadow(true);
                showPhotoPopup();
                break;
            case 2:
                style1View.setTextColor(0x809AC8ED);
                style1Shadow.setNeedShadow(true);
                ImageUtils.displayWithPlaceholder2(TextFormatUtils.appendImageSize("http://files.sports.example/raw/img_style1.jpg", width, height), backgroundView, R.mipmap.img_style1);
                // Preset styles hide the logo and mask, which only a cropped user photo turns on.
                logoView.setVisibility(View.GONE);
                shareMaskView.setVisibility(View.GONE);
                break;
            case 3:
                style2View.setTextColor(0x809AC8ED);
                style2Shadow.setNeedShadow(true);
                ImageUtils.displayWithPlaceholder2(TextFormatUtils.appendImageSize("http://files.sports.example/raw/img_style2.jpg", width, height), backgroundView, R.mipmap.img_style2);
                logoView.setVisibility(View.GONE);
                shareMaskView.setVisibility(View.GONE);
                break;
            case 4:
                style3View.setTextColor(0x809AC8ED);
                style3Shadow.setNeedShadow(true);
                ImageUtils.displayWithPlaceholder2(TextFormatUtils.appendImageSize("http://files.sports.example/raw/img_style3.jpg", width, height), backgroundView, R.mipmap.img_style3);
                logoView.setVisibility(View.GONE);
                shareMaskView.setVisibility(View.GONE);
                break;
        }
    }
    /************************************************************************************************************
     *相册拍照对话框
     ************************************************************************************************************/

    private void showPhotoPopup() {
        // Builds a new popup each time, with the shared title, a slide-in animation on the button
        // panel and the three buttons wired to onClick.
        View view = LayoutInflater.from(this).inflate(R.layout.group_takephoto_pop, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.select_share_background);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_pic);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        layout.startAnimation(animation);

        takePhotoView = (TextView) view.findViewById(R.id.tv_paizhao);
        phoneView = (TextView) view.findViewById(R.id.tv_phone);
        cancelView = (TextView) view.findViewById(R.id.tv_cancle);
        takePhotoView.setOnClickListener(this);
        phoneView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // The popup is full-screen and focusable, with a transparent ColorDrawable background, and
        // is shown at the bottom of the content view.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置动画
        popupWindow.setAnimationStyle(R.style.popupwindow_anim);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00);
        popupWindow.setBackgroundDrawable(dw);

        // 设置popWindow显示
        View p = getWindow().findViewById(android.R.id.content);
        // 在底部显示
        popupWindow.showAtLocation(p, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 开启裁剪
     */
    private void cropPhoto(Uri uri) {
        // Builds the crop target from LogFileUtils.createPicFilePath and creates its parent
        // directories when missing. It stores the target Uri in imageUri before startCrop, because
        // the result handler reads it from that field.
        File cropFile = new File(LogFileUtils.createPicFilePath());
        File dir = cropFile.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }

        imageUri = Uri.fromFile(cropFile);
        startCrop(uri, imageUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("ABEN", "MainShareActivity onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode + " data = " + data);
        // Each request code is checked independently. 10103 is forwarded to Tencent with this
        // activity as listener so QQ share results reach onComplete or onError.
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }

        // A gallery result: the first selected path is cropped.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> selectList = data.getStringArrayListExtra("extra_data");
            cropPhoto(Uri.fromFile(new File(selectList.get(0))));
        }

        // A camera result: a successful capture is cropped, and on any other result code the file
        // is deleted if it exists.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                if (photoFile != null) {
                    cropPhoto(Uri.fromFile(photoFile));
                }
            } else {
                if (photoFile != null && photoFile.exists()) {
                    photoFile.delete();
                }
            }
        }

        // On success, the cropped file at imageUri becomes the background and the mask and logo
        // are shown. photoPath is set to that file's path.
        if (requestCode == 6709 && resultCode == RESULT_OK) {
            data.setData(imageUri);
            ImageLoader.getInstance().displayImage(imageUri.toString(), backgroundView);
            ImageUtils.displayWithPlaceholder2(imageUri.toString(), backgroundView, R.mipmap.group_icon_add);
            shareMaskView.setVisibility(View.VISIBLE);
            logoView.setVisibility(View.VISIBLE);
            photoPath = imageUri.getPath().replace("file://", "");

        }

    }

    @Override
    public void onComplete(Object o) {
        Log.i("ABEN", "MainShareActivity onComplete o = " + o);
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", CalroviaApplication.getLoginUserIdString());
        // The phone number comes from the login name, or from the user's mobile when the login
        // name is empty. It stays empty when there is no login message.
        String phoneNumber = "";
        LoginMsg loginUser = UserManager.getInstance().getLoginMsg();
        if (loginUser != null) {
            phoneNumber = loginUser.getLoginName();
            if (TextUtils.isEmpty(phoneNumber)) {
                User user = UserManager.getInstance().getLoginUser();
                if (user != null) {
                    phoneNumber = user.getMobile();
                }
            }
        }
        map.put("phoneNumber", phoneNumber);
        addEventReport("share_success", map);
        LogicServices.getInstance()
                .getUserGrowthManager()
                .addShareGrowth();
        ToastUtils.showGroupToastWithContext(activity, getString(R.string.share_success));
    }

    @Override
    public void onError(UiError uiError) {
        // Logs the error code and message and shows the failure toast; no event is reported.
        Log.e("ABEN", "ShareManager showShareDialog onError errorCode = " + uiError.errorCode + " errorMessage = " + uiError.errorMessage);

        ToastUtils.showGroupToastWithContext(activity, getString(R.string.share_failed));
    }

    /**
     * A cancelled share produces no toast or report.
     */
    @Override
    public void onCancel() {
    }

}
