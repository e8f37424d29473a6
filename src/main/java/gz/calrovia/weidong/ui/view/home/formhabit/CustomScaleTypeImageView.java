/*
 * Positions an ImageView's drawable through its image matrix when the scale type is MATRIX.
 * Depending on alignType, it either scales the drawable to fill the view's height and pins it to
 * the left or right edge, or scales it to fill the width and pins it to the top or bottom. The
 * matrix is rebuilt in setFrame, so it follows every layout pass and uses the current alignType.
 */
package gz.calrovia.weidong.ui.view.home.formhabit;

import android.content.Context;
import android.graphics.Matrix;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CustomScaleTypeImageView extends AppCompatImageView {

    private AlignType alignType = AlignType.LEFT;

    public CustomScaleTypeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomScaleTypeImageView(Context context) {
        this(context, null);
    }

    public CustomScaleTypeImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);

        // Other scale types keep the platform's own matrix handling.
        if (getScaleType() == ScaleType.MATRIX) {
            updateImageMatrix();
        }

        return changed;
    }

    private void updateImageMatrix() {
        if (getDrawable() == null) {
            return;
        }

        Matrix matrix = getImageMatrix();
        matrix.reset();
        float height = getHeight();
        float width = getWidth();
        float drawableHeight = getDrawable().getIntrinsicHeight();
        float drawableWidth = getDrawable().getIntrinsicWidth();
        float widthScale = width / drawableWidth;
        float heightScale = height / drawableHeight;
        // 根据对齐方式进行变换
        if (alignType == AlignType.LEFT) {
            matrix.postScale(heightScale, heightScale, 0.f, 0.f);
        } else if (alignType == AlignType.RIGHT) {
            matrix.postTranslate(width - drawableWidth, 0);
            matrix.postScale(heightScale, heightScale, width, 0.f);
        } else if (alignType == AlignType.BOTTOM) {
            matrix.postTranslate(0, height - drawableHeight);
            matrix.postScale(widthScale,widthScale,0.f,height);
        } else {
            // TOP：按宽度缩放，顶部对齐
            matrix.postScale(widthScale,widthScale,0.f,0.f);
        }
        setImageMatrix(matrix);

    }

    /**
     * Takes effect at the next setFrame call, since this setter does not rebuild the matrix
     * itself.
     */
    public void  setAlignType(AlignType alignType) {
        this.alignType = alignType;
    }

    /**
     * 图片的对齐方式
     */
    public enum AlignType {
        LEFT(0), TOP(1), RIGHT(2), BOTTOM(3);

        final int nativeInt;

        AlignType(int nativeInt) {
            this.nativeInt = nativeInt;
        }
    }

}
