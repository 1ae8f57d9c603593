/*
 * Converts between Date and its epoch-millisecond Long so Room can store dates; null maps to null
 * both ways.
 */
package com.zenvotec.nwomail.database;

import android.arch.persistence.room.TypeConverter;

import java.util.Date;

public class DateTypeConverter {

    @TypeConverter
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
