/*
 * Web page whose URL and toolbar title come from intent extras. The base class hosts the page in
 * the container view, with progress height 3 in main_blue, and web key handling takes priority
 * over the activity's own.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;

public class EasyWebActivity extends BaseAgentWebActivity {
    private String url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate, so from the start of creation getUrl returns the extra, or
        // an empty string when it is missing, rather than null.
        url = IntentArgs.getString("url", getIntent(), "");
        String title = IntentArgs.getString("title", getIntent(), "");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        LinearLayout container = (LinearLayout) findViewById(R.id.container);

        Toolbar toolbars = (Toolbar) findViewById(R.id.toolbar);
        toolbars.setTitleTextColor(Color.WHITE);
        toolbars.setTitle(title);
        setSupportActionBar(toolbars);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The toolbar's navigation button closes the page.
        toolbars.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    @NonNull
    protected ViewGroup getWebContainer() {
        // Returns the LinearLayout with id container from the activity_web layout.
        return (ViewGroup) this.findViewById(R.id.container);
    }

    @Override
    protected int getProgressHeight() {
        return 3;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys go to agentWeb first. Only keys it does not handle, or any key while agentWeb is
        // null, reach the default Activity handling.
        if (agentWeb != null && agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getProgressColor() {
        return ContextCompat.getColor(this, R.color.main_blue);
    }

    @Override
    @Nullable
    protected String getUrl() {
        return url;
    }

    /**
     * Uses the title and url keys that onCreate reads back.
     */
    public static Intent createIntent(Context context, String title, String url) {
        return new Intent(context, EasyWebActivity.class)
                .putExtra("title", title)
                .putExtra("url", url);
    }
}
