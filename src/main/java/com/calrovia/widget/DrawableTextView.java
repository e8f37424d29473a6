/*
 * A TextView that shows drawables on its four sides at one configured size, where the standard
 * compound-drawable calls would use each drawable's own size. The constructor reads up to four
 * drawables and a width and height from the XML attributes. It then routes them through the
 * overridden setCompoundDrawablesWithIntrinsicBounds. That method sizes each drawable with
 * resolveWidth and resolveHeight before handing it to setCompoundDrawables. Code that later calls
 * the same method gets the same configured size.
 */
package com.calrovia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可设置drawable大小的textview
 */
public class DrawableTextView extends TextView {

    private Drawable topDrawable;
    private Drawable bottomDrawable;
    private Drawable leftDrawable;
    private Drawable rightDrawable;
    // 图标宽度
    private int drawableWidth;
    // 图标高度
    private int drawableHeight;

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passes 0 for both the default style attribute and the default style resource, so values
        // come only from the XML tag or its style attribute.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DrawableTextView, 0,0);
        int n =typedArray.getIndexCount();
        // getIndexCount and getIndex visit only the attributes that were actually set, so unset
        // drawables stay null and unset sizes stay 0.
        for (int i = 0; i <n ; i++) {
            int attr = typedArray.getIndex(i);
            if(attr == R.styleable.DrawableTextView_leftDrawable){
                this.leftDrawable =typedArray.getDrawable(attr);
            }else if(attr == R.styleable.DrawableTextView_topDrawable){
                this.topDrawable =typedArray.getDrawable(attr);
            }else if(attr == R.styleable.DrawableTextView_rightDrawable){
                this.rightDrawable =typedArray.getDrawable(attr);
            }else if(attr == R.styleable.DrawableTextView_bottomDrawable){
                this.bottomDrawable =typedArray.getDrawable(attr);
            }else if(attr == R.styleable.DrawableTextView_drawableWidth){
                this.drawableWidth =typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_drawableWidth,0);
            }else if(attr == R.styleable.DrawableTextView_drawableHeight) {
                this.drawableHeight = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_drawableHeight, 0);
            }
        }
        // The drawables were already copied into fields, so the array can be recycled before the
        // bounds are applied.
        typedArray.recycle();
        applyDrawableBounds();
    }

    private void applyDrawableBounds(){
        setCompoundDrawablesWithIntrinsicBounds(leftDrawable,topDrawable,rightDrawable,bottomDrawable);
    }

    /**
     * Width and height are resolved separately: with drawableWidth=48, drawableHeight unset and a
     * 24x24 drawable, the bounds become 48x24. Null sides are skipped.
     */
    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if(left != null){
            left.setBounds(0,0,resolveWidth(left),resolveHeight(left));
        }
        if(top != null){
            top.setBounds(0,0,resolveWidth(top),resolveHeight(top));
        }
        if(right != null){
            right.setBounds(0,0,resolveWidth(right),resolveHeight(right));
        }
        if(bottom != null){
            bottom.setBounds(0,0,resolveWidth(bottom),resolveHeight(bottom));
        }
        // setCompoundDrawables keeps the bounds just set, so the configured size is what gets
        // drawn.
        setCompoundDrawables(left,top,right,bottom);
    }

    /**
     * A width of 0 or less means unset and falls back to the drawable's minimum width. A null
     * drawable yields 0.
     */
    public int resolveWidth(Drawable drawable){
        if(drawable != null){
            if(drawableWidth <= 0){
                return drawable.getMinimumWidth();
            }
            return drawableWidth;
        }
        return 0;
    }

    public int resolveHeight(Drawable drawable){
        if(drawable != null){
            if(drawableHeight <= 0){
                return drawable.getMinimumHeight();
            }
            return drawableHeight;
        }
        return 0;
    }
}
