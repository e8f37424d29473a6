/*
 * ORMLite persister that stores java.sql.Date fields as epoch-millisecond LONG values and rebuilds
 * dates on read. Callers share one instance through getSingleton, with javaToSqlArg used on writes
 * and sqlArgToJava on reads. The reader also accepts slash-separated date-time text.
 */
package com.calrovia.commonlogic.database.dao.ormlite;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.LongType;
import com.calrovia.utils.DateUtil;
import com.calrovia.utils.LSLog;

import java.sql.Date;
import java.sql.SQLException;

/**
 * 将 java.sql.Date 以 long 形式存入数据库的转换器。
 */
public class Date2LongConverter extends LongType {

    private static final Date2LongConverter singleton = new Date2LongConverter();

    private final static String TAG = "Date2LongConverter";

    protected Date2LongConverter() {
        // Declares the LONG column type and java.sql.Date as the Java class this persister
        // handles.
        super(SqlType.LONG, new Class[] { Date.class });
    }

    public static Date2LongConverter getSingleton() {
        return singleton;
    }

    /**
     * 存入数据库的参数值转换为long，真正的保存动作为Object，即为Long.
     */
    @Override
    public Object javaToSqlArg(FieldType fieldType, Object javaObject) throws SQLException {
        Object retObject = javaObject;
        // Any non-Date value, including null, is returned unchanged.
        if (javaObject instanceof Date) {
            Date javaDateT = (Date) javaObject;
            // Milliseconds since the epoch, e.g. a Date built from 1000L is stored as 1000.
            retObject = (Long) javaDateT.getTime();
        }
        return retObject;
    }

    /**
     * 读取数据库中的值转换为Date：long 直接转换，字符串按格式解析，其它类型返回 null
     */
    @Override
    public Object sqlArgToJava(FieldType fieldType, Object fieldObj, int columnPos) throws SQLException {
        Object retObject = null;
        if (fieldObj instanceof Long) {
            Long tmpDate = (Long) fieldObj;
            retObject = new Date(tmpDate);
        }else if(fieldObj instanceof  String){
            LSLog.d(TAG,"convert date string to date");
            retObject = DateUtil.parseDate((String)fieldObj,"yyyy/MM/dd HH:mm:ss");
        }
        return retObject;
    }

}
