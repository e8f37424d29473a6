/*
 * Debug screen for driving the ECG manager and file manager by hand. ECG simulation takes two
 * steps in order. The first builds a summary from fixed values and the byte length of a test asset
 * and keeps it in the static pendingSummary. The second turns the same asset bytes into detail
 * data matching that summary, then clears it. Other buttons upload, sync, page, load, log and
 * delete ECG records, reporting through toasts. A successful upload stores its returned remote
 * path in remoteFilePath, which the download button then fetches into the app's ecg folder.
 */
package gz.calrovia.weidong.ui.activity.mine.debug;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;

import com.calrovia.ble.bean.PedometerEcgData;
import com.calrovia.ble.bean.PedometerEcgSummaryData;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.ecg.callback.EcgDetailsCallback;
import gz.calrovia.weidong.logic.ecg.callback.EcgRecordListCallback;
import gz.calrovia.weidong.logic.ecg.callback.EcgRecordsLoadCallback;
import gz.calrovia.weidong.logic.ecg.callback.EcgRecordsSyncCallback;
import gz.calrovia.weidong.logic.ecg.callback.EcgStatusCallback;
import gz.calrovia.weidong.logic.ecg.module.EcgDetailsData;
import gz.calrovia.weidong.logic.ecg.module.EcgRecord;
import gz.calrovia.weidong.logic.file.manager.DownloadCallback;
import gz.calrovia.weidong.logic.file.manager.LogWriter;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.LogFileUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.io.File;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

public class DebugEcgActivity extends BaseActivity {

    /**
     * Remote path the download button fetches; it is replaced by the path returned from a
     * successful upload.
     */
    private String remoteFilePath = "test/android/20181011/d7d6d7b959d4468e84249b5cadeadba7";

    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
        setHeader_Title("调试ecg接口");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_debug_ecg);
        findViewById(R.id.addEcgRecord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one summary may be pending, so a second press is refused until the detail
                // step has run.
                if (pendingSummary != null) {
                    ToastUtils.showGlobalTipsToast("请先模拟详细数据结束");
                    return;
                }
                pendingSummary = buildSummaryData();
                // The summary stays in pendingSummary so the detail step can copy its device id
                // and start time.
                LogicServices.getInstance().getEcgManager().receivePedometerEcgSummaryData(pendingSummary);
            }
        });

        findViewById(R.id.addEcgDetailsRecord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simulateDetailData();
            }
        });

        findViewById(R.id.uploadEcgDetailsRecord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogicServices.getInstance().getEcgManager().uploadEcgRecord();
            }
        });

        findViewById(R.id.syncEcgDetailsRecord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both sync buttons share syncListener, which toasts either the result list or the
                // error message.
                LogicServices.getInstance().getEcgManager().syncEcgRecordHistoryByService(syncListener);
            }
        });
        findViewById(R.id.syncNewEcgDetailsRecord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogicServices.getInstance().getEcgManager().syncEcgRecordNewByService(syncListener);
            }
        });
        findViewById(R.id.loadEcgDetailsRecord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogicServices.getInstance().getEcgManager().loadEcgRecordListByLocal(new EcgRecordListCallback() {
                    @Override
                    public void onRecordsLoaded(List<EcgRecord> records) {
                        // Works on the first local record only; an empty list does nothing.
                        if (records.size() > 0) {
                            EcgRecord ecgRecord = records.get(0);
                            LogicServices.getInstance().getEcgManager().loadEcgDetailsDataByEcgRecord(ecgRecord, new EcgDetailsCallback() {
                                @Override
                                public void onDetailsLoaded(EcgDetailsData detailsData) {
                                    // The loaded details are not displayed; this callback only
                                    // prints a blank line.
                                    System.out.println();
                                }

                                @Override
                                public void onError(int code, String msg) {
                                    ToastUtils.showGlobalTipsToast(msg);
                                }
                            });
                        }
                    }
                });
            }
        });
        findViewById(R.id.loadMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogicServices.getInstance().getEcgManager().loadMore(0, 20, new EcgRecordsSyncCallback() {
                    @Override
                    public void onRecordsSynced(List<EcgRecord> records) {
                        ToastUtils.showGlobalTipsToast("加载更多:" + records);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showGlobalTipsToast(msg);
                    }
                });
            }
        });

        findViewById(R.id.logBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogicServices.getInstance().getEcgManager().writeLog("log");
            }
        });

        findViewById(R.id.deleteBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogicServices.getInstance().getEcgManager().loadEcgRecordListByLocal(new EcgRecordListCallback() {
                    @Override
                    public void onRecordsLoaded(List<EcgRecord> records) {
                        if (records.size() > 0) {
                            EcgRecord ecgRecord = records.get(0);
                            LogicServices.getInstance().getEcgManager().deleteEcgRecord(ecgRecord, new EcgStatusCallback() {
                                @Override
                                public void onStart() {
                                    // The success toast fires from onStart, so it appears when the
                                    // delete begins rather than when it ends.
                                    ToastUtils.showGlobalTipsToast("删除成功");
                                }

                                @Override
                                public void onError(int code, String msg) {
                                    ToastUtils.showGlobalTipsToast(msg);
                                }
                            });
                        }
                    }
                });
            }
        });


        findViewById(R.id.uploadFile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uploads a fixed file from the app's files directory under the test/android
                // prefix.
                String path = CalroviaApplication.getInstance().getFilesDir().getAbsolutePath() + "/" + "jpush_lbs_info.json";
                LogicServices.getInstance().getFileManager().uploadFileForProtect(path, "test/android", new LogWriter() {
                    @Override
                    public void writeLog(String result, String mMac) {
                        ToastUtils.showGlobalTipsToast("成功:" + mMac);
                        // The second argument of this callback is kept as the remote path, so a
                        // later download fetches the file just uploaded.
                        remoteFilePath = mMac;
                    }

                    @Override
                    public void writeLog(String error, int type) {
                        ToastUtils.showGlobalTipsToast(error);
                    }
                });
            }
        });

        findViewById(R.id.downloadFile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String parentPath = CalroviaApplication.getInstance().getFilesDir().getAbsolutePath() + "/" + "ecg";
                File file = new File(parentPath);
                // Creates the ecg folder first; the download goes to testDown inside it.
                if (!file.exists()) {
                    file.mkdirs();
                }
                final String path = file + File.separator + "testDown";
                LogicServices.getInstance().getFileManager().downloadFileByProtectUrl(remoteFilePath, path, new DownloadCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(long bytesRead, long contentLength) {

                    }

                    @Override
                    public void onSuccess(String filePath) {
                        ToastUtils.showGlobalTipsToast("下载成功");
                    }

                    @Override
                    public void onFailure(String error, int type) {
                        ToastUtils.showGlobalTipsToast(error);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            }
        });
    }

    /**
     * Static so a pending summary survives a new instance of this screen. The summary button sets
     * it and simulateDetailData clears it, which makes it the state the two steps share.
     */
    private static PedometerEcgSummaryData pendingSummary;
    /**
     * Asset bytes, loaded lazily by whichever step runs first and then reused by both.
     */
    private byte[] simulatedData;

    /**
     * Second simulation step. It refuses to run without a pending summary. Otherwise it sends the
     * whole asset as one detail packet tagged with the summary's device id and start time, with
     * the remaining count set to the full byte length.
     */
    private void simulateDetailData() {
        if (pendingSummary == null) {
            ToastUtils.showGlobalTipsToast("请先模拟总结数据");
            return;
        }
        // The summary is static but the bytes are per instance, so a new instance loads them here.
        if (simulatedData == null) {
            simulatedData = loadTestData();
        }
        PedometerEcgData pedometerEcgData = new PedometerEcgData();
        pedometerEcgData.setDataSource(simulatedData);
        pedometerEcgData.setDeviceId(pendingSummary.getDeviceId());
        pedometerEcgData.setUtc(pendingSummary.getStartUtc());
        pedometerEcgData.setRemainCount(simulatedData.length);
        LogicServices.getInstance().getEcgManager().receiveEcgDetailData(pedometerEcgData);
        ToastUtils.showGlobalTipsToast("一笔ecg数据已经模拟完成");
        // Clearing the summary lets the summary button build a new one.
        pendingSummary = null;
    }

    /**
     * First simulation step, with fixed values: device id "test", heart 66, heart age 22 and 125
     * Hz.
     */
    private PedometerEcgSummaryData buildSummaryData() {
        if (simulatedData == null) {
            simulatedData = loadTestData();
        }
        PedometerEcgSummaryData pedometerEcgSummaryData = new PedometerEcgSummaryData();
        pedometerEcgSummaryData.setDeviceId("test");
        pedometerEcgSummaryData.setHeart(66);
        pedometerEcgSummaryData.setHeartAge(22);
        pedometerEcgSummaryData.setHz(125);
        long stopTime = System.currentTimeMillis();
        // Times are whole seconds covering the last minute, with integer division. For example, a
        // stopTime of 120,500 ms gives start (120,500 − 60,000) / 1000 = 60 and stop 120.
        pedometerEcgSummaryData.setStartUtc((stopTime - 60 * 1000) / 1000);
        pedometerEcgSummaryData.setStopUtc(stopTime / 1000);
        pedometerEcgSummaryData.setMeasureTime(new Date(stopTime));
        // The size equals the asset's byte count, matching the remaining count the detail step
        // sends later.
        pedometerEcgSummaryData.setSize(simulatedData.length);
        return pedometerEcgSummaryData;
    }

    /**
     * Reads the testEcgData2 asset into one array sized by available(). The loop keeps reading
     * until the array is full or read returns 0 or -1, because a single read may return fewer
     * bytes. On an exception it prints the stack trace and returns what was assigned: null if the
     * open failed, or a partly filled array if a read failed. The stream is closed in finally in
     * every case.
     */
    private byte[] loadTestData() {
        AssetManager assets = ApplicationHolder
                .getApplication().getAssets();
        InputStream is = null;
        byte[] data = null;
        try {
            is = assets.open("testEcgData2");
            data = new byte[is.available()];
            int readTotal = 0;
            int n;
            while (readTotal < data.length && (n = is.read(data, readTotal, data.length - readTotal)) > 0) {
                readTotal += n;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogFileUtils.closeQuietly(is);
        }
        return data;
    }

    /**
     * Shared by the history-sync and new-sync buttons; it toasts the record list or the failure
     * message.
     */
    EcgRecordsLoadCallback syncListener = new EcgRecordsLoadCallback() {
        @Override
        public void onRecordsLoaded(List<EcgRecord> ecgRecords) {
            ToastUtils.showGlobalTipsToast("同步大小:" + ecgRecords);
        }

        @Override
        public void onFailure(int code, String msg) {
            ToastUtils.showGlobalTipsToast("同步错误:" + msg);
        }
    };
}
