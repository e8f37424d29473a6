package com.calrovia.commonlogic.logicmanager;

/**
 * An observer held weakly by a logic manager (LogicManagerObserver); get() is null once it is gone.
 */
class Observer extends LogicManagerObserver {

    public Observer(Object observer) {
        super(observer);
    }

    public Object get() {
        return getObserver();
    }
}
