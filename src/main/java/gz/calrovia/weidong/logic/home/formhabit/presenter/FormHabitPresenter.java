/*
 * Drives the habit-card section. A single shared presenter fetches data through
 * FormHabitNetworkManager, turns the response into card items, caches them and pushes them to the
 * attached HomeRefreshLayout. The attached layout and the current HomeFormHabitData are shared
 * state: setRefreshLayout attaches a view, detach drops it, and every push is skipped while none
 * is attached. Card clicks open a link and mark the data stale so that refreshIfNeeded fetches
 * again. loadCache2 restores saved cards on a background task.
 */
package gz.calrovia.weidong.logic.home.formhabit.presenter;

import android.content.Context;

import com.calrovia.scheduler.BackgroundTask;

import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.home.formhabit.callback.HabitCultivateCallback;
import gz.calrovia.weidong.logic.home.formhabit.protocol.FormHabitNetworkManager;
import gz.calrovia.weidong.logic.home.formhabit.protocol.bean.HabitCulitvateBean;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeAdapterData;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeFormHabitData;
import gz.calrovia.weidong.ui.view.home.HomeRefreshLayout;
import gz.calrovia.weidong.ui.view.home.formhabit.model.FormHabitCardData;
import gz.calrovia.weidong.utils.CacheUtils;
import gz.calrovia.weidong.utils.EventReportUtils;

import java.util.List;

public class FormHabitPresenter {

    private static FormHabitPresenter instance;
    
    private HomeRefreshLayout refreshLayout;
    // Set after a card click opens a page, so the cards are fetched again on return
    private boolean needsRefresh = false;
    private FormHabitNetworkManager networkManager;
    private HomeFormHabitData habitData;


    
    /**
     * Synchronized so that two threads cannot each build an instance on first use. The static
     * reference keeps the presenter alive, which is why detach exists to let go of the view.
     */
    public static synchronized FormHabitPresenter getInstance() {
        if (instance == null) {

            instance = new FormHabitPresenter();
        }
        return instance;
    }



    private FormHabitPresenter() {

        networkManager = new FormHabitNetworkManager();
        habitData = new HomeFormHabitData();
    }


    public void setRefreshLayout(HomeRefreshLayout layout) {
        refreshLayout = layout;
    }

    public void refresh() {
        fetchHabitCultivate();
    }


    private void fetchHabitCultivate() {
        networkManager.getHabitCulitvate(new HabitCultivateCallback() {
            @Override
            public void onCultivateLoaded(HabitCulitvateBean response) {
                updateCardData(FormHabitCardData.listOf(response));
            }

            @Override
            public void onCultivateFailed() {
            }
        });
    }

    /**
     * Replaces the whole card list, writes it to cache first and then pushes it, so the cache
     * already holds what the view shows.
     */
    private void updateCardData(List<FormHabitCardData> formHabitCardDataList) {
        habitData.setFormHabitCardDataList(formHabitCardDataList);
        habitData.toCache();
        pushDataToLayout(habitData);
    }

    /**
     * getCardData checks the position. An out-of-range index or a null context does nothing, and
     * the click is reported only after the jump is started.
     */
    public void onCardClick(Context context, int position) {
        FormHabitCardData data = getCardData(position);
        if (context != null && data != null) {
            jumpToActivity(context, data.getLinkUrl());
            trackClick(data.getClickLogKey());
        }
    }

    private void jumpToActivity(Context context, String schema) {
        if (context != null) {
            LogicServices.getInstance().getJumpActionManager().parseActivitiesDetailJump(context, schema);
            // Set only when a jump was attempted, so returning from the opened page leads to one
            // refetch.
            needsRefresh = true;
        }
    }

    private void trackClick(String eventId) {
        EventReportUtils.reportEvent(eventId);
    }

    public void refreshIfNeeded() {
        if (needsRefresh) {
            // The flag is cleared once the request is started, whatever its outcome.
            refresh();
            needsRefresh = false;
        }
    }


    public void loadCache2() {
        loadCacheAsync();
    }

    // Reads the cached cards off the main thread, then shows them (or an empty set)
    private void loadCacheAsync() {
        CacheUtils.schedule(new BackgroundTask() {
            @Override
            public Object doInBackground() throws InterruptedException {
                return loadFromCache();
            }

            @Override
            public void onPostExecute(Object info) {
                // The cast matches doInBackground's return, which is a HomeFormHabitData or null.
                applyLoadedData((HomeFormHabitData) info);
            }

            public HomeFormHabitData loadFromCache() {
                return new HomeFormHabitData().loadCache();
            }

            public void applyLoadedData(HomeFormHabitData info) {
                if (info != null) {
                    habitData = info;
                    pushDataToLayout(habitData);
                } else {
                    // If the read gives nothing, any cards set earlier are swapped for an empty
                    // HomeFormHabitData, so the layout is cleared rather than left showing old
                    // data.
                    habitData = new HomeFormHabitData();
                    pushDataToLayout(habitData);
                }
            }
        });
    }


    public void onColumnShow() {
        trackColumnShow();
    }

    private void trackColumnShow() {
        EventReportUtils.reportEvent("home_habit_column_show");
    }

    public void onCardExposed(int index) {
        trackExposure(index);
    }

    private void trackExposure(int position) {
        FormHabitCardData data = getCardData(position);
        if (data != null) {
            EventReportUtils.reportEvent(data.getExposureLogKey());
        }
    }

    private FormHabitCardData getCardData(int index) {
        List<FormHabitCardData> dataList = habitData.getFormHabitCardDataList();
        // Accepts only 0 <= index < size. With three cards, index 2 returns the third card, while
        // 3 or -1 return null.
        if (dataList != null && dataList.size() > 0 && index < dataList.size() && index > -1) {
            return dataList.get(index);
        }
        return null;
    }


    private void pushDataToLayout(HomeAdapterData data) {
        if (refreshLayout != null) {
            // With no layout attached, the data is still kept in habitData and shown on the next
            // push.
            refreshLayout.setData(data);
        }
    }

    public void detach() {
        // Clearing the reference lets the view be released while the singleton lives on; later
        // updates still change habitData and the cache.
        refreshLayout = null;
    }
}
