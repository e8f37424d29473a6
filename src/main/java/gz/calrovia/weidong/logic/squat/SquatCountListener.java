/*
 * Receives the running squat total from SquatManager each time a squat is counted.
 */
package gz.calrovia.weidong.logic.squat;

public interface SquatCountListener {
    void onSquatCount(int count);
}
