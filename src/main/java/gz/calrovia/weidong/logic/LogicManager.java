package gz.calrovia.weidong.logic;

/** LogicServices under its other name: LogicManager.getInstance() is the LogicServices instance. */
public class LogicManager extends LogicServices {
}
