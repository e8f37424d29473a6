/*
 * Wraps a result code, a result message and a list of UserRunData tracks as plain mutable fields.
 */
package gz.calrovia.pedometer.model;

import java.util.ArrayList;

public class GetTrackList {
	private int resultCode;
	private String resultMsg;
	private ArrayList<UserRunData> tracks;

	/**
	 * The super() call runs Object's constructor, which Java would do implicitly anyway; tracks
	 * stays null until set.
	 */
	public GetTrackList() {
		super();
	}

	public GetTrackList(int resultCode, String resultMsg,
			ArrayList<UserRunData> tracks) {
		super();
		this.resultCode = resultCode;
		this.resultMsg = resultMsg;
		this.tracks = tracks;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public ArrayList<UserRunData> getTracks() {
		return tracks;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public void setTracks(ArrayList<UserRunData> tracks) {
		this.tracks = tracks;
	}

	/**
	 * The list prints through its own toString, so each UserRunData appears through its own
	 * toString.
	 */
	@Override
	public String toString() {
		return "GetTrackList [resultCode=" + resultCode + ", resultMsg="
				+ resultMsg + ", tracks=" + tracks + "]";
	}

}
