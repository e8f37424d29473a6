/*
 * A fluent holder for shadow settings: each setter returns this so calls can chain, and the
 * package-private getters let ShadowHelper read the values. Every field starts at 0 until it is
 * set.
 */
package gz.calrovia.weidong.ui.view.shadow;

/**
 * A shadow under a card: its colour, blur radius, offset (px), the sides it shows on, and the
 * horizontal inset of the card inside its view.
 */
public class ShadowProperty {

    private int shadowColor;
    /**
     * The blur radius in px; ShadowHelper also insets the card by this amount on every side.
     */
    private int shadowRadius;
    private int shadowDx;
    private int shadowDy;
    private int side;
    /**
     * paddingLeft and paddingRight add to the shadow inset on the left and right only; the top and
     * bottom get just the radius.
     */
    private int paddingLeft;
    private int paddingRight;

    public ShadowProperty setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public ShadowProperty setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        return this;
    }

    public ShadowProperty setShadowDx(int shadowDx) {
        this.shadowDx = shadowDx;
        return this;
    }

    public ShadowProperty setShadowDy(int shadowDy) {
        this.shadowDy = shadowDy;
        return this;
    }

    public ShadowProperty setSide(int side) {
        this.side = side;
        return this;
    }

    public ShadowProperty setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
        return this;
    }

    public ShadowProperty setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
        return this;
    }

    int getShadowColor() {
        return shadowColor;
    }

    int getShadowRadius() {
        return shadowRadius;
    }

    int getShadowDx() {
        return shadowDx;
    }

    int getShadowDy() {
        return shadowDy;
    }

    int getPaddingLeft() {
        return paddingLeft;
    }

    int getPaddingRight() {
        return paddingRight;
    }
}
