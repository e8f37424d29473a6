/*
 * Exposes one permission name string as a constant for code to reference.
 */
package gz.calrovia.weidong;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "gz.calrovia.weidong.permission.JPUSH_MESSAGE";
  }
}
