/*
 * Loads the TestJni native library on class load, exposing testNDK.
 */
package gz.calrovia.weidong.ui.activity.mine;

public class TestNDK {

    static {
        System.loadLibrary("TestJni");
    }

    public static native void testNDK();
}
