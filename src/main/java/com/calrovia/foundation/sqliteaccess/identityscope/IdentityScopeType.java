package com.calrovia.foundation.sqliteaccess.identityscope;

/**
 * Session: a DAO hands out one object per key while it is in use; None: every load makes a new one.
 */
public enum IdentityScopeType {
    Session, None
}
