package gz.calrovia.weidong.ui.chart.weight.data;

import gz.calrovia.weidong.utils.UnitUtil;

/**
 * scaledValue is stored after passing through UnitUtil.convertWeight (kg to the user's unit), while rawValue is kept exactly as given.
 */
public class ScaledPoint
{
    private float scaledValue;
    private float rawValue;
    private boolean enabled;

    public boolean isEnabled()
    {
        return this.enabled;
    }

    public ScaledPoint(float scaledValue, float rawValue)
    {
        this.scaledValue = (float) UnitUtil.convertWeight(scaledValue);
        this.rawValue = rawValue;
    }

    public float getScaledValue()
    {
        return scaledValue;
    }

    public float getRawValue()
    {
        return rawValue;
    }
}
