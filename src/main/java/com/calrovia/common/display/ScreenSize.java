package com.calrovia.common.display;

/**
 * Screen size, dp/px conversion and view lookup: the helpers of DisplayUtils under the name these
 * callers use.
 */
public class ScreenSize extends com.calrovia.common.utils.DisplayUtils {
}
