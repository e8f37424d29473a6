/*
 * View contract for the sport presenter: it delivers the day's totals and opens the sport item,
 * record and track screens.
 */
package gz.calrovia.weidong.ui.activity.healthlife;

public interface SportEntryView extends BaseHealthView {

    void recordSportData(int totalItems, double totalConsume, int totalMinutes);

    void openSportItem();

    void initViews();

    void openWalkTrack();

    void openRunTrack();

    void openRideTrack();

}
