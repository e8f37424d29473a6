/*
 * Builds a shareable card of heart-rate results. Every constructor runs initView, which inflates
 * share_heart into this LinearLayout and caches its text views before any setter can be called.
 * The setters then write values with a unit suffix and show -- for zero. A setter whose view is
 * missing from the layout does nothing.
 */
package gz.calrovia.weidong.ui.view.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import gz.calrovia.weidong.R;

public class ShareHeartView extends LinearLayout
{
    private static final String TAG = ShareHeartView.class.getSimpleName();
    private TextView tv_max_heartrate;
    private TextView tv_device_name;
    private TextView tv_exetimelf;
    private TextView tv_exetimecpm;
    private TextView tv_exetimesup;
    /**
     * Default minute suffix. initView replaces it with the localized R.string.minute text, and all
     * three exercise-time setters append it.
     */
    private String unit = "分钟";

    public ShareHeartView(Context context)
    {
        super(context);
        initView(context);
    }

    public ShareHeartView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public ShareHeartView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context)
    {
        // The layout is inflated without a parent, so layout_ attributes on its root are ignored
        // and addView gives it default LinearLayout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.share_heart, null);
        addView(view);
        tv_max_heartrate = (TextView)view.findViewById(R.id.tv_max_heartrate);
        tv_exetimelf = (TextView)view.findViewById(R.id.tv_exetimelf);
        tv_exetimecpm = (TextView)view.findViewById(R.id.tv_exetimecpm);
        tv_exetimesup = (TextView)view.findViewById(R.id.tv_exetimesup);
        tv_device_name = (TextView)view.findViewById(R.id.tv_device_name);
        unit = getContext().getString(R.string.minute);
    }

    public void setMaxHeartRate(int maxHeartRate)
    {
        if(tv_max_heartrate != null)
        {
            String units = getContext().getString(R.string.silent_heartrate_units);
            // The ternary yields either the string or a boxed int. So 0 shows as -- followed by
            // the units, and 72 shows as 72 followed by the units.
            tv_max_heartrate.setText(String.valueOf(maxHeartRate == 0 ? "--" : maxHeartRate)  + units);
        }
    }

    public void setExetimelf(int exetimelf)
    {
        if(tv_exetimelf != null){
            // This uses the same zero rule as the heart rate: 0 shows as -- plus the minute text,
            // and 45 shows as 45 plus the minute text.
            tv_exetimelf.setText(String.valueOf(exetimelf == 0 ? "--" : exetimelf) +unit);
        }
    }

    public void setExetimecpm(int exetimecpm){
        if(tv_exetimecpm != null){
            tv_exetimecpm.setText(String.valueOf(exetimecpm == 0 ? "--" : exetimecpm) +unit);
        }
    }

    public void setExetimesup(int exetimesup){
        if(tv_exetimesup != null){
            tv_exetimesup.setText(String.valueOf(exetimesup == 0 ? "--" : exetimesup) +unit);
        }
    }

    public void setDeviceName(String deviceName)
    {
        if(tv_device_name != null)
        {
            tv_device_name.setText(deviceName);
        }
    }
}
