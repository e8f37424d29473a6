/*
 * Lets the user pick a group cover from the gallery or the camera, then crops it, previews it and
 * passes its path to GroupCreateActivity. Tapping the cover opens a bottom popup whose camera and
 * gallery entries start activities with request codes 2 and 1. onActivityResult sends either image
 * to cropImage, which starts a crop into a new file kept in cropUri. When the request code 6709
 * result arrives, the preview is updated and coverPath is set to the cropped file, which the next
 * button sends in the cover_path extra.
 */
package gz.calrovia.weidong.ui.activity.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.LogFileUtils;

import java.io.File;
import java.util.ArrayList;

public class GroupSelectCoverActivity extends BaseActivity implements View.OnClickListener{

    private String coverPath;
    private TextView nextText;

    private ImageView coverImage;
    private Uri cropUri;
    private TextView takePhotoText;
    private TextView phoneText;
    private TextView cancelText;
    PopupWindow popupWindow;
    /**
     * Request codes that onActivityResult uses to tell a gallery pick (1) from a camera shot (2).
     */
    int requestPickPhoto = 1;
    int requestTakePhoto = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_group_select_cover);

        initListeners();
        initViews();
    }

    private void initViews(){
        nextText = (TextView) findViewById(R.id.next_text);
        nextText.setOnClickListener(this);
        coverImage = (ImageView) findViewById(R.id.select_cover_image);
        coverImage.setOnClickListener(this);
    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.wheel_press);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_Title(getString(R.string.group_create));
    }

    private void showPopupMenu(){
        View popWindow = LayoutInflater.from(this).inflate(R.layout.group_takephoto_pop, null);
        LinearLayout layout = (LinearLayout) popWindow.findViewById(R.id.layout_pic);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        layout.startAnimation(animation);
        takePhotoText = (TextView)popWindow.findViewById(R.id.tv_paizhao);
        phoneText = (TextView)popWindow.findViewById(R.id.tv_phone);
        cancelText = (TextView) popWindow.findViewById(R.id.tv_cancle);
        takePhotoText.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        popupWindow = new PopupWindow(popWindow, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.popupwindow_anim);
        // ColorDrawable takes an ARGB value, so 0x000000 has alpha 0 and the full-screen popup
        // background is fully transparent.
        ColorDrawable dw = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(dw);
        View parent = this.getWindow().findViewById(android.R.id.content);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.next_text:
                Intent intent = new Intent(GroupSelectCoverActivity.this, GroupCreateActivity.class);
                // coverPath is null if no image has been chosen yet. After the camera entry is
                // tapped, it holds a timestamped external storage path until a crop result
                // replaces it.
                intent.putExtra("cover_path", coverPath);
                startActivity(intent);
                break;
            case R.id.select_cover_image:
                showPopupMenu();
                break;
            case R.id.tv_paizhao:
                coverPath = Environment.getExternalStorageDirectory().getPath() + File.separator + System.currentTimeMillis() + ".png";
                // The camera writes into cameraFile. onActivityResult crops that file on success
                // and deletes it on cancel.
                cameraFile = com.example.sanjay.selectorphotolibrary.utils.CameraUtils.createImageFile(mContext);
                cameraApply(cameraFile, requestTakePhoto);
                popupWindow.dismiss();
                break;
            case R.id.tv_phone:
                startActivityForResult(SelectedPhotoActivity.createIntent(this, new ImgOptions(0, true)), requestPickPhoto);
                popupWindow.dismiss();
                break;
            case R.id.tv_cancle:
                popupWindow.dismiss();
                break;
        }
    }

    private File cameraFile;

    /**
     * Creates the crop output file from LogFileUtils.createPicFilePath, making its parent
     * directories if needed. Its Uri is kept in cropUri because the request code 6709 branch of
     * onActivityResult reads it from there.
     */
    private void cropImage(Uri uri) {
        Log.e(TAG, uri.toString());
        File cutImageFile = new File(LogFileUtils.createPicFilePath());
        File parentFile = cutImageFile.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        cropUri = Uri.fromFile(cutImageFile);
        startCrop(uri, cropUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestPickPhoto && resultCode == Activity.RESULT_OK) {
            // The picker returns paths in extra_data and only the first entry is cropped, so the
            // list must hold at least one path.
            ArrayList<String> arrayList = data.getStringArrayListExtra("extra_data");
            cropImage(Uri.fromFile(new File(arrayList.get(0))));
        }
        if (requestCode == requestTakePhoto) {
            if (resultCode == Activity.RESULT_OK) {
                if (cameraFile == null) {
                    return;
                }
                Log.e(TAG, " dist=" + cameraFile.getAbsolutePath());
                cropImage(Uri.fromFile(cameraFile));
            } else {
                // A cancelled or failed shot leaves behind the file created for the camera, so it
                // is removed here.
                if (cameraFile != null && cameraFile.exists()) {
                    cameraFile.delete();
                }
            }
        }
        // The preview shows the cropped file and coverPath moves to it, so next_text now sends the
        // cropped image.
        if (requestCode == 6709 && resultCode == Activity.RESULT_OK) {
            data.setData(cropUri);
            ImageLoader.getInstance().displayImage(cropUri.toString(), coverImage);
            ImageUtils.displayWithPlaceholder2(cropUri.toString(),coverImage,R.mipmap.group_icon_add);
            coverPath = cropUri.getPath().replace("file://","");
        }

    }
    private void initListeners(){

    }

    @Override
    protected void setPageId() {

    }
}
