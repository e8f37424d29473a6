/*
 * Runs the scan loop between the main thread and a separate "decode" thread. The constructor
 * starts that thread, which creates a DecodeHandler on its own Looper and then releases a latch;
 * getDecodeHandler waits on the latch, so no frame is requested before the handler exists. Each
 * frame request sends a preview frame to the decode handler under R.id.decode; outcomes come back
 * to handleMessage, which either passes decoded text to the activity or asks for another frame.
 * quit stops the preview, tells the decode thread to quit and drops queued outcomes.
 */
package gz.calrovia.weidong.ui.activity.device.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.CountDownLatch;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.device.DeviceScanActivity;
import gz.calrovia.weidong.ui.activity.device.camera.CameraManager;

/**
 * Scan loop of DeviceScanActivity: frames go to a DecodeHandler on its own thread until one
 * decodes; the text then goes to the activity.
 */
public final class CaptureActivityHandler extends Handler {
    private final DeviceScanActivity activity;
    /**
     * Count of one, released only after decodeHandler is assigned, so waiting threads see the
     * field set.
     */
    private final CountDownLatch ready = new CountDownLatch(1);
    private DecodeHandler decodeHandler;

    public CaptureActivityHandler(final DeviceScanActivity activity) {
        this.activity = activity;
        new Thread("decode") {
            @Override
            public void run() {
                // The Looper must be prepared on this thread before a Handler is created on it.
                Looper.prepare();
                decodeHandler = new DecodeHandler(activity);
                ready.countDown();
                Looper.loop();
            }
        }.start();
        // The preview is started before the first frame request below.
        CameraManager.getInstance().startPreview();
        restartPreview();
    }

    private DecodeHandler getDecodeHandler() {
        try {
            // Blocks the calling thread until the decode thread has built its handler.
            ready.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared.
            Thread.currentThread().interrupt();
        }
        return decodeHandler;
    }

    private void restartPreview() {
        // Asks for one frame only; the loop goes on only when handleMessage calls this again.
        CameraManager.getInstance().requestPreviewFrame(getDecodeHandler(), R.id.decode);
    }

    @Override
    public void handleMessage(Message message) {
        // A success ends the loop: no further frame is requested.
        if (message.what == R.id.decode_succeeded) {
            activity.handleResult((String) message.obj);
        } else if (message.what == R.id.decode_failed || message.what == R.id.restart_preview) {
            // A failed decode or an explicit restart asks for the next frame.
            restartPreview();
        }
    }

    public void quit() {
        CameraManager.getInstance().stopPreview();
        getDecodeHandler().sendEmptyMessage(R.id.quit);
        // Drops outcomes already queued, so the activity gets no result after quit.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }
}
