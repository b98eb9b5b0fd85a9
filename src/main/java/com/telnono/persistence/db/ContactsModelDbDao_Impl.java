/*
 * Room's implementation of ContactsModelDbDao. observeAll binds the current user id into the
 * chat-list query and wraps it in a Flowable that re-runs the query whenever one of the six tables
 * it reads changes. It maps each cursor row into a FlatChatModel that holds a chat part and a
 * last-message part. Each part is built only when at least one of its columns is non-null, so
 * either part can come back null. Every run of the query shares one prepared statement, which is
 * released only when the Callable is garbage-collected.
 */
package com.telnono.persistence.db;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.database.Cursor;

import com.telnono.persistence.db.model.FlatChatModel;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class ContactsModelDbDao_Impl implements ContactsModelDbDao {
  /**
   * Database that every query of this DAO runs against; its table invalidations drive the
   * Flowable.
   */
  private final RoomDatabase __db;

  /**
   * Takes the database Room built; no query runs until the returned Flowable is subscribed.
   */
  public ContactsModelDbDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Flowable<List<FlatChatModel>> observeAll(final String currentUserId) {
    // Mirrors the @Query text in ContactsModelDbDao, with each :currentUserId replaced by a
    // positional ?, four in all.
    final String _sql = "SELECT chats.uid as chatUid, chats.remoteId as chatRemoteId, chats.chatType as chatType, chats.title as chatTitle, chats.avatar as chatAvatar, chats.favorite as chatFavorite, chats.created as chatCreated, chats.mute as chatMute, unreads.count as chatUnread, messages.uid as messageUid, messages.added as added, messages.sender as sender, messages.status as status, messages.messageType as messageType, messages.shared as shared, messages.messageText as messageText, messages.serviceText as serviceText, messages.unread as messageUnread, messageSender.avatar as messageSenderAvatar, messageSender.fullName as messageSenderName, mediaFiles.duration as relatedFileDuration, userLastActive.lastActive as userLastActive, otherUserAvatar.userUid as userOtherId, otherUserAvatar.name as userOtherName, otherUserAvatar.avatar as userAvatar FROM chats LEFT OUTER JOIN (SELECT chat, COUNT(*) as count FROM messages WHERE unread == 1 AND sender != ? GROUP BY chat) as unreads ON unreads.chat = chats.remoteId LEFT OUTER JOIN (SELECT chat, MAX(usersInChat.lastSeen) as lastActive FROM chatUsers LEFT OUTER JOIN users as usersInChat ON usersInChat.remoteId == user WHERE user != ? GROUP BY chat) as userLastActive ON userLastActive.chat = chats.remoteId LEFT OUTER JOIN messages ON (chats.remoteId = messages.chat AND messages.added = (SELECT max(added) FROM messages WHERE chats.remoteId = messages.chat ) ) LEFT OUTER JOIN (SELECT chat, usersInChat.uid as userUid, usersInChat.fullName as name, usersInChat.avatar as avatar FROM chatUsers LEFT OUTER JOIN users as usersInChat ON usersInChat.remoteId == user WHERE chatUsers.user != ? AND chatUsers.user IN (SELECT user FROM chatUsers as ichu WHERE ichu.user != ? AND ichu.chat = chatUsers.chat LIMIT 1)) as otherUserAvatar ON otherUserAvatar.chat = chats.remoteId AND chats.chatType = 10 LEFT OUTER JOIN users AS messageSender ON messageSender.remoteId = messages.sender LEFT OUTER JOIN messageFiles AS messageFilesPrimary ON messageFilesPrimary.message = messages.uid AND messageFilesPrimary.linkType = 0 LEFT OUTER JOIN mediaFiles ON mediaFiles.uid = messageFilesPrimary.file WHERE chats.'left' = 0";
    // The 4 is the number of ? placeholders; binding indexes below run from 1 to 4 in the order
    // the placeholders appear in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // A null id is bound as SQL NULL. Because != NULL is never true, that would empty the unreads,
    // userLastActive and otherUserAvatar subqueries and leave their columns NULL on every row.
    if (currentUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, currentUserId);
    }
    _argIndex = 2;
    if (currentUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, currentUserId);
    }
    _argIndex = 3;
    if (currentUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, currentUserId);
    }
    _argIndex = 4;
    if (currentUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, currentUserId);
    }
    // Room re-runs call() and emits a new list whenever any listed table is invalidated. The list
    // names every table the SQL reads, so any table left out would stop its changes from
    // refreshing the chat list.
    return RxRoom.createFlowable(__db, new String[]{"chats","messages","chatUsers","users","messageFiles","mediaFiles"}, new Callable<List<FlatChatModel>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<FlatChatModel> call() throws Exception {
        // Runs on each emission against the current data; the finally block closes the cursor even
        // when mapping throws.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are looked up by alias once per run; getColumnIndexOrThrow fails the
          // emission if an alias in the SQL is renamed without updating these names.
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("chatUid");
          final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("chatRemoteId");
          final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chatType");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("chatTitle");
          final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("chatAvatar");
          final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("chatFavorite");
          final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("chatCreated");
          final int _cursorIndexOfMute = _cursor.getColumnIndexOrThrow("chatMute");
          final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("chatUnread");
          final int _cursorIndexOfUid_1 = _cursor.getColumnIndexOrThrow("messageUid");
          final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("added");
          final int _cursorIndexOfSender = _cursor.getColumnIndexOrThrow("sender");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("messageType");
          final int _cursorIndexOfShared = _cursor.getColumnIndexOrThrow("shared");
          final int _cursorIndexOfMessageText = _cursor.getColumnIndexOrThrow("messageText");
          final int _cursorIndexOfServiceText = _cursor.getColumnIndexOrThrow("serviceText");
          final int _cursorIndexOfMessageUnread = _cursor.getColumnIndexOrThrow("messageUnread");
          final int _cursorIndexOfMessageSenderAvatar = _cursor.getColumnIndexOrThrow("messageSenderAvatar");
          final int _cursorIndexOfMessageSenderName = _cursor.getColumnIndexOrThrow("messageSenderName");
          final int _cursorIndexOfRelatedFileDuration = _cursor.getColumnIndexOrThrow("relatedFileDuration");
          final int _cursorIndexOfUserLastActive = _cursor.getColumnIndexOrThrow("userLastActive");
          final int _cursorIndexOfUserOtherId = _cursor.getColumnIndexOrThrow("userOtherId");
          final int _cursorIndexOfUserOtherName = _cursor.getColumnIndexOrThrow("userOtherName");
          final int _cursorIndexOfUserOtherAvatar = _cursor.getColumnIndexOrThrow("userAvatar");
          // getCount sizes the list to the row count, since each row becomes one FlatChatModel.
          final List<FlatChatModel> _result = new ArrayList<FlatChatModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FlatChatModel _item;
            final FlatChatModel.FlatChatInfo _tmpChat;
            // The chat part is skipped only when all thirteen chat-side columns are NULL; the
            // message columns are checked separately below.
            if (! (_cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfRemoteId) && _cursor.isNull(_cursorIndexOfChatType) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfCreated) && _cursor.isNull(_cursorIndexOfMute) && _cursor.isNull(_cursorIndexOfUnread) && _cursor.isNull(_cursorIndexOfUserLastActive) && _cursor.isNull(_cursorIndexOfUserOtherId) && _cursor.isNull(_cursorIndexOfUserOtherName) && _cursor.isNull(_cursorIndexOfUserOtherAvatar))) {
              _tmpChat = new FlatChatModel.FlatChatInfo();
              _tmpChat.setUid(_cursor.getLong(_cursorIndexOfUid));
              _tmpChat.setRemoteId(_cursor.getString(_cursorIndexOfRemoteId));
              _tmpChat.setChatType(_cursor.getInt(_cursorIndexOfChatType));
              _tmpChat.setTitle(_cursor.getString(_cursorIndexOfTitle));
              _tmpChat.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfFavorite);
              // Booleans are stored as integers, so any non-zero value reads as true.
              _tmpChat.setFavorite(_tmp != 0);
              _tmpChat.setCreated(_cursor.getLong(_cursorIndexOfCreated));
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfMute);
              _tmpChat.mute = _tmp_1 != 0;
              // This column is NULL when the chat has no unread messages from others, because the
              // unreads subquery then has no row for it.
              _tmpChat.unread = _cursor.getInt(_cursorIndexOfUnread);
              _tmpChat.userLastActive = _cursor.getLong(_cursorIndexOfUserLastActive);
              // Only chatType 10 chats join otherUserAvatar, so for other chats these three
              // columns are NULL.
              _tmpChat.otherUserId = _cursor.getLong(_cursorIndexOfUserOtherId);
              _tmpChat.otherUserName = _cursor.getString(_cursorIndexOfUserOtherName);
              _tmpChat.otherUserAvatar = _cursor.getString(_cursorIndexOfUserOtherAvatar);
            }  else  {
              _tmpChat = null;
            }
            final FlatChatModel.FlatLastMessage _tmpMessage;
            // When all twelve message-side columns are NULL, as for a chat with no messages, the
            // message part stays null.
            if (! (_cursor.isNull(_cursorIndexOfUid_1) && _cursor.isNull(_cursorIndexOfAdded) && _cursor.isNull(_cursorIndexOfSender) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfMessageType) && _cursor.isNull(_cursorIndexOfShared) && _cursor.isNull(_cursorIndexOfMessageText) && _cursor.isNull(_cursorIndexOfServiceText) && _cursor.isNull(_cursorIndexOfMessageUnread) && _cursor.isNull(_cursorIndexOfMessageSenderAvatar) && _cursor.isNull(_cursorIndexOfMessageSenderName) && _cursor.isNull(_cursorIndexOfRelatedFileDuration))) {
              _tmpMessage = new FlatChatModel.FlatLastMessage();
              _tmpMessage.setUid(_cursor.getLong(_cursorIndexOfUid_1));
              _tmpMessage.setAdded(_cursor.getLong(_cursorIndexOfAdded));
              _tmpMessage.setSender(_cursor.getString(_cursorIndexOfSender));
              _tmpMessage.setStatus(_cursor.getInt(_cursorIndexOfStatus));
              _tmpMessage.setMessageType(_cursor.getInt(_cursorIndexOfMessageType));
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfShared);
              _tmpMessage.setShared(_tmp_2 != 0);
              _tmpMessage.setMessageText(_cursor.getString(_cursorIndexOfMessageText));
              _tmpMessage.setServiceText(_cursor.getString(_cursorIndexOfServiceText));
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfMessageUnread);
              _tmpMessage.setMessageUnread(_tmp_3 != 0);
              _tmpMessage.setMessageSenderAvatar(_cursor.getString(_cursorIndexOfMessageSenderAvatar));
              _tmpMessage.setMessageSenderName(_cursor.getString(_cursorIndexOfMessageSenderName));
              // Duration comes from the media file linked to the message with linkType 0; it is
              // NULL when the message has no such link.
              _tmpMessage.setRelatedFileDuration(_cursor.getFloat(_cursorIndexOfRelatedFileDuration));
            }  else  {
              _tmpMessage = null;
            }
            // Every row yields an item even when both parts are null, so chat and message can each
            // be null for the caller.
            _item = new FlatChatModel();
            _item.setChat(_tmpChat);
            _item.setMessage(_tmpMessage);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
