/*
 * Room data-access interface for the users table. Plain methods run synchronously and return
 * snapshots, while the Flowable methods re-emit whenever Room sees a change in the tables they
 * read. Rows are matched either by the numeric uid key or by the string remoteId. The favorite
 * flag can be read or written on its own, without loading the whole row.
 */
package com.telnono.persistence.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.telnono.model.inner.UserModel;
import com.telnono.persistence.db.model.SimpleUser;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface UserModelDbDao{

    /**
     * SQLite sorts NULL lowest, so with DESC the users without a remoteId come last, and ties are
     * broken by name.
     */
    @Query("SELECT * FROM users ORDER BY remoteId DESC, fullName ASC")
    List<UserModel> getAll();

    @Query("SELECT * FROM users ORDER BY remoteId DESC, fullName ASC")
    Flowable<List<UserModel>> observeAll();

    /**
     * Keeps users with no remoteId, plus users whose remoteId is not a member of any chat with
     * chatType 10. Under SQL rules, NOT IN never matches if the subquery returns a NULL user.
     */
    @Query("SELECT * FROM users WHERE users.remoteId IS NULL OR users.remoteId NOT IN "
            + "(SELECT user FROM chatUsers WHERE chat IN (SELECT DISTINCT remoteId FROM chats WHERE chatType = 10) ) ORDER BY fullName ASC")
    List<UserModel> getUsersWithoutChat();

    @Query("SELECT * FROM users WHERE remoteId IS NOT NULL ORDER BY remoteId DESC, fullName ASC")
    Flowable<List<UserModel>> observeAllServer();

    @Query("SELECT * FROM users WHERE uid = :uid")
    UserModel get(long uid);

    /**
     * Returns only the users that are found, in no guaranteed order, and an empty list if none
     * match.
     */
    @Query("SELECT * FROM users WHERE remoteId IN (:remoteIds)")
    List<UserModel> get(List<String> remoteIds);

    @Query("SELECT * FROM users WHERE remoteId = :remoteId")
    UserModel get(String remoteId);

    /**
     * Emits a list, so a missing user arrives as an empty list rather than as null, which a
     * Flowable cannot carry.
     */
    @Query("SELECT * FROM users WHERE remoteId = :remoteId")
    Flowable<List<UserModel>> observeByRemoteId(String remoteId);

    @Query("SELECT * FROM users WHERE username = :username")
    List<UserModel> getByPhone(String username);

    /**
     * Returns the subset of the given ids that already exist in the table, which lets callers tell
     * new users from known ones.
     */
    @Query("SELECT remoteId FROM users WHERE remoteId IN (:remoteIds)")
    List<String> getPresentUsersByRemoteId(List<String> remoteIds);

    @Query("SELECT fullName, avatar FROM users WHERE remoteId = :remoteId")
    Flowable<List<SimpleUser>> observeUserSimple(String remoteId);

    @Query("SELECT COUNT(*) FROM users WHERE remoteId = :remoteId")
    long countByRemoteId(String remoteId);

    @Query("SELECT uid FROM users WHERE remoteId = :remoteId")
    long idByRemoteId(String remoteId);

    @Query("SELECT favorite FROM users WHERE uid = :uid")
    boolean getFavorite(long uid);

    @Insert
    long insertItem(UserModel userModelDb);

    @Insert
    void insert(UserModel... userModelDbs);

    @Update
    void update(UserModel... userModelDbs);

    @Delete
    void delete(UserModel... userModelDbs);

    /**
     * Changes a single column in place, so other columns of the row are not rewritten from a
     * possibly stale object.
     */
    @Query("UPDATE users SET "
            + " favorite = :favorite "
            + "WHERE uid = :uid")
    void updateFavorite(long uid, boolean favorite);
}
