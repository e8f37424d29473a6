package com.calrovia.businesslogic.base.model;

import java.io.Serializable;

/**
 * Base of the beans the app reads from the server's JSON (fastjson) and keeps.
 */
public class BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
