/*
 * Shows whether Google Fit is linked and connects or disconnects it through LSGoogleFitManager.
 * State starts from the "is_connected" extra, but is forced to true whenever the manager reports
 * Connected. Connecting calls enableService. When the user must resolve something, the resolution
 * is started with request code 32, and a result that is not cancelled retries connectGoogleFit. A
 * successful connect or disconnect sets connected, redraws, and writes a log line through
 * AppServiceLocator, and a connect also stores 1 under "key_google_fit_status". When the screen is
 * destroyed and the manager is in the DisConnected state, disableService is called and a toast
 * reports the outcome.
 */
package gz.calrovia.weidong.ui.activity.mine.apps;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.log.LogUtil;
import com.calrovia.component.googlefit.LSGoogleFitManager;
import com.calrovia.component.googlefit.listener.ConnectListener;
import com.calrovia.component.googlefit.listener.DisableListener;
import com.calrovia.component.googlefit.constance.LSGGFitConnection;
import com.calrovia.component.googlefit.resolution.ConnectResolutionError;
import com.calrovia.component.googlefit.resolution.StatusResolutionError;
import com.calrovia.foundation.preference.PreferenceStore;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.AppServiceLocator;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.DialogManager;
import gz.calrovia.weidong.utils.ToastUtils;

public class GoogleFitConnectionStatusActivity extends BaseActivity implements View.OnClickListener {
    private ImageView connectIconView;
    private TextView statusView;
    private TextView connectButton;
    /**
     * Drives both the layout in updateViews and the branch taken in onClick.
     */
    private boolean connected;

    public static Intent createIntent(Context context, boolean connected) {
        Intent intent = new Intent(context, GoogleFitConnectionStatusActivity.class);
        intent.putExtra("is_connected", connected);
        return intent;
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
        this.setHeader_Title(R.string.me_apps_googlefit_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_google_fit_connection_status);

        bindViews();
        loadConnectionState();
        updateViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs only when the manager reports DisConnected; in any other state nothing is called.
        if (LSGoogleFitManager.share().getConnection() == LSGGFitConnection.DisConnected) {
            LSGoogleFitManager.share().disableService(new DisableListener() {
                @Override
                public void onSuccess() {
                    ToastUtils.showMessage("断开连接成功");
                }

                @Override
                public void onResolution(StatusResolutionError statusResolutionError) {
                }

                @Override
                public void onFailure(int resultCode) {
                    ToastUtils.showMessage("断开连接失败");
                }
            });
        }
    }

    private void loadConnectionState() {
        // A missing extra defaults to false.
        connected = getIntent().getBooleanExtra("is_connected", false);

        // Only upgrades to true; a true extra is kept even when the manager does not report
        // Connected.
        if (LSGoogleFitManager.share().getConnection() == LSGGFitConnection.Connected){
            connected = true;
        }
    }

    private void bindViews() {
        connectIconView = findViewById(R.id.ivConnect);
        statusView = findViewById(R.id.tvConnectStatus);
        connectButton = findViewById(R.id.tvConnect);
        connectButton.setOnClickListener(this);
    }

    private void updateViews() {
        int iconResId = connected ? R.mipmap.img_googlefit_connected : R.mipmap.img_googlefit_notconnected;
        int statusVisibility = connected ? View.VISIBLE : View.GONE;
        // The connect button is visible only while disconnected, the opposite of the status label.
        int connectButtonVisibility = connected ? View.GONE : View.VISIBLE;
        int connectTextId = connected ? R.string.me_apps_disconnect : R.string.me_apps_connect;
        String connectText = getStringById(connectTextId);

        connectIconView.setImageResource(iconResId);
        statusView.setVisibility(statusVisibility);
        connectButton.setText(connectText);

        connectButton.setVisibility(connectButtonVisibility);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvConnect:
                if (connected) {
                    confirmDisconnect();
                } else {
                    connectGoogleFit();
                }
                break;
        }
    }

    private void confirmDisconnect() {

        Context context = this;
        DialogManager.getInstance().showConfirmDialog(context,
                getStringById(R.string.me_apps_googlefit_disconnect_dialog_title),
                getStringById(R.string.me_apps_fitbit_disconnect_dialog_des),
                getStringById(R.string.common_ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogManager.getInstance().dismissDialog();
                        DialogManager.getInstance().showLoadingDialog(context);

                        LSGoogleFitManager.share().disableService(new DisableListener() {
                            @Override
                            public void onSuccess() {
                                DialogManager.getInstance().dismissDialog();
                                // Only this success path changes state; the resolution and failure
                                // paths below just dismiss the loading dialog.
                                connected = false;
                                updateViews();
                                AppServiceLocator.getInstance().getFileOperations().writeLog("GoogleFit断开连接成功");
                            }

                            @Override
                            public void onResolution(StatusResolutionError statusResolutionError) {
                                DialogManager.getInstance().dismissDialog();
                            }

                            @Override
                            public void onFailure(int resultCode) {
                                DialogManager.getInstance().dismissDialog();
                                AppServiceLocator.getInstance().getFileOperations().writeLog("GoogleFit断开连接失败");
                            }
                        });
                    }
                }, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log("tag", "onActivityResult");
        Log.i(TAG, "onActivityResult.  requestCode." + requestCode);
        // A cancelled result is ignored for every request code, so a dismissed resolution does not
        // retry.
        if (resultCode == RESULT_CANCELED) return;
        switch (requestCode) {
            // Matches the code used in onResolution. Retrying connectGoogleFit either finds the
            // manager Connected or calls enableService again.
            case 32:
                connectGoogleFit();
                break;
            // Only logged; no state changes.
            case 33:
                Log.i(TAG, "onActivityResult.  RECONNECT_REQUIRED_CODE");
                break;
        }

    }

    private void connectGoogleFit() {
        // Already connected: marks it and persists it without calling enableService.
        if (LSGoogleFitManager.share().getConnection() == LSGGFitConnection.Connected) {
            connected = true;
            updateViews();
            // The same value is written on the enableService success path below.
            PreferenceStore.getInstance().putInt("key_google_fit_status", 1);
            AppServiceLocator.getInstance().getFileOperations().writeLog("google fit 连接成功");
            return;
        }
        LSGoogleFitManager.share().enableService(new ConnectListener() {
            @Override
            public void onSuccess() {
                connected = true;
                updateViews();

                PreferenceStore.getInstance().putInt("key_google_fit_status", 1);
                AppServiceLocator.getInstance().getFileOperations().writeLog("google fit 连接成功");
            }

            @Override
            public void onFailure(int resultCode) {
                // Failure is only logged; the view stays disconnected and the button remains
                // available for another try.
                AppServiceLocator.getInstance().getFileOperations().writeLog("google fit 连接失败");
            }

            @Override
            public void onResolution(ConnectResolutionError connectResolution) {
                // The result comes back to onActivityResult with request code 32.
                try {
                    connectResolution.startResolutionForResult(GoogleFitConnectionStatusActivity.this, 32);
                } catch (IntentSender.SendIntentException e) {
                    // If the resolution cannot be sent, the stack trace is printed and the screen
                    // stays disconnected.
                    e.printStackTrace();
                }
            }
        });

    }
}
