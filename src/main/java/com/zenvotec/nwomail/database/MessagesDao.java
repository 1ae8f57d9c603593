/*
 * Room data access for the nwo_mail table, with the SQL generated by Room; binding the Date
 * parameter needs a Date type converter.
 */
package com.zenvotec.nwomail.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.zenvotec.nwomail.model.NwoMessage;

import java.util.Date;
import java.util.List;

@Dao
public interface MessagesDao {
    @Query("SELECT * FROM nwo_mail")
    List<NwoMessage> getAll();

    /**
     * Returns at most 50 messages of one folder created at or before the cutoff, newest received
     * first; rows with a null created never match the comparison.
     */
    @Query("SELECT * FROM nwo_mail WHERE folder = :inbox AND created <= :lastFetchedDate ORDER BY received DESC LIMIT 50")
    List<NwoMessage> getLastestMessages(String inbox, Date lastFetchedDate);

    @Query("SELECT * FROM nwo_mail WHERE uid = :uid")
    NwoMessage getById(int uid);

    /**
     * A row that conflicts on the primary key or a unique index is deleted and replaced rather
     * than failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(NwoMessage... messages);

    @Update
    void update(NwoMessage message);

    @Delete
    void delete(NwoMessage message);
}
