/*
 * Builds a square share card as wide as the screen, with today's distance, calorie and step
 * figures over a chosen background, and hands that view to ShareManager for the chosen platform.
 * onCreate finds the views. It fills the grade list from the step grade manager's cached list, or
 * from a single local default grade, and then asks the manager for a fresh list, whose callback
 * rebuilds the grade tabs. Picking a tab through switchGrade applies that grade's background
 * presets, its text images and the saved positions of two draggable overlays, all held on the
 * gradeShareImgList entry at currentGradeIndex. A custom background comes from a photo popup,
 * through the camera or a picker activity, then cropping, and back into onActivityResult.
 */
package gz.calrovia.weidong.ui.fragment.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.sanjay.selectorphotolibrary.SelectedPhotoActivity;
import com.example.sanjay.selectorphotolibrary.bean.ImgOptions;
import com.example.sanjay.selectorphotolibrary.utils.CameraUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.StringUtil;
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
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.logic.step.database.module.StepTotalRecord;
import gz.calrovia.weidong.logic.step.manager.GradeShareImgListener;
import gz.calrovia.weidong.logic.step.manager.StepTotalRecordListener;
import gz.calrovia.weidong.logic.step.model.GradeShareImgModel;
import gz.calrovia.weidong.logic.step.model.GradeShareImgModel.Images;
import gz.calrovia.weidong.logic.step.model.GradeShareImgModel.TextImg;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.FullyGridLayoutManager;
import gz.calrovia.weidong.ui.view.common.ShadowLayout;
import gz.calrovia.weidong.ui.view.drag.DragRelativeLayout;
import gz.calrovia.weidong.utils.NumberFormatUtils;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.LogFileUtils;
import gz.calrovia.weidong.utils.QQUtil;
import gz.calrovia.weidong.utils.TimeUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.UnitUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for the header, popup and share buttons, and the share-result
 * listener passed to ShareManager. It is also the grade-image listener for the step grade manager
 * and the drag listener of dragLayout, so all these callbacks land in the methods below.
 */
public class MainShareActivity extends BaseActivity implements View.OnClickListener, IUiListener, GradeShareImgListener, DragRelativeLayout.DragListener {


    /**
     * Set to this in onCreate and used as the context for sharing, camera file creation and
     * toasts.
     */
    private Activity hostActivity;

    // 分组标签容器
    private LinearLayout gradeGroupLayout;

    /**
     * Background of the share card. It is set from a preset's local resource or URL by the
     * adapter, or from the cropped photo in onActivityResult.
     */
    private ImageView backgroundImage;
    /**
     * Shown only after a cropped photo is applied. It is hidden in initViews, when a preset is
     * tapped, and when a bound preset uses a URL background.
     */
    private ImageView logoImage;
    // 背景虚化
    private ShareMaskView shareMaskView;
    // 分享布局
    private View shareLayout;
    // 步数
    private TextView stepText;
    // 步数对应的距离
    private TextView distanceText;
    // 步数对应的卡路里
    private TextView caloriesText;
    // 当前日期
    private TextView timeText;
    private TextView headShareText;
    // 取消分享
    private TextView cancelShareText;
    // 分享到微信好友
    private TextView wechatShareText;
    // 分享到朋友圈
    private TextView momentsShareText;
    // 分享到QQ
    private TextView qqShareText;

    private RecyclerView imageRecyclerView;
    private ShareImageAdapter imageAdapter;

    // 分享图的大小
    private int shareViewSize;
    // 当前选中的步数阶段段位
    private int currentGradeIndex;
    /**
     * Tab text colours loaded in initData. refreshGradeTabs creates tabs in text_gray_color, and
     * selectGradeTab then recolours every tab with grayColor or selectedTextColor.
     */
    private int grayColor;
    private int selectedTextColor;
    private int wathetBlueColor;
    private RelativeLayout equalityStepLayout;
    private TextView equalityStepText;
    private TextView equalityStepUnit;
    /**
     * Visible only while the selected grade is locked; it shows that grade's name in the lock tip
     * format.
     */
    private TextView lockTipText;
    /**
     * Shows the rank icon that parseRankIcon returns for selectedGradeNo. It stays untouched when
     * that returns -1.
     */
    private ImageView watermarkImage;

    /**
     * Hidden for the first tab; for other unlocked tabs it shows the grade description.
     */
    private TextView gradeDescText;

    private TextView takePhotoText;
    private TextView pickPhotoText;
    private TextView cancelPhotoText;
    /**
     * Rebuilt on every showPhotoPopup call. The camera and picker branches dismiss it after
     * starting their flow.
     */
    private PopupWindow photoPopup;

    /**
     * Built once together with sharePopupView and reused on later shares.
     */
    private PopupWindow sharePopup;

    /**
     * Set to true when a cropped photo becomes the background. It is cleared when an unlocked
     * grade is selected or a preset is tapped, and onComplete uses it to choose between the camera
     * and picture success events.
     */
    private boolean customPhotoSelected;

    /**
     * Backdrop view inside the share popup; tapping it dismisses the popup through onClick.
     */
    private View maskLayer;

    /**
     * 是否安装微信
     */
    private boolean wechatInstalled;
    /**
     * 是否安装QQ
     */
    private boolean qqInstalled;

    /**
     * 文字图区域
     */
    private View textImageScrollView;
    /**
     * Row of text image items rebuilt by showTextImages; its child order matches the grade's text
     * image list, which highlightTextImage relies on.
     */
    private LinearLayout textImageLayout;
    private ImageView rankDescImage;
    /**
     * Hosts both draggable overlays. Its measured size turns stored positions into margins, and
     * its drag flag follows the selected grade's lock state.
     */
    private DragRelativeLayout dragLayout;
    /**
     * Outline shown only while the rank overlay is being dragged.
     */
    private ImageView rankDescWrapper;
    private ImageView stepWrapper;
    /**
     * Rank overlay positioned with left and bottom margins in layoutDragViews.
     */
    private View rankDragView;
    /**
     * Step overlay positioned with right and bottom margins in layoutDragViews.
     */
    private View stepDragView;

    /**
     * Destination of the crop, set by cropPhoto and read when request 6709 returns RESULT_OK.
     */
    private Uri cropUri;
    /**
     * File handed to the camera by openCamera. On request 2 it is cropped after success and
     * deleted otherwise.
     */
    private File cameraFile;
    private String photoPath;

    /**
     * Filled from today's record in initData. showTextImages shows one of these values, chosen by
     * the selected text image's type.
     */
    private int dayEquivalentStep;
    private double distanceValue;
    private double caloriesValue;
    /**
     * Side length in pixels of each preset thumbnail, computed in initViews to fit four columns
     * with five 15dp gaps.
     */
    private int photoItemSize;

    /**
     * Posts on the main looper and carries the delayed hide runnables for the drag outlines.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted 300ms after a rank drag ends. A new drag start or a share tap removes it first, so an
     * outline is not hidden during a later drag.
     */
    private Runnable hideRankRunnable = new Runnable() {
        @Override
        public void run() {
            rankDescWrapper.setVisibility(View.GONE);
        }
    };
    private Runnable hideStepRunnable = new Runnable() {
        @Override
        public void run() {
            stepWrapper.setVisibility(View.GONE);
        }
    };

    /**
     * Grade group number, not a list index, of the last unlocked grade selected. It is -1 until
     * then, and parseRankIcon maps -1 to no icon.
     */
    private int selectedGradeNo = -1;
    /**
     * Tabs in the same order as gradeShareImgList, so tab i stands for entry i.
     */
    private List<TextView> gradeTextViews = new ArrayList<>();

    /**
     * Shared model list, replaced by the cached list, by the server callback or by the local
     * default. Per-grade choices such as sort index, drag offsets and preset isChoose flags are
     * written into its entries and survive tab switches.
     */
    private List<GradeShareImgModel> gradeShareImgList;

    /**
     * Left text cancels and right text shares, and both route their clicks to onClick.
     */
    @Override
    protected void initHeader() {
        super.setHeaderBackground(R.color.white);
        hideHeader_leftImage();
        setHeader_Title("");
        setHeader_LeftText(getStringById(R.string.cancel));
        setHeader_RightText(getStringById(R.string.share));
        setHeader_LeftTextColor(getColorById(R.color.text_gray_color));
        setHeader_RightTextColor(getColorById(R.color.main_blue));
        setHeader_LeftTextSize(16);
        setHeader_RightTextSize(16);
        setHeader_RightTextBold();
        setHeader_RightClickListener(this);
        setHeader_LeftClickListener(this);
    }

    /**
     * Views must be found before initData, because its refreshGradeTabs touches the tab row, the
     * adapter and the overlays. The server request comes last so its callback finds the views and
     * the list ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        setCenterView(R.layout.activity_main_share);
        initViews();
        initData();
        requestGradeShareImg();
    }

    /**
     * One handler serves the header, photo popup, share popup and share card buttons, keyed by
     * view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                this.finish();
                break;
            case R.id.layout_right:
                // Drops pending delayed hides and hides both drag outlines at once, before the
                // share popup opens.
                handler.removeCallbacks(hideRankRunnable);
                handler.removeCallbacks(hideStepRunnable);
                rankDescWrapper.setVisibility(View.GONE);
                stepWrapper.setVisibility(View.GONE);
                showSharePopup();
                break;
            case R.id.tv_paizhao:
                this.openCamera();
                break;
            case R.id.tv_phone:
                // Opens the picker with request code 1; onActivityResult crops the first returned
                // path.
                startActivityForResult(SelectedPhotoActivity.createIntent(this, new ImgOptions(0, true)), 1);
                photoPopup.dismiss();
                break;
            case R.id.tv_cancle:
                photoPopup.dismiss();
                break;
            case R.id.tvHeadShare:
                showSharePopup();
                break;
            case R.id.tv_wechat_friend_share:
                // Platform codes are passed straight to ShareManager.shareView: WeChat friend 2,
                // moments 3, QQ 1.
                shareToPlatform(2);
                sharePopup.dismiss();
                break;
            case R.id.tv_wechat_monents_share:
                shareToPlatform(3);
                sharePopup.dismiss();
                break;
            case R.id.tv_qq_friend_share:
                shareToPlatform(1);
                sharePopup.dismiss();
                break;
            case R.id.tvCancelShare:
                sharePopup.dismiss();
                break;
            case R.id.viewMaskLayer:
                sharePopup.dismiss();
                break;
            case R.id.tv_head_cancel:
                this.finish();
                break;
        }

    }

    /**
     * The file from CameraUtils goes to cameraApply with request code 2, which onActivityResult
     * matches to crop or delete it.
     */
    private void openCamera() {
        photoPath = Environment.getExternalStorageDirectory().getPath() + File.separator + System.currentTimeMillis() + ".png";
        cameraFile = CameraUtils.createImageFile(hostActivity);
        cameraApply(cameraFile, 2);
        photoPopup.dismiss();
    }

    /**
     * Reports the default watermark event only while the first tab (index 0) is selected, then
     * shares the whole shareLayout view with this activity as the result listener.
     */
    private void shareToPlatform(int platformType) {
        if (currentGradeIndex == 0) addEventReport("share_default_watermark_picture", null);
        ShareManager.shareView(hostActivity, platformType, shareLayout, this);
    }

    /**
     * Inflates a fresh popup each time, unlike the cached share popup. It is full screen,
     * focusable, and shown at the bottom of the content view.
     */
    private void showPhotoPopup() {
        View popup = LayoutInflater.from(this).inflate(R.layout.group_takephoto_pop, null);
        ((TextView) popup.findViewById(R.id.tv_title)).setText(R.string.select_share_background);
        LinearLayout layout = (LinearLayout) popup.findViewById(R.id.layout_pic);
        Animation inAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        layout.startAnimation(inAnim);
        takePhotoText = (TextView) popup.findViewById(R.id.tv_paizhao);
        pickPhotoText = (TextView) popup.findViewById(R.id.tv_phone);
        cancelPhotoText = (TextView) popup.findViewById(R.id.tv_cancle);
        takePhotoText.setOnClickListener(this);
        pickPhotoText.setOnClickListener(this);
        cancelPhotoText.setOnClickListener(this);
        photoPopup = new PopupWindow(popup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        photoPopup.setAnimationStyle(R.style.popupwindow_anim);
        // A transparent drawable so the popup's own layout provides the visible backdrop.
        photoPopup.setBackgroundDrawable(new ColorDrawable(0));
        View parent = getWindow().findViewById(android.R.id.content);
        photoPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The popup view is inflated once and reused. Button visibility is refreshed on every show
     * from the install flags captured in initViews.
     */
    private void showSharePopup() {
        if (null == sharePopupView) {
            sharePopupView = LayoutInflater.from(this).inflate(R.layout.layout_main_share_pop, null);
            wechatShareText = (TextView) sharePopupView.findViewById(R.id.tv_wechat_friend_share);
            momentsShareText = (TextView) sharePopupView.findViewById(R.id.tv_wechat_monents_share);
            qqShareText = (TextView) sharePopupView.findViewById(R.id.tv_qq_friend_share);
            cancelShareText = (TextView) sharePopupView.findViewById(R.id.tvCancelShare);
            wechatShareText.setOnClickListener(this);
            momentsShareText.setOnClickListener(this);
            qqShareText.setOnClickListener(this);
            cancelShareText.setOnClickListener(this);
            sharePopup = new PopupWindow(sharePopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            sharePopup.setAnimationStyle(R.style.popupwindow_anim);
            sharePopup.setBackgroundDrawable(new ColorDrawable(0));
            maskLayer = sharePopupView.findViewById(R.id.viewMaskLayer);
            maskLayer.setOnClickListener(this);
        }
        // Both WeChat entries depend on wechatInstalled; only the QQ entry uses qqInstalled.
        if (!wechatInstalled) {
            wechatShareText.setVisibility(View.GONE);
        } else {
            wechatShareText.setVisibility(View.VISIBLE);
        }
        if (!wechatInstalled) {
            momentsShareText.setVisibility(View.GONE);
        } else {
            momentsShareText.setVisibility(View.VISIBLE);
        }

        if (!qqInstalled) {
            qqShareText.setVisibility(View.GONE);
        } else {
            qqShareText.setVisibility(View.VISIBLE);
        }

        View parent = getWindow().findViewById(android.R.id.content);
        sharePopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Creates the parent directory of a new picture path, remembers its URI in cropUri, and crops
     * the source into it.
     */
    private void cropPhoto(Uri uri) {
        File file = new File(LogFileUtils.createPicFilePath());
        File dir = file.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        cropUri = Uri.fromFile(file);
        startCrop(uri, cropUri);
    }

    /**
     * Declared among the methods: stepTitleText is found in initViews, and sharePopupView stays
     * null until the first showSharePopup.
     */
    private TextView stepTitleText;
    private View sharePopupView;

    /**
     * Each request code is tested on its own, so one result passes through every matching branch
     * below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("ABEN", "MainShareActivity onActivityResult requestCode = " + requestCode + " " + "resultCode = " + resultCode + " " + "data = " + data);
        // Forwards results with request code 10103 to the Tencent SDK with this listener, so a QQ
        // share ends in onComplete or onError.
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
        // The picker returns its paths under "extra_data"; only the first one is cropped.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ArrayList<String> photoList = data.getStringArrayListExtra("extra_data");
            String photoPath = photoList.get(0);
            Uri uri = Uri.fromFile(new File(photoPath));
            cropPhoto(uri);
        }
        // A successful capture is cropped. Any other result code deletes the camera file so a
        // cancelled capture leaves no file behind.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                if (null != cameraFile) {
                    Uri uri = Uri.fromFile(cameraFile);
                    cropPhoto(uri);
                }
            } else {
                if (null != cameraFile && cameraFile.exists()) {
                    cameraFile.delete();
                }
            }
        }

        // On success the cropped image becomes the background, the mask and logo appear, and the
        // custom-photo flag is set.
        if (requestCode == 6709 && resultCode == RESULT_OK) {
            data.setData(cropUri);
            ImageLoader.getInstance().displayImage(cropUri.toString(), backgroundImage);
            ImageUtils.displayWithPlaceholder2(cropUri.toString(), backgroundImage, R.mipmap.group_icon_add);
            shareMaskView.setVisibility(View.VISIBLE);
            // photoPath keeps the cropped file path without a file scheme prefix.
            photoPath = cropUri.getPath().replace("file://", "");
            // 拍照
            logoImage.setVisibility(View.VISIBLE);
            customPhotoSelected = true;
            // Restores the current grade's rank watermark when parseRankIcon maps selectedGradeNo
            // to an icon.
            if (parseRankIcon(selectedGradeNo) != -1) {
                watermarkImage.setVisibility(View.VISIBLE);
                watermarkImage.setImageResource(parseRankIcon(selectedGradeNo));
            }
        }
    }

    @Override
    protected void setPageId() {

    }

    @Override
    public void onCancel() {
    }

    /**
     * The account is the login name; when that is empty it falls back to the logged-in user's
     * mobile, and with no login message it stays an empty string. After the events are reported,
     * share growth is added and a success toast is shown.
     */
    @Override
    public void onComplete(Object o) {
        Log.i("ABEN", "MainShareActivity onComplete o = " + o);

        Map<String, Object> argMaps = new HashMap<>();
        argMaps.put("userid", CalroviaApplication.getUserIdStr());
        String account = "";
        LoginMsg loginMsg = UserManager.getInstance().getLoginMsg();
        if (loginMsg != null) {
            account = loginMsg.getLoginName();
            if (TextUtils.isEmpty(account)) {
                User ump = UserManager.getInstance().getLoginUser();
                if (ump != null) {
                    account = ump.getMobile();
                }
            }
        }
        argMaps.put("phoneNumber", account);
        addEventReport("share_success", argMaps);
        // A cropped photo background reports the camera success event; a preset background reports
        // the picture event.
        if (customPhotoSelected) {
            addEventReport("share_camera_succeed");
        } else {
            addEventReport("share_picture_succeed");
        }
        LogicServices.getInstance().getGrowthManager().addShareGrowth();

        ToastUtils.showGroupToastWithContext(hostActivity, getString(R.string.share_success));
    }

    /**
     * Logs the SDK error code and message, then shows the failure toast.
     */
    @Override
    public void onError(UiError uiError) {
        Log.e("ABEN", "ShareManager showShareDialog onError errorCode = " + uiError.errorCode + " " + "errorMessage = " + uiError.errorMessage);
        ToastUtils.showGroupToastWithContext(hostActivity, getString(R.string.share_failed));
    }

    /**
     * 分组改变的监听
     */
    @Override
    public void onGradeShareImgReceived(List<GradeShareImgModel> imgList) {
        // An empty or null server list falls back to the single local default grade, so the tabs
        // are rebuilt from a non-empty list.
        gradeShareImgList = imgList;
        if (gradeShareImgList != null && !gradeShareImgList.isEmpty()) {
            parseShareImages();
        } else {
            // 显示个性化分享图
            buildDefaultGradeModel();
        }
        refreshGradeTabs();
    }

    /**
     * 初始化分组项目的名字
     */
    private void refreshGradeTabs() {
        if (gradeShareImgList == null || gradeShareImgList.isEmpty()) {
            return;
        }
        gradeTextViews.clear();
        gradeGroupLayout.removeAllViews();
        int padding = DisplayUtils.dpToPx(this, 12);
        int height = DisplayUtils.dpToPx(this, 35);
        for (int i = 0; i < gradeShareImgList.size(); i++) {
            TextView textView = new TextView(this);
            textView.setText(gradeShareImgList.get(i).getGradeGroupName());
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padding, 0, padding, 0);
            textView.setHeight(height);
            textView.setTextColor(getResources().getColor(R.color.text_gray_color));
            final int index = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchGrade(index);
                }
            });
            gradeGroupLayout.addView(textView);
            gradeTextViews.add(textView);
        }
        if (gradeShareImgList.size() <= 0) {
            return;
        }
        // 选中最后一个未锁定的分组
        for (int i = gradeShareImgList.size() - 1; i >= 0; i--) {
            if (!gradeShareImgList.get(i).isLocked()) {
                switchGrade(i);
                break;
            }
        }
    }

    /**
     * 点击标题，刷新列表
     */
    private void selectGradeTab(int index) {
        if (gradeShareImgList == null || index >= gradeShareImgList.size()) {
            return;
        }
        if (imageAdapter == null) {
            imageAdapter = new ShareImageAdapter();
            imageRecyclerView.setAdapter(imageAdapter);
        }
        // 重新布局底部等级
        for (int i = 0; i < gradeTextViews.size(); i++) {
            if (i == index) {
                Drawable endDrawable = getResources().getDrawable(R.mipmap.img_share_triangle);
                gradeTextViews.get(i).setCompoundDrawablesWithIntrinsicBounds(null, null, null, endDrawable);
                gradeTextViews.get(i).setTextColor(selectedTextColor);
                continue;
            }
            gradeTextViews.get(i).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            gradeTextViews.get(i).setTextColor(grayColor);
        }
        GradeShareImgModel gradeShareImgModel = gradeShareImgList.get(index);
        // 刷新图片列表
        List<Images> imageList = gradeShareImgModel.getImages2();
        if (imageList == null) {
            return;
        }
        // 默认给一个选择
        int shareType = gradeShareImgModel.getShareType();
        // For an unlocked grade with shareType 2 and no preset from index 1 chosen, slot 0 is
        // unchecked and index 2 becomes chosen. The loop starts at 1, so a chosen photo slot alone
        // does not block the default.
        if (shareType >= 0 && shareType < imageList.size() && !gradeShareImgModel.isLocked()) {
            // A preset the user already picked is kept; otherwise the photo slot is cleared and the
            // default is chosen.
            boolean anyChosen = false;
            for (int i = 1; i < imageList.size(); i++) {
                anyChosen |= imageList.get(i).isChoose;
            }
            if (!anyChosen) {
                imageList.get(0).isChoose = false;
                imageList.get(shareType).isChoose = true;
            }
        }

        // The adapter receives the model's own list, so taps in the adapter write isChoose
        // straight into this grade.
        imageAdapter.setImages(gradeShareImgList.get(index).getImages2());
        imageAdapter.notifyDataSetChanged();
        // A locked grade leaves selectedGradeNo, the mask and customPhotoSelected as they were.
        if (gradeShareImgList.get(index).isLocked()) {
            lockTipText.setText(String.format(getString(R.string.main_share_lock_tip), gradeShareImgList.get(index).getGradeGroupName()));
            lockTipText.setVisibility(View.VISIBLE);
        } else {
            customPhotoSelected = false;
            shareMaskView.setVisibility(View.GONE);
            // 记录当前选中的等级
            selectedGradeNo = gradeShareImgList.get(index).getGradeGroupNo().intValue();
            lockTipText.setVisibility(View.GONE);
            // Index 0 hides the description and watermark. For other indices the watermark is
            // updated only for grade numbers 1 to 5; otherwise it keeps its previous state.
            if (index == 0) {
                gradeDescText.setVisibility(View.GONE);
                watermarkImage.setVisibility(View.GONE);
            } else {
                gradeDescText.setVisibility(View.VISIBLE);
                gradeDescText.setText(gradeShareImgList.get(index).getGradeDesc());
                if (parseRankIcon(selectedGradeNo) != -1) {
                    watermarkImage.setVisibility(View.VISIBLE);
                    watermarkImage.setImageResource(parseRankIcon(selectedGradeNo));
                }
            }
        }
    }

    /**
     * currentGradeIndex is set first because drag handling and layoutDragViews read it to find the
     * model.
     */
    private void switchGrade(int index) {
        currentGradeIndex = index;
        selectGradeTab(index);
        showTextImages(index);
        // 根据锁定状态 展示xy坐标
        layoutDragViews();
    }

    /**
     * 添加文字图
     */
    private void showTextImages(int index) {
        if (gradeShareImgList == null || index < 0 || index >= gradeShareImgList.size()) {
            return;
        }
        final GradeShareImgModel model = gradeShareImgList.get(index);
        List<TextImg> imgList = model.getTextImages2();
        if (imgList == null || imgList.isEmpty()) {
            textImageScrollView.setVisibility(View.GONE);
            equalityStepText.setVisibility(View.GONE);
            equalityStepUnit.setVisibility(View.GONE);
            rankDescImage.setVisibility(View.GONE);
            return;
        }
        textImageScrollView.setVisibility(View.VISIBLE);
        equalityStepText.setVisibility(View.VISIBLE);
        equalityStepUnit.setVisibility(View.VISIBLE);
        rankDescImage.setVisibility(View.VISIBLE);
        textImageLayout.removeAllViews();
        int size = imgList.size();
        // 恰好三个位置
        int width = (DisplayUtils.getScreenWidth((Context) this) - DisplayUtils.dpToPx(this, 40)) / 3;
        for (int i = 0; i < size; i++) {
            final TextImg textImg = imgList.get(i);
            View itemView = LayoutInflater.from(this).inflate(R.layout.layout_share_text_image_item, null);
            if (!model.isLocked()) {
                final int imageIndex = i;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap stores the choice in the model's sort index so it survives tab
                        // switches, then shows the full image and dims the others.
                        model.setSortIndex(imageIndex);
                        if (textImg.imgId != 0) {
                            rankDescImage.setImageResource(textImg.imgId);
                        } else {
                            ImageUtils.displayRoundedDefault(textImg.imgUrl, rankDescImage);
                        }
                        highlightTextImage(imageIndex);
                    }
                });
            }

            ImageView imageView = (ImageView) itemView.findViewById(R.id.ivTextStyle);
            ImageView lockImageView = (ImageView) itemView.findViewById(R.id.ivTextLock);

            if (textImg.thumbnailId != 0) {
                imageView.setImageResource(textImg.thumbnailId);
            } else {
                ImageUtils.displayRoundedDefault(textImg.thumbnailUrl, imageView);
            }

            if (model.isLocked()) {
                lockImageView.setVisibility(View.VISIBLE);
            } else {
                lockImageView.setVisibility(View.GONE);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
            // The first item gets a 2dp right margin, the last a 2dp left margin, and middle items
            // both. A single item takes the first branch only.
            if (i == 0) {
                layoutParams.rightMargin = DisplayUtils.dpToPx(this, 2);
            } else if (i == size - 1) {
                layoutParams.leftMargin = DisplayUtils.dpToPx(this, 2);
            } else {
                layoutParams.leftMargin = DisplayUtils.dpToPx(this, 2);
                layoutParams.rightMargin = DisplayUtils.dpToPx(this, 2);
            }
            textImageLayout.addView(itemView, layoutParams);
        }

        int rankSelectIndex = model.getSortIndex();
        // An out-of-range sort index or a locked grade ends here, so the rank image and the
        // equivalence figures keep their previous content.
        if (rankSelectIndex < 0 || rankSelectIndex >= size) {
            return;
        }
        TextImg textImg = imgList.get(rankSelectIndex);
        if (model.isLocked()) {
            return;
        }
        // 设置段位
        if (textImg.imgId != 0) {
            rankDescImage.setImageResource(textImg.imgId);
        } else {
            ImageUtils.displayRoundedDefault(textImg.imgUrl, rankDescImage);
        }
        highlightTextImage(rankSelectIndex);
        // 设置等效步数
        if (textImg.type == 1) {
            equalityStepText.setText(UnitUtil.formatDistance(1, distanceValue, false));
            equalityStepUnit.setText(UnitUtil.getInstance().getUnit(1));
        } else if (textImg.type == 2) {
            equalityStepText.setText(NumberFormatUtils.formatByType(caloriesValue, Integer.valueOf(1)));
            equalityStepUnit.setText(getStringById(R.string.calories_unit));
        } else {
            equalityStepText.setText(String.valueOf(dayEquivalentStep));
            equalityStepUnit.setText(getStringById(R.string.step));
        }

    }

    /**
     * Shows the selected item at full opacity and the rest at half; an index outside the row
     * changes nothing.
     */
    private void highlightTextImage(int selectedIndex) {
        int size = textImageLayout.getChildCount();
        if (selectedIndex < 0 || selectedIndex >= size) {
            return;
        }
        for (int i = 0; i < size; i++) {
            View child = textImageLayout.getChildAt(i);
            if (i == selectedIndex) {
                child.setAlpha(1f);
            } else {
                child.setAlpha(0.5f);
            }
        }
    }

    /**
     * Cancels pending hides and shows only the outline of the overlay being dragged.
     */
    @Override
    public void onDragStart(View parent, View dragView) {
        if (dragView == null) {
            return;
        }
        handler.removeCallbacks(hideRankRunnable);
        handler.removeCallbacks(hideStepRunnable);
        if (dragView.getId() == R.id.flRankDragLayout) {
            rankDescWrapper.setVisibility(View.VISIBLE);
            stepWrapper.setVisibility(View.GONE);
        } else if (dragView.getId() == R.id.flStepDragLayout) {
            stepWrapper.setVisibility(View.VISIBLE);
            rankDescWrapper.setVisibility(View.GONE);
        }

    }

    /**
     * When the drag is allowed, the final left and top are stored on the current grade's model and
     * re-applied by layoutDragViews. The outline is then hidden 300ms later.
     */
    @Override
    public void onDragFinished(final View selectedView, final View draggedView, boolean draggable, final int left, final int top) {
        if (draggedView == null) {
            return;
        }
        if (gradeShareImgList == null || currentGradeIndex < 0 || currentGradeIndex >= gradeShareImgList.size()) {
            return;
        }
        // 移动完毕
        if (draggable) {
            GradeShareImgModel model = gradeShareImgList.get(currentGradeIndex);
            if (draggedView.getId() == R.id.flRankDragLayout) {
                // The rank overlay's left and top are stored through the first and second setters;
                // the step overlay uses the third and fourth.
                model.setFirstImgId(left);
                model.setSecondImgId(top);
            } else if (draggedView.getId() == R.id.flStepDragLayout) {
                model.setThirdImgId(left);
                model.setFourthImgId(top);
            }
            layoutDragViews();
        }
        // 拖动结束 300毫秒后隐藏
        if (draggedView.getId() == R.id.flRankDragLayout) {
            handler.postDelayed(hideRankRunnable, 300);
        } else if (draggedView.getId() == R.id.flStepDragLayout) {
            handler.postDelayed(hideStepRunnable, 300);
        }
    }

    /**
     * Turns stored top-left positions into margins: the rank overlay is anchored left and bottom,
     * the step overlay right and bottom. It does nothing until dragLayout has been measured.
     */
    private void layoutDragViews() {
        int width = dragLayout.getWidth();
        int height = dragLayout.getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        if (gradeShareImgList == null || currentGradeIndex < 0 || currentGradeIndex >= gradeShareImgList.size()) {
            return;
        }
        GradeShareImgModel model = gradeShareImgList.get(currentGradeIndex);
        // 设置是否能拖动
        if (model.isLocked()) {
            dragLayout.setCanDrag(false);
            return;
        }
        dragLayout.setCanDrag(true);
        // -1 means no stored position, so the overlay falls back to 10dp margins.
        if (model.getFirstImgId() == -1 || model.getSecondImgId() == -1) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rankDragView.getLayoutParams();
            params.leftMargin = DisplayUtils.dpToPx(this, 10);
            params.bottomMargin = DisplayUtils.dpToPx(this, 10);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rankDragView.getLayoutParams();
            params.leftMargin = model.getFirstImgId();
            // With a layout height of 1080, a view height of 200 and a stored top of 500, the
            // bottom margin is 1080 - 200 - 500 = 380.
            params.bottomMargin = height - rankDragView.getHeight() - model.getSecondImgId();
        }
        rankDragView.requestLayout();

        if (model.getThirdImgId() == -1 || model.getThirdImgId() == -1) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stepDragView.getLayoutParams();
            params.rightMargin = DisplayUtils.dpToPx(this, 10);
            params.bottomMargin = DisplayUtils.dpToPx(this, 10);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stepDragView.getLayoutParams();
            // With a layout width of 1080, a view width of 300 and a stored left of 600, the right
            // margin is 1080 - 300 - 600 = 180.
            params.rightMargin = width - stepDragView.getWidth() - model.getThirdImgId();
            params.bottomMargin = height - stepDragView.getHeight() - model.getFourthImgId();
        }
        stepDragView.requestLayout();
    }

    @Override
    public void onDragMoved(View selectedView, View draggedView, int dx, int dy, int left, int top) {

    }

    /**
     * 获取分享图失败
     */
    @Override
    public void onGradeShareImgFailed(String error, int code) {

    }

    /**
     * Shows one grade's background presets in the four-column grid. Slot 0 is the photo slot and
     * the rest are presets, and setImages must run before the grid asks for items.
     */
    public class ShareImageAdapter extends RecyclerView.Adapter {
        private List<Images> imageList;
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageViewHolder imageViewHolder = inflateHolder(parent, viewType);
            return imageViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ImageViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return imageList.size();
        }

        public ImageViewHolder inflateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_share_image_item, parent, false);
            ImageViewHolder shareHolder = new ImageViewHolder(view);
            return shareHolder;
        }

        /**
         * Slot 0 shows the photo icon or its locked variant and never the lock badge. Other slots
         * show a local thumbnail or a URL one, plus a badge matching their lock.
         */
        public void bindItem(ImageViewHolder holder, final int position) {
            if (position == 0) {
                holder.lockIcon.setVisibility(View.GONE);
                if (!imageList.get(position).lock) {
                    ImageUtils.displayWithPlaceholder2(null, holder.imageView, R.mipmap.ic_photo);
                } else {
                    ImageUtils.displayWithPlaceholder2(null, holder.imageView, R.mipmap.ic_photo_lock);
                }
            } else {
                if (imageList.get(position).localThumbnailId != 0) {
                    holder.imageView.setImageResource(imageList.get(position).localThumbnailId);
                } else {
                    ImageUtils.displayWithPlaceholder2(imageList.get(position).thumbnailUrl, holder.imageView, R.mipmap.ic_style1);
                }
                holder.lockIcon.setVisibility(imageList.get(position).lock ? View.VISIBLE : View.INVISIBLE);
            }

            // Every bind rescans the whole list and applies each unlocked chosen preset to the
            // background, so the background follows the selection whenever any row rebinds.
            if (imageList.size() > 1)
                for (int i = 1; i < imageList.size(); i++) {
                    if (!imageList.get(i).lock && imageList.get(i).isChoose) {
                        if (imageList.get(i).localImgId != 0) {
                            backgroundImage.setImageResource(imageList.get(i).localImgId);
                        } else {
                            // Only a URL background hides the logo here; a local resource leaves
                            // it as it was.
                            logoImage.setVisibility(View.GONE);
                            ImageUtils.displayWithPlaceholder2(imageList.get(i).imgUrl, backgroundImage, R.mipmap.img_share_default);
                        }
                    }
                }


            // The shadow marks the chosen item.
            holder.shadowLayout.setNeedShadow(imageList.get(position).isChoose);
            //点击切换背景
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A locked item ignores taps. Otherwise the tapped item becomes the only
                    // chosen one, and all rows rebind.
                    if (imageList.get(position).lock)
                        return;
                    for (int i = 0; i < imageList.size(); i++) {
                        imageList.get(i).isChoose = false;
                    }
                    imageList.get(position).isChoose = true;
                    notifyDataSetChanged();
                    // Slot 0 opens the photo popup and leaves the background until the crop
                    // returns. A preset clears the custom-photo state and sets the background
                    // right away.
                    if (position == 0) {
                        showPhotoPopup();
                    } else {
                        logoImage.setVisibility(View.GONE);
                        shareMaskView.setVisibility(View.GONE);
                        customPhotoSelected = false;

                        if (imageList.get(position).localImgId != 0) {
                            backgroundImage.setImageResource(imageList.get(position).localImgId);
                        } else {
                            ImageUtils.displayWithPlaceholder2(imageList.get(position).imgUrl, backgroundImage, R.mipmap.img_share_default);
                        }
                    }
                }
            });
        }

        /**
         * Sizes the image and the lock icon to the same photoItemSize square and sets up an
         * initially hidden shadow.
         */
        class ImageViewHolder extends RecyclerView.ViewHolder {
            public TextView titleText;
            public ImageView imageView;
            public ShadowLayout shadowLayout;
            public ImageView lockIcon;

            public ImageViewHolder(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.tvStyle);
                imageView = (ImageView) itemView.findViewById(R.id.ivStyle);
                lockIcon = (ImageView) itemView.findViewById(R.id.ivLock);
                shadowLayout = (ShadowLayout) itemView.findViewById(R.id.shadowLayout);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.width = photoItemSize;
                layoutParams.height = photoItemSize;
                imageView.setLayoutParams(layoutParams);
                // The lock icon reuses the image's LayoutParams object, so both share one size and
                // margins.
                lockIcon.setLayoutParams(layoutParams);
                int shadowDx = DisplayUtils.dpToPx(MainShareActivity.this, 10);
                int radius = DisplayUtils.dpToPx(MainShareActivity.this, 5);
                shadowLayout.setShadowParams(shadowDx, 0.0F, radius, 0x809AC8ED);
                shadowLayout.setNeedShadow(false);
            }
        }

        /**
         * Keeps a reference to the grade's list, not a copy, so selection changes persist in the
         * model.
         */
        public void setImages(List<Images> imageList) {
            this.imageList = imageList;
        }
    }

    /**
     * 对获取到的数据进行数据的解析
     */
    private void parseShareImages() {
        if (null == gradeShareImgList || gradeShareImgList.isEmpty()) {
            return;
        }

        // 增加图片
        try {
            for (int i = 0; i < gradeShareImgList.size(); i++) {
                List<Images> images2 = new ArrayList<>();
                Images onePicture = new Images();
                onePicture.lock = gradeShareImgList.get(i).getLock() == 1;
                images2.add(onePicture);
                if (!StringUtil.isEmpty(gradeShareImgList.get(i).getImages())) {
                    JSONArray imgArray = new JSONArray(gradeShareImgList.get(i).getImages());
                    if (imgArray.length() == 0) {
                        gradeShareImgList.get(i).setImages2(images2);
                    } else {

                        Images images = null;
                        for (int innerIndex = 0; innerIndex < imgArray.length(); innerIndex++) {
                            images = new Images();
                            JSONObject jsonObject = imgArray.getJSONObject(innerIndex);
                            // opt readers give empty strings, false or 0 for missing keys instead
                            // of throwing.
                            images.title = jsonObject.optString("title");
                            images.imgUrl = jsonObject.optString("imgUrl");
                            images.lock = jsonObject.optBoolean("lock");
                            images.seqNo = jsonObject.optInt("seqNo");
                            images.thumbnailUrl = jsonObject.optString("thumbnailUrl");
                            images2.add(images);


                        }
                        gradeShareImgList.get(i).setImages2(images2);
                    }
                } else {
                    gradeShareImgList.get(i).setImages2(images2);
                }
            }
            // 文字图
            for (int i = 0; i < gradeShareImgList.size(); i++) {
                ArrayList<TextImg> textImgList = new ArrayList<>();

                if (!StringUtil.isEmpty(gradeShareImgList.get(i).getTextImages())) {
                    final JSONArray textArray = new JSONArray(gradeShareImgList.get(i).getTextImages());
                    if (textArray.length() == 0) {
                        gradeShareImgList.get(i).setTextImages2(textImgList);
                    } else {
                        try {
                            // Text images are mapped to TextImg by Gson; a failure here is
                            // swallowed and leaves that grade's textImages2 as it was.
                            List<TextImg> list = new Gson().fromJson(textArray.toString(), new TypeToken<List<TextImg>>() {
                            }.getType());
                            gradeShareImgList.get(i).setTextImages2(list);
                        } catch (Exception e) {

                        }
                    }
                } else {
                    gradeShareImgList.get(i).setTextImages2(textImgList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the views, sizes the share card to a screen-width square, and captures the WeChat and
     * QQ install flags once for the share popup.
     */
    private void initViews() {
        // 单位
        TextView distanceUnitText = (TextView) this.findViewById(R.id.tv_distance_unit);
        distanceUnitText.setText(UnitUtil.getInstance().getUnit(1));

        shareLayout = findViewById(R.id.share_layout);
        ViewGroup.LayoutParams layoutParams = shareLayout.getLayoutParams();

        shareViewSize = DisplayUtils.getScreenWidth((Context) this);
        layoutParams.width = shareViewSize;
        layoutParams.height = shareViewSize;

        // With a 1080px width and 15dp equal to 45px, (1080 - 5 * 45) / 4 = 213px per thumbnail.
        photoItemSize = (shareViewSize - DisplayUtils.dpToPx(this, 15) * 5) / 4;

        shareLayout.setLayoutParams(layoutParams);
        shareLayout.requestLayout();

        backgroundImage = (ImageView) this.findViewById(R.id.iv_share_background);
        shareMaskView = (ShareMaskView) this.findViewById(R.id.share_mask_view);
        shareMaskView.setVisibility(View.GONE);

        wechatInstalled = ShareHelper.getInstance().isAvailable();
        qqInstalled = QQUtil.getInstance().isQQInstalled();

        stepText = (TextView) this.findViewById(R.id.tv_step);
        distanceText = (TextView) this.findViewById(R.id.tv_distance);
        caloriesText = (TextView) this.findViewById(R.id.tv_calories);
        timeText = (TextView) this.findViewById(R.id.tv_time);

        ((TextView) this.findViewById(R.id.tv_head_cancel)).setOnClickListener(this);

        gradeGroupLayout = (LinearLayout) findViewById(R.id.llGradeGroupNmae);

        headShareText = (TextView) this.findViewById(R.id.tvHeadShare);
        headShareText.setOnClickListener(this);

        imageRecyclerView = (RecyclerView) findViewById(R.id.recyclerView1);
        // Four columns, matching the photoItemSize calculation.
        FullyGridLayoutManager mLayoutManager = new FullyGridLayoutManager(this, 4);
        imageRecyclerView.setLayoutManager(mLayoutManager);

        logoImage = (ImageView) findViewById(R.id.iv_logo);
        logoImage.setVisibility(View.GONE);

        watermarkImage = (ImageView) findViewById(R.id.ivWatermark);

        equalityStepLayout = (RelativeLayout) this.findViewById(R.id.rlEqualityStep);
        equalityStepText = (TextView) this.findViewById(R.id.tvEqualityStep);
        equalityStepUnit = (TextView) this.findViewById(R.id.tvEqualityStepUnit);
        lockTipText = (TextView) this.findViewById(R.id.tvShareLockTip);

        stepTitleText = (TextView) this.findViewById(R.id.tvStepTitle);
        gradeDescText = (TextView) this.findViewById(R.id.tvGradeDesc);

        textImageScrollView = findViewById(R.id.textImageHorizontalScrollView);
        textImageLayout = (LinearLayout) this.findViewById(R.id.llTextImage);
        rankDescImage = (ImageView) this.findViewById(R.id.ivRankDesc);
        dragLayout = (DragRelativeLayout) this.findViewById(R.id.dragLayout);
        dragLayout.setDragListener(this);

        rankDescWrapper = (ImageView) this.findViewById(R.id.ivRankDescWrapper);
        stepWrapper = (ImageView) this.findViewById(R.id.ivStepWrapper);

        rankDragView = findViewById(R.id.flRankDragLayout);
        stepDragView = findViewById(R.id.flStepDragLayout);

    }

    /**
     * Loads colours, asks asynchronously for today's step record, then sets up grades from the
     * manager's cached list.
     */
    private void initData() {

        grayColor = this.getResources().getColor(R.color.grayB6);
        selectedTextColor = this.getResources().getColor(R.color.normal_text_color);
        wathetBlueColor = this.getResources().getColor(R.color.wathet_blue);

        LogicServices.getInstance().getStepManager().getTodayStepRecordFromDB(null, new StepTotalRecordListener() {
            @Override
            public void onStepTotalReceived(StepTotalRecord record) {
                // With no record, the date and figures are not set and the tabs are not rebuilt
                // from here.
                if (null == record) {
                    return;
                }
                StepRecord stepRecord = record.getMamboRecord();

                Date date = new Date(System.currentTimeMillis());
                timeText.setText(DateUtils2.getDateFormat(TimeUtils.getYearMonthDayLocalText()).format(date));

                // Without an inner step record, distance and calories read as zero.
                if (null == stepRecord) {
                    distanceValue = 0f;
                    caloriesValue = 0f;
                } else {
                    distanceValue = stepRecord.getDistance().floatValue();
                    caloriesValue = stepRecord.getCalories().floatValue();
                }
                dayEquivalentStep = record.getDayEquivalentStep();
                // Rebuilding the tabs re-runs showTextImages so the equivalence text uses the
                // numbers just loaded.
                refreshGradeTabs();
            }
        });


        gradeShareImgList = LogicServices.getInstance().getStepGradeManager().getGradeShareImgList();
        if (gradeShareImgList == null || gradeShareImgList.isEmpty()) {
            buildDefaultGradeModel();
        } else {
            parseShareImages();
        }
        refreshGradeTabs();
    }

    /**
     * The result arrives in onGradeShareImgReceived; onGradeShareImgFailed does nothing, so the
     * current list stays.
     */
    private void requestGradeShareImg() {
        LogicServices.getInstance().getStepGradeManager().getGradeShareImg(this);
    }

    /**
     * 构造个性化的分享图，使用本地图片
     */
    private void buildDefaultGradeModel() {
        GradeShareImgModel gradeShareImgModel = new GradeShareImgModel();
        gradeShareImgModel.setGradeGroupNo(0L);
        gradeShareImgModel.setGradeGroupName(getString(R.string.default_text));
        gradeShareImgModel.setLock(0);
        gradeShareImgModel.setId(1L);

        List<Images> images = new ArrayList<>();
        Images image2 = new Images();
        image2.lock = false;
        images.add(image2);

        Images image3 = new Images();
        image3.lock = false;
        image3.localImgId = R.mipmap.img_style1;
        image3.localThumbnailId = R.mipmap.ic_style1;
        images.add(image3);

        Images image4 = new Images();
        image4.lock = false;
        image4.localImgId = R.mipmap.img_style2;
        image4.localThumbnailId = R.mipmap.ic_style2;
        images.add(image4);

        Images image5 = new Images();
        image5.lock = false;
        image5.localImgId = R.mipmap.img_style3;
        image5.localThumbnailId = R.mipmap.ic_style3;
        images.add(image5);


        gradeShareImgModel.setImages2(images);

        List<TextImg> textImgs = new ArrayList<>();
        TextImg textImg1 = new TextImg();
        textImg1.thumbnailId = R.mipmap.img_black_watermark1;
        textImg1.imgId = R.mipmap.img_white_watermark1;
        textImg1.type = 0;
        textImgs.add(textImg1);

        TextImg textImg2 = new TextImg();
        textImg2.thumbnailId = R.mipmap.img_black_watermark2;
        textImg2.imgId = R.mipmap.img_white_watermark2;
        textImg2.type = 0;
        textImgs.add(textImg2);

        TextImg textImg3 = new TextImg();
        textImg3.thumbnailId = R.mipmap.img_black_watermark3;
        textImg3.imgId = R.mipmap.img_white_watermark3;
        textImg3.type = 0;
        textImgs.add(textImg3);

        gradeShareImgModel.setTextImages2(textImgs);

        gradeShareImgList = new ArrayList<>();
        gradeShareImgList.add(gradeShareImgModel);
    }

    /**
     * Grade numbers 1 to 5 map to rank icons and anything else returns -1, which callers test
     * before setting the watermark.
     */
    private int parseRankIcon(int rank) {
        int imgId = -1;
        switch (rank) {
            case 1:
                imgId = R.mipmap.img_rank01;
                break;
            case 2:
                imgId = R.mipmap.img_rank02;
                break;
            case 3:
                imgId = R.mipmap.img_rank03;
                break;
            case 4:
                imgId = R.mipmap.img_rank04;
                break;
            case 5:
                imgId = R.mipmap.img_rank05;
                break;
        }
        return imgId;
    }


}
