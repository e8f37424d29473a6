/*
 * Builds an ARGB color from alpha's low byte and baseColor's RGB.
 */
package gz.calrovia.weidong.ui.fragment.main;

public class ColorHelper {

    public static int withAlpha(int alpha, int baseColor) {
        return (alpha & 0xff) << 24 | (baseColor & 0x00ffffff);
    }

}
