package com.calrovia.greendao;

/**
 * A property (table column) of the greendao copy of the DAO layer: the sqliteaccess Property.
 */
public class Property extends com.calrovia.foundation.sqliteaccess.Property {

    public Property(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        super(ordinal, type, name, primaryKey, columnName);
    }
}
