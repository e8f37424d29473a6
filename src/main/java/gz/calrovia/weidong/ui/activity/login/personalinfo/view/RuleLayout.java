/*
 * Combines a RulerView with value and unit text views from layout_rule, and registers itself as
 * the ruler's listener. setDefaultValue or setUnitAndRange choose type 0, 1 or 2; that choice sets
 * the unit label, the decimal count and the ruler's range and start value. The ruler then reports
 * each value through onValueChanged, which updates the displayed text and the value returned by
 * getCurrentValue.
 */
package gz.calrovia.weidong.ui.activity.login.personalinfo.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.utils.NumberUtils;
import gz.calrovia.weidong.utils.UnitUtil;

/**
 * 尺子的Layout
 */
public class RuleLayout extends LinearLayout implements RulerView.ValueListener {

    private RulerView ruler;
    private TextView unitText;
    private TextView valueText;
    private double currentValue;
    /**
     * Controls whether onValueChanged shows a fractional part. Only type 1 sets it to 1.
     */
    private int decimals = 0;

    public RuleLayout(Context context) {
        super(context);
        initViews(context);
    }

    public RuleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_rule, this);
        valueText = (TextView) findViewById(R.id.tv_value);
        unitText = (TextView) findViewById(R.id.tv_unit);
        ruler = (RulerView) findViewById(R.id.view_ruler);

        // Both constructors reach this point, so the listener is always wired.
        ruler.setRuleListener(this);
    }

    /**
     * 设置默认值
     *
     * @param type 0：身高 1：体重
     */
    public void setDefaultValue(int type, boolean isMetric) {
        // Any type other than 0 or 1 leaves this at 0, and that 0 is passed on as the start value.
        int value = 0;
        switch (type) {
            case 0:
                value = isMetric ? 150 : 170;
                break;
            case 1:
                value = isMetric ? 45 : 60;
                break;
        }
        setUnitAndRange(type, value);
    }

    /**
     * 设置该量的单位（同时设置范围）
     *
     * @param type 0：身高 1：体重
     */
    public void setUnitAndRange(int type, double value) {
        // Reset on every call so a previous weight setup does not leave one decimal in place for
        // height.
        this.decimals = 0;

        switch (type) {
            case 0:
                unitText.setText("");
                // Height runs from 30 to 250 in whole units. The start value is truncated to an
                // int.
                ruler.setRange(30, 250, (int) value);
                break;
            case 1:
                this.decimals = 1;
                Math.pow(10, decimals);
                // ST and LB both show the lb label. The bounds 1.0 and 150.0 pass through
                // convertWeight, but value is passed unchanged. With one decimal the ruler works
                // in tenths, so 1.0–150.0 becomes indices 10–1500.
                if (UnitUtil.getWeightUnit() == UnitUtil.WeightUnit.ST || UnitUtil.getWeightUnit() == UnitUtil.WeightUnit.LB) {
                    unitText.setText(R.string.lb);
                    ruler.setRangeDecimal(UnitUtil.convertWeight(1.0), UnitUtil.convertWeight(150.0), value, decimals);
                } else if (UnitUtil.getWeightUnit() == UnitUtil.WeightUnit.JIN) {
                    unitText.setText(R.string.jin);
                    ruler.setRangeDecimal(UnitUtil.convertWeight(1.0), UnitUtil.convertWeight(150.0), value, decimals);
                } else {
                    unitText.setText("");
                    ruler.setRangeDecimal(1.0, 150.0, value, decimals);
                }
                break;
            case 2:
                unitText.setText(R.string.ft);
                // Type 2 converts both bounds and the start value with convertHeight, then rounds
                // each to an int.
                ruler.setRange(NumberUtils.roundToInt(UnitUtil.convertHeight(30.0)), NumberUtils.roundToInt(UnitUtil.convertHeight(250.0)),
                        NumberUtils.roundToInt(UnitUtil.convertHeight(value)));
                break;
        }
    }

    @Override
    public void onValueChanged(int range, double value) {
        currentValue = value;
        String textValue;
        // The range argument is not used. With decimals, 45.5 shows as "45.5"; without them, 170.0
        // is truncated to "170".
        if (decimals > 0) {
            textValue = String.valueOf(value);
        } else {
            textValue = String.valueOf((int) (value));
        }
        valueText.setText(textValue);
    }

    /**
     * Holds the last value the ruler reported, or 0.0 before any report.
     */
    public double getCurrentValue() {
        return currentValue;
    }
}
