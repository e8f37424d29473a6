/*
 * Builds a shareable card for a weight reading. initView inflates share_weight into this
 * LinearLayout and caches four text views. The setters fill in the weight, a comparison value with
 * its description, and the device name, with the texts shown exactly as the caller passes them.
 */
package gz.calrovia.weidong.ui.view.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.utils.ViewUtil;

import gz.calrovia.weidong.R;

public class ShareWeightView extends LinearLayout
{
    private TextView tv_weight;
    private TextView tv_compare;
    private TextView tv_compare_desc;
    private TextView tv_device_name;

    public ShareWeightView(Context context)
    {
        super(context);
        initView(context);
    }

    public ShareWeightView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public ShareWeightView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context)
    {
        // Inflating without a parent drops the root's layout_ attributes, and addView then applies
        // default LinearLayout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.share_weight, null);
        addView(view);
        tv_weight = (TextView)view.findViewById(R.id.tv_weight);
        tv_compare = (TextView)view.findViewById(R.id.tv_compare);
        tv_compare_desc = (TextView)view.findViewById(R.id.tv_compare_desc);
        tv_device_name = (TextView)view.findViewById(R.id.tv_device_name);
    }

    public void setWeight(double weight)
    {
        if(tv_weight != null)
        {
            // A weight of exactly 0 shows as --. Any other value is formatted by
            // ViewUtil.doubleFormatString before being set.
            tv_weight.setText(String.valueOf(weight == 0 ? "--" : ViewUtil.doubleFormatString(weight)));
        }
    }

    public void setCompare(String compareText)
    {
        if(tv_compare != null)
        {
            // No unit or formatting is added here, so the caller supplies the finished comparison
            // wording.
            tv_compare.setText(compareText);
        }
    }

    public void setCompareDesc(String compareDesc)
    {
        if(tv_compare_desc != null)
        {
            tv_compare_desc.setText(compareDesc);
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
