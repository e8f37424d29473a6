/*
 * Receives the outcome of the recommended-item request from GoodRecommendNetworkManager: either
 * the parsed item list, which is null when parsing failed, or a bare failure.
 */
package gz.calrovia.weidong.logic.home.goodrecommend.callbacks;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.home.goodrecommend.protocol.RecommendItemBean;

import java.util.List;

public interface GoodRecommendCallback extends LogicCallback{

    void onRecommendLoaded(List<RecommendItemBean> recommendItemBeanList);
    void onRecommendFailed();
}
