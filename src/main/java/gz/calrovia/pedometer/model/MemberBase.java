package gz.calrovia.pedometer.model;

import java.io.Serializable;

/** The member a profile screen is handed to fill in (as the "member" extra). */
public class MemberBase implements Serializable {

	private String name;

	public String getName() {
		return name;
	}
}
