/*
 * A FrameLayout row showing a title TextView at the start edge and a value TextView at the end
 * edge, each vertically centred. The three-argument constructor reads text, hint, icons and icon
 * padding from the SelectView styleable. initViews then builds both TextViews and applies those
 * values through the public setters, which callers also use later to update the row. Each setter
 * stores its value in a field and pushes it straight to its TextView, so no setter may run before
 * initViews has created the views.
 */
package gz.calrovia.weidong.ui.view.mine;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import gz.calrovia.weidong.R;

public class SelectView extends FrameLayout{

    private TextView titleView;
    private TextView selectView;
    private String titleText;
    private Drawable titleIcon;
    private float titleIconPadding;
    private String selectText;
    private Drawable selectIcon;
    private float selectIconPadding;
    private String selectHintText;

    public SelectView(@NonNull Context context) {
        this(context, null);
    }

    public SelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read by index into R.styleable.SelectView, not by named constant. Both
     * paddings fall back to 10 pixels when unset. The TypedArray is recycled before initViews,
     * which only uses the values already copied into fields.
     */
    public SelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Resources resources = getResources();
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SelectView);
        titleText = attributes.getString(6);
        titleIcon = attributes.getDrawable(4);
        titleIconPadding = attributes.getDimension(5, 10f);
        selectText = attributes.getString(3);
        selectHintText = attributes.getString(0);
        selectIcon = attributes.getDrawable(1);
        selectIconPadding = attributes.getDimension(2, 10f);
        attributes.recycle();
        initViews();
    }

    private void initViews() {

        //init title views
        titleView = new TextView(getContext());
        setTitleText(titleText);
        setTitleIcon(titleIcon);
        setTitleIconPadding(titleIconPadding);
        addView(titleView);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.START;
        titleView.setLayoutParams(layoutParams);
        titleView.setGravity(Gravity.CENTER_VERTICAL);

        //init select views
        selectView = new TextView(getContext());
        setSelectText(selectText);
        setSelectHintText(selectHintText);
        setSelectIcon(selectIcon);
        setSelectIconPadding(selectIconPadding);
        addView(selectView);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.END;
        selectView.setLayoutParams(layoutParams);
        selectView.setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setTitleText(String titleText){
        this.titleText = titleText;
        titleView.setText(titleText);
    }

    public void setTitleIcon(Drawable titleIcon){
        this.titleIcon = titleIcon;
        // The title icon goes in the start (left) compound slot at its intrinsic size; passing
        // null removes it.
        titleView.setCompoundDrawablesWithIntrinsicBounds(titleIcon, null, null, null);
    }

    public void setTitleIconPadding(float titleIconPadding){
        this.titleIconPadding = titleIconPadding;
        // Padding between icon and text is truncated to whole pixels, so 10.7 becomes 10.
        titleView.setCompoundDrawablePadding((int) titleIconPadding);
    }

    public void setSelectText(String selectText){
        this.selectText = selectText;
        selectView.setText(selectText);
    }

    public void setSelectText(int resId){
        // Resolves a string resource; an unknown id throws Resources.NotFoundException.
        this.selectText = getResources().getString(resId);
        selectView.setText(selectText);
    }

    public void setSelectIcon(Drawable selectIcon){
        this.selectIcon = selectIcon;
        // The select icon goes in the right compound slot, after the text.
        selectView.setCompoundDrawablesWithIntrinsicBounds(null, null, selectIcon, null);
    }

    public void setSelectIconPadding(float selectIconPadding){
        this.selectIconPadding = selectIconPadding;
        selectView.setCompoundDrawablePadding((int) selectIconPadding);
    }

    public void setSelectHintText(String selectHintText) {
        this.selectHintText = selectHintText;
        // The hint is visible only while the select text is empty.
        selectView.setHint(selectHintText);
    }
}
