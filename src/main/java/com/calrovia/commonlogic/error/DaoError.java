/*
 * A TCError subtype for DAO failures that adds no members.
 */
package com.calrovia.commonlogic.error;

import com.calrovia.foundation.error.TCError;

public class DaoError extends TCError {
}
