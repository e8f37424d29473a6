/*
 * Callback for the main background image load: the bitmap on success, the URI on failure or
 * cancel.
 */
package gz.calrovia.weidong.logic.step.manager;

import android.graphics.Bitmap;

import com.calrovia.businesslogic.base.logicmanager.LogicListener;

public interface MainBgListener extends LogicListener {


    void onMainBgLoaded(Bitmap bitmap);


    void onMainBgFailed(String imageUri);

}
