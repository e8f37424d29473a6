// Stand-in for the Chuanglan (Shanyan) one-tap login SDK's sign-in screen: shows the app's own
// views of the screen set-up (OneKeyLoginViews) and the one-tap button. The button gives the
// carrier token to the sign-in listener; a tap on one of the app's views goes to its listener.
// The SDK (a_2.b()) or the back key closes it.
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.chuanglan.shanyan_sdk.a_2;
import com.chuanglan.shanyan_sdk.f.b;

public class ShanYanOneKeyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final a_2 sdk = a_2.a();
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        b config = sdk.config();
        for (int i = 0; config != null && i < config.customViews.size(); i++) {
            final View view = config.customViews.get(i);
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            if (config.customViewListeners.get(i) != null) {
                final int index = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        config.customViewListeners.get(index).onClick(ShanYanOneKeyActivity.this, v);
                    }
                });
            }
            screen.addView(view);
        }
        Button login = new Button(this);
        login.setId(android.R.id.button1);
        login.setText(config == null ? null : config.buttonText);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdk.authorize();
            }
        });
        screen.addView(login);
        setContentView(screen);
        sdk.screenShown(this);
    }

    @Override
    protected void onDestroy() {
        a_2.a().screenGone(this);
        super.onDestroy();
    }
}
