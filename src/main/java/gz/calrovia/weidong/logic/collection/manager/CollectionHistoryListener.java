package gz.calrovia.weidong.logic.collection.manager;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * Result of one page of the point history; the points gather in the manager.
 */
public interface CollectionHistoryListener extends LogicCallback {

    void onCollectionLoaded(boolean isLastPage);

    void onCollectionLoadFailed(String msg, int errorCode);
}
