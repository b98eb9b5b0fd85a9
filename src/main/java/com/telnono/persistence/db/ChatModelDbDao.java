/*
 * Room data access for the chats table and the chatUsers membership table, whose chat column holds
 * a chat's remoteId rather than its uid. Room generates the insert, update and delete methods from
 * their annotations, and each query method runs the SQL given. The Flowable-returning methods emit
 * again whenever Room sees the queried tables change.
 */
package com.telnono.persistence.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.telnono.model.inner.ChatModel;
import com.telnono.persistence.db.model.ChatUser;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface ChatModelDbDao {

    @Insert
    void insert(ChatModel... models);

    /**
     * Returns the row id SQLite assigns to the inserted chat.
     */
    @Insert
    long insertItem(ChatModel model);

    @Update
    void update(ChatModel... models);

    @Delete
    void delete(ChatModel... models);

    @Query("UPDATE chats SET favorite = :favorite WHERE uid = :uid")
    void updateFavorite(long uid, boolean favorite);

    @Query("SELECT uid FROM chats WHERE remoteId = :remoteId")
    long idByRemoteId(String remoteId);

    @Query("SELECT remoteId FROM chats WHERE uid = :uid")
    String remoteIdById(long uid);

    @Query("SELECT * FROM chats")
    List<ChatModel> getAll();

    @Query("SELECT * FROM chats WHERE uid = :uid")
    ChatModel getById(long uid);

    @Query("SELECT * FROM chats WHERE remoteId = :remoteId")
    Flowable<List<ChatModel>> observeByRemoteId(String remoteId);

    @Query("SELECT COUNT(*) FROM chats WHERE remoteId = :remoteId")
    long countByRemoteId(String remoteId);

    /**
     * Matches on the chat's remoteId string, so pass remoteId, not uid.
     */
    @Query("DELETE FROM chatUsers WHERE chat = :chat")
    void deleteAllChatUsers(String chat);

    @Query("SELECT * FROM chats WHERE remoteId = :remoteId")
    ChatModel getByRemoteId(String remoteId);

    @Insert
    void insertUser(ChatUser... models);

    @Update
    void updateUser(ChatUser... models);

    @Delete
    void deleteUser(ChatUser... models);

    @Query("SELECT * FROM chatUsers WHERE chat = :chat")
    List<ChatUser> getUsersInChat(String chat);

    @Query("SELECT * FROM chatUsers WHERE chat = :chat")
    Flowable<List<ChatUser>> observeUsersInChat(String chat);

    @Query("SELECT favorite FROM chats WHERE uid = :uid")
    boolean getFavorite(long uid);

    /**
     * Finds a chatType 10 chat that has exactly one chatUsers row, where that sole member is the
     * given user; e.g. a chat with members [u1] matches for u1, while a chat with [u1, u2] fails
     * the count of one.
     */
    @Query("SELECT uid FROM chats WHERE chatType = 10 AND (SELECT COUNT(*) FROM chatUsers WHERE chatUsers.chat = chats.remoteId) = 1 AND (SELECT user FROM chatUsers WHERE chatUsers.chat = chats.remoteId LIMIT 1) = :remoteUserId")
    long getPersonalChatId(String remoteUserId);

    @Query("SELECT DISTINCT user FROM chatUsers LEFT JOIN chats ON chatUsers.chat = chats.remoteId WHERE chats.chatType = 10")
    Flowable<List<String>> getUserIdsInPrivateChats();

    @Query("SELECT DISTINCT * FROM chats as ch LEFT JOIN chatUsers as cu ON cu.chat = ch.remoteId WHERE cu.user = :user AND ch.chatType = 10")
    List<ChatModel> getPrivateChatsWithUser(String user);

    /**
     * The LIMIT 1 subquery picks one member other than currentUserId, and that member's avatar is
     * then read from users; the outer join yields a null avatar when the member has no users row.
     */
    @Query("SELECT usersInChat.avatar FROM chatUsers " +
            "LEFT OUTER JOIN users as usersInChat ON usersInChat.remoteId == user " +
            "WHERE chatUsers.user != :currentUserId " +
            "AND chatUsers.user IN (SELECT user FROM chatUsers as ichu WHERE ichu.user != :currentUserId AND ichu.chat = :chatId LIMIT 1) " +
            "AND chatUsers.chat = :chatId")
    String getOtherChatUserAvatar(String currentUserId, String chatId);

    /**
     * Lists member ids that have no users row; the query is not DISTINCT, so an id missing from
     * users appears once per chat it belongs to.
     */
    @Query("SELECT cu.user FROM chatUsers AS cu " +
            "LEFT JOIN users as us ON cu.user = us.remoteId " +
            " WHERE us.remoteId IS NULL ")
    List<String> findAbsentUsers();
}
