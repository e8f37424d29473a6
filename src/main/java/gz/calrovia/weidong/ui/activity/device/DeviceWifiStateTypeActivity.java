/*
 * Shows a guide screen where one indicator image blinks. A main-thread handler swaps the image
 * between two drawables every 500 ms. Loading starts in onCreate and ends in onDestroy.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

public class DeviceWifiStateTypeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView stateImage;
    private Drawable flickerDrawable;
    private Drawable notFlickerDrawable;
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_wifi_state_type);
        initViews();
        initResources();
    }

    /**
     * stateImage must be assigned before startFlicker, because the runnable dereferences it on its
     * first run.
     */
    private void initResources() {
        flickerDrawable = getResources().getDrawable(R.mipmap.icon_flicker);
        notFlickerDrawable = getResources().getDrawable(R.mipmap.icon_not_flicker);
        stateImage = (ImageView) findViewById(R.id.state1_image);
        startFlicker();
    }

    /**
     * Compares by reference, so the first run shows flickerDrawable. Each image stays 500 ms, a
     * one-second cycle. Removing pending copies before re-posting prevents stacked loops.
     */
    private Runnable flickerRunnable = new Runnable() {
        @Override
        public void run() {
            if (stateImage.getDrawable() == flickerDrawable) {
                stateImage.setImageDrawable(notFlickerDrawable);
            } else {
                stateImage.setImageDrawable(flickerDrawable);
            }
            handler.removeCallbacks(this);
            handler.postDelayed(flickerRunnable, 500);
        }
    };

    private void startFlicker() {
        handler.post(flickerRunnable);
    }

    @Override
    protected void onDestroy() {
        // Removing the callback ends the self-reposting loop, so the handler stops touching this
        // screen's views.
        handler.removeCallbacks(flickerRunnable);
        super.onDestroy();
    }

    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.device_set_wifi_guide));
    }

    @Override
    protected void setPageId() {

    }

    @Override
    public void onClick(View view) {

    }

    private void initViews() {
    }
}
