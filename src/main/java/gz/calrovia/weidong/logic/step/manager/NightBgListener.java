/*
 * Callback for a night background load: the selection flag and bitmap on success, the URI on
 * failure or cancel.
 */
package gz.calrovia.weidong.logic.step.manager;

import android.graphics.Bitmap;

import com.calrovia.businesslogic.base.logicmanager.LogicListener;

public interface NightBgListener extends LogicListener {


    void onNightBgLoaded(boolean isSelected, Bitmap bitmap);


    void onNightBgFailed(String imageUri);

}
