/*
 * Builds a shareable card for a night's sleep. initView inflates share_sleep into this layout and
 * looks up its text views. The setters then write a duration string, a minute total split into
 * hours and minutes, and the device name.
 */
package gz.calrovia.weidong.ui.view.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import gz.calrovia.weidong.R;

public class ShareSleepView extends LinearLayout
{
    private TextView tv_sleep_duration;
    private TextView tv_sleep_hour;
    private TextView tv_sleep_minute;
    private TextView tv_device_name;

    public ShareSleepView(Context context)
    {
        super(context);
        initView(context);
    }

    public ShareSleepView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public ShareSleepView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.share_sleep, null);
        addView(view);
        // The lookup runs on this view rather than on the inflated one, so it finds the children
        // only because addView has already attached them.
        tv_sleep_duration = (TextView)findViewById(R.id.tv_sleep_duration);
        tv_sleep_hour = (TextView)findViewById(R.id.tv_sleep_hour);
        tv_sleep_minute = (TextView)findViewById(R.id.tv_sleep_minute);
        tv_device_name = (TextView)findViewById(R.id.tv_device_name);
    }

    public void setSleepDuration(String duration)
    {
        if(tv_sleep_duration != null)
        {
            tv_sleep_duration.setText(duration);
        }
    }

    public void setSleepTime(int time)
    {
        if(tv_sleep_hour != null)
        {
            // Integer division splits the minute total: 135 gives 2 hours and 15 minutes. The
            // minute part is not zero-padded, so 65 gives 1 and 5.
            tv_sleep_hour.setText(String.valueOf(time / 60));
        }
        if(tv_sleep_minute != null)
        {
            tv_sleep_minute.setText(String.valueOf(time % 60));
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
