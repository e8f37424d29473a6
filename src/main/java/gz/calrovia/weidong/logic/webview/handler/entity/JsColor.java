/*
 * Parsed from page JSON and turned into an Android packed colour by toColor; isInvalid is always
 * false.
 */
package gz.calrovia.weidong.logic.webview.handler.entity;

import gz.calrovia.weidong.logic.webview.base.JsEntity;

/** A colour given by the page as red/green/blue (0-255) and alpha (0-1). */
public class JsColor extends JsEntity {
    private int red;
    private int green;
    private int blue;
    /**
     * Left at 0 when absent, which makes the colour fully transparent.
     */
    private float alpha;

    @Override
    public boolean isInvalid() {
        return false;
    }

    public int getRed() {
        return red;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public int getGreen() {
        return green;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public int getBlue() {
        return blue;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public int toColor() {
        // Alpha is scaled to 0-255 and rounded: alpha 0.5 gives 128, so red 255, green 0, blue 0
        // packs to 0x80FF0000.
        return android.graphics.Color.argb(Math.round(alpha * 255), red, green, blue);
    }
}
