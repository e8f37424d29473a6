/*
 * A FrameLayout with no behaviour beyond its single Context constructor.
 */
package gz.calrovia.weidong.ui.view.main.header;

import android.content.Context;
import android.widget.FrameLayout;

public class LSRefreshHeader extends FrameLayout{

  public LSRefreshHeader(Context context) {
    super(context);
  }
}
