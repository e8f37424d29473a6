/*
 * Checks the doctor-binding journey: a doctor is published into the local server's data directory,
 * keyed by the URL that its QR code holds, and then scanned from the Mine tab. No real camera is
 * involved; showCode renders that QR code into a preview frame and returns a Runnable that pushes
 * the frame through the camera's preview callback. The scan loop sends frames until the next page
 * opens or the server log shows the doctor query. Binding then leads to the purchase details page,
 * and My services must list the doctor.
 */
package gz.calrovia.weidong.ui.activity.myservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import gz.calrovia.server.CalroviaServer;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.device.DeviceScanActivity;
import gz.calrovia.weidong.ui.activity.device.camera.CameraManager;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.start.Journey;

/** A doctor's QR code scanned from the Mine tab binds the doctor, who then shows in My services. */
@RunWith(RobolectricTestRunner.class)
public class MyServicesTest {

    @Test
    public void scannedDoctorIsBoundAndListedInMyServices() throws Exception {
        MainActivityNew main = Journey.registerNewUser();
        // The doctor id comes from nanoTime, so repeated runs add new entries to the doctor file
        // rather than clashing with earlier ones.
        String doctorId = "D" + System.nanoTime();
        String qrUrl = "http://127.0.0.1:18080/doctor/qrcode/" + doctorId;
        publishDoctor(doctorId, qrUrl, "Dr Lin " + doctorId);

        Fragment mine = Journey.openMineTab(main);
        mine.getView().findViewById(R.id.iv_scan).performClick();
        // The camera permission is granted before the scan activity is built, so the permission is
        // already in place when its setup runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The media info describes a 300 ms sound with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0)); // the scan page's beep
        DeviceScanActivity scan = Robolectric.buildActivity(DeviceScanActivity.class, Journey.next(main)).setup().visible().get();
        File serverLog = new File(CalroviaServer.dataDir(), "server.log");
        // The log's length before scanning marks where to start searching, so query lines from
        // earlier runs are ignored.
        int logStart = (int) serverLog.length();
        Runnable camera = showCode(scan, qrUrl);
        // Returning null keeps Journey.until polling. Each round with no next intent and no logged
        // doctor query pushes one more frame and waits a second.
        QRCodeInfoActivity info = Journey.open(QRCodeInfoActivity.class, Journey.until("doctor page", () -> {
            Intent next = Journey.nextOrNull(scan);
            // the camera sends frames until one is decoded and the page has asked the server for the doctor
            byte[] log = Files.readAllBytes(serverLog.toPath());
            if (next == null && !new String(log, logStart, log.length - logStart, StandardCharsets.UTF_8).contains("QueryDoctorInfoRequest")) {
                camera.run();
                Thread.sleep(1000);
            }
            return next;
        }));
        // The doctor page shows the name that publishDoctor stored.
        assertEquals("Dr Lin " + doctorId, ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        info.findViewById(R.id.tv_bind).performClick();
        // Running the main looper once lets the bind confirmation dialog appear before it is
        // looked up.
        Journey.idle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        // a frame the camera sent before the page opened can open the doctor page twice: that one is passed by
        PurchaseDetailsActivity details = Journey.open(PurchaseDetailsActivity.class, Journey.until("details page", () -> {
            // Any started intent other than the purchase details page gets null and is passed
            // over, which drops the duplicate doctor page.
            Intent next = Journey.nextOrNull(info);
            return next != null && PurchaseDetailsActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        }));
        // A doctor who has just been bound shows the applying status.
        assertEquals(details.getString(R.string.purchase_status_applying), ((TextView) details.findViewById(R.id.tv_status)).getText().toString());

        mine.getView().findViewById(R.id.ll_service).performClick();
        MyPurchaseActivity services = Journey.open(MyPurchaseActivity.class, Journey.next(main));
        // Journey.find looks through the window's decor view for the ListView.
        ListView list = Journey.find(services.getWindow().getDecorView(), ListView.class);
        Journey.until("doctor listed in My services", () -> {
            // The adapter can be null until the list loads. Each row is built with getView and
            // matched by name, and null is returned to keep polling.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name);
                if (name != null && name.getText().toString().equals("Dr Lin " + doctorId)) return true;
            }
            return null;
        });
    }

    /** The doctor platform (outside the app's backend) publishes a doctor and the URL its QR code holds. */
    private static void publishDoctor(String id, String qrUrl, String name) throws Exception {
        // The server is started before a file is written into its data directory.
        CalroviaServer.startInBackground();
        File file = new File(CalroviaServer.dataDir(), "doctor-platform.json");
        // An existing file is parsed and extended, so doctors published earlier stay in it; each
        // doctor is stored under its QR URL.
        com.alibaba.fastjson.JSONObject doctors = file.exists()
                ? com.alibaba.fastjson.JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                : new com.alibaba.fastjson.JSONObject();
        com.alibaba.fastjson.JSONObject doctor = new com.alibaba.fastjson.JSONObject();
        doctor.put("id", id);
        doctor.put("name", name);
        doctor.put("departmentName", "Cardiology");
        doctor.put("title", "Chief physician");
        doctor.put("hospitalName", "City Hospital");
        doctors.put(qrUrl, doctor);
        Files.write(file.toPath(), doctors.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** The camera stand-in: the preview surface comes up; each frame it sends shows the QR code inside the scan box. */
    private static Runnable showCode(DeviceScanActivity scan, String text) throws Exception {
        Journey.idle(1);
        SurfaceView preview = scan.findViewById(R.id.capture_preview);
        SurfaceHolder holder = preview.getHolder();
        // Every callback registered on the fake holder is told that the surface was created, so
        // the scan page acts as if its preview surface had appeared.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Reflection reads CameraManager's private camera field from its singleton, both for the
        // preview size and for the Camera whose callback receives the frames.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(CameraManager.getInstance());
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        Rect crop = scan.getCropRect();
        // The code is square, sized to the crop box's shorter side so that it fits inside the box.
        int side = Math.min(crop.width(), crop.height());
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // the decoder turns the frame a quarter clockwise: the code is drawn where it lands in the scan box
        byte[] frame = new byte[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // A frame pixel at (x, y) lands at (h-1-y, x) after the turn, and the crop offset
                // is then subtracted. For example, with h=480 and crop left=100, top=50, the pixel
                // x=50, y=379 maps to col 0, row 0, the code's top-left module.
                int col = h - 1 - y - crop.left, row = x - crop.top;
                boolean dark = col >= 0 && row >= 0 && col < side && row < side && code.get(col, row);
                // Dark modules are written as 0 and everything else as 255.
                frame[x + y * w] = (byte) (dark ? 0 : 255);
            }
        }
        // Each run pushes the same frame into the preview callback.
        return () -> shadowOf(camera).invokePreviewCallback(frame);
    }
}
