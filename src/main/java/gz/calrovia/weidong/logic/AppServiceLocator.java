package gz.calrovia.weidong.logic;

/** LogicServices under its other name: AppServiceLocator.getInstance() is the LogicServices instance. */
public class AppServiceLocator extends LogicServices {
}
