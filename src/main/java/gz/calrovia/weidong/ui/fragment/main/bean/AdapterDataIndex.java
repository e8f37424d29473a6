package gz.calrovia.weidong.ui.fragment.main.bean;

/**
 * Adapter数据角标
 * 0. undefined 未赋值
 * 1. 顶部状态数据
 * 2. Hai模型数据
 * 3. tips
 * 4. 健康状态数据
 * 5. 步数数据
 * 6. 数据块数据
 *
 * 100. 数据块排序
 * 101. 表单习惯（神经反射区）
 * 102. 好物推荐（可不处理排序）
 * 103. 健康攻略头部（可不处理排序）
 * 104. 健康攻略
 */
public interface AdapterDataIndex {

    /**
     * Sort key for a home list item; compareTo orders smaller values first.
     */
    int index();

}
