/*
 * Declares the Room database holding the NwoMessage table at schema version 1, with
 * DateTypeConverter converting Date fields, and exposes the messages DAO. A version 1 to 2
 * migration object is defined alongside for use when the database is built.
 */
package com.zenvotec.nwomail.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;
import android.arch.persistence.room.migration.Migration;

import com.zenvotec.nwomail.app.NwoApplication;
import com.zenvotec.nwomail.model.NwoMessage;

@Database(entities = NwoMessage.class, version = 1)
@TypeConverters(DateTypeConverter.class)
public abstract class NwoDatabase extends RoomDatabase {

    /**
     * Room supplies the implementation, MessagesDao_Impl.
     */
    public abstract MessagesDao messagesDao();

    // Drops all cached mail and makes the app reload it from the server.
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DELETE FROM nwo_mail");
            NwoApplication.get().setForceUpdate(true);
        }
    };
}
