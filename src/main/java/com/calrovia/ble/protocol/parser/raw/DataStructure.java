package com.calrovia.ble.protocol.parser.raw;

/**
 * 
 * 数据信息结构接口
 *
 */
public interface DataStructure {
}
