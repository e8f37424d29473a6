package com.calrovia.businesslogic.base.model;

/**
 * A message of the common message channel (group notices): what the group manager hands its
 * message listeners.
 */
public class CommonMessageInfo extends BaseBean {
    private static final long serialVersionUID = 1L;
}
