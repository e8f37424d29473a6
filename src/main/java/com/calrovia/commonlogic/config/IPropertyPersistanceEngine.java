/*
 * Contract for storing and reading named string and long properties, with overloads that add a
 * flag argument; getters take a default value and setters return a boolean.
 */
package com.calrovia.commonlogic.config;

/**
 * 配置文件保存和读取
 *
 */
public interface IPropertyPersistanceEngine {
	public boolean setString(String propertyName, String value);
	
	public boolean setLong(String propertyName, long value);
	
	public String getString(String propertyName, String defaultValue);
	
	public long getLong(String propertyName, long defaultValue);
	
	public String getString(String flag, String propertyName, String defaultValue);
	
	public boolean setString(String flag, String propertyName, String value);
	
	public boolean setLong(String flag, String propertyName, long value);
	
	public long getLong(String flag, String propertyName, long defaultValue);
}
