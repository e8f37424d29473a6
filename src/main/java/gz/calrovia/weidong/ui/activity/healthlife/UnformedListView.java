package gz.calrovia.weidong.ui.activity.healthlife;

import gz.calrovia.weidong.logic.healthlife.UnformedListDto;

import java.util.List;

/**
 * Description : 未格式化数据View
 */

public interface UnformedListView {

    /**
     * 显示加载中
     */
    void showLoading();

    /**
     * 显示数据
     */
    void showUnformedList(List<UnformedListDto.ListBean> datas);

    /**
     * 显示单条数据
     */
    void showUnformedItem(HealthLifeItem2 data);

    /**
     * 隐藏加载中
     */
    void hideLoading();

    /**
     * 追加数据
     */
    void appendUnformedList(List<UnformedListDto.ListBean> datas);

    /**
     * 新增的单个未格式数据上传成功
     */
    void addUnformedItem(HealthLifeItem2 data);

    /**
     * 显示空布局
     */
    void showEmpty();

    /**
     * 删除未格式化数据
     */
    void removeUnformedItem(HealthLifeItem2 data);

    /**
     * 刷新开始
     */
    void onRefreshStart();

    /**
     * 刷新停止
     */
    void onRefreshEnd();
}
