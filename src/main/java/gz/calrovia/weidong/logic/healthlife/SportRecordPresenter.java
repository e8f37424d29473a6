/*
 * Drives two screens: the sport entry screen, which shows run totals, and the unconfirmed record
 * list, which pages records and confirms them. Each constructor sets one view and leaves the other
 * null, so every view call is guarded and calls meant for the other screen do nothing. Paging
 * state lives in pageIndex. loading stops a confirm from starting during a bulk sync, and
 * confirmingItems stops the same item from being confirmed twice.
 */
package gz.calrovia.weidong.logic.healthlife;

import gz.calrovia.weidong.ui.activity.healthlife.HealthLifeItem2;
import gz.calrovia.weidong.ui.activity.healthlife.SportEntryView;
import gz.calrovia.weidong.ui.activity.healthlife.UnformedListView;

import java.util.ArrayList;
import java.util.List;

public class SportRecordPresenter {

    /**
     * True while syncUnconfirmed is waiting for its reply; it blocks a second sync and any
     * confirmRecord.
     */
    boolean loading;
    private boolean needsReload = false;

    /**
     * Items whose confirm request is in flight; membership uses the item's equals.
     */
    private List<HealthLifeItem2> confirmingItems = new ArrayList<>();

    private SportEntryView sportView;
    private UnformedListView unconfirmedView;
    /**
     * Next page to load. reloadUnconfirmedList resets it to 1, and a successful load that is not
     * the last page advances it.
     */
    private int pageIndex = 1;
    private SportRecordNetworkManager networkManager = new SportRecordNetworkManager();

    public SportRecordPresenter(SportEntryView sportView) {
        this.sportView = sportView;
    }

    public SportRecordPresenter(UnformedListView unconfirmedView) {
        this.unconfirmedView = unconfirmedView;
    }

    public void loadTotalSportRecord() {
        networkManager.getTotalRunRecord(new TotalSportRecordCallback() {
            @Override
            public void onTotalSportRecord(TotalSportRecordDto totalSportRecord) {
                // Totals are shown only when the DTO parsed; onEmptyClick runs on the view either
                // way.
                if (totalSportRecord != null && sportView != null) {
                    sportView.recordSportData(totalSportRecord.getTotalTime(),
                            totalSportRecord.getTotalCalories(), totalSportRecord.getCount());
                }
                if (null != sportView) {
                    sportView.onEmptyClick();
                }
            }

            @Override
            public void onFailed() {
                if (null != sportView) {
                    sportView.onEmptyClick();
                }
            }
        });
    }

    public void resetSportView() {
        if (null != sportView) {
            sportView.recordSportData(0, 0d, 0);
        }
    }

    public void reloadUnconfirmedList() {
        pageIndex = 1;
        loadUnconfirmedList(pageIndex);
    }

    public void loadUnconfirmedList(final int page) {
        networkManager.getUnconfirmedList(new UnformedListCallback() {
            @Override
            public void onUnformedList(UnformedListDto unformedListDto) {
                if (page == 1) {
                    if (unconfirmedView != null) {
                        unconfirmedView.showUnformedList(unformedListDto.getList());
                    }
                } else {
                    if (unconfirmedView != null) {
                        unconfirmedView.appendUnformedList(unformedListDto.getList());
                    }
                }
                // Example with pageCount 3: page 1 advances pageIndex to 2 and page 2 advances it
                // to 3. Page 3 calls showLoading and leaves pageIndex at 3, so loadCurrentPage
                // repeats the last page.
                if (page >= unformedListDto.getPageCount()) {
                    if (unconfirmedView != null) {
                        unconfirmedView.showLoading();
                    }
                } else {
                    pageIndex++;
                }
            }

            @Override
            public void onFailed() {
                // A failed first page leaves the view untouched; only later pages call
                // hideLoading.
                if (page != 1) {
                    if (unconfirmedView != null) {
                        unconfirmedView.hideLoading();
                    }
                }
            }
        }, page, 20);
    }

    public void updateConfirmed(List<Integer> ids, int all, UploadConfirmedCallback uploadConfirmedCallback) {
        // type is always 1 here; all is 1 for the bulk sync and 0 for a single confirm.
        networkManager.updateConfirmed(uploadConfirmedCallback, ids, 1, all);
    }

    public void hideLoading() {
        if (sportView != null) {
            sportView.openSportItem();
        }
    }

    public void showLoading() {
        if (sportView != null) {
            // Marks the totals for one reload on the next resumeLoad.
            needsReload = true;
            sportView.initViews();
        }
    }

    public void showEmpty() {
        if (sportView != null) {
            sportView.openWalkTrack();
        }
    }

    public void showRetry() {
        if (sportView != null) {
            sportView.openRunTrack();
        }
    }

    public void hideRetry() {
        if (sportView != null) {
            sportView.openRideTrack();
        }
    }

    public void syncUnconfirmed() {
        if (loading) {
            return;
        }
        // Set before the request and cleared in both callbacks, so only one sync runs at a time.
        loading = true;
        if (unconfirmedView != null) {
            unconfirmedView.showEmpty();
        }
        // No ids are sent, so UploadConfirmedRequest passes null to addValue for ids.
        updateConfirmed(null, 1, new UploadConfirmedCallback() {

            @Override
            public void onSuccess() {
                loading = false;
                if (unconfirmedView != null) {
                    unconfirmedView.onRefreshStart();
                }
            }

            @Override
            public void onFailed() {
                loading = false;
                if (unconfirmedView != null) {
                    unconfirmedView.onRefreshEnd();
                }
            }
        });
    }

    public void confirmRecord(final HealthLifeItem2 item) {
        // Skips null items, items already in flight, and any confirm while a bulk sync is running.
        if (null == item || loading || isConfirming(item)) {
            return;
        }

        confirmingItems.add(item);

        List<Integer> ids = new ArrayList<>();
        ids.add(item.getOrder());

        if (unconfirmedView != null) {
            unconfirmedView.showUnformedItem(item);
        }

        updateConfirmed(ids, 0, new UploadConfirmedCallback() {
            @Override
            public void onSuccess() {
                // The item leaves confirmingItems on both outcomes, so a failed confirm can be
                // retried.
                confirmingItems.remove(item);
                if (unconfirmedView != null) {
                    unconfirmedView.addUnformedItem(item);
                }
            }

            @Override
            public void onFailed() {
                confirmingItems.remove(item);
                if (unconfirmedView != null) {
                    unconfirmedView.removeUnformedItem(item);
                }
            }
        });
    }

    public boolean isConfirming(HealthLifeItem2 item) {
        return confirmingItems.contains(item);
    }

    /**
     * 加载列表当前页
     */
    public void loadCurrentPage() {
        loadUnconfirmedList(pageIndex);
    }

    public void resumeLoad() {
        if (needsReload) {
            // Cleared right after the reload starts, so a failed reload is not repeated on the
            // next resume.
            loadTotalSportRecord();
            needsReload = false;
        }
    }
}
