/*
 * Derives what a DAO needs about its table from the DAO class by reflection: the static TABLENAME
 * field and the public static Property fields of its nested Properties class. From these it builds
 * the column arrays, finds the single primary-key property and checks whether that key is an
 * integer type. It also creates the TableStatements that every copy of the config shares. The copy
 * constructor and clone share all of this but leave the identity scope unset, so each copy gets
 * its own through initIdentityScope or setIdentityScope.
 */
package com.calrovia.foundation.sqliteaccess.internal;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.identityscope.IdentityScope;
import com.calrovia.foundation.sqliteaccess.identityscope.IdentityScopeType;
import com.tencent.wcdb.SQLException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * What a DAO needs of its table: name, properties and columns (read from the DAO's static TABLENAME
 * and Properties), its statements and its identity scope. A session clones the master's config.
 */
public class DaoConfig implements Cloneable {

    public final Database db;
    public final String tablename;
    /**
     * Indexed by ordinal, so properties[i] is the property whose ordinal is i.
     */
    public final Property[] properties;
    /**
     * Same order as properties, so allColumns[i] is the column of the property with ordinal i.
     */
    public final String[] allColumns;
    public final String[] pkColumns;
    public final String[] nonPkColumns;
    /** Single property PK or null if there's no PK or a multi property PK. */
    public final Property pkProperty;
    /**
     * True only for a single-column key of type long, int, short or byte, primitive or boxed.
     */
    public final boolean keyIsNumeric;
    /**
     * Copies share this object, so they also share its compiled statements.
     */
    public final TableStatements statements;

    /**
     * Not final and not copied; null means no scope, as set for IdentityScopeType.None.
     */
    private IdentityScope<?, ?> identityScope;

    public DaoConfig(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        this.db = db;
        try {
            // A static field read with a null receiver; a missing field or a non-String value ends
            // in the SQLException thrown below.
            this.tablename = (String) daoClass.getField("TABLENAME").get(null);
            Property[] properties = reflectProperties(daoClass);
            this.properties = properties;

            allColumns = new String[properties.length];
            List<String> pkColumnList = new ArrayList<String>();
            List<String> nonPkColumnList = new ArrayList<String>();
            Property lastPkProperty = null;
            for (int i = 0; i < properties.length; i++) {
                Property property = properties[i];
                String name = property.columnName;
                allColumns[i] = name;
                if (property.primaryKey) {
                    pkColumnList.add(name);
                    lastPkProperty = property;
                } else {
                    nonPkColumnList.add(name);
                }
            }
            nonPkColumns = nonPkColumnList.toArray(new String[nonPkColumnList.size()]);
            pkColumns = pkColumnList.toArray(new String[pkColumnList.size()]);
            // One key column gives that property; zero or two key columns give null.
            pkProperty = pkColumns.length == 1 ? lastPkProperty : null;
            statements = new TableStatements(db, tablename, allColumns, pkColumns);

            if (pkProperty != null) {
                Class<?> type = pkProperty.type;
                keyIsNumeric = type.equals(long.class) || type.equals(Long.class) || type.equals(int.class)
                        || type.equals(Integer.class) || type.equals(short.class) || type.equals(Short.class)
                        || type.equals(byte.class) || type.equals(Byte.class);
            } else {
                keyIsNumeric = false;
            }
        } catch (Exception e) {
            // Every reflection or setup failure, including the duplicate-ordinal SQLException,
            // becomes one SQLException that keeps the cause.
            throw new SQLException("Could not init DAOConfig", e);
        }
    }

    private static Property[] reflectProperties(Class<? extends AbstractDao<?, ?>> daoClass)
            throws ClassNotFoundException, IllegalAccessException {
        // Found by binary name, so a DAO class com.x.FooDao needs a nested class named
        // com.x.FooDao$Properties.
        Class<?> propertiesClass = Class.forName(daoClass.getName() + "$Properties");
        Field[] fields = propertiesClass.getDeclaredFields();

        List<Property> list = new ArrayList<Property>();
        final int modifierMask = Modifier.STATIC | Modifier.PUBLIC;
        for (Field field : fields) {
            // Both bits must be set, so a public instance field or a private static field is
            // skipped.
            if ((field.getModifiers() & modifierMask) == modifierMask) {
                Object fieldValue = field.get(null);
                if (fieldValue instanceof Property) {
                    list.add((Property) fieldValue);
                }
            }
        }

        // The length is the number of Property fields, so ordinals must be exactly 0 to count-1:
        // one outside that range throws ArrayIndexOutOfBoundsException, and a repeated one throws
        // below.
        Property[] properties = new Property[list.size()];
        for (Property property : list) {
            if (properties[property.ordinal] != null) {
                throw new SQLException("Duplicate property ordinals");
            }
            properties[property.ordinal] = property;
        }
        return properties;
    }

    /** Does not copy identity scope. */
    public DaoConfig(DaoConfig source) {
        db = source.db;
        tablename = source.tablename;
        properties = source.properties;
        allColumns = source.allColumns;
        pkColumns = source.pkColumns;
        nonPkColumns = source.nonPkColumns;
        pkProperty = source.pkProperty;
        // The same TableStatements and db as the source, so copies reuse one set of compiled
        // statements.
        statements = source.statements;
        keyIsNumeric = source.keyIsNumeric;
    }

    /** Does not copy identity scope. */
    @Override
    public DaoConfig clone() {
        return new DaoConfig(this);
    }

    public IdentityScope<?, ?> getIdentityScope() {
        return identityScope;
    }

    /**
     * Clears the identify scope if it exists.
     */
    public void clearIdentityScope() {
        IdentityScope<?, ?> identityScope = this.identityScope;
        if (identityScope != null) {
            identityScope.clear();
        }
    }

    public void setIdentityScope(IdentityScope<?, ?> identityScope) {
        this.identityScope = identityScope;
    }

    public void initIdentityScope(IdentityScopeType type) {
        if (type == IdentityScopeType.None) {
            identityScope = null;
        } else if (type == IdentityScopeType.Session) {
            // Creates a new empty scope on each call and replaces any previous scope without
            // clearing it.
            identityScope = new IdentityScope<Object, Object>();
        } else {
            // Unreachable with the two current enum values; only a newly added value would land
            // here.
            throw new IllegalArgumentException("Unsupported type: " + type);
        }
    }
}
