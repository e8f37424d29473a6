package gz.calrovia.pedometer.model;

import java.io.Serializable;

/** The member a profile screen is handed to fill in (as the "member" extra). */
public class MemberBase implements Serializable {

	private String name;

	public String getName() {
		return name;
	}

	private double weight;

	private int height;

	/** The portrait, Base64. */
	private String img;

	public double getWeight() {
		return weight;
	}

	public int getHeight() {
		return height;
	}

	public String getImg() {
		return img;
	}
}
