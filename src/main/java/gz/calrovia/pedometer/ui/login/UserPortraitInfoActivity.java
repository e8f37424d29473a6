/*
 * Lets the user enter a display name and a round portrait, then opens UserInfoActivity with both
 * as extras. Tapping the portrait opens a full-screen chooser offering the camera or the gallery.
 * Either result goes through an external crop activity that returns a 150×150 bitmap inline, which
 * is shown and encoded as Base64. Request codes link the steps: 1 for a gallery pick, 2 for a
 * camera capture and 3 for the crop.
 */
package gz.calrovia.pedometer.ui.login;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.pedometer.ui.view.RoundImageView;
import gz.calrovia.pedometer.util.BitmapUtils;
import gz.calrovia.pedometer.util.KeyboardUtils;
import gz.calrovia.weidong.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserPortraitInfoActivity extends BaseActivity implements View.OnClickListener {
    private RoundImageView portraitView;
    EditText nameEdit;
    private LinearLayout layoutAll;
    PopupWindow picPopup;
    /**
     * Stays null until a crop succeeds. It is sent as user_portrait either way.
     */
    String portraitBase64;
	Context context; 

    String imagePath;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_portrait_info);
        context = this;
        initViews();
    }

    /**
     * A tap on the background layout hides the keyboard, and a tap on the portrait opens the photo
     * chooser.
     */
    private void initViews() {
        layoutAll = (LinearLayout) findViewById(R.id.layout_all);
        portraitView = (RoundImageView) findViewById(R.id.iv_portrait);
        nameEdit = (EditText) findViewById(R.id.et_name);

        nameEdit.addTextChangedListener(nameWatcher);
        nameEdit.setOnClickListener(this);
        layoutAll.setOnClickListener(this);
        portraitView.setOnClickListener(this);
    }

    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same rules as the name field in UserInfoActivity: at most 30 characters, and each
            // filtered change removes the disallowed characters and re-triggers this callback.
            int len = s.length();// 获取EditText中的长度
            if (len > 30) {
                Toast.makeText(context, getResources().getString(R.string.personal_name_too_long), Toast.LENGTH_SHORT).show();
                s.delete(30, len);
            } else if (len > 0) {
                String reg = "[^\\u4E00-\\u9FA5a-zA-Z0-9]";
                Pattern pattern = Pattern.compile(reg);
                Matcher matcher = pattern.matcher(s);
                // Same character class as UserInfoActivity: only ideographs in U+4E00 to U+9FA5,
                // ASCII letters and digits survive.
                String content = matcher.replaceAll("").replace("_","");
                if (!s.toString().equals(content)) {
                    Toast.makeText(context, "仅填写中文、字母和数字", Toast.LENGTH_SHORT).show();
                    s.replace(0, len, content);
                }
            }
        }
    };

    @Override
    protected void initTitleBar() {
        setTitleText("个人资料");
        setRightText("下一步");

        setRightClickListener(new OnClickListener() {//提交

            @Override
            public void onClick(View arg0) {
                // Hides the keyboard before leaving the screen. The name may be empty and the
                // portrait null at this point.
                hideKeyboard();
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("user_name", nameEdit.getText().toString());
                intent.putExtra("user_portrait", portraitBase64);
                startActivity(intent);
            }
        });
    }


    // 修改头像 start
    public void showPicPopup() {
        if (picPopup != null && picPopup.isShowing()) {
            picPopup.dismiss();
            picPopup.update();
        }
        View popupView = LayoutInflater.from(this).inflate(R.layout.pop_user_information_pic, null);
        // The popup fills the screen, so its root layout works as a backdrop: a tap anywhere
        // outside the buttons closes the chooser.
        picPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        picPopup.setBackgroundDrawable(new ColorDrawable(0x000000));
        picPopup.setOutsideTouchable(true);
        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);
        picPopup.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);

        RelativeLayout popPicLayout = (RelativeLayout) popupView.findViewById(R.id.rl_pop_pic);
        Button takePhotoButton = (Button) popupView.findViewById(R.id.btn_take_photo);
        Button pickPhotoButton = (Button) popupView.findViewById(R.id.btn_pick_photo);
        Button cancelButton = (Button) popupView.findViewById(R.id.btn_cancel);

        ((TextView) popupView.findViewById(R.id.tv_pick_title)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        // The empty click listener above makes the title clickable, so taps on it stop there
        // instead of reaching this backdrop handler, which dismisses the popup.
        popPicLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
                picPopup.dismiss();
            }
        });

        takePhotoButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
                // The camera writes the full image to 21.jpg under external storage. Case 2 in
                // onActivityResult rebuilds the same path instead of reading the result intent, so
                // the two paths must stay identical.
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/21.jpg")));
                startActivityForResult(intent, 2);
            }
        });
        pickPhotoButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
                // The gallery returns the chosen image's Uri through getData, which case 1 hands
                // to the cropper.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");

                startActivityForResult(intent, 1);

            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
                picPopup.dismiss();
            }
        });
        picPopup.update();
    }

    /**
     * The crop returns its bitmap under the "data" extra because cropImage asks for return-data.
     * The bitmap is re-encoded as JPEG starting at quality 60, and each pass drops the quality by
     * 5 until the bytes fit in 15 KB. For example, 22 KB at 60, then 17 KB at 55, then 14 KB at 50
     * stops after two passes. bmp is then shown and its Base64 stored.
     */
    private void handleCropResult(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap bmp = (Bitmap) extras.getParcelable("data");
            if (bmp == null) {
                return;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int size = 60;
            bmp.compress(Bitmap.CompressFormat.JPEG, 60, baos);// 质量压缩，把压缩后的数据存放到baos中
            byte[] b = baos.toByteArray();
            // 每次降低质量，直到不超过15KB
            while (b.length / 1024.0f > 15.0f) {
                baos.reset();// 重置baos即清空baos
                bmp.compress(Bitmap.CompressFormat.JPEG, size -= 5, baos);
                b = baos.toByteArray();
                Log.i("jdoe", "bitmap size: " + b.length / 1024.0f);
            }

            portraitView.setImageBitmap(bmp);
            portraitBase64 = BitmapUtils.toBase64(bmp);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results are ignored, and super.onActivityResult is called in every case.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        Uri uri = data.getData();

                        cropImage(uri);
                    }
                    break;
                case 2:
                    Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/21.jpg"));
                    cropImage(uri);
                    break;
                case 3:
                    if (data != null) {
                        handleCropResult(data);
                    }

                    // The chooser stays open through the pick or capture step and is closed only
                    // once the crop result arrives.
                    if (picPopup != null && picPopup.isShowing()) {
                        picPopup.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requests a 1:1 crop scaled to 150×150 with the bitmap returned inside the result. If no app
     * handles the crop action, a toast is shown instead of an exception escaping.
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        try {
            startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No app can crop the picture", Toast.LENGTH_SHORT).show();
        }
    }


    // 修改头像end


    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(nameEdit, this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_all:
                KeyboardUtils.hideKeyboard(nameEdit, context);
                break;
            case R.id.iv_portrait:
                KeyboardUtils.hideKeyboard(nameEdit, context);
                showPicPopup();
                break;
            case R.id.et_name:
                // Shows the cursor and opens the keyboard for the name field.
                nameEdit.setCursorVisible(true);
                KeyboardUtils.showKeyboard(nameEdit, context);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same name, so each visible period counts
        // as one page view.
        MobclickAgent.onPageEnd("UserPortraitInfoActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UserPortraitInfoActivity");
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// Records step 1 in the shared dataStore before finishing. Returning true skips the
        	// default back handling.
        	CalroviaApplication.dataStore.setStep(1);
            finish();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
}
