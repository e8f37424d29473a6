/*
 * Declares the call that requests an LXID for a device id.
 */
package com.calrovia.businesslogic.lsreport.manager;

public interface IGetLXIDManager {

    public void getLXID(String did);
}
