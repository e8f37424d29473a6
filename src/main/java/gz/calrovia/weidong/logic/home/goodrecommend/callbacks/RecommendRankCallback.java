/*
 * Receives the outcome of the ranking request from GoodRecommendNetworkManager: either the parsed
 * rank list, which is null when parsing failed, or a bare failure.
 */
package gz.calrovia.weidong.logic.home.goodrecommend.callbacks;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.home.goodrecommend.protocol.RecommendRankBean;

import java.util.List;

public interface RecommendRankCallback extends LogicCallback{

    void onRankLoaded(List<RecommendRankBean> recommendRankBean);
    void onRankFailed();
}
