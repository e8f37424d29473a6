package gz.calrovia.pedometer.d;

import android.content.Context;

/** The older pedometer app's session (gz.calrovia.pedometer.session.UserSession) under the name these screens import. */
public class UserSession extends gz.calrovia.pedometer.session.UserSession {

	public UserSession(Context context) {
		super(context);
	}
}
