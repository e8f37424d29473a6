/*
 * Single callback that TrackMainFragment invokes after its map resumes or initializes.
 */
package gz.calrovia.weidong.ui.activity.aerobicplan;

public interface TrackMainListener {
    void onLoadFinished();
}
