package gz.calrovia.weidong.utils;

/** DisplayUtils' margin and screen-size helpers under the name their callers use. */
public class ViewMarginUtils extends DisplayUtils {
}
