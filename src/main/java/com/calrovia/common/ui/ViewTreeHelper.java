package com.calrovia.common.ui;

/**
 * Screen size, dp/px conversion and view lookup: the helpers of DisplayUtils under the name these
 * callers use.
 */
public class ViewTreeHelper extends com.calrovia.common.utils.DisplayUtils {
}
