package gz.calrovia.weidong.logic;

/** LogicServices under its other name: AppLogic.getInstance() is the LogicServices instance. */
public class AppLogic extends LogicServices {
}
