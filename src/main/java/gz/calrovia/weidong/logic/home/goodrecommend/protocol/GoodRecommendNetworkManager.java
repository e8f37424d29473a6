/*
 * Sends the three good-recommend requests and routes each reply to the matching callback type.
 * Each public method builds a fresh request and hands it, with its callback, to the inherited
 * sendRequest. The two overrides receive a response and a callback, let the base class handle them
 * first, and then pick a branch by pairing the response class with the callback interface. A
 * pairing that matches no branch invokes no callback at all.
 */
package gz.calrovia.weidong.logic.home.goodrecommend.protocol;

import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import gz.calrovia.weidong.logic.home.goodrecommend.callbacks.GoodRecommendCallback;
import gz.calrovia.weidong.logic.home.goodrecommend.callbacks.RecommendRankCallback;
import gz.calrovia.weidong.logic.home.goodrecommend.callbacks.RecordPortraitCallback;

public class GoodRecommendNetworkManager extends BaseAppLogicManager {

    public void getRecommend(GoodRecommendCallback callback){
        sendRequest(new GetRecommendRequest(), callback);
    }

    public void getRecommendRank(RecommendRankCallback callback){
        sendRequest(new GetRecommendRankRequest(), callback);
    }

    /**
     * portraitName goes unchanged into the request's portraitName parameter; the callback learns
     * only success or failure.
     */
    public void recordUserClickPortraitName(String portraitName ,RecordPortraitCallback callback){
        sendRequest(new RecordUserClickPortraitNameRequest(portraitName), callback);
    }


    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback, String requestKey, Intent intent) {
        super.processSuccessResponse(response, callback, requestKey, intent);
        // The branches exclude one another; a GetRecommendResponse paired with a
        // RecommendRankCallback, for example, matches none and is dropped silently.
        if (response instanceof GetRecommendResponse && callback instanceof GoodRecommendCallback){
            ((GoodRecommendCallback) callback).onRecommendLoaded(((GetRecommendResponse) response).getRecommendItemBeanList());
        }else if (response instanceof GetRecommendRankResponse && callback instanceof RecommendRankCallback){
            ((RecommendRankCallback) callback).onRankLoaded(((GetRecommendRankResponse) response).getRecommendRankBean());
        }else if (response instanceof RecordUserClickPortraitNameResponse && callback instanceof RecordPortraitCallback){
            ((RecordPortraitCallback) callback).onPortraitRecorded();
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String requestKey, Intent intent) {
        super.processFailResponse(response, callback, requestKey, intent);
        // Mirrors the success dispatch, but only the paired callback's failure method is called,
        // and no error detail is passed on.
        if (response instanceof GetRecommendResponse && callback instanceof GoodRecommendCallback){
            ((GoodRecommendCallback) callback).onRecommendFailed();
        }else if (response instanceof GetRecommendRankResponse && callback instanceof RecommendRankCallback){
            ((RecommendRankCallback) callback).onRankFailed();
        }else if (response instanceof RecordUserClickPortraitNameResponse && callback instanceof RecordPortraitCallback){
            ((RecordPortraitCallback) callback).onPortraitRecordFailed();
        }
    }
}
