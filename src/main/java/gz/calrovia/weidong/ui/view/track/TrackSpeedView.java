/*
 * Inflates a speed layer layout into itself and keeps its bar container, close button and gradient
 * bar; the close button hides the whole layer, and colours passed in go to the gradient bar.
 */
package gz.calrovia.weidong.ui.view.track;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import gz.calrovia.weidong.R;

public class TrackSpeedView extends LinearLayout {
    private LinearLayout barWrapper;
    private ImageView closeButton;
    private GradientProgressView progressView;
    private boolean visible;

    public TrackSpeedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public TrackSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TrackSpeedView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {

        // Passing this as the root attaches the inflated children directly, so the findViewById
        // lookups that follow can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_sport_detail_speed_layer, this);
        barWrapper = (LinearLayout) findViewById(R.id.llBarWarpper);
        closeButton = (ImageView) findViewById(R.id.ivSpeedLayerClose);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
        progressView=(GradientProgressView)findViewById(R.id.gradientProgressView1);
    }

    public void hide() {
        setVisibility(View.GONE);
        visible = false;
    }

    public LinearLayout getBarWarpperView() {
        return barWrapper;
    }

    public void setGradientColors(int[] colors){
        // GradientProgressView keeps its colours in a static field, so this changes every
        // instance, not only the bar inside this layer.
        progressView.setGradientColors(colors);
    }
}
