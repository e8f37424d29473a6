/*
 * Callback interface with two writeLog overloads: one takes a type and a message, the other a
 * message and an int runnable.
 */
package gz.calrovia.weidong.logic.file.manager;

import com.calrovia.businesslogic.base.logicmanager.BaseLogicCallback;

public interface LogWriter extends BaseLogicCallback {

    public void writeLog(String type, String message);

    void writeLog(String message, int runnable);
}
