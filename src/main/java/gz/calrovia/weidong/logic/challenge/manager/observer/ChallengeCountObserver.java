package gz.calrovia.weidong.logic.challenge.manager.observer;

/**
 * Told when the user joins (no argument) or quits (the dropped record id) a challenge.
 */
public interface ChallengeCountObserver {

	void onCountChanged();

	void onCountChanged(long challengeRecordId);
}
