/*
 * Shows a device's QR code, serial number, name and icon, and saves the whole card as a PNG to the
 * camera directory. bindData looks the device up from the deviceId extra and renders its QR
 * content into a square bitmap. onSaveQrCodeClick reports an event chosen by the DEVICE_TYPE
 * extra, then calls saveViewToFile to capture the container view into a PNG. A toast with the
 * saved path follows, or a failure toast when no path comes back.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.DeviceBindUtils;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.PhoneUtils;
import gz.calrovia.weidong.utils.TextFormatUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 *  二维码界面
 */
public class DeviceQrcodeActivity extends BaseActivity {

    private ImageView qrcodeImage;
    private TextView snText;
    /**
     * Intent extra key; the value "BALANCE" selects the balance event name when saving.
     */
    private final String deviceTypeKey = "DEVICE_TYPE";
    private Device device;
    private Bitmap qrcodeBitmap;
    private int qrDisplaySize;
    private int qrBitmapSize;
    /**
     * The view captured when saving, so the saved image holds everything drawn inside it.
     */
    private View container;
    private String deviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_qrcode);
        initViews();
        bindData();
    }

    private void initViews() {
        container = findViewById(R.id.adq_container_ll);
        qrcodeImage = (ImageView) findViewById(R.id.deviceQrcode);
        snText = (TextView) findViewById(R.id.deviceSN);
    }

    private void bindData() {
        String deviceId = getIntent().getStringExtra("deviceId");
        // The deviceId extra must name a known device, since the lines below read its fields
        // directly.
        device = BleDeviceManager.getInstance().getDevice(deviceId);
        deviceType = getIntent().getStringExtra(deviceTypeKey);
        String sn = getString(R.string.device_sn)+":"+DeviceBindUtils.groupWithSpaces(device.getSn());
        snText.setText(sn);
        qrDisplaySize = DisplayUtils.dp2px(this, 200);
        qrBitmapSize = DisplayUtils.dp2px(this, 200);
        // The bitmap is square, 200dp converted to pixels on each side, and is set as the image
        // view's background.
        qrcodeBitmap = DeviceBindUtils.createQrCode(device.getQrcode(), qrBitmapSize, qrBitmapSize);
        qrcodeImage.setBackground(new BitmapDrawable(qrcodeBitmap));

        ((TextView)findViewById(R.id.adq_device_name_tv)).setText(device.getName());
        ImageView imageView = (ImageView) findViewById(R.id.qdq_device_icon_iv);
        // The icon URL gets a 60dp by 60dp size appended before loading, with getDeviceIcon's
        // result passed along for display.
        ImageUtils.displayWithPlaceholder2(TextFormatUtils.appendImageSize(device.getDefaultImgUrl(), DensityUtils.dip2px(this, 60.0F), DensityUtils.dip2px(this, 60.0F)), imageView, DeviceBindUtils.getDeviceIcon(device));
    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.wheel_press);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_Title(R.string.device_qrcode_save);
        setTitleLineVisibility(View.GONE);
        setStatusBarDarkIcon(false);
        setHeader_Title_Color(getResources().getColor(R.color.white));
    }

    /***
     * 保存view 中的view 保存为bitmap以png格式保存
     * @return 保存后的文件路径，失败时为 null
     */
    private String saveViewToFile(View view, String filename) {
        // Any exception, from creating the bitmap to sending the broadcast, is caught and returned
        // as null, which the caller treats as a failed save. A view not yet laid out has width or
        // height 0, which makes createBitmap throw and so also returns null.
        try {
            // 获取要截图的控件的宽高，并创建画板
            int width = view.getWidth();
            int height = view.getHeight();
            Bitmap viewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(viewBitmap);
            view.draw(canvas);

            String filePath = PhoneUtils.getCameraDirectory();
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The file name is the given name plus a suffix from a string resource; an existing
            // file with that name is deleted first, so the new image replaces it.
            File file = new File(filePath, filename + getString(R.string.device_img_format));
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // 保存图片
                viewBitmap.compress(Bitmap.CompressFormat.PNG, 85, fos);
                fos.flush();
            } finally {
                // The stream is closed even when compress or flush throws, and the exception then
                // reaches the outer catch.
                fos.close();
            }

            // 其次通知媒体库更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            sendBroadcast(intent);

            return file.getAbsolutePath();
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /***
     * 保存图片、点击事件
     */
    public void onSaveQrCodeClick(View view) {
        // The event name depends only on the DEVICE_TYPE extra and is reported before saving,
        // whatever the save's result.
        if (deviceType != null && deviceType.equals("BALANCE")) {
            addEventReport("balance_qrcode_function_savetophone_click");
        } else {
            addEventReport("wristband_qrcode_function_savetophone_click");
        }
        // The device name is the file name, so saving twice for the same device overwrites the
        // first image.
        String filepath = saveViewToFile(container, device.getName());
        if (TextUtils.isEmpty(filepath)) {
            ToastUtils.showOtaCommonResToast(this, R.mipmap.icon_save_failed, R.string.hint_qrcode_save_failed);
        } else {
            ToastUtils.showOtaIconToast(this, R.mipmap.icon_save_success, getString(R.string.device_save_pic) + filepath);
        }
    }
    @Override
    protected void setPageId() {
    }
}
