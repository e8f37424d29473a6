package gz.calrovia.weidong.logic;

/** LogicServices under its other name: ManagerRegistry.getInstance() is the LogicServices instance. */
public class ManagerRegistry extends LogicServices {
}
