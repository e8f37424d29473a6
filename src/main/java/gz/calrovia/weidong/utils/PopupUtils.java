/*
 * Dismisses a popup only when it is non-null and showing, and swallows any exception thrown while
 * checking or dismissing.
 */
package gz.calrovia.weidong.utils;

import android.widget.PopupWindow;

public class PopupUtils {
    public static void dismissPopup(PopupWindow popupWindow){
        if(popupWindow ==null)return;
        try{
            if(popupWindow.isShowing()) popupWindow.dismiss();
        }catch(Exception e){

        }
    }

}
