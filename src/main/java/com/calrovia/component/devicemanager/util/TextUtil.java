/*
 * Small string helpers for message codes and MAC addresses.
 */
package com.calrovia.component.devicemanager.util;

import java.util.List;

public class TextUtil {

	public static int parseCode(String MegToken) {
		if (MegToken == null || MegToken.length() < 4)
			return 0;
		// Reads characters 1 to 3 as a number: "A123xyz" gives 123, and a non-numeric slice leaves
		// 0.
		String subMegToken = MegToken.substring(1, 4);
		int msgCode = 0;
		try {
			msgCode = Integer.parseInt(subMegToken);
		} catch (Exception ex) {

		}
		return msgCode;
	}

	public static String stripColons(String mac) {
		return mac.replaceAll(":", "");
	}

	public static boolean matchesAny(List<String> macs, String mac) {
		boolean result = false;
		if (mac != null) {
			for (String element : macs) {
				// Each entry is tried both as a regex and as a case-insensitive literal; a null
				// mac returns false.
				result = (mac.matches(element) || element.equalsIgnoreCase(mac));
				if (result) {
					break;
				}
			}
		}
		return result;
	}

}
