package gz.calrovia.weidong;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "gz.calrovia.weidong";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "guanwang";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
