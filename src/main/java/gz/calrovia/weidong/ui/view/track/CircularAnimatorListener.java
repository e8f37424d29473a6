package gz.calrovia.weidong.ui.view.track;

/**
 * 圆形揭开动画监听器
 */
public interface CircularAnimatorListener {
}
