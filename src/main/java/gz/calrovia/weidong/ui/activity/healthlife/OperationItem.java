/*
 * Row for one operation entry, with type 1004 so it sorts last; the fragment creates one row per
 * operation and opens its curriculums by row position.
 */
package gz.calrovia.weidong.ui.activity.healthlife;

import gz.calrovia.weidong.logic.lsclass.manager.OperationsDto;

public class OperationItem extends HealthLifeItem {
    private OperationsDto operation;

    public OperationsDto getOperation() {
        return operation;
    }

    public void setOperation(OperationsDto operation) {
        this.operation = operation;
    }

    @Override
    public int getItemType() {
        return 1004;
    }
}
