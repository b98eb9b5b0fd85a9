/*
 * Builds the chat list in one SQL query that covers every chat not marked left. Each chat is
 * joined with its newest message, that message's sender and primary media duration, an unread
 * count and the latest lastSeen among other members. For chatType 10 chats it also takes one other
 * member's id, name and avatar. Each result row is flattened into a FlatChatModel, and the
 * Flowable re-emits when Room sees the involved tables change.
 */
package com.telnono.persistence.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

import com.telnono.persistence.db.model.FlatChatModel;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface ContactsModelDbDao {

    /**
     * The query uses currentUserId four times: unread counts skip messages the user sent, and the
     * last-active and other-member subqueries skip the user's own chatUsers row. The newest
     * message is the one whose added equals the chat's maximum added, so two messages tied on that
     * time give two rows for the chat, and a chat with no messages gets NULL message columns.
     * Column aliases must match the names FlatChatModel's reader looks up. 'left' is quoted
     * because LEFT is an SQL keyword.
     */
    @Query("SELECT chats.uid as chatUid, " +
            "chats.remoteId as chatRemoteId, " +
            "chats.chatType as chatType, " +
            "chats.title as chatTitle, " +
            "chats.avatar as chatAvatar, " +
            "chats.favorite as chatFavorite, " +
            "chats.created as chatCreated, " +
            "chats.mute as chatMute, " +
            "unreads.count as chatUnread, " +
            "messages.uid as messageUid, " +
            "messages.added as added, " +
            "messages.sender as sender, " +
            "messages.status as status, " +
            "messages.messageType as messageType, " +
            "messages.shared as shared, " +
            "messages.messageText as messageText, " +
            "messages.serviceText as serviceText, " +
            "messages.unread as messageUnread, " +
            "messageSender.avatar as messageSenderAvatar, " +
            "messageSender.fullName as messageSenderName, " +
            "mediaFiles.duration as relatedFileDuration, " +
            "userLastActive.lastActive as userLastActive, " +
            "otherUserAvatar.userUid as userOtherId, " +
            "otherUserAvatar.name as userOtherName, " +
            "otherUserAvatar.avatar as userAvatar " +
            "FROM chats " +
            "LEFT OUTER JOIN " +
            "(SELECT chat, COUNT(*) as count " +
            "FROM messages WHERE unread == 1 AND sender != :currentUserId GROUP BY chat) as unreads " +
            "ON unreads.chat = chats.remoteId " +
            "LEFT OUTER JOIN " +
            "(SELECT chat, MAX(usersInChat.lastSeen) as lastActive FROM chatUsers " +
            "LEFT OUTER JOIN users as usersInChat ON usersInChat.remoteId == user " +
            "WHERE user != :currentUserId " +
            "GROUP BY chat) as userLastActive " +
            "ON userLastActive.chat = chats.remoteId " +
            "LEFT OUTER JOIN messages " +
            "ON (chats.remoteId = messages.chat AND " +
            "messages.added = (SELECT max(added) FROM messages WHERE chats.remoteId = messages.chat ) ) " +
            "LEFT OUTER JOIN (SELECT chat, usersInChat.uid as userUid, usersInChat.fullName as name, usersInChat.avatar as avatar FROM chatUsers " +
            "LEFT OUTER JOIN users as usersInChat ON usersInChat.remoteId == user " +
            "WHERE chatUsers.user != :currentUserId " +
            "AND chatUsers.user IN (SELECT user FROM chatUsers as ichu WHERE ichu.user != :currentUserId AND ichu.chat = chatUsers.chat LIMIT 1)) as otherUserAvatar " +
            "ON otherUserAvatar.chat = chats.remoteId " +
            "AND chats.chatType = 10 " +
            "LEFT OUTER JOIN users AS messageSender " +
            "ON messageSender.remoteId = messages.sender " +
            "LEFT OUTER JOIN messageFiles AS messageFilesPrimary " +
            "ON messageFilesPrimary.message = messages.uid AND messageFilesPrimary.linkType = 0 " +
            "LEFT OUTER JOIN mediaFiles ON mediaFiles.uid = messageFilesPrimary.file " +
            "WHERE chats.'left' = 0")
    Flowable<List<FlatChatModel>> observeAll(String currentUserId);
}
