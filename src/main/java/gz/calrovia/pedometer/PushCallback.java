package gz.calrovia.pedometer;

import java.util.Set;

import cn.jpush.android.api.TagAliasCallback;

/** Answer of JPush to the alias (user id) set in initPush: code 0 means push is ready. */
class PushCallback implements TagAliasCallback {

	PushCallback(CalroviaApplication app) {
	}

	@Override
	public void gotResult(int responseCode, String alias, Set<String> tags) {
		CalroviaApplication.pushRegistering = false;
		CalroviaApplication.pushReady = responseCode == 0;
	}
}
