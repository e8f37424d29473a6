/*
 * Declares a listener that receives text and a callback for reporting completion.
 */
package gz.calrovia.weidong.ui.view.home.healthstrategy;

public interface ImageActionListener {
    void onImageAction(String text, ActionCallback callback);
    interface ActionCallback{
        void onDone();
    }
}
