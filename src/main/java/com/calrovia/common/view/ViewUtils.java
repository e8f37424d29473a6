package com.calrovia.common.view;

/**
 * Screen size, dp/px conversion and view lookup: the helpers of DisplayUtils under the name these
 * callers use.
 */
public class ViewUtils extends com.calrovia.common.utils.DisplayUtils {
}
