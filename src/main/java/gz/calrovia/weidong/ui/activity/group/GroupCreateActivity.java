/*
 * Lets the user fill in a new group's name, description, avatar, place and labels, then creates
 * the group through the group manager. On start the activity listens for location updates and
 * requests the current fix. A successful fix starts a POI search, and the first hit becomes the
 * default place; the address picker can replace it. The avatar goes from the photo popup, through
 * the camera or the gallery, into a crop step that fills photoPath. Pressing create either calls
 * createGroupWithAvatar at once or first uploads photoPath through FileManager, whose writeLog
 * callback passes the uploaded address on; the create callbacks then open the new group's page or
 * show the error.
 */
package gz.calrovia.weidong.ui.activity.group;

import android.app.Activity;
import android.content.Context;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.example.sanjay.selectorphotolibrary.SelectedPhotoActivity;
import com.example.sanjay.selectorphotolibrary.bean.ImgOptions;
import com.example.sanjay.selectorphotolibrary.utils.CameraUtils;
import com.calrovia.common.StringUtil;
import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.manager.impl.callback.FailureCallback;
import com.calrovia.component.groupmanager.manager.request.group.GroupInfoCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.file.manager.FileManager;
import gz.calrovia.weidong.logic.file.manager.LogWriter;
import gz.calrovia.weidong.logic.location.LocationObserver;
import gz.calrovia.weidong.logic.location.PoiSearchCallback;
import gz.calrovia.weidong.ui.activity.group.edit.InputConfirmListener;
import gz.calrovia.weidong.ui.activity.location.CheckPermissionsActivity;
import gz.calrovia.weidong.ui.activity.location.SelectPOIActivity;
import gz.calrovia.weidong.ui.view.dialog.SizedDialog;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.LogFileUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GroupCreateActivity extends CheckPermissionsActivity implements View.OnClickListener, FailureCallback, GroupInfoCallback, LogWriter, LocationObserver, PoiSearchCallback, InputConfirmListener {
    private RelativeLayout groupNameLayout,groupDescLayout;
    private ImageView groupImage;
    private TextView addressText, labelsText, createButton,groupDescSizeText;
    private EditText groupNameEdit,groupDescEdit;
    PopupWindow popupWindow;
    private SizedDialog loadingDialog;
    private TextView takePhotoText,pickPhotoText,cancelText;
    /**
     * File the camera writes into. It is kept across the camera round trip so onActivityResult can
     * crop it on success or delete it on cancel.
     */
    private File cameraFile;
    /**
     * Output location of the crop step, set in startCropPhoto and read when the result for request
     * code 6709 arrives.
     */
    private Uri cropUri;
    /**
     * Local path of the cropped avatar. Empty means the group is created without an avatar and no
     * upload happens.
     */
    private String photoPath;
    private InputMethodManager inputMethodManager;

    /**
     * Request code for the gallery picker. The camera uses 2, the address picker 100 and the label
     * picker 101.
     */
    int requestCodePhoto =1;
    int requestCodeCamera = 2;

    /***********定位相关*********/
    private AMapLocation location;
    /**
     * Last known coordinates. They are sent to the address picker as its starting point and used
     * as the key when loading the POI list.
     */
    private LatLonPoint latLonPoint = null;
    /**
     * City shown before the place title and sent with the create request, with any trailing 市 cut
     * off (X市 becomes X). createGroupWithAvatar stops while it is empty.
     */
    private String city;
    /**
     * Chosen place. It stays null until a POI search hit or a picker result arrives, and while it
     * is null the create button only shows a toast.
     */
    private PoiItem poiItem = null;
    private String cityCode = "";
    /**
     * List form of the chosen labels, for example [a, b], handed back to the label picker; empty
     * when no label is chosen.
     */
    private String labelsString = "";
    /**
     * Drops an input chunk only when it is exactly one space or one newline, so typing a space
     * inserts nothing. A pasted chunk such as "a b" is longer than one character and passes
     * unchanged; returning null keeps the source as is.
     */
    private InputFilter spaceFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.toString().contentEquals(" ") || source.toString().contentEquals("\n")) return "";
            return null;
        }};

    /**
     * Filled from the description field on every click and replaced by the default text when
     * empty. createGroupWithAvatar reads it later, even after an async upload, so the value from
     * the create click is what gets sent.
     */
    private String groupDesc;

    /**
     * Labels returned by the label picker and sent with the create request.
     */
    private ArrayList<String> labels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogicServices.getInstance().getLocationManager().addLocationObserver(this);

        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_group_create);
        initViews();
        LogicServices.getInstance().getLocationManager().addLocationObserver(this);
        // The fix is requested only after initViews so that the location callbacks can write into
        // addressText.
        LogicServices.getInstance().getLocationManager().requestCurrentLocation();
    }

    @Override
    protected void onDestroy() {
        // Unregisters so that location callbacks stop reaching this activity's views once it is
        // destroyed.
        LogicServices.getInstance().getLocationManager().removerLocationObserver(this);
        super.onDestroy();
    }

    @Override
    public void onPermissionsGranted() {
        // Once permission is granted, a new fix is requested; its result comes back through
        // onLocationSuccess.
        refreshLocation();
    }



    public void initViews() {
        groupNameLayout  = (RelativeLayout) findViewById(R.id.layout_groupname);
        groupDescLayout = (RelativeLayout) findViewById(R.id.layout_groupdesc);
        groupImage = (ImageView) findViewById(R.id.img_group);
        addressText = (TextView) findViewById(R.id.tv_groupaddress);
        labelsText = (TextView) findViewById(R.id.tv_labels);
        groupDescSizeText = (TextView) findViewById(R.id.groupdesc_size_text);
        groupNameLayout.setOnClickListener(this);
        groupDescLayout.setOnClickListener(this);
        groupImage.setOnClickListener(this);
        addressText.setOnClickListener(this);
        labelsText.setOnClickListener(this);
        groupNameEdit = (EditText) findViewById(R.id.groud_name_edit_text);
        // The name drops single spaces and newlines and is capped at 12 characters, and every
        // change rechecks the create button.
        groupNameEdit.setFilters(new InputFilter[]{spaceFilter, new InputFilter.LengthFilter(12)});
        groupNameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCreateButton();
            }
        });


        groupDescEdit = (EditText) findViewById(R.id.groud_desc_edit_text);
        // The description uses the same space filter and a cap of 40, which matches the n/40
        // counter below.
        groupDescEdit.setFilters(new InputFilter[]{spaceFilter, new InputFilter.LengthFilter(40)});
        groupDescEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("ZELO","onTextChanged");
                int count_e;
                // Counts the whole field rather than the changed range, so after five typed
                // characters the counter reads 5/40.
                String str = groupDescEdit.getText().toString();
                if (str == null) {
                    count_e=0;
                } else {
                    count_e = str.length();
                }
                groupDescSizeText.setText(count_e+"/40");
            }

            @Override
            public void afterTextChanged (Editable s){
            }
        });
        groupDescEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus with an empty field, the hint is copied in as real text and the hint is
                // cleared. The hint therefore counts toward the 40-character cap and is submitted
                // as the description unless the user edits it.
                if (hasFocus && groupDescEdit.getText().toString().isEmpty()) {
                    String temp = groupDescEdit.getHint().toString();
                    groupDescEdit.setText(temp);
                    groupDescEdit.setHint("");
                }

            }
        });
        createButton = (TextView) findViewById(R.id.tv_create);
        createButton.setOnClickListener(this);
        updateCreateButton();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Sets the button clickable once the name has text. Nothing here turns it back off, so onClick
     * and createGroupWithAvatar both check the name again.
     */
    private void updateCreateButton() {
        if (!TextUtils.isEmpty(groupNameEdit.getText().toString())) {
            createButton.setClickable(true);
        }
    }

    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.group_create));
    }

    @Override
    protected void setPageId() {
      
    }

    @Override
    public void onClick(View v) {

        // Both fields are read on every click, whatever view was pressed, so groupDesc matches the
        // field at the most recent click.
        String groupName = groupNameEdit.getText().toString();
         groupDesc = groupDescEdit.getText().toString();

        switch (v.getId()) {
            case R.id.img_group:
                // Focus is cleared and the keyboard hidden for both fields before the popup opens,
                // so the keyboard does not cover it.
                if (groupDescEdit.isFocusable()){
                    groupDescEdit.clearFocus();
                }
                if (groupNameEdit.isFocusable()){
                    groupNameEdit.clearFocus();
                }
                inputMethodManager.hideSoftInputFromWindow(groupNameEdit.getWindowToken(),0);
                inputMethodManager.hideSoftInputFromWindow(groupDescEdit.getWindowToken(),0);
                showPhotoPopup();
                break;
            case R.id.tv_create:
                // Without a place no request is sent at all, whether or not a photo was chosen.
                if (poiItem == null){
                    ToastUtils.showGroupTipsToast(mContext, getString(R.string.group_location_failure));
                    return;
                }
                if (!StringUtil.isEmpty(groupName)) {
                    if (StringUtil.isEmpty(groupDesc)) {
                        groupDesc = getString(R.string.group_desc_default);
                    }
                    // With no photo the group is created at once with an empty avatar address.
                    // Otherwise the photo is uploaded first, and writeLog continues the creation
                    // with the uploaded address.
                    if (StringUtil.isEmpty(photoPath)) {
                        //如果没有照片
                        createGroupWithAvatar("");
                    } else {
                        FileManager fileManager = new FileManager();
                        fileManager.upload(photoPath, this);
                    }
                } else {
                    ToastUtils.showContextToast(this, getString(R.string.group_name_notnull));
                }
                break;
            case R.id.tv_groupaddress:
                Intent intent = SelectPOIActivity.newIntent(this);
                // The current coordinates and city code seed the picker, and its result comes back
                // as request 100.
                intent.putExtra("mLocation",latLonPoint);
                intent.putExtra("citycode",cityCode);
                startActivityForResult(intent,100);
                break;
            case R.id.tv_labels:
                addEventReport("choose_tag_click");
                // The label picker receives the current selection as labelsString and returns as
                // request 101.
                startActivityForResult(GroupLabelActivity.newIntent(this, labelsString), 101);
                break;
            case R.id.tv_paizhao:
                // The camera writes into a new file from CameraUtils, and the popup is dismissed
                // after the capture is started.
                cameraFile = CameraUtils.createImageFile(mContext);
                cameraApply(cameraFile,requestCodeCamera);
                popupWindow.dismiss();
                break;
            case R.id.tv_phone:
                // The gallery result is handled under requestCodePhoto, and only its first
                // selected path is used.
                startActivityForResult(SelectedPhotoActivity.createIntent(this,new ImgOptions(0, true)),requestCodePhoto);
                popupWindow.dismiss();
                break;
            case R.id.tv_cancle:
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * @param photoUrl 传入图片的完整路径,如果不需要与群组关联则传入空字符串
     */
    public void createGroupWithAvatar(String photoUrl) {
        // The name is checked again because this method also runs from the upload callback, after
        // the user may have cleared the field. The toast is skipped when the activity is already
        // going away.
        String groupName = groupNameEdit.getText().toString();
        if (StringUtil.isEmpty(groupName)) {
            if (!isDestroyed() && !isFinishing())
                ToastUtils.showCachedToast(getStringById(R.string.group_name_notnull));
            return;
        }
        // The button is disabled and loading shown before the request, so a second press cannot
        // start another create. onSuccess, onError and the location branch below undo both.
        createButton.setEnabled(false);
        showLoading();
        // Needs both a place and a city. city comes from the POI search or, after a manual pick,
        // from the stored fix; without it, creation stops with the location toast.
        if (poiItem != null && !TextUtils.isEmpty(city)) {
            // Sends the province from the place, the trimmed city, the place coordinates and
            // title, and the labels. The outcome arrives on this activity's callbacks.
            LogicServices.getInstance().getGroupManagerTwo().createGroup(groupName, photoUrl, groupDesc, poiItem.getProvinceName(), city,  poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude(), poiItem.getTitle(), labels,this);

        } else {
            hideLoading();
            createButton.setEnabled(true);
            ToastUtils.showGroupTipsToast(mContext, getString(R.string.group_location_failure));
        }
    }

    /**
     * 弹出选择图片方式的弹窗
     */
    private void showPhotoPopup(){
        // A full-screen popup is built on each call, and its three entries route back into onClick
        // by id.
        View popupGroup = LayoutInflater.from(this).inflate(R.layout.group_takephoto_pop, null);
        LinearLayout popLayout = (LinearLayout) popupGroup.findViewById(R.id.layout_pic);
        popLayout.startAnimation(AnimationUtils.loadAnimation(this,R.anim.push_bottom_in));
        takePhotoText = (TextView) popupGroup.findViewById(R.id.tv_paizhao);
        pickPhotoText = (TextView) popupGroup.findViewById(R.id.tv_phone);
        cancelText = (TextView) popupGroup.findViewById(R.id.tv_cancle);
        takePhotoText.setOnClickListener(this);
        pickPhotoText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        popupWindow = new PopupWindow(popupGroup,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupWindow.setAnimationStyle(R.style.popupwindow_anim);
        // 0x000000 has alpha 0, so the popup background is fully transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x000000));
        View rootView = getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 开启图片裁剪
     * @param data uri
     */
    private void startCropPhoto(Uri data) {
        Log.e(TAG,data.toString());
        // Crop output goes to a new file, with its parent folders created when missing. The
        // handler for request code 6709 reads the result from cropUri.
        File dist = new File(LogFileUtils.createPicFilePath());
        File parentFile = dist.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        cropUri = Uri.fromFile(dist);
        startCrop(data, cropUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Address picker result: the chosen place replaces poiItem. The city prefix comes from
        // this activity's fix, or from the location manager's copy when there is none.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK){
            PoiItem item = data.getParcelableExtra("location");

            if (location == null) {
                location = LogicServices.getInstance().getLocationManager().getAMapLocation();
            }

            if (latLonPoint == null) {
                latLonPoint = LogicServices.getInstance().getLocationManager().getCurrentLocation();
            }

            if (location != null) {


                city = location.getCity();

                // Cuts at the last 市, so X市 becomes X, before showing city·title.
                if (city.contains("市")) {
                    city = city.substring(0, city.lastIndexOf("市"));
                }
                addressText.setText(city + "·" + item.getTitle());
                setTextColorByState(addressText, true);
            } else {
                addressText.setText(item.getTitle());
                setTextColorByState(addressText, true);
            }
            poiItem = item;

        }
        if (requestCode == 101 && resultCode == Activity.RESULT_OK){
            // Labels arrive in a bundle under new_labels. A missing or empty list resets the text
            // to the choose prompt in gray.
            labels = data.getBundleExtra("bundle").getStringArrayList("new_labels");
            if ((labels == null || labels.isEmpty())) {
                labelsString = "";
                labelsText.setText(getString(R.string.group_click_choose));
                setTextColorByState(labelsText, false);
            } else {
                labelsString = labels.toString();
                // Joined with a full-width comma for display, so [a, b] becomes a，b.
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < labels.size(); i++) {
                    if (i == 0) {
                        sb.append(labels.get(i));
                    } else {
                        sb.append("，" + labels.get(i));
                    }
                }
                labelsText.setText(sb.toString());
                setTextColorByState(labelsText, true);
            }
        }

        if (requestCode == requestCodePhoto && resultCode == Activity.RESULT_OK )
        {
            ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("extra_data");
            startCropPhoto(Uri.fromFile(new File(stringArrayListExtra.get(0))));
        }

        //拍照回调
        if (requestCode == requestCodeCamera) {
            if (resultCode == Activity.RESULT_OK) {
                if (cameraFile != null) {
                    Log.e(TAG, " dist=" + cameraFile.getAbsolutePath());
                    startCropPhoto(Uri.fromFile(cameraFile));
                }
            } else {
                // On cancel or failure the pre-created camera file is deleted, so no empty file is
                // left behind.
                if (cameraFile != null && cameraFile.exists()) {
                    cameraFile.delete();
                }
            }
        }
        if(requestCode == 6709 && resultCode == Activity.RESULT_OK)
        {
            // The cropped image is shown as the avatar, and its path is kept for upload at create
            // time.
            data.setData(cropUri);
            ImageLoader.getInstance().displayImage(cropUri.toString(),groupImage);
            ImageUtils.displayWithPlaceholder2(cropUri.toString(),groupImage,R.mipmap.group_icon_add);
            photoPath = cropUri.getPath();
        }
    }

    @Override
    public void onSuccess(GroupInfo groupInfo) {
        hideLoading();
        createButton.setEnabled(true);

        // Opens the new group's page, marked as coming from creation, then closes this form.
        Intent intent = new Intent(this, EnterpriseGroupActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(EnterpriseGroupActivity.EXTRA_GROUP_ID, groupInfo.getGroupid());
        bundle.putString(EnterpriseGroupActivity.EXTRA_SOURCE, EnterpriseGroupActivity.SOURCE_CREATE);
        bundle.putBoolean(EnterpriseGroupActivity.SOURCE_CREATE,true);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    public void onError(String message, int retCode) {
        hideLoading();
        ToastUtils.showGroupTipsToast(mContext, message);
        createButton.setEnabled(true);
    }

    @Override
    public void writeLog(String logContent, String action) {
        // Upload success: the second argument is passed on as photoUrl to createGroupWithAvatar.
        createGroupWithAvatar(action);
    }

    @Override
    public void writeLog(String errMsg, int code) {
        // Upload failure only shows a toast. Loading has not been shown yet at this point, because
        // it starts in createGroupWithAvatar.
        ToastUtils.showTextToast("图片上传失败!");
        Log.i("ZELO","errMsg = "+errMsg+" errCode = "+code);
    }

    private void showLoading() {
        if (isFinishing()) {
            return;
        }
        // The dialog is built lazily, and any exception from show() is swallowed so the create
        // request still goes out.
        if (loadingDialog == null) {
            loadingDialog = SizedDialog.createCenterDialog(mContext, R.layout.dialog_hint_loading);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        try {
            loadingDialog.show();
        } catch (Exception ignored) {
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Dropped after dismiss, so the next showLoading builds a new dialog.
            loadingDialog = null;
        }
    }

    @Override
    public void onFailed(String logContent, int code) {
        hideLoading();
        ToastUtils.showGroupTipsToast(mContext, logContent);
    }

    @Override
    public void onTaskResult(String key, String task) {

    }

    @Override
    public void onComplete(boolean isSuccess) {

    }

    /** No input dialog is opened from this form; the name and description are edited in place. */
    @Override
    public void onConfirm(String type, String value) {
    }

    @Override
    public void onLocationSuccess(AMapLocation location) {
        Log.i(TAG, "onGetLocation: ");
        this.location = location;

        // The fix is stored both here and in the location manager, then a POI search around it
        // starts. The label reads "searching" until onHasMoreResults or onSearchFailed replaces
        // it.
        latLonPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
        cityCode = location.getCityCode();
        LogicServices.getInstance().getLocationManager().setCurrentLocation(latLonPoint);
        LogicServices.getInstance().getLocationManager().setAMapLocation(location);
        LogicServices.getInstance().getLocationManager().setCityCode(cityCode);
        LogicServices.getInstance().getLocationManager().requestPOIByLocation(latLonPoint, cityCode, this);
        addressText.setText(R.string.location_poi_searching);
        setTextColorByState(addressText, false);
    }

    @Override
    public void onLocationFailure(int errorCode, String errorMsg) {
        Log.i(TAG, "onGetLocationFailed: ");
        addressText.setText(getString(R.string.group_click_choose));
        setTextColorByState(addressText, false);
    }

    @Override
    public void onHasMoreResults(boolean hasMore) {
        Log.i(TAG, "onRequestPOISuccess: ");
        // The POI list is read back from the location manager, keyed by latLonPoint, and its first
        // entry becomes the default place.
        List<PoiItem> poiItemList = LogicServices.getInstance().getLocationManager().loadPOIList(latLonPoint);
        if (poiItemList != null && !poiItemList.isEmpty()) {
            String title = poiItemList.get(0).getTitle();
            // City falls back to the province when the POI has no city name, then loses a trailing
            // 市.
            city = poiItemList.get(0).getCityName();
            if (StringUtil.isEmpty(city)) {
                city = poiItemList.get(0).getProvinceName();
            }
            if (city.contains("市")) {
                city = city.substring(0, city.lastIndexOf("市"));
            }
            addressText.setText(city + "·" + title);
            setTextColorByState(addressText, true);
            poiItem = poiItemList.get(0);
        } else {
            addressText.setText(getString(R.string.group_click_choose));
        }
    }

    @Override
    public void onSearchFailed(int errorCode, String errorMsg) {
        Log.i(TAG, "onRequestPOIFailed: ");
        addressText.setText(getString(R.string.group_click_choose));
        setTextColorByState(addressText, false);
    }

    private void refreshLocation() {
        LogicServices.getInstance().getLocationManager().requestCurrentLocation();
        if (addressText != null) {
            addressText.setText(R.string.location_locating);
            setTextColorByState(addressText, false);
        }
    }

    /**
     * true shows a chosen value in the normal color; false shows a prompt or status text in gray.
     */
    private void setTextColorByState(TextView textView, boolean isChoose) {
        if (isChoose)
            textView.setTextColor(getResources().getColor(R.color.group_cancle_txt_color));
        else
            textView.setTextColor(getResources().getColor(R.color.group_txt_color_gray));
    }
}
