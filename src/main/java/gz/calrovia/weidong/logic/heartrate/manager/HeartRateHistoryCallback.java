/*
 * Receives heart rate history results: an empty signal, tree nodes of analyses for
 * ExpandableTreeAdapter together with a measurement time string, or a flat analysis list.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.BaseCallback;

import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.ui.adapter.ExpandableTreeAdapter;

import java.util.List;

public interface HeartRateHistoryCallback extends BaseCallback {
    void onHistoryEmpty();
    void onHeartRateHistoryList(List<ExpandableTreeAdapter.TreeNode<HeartRateAnalysis>> treeNodes, String measurementTime);

    void onHeartRateAnalysisList(List<HeartRateAnalysis> heartRateAnalyses);
}
