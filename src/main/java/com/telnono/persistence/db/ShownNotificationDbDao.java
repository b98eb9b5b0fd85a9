/*
 * Declares the Room contract for the notifications table: plain inserts that abort on a
 * conflicting uid, delete and update matched by uid, lookup of one row by uid, and all rows for
 * one remote chat id.
 */
package com.telnono.persistence.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.telnono.model.inner.ShownNotificationModel;

import java.util.List;

@Dao
public interface ShownNotificationDbDao {
    @Insert
    long insertItem(ShownNotificationModel model);
    @Insert
    void insert(ShownNotificationModel... models);
    @Delete
    void delete(ShownNotificationModel... models);
    @Update
    void update(ShownNotificationModel... models);

    /**
     * Returns null when no row has this uid.
     */
    @Query("SELECT * FROM notifications WHERE uid = :uid")
    ShownNotificationModel get(long uid);

    /**
     * Returns every row for the chat, or an empty list when there are none.
     */
    @Query("SELECT * FROM notifications WHERE remoteChatId = :remoteChatId")
    List<ShownNotificationModel> getByChatId(String remoteChatId);
}
