/*
 * Empty subclass of BaseActionActivity that QQShare returns as its activity class.
 */
package com.calrovia.share.impl.qq;

import com.calrovia.share.ui.BaseActionActivity;

public class QQActionActivity extends BaseActionActivity {
}
