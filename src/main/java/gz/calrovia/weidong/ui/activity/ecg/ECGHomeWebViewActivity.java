/*
 * ECG home web page that loads its URL only after a BLE ECG sync has reported back. loadUrl is
 * overridden to do nothing, so the page is loaded only through loadPage, which calls the parent's
 * loadUrl directly. That happens from onFinish and onSyncStateChanged. initViews prepares the
 * native ECG algorithm data and puts the page into the refreshing state. onRefresh starts
 * syncForBleEcg with this activity as callback, and onProgress shows the progress count as the
 * refresh hint.
 */
package gz.calrovia.weidong.ui.activity.ecg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.calrovia.ecgalgorithmlib.EcgAlgorithmJni;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.ecg.callback.EcgSyncCallback;
import gz.calrovia.weidong.logic.ecg.module.EcgSyncState;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.utils.WebUrls;

public class ECGHomeWebViewActivity extends WebViewActivity implements EcgSyncCallback {
    /**
     * The same URL is passed as the "url" extra in newIntent and loaded by the sync callbacks.
     */
    public static final String homeUrl = WebUrls.ecgHomeUrl;

    private Handler handler = new Handler(Looper.getMainLooper());

    public static Intent newIntent(Context context) {
        return new Intent(context, ECGHomeWebViewActivity.class)
                .putExtra("title", context.getResources().getString(R.string.ecg_title))
                .putExtra("url", homeUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        super.initViews();
        EcgAlgorithmJni.prepareUiData();
        EcgAlgorithmJni.prepareRWaveIndex();
        setRefreshing(true);
    }

    private void loadPage(String url) {
        super.loadUrl(url);
    }

    /**
     * Left empty, so any call to loadUrl on this activity does nothing. Pages load only through
     * loadPage.
     */
    @Override
    protected void loadUrl(String url) {
    }

    @Override
    public void onRefresh() {
        LogicServices.getInstance().getEcgManager().syncForBleEcg(this);
    }

    @Override
    public void onFinish() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadPage(homeUrl);
            }
        });
    }

    @Override
    public void onProgress(int progress, int total) {
        // The hint is formatted from progress and total, for example 3 and 10 for the third of ten
        // items.
        final String hint = getString(R.string.ecg_sync, progress, total);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setRefreshHint(hint);
            }
        });
    }

    @Override
    public void onSyncStateChanged(EcgSyncState ecgSyncState) {
        // The page is loaded after a state change as well as after onFinish, so the home page
        // appears however the sync ends, with the state's error message left as the hint.
        BloodSugarLogger.logMessage("syncState = " + ecgSyncState.getErrorCode());
        setRefreshHint(ecgSyncState.getErrorMsg());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadPage(homeUrl);
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        // The passed layout id is ignored and this activity's own layout is always used.
        super.setContentView(R.layout.activity_ecg_home_webview);
    }
}
