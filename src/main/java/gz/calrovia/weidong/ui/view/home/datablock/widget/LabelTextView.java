/*
 * Shows a value, with an icon on its left, next to a separate unit label. Both labels are inflated
 * from layout_label_text into this frame. The three-argument constructor reads the value and unit
 * text, their colors and sizes, and the icon from the LabelTextView styled attributes.
 * applyAttributes then pushes these onto the two inner TextViews. Afterwards, callers restyle
 * through the color and size setters, swap content with setLabelText, or reach the inner views
 * through getLabel and getUnit.
 */
package gz.calrovia.weidong.ui.view.home.datablock.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;

public class LabelTextView extends FrameLayout {

    /**
     * Holds the value text, found through the tv_value id. It also carries the icon as its left
     * compound drawable.
     */
    private TextView labelView;

    private TextView unitView;

    private String valueText;

    private Drawable icon;

    private int valueColor;

    private int valueSize;

    private String unitText;

    private int unitColor;

    private int unitSize;


    public LabelTextView(Context context) {
        this(context, null);
    }

    public LabelTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        // Attaching the inflated children to this view lets the findViewById calls below find
        // them. Running those lookups before inflation would return null.
        LayoutInflater.from(context).inflate(R.layout.layout_label_text, this, true);

        // View
        labelView = findViewById(R.id.tv_value);
        unitView = findViewById(R.id.tv_unit);

        Resources.Theme theme = context.getTheme();
        // The index passed to each getter is a position in the R.styleable.LabelTextView array.
        // Reordering that styleable's attributes changes which value each line reads.
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.LabelTextView,
                defStyleAttr, 0);
        valueText = typedArray.getString(6);
        // Missing attributes fall back to opaque black and to 24 and 12 raw pixels, not dp,
        // because getDimensionPixelSize returns its default unconverted.
        valueColor = typedArray.getColor(4, 0xFF000000);
        valueSize = typedArray.getDimensionPixelSize(5, 24);
        unitText = typedArray.getString(3);
        unitColor = typedArray.getColor(1, 0xFF000000);
        unitSize = typedArray.getDimensionPixelSize(2, 12);

        icon = typedArray.getDrawable(0);

        // Recycled only after every read, since a TypedArray must not be used once it has been
        // recycled.
        typedArray.recycle();

        applyAttributes();
    }

    private void applyAttributes() {
        labelView.setText(valueText);
        setValueColor(valueColor);
        // The sizes were read as pixels, so they are applied with COMPLEX_UNIT_PX to avoid scaling
        // them a second time.
        setValueTextSize(TypedValue.COMPLEX_UNIT_PX, valueSize);

        unitView.setText(unitText);
        setUnitColor(unitColor);
        setUnitTextSize(TypedValue.COMPLEX_UNIT_PX, unitSize);

        // The custom typeface is applied only when the application supplies one. Otherwise the
        // layout's own typeface stays.
        if (CalroviaApplication.getDinAlternateBoldTypeface() != null) {
            labelView.setTypeface(CalroviaApplication.getDinAlternateBoldTypeface());
        }
        // With intrinsic bounds, a null icon clears the left slot and a non-null one draws at its
        // own size.
        labelView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }

    /**
     * Null info leaves the view untouched. Otherwise text, unit and icon are all replaced, and an
     * iconRes of 0 removes the icon.
     */
    public void setLabelText(LabelInfo info) {
        if (info == null) {
            return;
        }

        labelView.setText(info.text);

        unitView.setText(info.unit);

        Drawable drawable = null;
        if (info.iconRes != 0) {
            drawable = getContext().getResources().getDrawable(info.iconRes);
        }
        labelView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public TextView getLabel(){
        return labelView;
    }

    public TextView getUnit(){
        return unitView;
    }

    public void setValueColor(int color) {
        labelView.setTextColor(color);
    }

    /**
     * setTextSize(float) treats the number as scaled pixels. setValueTextSize, by contrast, takes
     * an explicit unit.
     */
    public void setValueSize(int pixel) {
        labelView.setTextSize(pixel);
    }

    public void setValueTextSize(int unit, int pixel) {
        labelView.setTextSize(unit, pixel);
    }

    public void setUnitColor(int color) {
        unitView.setTextColor(color);
    }

    public void setUnitSize(int pixel) {
        unitView.setTextSize(pixel);
    }

    public void setUnitTextSize(int unit, int pixel) {
        unitView.setTextSize(unit, pixel);
    }

    public static class LabelInfo {
        private String text;

        private String unit;

        private int iconRes;
    }

}
