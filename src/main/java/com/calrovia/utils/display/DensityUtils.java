package com.calrovia.utils.display;

/**
 * Screen size, dp/px conversion and view lookup: the helpers of DisplayUtils under the name these
 * callers use.
 */
public class DensityUtils extends com.calrovia.common.utils.DisplayUtils {
}
