/*
 * Single callback carrying a view, an action code and a position.
 */
package gz.calrovia.weidong.ui.view.home;

import android.view.View;

public interface ViewActionListener {
    void onAction(View view, int action, int position);
}
