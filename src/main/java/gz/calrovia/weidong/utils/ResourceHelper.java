package gz.calrovia.weidong.utils;

/** ResourceUtils under its other name. */
public class ResourceHelper extends ResourceUtils {
}
