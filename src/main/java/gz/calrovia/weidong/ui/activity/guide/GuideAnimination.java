package gz.calrovia.weidong.ui.activity.guide;

/**
 * 引导页面动画
 */
public interface GuideAnimination {

    /**
     * 开始动画
     */
    public void startAnimination();

    /**
     * 设置透明度
     */
    public void setAlpha(float alpha);
}
