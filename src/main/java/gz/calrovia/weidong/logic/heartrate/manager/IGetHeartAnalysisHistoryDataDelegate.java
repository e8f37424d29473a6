/*
 * Callbacks that receive a list of HeartRateAnalysis records, a not-found signal, or the records
 * grouped into tree nodes for the expandable list adapter together with a string.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.IBaseAppLogicManagerDelegate;

import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.ui.adapter.BaseModuleExpandableListViewAdapter;

import java.util.List;

/**
 * 历史心率数据分析代理 （包括每一次心率历史数据和周数据分组）
 */
public interface IGetHeartAnalysisHistoryDataDelegate extends IBaseAppLogicManagerDelegate {

    void onGetHeartRateHistoryData(List<HeartRateAnalysis> historyData);

    void onGetHistoryDataNotFound();
	
	void onGetHistoryWeekGroupData(List<BaseModuleExpandableListViewAdapter.TreeNode<HeartRateAnalysis>> treeNodes, String str);
    
}
