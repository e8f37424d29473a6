/*
 * Wraps a BodyRoundSelectView ruler in a row that also shows a type icon and text, an optional
 * star and a clear button. After inflation it looks up its children and registers itself as the
 * ruler's SelectListener. Ruler events first update this row's icon and clear button, then go to
 * the outer listener with this layout as the source view. The clear button resets the ruler, and
 * the ruler reports the deselection back through this same path. Range, value and selection calls
 * are passed straight to the ruler.
 */
package gz.calrovia.weidong.ui.activity.weight.bodyround.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gz.calrovia.weidong.R;

public class BodyRoundSelectItemLayout extends LinearLayout implements BodyRoundSelectView.SelectListener {

    private BodyRoundSelectView.SelectListener selectListener;
    private BodyRoundSelectView selectView;
    private View typeLayout;
    private ImageView typeImage;
    private TextView typeText;
    private ImageView starImage;
    private TextView clearText;

    private int typeValue;
    private int typeIconRes;

    public BodyRoundSelectItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children can be found only after inflation, so the lookups run here and not in the
        // constructor; the setters that use the ruler or other children assume this has run.
        initViews();
    }

    private void initViews() {

        starImage=(ImageView)findViewById(R.id.ivStar);
        typeImage=(ImageView)findViewById(R.id.ivType);
        typeText=(TextView)findViewById(R.id.tvType);
        selectView=(BodyRoundSelectView)findViewById(R.id.bodyRoundSelectView);
        selectView.setSelectCallBack(this);

        typeLayout=findViewById(R.id.llType);

        clearText=(TextView)findViewById(R.id.tvClear);
        clearText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // resetValue fires onSelectChanged(false) back into this layout, which hides this
                // clear text again.
                selectView.resetValue();
            }
        });
    }


    public void setSelectCallBack(BodyRoundSelectView.SelectListener selectListener){
        this.selectListener=selectListener;
    }


    public void setRange(float mminValue, float mmaxValue, float defaultShowValue){
        selectView.setRange(mminValue,mmaxValue,defaultShowValue);
    }

    public void setDefaultShowValue(float defaultShowValue){
        selectView.setDefaultShowValue(defaultShowValue);
    }

    public void setNeedStar(boolean isNeed){
        if(isNeed){
            starImage.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the star's space, so the row's layout does not shift when it is
            // hidden.
            starImage.setVisibility(View.INVISIBLE);
        }
    }

    public void setBodyRoundTypeClickListener(OnClickListener listener){
        typeLayout.setOnClickListener(listener);
    }

    public void setTypeInfo(int iconRes,int value,String content){
        this.typeIconRes=iconRes;
        this.typeValue=value;
        typeText.setText(content);
        // Refreshes the icon and the clear button from the ruler's current selection, so a type
        // change shows the right state at once.
        if(selectView!=null){
            updateState(selectView.hasSelectedValue());
        }
    }

    private void updateState(boolean isSelected){
        // Uses the resource stored by the last setTypeInfo call; before that call the stored value
        // is 0.
        typeImage.setImageResource(typeIconRes);
        if(isSelected){
            clearText.setVisibility(VISIBLE);
        }else{
            clearText.setVisibility(INVISIBLE);
        }
    }

    public double getSelectValue(){
        return selectView.getCurSelValue();
    }

    public void setSelectValue(double value){
        selectView.setShowValue((float)value);
    }

    @Override
    public void onSelectChanged(View view, boolean selected) {

        // The row updates itself before the outer listener hears about the change.
        updateState(selected);

        if(selectListener!=null){
            // Passes this layout, not the inner ruler, as the source view.
            selectListener.onSelectChanged(this,selected);
        }
    }

    public boolean isValueSelected(){
        return selectView.hasSelectedValue();
    }

    @Override
    public void onValueChanged(View view, float newValue) {
        if(selectListener!=null){
            selectListener.onValueChanged(this,newValue);
        }
    }
}
