/*
 * Shows whether Fitbit is linked, and links it through an OAuth login page in a Custom Tab or
 * unlinks it by revoking the access token. The state starts from the "is_connected" extra, then an
 * asynchronous token refresh replaces it and stores the token used for revoking. The login
 * redirect arrives in onNewIntent carrying a code. That path and a successful revoke both do the
 * same thing: start a new CalroviaAppsActivity marked with "fitbit" (plus the code after login),
 * finish the screen that opened this one, and finish this one, so the list recomputes Fitbit state
 * from scratch. Closing the opener relies on the static field that createIntent fills.
 */
package gz.calrovia.weidong.ui.activity.mine.apps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.component.fitbit.callback.RevokeTokenCallback;
import com.calrovia.component.fitbit.callback.TokenCallback;
import com.calrovia.component.fitbit.constance.Scope;
import com.calrovia.component.fitbit.manager.FitbitManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.DialogManager;
import gz.calrovia.weidong.utils.ToastUtil;

import java.util.ArrayList;

public class FitbitConnectionStatusActivity extends BaseActivity implements View.OnClickListener {
    private ImageView connectIconView;
    private TextView statusView;
    private TextView connectButton;
    private boolean connected;
    /**
     * Set only by a successful refresh; a revoke started before that passes null to revokeToken.
     */
    private String accessToken;

    // Screen that opened this one; closed when the apps list is reopened with the new state.
    private static Activity sourceActivity;

    public static Intent createIntent(Activity source, boolean connected) {
        // Kept statically so the redirect and revoke paths can finish the list screen that opened
        // this one. It is cleared once used.
        sourceActivity = source;
        Intent intent = new Intent(source, FitbitConnectionStatusActivity.class);
        intent.putExtra("is_connected", connected);
        return intent;
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
        this.setHeader_Title(R.string.me_apps_fitbit_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_fitbit_connection_status);

        bindViews();
        loadConnectionState();
        updateViews();
    }

    private void loadConnectionState() {
        // A missing extra defaults to disconnected.
        connected = getIntent().getBooleanExtra("is_connected", false);

        FitbitManager.shareManager().refreshToken(new TokenCallback() {
            @Override
            public void onSuccess(String token, String refreshToken) {
                connected = !TextUtils.isEmpty(token);
                accessToken = token;
                updateViews();
            }

            // A failed refresh keeps the extra's value and leaves accessToken unset.
            @Override
            public void onFailed(int code, String message) {
            }
        });
    }

    private void bindViews() {
        connectIconView = findViewById(R.id.ivConnect);
        statusView = findViewById(R.id.tvConnectStatus);
        connectButton = findViewById(R.id.tvConnect);
        connectButton.setOnClickListener(this);
    }

    private void updateViews() {
        int iconResId = connected ? R.mipmap.img_fitbit_connected : R.mipmap.img_fitbit_notconnected;
        // The status label appears only while connected, and the button text switches between
        // connect and disconnect to match what onClick will do.
        int statusVisibility = connected ? View.VISIBLE : View.GONE;
        int connectTextId = connected ? R.string.me_apps_disconnect : R.string.me_apps_connect;
        String connectText = getStringById(connectTextId);

        connectIconView.setImageResource(iconResId);
        statusView.setVisibility(statusVisibility);
        connectButton.setText(connectText);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvConnect:
                if (connected) {
                    confirmDisconnect();
                } else {
                    startOAuthLogin();
                }
                break;
        }
    }

    private void startOAuthLogin() {
        ArrayList<Scope> scopes = new ArrayList<>();
        // Only the weight scope is requested.
        scopes.add(Scope.Weight);
        // The redirect URI is a custom-scheme deep link; the resulting code is read back in
        // onNewIntent.
        String url = FitbitManager.shareManager().getLoginPageUrl("YOUR_FITBIT_CLIENT_ID", "lswearable://callback?viewType=fitbitAuth", scopes);

        final CustomTabsIntent.Builder customTabsBuilder = new CustomTabsIntent.Builder();
        customTabsBuilder.build().launchUrl(this, Uri.parse(url));
    }

    private void confirmDisconnect() {
        Context context = this;
        DialogManager.getInstance().showConfirmDialog(context,
                getStringById(R.string.me_apps_fitbit_disconnect_dialog_title),
                getStringById(R.string.me_apps_fitbit_disconnect_dialog_des),
                getStringById(R.string.common_ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogManager.getInstance().dismissDialog();
                        DialogManager.getInstance().showLoadingDialog(context);
                        FitbitManager.shareManager().revokeToken(accessToken, revokeCallback);
                    }
                }, true);
    }

    /**
     * An instance field, so it can use this activity as its Context and call its startActivity and
     * finish.
     */
    private RevokeTokenCallback revokeCallback = new RevokeTokenCallback() {
        @Override
        public void onSuccess() {
            DialogManager.getInstance().dismissDialog();
            Context context = FitbitConnectionStatusActivity.this;
            Intent intent = CalroviaAppsActivity.createIntent(context);
            // "fitbit" without "authCode" makes the new list screen show Fitbit as disconnected
            // without a refresh.
            intent.putExtra("fitbit", "fitbit");
            // Finishing the old list before starting the new one leaves a single list screen in
            // the back stack.
            if (sourceActivity != null) {
                sourceActivity.finish();
                sourceActivity = null;
            }
            startActivity(intent);
            finish();
        }

        @Override
        public void onFailed(int code, String message) {
            // On failure the screen stays open and its state is unchanged.
            DialogManager.getInstance().dismissDialog();
            ToastUtil.showToast(message);
        }
    };


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        if (uri != null) {
            // The query is cleared before printing, so the code itself is not logged.
            System.out.println("uri:" + uri.buildUpon().clearQuery().build());
            String code = uri.getQueryParameter("code");
            if (!TextUtils.isEmpty(code)) {
                System.out.println("uri code received");

                Context context = FitbitConnectionStatusActivity.this;
                Intent i = CalroviaAppsActivity.createIntent(context);
                i.putExtra("fitbit", "fitbit");
                // The list screen exchanges this code for a token in exchangeFitbitToken.
                i.putExtra("authCode", code);
                if (sourceActivity != null) {
                    sourceActivity.finish();
                    sourceActivity = null;
                }

                startActivity(i);
                finish();
            }

            // An access_token parameter is only logged; it does not change state.
            String accessToken = uri.getQueryParameter("access_token");
            if (!TextUtils.isEmpty(accessToken)) {
                System.out.println("uri code received");
            }
        }
    }
}
