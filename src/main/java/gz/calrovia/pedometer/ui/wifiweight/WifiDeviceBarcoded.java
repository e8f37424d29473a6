/*
 * Shows one stored device's QR code, picture, serial number and model name, and lets the user save
 * the displayed panel as an image. onCreate sets the layout, binds the views in initViews, then
 * loadDeviceInfo reads the device id from the launching intent, looks the device up through
 * DataManager and fills those views. A long press on the QR code opens a full-screen confirmation
 * popup. Its yes and cancel buttons call back into this activity's onClick, which either saves
 * detailLayout to the gallery and closes the popup, or only closes it.
 */
package gz.calrovia.pedometer.ui.wifiweight;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.pedometer.util.BitmapUtils;
import gz.calrovia.pedometer.util.ImageSaveUtil;
import gz.calrovia.pedometer.util.QrCodeUtil;
import gz.calrovia.pedometer.model.Device;
import gz.calrovia.weidong.R;

/**
 * The activity is its own click and long-click listener, so the QR view and both popup buttons
 * share the two callbacks below and are told apart by view id.
 */
public class WifiDeviceBarcoded extends BaseActivity implements
        OnClickListener, OnLongClickListener {
    private View detailLayout;
    private ImageView deviceImageView;
    private TextView snView;
    private TextView deviceNameView;
    private ImageView qrCodeView;
    private String deviceId;
    private Device device;
    /**
     * The popup created by the latest showSaveImageDialog call; onClick dismisses it through this
     * field.
     */
    PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.wifi_detail_barcode);
        // initViews must run first, because loadDeviceInfo writes into the views it binds.
        initViews();
        loadDeviceInfo();

    }

    private void initViews() {
        detailLayout = (LinearLayout) findViewById(R.id.device_detail_lin);
        qrCodeView = (ImageView) findViewById(R.id.iv_qrcode);
        // Only the QR image gets the long-click handler, so a long press elsewhere on the panel
        // does not open the save popup.
        qrCodeView.setLongClickable(true);
        qrCodeView.setOnLongClickListener(this);
        deviceImageView = (ImageView) findViewById(R.id.device_image);
        snView = (TextView) findViewById(R.id.tv_device_sn);
        deviceNameView = (TextView) findViewById(R.id.device_name);
    }

    private void loadDeviceInfo() {

        Intent intent = getIntent();
        // The device id arrives under the extra key "DeviceManager"; the key must match whatever
        // the launching screen puts.
        deviceId = intent.getStringExtra("DeviceManager");
        device = DataManager.getInstance(getApplicationContext()).getDeviceManager().getDeviceById(deviceId);
        // With an empty QR string no bitmap is generated, and the QR view keeps whatever the
        // layout gives it.
        if (!device.getQrCode().equals("")) {
            // The side is five eighths of the screen width, and the division by 8 truncates first;
            // a 1080 px width gives 1080 / 8 = 135, times 5 = 675 px square.
            int width = BitmapUtils.getScreenWidth(this) / 8 * 5;
            int height = width;
            // 生成二维码
            Bitmap bitmap = QrCodeUtil.createQrCodeBitmap(this, device.getQrCode(),
                    R.drawable.qrlogo, width, height);
            qrCodeView.setImageBitmap(bitmap);
        }
        // Glide caches the picture on disk and resizes it to 150 x 150 px, centre-cropped, showing
        // the default portrait until the load finishes.
        Glide.with(this).asBitmap().load(device.getPictureUrl()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(150, 150)
                .placeholder(R.drawable.icon_default_portrait).centerCrop()).into(deviceImageView);
        snView.setText("SN:" + device.getSn());
        deviceNameView.setText(CalroviaApplication.getInstance().getDeviceModelName(device));

    }

    @Override
    protected void initTitleBar() {
        setHeaderTitle("设置二维码");
        setHeaderLeftClickListener(new BarcodeBackListener(this));
        setHeaderLeftImage(R.drawable.back);
    }

    private void showSaveImageDialog() {
        // A popup that is still showing is closed first, so repeated long presses never stack two
        // dialogs.
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        View dialogView = LayoutInflater.from(this).inflate(
                R.layout.dialog_normal_onetitle_twobt, null);
        TextView dialogTitleView = (TextView) dialogView
                .findViewById(R.id.dialog_normal_title);
        Button YesBt = (Button) dialogView.findViewById(R.id.dialog_normal_yes);
        Button cancelBt = (Button) dialogView
                .findViewById(R.id.dialog_normal_cancel);
        // Both buttons report to this activity's onClick, which uses their ids to choose between
        // saving and cancelling.
        YesBt.setOnClickListener(this);
        cancelBt.setOnClickListener(this);
        dialogTitleView.setText("是否保存图片到相册？");

        if (dialogView != null) {
            // The popup fills the screen and is focusable (the last argument), so it takes touches
            // until one of its buttons closes it.
            popupWindow = new PopupWindow(dialogView,
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
            popupWindow.setTouchable(true);
            // detailLayout only supplies the window token here; with Gravity.CENTER and zero
            // offsets the popup is centred on the screen.
            popupWindow.showAtLocation(detailLayout, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        showSaveImageDialog();
        // Returning true consumes the long press, so no ordinary click is delivered afterwards.
        return true;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.dialog_normal_yes:
                // The whole detailLayout view, not just the QR bitmap, is handed over for saving,
                // together with the displayed model name.
                ImageSaveUtil.saveViewToGallery(deviceNameView.getText().toString(),
                        detailLayout, this);
                // The popup closes after the save call returns.
                popupWindow.dismiss();
                break;

            case R.id.dialog_normal_cancel:
                popupWindow.dismiss();
                break;
        }
    }

	/** Title bar back button: closes the screen. */
	private static class BarcodeBackListener implements android.view.View.OnClickListener {
		/**
		 * The activity to finish when the title bar's back button is tapped.
		 */
		private final android.app.Activity activity;

		BarcodeBackListener(android.app.Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(android.view.View v) {
			activity.finish();
		}
	}
}
