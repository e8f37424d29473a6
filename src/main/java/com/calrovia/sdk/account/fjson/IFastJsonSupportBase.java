package com.calrovia.sdk.account.fjson;

import java.io.Serializable;

/**
 * Marks the account beans that are written and read as JSON (fastjson) and kept serialized.
 */
public interface IFastJsonSupportBase extends Serializable {
}
