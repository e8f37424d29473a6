/*
 * Runs on the Looper of the thread that owns it and turns each camera preview frame it receives
 * into a result message for DeviceScanActivity. Each frame is rotated a quarter turn clockwise,
 * cropped to the activity's crop rect and passed to both the ZBar and ZXing paths of one
 * CodeDecoder. When both succeed, the ZBar text is used. The outcome is reported by sending
 * decode_succeeded with the text, or decode_failed, to the activity's handler.
 */
package gz.calrovia.weidong.ui.activity.device.decode;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.device.DeviceScanActivity;
import gz.calrovia.weidong.ui.activity.device.camera.CameraManager;

final class DecodeHandler extends Handler {

    DeviceScanActivity activity = null;
    private CodeDecoder decoder = null;
    /**
     * Set to 10001 when ZBar produced the text and 10002 when ZXing did. It is left unchanged when
     * neither succeeds.
     */
    private int resultType = 10002;

    DecodeHandler(DeviceScanActivity activity) {
        this.activity = activity;
        decoder = new CodeDecoder(10003);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.id.decode:
                // obj carries the frame bytes. A null obj is dropped with no reply to the
                // activity.
                if (message.obj != null) {
                    byte[] data = (byte[]) message.obj;
                    decodeFrame(data, message.arg1, message.arg2);
                }

                break;
            case R.id.quit:
                Looper.myLooper().quit();
                break;
        }
    }

    /**
     * The width and height arguments go unused; the dimensions come from the preview size, and the
     * frame is dropped silently when there is none.
     */
    private void decodeFrame(byte[] data, int width, int height) {
        if (data == null) {
            return;
        }

        Camera.Size size = CameraManager.getInstance().getPreviewSize();
        if (size == null) {
            return;
        }

        // rotate the preview frame by 90 degrees clockwise
        byte[] rotatedData = new byte[data.length];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Source pixel (x, y) goes to row x, column height-1-y. For a 4x2 frame, (0,0)
                // lands at index 1 and (3,1) at index 6.
                rotatedData[x * size.height + size.height - y - 1] = data[x + y * size.width];
            }

        }

        Rect rect = activity.getCropRect();
        int tmp = size.width;
        // Swaps the width and height so they describe the rotated buffer before it is passed to
        // both decoders.
        size.width = size.height;
        size.height = tmp;

        String result = decoder.decodeYuv(rotatedData, size.width, size.height, rect);

        String iResult = decoder.decodeYuvWithZxing(rotatedData, size.width, size.height, rect);

        if (!TextUtils.isEmpty(result)) {
            resultType = 10001;
        } else if (!TextUtils.isEmpty(iResult)) {
            result = iResult;
            resultType = 10002;
        } else {
            result = "";
        }

        Handler handler = activity.getHandler();
        // If the activity's handler is null, no message is sent at all.
        if (!TextUtils.isEmpty(result)) {
            if (handler != null) {
                Message message = new Message();
                message.obj = result;
                message.what = R.id.decode_succeeded;
                activity.getHandler().sendMessage(message);
            }
        } else {
            if (handler != null) {
                activity.getHandler().sendEmptyMessage(R.id.decode_failed);
            }
        }
    }
}
