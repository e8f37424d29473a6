/*
 * Single no-argument completion callback, signalled through onDone.
 */
package gz.calrovia.weidong.logic.activities.listener;

public interface SimpleCallback {

	void onDone();
}
