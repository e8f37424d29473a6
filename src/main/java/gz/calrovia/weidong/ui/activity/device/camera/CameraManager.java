/*
 * Wraps the back camera for the scan page in a single shared instance. The instance exists only
 * after init, and getInstance returns null before then. Calls are expected in this order:
 * openDriver with the surface, startPreview, then requestPreviewFrame once per frame wanted. The
 * frame callback is one-shot, so each request delivers at most one frame to the handler.
 * stopPreview clears any pending frame request, and closeDriver releases the camera.
 */
package gz.calrovia.weidong.ui.activity.device.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The back camera of the QR/SN scan page: opens it on the preview surface and hands single
 * preview frames to a decode handler.
 */
public class CameraManager {
    /**
     * Created by the first init call. Later calls keep that first context.
     */
    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private boolean previewing;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager getInstance() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open takes the first back-facing camera and returns null when there is none,
            // which is reported here as an IOException.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            // Rotates only what is shown on the surface, for portrait. The bytes of preview frames
            // keep the sensor's orientation.
            camera.setDisplayOrientation(90);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clears any one-shot frame request that has not fired yet, so no frame reaches the
            // handler after preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    public Camera.Size getPreviewSize() {
        return camera != null ? camera.getParameters().getPreviewSize() : null;
    }

    public Point getCameraResolution() {
        Camera.Size size = getPreviewSize();
        return size != null ? new Point(size.width, size.height) : null;
    }

    /**
     * The next preview frame goes to handler as message what, with the frame's width and height.
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        // Does nothing unless the camera is open and previewing, so a request made before
        // startPreview is dropped.
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    // arg1 holds the frame width, arg2 the height and obj the raw frame bytes. The
                    // size is read again from the parameters when the frame arrives.
                    handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
                }
            });
        }
    }
}
