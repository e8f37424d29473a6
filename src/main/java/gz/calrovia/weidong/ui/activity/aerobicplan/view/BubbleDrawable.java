/*
 * Drawable that paints a rounded-rectangle speech bubble with a triangular arrow on one side,
 * filled with either a solid color or a bitmap. A Builder collects the geometry and fill, and
 * build() copies them into the drawable. The bubble is always drawn inside the builder's RectF,
 * and the rectangle passed to setBounds plays no part in the shape. Each draw prepares the paint
 * for the fill type, rebuilds the outline path for the arrow side and fills it. Intrinsic width
 * and height come from that same RectF, and the bitmap shader is scaled to fit it.
 */
package gz.calrovia.weidong.ui.activity.aerobicplan.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class BubbleDrawable extends Drawable {
    /**
     * Reused across draws; drawBubble resets it before appending a fresh outline.
     */
    private Path arrowPath = new Path();

    /**
     * 箭头位置,只能指定上下左右中的一种位置
     */
    public enum ArrowLocation {
        LEFT(0), RIGHT(1), TOP(2), BOTTOM(3);
        /**
         * Integer code for each location, following declaration order from 0 to 3.
         */
        private int mValue = 0;

        private ArrowLocation(int value) {
            mValue = value;
        }

        /**
         * Looks up a location by its code. Any code that matches none of them, such as 7 or -1,
         * falls back to LEFT.
         */
        public static ArrowLocation mapIntToValue(final int pValue) {
            for (ArrowLocation location : ArrowLocation.values()) {
                if (pValue == location.getIntValue()) {
                    return location;
                }
            }
            return getDefault();
        }

        public static ArrowLocation getDefault() {
            return LEFT;
        }

        public int getIntValue() {
            return mValue;
        }
    }

    /**
     * 气泡的类型
     */
    public enum BubbleType {
        /**
         * COLOR fills with the color field. BITMAP fills with a shader over the bitmap field and
         * draws nothing while that bitmap is null.
         */
        COLOR, BITMAP
    }

    /**
     * 画笔
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Alpha set through setAlpha
     */
    private int alpha = 255;

    /**
     * 宽度
     */
    private float arrowWidth;

    /**
     * 箭头位置
     */
    private float arrowPosition;

    /**
     * 圆角半径
     */
    private float cornerRadius;

    /**
     * 箭头高度
     */
    private float arrowHeight;

    /**
     * 边框大小
     */
    private RectF bounds;

    /**
     * 背景颜色
     */
    private int color;

    /**
     * 背景图片
     */
    private BitmapShader bitmapShader;

    /**
     * 背景图片
     */
    private Bitmap bitmap;

    /**
     * 箭头位置
     */
    private ArrowLocation arrowLocation;

    /**
     * 背景类型
     */
    private BubbleType bubbleType;

    /**
     * 箭头是否居中
     */
    private boolean centerArrow;

    /**
     * Each Builder takes its starting values from the public static defaults when it is created,
     * so changing a default affects only builders made afterwards.
     */
    public static class Builder {

        public static float defaultArrowWidth = 25;
        public static float defaultArrowHeight = 25;
        public static float defaultCornerRadius = 20;
        public static float defaultArrowPosition = 50;
        public static int defaultColor = Color.RED;

        private RectF bounds;
        private float arrowWidth = defaultArrowWidth;
        private float cornerRadius = defaultCornerRadius;
        private float arrowHeight = defaultArrowHeight;
        private float arrowPosition = defaultArrowPosition;
        private int color = defaultColor;
        private BubbleType bubbleType = BubbleType.COLOR;
        private ArrowLocation arrowLocation = ArrowLocation.LEFT;
        private Bitmap bitmap;
        private boolean centerArrow;

        public Builder setBounds(RectF bounds) {
            this.bounds = bounds;
            return this;
        }

        public Builder setArrowWidth(float arrowWidth) {
            this.arrowWidth = arrowWidth;
            return this;
        }

        public Builder setCornerRadius(float cornerRadius) {
            // Stores twice the argument because every corner arc is drawn inside a square whose
            // side is cornerRadius, making the stored value a diameter. For example,
            // setCornerRadius(10) gives 20 x 20 arc boxes and a 10 px corner radius.
            this.cornerRadius = cornerRadius * 2;
            return this;
        }

        public Builder setArrowHeight(float arrowHeight) {
            this.arrowHeight = arrowHeight;
            return this;
        }

        public Builder setArrowPosition(float arrowPosition) {
            this.arrowPosition = arrowPosition;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            // Setting a color also switches the fill type back to COLOR.
            setBubbleType(BubbleType.COLOR);
            return this;
        }

        public Builder setArrowLocation(ArrowLocation arrowLocation) {
            this.arrowLocation = arrowLocation;
            return this;
        }

        public Builder setBubbleType(BubbleType bubbleType) {
            this.bubbleType = bubbleType;
            return this;
        }

        public Builder setCenterArrow(boolean centerArrow) {
            this.centerArrow = centerArrow;
            return this;
        }

        public BubbleDrawable build() {
            // bounds is the only value without a default, so it is the one the builder requires.
            if (bounds == null) {
                throw new IllegalArgumentException("BubbleDrawable Rect can not be null");
            }
            return new BubbleDrawable(this);
        }
    }

    /**
     * Copies each builder value, so later setter calls on the builder don't reach a drawable that
     * is already built. The RectF, however, is the same object and is not copied.
     */
    private BubbleDrawable(Builder builder) {
        this.bounds = builder.bounds;
        this.cornerRadius = builder.cornerRadius;
        this.arrowHeight = builder.arrowHeight;
        this.arrowWidth = builder.arrowWidth;
        this.arrowPosition = builder.arrowPosition;
        this.color = builder.color;
        this.bitmap = builder.bitmap;
        this.arrowLocation = builder.arrowLocation;
        this.bubbleType = builder.bubbleType;
        this.centerArrow = builder.centerArrow;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

    }

    @Override
    public void draw(Canvas canvas) {
        drawBubble(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        // In COLOR mode drawBubble calls setColor, then combines this alpha with the color's alpha.
        this.alpha = alpha;
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    /**
     * 追加加路径
     *
     * @param location 箭头位置
     * @param path     路径
     */
    private void appendArrowPath(ArrowLocation location, Path path) {
        // Each side method appends one closed outline that runs clockwise on screen. The arcTo
        // start angles 270, 0, 90 and 180 draw the top-right, bottom-right, bottom-left and
        // top-left corners in turn.
        switch (location) {
            case LEFT:
                appendLeftArrowPath(bounds, path);
                break;
            case RIGHT:
                appendRightArrowPath(bounds, path);
                break;
            case TOP:
                appendTopArrowPath(bounds, path);
                break;
            case BOTTOM:
                appendBottomArrowPath(bounds, path);
                break;
            default:
                break;
        }
    }

    /**
     * 绘制气泡
     *
     * @param canvas Canvas
     */
    private void drawBubble(Canvas canvas) {
        switch (bubbleType) {
            case COLOR:
                paint.setColor(color);
                // Multiplies the two alphas together. For example, a color alpha of 200 with
                // setAlpha(128) gives 200 * 128 / 255 = 100 after integer division.
                paint.setAlpha(Color.alpha(color) * alpha / 255);
                break;

            case BITMAP:
                // Without a bitmap, the method returns before building the path, so nothing is
                // drawn.
                if (bitmap == null) {
                    return;
                }

                // The shader is created once and then reused, while its matrix is refreshed on
                // every draw.
                if (bitmapShader == null) {
                    bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                }

                paint.setShader(bitmapShader);
                updateShaderMatrix();
                break;
        }

        arrowPath.reset();
        appendArrowPath(arrowLocation, arrowPath);
        canvas.drawPath(arrowPath, paint);
    }

    /**
     * 画左边的箭头
     *
     * @param rect 形状大小
     * @param path Path
     */
    private void appendLeftArrowPath(RectF rect, Path path) {
        // This overwrites the arrowPosition field, so the centered value persists for later draws.
        // For a top of 0, a height of 100 and arrowHeight 25: 50 - 12.5 = 37.5.
        if (centerArrow) {
            arrowPosition = rect.top + (rect.bottom - rect.top) / 2 - arrowHeight / 2;
        }
        // The body starts arrowWidth in from rect.left. Going up the left edge, the path steps out
        // to the tip at rect.left, halfway between arrowPosition and arrowPosition + arrowHeight.
        // For this side, arrowPosition is an absolute y rather than an offset from rect.top.
        path.moveTo(rect.left + arrowWidth + cornerRadius, rect.top);
        path.lineTo(rect.width() - cornerRadius, rect.top);
        path.arcTo(new RectF(rect.right - cornerRadius, rect.top, rect.right, rect.top + cornerRadius), 270, 90);
        path.lineTo(rect.right, rect.bottom - cornerRadius);
        path.arcTo(new RectF(rect.right - cornerRadius, rect.bottom - cornerRadius, rect.right, rect.bottom), 0, 90);
        path.lineTo(rect.left + arrowWidth + cornerRadius, rect.bottom);
        path.arcTo(new RectF(rect.left + arrowWidth, rect.bottom - cornerRadius, rect.left + arrowWidth + cornerRadius, rect.bottom), 90, 90);
        path.lineTo(rect.left + arrowWidth, arrowPosition + arrowHeight);
        path.lineTo(rect.left, arrowPosition + arrowHeight / 2);
        path.lineTo(rect.left + arrowWidth, arrowPosition);
        path.lineTo(rect.left + arrowWidth, rect.top + cornerRadius);
        path.arcTo(new RectF(rect.left + arrowWidth, rect.top, rect.left + arrowWidth + cornerRadius, rect.top + cornerRadius), 180, 90);
        path.close();
    }

    /**
     * 绘制顶部箭头
     *
     * @param rect 形状大小
     * @param path Path
     */
    private void appendTopArrowPath(RectF rect, Path path) {
        // For the top arrow, arrowPosition is an x offset from rect.left. With width 200 and
        // arrowWidth 25, centering gives 87.5, so the tip at left + 87.5 + 12.5 lands in the
        // middle at left + 100.
        if (centerArrow) {
            arrowPosition = (rect.right - rect.left) / 2 - arrowWidth / 2;
        }
        // The body's top edge sits arrowHeight below rect.top, which leaves that band for the
        // arrow. Starting at min(arrowPosition, cornerRadius) keeps the start point from lying to
        // the right of the arrow's base when the arrow is closer to the left than the corner
        // width.
        path.moveTo(rect.left + Math.min(arrowPosition, cornerRadius), rect.top + arrowHeight);
        path.lineTo(rect.left + arrowPosition, rect.top + arrowHeight);
        path.lineTo(rect.left + (arrowWidth / 2) + arrowPosition, rect.top);
        path.lineTo(rect.left + arrowWidth + arrowPosition, rect.top + arrowHeight);
        path.lineTo(rect.right - cornerRadius, rect.top + arrowHeight);
        path.arcTo(new RectF(rect.right - cornerRadius, rect.top + arrowHeight, rect.right, rect.top + arrowHeight + cornerRadius), 270, 90);
        path.lineTo(rect.right, rect.bottom - cornerRadius);
        path.arcTo(new RectF(rect.right - cornerRadius, rect.bottom - cornerRadius, rect.right, rect.bottom), 0, 90);
        path.lineTo(rect.left + cornerRadius, rect.bottom);
        path.arcTo(new RectF(rect.left, rect.bottom - cornerRadius, rect.left + cornerRadius, rect.bottom), 90, 90);
        path.lineTo(rect.left, rect.top + arrowHeight + cornerRadius);
        path.arcTo(new RectF(rect.left, rect.top + arrowHeight, rect.left + cornerRadius, rect.top + arrowHeight + cornerRadius), 180, 90);
        path.close();
    }

    /**
     * 绘制右边箭头
     *
     * @param rect 形状大小
     * @param path Path
     */
    private void appendRightArrowPath(RectF rect, Path path) {
        if (centerArrow) {
            arrowPosition = rect.top + (rect.bottom - rect.top) / 2 - arrowHeight / 2;
        }
        path.moveTo(rect.left + cornerRadius, rect.top);
        path.lineTo(rect.width() - cornerRadius - arrowWidth, rect.top);
        path.arcTo(new RectF(rect.right - cornerRadius - arrowWidth, rect.top, rect.right - arrowWidth, rect.top + cornerRadius), 270, 90);
        // The body ends arrowWidth before rect.right. The right edge runs down to arrowPosition,
        // out to the tip at rect.right, and back in at arrowPosition + arrowHeight. As with LEFT,
        // arrowPosition is an absolute y here.
        path.lineTo(rect.right - arrowWidth, arrowPosition);
        path.lineTo(rect.right, arrowPosition + arrowHeight / 2);
        path.lineTo(rect.right - arrowWidth, arrowPosition + arrowHeight);
        path.lineTo(rect.right - arrowWidth, rect.bottom - cornerRadius);
        path.arcTo(new RectF(rect.right - cornerRadius - arrowWidth, rect.bottom - cornerRadius, rect.right - arrowWidth, rect.bottom), 0, 90);
        path.lineTo(rect.left + arrowWidth, rect.bottom);
        path.arcTo(new RectF(rect.left, rect.bottom - cornerRadius, rect.left + cornerRadius, rect.bottom), 90, 90);
        path.arcTo(new RectF(rect.left, rect.top, rect.left + cornerRadius, rect.top + cornerRadius), 180, 90);
        path.close();
    }

    /**
     * 绘制底部箭头
     *
     * @param rect 形状大小
     * @param path Path
     */
    private void appendBottomArrowPath(RectF rect, Path path) {
        if (centerArrow) {
            arrowPosition = (rect.right - rect.left) / 2 - arrowWidth / 2;
        }
        path.moveTo(rect.left + cornerRadius, rect.top);
        path.lineTo(rect.width() - cornerRadius, rect.top);
        path.arcTo(new RectF(rect.right - cornerRadius, rect.top, rect.right, rect.top + cornerRadius), 270, 90);
        // The body's bottom edge sits arrowHeight above rect.bottom. That edge is traced right to
        // left, so the arrow runs from its right base point, arrowPosition + arrowWidth, down to
        // the tip at rect.bottom and back to arrowPosition, all as offsets from rect.left.
        path.lineTo(rect.right, rect.bottom - arrowHeight - cornerRadius);
        path.arcTo(new RectF(rect.right - cornerRadius, rect.bottom - cornerRadius - arrowHeight, rect.right, rect.bottom - arrowHeight), 0, 90);
        path.lineTo(rect.left + arrowWidth + arrowPosition, rect.bottom - arrowHeight);
        path.lineTo(rect.left + arrowPosition + arrowWidth / 2, rect.bottom);
        path.lineTo(rect.left + arrowPosition, rect.bottom - arrowHeight);
        // Mirrors the top case: when the arrow is nearer the left edge than cornerRadius, this
        // line ends where the arrow's base ends instead of running back to the right.
        path.lineTo(rect.left + Math.min(cornerRadius, arrowPosition), rect.bottom - arrowHeight);
        path.arcTo(new RectF(rect.left, rect.bottom - cornerRadius - arrowHeight, rect.left + cornerRadius, rect.bottom - arrowHeight), 90, 90);
        path.lineTo(rect.left, rect.top + cornerRadius);
        path.arcTo(new RectF(rect.left, rect.top, rect.left + cornerRadius, rect.top + cornerRadius), 180, 90);
        path.close();
    }

    /**
     * Updates the matrix used for the BitmapShader that is responsible for
     * scaling the bitmap to the view size.
     */
    private void updateShaderMatrix() {
        // Stretches the bitmap to the bubble's intrinsic size, then moves it to the top-left of
        // bounds. For example, a 100 x 50 bitmap with bounds of 200 x 100 at (10, 20) is scaled by
        // 2 in each direction and shifted by (10, 20), and the aspect ratio changes whenever the
        // two shapes differ.
        Matrix shaderMatrix = new Matrix();
        shaderMatrix.set(null);

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float scaleWidth = getIntrinsicWidth() / (float) bitmapWidth;
        float scaleHeight = getIntrinsicHeight() / (float) bitmapHeight;
        shaderMatrix.postScale(scaleWidth, scaleHeight);
        shaderMatrix.postTranslate(bounds.left, bounds.top);
        bitmapShader.setLocalMatrix(shaderMatrix);
    }

    @Override
    public int getIntrinsicWidth() {
        // Truncates to int, so a width of 120.7 is reported as 120, and the shader scale uses
        // these truncated values.
        return (int) bounds.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) bounds.height();
    }

    @Override
    public int getOpacity() {
        // Reports translucent because pixels outside the rounded outline and arrow are left
        // untouched, and the fill may carry alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
