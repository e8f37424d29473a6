/*
 * Base for activities that let the user get an avatar from the camera or the gallery, crop it, and
 * then react in onPhotoCropped. onAvatarClick shows a bottom popup; camera results come back under
 * request code 100 and gallery results under 132, and both go through cropPhoto, which reserves a
 * target file in photoUri and hands it to startCrop. The crop result is expected under 6709 and
 * triggers onPhotoCropped. cameraFile is saved to and restored from instance state so the camera
 * result can still be found if the activity is recreated while the camera app is in front.
 */
package gz.calrovia.weidong.ui.activity.login.personalinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.sanjay.selectorphotolibrary.SelectedPhotoActivity;
import com.example.sanjay.selectorphotolibrary.bean.ImgOptions;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.LogFileUtils;

import java.io.File;
import java.util.ArrayList;

public abstract class CemeraPhotoActivity extends BaseActivity {

    /**
     * Set when the take-photo button is tapped; the capture result is only handled while this is
     * non-null.
     */
    private File cameraFile;// 拍照文件

    /**
     * Null until cropPhoto runs; subclasses read it in onPhotoCropped to find the cropped image.
     */
    public Uri photoUri;// 裁剪图片uri

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only saved while a capture file exists, and under the same key that
        // onRestoreInstanceState reads.
        if (cameraFile != null) {
            outState.putString("camera_file_path", cameraFile.getAbsolutePath());
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String cameraFilePath = savedInstanceState.getString("camera_file_path");
        if (cameraFilePath != null) {
            cameraFile = new File(cameraFilePath);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //拍照
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // If cameraFile could not be restored the result is ignored and no crop starts.
                if (cameraFile != null) {
                    Log.e(TAG, " dist=" + cameraFile.getAbsolutePath());
                    cropPhoto(Uri.fromFile(cameraFile));
                }
            } else {
                // A cancelled or failed capture removes the file reserved for it, so nothing is
                // left behind.
                if (cameraFile != null && cameraFile.exists()) {
                    cameraFile.delete();
                }
            }
        }

        // 裁剪结果
        if (requestCode == 6709) {
            if (resultCode == RESULT_OK) {
                // Points the result intent at the crop output file before notifying the subclass.
                data.setData(photoUri);
                onPhotoCropped();
            }
        }

        if (requestCode == 132) {
            if (resultCode == RESULT_OK) {
                // Only the first selected path is cropped; the list is read under the "extra_data"
                // key.
                ArrayList<String> mImageSelList = data.getStringArrayListExtra("extra_data");
                cropPhoto(Uri.fromFile(new File(mImageSelList.get(0))));
            }
        }
    }


    //图片裁剪
    private void cropPhoto(Uri uri) {
        Log.e(TAG, uri.toString());
        // Each crop gets a new output path from LogFileUtils, and missing parent directories are
        // created first so the cropper can write there.
        File cropFile = new File(LogFileUtils.createPicFilePath());
        File parentFile = cropFile.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        // photoUri is assigned before startCrop so the 6709 result handler and the subclass see
        // this crop's file.
        photoUri = Uri.fromFile(cropFile);
        startCrop(uri, photoUri);
        // The gallery path dismissed the popup already; the camera path reaches here with it still
        // open.
        DialogHelper.getInstance().dismissPopup();
    }

    public void onAvatarClick() {
        // Reuses a generic three-button popup layout: tv_jubao becomes take-photo, tv_del becomes
        // choose-from-album, and tv_cancle closes it.
        DialogHelper.getInstance().showBottomPopup(this, R.layout.group_jubao_pop);
        View contentView = DialogHelper.getInstance().getPopupView();
        TextView takePhotoBtn = (TextView) contentView.findViewById(R.id.tv_jubao);
        TextView selectPhotoBtn = (TextView) contentView.findViewById(R.id.tv_del);
        TextView cancelView = (TextView) contentView.findViewById(R.id.tv_cancle);

        // 拍照
        takePhotoBtn.setText(R.string.takephone);
        takePhotoBtn.setTextSize(18);
        takePhotoBtn.setTextColor(0xFF0092F9);

        selectPhotoBtn.setText(R.string.group_selectfromphoto);
        selectPhotoBtn.setTextSize(18);
        selectPhotoBtn.setTextColor(0xFF0092F9);

        cancelView.setTextColor(0xFF797979);
        // 关闭
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().dismissPopup();
            }
        });

        //拍照
        takePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new capture file is made on each tap, and its request code 100 must match the
                // branch in onActivityResult.
                cameraFile = com.example.sanjay.selectorphotolibrary.utils.CameraUtils.createImageFile(mContext);
                cameraApply(cameraFile, 100);
            }
        });

        // 从相册选取图片
        selectPhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择图片
                ImgOptions options = new ImgOptions(0, true);
                // Request code 132 must match the gallery branch in onActivityResult.
                startActivityForResult(SelectedPhotoActivity.createIntent(getApplicationContext(), options), 132);
                DialogHelper.getInstance().dismissPopup();
            }
        });

    }

    /**
     * 裁剪图片成功
     */
    public abstract void onPhotoCropped();
}
