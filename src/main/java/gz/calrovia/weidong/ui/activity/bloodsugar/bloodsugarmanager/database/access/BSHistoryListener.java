/*
 * Callback pair for a history load: receives the grouped history list, or a failure with no data.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.database.access;

import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.mamager.BSHistoryBean;

import java.util.ArrayList;

public interface BSHistoryListener {

    void onHistoryLoaded(ArrayList<BSHistoryBean> histotyList);

    void onLoadFailed();

}
