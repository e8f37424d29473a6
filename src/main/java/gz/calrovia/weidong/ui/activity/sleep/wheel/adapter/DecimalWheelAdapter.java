package gz.calrovia.weidong.ui.activity.sleep.wheel.adapter;

import android.content.Context;

import java.text.DecimalFormat;

/**     
 *     此类作为没有绑定秤时选择小数滚轮的适配器 
 */
public class DecimalWheelAdapter extends AbstractWheelTextAdapter {
    
    private static final String TAG = "DecimalWheelAdapter";
    
    // Values
    private double minValue;
    private double maxValue;
    private DecimalFormat decimalFormat;
    
    // format
    private String format;
    
    // Default values
    private static final double DEFAULT_MAX_VALUE = 10.0;
    private static final double DEFAULT_MIN_VALUE = 0.0;

    /**
     * Constructor
     * @param context the current context
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public DecimalWheelAdapter(Context context, double minValue, double maxValue) {
        this(context, minValue, maxValue, null);
    }
    
    /**
     * Constructor
     * @param context the current context
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param format the format string
     */
    public DecimalWheelAdapter(Context context, double minValue, double maxValue, String format) {
        super(context);
        
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        decimalFormat = new DecimalFormat("#######0.0");
    }

    /**
     * Constructor
     * @param context
     */
    public DecimalWheelAdapter(Context context) {
        this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }
    
    @Override
    public int getItemsCount() {
        // There is one item per tenth, with both ends included. For example, 0.0 to 10.0 gives 101
        // items. The cast truncates toward zero.
        return (int) (maxValue * 10 - minValue * 10 + 1);
    }
    
    @Override
    protected CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
        	// The index counts tenths upward from minValue. For example, a min of 3.5 and an index
        	// of 7 give 42, which is shown as "4.2".
        	int value = (int) (minValue * 10 + index);
        	int valueInt = value / 10;
        	int valueDecimal = value % 10;
            return valueInt+ "." +valueDecimal;
        }
        // Indexes outside 0..count-1 return null rather than throwing.
        return null;
    }

}
