/*
 * Lets the user write a mood note of up to 70 characters and attach one photo to a weight entry,
 * then publish it. The starting text and image come from the stored mood record when a weight id
 * extra is present, and otherwise from the caller's content and image extras. These starting
 * values are kept as originals. Each edit or upload reruns hasChanges against the originals, which
 * colors the publish button and guards both cancel and publish. A photo goes from the camera or
 * album through cropPhoto to a crop screen, and the cropped file is uploaded by FileManager. The
 * writeLog callbacks then set or roll back the image URL, and publishing updates or inserts the
 * mood record and returns the text and image to the caller.
 */
package gz.calrovia.weidong.ui.activity.weight;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.sanjay.selectorphotolibrary.SelectedPhotoActivity;
import com.example.sanjay.selectorphotolibrary.bean.ImgOptions;
import com.example.sanjay.selectorphotolibrary.utils.CameraUtils;
import com.calrovia.common.StringUtils;
import com.calrovia.component.weightmanager.database.module.WeightMoodRecord;
import com.calrovia.component.weightmanager.database.module.WeightRecord;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.AppLogic;
import gz.calrovia.weidong.logic.file.manager.FileManager;
import gz.calrovia.weidong.logic.file.manager.LogWriter;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.fragment.dialog.ConfirmDialog;
import gz.calrovia.weidong.utils.AppSession;
import gz.calrovia.weidong.utils.FilePathUtils;
import gz.calrovia.weidong.utils.ImageLoaderUtils;
import gz.calrovia.weidong.utils.KeyboardUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class WeightEditMoodActivity extends BaseActivity implements View.OnClickListener, LogWriter {

    private ImageView selectMoodImage;
    private EditText moodEditText;
    private LinearLayout selectMoodLayout;
    private LinearLayout moodLayout;
    private TextView textSizeView;
    /**
     * Weight record id from the extras. When it is empty, nothing is read from or stored to the
     * database, and the mood only travels through intent extras.
     */
    private String recordId = "";

    // drops typed spaces and line breaks
    private InputFilter lengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The whole inserted chunk is compared, so only a single typed space or newline
            // becomes empty. A paste such as "a b" passes unchanged, and returning null keeps any
            // input as typed.
            if (source.toString().equals(" ") || source.toString().contentEquals("\n")) {
                return "";
            }
            return null;
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        // Length of the trimmed text, shown in the counter.
        private int charCount;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps moodText in step with every keystroke, trimmed, so hasChanges sees the current
            // note. For example, typing "  hi" stores "hi" and shows 2/70.
            moodText = moodEditText.getText().toString().trim();
            charCount = moodText == null ? 0 : moodText.length();
            updateRightButton();
            // The 70 here matches the InputFilter.LengthFilter(70) installed in initData. The
            // shown count excludes leading and trailing spaces that the length filter still
            // counts.
            textSizeView.setText(charCount + "/70");
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.weight_mood_record));
        setHeader_LeftText(getString(R.string.weight_cancel));
        tv_left.setTextSize(14f);
        tv_left.setTextColor(getResources().getColor(R.color.com_title_text_left_color));
        iv_left.setVisibility(View.GONE);
        setHeader_LeftClickListener(this);
        setHeader_RightClickListener(this);
        // Stored in a field because initData reads the extras from it and the publish branch
        // returns its result on the same intent.
        intent = getIntent();
        recordId = intent.getStringExtra(WeightDetailsActivity.WEIGHT_ID_EXTRA);
        if (TextUtils.isEmpty(recordId)) {
            setHeader_RightText(getString(R.string.weight_publish));
        } else {
            setHeader_RightText(getString(R.string.weight_publish));
        }

        // The publish text starts gray. updateRightButton switches it to the active color once
        // hasChanges is true.
        tv_right.setTextColor(getResources().getColor(R.color.text_gray_color));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setCenterView(R.layout.activity_weight_edit_mood);
        initViews();
        initData();
    }

    private void initViews() {
        moodEditText = (EditText) findViewById(R.id.edit_mood_desc);
        textSizeView = (TextView) findViewById(R.id.tv_textsize);
        selectMoodImage = (ImageView) findViewById(R.id.iv_select_mood);
        selectMoodLayout = (LinearLayout) findViewById(R.id.layout_select_mood);
        moodLayout = (LinearLayout) findViewById(R.id.layout_mood);

        selectMoodImage.setOnClickListener(this);
        selectMoodLayout.setOnClickListener(this);
        moodLayout.setOnClickListener(this);

    }

    private WeightRecord weightRecord;
    private WeightMoodRecord moodRecord;
    private String imageUrl;
    private String moodText;

    private void initData() {
        // The space/newline filter runs first and the 70-character limit second.
        moodEditText.setFilters(new InputFilter[]{lengthFilter, new InputFilter.LengthFilter(70)});

        // The watcher is registered before showMood calls setText, so loading an existing note
        // also runs onTextChanged. That fills the counter and sets the button color.
        moodEditText.addTextChangedListener(textWatcher);

        recordId = intent.getStringExtra(WeightDetailsActivity.WEIGHT_ID_EXTRA);
        if (!TextUtils.isEmpty(recordId)) {
            weightRecord = AppLogic.getInstance().getWeightManager().getWeightRecordFormDbById(recordId);
            moodRecord = AppLogic.getInstance().getWeightManager().getWeightMoodRecordFormDbById(recordId);
            // Without a stored mood record, the originals keep their "" field defaults, so any
            // text or image counts as a change.
            if (moodRecord != null) {
                originalMood = moodRecord.getMood();
                originalImages = moodRecord.getImages();
                imageUrl = moodRecord.getImages();
                moodText = moodRecord.getMood();
            }

        } else {
            // Caller extras may be absent, which gives null here; hasChanges later turns such
            // nulls into "".
            originalMood = intent.getStringExtra(EXTRA_CONTENT);
            originalImages = intent.getStringExtra(EXTRA_IMAGE_URL);
            imageUrl = intent.getStringExtra(EXTRA_IMAGE_URL);
            moodText = intent.getStringExtra(EXTRA_CONTENT);
            if (!StringUtils.isEmpty(imageUrl)) {
                // Gives imageUri a value before any crop. cropPhoto replaces it with the crop
                // target.
                imageUri = Uri.parse(imageUrl);
            }

        }
        showMood();
    }

    /**
     * Shared keys: the same names are read as input in initData and written as the result in
     * onClick.
     */
    public static String EXTRA_IMAGE_URL = "imgurl";
    public static String EXTRA_CONTENT = "content";
    private Intent intent;

    private void showMood() {
        if (!StringUtils.isEmpty(imageUrl)) {
            // The add icon is the placeholder while the image loads or if it fails.
            ImageLoaderUtils.displayImage(imageUrl, selectMoodImage, R.mipmap.group_icon_add);
        }

        if (!StringUtils.isEmpty(moodText)) {
            moodEditText.setVisibility(View.VISIBLE);
            moodEditText.setText(moodText);
            moodEditText.requestFocus();
            // Puts the cursor after the loaded text.
            moodEditText.setSelection(moodText.length());

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_select_mood:

                showPhotoPopup();
                break;

            case R.id.layout_select_mood:
                KeyboardUtils.hideSoftInput(mContext, moodEditText);
                break;

            case R.id.layout_mood:
                KeyboardUtils.hideSoftInput(mContext, moodEditText);
                break;
            // Header cancel. With no changes the screen closes at once. Otherwise a confirm dialog
            // is shown, and confirming finishes without saving.
            case R.id.layout_left:
                if (!hasChanges()) {
                    finish();
                    return;
                }
                confirmDialog = ConfirmDialog.newInstance(getString(R.string.weight_showtwo_title)
                        , getString(R.string.common_submit), getString(R.string.common_cancel));

                confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {

                    @Override
                    public void onConfirm() {
                        finish();
                    }

                });
                confirmDialog.show(getSupportFragmentManager(), "");
                break;
            case R.id.layout_right:

                // Publish reads the raw field text rather than the trimmed value kept by the
                // watcher, so surrounding spaces are saved and also count in hasChanges.
                moodText = moodEditText.getText().toString();
                // With nothing changed, publish does nothing and the screen stays open.
                if (!hasChanges()) {
                    return;
                }
                WeightMoodRecord existMoodRecord = AppLogic.getInstance().getWeightManager().getWeightMoodRecordFormDbById(recordId);

                // An existing record is updated in place, flagged as updated and handled, with the
                // current time as its update stamp.
                if (existMoodRecord != null) {
                    existMoodRecord.setUserId(CalroviaApplication.getLoginUserId2());
                    existMoodRecord.setMood(moodText);
                    existMoodRecord.setImages(imageUrl);
                    existMoodRecord.setIsUpdated(true);
                    existMoodRecord.setHanded(true);
                    existMoodRecord.setUpdated(new Date().getTime());
                    AppLogic.getInstance().getWeightManager().updateWeightMoodRecord(existMoodRecord);
                } else {
                    // A new record is only created when a weight id exists. Without one, the text
                    // and image are only returned to the caller below.
                    if (!StringUtils.isEmpty(recordId)) {
                        WeightMoodRecord wightMoodRecord = new WeightMoodRecord();
                        wightMoodRecord.setWeightId(recordId);
                        wightMoodRecord.setUserId(CalroviaApplication.getLoginUserId2());
                        wightMoodRecord.setMood(moodText);
                        wightMoodRecord.setImages(imageUrl);
                        wightMoodRecord.setIsUpdated(true);
                        wightMoodRecord.setHanded(true);
                        wightMoodRecord.setUpdated(new Date().getTime());
                        wightMoodRecord.setCreated(new Date().getTime());
                        AppLogic.getInstance().getWeightManager().addWeightMoodRecord(wightMoodRecord);
                    }
                }


                if (TextUtils.isEmpty(moodText)) {
                    moodText = "";
                }
                // The result reuses the starting intent, and the image extra is only written when
                // an image is set.
                if (!StringUtils.isEmpty(imageUrl)) {
                    intent.putExtra(EXTRA_IMAGE_URL, imageUrl);
                }
                intent.putExtra(EXTRA_CONTENT, moodText);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_paizhao:
                AppLogic.getInstance().getEventReportManager().addCommonEventReport(mContext, true, true, "weight_addpic_click", null, null, null, null);
                // photoFile is kept so onActivityResult can crop it, or delete it if the camera is
                // cancelled.
                photoFile = CameraUtils.createImageFile(mContext);
                cameraApply(photoFile, REQUEST_CAMERA);
                popupWindow.dismiss();
                break;
            case R.id.tv_phone:
                AppLogic.getInstance().getEventReportManager().addCommonEventReport(mContext, true, true, "weight_addpic_click", null, null, null, null);
                // The album picker answers under REQUEST_ALBUM with a path list.
                Intent albumIntent = SelectedPhotoActivity.createIntent(this, new ImgOptions(0, true));
                startActivityForResult(albumIntent, REQUEST_ALBUM);
                popupWindow.dismiss();
                break;
            case R.id.tv_cancle:
                popupWindow.dismiss();
                break;
            case R.id.tv_comment_del:
                AppSession.getInstance().dismissDialog();
                finish();
                break;
            case R.id.tv_comment_cancle:
                AppSession.getInstance().dismissDialog();
                break;
        }
    }

    private PopupWindow popupWindow;
    private TextView takePhotoText;
    private TextView selectAlbumText;
    private TextView cancelText;

    private void showPhotoPopup() {
        // The keyboard is hidden first so the popup sheet is not covered.
        KeyboardUtils.hideSoftInput(mContext, moodEditText);
        // The popup is rebuilt on every open, and the three option fields are reassigned to the
        // new views each time.
        View popupView = LayoutInflater.from(this).inflate(R.layout.group_takephoto_pop, null);
        LinearLayout layout_pic = (LinearLayout) popupView.findViewById(R.id.layout_pic);
        layout_pic.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));

        takePhotoText = (TextView) popupView.findViewById(R.id.tv_paizhao);
        selectAlbumText = (TextView) popupView.findViewById(R.id.tv_phone);
        cancelText = (TextView) popupView.findViewById(R.id.tv_cancle);
        popupView.findViewById(R.id.tv_line1).setVisibility(View.GONE);
        popupView.findViewById(R.id.tv_title).setVisibility(View.GONE);

        selectAlbumText.setText(getString(R.string.weight_select_from_album));
        // The popup options reuse this activity's onClick, handled as tv_paizhao, tv_phone and
        // tv_cancle.
        takePhotoText.setOnClickListener(this);
        selectAlbumText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        // Full-screen and focusable, with the sheet anchored at the bottom of the content view and
        // a transparent background.
        popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.popupwindow_anim);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        View parentView = getWindow().findViewById(android.R.id.content);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }


    int REQUEST_ALBUM = 1;
    int REQUEST_CAMERA = 2;
    private File photoFile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first selected path is cropped.
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK) {
            ArrayList<String> path = data.getStringArrayListExtra("extra_data");
            if (path != null && !path.isEmpty()) {
                File dst = new File(path.get(0));
                cropPhoto(Uri.fromFile(dst));
            }
        }

        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                if (photoFile != null) {
                    Log.e(TAG, " dist=" + photoFile.getAbsolutePath());
                    cropPhoto(Uri.fromFile(photoFile));
                }
            } else {
                // A cancelled camera leaves the file created before launch, so it is removed here.
                if (photoFile != null && photoFile.exists()) {
                    photoFile.delete();
                }
            }
        }

        // crop result: upload the cropped image
        if (requestCode == 6709 && resultCode == RESULT_OK) {
            // imageUri points at the crop output chosen in cropPhoto. If it is null, uploadPath
            // keeps its earlier value.
            if (imageUri != null) {
                data.setData(imageUri);
                uploadPath = imageUri.getPath();
            }
            if (!TextUtils.isEmpty(uploadPath)) {
                // The loading indicator is dismissed by either writeLog (upload done or failed).
                AppSession.getInstance().showLoading(mContext);
                FileManager manager = new FileManager();
                // This activity is the LogWriter callback, and the upload result arrives in one of
                // the writeLog overloads.
                manager.upload(uploadPath, this);
            }
        }
    }

    private Uri imageUri;
    private String uploadPath;
    private ConfirmDialog confirmDialog;

    private void cropPhoto(Uri uri) {
        Log.e(TAG, uri.toString());
        // The crop target lives at a fixed path, and its folder is created if missing so the crop
        // can write there.
        final File tmp = new File(FilePathUtils.getCropImagePath());
        File parent = tmp.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        // Remembered so the crop-result branch of onActivityResult can find and upload the output.
        imageUri = Uri.fromFile(tmp);

        startCrop(uri, imageUri);
    }

    /**
     * Starting values that hasChanges compares against. They are also the rollback image when an
     * upload fails.
     */
    private String originalMood = "";
    private String originalImages = "";

    @Override
    public void writeLog(String tag, String imgUrl) {
        // Upload success. The returned URL becomes the current image, which usually differs from
        // originalImages and so activates publish.
        this.imageUrl = imgUrl;
        ImageLoaderUtils.displayMoodImage(imageUrl, selectMoodImage, R.drawable.shape_weight_mood);
        updateRightButton();
        AppSession.getInstance().dismissLoading();
    }

    @Override
    public void writeLog(String tag, int errorCode) {
        AppSession.getInstance().dismissLoading();

        // Upload failure reverts to the starting image, dropping any image uploaded earlier in
        // this session, and restores the preview or the add icon to match.
        this.imageUrl = originalImages;
        updateRightButton();
        if (StringUtils.isEmpty(imageUrl)) {
            selectMoodImage.setImageResource(R.mipmap.group_icon_add);
        } else {
            ImageLoaderUtils.displayMoodImage(imageUrl, selectMoodImage,R.drawable.shape_weight_mood);
        }
        ToastUtils.showToast(this, getString(R.string.weight_toast_neterr));
    }

    private void updateRightButton() {
        // This only changes the color. Publish is still guarded separately by hasChanges in
        // onClick.
        if (hasChanges()) {
            tv_right.setTextColor(getResources().getColor(R.color.com_title_text_right_color));
        } else {
            tv_right.setTextColor(getResources().getColor(R.color.text_gray_color));
        }
    }

    /**
     * Turns any null field into "" in place before comparing, so callers can rely on these fields
     * being non-null afterwards. For example, with original mood "" and typed "hi", moodText "hi"
     * differs and the result is true.
     */
    private boolean hasChanges() {
        if (imageUrl == null) {
            imageUrl = "";
        }
        if (moodText == null) {
            moodText = "";
        }
        if (this.originalImages == null) {
            this.originalImages = "";
        }
        if (this.originalMood == null) {
            this.originalMood = "";
        }
        return !originalImages.equals(imageUrl) || !originalMood.equals(moodText);
    }

}
