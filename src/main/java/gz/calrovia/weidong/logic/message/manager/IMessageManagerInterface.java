package gz.calrovia.weidong.logic.message.manager;

/**
 * 信息模块管理接口
 */
public interface IMessageManagerInterface {
}
