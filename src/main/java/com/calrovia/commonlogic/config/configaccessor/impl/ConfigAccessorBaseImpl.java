/*
 * Empty abstract base that file-backed config accessors extend.
 */
package com.calrovia.commonlogic.config.configaccessor.impl;

import com.calrovia.commonlogic.config.configaccessor.IConfigAccessor;

public abstract class ConfigAccessorBaseImpl implements IConfigAccessor {
}
