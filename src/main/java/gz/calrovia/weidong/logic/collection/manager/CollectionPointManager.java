/*
 * Fetches the user's current point total and pages through the point history, sending requests
 * through the base manager and routing each reply to the caller's listener. A point total is saved
 * to preferences, passed to the caller, and then announced to every observer registered under one
 * key. History pages build up in one list held by this manager. requestCollectionHistory clears
 * the list and asks for the first page. requestMoreCollectionHistory uses the created time of the
 * last stored entry as the cursor for the next page.
 */
package gz.calrovia.weidong.logic.collection.manager;

import android.content.Intent;
import android.util.Log;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import gz.calrovia.weidong.logic.collection.database.module.Point;
import gz.calrovia.weidong.logic.collection.protocol.CollectionPointRequest;
import gz.calrovia.weidong.logic.collection.protocol.CollectionPointResponse;
import gz.calrovia.weidong.logic.collection.protocol.GetMyPointHistoryRequest;
import gz.calrovia.weidong.logic.collection.protocol.GetMyPointHistoryResponse;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectionPointManager extends BaseAppLogicManager {
    private String TAG = getClass().getSimpleName();

    /**
     * This one key serves both as the logic key for getPoint requests and as the registry key for
     * state observers.
     */
    private String KEY_OB_FEEDBACK_STATE = "KEY_OB_COLLECTION_STATE";

    /**
     * Point replies are matched by response type and history replies by request type. Each cast
     * assumes the caller passed the listener type that matches its request.
     */
    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback delegate, String logicKey, Intent data) {
        if (response instanceof CollectionPointResponse) {
            handleUploadSuccess((CollectionPointResponse) response, (CollectionPointListener) delegate);
        } else if (response.getmRequest() instanceof GetMyPointHistoryRequest) {
            handleGetMyPointHistoryResponse((GetMyPointHistoryResponse) response, (CollectionHistoryListener) delegate);
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback delegate, String logicKey, Intent dataIntent) {
        super.processFailResponse(response, delegate, logicKey, dataIntent);
        Log.e(TAG, "processFailResponse() called with: response = [" + response + "], delegate = [" + delegate + "], key = [" + logicKey + "], dataIntent = [" + dataIntent + "]");
        if (delegate != null) {
            if (response instanceof CollectionPointResponse) {
                ((CollectionPointListener) delegate).onGetPointFailFailed(response.getErrorMsg(), response.getErrorCode());
            } else if (response.getmRequest() instanceof GetMyPointHistoryRequest) {
                ((CollectionHistoryListener) delegate).onCollectionLoadFailed(response.getErrorMsg(), response.getErrorCode());
            }
        }
    }

    /**
     * The total is saved before the delegate and the observers are told, so both can read the
     * stored value. The unchecked cast works because addGetPointStateObserver registers only
     * CollectionStateObserver instances under this key.
     */
    private void handleUploadSuccess(CollectionPointResponse response, CollectionPointListener delegate) {
        Log.e(TAG, "handleUploadSuccess() called with: response = [" + response + "], delegate = [" + delegate + "]" + "point=" + response.points);
        PreferenceUtils.saveUserPoints(response.points);
        if (delegate != null) {
            delegate.onGetPointSuccess(response.points);
        }
        List<Object> obs = getObservers(KEY_OB_FEEDBACK_STATE);
        if (obs != null) {
            for (CollectionStateObserver stateObserver : (List<CollectionStateObserver>) (List) obs) {
                stateObserver.onPointsUpdated();
            }
        }
    }

    /**
     * The page is appended to what is already stored. With PAGE_SIZE 20, a page of 20 gives isEnd
     * false and a page of 7 gives isEnd true. A last page of exactly 20 is therefore followed by
     * one more request, which comes back empty.
     */
    private void handleGetMyPointHistoryResponse(GetMyPointHistoryResponse response, CollectionHistoryListener delegate) {
        points.addAll(response.points);
        // A page shorter than PAGE_SIZE means there is no more history
        boolean isEnd = response.points.size() != PAGE_SIZE;
        if (delegate != null) {
            delegate.onCollectionLoaded(isEnd);
        }
    }

    public void getPoint(CollectionPointListener delegate) {
        CollectionPointRequest request = new CollectionPointRequest();
        sendRequest(request, delegate, KEY_OB_FEEDBACK_STATE);
    }

    public void addGetPointStateObserver(CollectionStateObserver stateObserver) {
        addObserver(KEY_OB_FEEDBACK_STATE, stateObserver);
    }

    public void removeGetPointStateObserver(CollectionStateObserver stateObserver) {
        removeObserver(KEY_OB_FEEDBACK_STATE, stateObserver);
    }

    public CollectionPointManager() {
    }

    /**
     * loadCollectionHistory returns this same instance, so callers see later appends and clears.
     */
    private ArrayList<Point> points = new ArrayList<>();
    private final int PAGE_SIZE = 20;

    /**
     * The list is cleared before sending, so a reload does not keep entries from an earlier pass.
     * 0L is the cursor for the first page.
     */
    public void requestCollectionHistory(CollectionHistoryListener delegate) {
        points.clear();
        GetMyPointHistoryRequest request = new GetMyPointHistoryRequest(0L);
        sendRequest(request, delegate);
    }

    /**
     * With an empty list, getLastTS returns 0, so this asks for the same first page that
     * requestCollectionHistory asks for.
     */
    public void requestMoreCollectionHistory(CollectionHistoryListener delegate) {
        long lastTS = getLastTS();
        GetMyPointHistoryRequest request = new GetMyPointHistoryRequest(lastTS);
        sendRequest(request, delegate);
    }

    public ArrayList<Point> loadCollectionHistory() {
        return points;
    }

    /**
     * The cursor is the created time of the last stored entry, in the order the server sent the
     * pages.
     */
    private long getLastTS() {
        if (points.isEmpty()) return 0;

        return points.get(points.size() - 1).getCreatedtime();
    }
}
