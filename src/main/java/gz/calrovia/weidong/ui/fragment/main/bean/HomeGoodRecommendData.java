/*
 * Holds the banner list and the rank list of the good recommend section, placed at 0x66 with view
 * type 1008. toCache stores this whole object under the login user id. loadCache copies both lists
 * from the stored copy into this instance and returns it, so callers keep the same object.
 */
package gz.calrovia.weidong.ui.fragment.main.bean;

import com.calrovia.component.usermanager.UserManager;

import gz.calrovia.weidong.logic.home.goodrecommend.protocol.RecommendRankBean;
import gz.calrovia.weidong.ui.view.home.goodrecommend.GoodRecommendBannerData;
import gz.calrovia.weidong.utils.CacheUtils;

import java.io.Serializable;
import java.util.List;

public class HomeGoodRecommendData extends HomeAdapterData implements Serializable, AdapterDataCache<HomeGoodRecommendData>{

    /** header item type */
    public final static int HEADER_TYPE = 0x0;
    /** block item type */
    public final static int BANNER_TYPE = 0x1;
    /**
     * Item kind for entries from the rank list, next to header 0 and banner 1.
     */
    public final static int RANK_TYPE = 0x2;

    private static final long serialVersionUID = 1L;

    private List<GoodRecommendBannerData> goodRecommendBannerDataList;

    private List<RecommendRankBean> goodRecommendRankDataList;

    public HomeGoodRecommendData() {
    }

    public List<GoodRecommendBannerData> getGoodRecommendBannerDataList() {
        return goodRecommendBannerDataList;
    }

    public void setGoodRecommendBannerDataList(List<GoodRecommendBannerData> goodRecommendBannerDataList) {
        this.goodRecommendBannerDataList = goodRecommendBannerDataList;
    }

    public List<RecommendRankBean> getGoodRecommendRankDataList() {
        return goodRecommendRankDataList;
    }

    public void setGoodRecommendRankDataList(List<RecommendRankBean> goodRecommendRankDataList) {
        this.goodRecommendRankDataList = goodRecommendRankDataList;
    }

    @Override
    public int getType() {
        return 1008;
    }

    @Override
    public int index() {
        return INDEX_GOOD_RECOMMEND;
    }

    /** 保存到数据到文件 */
    @Override
    public boolean toCache() {
        return CacheUtils.putObject(UserManager.getInstance().getLoginUserId(), this);
    }

    /** 读取文件接口 */
    @Override
    public HomeGoodRecommendData loadCache() {
        HomeGoodRecommendData data = CacheUtils.getObject(HomeGoodRecommendData.class,UserManager.getInstance().getLoginUserId());
        if(data != null) {
            // Both lists are replaced together, so banner and rank data always come from the same
            // saved copy. Either list may be null if it was null when saved.
            goodRecommendBannerDataList = data.getGoodRecommendBannerDataList();
            goodRecommendRankDataList = data.getGoodRecommendRankDataList();
            return this;
        }
        // On a miss, both lists keep their current values.
        return null;
    }
}
