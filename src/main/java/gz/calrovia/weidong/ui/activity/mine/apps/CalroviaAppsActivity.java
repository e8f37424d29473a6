/*
 * Shows whether Fitbit and Google Fit are connected and opens a status screen for each when its
 * row is tapped. Google Fit state is read straight from LSGoogleFitManager, on create and again on
 * every resume. Fitbit state arrives later through a callback. If the screen was reopened by the
 * Fitbit screen with an auth code, the code is exchanged for a token; otherwise the stored token
 * is refreshed. In both cases an empty token means disconnected. bindViews must run before
 * loadConnectionStates, because both update methods write into the TextViews it binds.
 */
package gz.calrovia.weidong.ui.activity.mine.apps;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.component.fitbit.callback.TokenCallback;
import com.calrovia.component.fitbit.manager.FitbitManager;
import com.calrovia.component.googlefit.LSGoogleFitManager;
import com.calrovia.component.googlefit.constance.LSGGFitConnection;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.DialogManager;
import gz.calrovia.weidong.utils.ToastUtil;

public class CalroviaAppsActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout fitbitLayout;
    private TextView fitbitStatusView;
    private RelativeLayout googleFitLayout;
    private TextView googleFitStatusView;

    /**
     * Static, so a new instance starts from the last value any earlier instance set, and bindViews
     * shows that value until a Fitbit callback replaces it.
     */
    private static boolean fitbitConnected;
    private boolean googleFitConnected;

    public static Intent createIntent(Context context) {
        return new Intent(context, CalroviaAppsActivity.class);
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.me_apps_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_calrovia_apps);
        bindViews();
        loadConnectionStates();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so coming back from the Google Fit screen, which can connect or
        // disconnect, refreshes the row without reading that screen's result.
        googleFitConnected = LSGoogleFitManager.share().getConnection() == LSGGFitConnection.Connected;
        updateGoogleFitStatus();
    }

    private void loadConnectionStates() {
        googleFitConnected = LSGoogleFitManager.share().getConnection() == LSGGFitConnection.Connected;
        updateGoogleFitStatus();

        // Both extras are set by FitbitConnectionStatusActivity. "fitbit" marks a return from it,
        // and "authCode" is present only after a successful login redirect, not after a revoke.
        String from = getIntent().getStringExtra("fitbit");
        String authCode = getIntent().getStringExtra("authCode");
        // Returning from Fitbit without an auth code means the account was disconnected.
        if (TextUtils.isEmpty(authCode) && "fitbit".equals(from)) {
            // Null makes updateFitbitStatus show disconnected without contacting the server.
            updateFitbitStatus(null);
            return;
        }else{
            if ("fitbit".equals(from)) {
                // the exchange shows the state itself; a refresh sent beside it answered "not
                // connected" whenever it came back last
                exchangeFitbitToken(authCode);
                return;
            }
        }
        // Plain entry with no "fitbit" extra: a refreshed non-empty token shows connected, and any
        // failure shows disconnected.
        FitbitManager.shareManager().refreshToken(new TokenCallback() {
            @Override
            public void onSuccess(String token, String refreshToken) {
                updateFitbitStatus(token);
            }

            @Override
            public void onFailed(int code, String message) {
                updateFitbitStatus(null);
            }
        });
    }

    private void updateFitbitStatus(String token) {
        // Null and "" both count as disconnected, so either callback path can pass what it has.
        fitbitConnected = !TextUtils.isEmpty(token);
        int resId = fitbitConnected ? R.string.me_apps_connected : R.string.me_apps_disconnected;
        String statusText = getStringById(resId);
        fitbitStatusView.setText(statusText);
    }

    private void updateGoogleFitStatus() {
        int resId = googleFitConnected ? R.string.me_apps_connected : R.string.me_apps_disconnected;
        String statusText = getStringById(resId);
        googleFitStatusView.setText(statusText);
    }

    private void bindViews() {
        fitbitLayout = (RelativeLayout) findViewById(R.id.lyFitbit);
        fitbitLayout.setOnClickListener(this);
        fitbitStatusView = (TextView) findViewById(R.id.tvFitbitState);

        googleFitLayout = findViewById(R.id.lyGoogleFit);
        googleFitLayout.setOnClickListener(this);
        // Shows the static flag right away, so the row has text before any asynchronous Fitbit
        // answer; the callback later overwrites it.
        int resId = fitbitConnected ? R.string.me_apps_connected : R.string.me_apps_disconnected;
        String statusText = getStringById(resId);
        fitbitStatusView.setText(statusText);
        // Bound last, but still before loadConnectionStates, whose first step writes into it.
        googleFitStatusView = findViewById(R.id.tvGoogleFit);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lyFitbit:
                startActivity(FitbitConnectionStatusActivity.createIntent(this, fitbitConnected));
                break;
            case R.id.lyGoogleFit:
                // The flag is only an initial value. The Google Fit screen checks the manager
                // itself, and request code 101 is not handled here.
                startActivityForResult(GoogleFitConnectionStatusActivity.createIntent(this, googleFitConnected), 101);
                break;
        }
    }

    private void exchangeFitbitToken(String authCode) {
        // An empty code leaves the status as bindViews set it.
        if (TextUtils.isEmpty(authCode)) return;

        DialogManager.getInstance().showLoadingDialog(this);
        FitbitManager.shareManager().getToken("YOUR_FITBIT_CLIENT_ID", authCode, new TokenCallback() {
            @Override
            public void onSuccess(String token, String refreshToken) {
                DialogManager.getInstance().dismissDialog();
                updateFitbitStatus(token);
            }

            @Override
            public void onFailed(int code, String message) {
                DialogManager.getInstance().dismissDialog();
                ToastUtil.showToast(message);
            }
        });
    }
}
