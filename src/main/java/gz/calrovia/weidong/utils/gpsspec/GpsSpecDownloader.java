/*
 * Keeps a connected device's satellite ephemeris current and shows transfer progress in a
 * status-bar notification. queryDeviceVersions asks the active device for its version list, and
 * each ephemeris entry goes to updateEphemerisIfStale, which starts a package download with this
 * object as the download listener once the data is three or more days old. When the download
 * succeeds, onSuccess sends the file to the active device through downloadGpsFile, which first
 * posts the notification. Transfer callbacks arrive as Messages on a main-thread handler that
 * edits the shared notification fields, so showNotification must have run before any message is
 * handled.
 */
package gz.calrovia.weidong.utils.gpsspec;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.calrovia.ble.RequestParsedCallback;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.business.sync.DeviceSendCentre;
import com.calrovia.ble.protobuf.bean.LSHOTA;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.devicemanager.manager.convert.DeviceUtils;
import com.calrovia.foundation.storage.SharedPrefs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.file.manager.DownloadCallback;
import gz.calrovia.weidong.logic.gpsdata.CepPackageLoader;

import java.io.File;
import java.util.List;

public class GpsSpecDownloader implements DownloadCallback {
    private RemoteViews notificationView;
    private Notification notification;
    private NotificationManager notificationManager;


    private static GpsSpecDownloader instance;
    /**
     * Bound to the main looper so notification updates run on the main thread whatever thread the
     * transfer callbacks use.
     */
    private UiHandler uiHandler = new UiHandler(Looper.getMainLooper());

    @Override
    public void onStart() {
        Log.e("MioFileManager", "onStart() called with: ");
    }

    @Override
    public void onProgress(long count, long total) {
        long percent = count / total;
        Log.e("MioFileManager", "downloading() called with: count = [" + count + "], total = [" + total + "]");
    }

    @Override
    public void onFailure(String errMsg, int errCode) {
        Log.e("MioFileManager", "onDownloadFailed() called with: errMsg = [" + errMsg + "], errCode = [" + errCode + "]");
    }

    @Override
    public void onSuccess(String filePath) {

        Device curSyncDevice = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId());
        // Without an active device that has a non-empty ID, the downloaded file is left unsent.
        if (curSyncDevice == null || TextUtils.isEmpty(curSyncDevice.getId())) {
            return;
        }

        // The stored time is in milliseconds, defaulting to 0 when absent; dividing by 1000 gives
        // the seconds passed as utcSeconds, e.g. 86400000 becomes 86400.
        long time = SharedPrefs.getInstance().getLong("gps_spec", "utc", 0L);
        Log.e("MioFileManager", "onDownloadSuccess() called with: response = [" + filePath + "]"+"time:"+time);
        downloadGpsFile(curSyncDevice.getId(), new File(filePath), (int) (time/1000));
    }

    @Override
    public void onFinish() {
        Log.e("MioFileManager", "onFinish() called with: ");
    }

    private void setTitle(String title) {
        notificationView.setTextViewText(R.id.tv_title, title);
    }


    private void cancelNotification() {
        notificationManager.cancel(1);
    }


    /**
     * type selects one of two fixed titles (1 or 3); any other value, such as the 0 left in arg2
     * by block-progress messages, changes only the bar, which runs out of 100.
     */
    private void updateProgress(int progress, int type) {

        if (type == 1) {
            notificationView.setTextViewText(R.id.tv_title, "\u4e0b\u4f20\u661f\u5386\u6570\u636e\u4e2d...");
        } else if (type == 3) {
            notificationView.setTextViewText(R.id.tv_title, "\u4e0b\u4f20OTA\u6570\u636e\u4e2d...");
        }

        notificationView.setProgressBar(R.id.progress, 100, progress, false);
        // Reposting under the same ID 1 replaces the visible notification rather than adding one.
        notificationManager.notify(1, notification);
    }

    private void showNotification() {
        android.content.Context context = CalroviaApplication.getInstance();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        // Ongoing so the user cannot dismiss it while the transfer runs; the handler clears this
        // flag when a result arrives.
        builder.setOngoing(true);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setTicker("\u661f\u5386\u6570\u636e");

        notificationView = new RemoteViews(context.getPackageName(), R.layout.notification_gpsspec);
        notificationView.setProgressBar(R.id.progress, 100, 0, false);
        notificationView.setTextViewText(R.id.tv_title, "\u4e0b\u4f20\u661f\u5386\u6570\u636e\u4e2d...");

        builder.setCustomContentView(notificationView);//设置收起的状态栏样式
        builder.setCustomBigContentView(notificationView);//设置下拉的状态栏样式

        notification = builder.build();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This also assigns the fields that updateProgress and the handler rely on; posting with
        // ID 1 again replaces an earlier notification.
        notificationManager.notify(1, notification);
    }

    private GpsSpecDownloader(){}
    /**
     * Created lazily on first call and then shared.
     */
    public static GpsSpecDownloader getInstance(){
        if (instance == null){
            instance = new GpsSpecDownloader();
        }
        return instance;
    }

    /**
     * 给设备发送星历数据
     */
    public void downloadGpsFile(String deviceId,File gpsFile, int utcSeconds){
        // A null ID or a device that fails the special-device check returns before any
        // notification is shown.
        if (deviceId == null) return;
        if (!DeviceUtils.isSpecialDeviceById(deviceId)) return;
        showNotification();
        LsDeviceInfo deviceInfo = DeviceUtils.getDeviceInfo(deviceId);

        DeviceSendCentre.getInstance().sendGpsFile(deviceInfo, utcSeconds, gpsFile, new RequestParsedCallback() {
            // Per transfer, since each call creates a new callback object, so a second transfer
            // starts counting from 0.
            private int lastProgress = 0;

            @Override
            public void onSuccess(Object result, LsDeviceInfo deviceInfo) {
                handleAck((LSHOTA.LSHTxBlockCheckAck) result, deviceInfo);
            }

            @Override
            public void onFail(int i) {
                // Failure codes reuse message type 1, so the handler shows them through the same
                // result path as acks.
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 = i;
                uiHandler.sendMessage(msg);
            }

            public void handleAck(LSHOTA.LSHTxBlockCheckAck lshTxBlockCheckAck, LsDeviceInfo deviceInfo) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 = lshTxBlockCheckAck.getAckValue();
                uiHandler.sendMessage(msg);
            }

            @Override
            public void progress(int total, int index) {
                // Integer percent; e.g. total 250, index 100 gives 40. Only a change in that value
                // posts a message, keeping the main thread to about one update per percent.
                int progress = index * 100 / total;
                if (lastProgress == progress) return;
                else lastProgress = progress;
                Message msg = Message.obtain();
                msg.what = 2;
                msg.arg1 = progress;
                uiHandler.sendMessage(msg);

            }
        });
    }

    /**
     * 服务器检查星历有效期
     * @param utc 设备上星历数据的时间(秒)
     */
    public void updateEphemerisIfStale(int utc) {
        int time = (int) (System.currentTimeMillis() / 1000);
        // Whole days, truncated: an age of 345600 seconds gives 4 and triggers a download, while
        // 2.9 days gives 2 and does nothing.
        int differentDays = (time - utc) / (24 * 60 * 60);
        if (differentDays >= 3) {  //3天
            // Passes this object as the listener, so a finished download continues in onSuccess.
            CepPackageLoader.loadCepPackage(utc, this);
        }
    }

    /**
     *获取星历数据的有效期
     */
    public void queryDeviceVersions(){
        Device device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId());
         // Converted on each call from the currently active device for the logged-in user.
         LsDeviceInfo deviceInfo = DeviceUtils.toDeviceInfo(device);

        DeviceSendCentre.getInstance().getDeviceVersions(deviceInfo, new RequestParsedCallback() {

            @Override
            public void onSuccess(Object result, LsDeviceInfo deviceInfo) {

                handleDeviceVersions((LSHOTA.LSHQueryDeviceData) result, deviceInfo);
            }

            @Override
            public void onFail(int i) {
            }

            public void handleDeviceVersions(LSHOTA.LSHQueryDeviceData data,LsDeviceInfo deviceInfo) {
                // Any exception while walking the list is printed and ends the walk; every
                // ephemeris entry reached triggers its own staleness check.
                try {
                    List<LSHOTA.DeviceVer> infos = data.getVerInfoList();
                    for (LSHOTA.DeviceVer v : infos) {
                        if (v.getMcu() == LSHOTA.MCU_TYPE.Ephemeris) {
                            updateEphemerisIfStale(v.getUtc());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }


    private class UiHandler extends Handler {
        public UiHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            // 1 carries a final result code in arg1; 2 carries a percent in arg1 and a title
            // selector in arg2.
            switch (msg.what) {
                case 1://complete
                case 3:
                    // Any code other than 5 or 2, including failure codes from onFail, gets the
                    // failure title. The result is posted in every case and can then be swiped away.
                    if (msg.arg1 == 5) {
                        //最后一个响应为成功，表示更新文件结束
                        setTitle("\u66f4\u65b0\u6210\u529f");
                    } else if (msg.arg1 == 2) {
                        // 当文件已经存在
                        setTitle("\u5df2\u7ecf\u5b58\u5728");
                    }
                    else
                        setTitle("\u5931\u8d25");

                    notification.flags &= ~Notification.FLAG_ONGOING_EVENT;
                    notificationManager.notify(1, notification);
                    break;
                case 2://block progress
                    updateProgress(msg.arg1, msg.arg2);
                    break;
            }
        }
    }
}
