/*
 * Contract for a store of named config texts kept in a user directory and a default directory. It
 * covers reads, writes and deletes, and lists the known config names by index.
 */
package com.calrovia.commonlogic.config.fileconfig;

import android.content.Context;

public interface IConfigFileCenter {
    public void setConfigDir(Context context, String configDir);
    public String getConfigDir();
    public void setDefaultConfigDir(Context context,String configDir);
    public String getDefaultConfigDir();
    public int getCountOfConfig();
    public String getConfigName(int index);
    public boolean isConfigExist(String name);
    public String readConfig(String name);
    public String readDefaultConfig(String name);
    public boolean writeConfig(Context context, String configValue,String name);
    public void deleteConfig(Context context,String name);
}
