/*
 * Builds a shareable card for daily steps. Each constructor inflates share_step into this vertical
 * LinearLayout and caches the step, distance, calorie and device text views. The setters write the
 * values in raw form.
 */
package gz.calrovia.weidong.ui.view.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import gz.calrovia.weidong.R;

public class ShareStepView extends LinearLayout
{
    private TextView tv_step;
    private TextView tv_distance;
    private TextView tv_calories;
    private TextView tv_device_name;

    public ShareStepView(Context context)
    {
        super(context);
        initView(context);
    }

    public ShareStepView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public ShareStepView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.share_step, null);
        // Orientation is set before the single inflated child is added. Unlike the other share
        // cards, this one does not keep the horizontal LinearLayout default.
        setOrientation(VERTICAL);
        addView(view);
        tv_step = (TextView)view.findViewById(R.id.tv_step);
        tv_distance = (TextView)view.findViewById(R.id.tv_distance);
        tv_calories = (TextView)view.findViewById(R.id.tv_calories);
        tv_device_name = (TextView)view.findViewById(R.id.tv_device_name);
    }

    public void setStep(int step)
    {
        if(tv_step != null)
        {
            // Unlike the other share cards, zero is not replaced by --, so a step count of 0
            // prints as 0.
            tv_step.setText(String.valueOf(step));
        }
    }

    public void setDistance(float distance)
    {
        if(tv_distance != null)
        {
            // Float.toString formatting applies: 1.2f shows as 1.2 and 0 as 0.0. Values of 1e7 or
            // more switch to exponent notation.
            tv_distance.setText(String.valueOf(distance));
        }
    }

    public void setCalories(float calories)
    {
        if(tv_calories != null)
        {
            tv_calories.setText(String.valueOf(calories));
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
