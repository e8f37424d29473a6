/*
 * Marks file errors as their own TCError subtype, adding no fields.
 */
package com.calrovia.foundation.error;

public class FileError extends TCError {
}
