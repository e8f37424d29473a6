package com.calrovia.gps;

public final class R {

	private R() {
	}
}
