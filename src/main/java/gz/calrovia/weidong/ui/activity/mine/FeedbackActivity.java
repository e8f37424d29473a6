/*
 * Collects a feedback report and submits it in three chained stages. The report holds a chosen
 * type, text of 10 to 200 characters, two checkboxes and any photos taken with the camera or
 * picked from the gallery; each photo is compressed to a new file, recorded in photoPaths and
 * shown as a removable thumbnail. On submit, all photos are uploaded in parallel. When every photo
 * callback has arrived and not all of them failed, BLE logs are compressed and each resulting file
 * is uploaded the same way. The log URLs, keyed by file suffix, become a JSON string that is sent
 * with the photo URLs to the feedback manager, whose onSuccess or onFailure ends the flow; the
 * counter fields these callbacks share are reset at each submit.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.sanjay.selectorphotolibrary.utils.CameraUtils;
import com.calrovia.common.utils.DisplayUtils;
import com.calrovia.component.usermanager.util.PasswordEncoder;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.logger.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.feedback.feedbacktypes.FeedbackTypesInfo;
import gz.calrovia.weidong.logic.feedback.manager.FeedbackListener;
import gz.calrovia.weidong.logic.feedback.manager.FeedbackTypeListener;
import gz.calrovia.weidong.logic.file.manager.LogWriter;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.mine.adapter.FeedbackTypeAdapter;
import gz.calrovia.weidong.ui.view.dialog.SizedDialog;
import gz.calrovia.weidong.utils.BitmapUtil;
import gz.calrovia.weidong.utils.CommonUtils;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.LogFileUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.WebUrls;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, FeedbackListener, FeedbackTypeListener {

    private RelativeLayout editContentLayout;
    private Uri cropUri;

    /**
     * Builds a plain explicit intent with no extras, so the screen always starts empty, with no
     * type selected and no photos.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        return intent;
    }

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.title_activity_feedback);
        setHeader_RightText(R.string.feedback_history);
        // The right-hand header text opens the feedback history page in a WebViewActivity, titled
        // with the same string as the header button.
        setHeader_RightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WebViewActivity.createIntent(FeedbackActivity.this, getString(R.string.feedback_history), WebUrls.feedbackHistoryUrl));

            }
        });
    }

    /**
     * These popup views and popupWindow are created anew by each showPhotoPopup call; onClick and
     * onRequestPermissionsResult dismiss whichever popup is current.
     */
    TextView paizhaoView;
    TextView phoneView;
    TextView cancelView;
    PopupWindow popupWindow;
    /**
     * The destination path for the next compressed photo: a timestamped .png in the external
     * storage root, set before the gallery is opened or when a camera result arrives.
     */
    String photoPath;
    /**
     * The raw camera output file created just before the camera is launched; onActivityResult
     * reads it back as the source for compression.
     */
    File cameraFile;
    /**
     * ---------------------------------------------控件------------------------------------------
     */
    private EditText contentEdit;//反馈内容
    private TextView submitBtn;//提交按钮

    private TextView remainCountView;//剩余字数

    private TextView imgNumView;//图片数量


    private RecyclerView typeListView;
    private FeedbackTypeAdapter typeAdapter;
    private ImageButton addImgButton;

    private LinearLayout containerLayout;
    /**
     * --------------------------------------------参数--------------------------------------------
     */
    private int maxLength = 200;

    private int sdkVersion = Build.VERSION.SDK_INT;
    private String deviceModel = Build.MODEL;
    private String osRelease = Build.VERSION.RELEASE;
    private SizedDialog loadingDialog;
    private final int timeoutSeconds = 60;
    private CheckBox bugCheckBox;
    private CheckBox feedbackCheckBox;
    private LinearLayout photoContainer;
    private final int maxPhotos = 4;//最多可以上传4张照片
    /**
     * Counts thumbnail views, not paths; it is raised in addPhotoView and lowered when a thumbnail
     * is tapped, and drives the "n/4" label.
     */
    private int photoCount = 0;//当前照片数量
    private final int maxRetries = 5;
    /**
     * Local files to upload on submit; each entry is removed again when its thumbnail is tapped.
     */
    private List<String> photoPaths = new ArrayList<>();
    /**
     * Remote URLs of photos that uploaded successfully, cleared at each submit and passed to the
     * feedback manager.
     */
    private List<String> uploadedUrls = new ArrayList<>();
    /**
     * Maps a log file's suffix to its uploaded URL, so two log files with the same suffix keep
     * only the URL of the one that finished last.
     */
    private Map<String, String> bleUrlMap = new HashMap<>();
    /**
     * Photo-stage counters: totalCount is fixed at submit, and each upload callback raises exactly
     * one of successCount or failCount.
     */
    private int successCount = 0;
    private int totalCount = 0;
    private int failCount = 0;

    /**
     * Log-stage counters, the same scheme as the photo counters; bleTotalCount is set only once
     * compression reports the number of files.
     */
    private int bleSuccessCount = 0;
    private int bleTotalCount = 0;
    private int bleFailCount = 0;
    /**
     * Request codes that let onActivityResult tell a gallery pick apart from a camera shot.
     */
    int requestPickImage = 100;
    int requestCamera = 101;

    private List<FeedbackTypesInfo.FeedBackTypeInfo> feedbackTypes = new ArrayList<>();
    //选择的类型
    private int selectedType = -1;

    @Override
    protected void setPageId() {

    }

    /**
     * ---------------------------------------------事件------------------------------------------
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // loadDefaultTypes must run before initViews, because the adapter created there wraps the
        // same feedbackTypes list the defaults fill.
        super.onCreate(savedInstanceState);
        setStatusBarDarkIcon(true);
        setCenterView(R.layout.activity_feedback);
        loadDefaultTypes();
        initViews();
    }

    /**
     * 加载默认的反馈类型
     */
    private void loadDefaultTypes() {
        // Asks the server for the type list with this activity as listener, then fills the list
        // from a bundled asset right away; onFeedbackTypesLoaded later replaces it, but only with
        // a non-empty result.
        LogicServices.getInstance().getFeedbackFetchManager().getFeedbackTypeList(this);
        FeedbackTypesInfo typesInfo = null;
        try {
            String result = CommonUtils.readAssetFile(ApplicationHolder.getApplication(), "example/default_feedback_types.json");
            typesInfo = JSON.parseObject(result, FeedbackTypesInfo.class);
            // If the asset cannot be read or parsed, the exception is logged and the list keeps
            // whatever it held before, which is empty on first load.
            feedbackTypes.clear();
            feedbackTypes.addAll(typesInfo.getList());
        } catch (Exception e) {
            Logger.error(e);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Camera choice: without CAMERA permission, an explanation dialog appears first.
            // Agreeing passes request code 20002, which onRequestPermissionsResult matches to run
            // the same steps as the granted branch here.
            case R.id.tv_paizhao:
                // 判断是否授权相机权限
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    final AlertDialog cancelDialog = new AlertDialog.Builder(this).create();
                    cancelDialog.setTitle("相机权限申请");
                    cancelDialog.setMessage("用于通过扫描二维码的方式连接设备、拍摄图片生成头像或制作表盘等");
                    cancelDialog.setCanceledOnTouchOutside(false);
                    // The dialog cannot be dismissed by tapping outside it, so the user has to
                    // pick agree or cancel; cancel leaves the photo popup open.
                    cancelDialog.setButton(AlertDialog.BUTTON_POSITIVE, "同意",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cancelDialog.dismiss();
                                    checkReadPermission(Manifest.permission.CAMERA, 20002);
                                }
                            });
                    cancelDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "取消",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cancelDialog.dismiss();
                                }
                            });
                    cancelDialog.show();
                } else {
                    cameraFile = CameraUtils.createImageFile(mContext);
                    cameraApply(cameraFile, requestCamera);
                    popupWindow.dismiss();
                }
                break;
            // Gallery choice follows the same dialog-then-permission pattern with
            // WRITE_EXTERNAL_STORAGE and request code 20008.
            case R.id.tv_phone:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    final AlertDialog cancelDialog = new AlertDialog.Builder(this).create();
                    cancelDialog.setTitle("存储权限申请");
                    cancelDialog.setMessage("用于通过扫描二维码的方式连接设备、从相册中选取图片生成头像或制作表盘等。");
                    cancelDialog.setCanceledOnTouchOutside(false);
                    cancelDialog.setButton(AlertDialog.BUTTON_POSITIVE, "同意",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cancelDialog.dismiss();
                                    checkReadPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 20008);//跳到本地 图库
                                }
                            });
                    cancelDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "取消",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cancelDialog.dismiss();
                                }
                            });
                    cancelDialog.show();
                } else {
                    // The output path is chosen now, before the picker opens; the requestPickImage
                    // branch of onActivityResult compresses the picked image into this file.
                    photoPath = Environment.getExternalStorageDirectory().getPath() + File.separator + System.currentTimeMillis() + ".png";
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    startActivityForResult(intent, requestPickImage);
                    popupWindow.dismiss();
                }
                break;
            case R.id.tv_cancle:
                popupWindow.dismiss();
                break;
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Shows the current length through the format string; once the text is cleared it falls
        // back to the literal "0/200".
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                remainCountView.setText(String.format(getString(R.string.hint_remain_word_format), s.length()));
            } else {
                remainCountView.setText("0/200");
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };

    /**
     * 初始化控件
     */
    public void initViews() {
        containerLayout =  findViewById(R.id.container_ll);
        editContentLayout = (RelativeLayout) findViewById(R.id.edit_content_rl);
        contentEdit = (EditText) findViewById(R.id.af_content_et);
        submitBtn = (TextView) findViewById(R.id.af_submit_btn);

        contentEdit.addTextChangedListener(textWatcher);

        remainCountView = (TextView) findViewById(R.id.afb_remainCount_tv);
        photoContainer = (LinearLayout) findViewById(R.id.af_photoContainer_ll);
        addImgButton = (ImageButton) findViewById(R.id.af_addImg_IBtn);

        bugCheckBox = (CheckBox) findViewById(R.id.af_bug_cb);
        feedbackCheckBox = (CheckBox) findViewById(R.id.af_feedback_cb);

        imgNumView = findViewById(R.id.feedback_img_num_tv);

        typeListView = findViewById(R.id.feedback_type_list_rv);
        typeAdapter = new FeedbackTypeAdapter(feedbackTypes);
        // Only a click records a type, so a user who taps nothing keeps selectedType at -1.
        typeAdapter.setOnItemClickListener(this::selectType);
        typeListView.setLayoutManager(new LinearLayoutManager(this));
        typeListView.setAdapter(typeAdapter);


        loadingDialog = SizedDialog.createCenterDialog(mContext, R.layout.dialog_hint_loading);
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // While the text overflows the box, the parent is told not to intercept touches, so a drag
        // scrolls the text rather than the page. Returning false still lets the EditText handle
        // the event itself.
        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isScrollable(contentEdit)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // Releasing the parent on ACTION_UP lets the outer layout scroll normally
                    // again on the next gesture.
                    if (event.getAction() == MotionEvent.ACTION_UP)
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });

        // Runs on every layout pass, including when the soft keyboard opens or closes, and scrolls
        // the container so the edit area stays visible.
        containerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                FeedbackActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                int screenHeight = FeedbackActivity.this.getWindow().getDecorView().getHeight();
                //计算被遮住的高度即被键盘遮住的高度【height】
                int height = (screenHeight - r.bottom) - (screenHeight - editContentLayout.getBottom());
                if (height > 0) {
                    containerLayout.scrollTo(0, height + DisplayUtils.dpToPx(70));
                }else {
                    containerLayout.scrollTo(0, 0);
                }
            }
        });
    }

    private void selectType(int position){
        // The size check ignores positions beyond the list, which can happen if the list is
        // replaced by onFeedbackTypesLoaded between binding and click.
        if (feedbackTypes != null && feedbackTypes.size() > position){
            selectedType = feedbackTypes.get(position).getType();
        }
    }



    /**
     * Reports whether the text is taller than the box's inner height. For example, a text layout
     * 300px tall in a 200px inner area gives scrollRange 100; at scrollY 0 the check 0 < 99 holds,
     * so the result is true. It returns false when the text fits exactly.
     */
    private boolean isScrollable(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0) return false;
        return (scrollY > 0 || scrollY < (scrollRange - 1));
    }


    public void onSubmitFeedBackClick(View v) {
        // Validation comes first: a type must be chosen and the content must be at least 10
        // characters, otherwise a toast appears and nothing is uploaded.
        if (selectedType < 0){
            ToastUtils.show(getStringById(R.string.feedback_type));
            return;
        }
        if (contentEdit.getText() == null || TextUtils.isEmpty(contentEdit.getText().toString()) || contentEdit.getText().toString().length() < 10) {
            ToastUtils.show(getStringById(R.string.feedback_content));
            return;
        }
        Log.e(TAG, "photo path=" + photoPaths.toString());
        loadingDialog.showSafely();
        // All counters and collected URLs are reset before any upload starts, so results from an
        // earlier failed attempt cannot leak into this one.
        totalCount = photoPaths.size();
        successCount = 0;
        failCount = 0;
        uploadedUrls.clear();

        bleSuccessCount = 0;
        bleFailCount = 0;
        bleTotalCount = 0;
        bleUrlMap.clear();

        // With no photos, totalCount is 0 and no photo callback would ever fire, so the log stage
        // is started directly.
        if (photoPaths.size() == 0) {
            uploadBleLogs();
        } else {
            // Uploads start all at once, and their callbacks arrive in any order; the counters
            // decide which callback is the last one.
            for (int i = 0; i < photoPaths.size(); i++) {
                uploadPhoto(photoPaths.get(i));
            }
        }
    }

    /**
     * Uploads one photo. Success adds its URL; the final callback either starts the log stage or,
     * if all photos failed, ends the flow.
     */
    private void uploadPhoto(String path) {
        Log.e(TAG, "uploadFile() called with: path = [" + path + "]");
        //图片上传
        LogicServices.getInstance().getFileManager().upload(path, new LogWriter() {
            @Override
            public void writeLog(String path, String url) {
                Log.e(TAG, "onGetPointSuccess() called with: fileName = [" + path + "], url = [" + url + "]");
                successCount++;
                uploadedUrls.add(url);
                // The log stage starts once every photo has finished and at least one succeeded.
                // uploadedUrls is in completion order, not in photoPaths order.
                if (successCount + failCount == totalCount) {
                    uploadBleLogs();
                }
            }

            @Override
            public void writeLog(String msg, int errorCode) {
                Log.e(TAG, "onGetPointFailFailed() called with: errMsg = [" + msg + "], errCode = [" + errorCode + "]");
                failCount++;
                // When every photo fails, the dialog closes and only the last error is shown. For
                // example, with 2 photos that both fail, the second failure gives failCount 2 ==
                // totalCount and the log stage never runs.
                if (failCount == totalCount) {
                    loadingDialog.dismissSafely();
                    ToastUtils.show(mContext, msg);
                } else if (successCount + failCount == totalCount) {
                    uploadBleLogs();
                }
            }
        });

    }

    /**
     * Uploads one compressed log file and records its URL under the file's suffix; the final
     * callback turns the map into JSON and sends the feedback.
     */
    private void uploadBleFile(String path){
        if (TextUtils.isEmpty(path)){
            return;
        }
        String s = LogFileUtils.getFileExtension(path);
        // A path without an extension falls back to PasswordEncoder.encode of the whole path as
        // the map key.
        if (TextUtils.isEmpty(s)) {
            s = PasswordEncoder.encode(path);
        }
        Log.i("ABEN", "FeedbackActivity uploadBleFile fileSuffix = " + s + " blePath = " + path);
        // A local copy of the key is made because the anonymous callback can only capture
        // effectively final variables.
        String finalS = s;
        LogicServices.getInstance().getFileManager().upload(path, new LogWriter() {
            @Override
            public void writeLog(String path, String url) {
                Log.e(TAG, "onGetPointSuccess() called with: fileName = [" + path + "], url = [" + url + "]");
                bleSuccessCount++;
                bleUrlMap.put(finalS,url);
                // Once every log file has finished and at least one succeeded, the map is turned
                // into JSON and sent as the blePath argument of sendFeedback.
                if (bleSuccessCount + bleFailCount == bleTotalCount) {
                    JSONObject json = buildBleJson();
                    Log.i("ABEN", "FeedbackActivity onUploadSuccess json = " + json);
                    if (json == null) {
                        return;
                    }
                    sendFeedback(json.toString());
                }
            }

            @Override
            public void writeLog(String msg, int errorCode) {
                bleFailCount++;
                // If every log file fails, the flow ends with the error toast and no feedback is
                // sent, even though the photos were uploaded.
                if (bleFailCount == bleTotalCount) {
                    loadingDialog.dismissSafely();
                    ToastUtils.show(mContext, msg);
                } else if (bleSuccessCount + bleFailCount == bleTotalCount) {
                    JSONObject json = buildBleJson();
                    if (json != null) {
                        sendFeedback(json.toString());
                    }
                }
            }
        });
    }

    /**
     * Builds the JSON by serializing the map to a string and parsing it back into a JSONObject;
     * any exception yields null, and callers then skip sendFeedback.
     */
    private JSONObject buildBleJson(){
        if (bleUrlMap == null){
            return null;
        }
        JSONObject json;
        try {
            json = JSONObject.parseObject(JSON.toJSONString(bleUrlMap));
        } catch (Exception e) {
            return null;
        }

        return json;
    }

    private void uploadBleLogs() {
        Log.e(TAG, "uploadBleLog() called with: ");
        // Compresses the BLE logs, then uploads each file the compression produced.
        LogFileUtils.compressBleLogs(new LogFileUtils.ZipCallback() {
            @Override
            public void onResult(boolean success, String path) {
                // The compression result is handled through runOnUiThread, so the counters, the
                // dialog and the uploads started here all run on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            if (TextUtils.isEmpty(path)) {
                                loadingDialog.dismissSafely();
                                return;
                            }
                            // The result may list several files separated by semicolons. For
                            // example, "a;b" sets bleTotalCount to 2 before either upload starts,
                            // so no callback can see a smaller total.
                            String[] paths = path.split(";");
                            if (paths == null){
                                loadingDialog.dismissSafely();
                                return;
                            }
                            int size = paths.length;
                            bleTotalCount = size;
                            for (int i = 0; i < size; i++) {
                                uploadBleFile(paths[i]);
                            }
                        } else {
                            // When compression fails, the feedback is still sent, with the
                            // URL-encoded failure text and the path in place of the log JSON; if
                            // encoding throws, an empty string is sent.
                            String content = "";
                            try {
                                content = URLEncoder.encode("zip log fail:" + path, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            sendFeedback(content);
                        }
                    }
                });
            }
        });


    }

    /**
     * blePath is either the log URL JSON or the compression failure text. The checkboxes become 1
     * or 0, and device details are gathered here rather than taken from the Build fields stored on
     * the activity.
     */
    private void sendFeedback(String blePath) {
        Log.e(TAG, "sendFeedback() called with: logUrl = [" + blePath + "]");
        int bug = bugCheckBox.isChecked() ? 1 : 0;
        int sugg = feedbackCheckBox.isChecked() ? 1 : 0;
        String content = contentEdit.getText().toString();
        String appVersion = "";
        String phoneInfo = "";
        String osVersion = "";
        PackageManager manager = mContext.getPackageManager();
        // Model and OS release are assigned inside the try, so they stay empty strings if the
        // package lookup fails.
        try {
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            appVersion = info.versionName;
            phoneInfo = Build.MODEL;
            osVersion = Build.VERSION.RELEASE;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // uploadedUrls carries the photo URLs. This activity receives onSuccess/onFailure.
        LogicServices.getInstance().getFeedbackManager().send(0, selectedType, content, bug, sugg, blePath, uploadedUrls, this,
                phoneInfo, osVersion, appVersion);
    }

    //图片
    private void showPhotoPopup() {
        // Inflates a new full-screen popup each time, offering camera, gallery or cancel; its
        // three views route their clicks to onClick.
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.group_takephoto_pop, null);

        LinearLayout photoLayout = (LinearLayout) view.findViewById(R.id.layout_pic);

        photoLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));

        paizhaoView = (TextView) view.findViewById(R.id.tv_paizhao);
        phoneView = (TextView) view.findViewById(R.id.tv_phone);
        cancelView = (TextView) view.findViewById(R.id.tv_cancle);

        paizhaoView.setOnClickListener(this);
        phoneView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // The true argument makes the popup focusable, so it receives key events such as back
        // while shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupWindow.setAnimationStyle(R.style.popupwindow_anim);
        // A transparent background drawable is set so the popup has a background while drawing
        // nothing behind its own layout.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        View rootView = getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 选择图片
     *
     * @param view
     */
    public void onAddImgClick(View view) {
        showPhotoPopup();
    }

    private void addPhotoView(final String path) {
        // The count is checked before the new view is added, so the add button hides once the
        // container already holds 4 children.
        if (photoContainer.getChildCount() == 4) {
            addImgButton.setVisibility(View.GONE);
        }
        View feedbackPhotoView = LayoutInflater.from(this).inflate(R.layout.listitem_feedback_photo, null);
        ImageView photoIcon = (ImageView) feedbackPhotoView.findViewById(R.id.lfp_icon_iv);
        ImageLoader.getInstance().displayImage("file://" + path, photoIcon);
        // Each thumbnail is inserted at index 0, so the newest photo appears first.
        photoContainer.addView(feedbackPhotoView, 0);
        photoCount++;
        imgNumView.setText(String.format("%d/4", photoCount));
        feedbackPhotoView.setClickable(true);
        feedbackPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, " onClick");
                photoPaths.remove(Uri.parse(path).getPath());
                photoContainer.removeView(v);
                photoCount--;
                imgNumView.setText(String.format("%d/4", photoCount));
                photoContainer.invalidate();
                addImgButton.setVisibility(View.VISIBLE);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       // The result branches use distinct request codes, so at most one of them runs per result.
       // This branch crops the first path found in the "extra_data" list.
       if (requestCode == 2 && resultCode == RESULT_OK) {
            ArrayList<String> strings = data.getStringArrayListExtra("extra_data");
            startCropUri(Uri.fromFile(new File(strings.get(0))));
        }
        // 裁剪完成
        if (requestCode == 6709 && resultCode == RESULT_OK) {
            data.setData(cropUri);
            BitmapUtil.compressImageFile(cropUri.getPath(),
                    cropUri.getPath(), 480, 800);
           photoPaths.add(cropUri.getPath());
            addPhotoView(cropUri.toString());
        }

        // Gallery pick: the chosen content is resolved to a file path and compressed into the
        // photoPath chosen before the picker opened.
        if (requestCode == requestPickImage) {
            if (resultCode == RESULT_OK) {
                String path = ImageUtils.getFilePath(this, data.getData());
                BitmapUtil.compressImageFile(path, photoPath, 480, 800);
                photoPaths.add(photoPath);
                addPhotoView(photoPath);
            }
        } else if (requestCode == requestCamera) { // 拍照
            if (resultCode == RESULT_OK) {
                try {
                    String photoPath1 = ImageUtils.getFilePath(this, Uri.fromFile(cameraFile));
                    photoPath = Environment.getExternalStorageDirectory().getPath() + File.separator + System.currentTimeMillis() + ".png";
                    BitmapUtil.compressImageFile(photoPath1, photoPath, 480, 800);

                    photoPaths.add(photoPath);
                    addPhotoView(photoPath);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }
    /**
     * Creates the crop target file, making its parent directories if needed, and stores its URI in
     * cropUri so the crop-finished branch of onActivityResult can find the output.
     */
    private void startCropUri(Uri uri) {
        Log.e(TAG, uri.toString());
            File cropFile = new File(LogFileUtils.createPicFilePath());
            File fileParent = cropFile.getParentFile();
            if (!fileParent.exists()) {
                fileParent.mkdirs();
            }

            cropUri = Uri.fromFile(cropFile);
            startCrop(uri, cropUri);

    }

    /**
     * Called by the feedback manager once the report is accepted; it closes the dialog and
     * finishes the activity.
     */
    @Override
    public void onSuccess() {
        Log.e(TAG, "onGetPointSuccess() called with: ");
        ToastUtils.show(mContext, getString(R.string.hint_send_feedback_success));
        loadingDialog.dismissSafely();
        finish();
    }

    @Override
    public void onFailure(String msg, int errorCode) {
        Log.e(TAG, "onGetPointFailFailed() called with: errMsg = [" + msg + "], errCode = [" + errorCode + "]");
        loadingDialog.dismissSafely();
        ToastUtils.show(mContext, msg);
    }

    @Override
    public void onFeedbackTypesLoaded(FeedbackTypesInfo typesInfo) {
        // A null or empty server list is ignored, so the asset defaults stay in place.
        if (typesInfo == null || typesInfo.getList() == null || typesInfo.getList().size() <= 0){
            return;
        }
        feedbackTypes.clear();
        feedbackTypes.addAll(typesInfo.getList());
        // notifyDataSetChanged redraws the list but leaves selectedType alone, so an earlier
        // choice keeps its type value even if the items move.
        typeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFeedbackTypesFailed() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // true 表示有权限被拒绝; an empty result, as delivered when the request is interrupted, too
        boolean isGranted = grantResults == null || grantResults.length == 0;
        if (grantResults != null) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isGranted = true;
                }
            }
        }
        // Both codes repeat the matching granted branch of onClick: 20002 launches the camera and
        // 20008 opens the gallery, each then dismissing the popup.
        if (requestCode == 20002) {
            if (!isGranted) {
                cameraFile = CameraUtils.createImageFile(mContext);
                cameraApply(cameraFile, requestCamera);
                popupWindow.dismiss();
            }
        } else if (requestCode == 20008) {
            if (!isGranted) {
                photoPath = Environment.getExternalStorageDirectory().getPath() + File.separator + System.currentTimeMillis() + ".png";
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, requestPickImage);
                popupWindow.dismiss();
            }
        }
    }
}
