/*
 * This is a checked IOException subtype that carries only a message, so callers can catch it
 * together with other I/O failures.
 */
package com.calrovia.ble.business.ota;

import java.io.IOException;

public class HexFileValidationException extends IOException {

	private static final long serialVersionUID = -6467104024030837875L;

	public HexFileValidationException(String message) {
		super(message);
	}

}
