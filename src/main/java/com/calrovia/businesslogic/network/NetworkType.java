package com.calrovia.businesslogic.network;

/**
 * The phone's network (see NetworkUtil) under the name these callers use.
 */
public class NetworkType extends com.calrovia.businesslogic.util.NetworkUtil {

}
