/*
 * Callback for a day background image load: a bitmap with the caller's selection flag, or the
 * failed URI.
 */
package gz.calrovia.weidong.logic.step.manager;

import android.graphics.Bitmap;

import com.calrovia.businesslogic.base.logicmanager.LogicListener;

public interface DayBgListener extends LogicListener{

	void onDayBgFailed(String imageUri);


	void onDayBgLoaded(boolean isSelectDay,Bitmap bitmap);

}
