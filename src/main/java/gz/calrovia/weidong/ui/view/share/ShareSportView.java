/*
 * Builds a shareable card for one workout. The share_sport layout is inflated into this
 * LinearLayout and its text views are cached. The setters format distance, elapsed time and heart
 * rate, showing -- when distance or heart rate is zero.
 */
package gz.calrovia.weidong.ui.view.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import gz.calrovia.weidong.R;

public class ShareSportView extends LinearLayout
{
    private TextView tv_sport_distance;
    private TextView tv_sport_time;
    private TextView tv_sport_heart;
    private TextView tv_device_name;

    public ShareSportView(Context context)
    {
        super(context);
        initView(context);
    }

    public ShareSportView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public ShareSportView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.share_sport, null);
        addView(view);
        tv_sport_distance = (TextView)view.findViewById(R.id.tv_sport_distance);
        tv_sport_time = (TextView)view.findViewById(R.id.tv_sport_time);
        tv_sport_heart = (TextView)view.findViewById(R.id.tv_sport_heart);
        tv_device_name = (TextView)view.findViewById(R.id.tv_device_name);
    }

    public void setSportDistance(float distance)
    {
        if(tv_sport_distance != null)
        {
            // A nonzero float prints through Float.toString, so 3.5 shows as 3.5 and 5 shows as
            // 5.0.
            tv_sport_distance.setText(String.valueOf(distance == 0 ? "--" : distance));
        }
    }

    public void setSportTime(int time)
    {
        if(tv_sport_time != null)
        {
            // Time is in seconds, and each field is space-padded to two characters rather than
            // zero-padded. For example, 3725 gives " 1: 2: 5" and 59 gives " 0: 0:59".
            tv_sport_time.setText(String.format("%2d:%2d:%2d", (time/3600), ((time/60)%60), time%60));
        }
    }

    public void setSportHeart(int heart)
    {
        if(tv_sport_heart != null)
        {
            // Heart rate prints as a plain integer with no unit, and 0 becomes --.
            tv_sport_heart.setText(String.valueOf(heart == 0 ? "--" : heart));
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
