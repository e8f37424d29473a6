/*
 * Shows a group's name, avatar and a QR code built from the group's qrcode string, and lets the
 * user save that code as a PNG. loadGroupInfo looks up the group by the id extra, fills the header
 * views and renders a 250 dp square bitmap into qrBitmap. Tapping the code opens a bottom popup.
 * Its save action writes qrBitmap to the camera directory, asks the media scanner to index the
 * file, vibrates and shows a toast; cancel only closes the popup.
 */
package gz.calrovia.weidong.ui.activity.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.component.groupmanager.database.module.GroupInfo;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.DeviceBindUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.PhoneUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;

public class PersonalGroupQRcodeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void setPageId() {
        // Sets the id this page reports to the base class.
        this.pageId = "personal_group_qrcode_page_show";
    }

    private TextView groupNameView;
    private ImageView groupFaceView;
    private ImageView qrcodeView;

    @Override
    protected void initHeader() {
        this.setHeader_Title(this.getString(R.string.group_qrcode));
        this.setHeader_LeftClickListener(this);
        // Each of the two backgrounds is set to alpha 255, fully opaque, when it exists.
        if (layout_header != null && layout_header.getBackground() != null) {
            layout_header.getBackground().setAlpha(255);
        }
        if (mTvTitleBar != null && mTvTitleBar.getBackground() != null) {
            mTvTitleBar.getBackground().setAlpha(255);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCenterView(R.layout.activity_personl_group_qrcode);

        this.initViews();
        this.loadGroupInfo();

    }

    private void initViews() {

        groupNameView = (TextView) this.findViewById(R.id.tv_group_name);
        groupFaceView = (ImageView) this.findViewById(R.id.riv_group_face);
        qrcodeView = (ImageView) this.findViewById(R.id.iv_group_qrcode);
        qrcodeView.setOnClickListener(this);

    }

    private GroupInfo groupInfo;

    @SuppressWarnings("deprecation")
    private void loadGroupInfo() {

        // A missing extra gives -1. If no group is found, the name, avatar and QR code all stay
        // unset.
        long groupId = this.getIntent().getLongExtra(EnterpriseGroupActivity.EXTRA_GROUP_ID, -1);
        groupInfo = LogicServices.getInstance().getGroupManagerTwo().getGroupInfoById(groupId);
        if (groupInfo != null) {
            groupNameView.setText(groupInfo.getName());
            ImageUtils.displayWithPlaceholder(groupInfo.getIcon(), groupFaceView, R.mipmap.group_head);
        }
        if (groupInfo == null) {
            return;
        }
        // Each side of the QR code is 250 dp converted to pixels, so its pixel size follows screen
        // density.
        int deviceQRcodeSize = DisplayUtils.dpToPx(this, 250);
        qrBitmap = DeviceBindUtils.createQrCode(groupInfo.getQrcode(), deviceQRcodeSize, deviceQRcodeSize);
        qrcodeView.setBackground(new BitmapDrawable(qrBitmap));
    }

    /**
     * Stays null until loadGroupInfo finds a group; the save handler writes this bitmap.
     */
    Bitmap qrBitmap;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_group_qrcode:
                showSavePopup();
                break;
            // layout_left is the header's left button, wired to this listener in initHeader.
            case R.id.layout_left:
                finish();
                break;
            default:
                break;
        }
    }


    private void showSavePopup() {
        DialogHelper.getInstance().showBottomPopup(this, R.layout.pop_save_qrcode);
        View view = DialogHelper.getInstance().getPopupView();

        TextView tv_save = (TextView) view.findViewById(R.id.tv_save_qrcode);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception in this block, including one from a null group or bitmap, is
                // caught below and shown as a failure toast. The popup closes in either case.
                try {
                    String bitmapDir = PhoneUtils.getCameraDirectory();

                    File bitmapDirFile = new File(bitmapDir);
                    if (!bitmapDirFile.exists()) {
                        bitmapDirFile.mkdirs();
                    }
                    // The name is built from the group name, 群 and the format string resource.
                    // Saving the same group again replaces the earlier file, because of the delete
                    // below.
                    File newFile = new File(bitmapDir, groupInfo.getName() + "群" + PersonalGroupQRcodeActivity.this.getString(R.string.device_img_format));
                    if (newFile.exists()) {
                        newFile.delete();
                    }

                    FileOutputStream out = new FileOutputStream(newFile);
                    try {
                        // PNG is lossless, so the quality argument of 85 has no effect. The
                        // finally block closes the stream even if compress or flush throws.
                        qrBitmap.compress(Bitmap.CompressFormat.PNG, 85, out);
                        out.flush();
                    } finally {
                        out.close();
                    }

                    // 通知系统库更新新增的图片
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(newFile));
                    // A failed broadcast is ignored, so the save still counts as done.
                    try {
                        PersonalGroupQRcodeActivity.this.sendBroadcast(intent);
                    } catch (Exception e) {
                    }


                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    // Vibrates for 500 ms as feedback; the toast then shows the saved file's full
                    // path.
                    vibrator.vibrate(500);
                    StringBuilder tipText = new StringBuilder();
                    tipText.append(PersonalGroupQRcodeActivity.this.getString(R.string.device_save_pic));
                    tipText.append(newFile.getAbsolutePath());
                    ToastUtils.showOtaIconToast(PersonalGroupQRcodeActivity.this, R.mipmap.icon_save_success, tipText
                            .toString());

                } catch (Throwable e) {
                    e.printStackTrace();
                    ToastUtils.showOtaCommonResToast(PersonalGroupQRcodeActivity.this,
                            R.mipmap.icon_save_failed, R.string.hint_qrcode_save_failed);
                }
                DialogHelper.getInstance().dismissPopup();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().dismissPopup();
            }
        });
    }

}
