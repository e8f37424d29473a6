package android.test;

/**
 * Stand-in for Android's JUnit 3 instrumentation test base (android.test.base, which is neither in
 * android-all nor served): the gz.calrovia.test sleep database pages extend it and call none of
 * its members, so it is an empty base class.
 */
public class InstrumentationTestCase {
}
