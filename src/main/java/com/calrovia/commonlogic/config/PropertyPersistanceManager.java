/*
 * Lazily creates and hands out the single shared IPropertyPersistanceEngine, a
 * PropertyPersistanceSharedPerferencesEngine, under a class-level lock; the class itself is never
 * instantiated.
 */
package com.calrovia.commonlogic.config;

import com.calrovia.commonlogic.config.impl.PropertyPersistanceSharedPerferencesEngine;

/**
 * 配置文件持久化
 */
public class PropertyPersistanceManager {

	private static IPropertyPersistanceEngine instance = null;
	private PropertyPersistanceManager() {
	}
	
	/**
	 * 单例，获取配置文件持久化对象
	 * 
	 * @return
	 */
	public synchronized static IPropertyPersistanceEngine getInstance() {
		if (instance == null) {
			instance = new PropertyPersistanceSharedPerferencesEngine();
		}

		return instance;
	}
}
