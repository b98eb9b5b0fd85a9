/*
 * Moves message rows, their file links and joined sender and media data between SQLite and the
 * app's model objects through Room. Writes go through three entity adapters and six reusable
 * single-statement updates or deletes, all built once in the constructor. Reads bind a pooled
 * RoomSQLiteQuery, walk a Cursor and copy columns into MessageModel, MessageFile, MediaFileModel,
 * BasicMessageModel or the flat view models. Methods that return Flowable keep their bound query
 * alive and re-run it whenever Room reports a write to the tables they name. The flat queries join
 * each message to its sender in users, to the files linked with link types 0 and 10, and to the
 * message its repliedToUuid points at, and repeat the sender and file joins for that replied-to
 * message.
 */
package com.telnono.persistence.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.telnono.model.inner.MediaFileModel;
import com.telnono.model.inner.MessageModel;
import com.telnono.model.inner.MessageTranscript;
import com.telnono.persistence.db.model.BasicMessageModel;
import com.telnono.persistence.db.model.FlatMessageModel;
import com.telnono.persistence.db.model.FlatReplyMessageModel;
import com.telnono.persistence.db.model.MessageFile;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data access for the messages and messageFiles tables. Each write runs in its own
 * transaction and is rolled back if the call throws.
 */
@SuppressWarnings("unchecked")
public class MessageModelDbDao_Impl implements MessageModelDbDao {
  /**
   * Database handle shared by every method. It opens the transactions, runs the cursors and
   * supplies the invalidation tracking behind the Flowable results.
   */
  private final RoomDatabase __db;

  /**
   * Builds and caches the 25-column INSERT for MessageModel and binds one model per call.
   * insertItem uses it through insertAndReturnId, so callers get the new row id back.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMessageModel;

  /**
   * INSERT adapter for rows of messageFiles, the link table that ties a message uid to a
   * mediaFiles uid with a linkType. The flat queries read links of type 0 and 10.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMessageFile;

  /**
   * UPDATE adapter that rewrites all 25 message columns of the row whose uid matches the model's
   * uid. It is used by update(MessageModel...).
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMessageModel;

  /**
   * Each SharedSQLiteStatement holds one compiled statement that acquire hands out and release
   * returns. A caller must release the statement before the same object can be reused without
   * recompiling.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  /**
   * Statement that sets the unread flag of one message by uid. It serves updateUnreadStatus.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateUnreadStatus;

  /**
   * Statement that sets only the inProgress column, one of the five embedded transcript columns,
   * for one message by uid.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetTranscriptionInProgress;

  /**
   * Statement that removes the link rows of one message from messageFiles. The mediaFiles rows
   * those links point at are left in place.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFilesInMessage;

  /**
   * Statement that deletes the messages row whose uid equals its single argument. It is reached
   * through deleteAllMessages.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMessages;

  /**
   * Statement that clears unread in one chat for rows whose sender differs from a given user id.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkAllAsRead;

  /**
   * Creates the adapters and statements but compiles no SQL yet. Each createQuery string is read
   * only when an adapter or statement first needs its compiled form, so building the DAO touches
   * no tables.
   */
  public MessageModelDbDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter for messages. bind fills placeholders in exactly the column order listed in
    // createQuery, so adding or moving a column means renumbering every bind index after it.
    this.__insertionAdapterOfMessageModel = new EntityInsertionAdapter<MessageModel>(__db) {
      @Override
      public String createQuery() {
        // uid is bound first as a plain long. nullif turns 0 into NULL, so a model whose uid is
        // still 0 gets a key chosen by the database, and insertAndReturnId returns that new row
        // id. A nonzero uid is written as given. OR ABORT makes any constraint conflict throw
        // instead of replacing or skipping the row.
        return "INSERT OR ABORT INTO `messages`(`uid`,`uuid`,`remoteId`,`repliedToUuid`,`added`,`updated`,`chat`,`sender`,`status`,`unread`,`shared`,`serviceUserId`,`serviceText`,`serviceName`,`serviceFullName`,`serviceMemberCount`,`messageType`,`messageServiceType`,`messageText`,`customRemoteId`,`language`,`transcript`,`confidence`,`inProgress`,`favoriteLanguage`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageModel value) {
        // Index 1 receives the raw uid; the SQL, not this code, maps 0 to NULL. A model that
        // already carries a real id keeps it.
        stmt.bindLong(1, value.getUid());
        // Nullable strings go through bindNull when the getter returns null, because bindString
        // rejects a null value. The same branch repeats for every string column below, so a null
        // field becomes a SQL NULL rather than an empty string.
        if (value.getUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUuid());
        }
        if (value.getRemoteId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRemoteId());
        }
        if (value.getRepliedToUuid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRepliedToUuid());
        }
        // added and updated are bound as raw longs with no conversion. The ordering and index
        // queries compare messages by added, so every row must use the same unit for it.
        stmt.bindLong(5, value.getAdded());
        stmt.bindLong(6, value.getUpdated());
        if (value.getChat() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getChat());
        }
        if (value.getSender() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSender());
        }
        // status is stored as the raw int. observeByStatus, getAllMessagesWithStatus and
        // observeUnsentIds filter on this exact value, and updateStatus later overwrites it alone.
        stmt.bindLong(9, value.getStatus());
        final int _tmp;
        // There is no boolean column type here: true is stored as 1 and false as 0. The readers
        // convert back with != 0. markAllAsRead, getFirstUnreadMessageUid, getAllUnreadForChat and
        // getMessageUnreadIndexFromBack compare unread with the literals 0 and 1 directly.
        _tmp = value.isUnread() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isShared() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        if (value.getServiceUserId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getServiceUserId());
        }
        if (value.getServiceText() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getServiceText());
        }
        if (value.getServiceName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getServiceName());
        }
        if (value.getServiceFullName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getServiceFullName());
        }
        // These three numeric fields are bound without a null check, so each column receives
        // whatever number its getter returns.
        stmt.bindLong(16, value.getServiceMemberCount());
        stmt.bindLong(17, value.getMessageType());
        stmt.bindLong(18, value.getMessageServiceType());
        if (value.getMessageText() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getMessageText());
        }
        if (value.getCustomRemoteId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCustomRemoteId());
        }
        // The transcript is not a separate table. Its five fields are flattened into columns 21 to
        // 25 of the same messages row, and the getter is read once so that all five values come
        // from the same object.
        final MessageTranscript _tmpTranscript = value.getTranscript();
        if(_tmpTranscript != null) {
          if (_tmpTranscript.getLanguage() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpTranscript.getLanguage());
          }
          if (_tmpTranscript.getTranscript() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpTranscript.getTranscript());
          }
          // confidence is bound as a double and inProgress as 0 or 1. Unlike the string fields,
          // these two are never NULL while a transcript object exists.
          stmt.bindDouble(23, _tmpTranscript.getConfidence());
          final int _tmp_2;
          _tmp_2 = _tmpTranscript.isInProgress() ? 1 : 0;
          stmt.bindLong(24, _tmp_2);
          if (_tmpTranscript.getFavoriteLanguage() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpTranscript.getFavoriteLanguage());
          }
        } else {
          // With no transcript, all five columns are NULL, and the readers turn an all-NULL group
          // back into a null transcript. Because a present transcript always writes a number for
          // confidence and inProgress, even one whose strings are all null reads back as a
          // non-null object. For example, language null, text null, confidence 0.0 and inProgress
          // false store NULL, NULL, 0.0, 0, NULL and read back as a MessageTranscript, not null.
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
        }
      }
    };
    // Insert adapter for message-to-file links. insertFile calls it.
    this.__insertionAdapterOfMessageFile = new EntityInsertionAdapter<MessageFile>(__db) {
      @Override
      public String createQuery() {
        // As with messages, a uid of 0 becomes NULL so the database assigns the link its key. OR
        // ABORT throws on any constraint conflict.
        return "INSERT OR ABORT INTO `messageFiles`(`uid`,`message`,`file`,`linkType`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageFile value) {
        // The four columns are bound as plain longs in the column order of the INSERT. message
        // must be a messages uid and file a mediaFiles uid for the joins in getFilesByMessageId
        // and the flat queries to find them.
        stmt.bindLong(1, value.getUid());
        stmt.bindLong(2, value.getMessage());
        stmt.bindLong(3, value.getFile());
        stmt.bindLong(4, value.getLinkType());
      }
    };
    // Update adapter for messages. It binds the same 25 values as the insert adapter plus the uid
    // again for the WHERE clause.
    this.__updateAdapterOfMessageModel = new EntityDeletionOrUpdateAdapter<MessageModel>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten, so fields left null or zero in the model overwrite the stored
        // values. A partial model therefore clears the data it lacks. A model whose uid matches no
        // row changes nothing and raises no error.
        return "UPDATE OR ABORT `messages` SET `uid` = ?,`uuid` = ?,`remoteId` = ?,`repliedToUuid` = ?,`added` = ?,`updated` = ?,`chat` = ?,`sender` = ?,`status` = ?,`unread` = ?,`shared` = ?,`serviceUserId` = ?,`serviceText` = ?,`serviceName` = ?,`serviceFullName` = ?,`serviceMemberCount` = ?,`messageType` = ?,`messageServiceType` = ?,`messageText` = ?,`customRemoteId` = ?,`language` = ?,`transcript` = ?,`confidence` = ?,`inProgress` = ?,`favoriteLanguage` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageModel value) {
        // uid is bound at index 1 as the new value and again at index 26 as the row to match. Both
        // come from the same getter, so the key itself does not change.
        stmt.bindLong(1, value.getUid());
        if (value.getUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUuid());
        }
        if (value.getRemoteId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRemoteId());
        }
        if (value.getRepliedToUuid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRepliedToUuid());
        }
        stmt.bindLong(5, value.getAdded());
        stmt.bindLong(6, value.getUpdated());
        if (value.getChat() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getChat());
        }
        if (value.getSender() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSender());
        }
        stmt.bindLong(9, value.getStatus());
        final int _tmp;
        _tmp = value.isUnread() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isShared() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        if (value.getServiceUserId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getServiceUserId());
        }
        if (value.getServiceText() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getServiceText());
        }
        if (value.getServiceName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getServiceName());
        }
        if (value.getServiceFullName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getServiceFullName());
        }
        stmt.bindLong(16, value.getServiceMemberCount());
        stmt.bindLong(17, value.getMessageType());
        stmt.bindLong(18, value.getMessageServiceType());
        if (value.getMessageText() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getMessageText());
        }
        if (value.getCustomRemoteId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCustomRemoteId());
        }
        // Same five-column flattening as on insert. Passing a model with a null transcript clears
        // any stored transcript, because all five columns are set to NULL.
        final MessageTranscript _tmpTranscript = value.getTranscript();
        if(_tmpTranscript != null) {
          if (_tmpTranscript.getLanguage() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpTranscript.getLanguage());
          }
          if (_tmpTranscript.getTranscript() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpTranscript.getTranscript());
          }
          stmt.bindDouble(23, _tmpTranscript.getConfidence());
          final int _tmp_2;
          _tmp_2 = _tmpTranscript.isInProgress() ? 1 : 0;
          stmt.bindLong(24, _tmp_2);
          if (_tmpTranscript.getFavoriteLanguage() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpTranscript.getFavoriteLanguage());
          }
        } else {
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
        }
        // The WHERE uid argument, the 26th placeholder. It must stay last because it sits after
        // the 25 SET placeholders in the query text.
        stmt.bindLong(26, value.getUid());
      }
    };
    // Backs updateStatus. Placeholder 1 is the new status and placeholder 2 the uid, matching the
    // bind order in that method.
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE messages SET status = ? WHERE uid = ?";
        return _query;
      }
    };
    // Backs updateUnreadStatus. The flag arrives as a boolean and is bound as 1 or 0.
    this.__preparedStmtOfUpdateUnreadStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE messages SET unread = ? WHERE uid = ?";
        return _query;
      }
    };
    // Backs setTranscriptionInProgress. Only inProgress changes; language, transcript, confidence
    // and favoriteLanguage keep their stored values.
    this.__preparedStmtOfSetTranscriptionInProgress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE messages SET inProgress = ? WHERE uid = ?";
        return _query;
      }
    };
    // Backs deleteAllFilesInMessage. It matches on the link's message column, so it removes every
    // link type for that message at once.
    this.__preparedStmtOfDeleteAllFilesInMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM messageFiles WHERE message = ?";
        return _query;
      }
    };
    // Backs deleteAllMessages. The WHERE clause matches a single uid, so one call deletes at most
    // one message row.
    this.__preparedStmtOfDeleteAllMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM messages WHERE uid = ?";
        return _query;
      }
    };
    // Backs markAllAsRead. The unread = 0 value is a literal, so this statement can only clear the
    // flag, never set it.
    this.__preparedStmtOfMarkAllAsRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQL comparison with NULL is never true, so a NULL chat or NULL user id updates no rows,
        // and rows whose sender is NULL are skipped as well. For example, with userId "u1", rows
        // sent by "u2" are cleared while rows sent by "u1" or with a NULL sender keep their unread
        // value.
        final String _query = "UPDATE messages SET unread = 0 WHERE chat = ? AND sender != ?";
        return _query;
      }
    };
  }

  /**
   * Inserts one message and returns its row id. When the uid was 0, this is the key the database
   * just assigned, which callers need before they can link files to the message.
   */
  @Override
  public long insertItem(MessageModel model) {
    __db.beginTransaction();
    try {
      // insertAndReturnId acquires the adapter's compiled INSERT, binds the model, runs it and
      // returns the new row id.
      long _result = __insertionAdapterOfMessageModel.insertAndReturnId(model);
      // The transaction is marked successful only after the insert returned. If the insert throws,
      // this line is skipped and endTransaction rolls the change back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction runs on both paths and commits only if setTransactionSuccessful was
      // reached. When a caller already holds a transaction, this call nests inside it and the
      // outer transaction decides the final commit.
      __db.endTransaction();
    }
  }

  /**
   * Inserts one link between a message and a media file and returns the link's row id. The
   * linkType in the model decides whether the flat queries treat the file as primary (0) or
   * secondary (10).
   */
  @Override
  public long insertFile(MessageFile messageFile) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfMessageFile.insertAndReturnId(messageFile);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates any number of messages by uid within one transaction, so either all of them are
   * written or, if one throws, none are. An empty array opens and commits a transaction that
   * changes nothing.
   */
  @Override
  public void update(MessageModel... models) {
    __db.beginTransaction();
    try {
      // handleMultiple binds and executes the UPDATE once per model, in array order.
      __updateAdapterOfMessageModel.handleMultiple(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets the status of one message. A uid with no row updates nothing and does not throw.
   */
  @Override
  public void updateStatus(long uid, int status) {
    // The shared statement is taken before the transaction starts, and the finally block gives it
    // back. If acquire were moved inside try without that release, a thrown bind would leave the
    // statement checked out.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    __db.beginTransaction();
    try {
      // Placeholders are numbered from 1, in the order they appear in the SQL text: status first,
      // then uid.
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, status);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, uid);
      // executeUpdateDelete returns the number of rows changed; the count is discarded, so callers
      // cannot tell whether the uid existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, which keeps the statement held for the whole
      // transaction. It runs even when execution throws.
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  /**
   * Sets or clears the unread flag of a single message by uid. Unlike markAllAsRead, it does not
   * look at the sender.
   */
  @Override
  public void updateUnreadStatus(long uid, boolean unread) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUnreadStatus.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      // The boolean is turned into 1 or 0 because the column stores integers, and readers treat
      // any nonzero value as true.
      _tmp = unread ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, uid);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUnreadStatus.release(_stmt);
    }
  }

  /**
   * Sets only inProgress. If the message had no transcript, this makes inProgress non-NULL, so
   * later reads build a MessageTranscript whose language and text are null but whose inProgress is
   * true instead of returning a null transcript.
   */
  @Override
  public void setTranscriptionInProgress(long uid, boolean inProgress) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetTranscriptionInProgress.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      _tmp = inProgress ? 1 : 0;
      // The flag is bound as 1 or 0 into the first placeholder, ahead of the uid.
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, uid);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetTranscriptionInProgress.release(_stmt);
    }
  }

  /**
   * Removes every messageFiles link whose message column equals messageId. The mediaFiles rows
   * stay; getFilesCount can then tell whether another message still links to them.
   */
  @Override
  public void deleteAllFilesInMessage(long messageId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFilesInMessage.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The single placeholder is the message uid the links point to, not a link uid.
      _stmt.bindLong(_argIndex, messageId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFilesInMessage.release(_stmt);
    }
  }

  /**
   * Deletes the single messages row with this uid. Links in messageFiles pointing at it are not
   * touched by this statement; deleteAllFilesInMessage removes them.
   */
  @Override
  public void deleteAllMessages(long uid) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMessages.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, uid);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllMessages.release(_stmt);
    }
  }

  /**
   * Clears unread for all messages in a chat except those sent by userId, in one UPDATE inside one
   * transaction.
   */
  @Override
  public void markAllAsRead(String chat, String userId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAllAsRead.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null chat is bound as SQL NULL. Because chat = NULL never matches, such a call changes
      // no rows rather than clearing every chat.
      if (chat == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, chat);
      }
      _argIndex = 2;
      // The user id fills the sender != ? placeholder. When it is null, the comparison is never
      // true, so nothing is updated.
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkAllAsRead.release(_stmt);
    }
  }

  /**
   * Emits the list of rows with this uid and re-emits it after any write to messages. The list
   * holds one model when the row exists and is empty when it does not, so subscribers see deletion
   * as an empty list rather than an error.
   */
  @Override
  public Flowable<List<MessageModel>> observe(long uid) {
    // SELECT * makes the column order depend on the table, which is why the callable below looks
    // each column up by name instead of by position.
    final String _sql = "SELECT * FROM messages WHERE uid = ?";
    // Takes a pooled query object sized for one argument and binds the uid now. The Flowable's
    // callable reuses this same bound statement on every re-run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    // RxRoom.createFlowable subscribes to Room's invalidation tracker for the named tables and
    // runs the callable again after each matching write. Any change to messages re-runs this
    // query, including changes to other rows.
    return RxRoom.createFlowable(__db, new String[]{"messages"}, new Callable<List<MessageModel>>() {
      @Override
      public List<MessageModel> call() throws Exception {
        // Each emission opens a fresh cursor on the bound statement; the statement itself is not
        // released here because later re-runs still need it.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up once per query, before the row loop.
          // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, so a
          // renamed column fails loudly instead of reading the wrong data.
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
          final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
          final int _cursorIndexOfRepliedToUuid = _cursor.getColumnIndexOrThrow("repliedToUuid");
          final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("added");
          final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
          final int _cursorIndexOfChat = _cursor.getColumnIndexOrThrow("chat");
          final int _cursorIndexOfSender = _cursor.getColumnIndexOrThrow("sender");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
          final int _cursorIndexOfShared = _cursor.getColumnIndexOrThrow("shared");
          final int _cursorIndexOfServiceUserId = _cursor.getColumnIndexOrThrow("serviceUserId");
          final int _cursorIndexOfServiceText = _cursor.getColumnIndexOrThrow("serviceText");
          final int _cursorIndexOfServiceName = _cursor.getColumnIndexOrThrow("serviceName");
          final int _cursorIndexOfServiceFullName = _cursor.getColumnIndexOrThrow("serviceFullName");
          final int _cursorIndexOfServiceMemberCount = _cursor.getColumnIndexOrThrow("serviceMemberCount");
          final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("messageType");
          final int _cursorIndexOfMessageServiceType = _cursor.getColumnIndexOrThrow("messageServiceType");
          final int _cursorIndexOfMessageText = _cursor.getColumnIndexOrThrow("messageText");
          final int _cursorIndexOfCustomRemoteId = _cursor.getColumnIndexOrThrow("customRemoteId");
          final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
          final int _cursorIndexOfTranscript = _cursor.getColumnIndexOrThrow("transcript");
          final int _cursorIndexOfConfidence = _cursor.getColumnIndexOrThrow("confidence");
          final int _cursorIndexOfInProgress = _cursor.getColumnIndexOrThrow("inProgress");
          final int _cursorIndexOfFavoriteLanguage = _cursor.getColumnIndexOrThrow("favoriteLanguage");
          // The list is sized from the cursor's row count to avoid regrowth; for a uid lookup this
          // is 0 or 1.
          final List<MessageModel> _result = new ArrayList<MessageModel>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits every row and skips
          // entirely on an empty result.
          while(_cursor.moveToNext()) {
            final MessageModel _item;
            final MessageTranscript _tmpTranscript;
            // A transcript is built unless all five transcript columns are NULL, matching the way
            // the insert and update adapters write a null transcript. One non-NULL column is
            // enough, so a row with only inProgress set still yields a transcript object.
            if (! (_cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfTranscript) && _cursor.isNull(_cursorIndexOfConfidence) && _cursor.isNull(_cursorIndexOfInProgress) && _cursor.isNull(_cursorIndexOfFavoriteLanguage))) {
              _tmpTranscript = new MessageTranscript();
              _tmpTranscript.setLanguage(_cursor.getString(_cursorIndexOfLanguage));
              _tmpTranscript.setTranscript(_cursor.getString(_cursorIndexOfTranscript));
              _tmpTranscript.setConfidence(_cursor.getFloat(_cursorIndexOfConfidence));
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfInProgress);
              // inProgress is read as an int and any nonzero value counts as true.
              _tmpTranscript.setInProgress(_tmp != 0);
              _tmpTranscript.setFavoriteLanguage(_cursor.getString(_cursorIndexOfFavoriteLanguage));
            }  else  {
              _tmpTranscript = null;
            }
            // The model is filled through setters in column order. Strings may come back null when
            // the column is NULL, and integer columns are read with getInt and getLong.
            _item = new MessageModel();
            _item.setUid(_cursor.getLong(_cursorIndexOfUid));
            _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
            _item.setRemoteId(_cursor.getString(_cursorIndexOfRemoteId));
            _item.setRepliedToUuid(_cursor.getString(_cursorIndexOfRepliedToUuid));
            _item.setAdded(_cursor.getLong(_cursorIndexOfAdded));
            _item.setUpdated(_cursor.getLong(_cursorIndexOfUpdated));
            _item.setChat(_cursor.getString(_cursorIndexOfChat));
            _item.setSender(_cursor.getString(_cursorIndexOfSender));
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfUnread);
            // The unread and shared flags follow the same 0/1 rule as inProgress.
            _item.setUnread(_tmp_1 != 0);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfShared);
            _item.setShared(_tmp_2 != 0);
            _item.setServiceUserId(_cursor.getString(_cursorIndexOfServiceUserId));
            _item.setServiceText(_cursor.getString(_cursorIndexOfServiceText));
            _item.setServiceName(_cursor.getString(_cursorIndexOfServiceName));
            _item.setServiceFullName(_cursor.getString(_cursorIndexOfServiceFullName));
            _item.setServiceMemberCount(_cursor.getInt(_cursorIndexOfServiceMemberCount));
            _item.setMessageType(_cursor.getInt(_cursorIndexOfMessageType));
            _item.setMessageServiceType(_cursor.getInt(_cursorIndexOfMessageServiceType));
            _item.setMessageText(_cursor.getString(_cursorIndexOfMessageText));
            _item.setCustomRemoteId(_cursor.getString(_cursorIndexOfCustomRemoteId));
            // The transcript is attached last, already resolved to either a full object or null.
            _item.setTranscript(_tmpTranscript);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per emission; the bound statement stays alive for the next
          // re-run.
          _cursor.close();
        }
      }

      // The pooled statement is returned to RoomSQLiteQuery's pool only when this callable object
      // is finalized, since the Flowable may re-run the query at any time until it is no longer
      // referenced.
      @Override
      protected void finalize() {
        // release puts the query object back into the shared pool so later acquire calls can reuse
        // it.
        _statement.release();
      }
    });
  }

  /**
   * Blocking read of one message by uid. It returns null when no row matches, so callers must
   * check before use.
   */
  @Override
  public MessageModel get(long uid) {
    final String _sql = "SELECT * FROM messages WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    // The query runs on the calling thread; nothing here moves the work off the main thread.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
      final int _cursorIndexOfRepliedToUuid = _cursor.getColumnIndexOrThrow("repliedToUuid");
      final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("added");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
      final int _cursorIndexOfChat = _cursor.getColumnIndexOrThrow("chat");
      final int _cursorIndexOfSender = _cursor.getColumnIndexOrThrow("sender");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
      final int _cursorIndexOfShared = _cursor.getColumnIndexOrThrow("shared");
      final int _cursorIndexOfServiceUserId = _cursor.getColumnIndexOrThrow("serviceUserId");
      final int _cursorIndexOfServiceText = _cursor.getColumnIndexOrThrow("serviceText");
      final int _cursorIndexOfServiceName = _cursor.getColumnIndexOrThrow("serviceName");
      final int _cursorIndexOfServiceFullName = _cursor.getColumnIndexOrThrow("serviceFullName");
      final int _cursorIndexOfServiceMemberCount = _cursor.getColumnIndexOrThrow("serviceMemberCount");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("messageType");
      final int _cursorIndexOfMessageServiceType = _cursor.getColumnIndexOrThrow("messageServiceType");
      final int _cursorIndexOfMessageText = _cursor.getColumnIndexOrThrow("messageText");
      final int _cursorIndexOfCustomRemoteId = _cursor.getColumnIndexOrThrow("customRemoteId");
      final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
      final int _cursorIndexOfTranscript = _cursor.getColumnIndexOrThrow("transcript");
      final int _cursorIndexOfConfidence = _cursor.getColumnIndexOrThrow("confidence");
      final int _cursorIndexOfInProgress = _cursor.getColumnIndexOrThrow("inProgress");
      final int _cursorIndexOfFavoriteLanguage = _cursor.getColumnIndexOrThrow("favoriteLanguage");
      final MessageModel _result;
      // moveToFirst is false on an empty cursor, which leads to the null result below.
      if(_cursor.moveToFirst()) {
        final MessageTranscript _tmpTranscript;
        // The transcript rule is the same as in observe: null only if all five columns are NULL.
        if (! (_cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfTranscript) && _cursor.isNull(_cursorIndexOfConfidence) && _cursor.isNull(_cursorIndexOfInProgress) && _cursor.isNull(_cursorIndexOfFavoriteLanguage))) {
          _tmpTranscript = new MessageTranscript();
          _tmpTranscript.setLanguage(_cursor.getString(_cursorIndexOfLanguage));
          _tmpTranscript.setTranscript(_cursor.getString(_cursorIndexOfTranscript));
          _tmpTranscript.setConfidence(_cursor.getFloat(_cursorIndexOfConfidence));
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfInProgress);
          _tmpTranscript.setInProgress(_tmp != 0);
          _tmpTranscript.setFavoriteLanguage(_cursor.getString(_cursorIndexOfFavoriteLanguage));
        }  else  {
          _tmpTranscript = null;
        }
        _result = new MessageModel();
        _result.setUid(_cursor.getLong(_cursorIndexOfUid));
        _result.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _result.setRemoteId(_cursor.getString(_cursorIndexOfRemoteId));
        _result.setRepliedToUuid(_cursor.getString(_cursorIndexOfRepliedToUuid));
        _result.setAdded(_cursor.getLong(_cursorIndexOfAdded));
        _result.setUpdated(_cursor.getLong(_cursorIndexOfUpdated));
        _result.setChat(_cursor.getString(_cursorIndexOfChat));
        _result.setSender(_cursor.getString(_cursorIndexOfSender));
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUnread);
        _result.setUnread(_tmp_1 != 0);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfShared);
        _result.setShared(_tmp_2 != 0);
        _result.setServiceUserId(_cursor.getString(_cursorIndexOfServiceUserId));
        _result.setServiceText(_cursor.getString(_cursorIndexOfServiceText));
        _result.setServiceName(_cursor.getString(_cursorIndexOfServiceName));
        _result.setServiceFullName(_cursor.getString(_cursorIndexOfServiceFullName));
        _result.setServiceMemberCount(_cursor.getInt(_cursorIndexOfServiceMemberCount));
        _result.setMessageType(_cursor.getInt(_cursorIndexOfMessageType));
        _result.setMessageServiceType(_cursor.getInt(_cursorIndexOfMessageServiceType));
        _result.setMessageText(_cursor.getString(_cursorIndexOfMessageText));
        _result.setCustomRemoteId(_cursor.getString(_cursorIndexOfCustomRemoteId));
        _result.setTranscript(_tmpTranscript);
      } else {
        // A missing uid is reported as null rather than an exception.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released to the pool, on both the normal and
      // the exception path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a message by its remoteId. Only the first row is read, so if several rows share a
   * remoteId, one of them is returned in whatever order SQLite yields.
   */
  @Override
  public MessageModel get(String remoteId) {
    final String _sql = "SELECT * FROM messages WHERE remoteId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null remoteId is bound as NULL, and remoteId = NULL never matches, so get(null) returns
    // null even when rows with a NULL remoteId exist.
    if (remoteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remoteId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
      final int _cursorIndexOfRepliedToUuid = _cursor.getColumnIndexOrThrow("repliedToUuid");
      final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("added");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
      final int _cursorIndexOfChat = _cursor.getColumnIndexOrThrow("chat");
      final int _cursorIndexOfSender = _cursor.getColumnIndexOrThrow("sender");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
      final int _cursorIndexOfShared = _cursor.getColumnIndexOrThrow("shared");
      final int _cursorIndexOfServiceUserId = _cursor.getColumnIndexOrThrow("serviceUserId");
      final int _cursorIndexOfServiceText = _cursor.getColumnIndexOrThrow("serviceText");
      final int _cursorIndexOfServiceName = _cursor.getColumnIndexOrThrow("serviceName");
      final int _cursorIndexOfServiceFullName = _cursor.getColumnIndexOrThrow("serviceFullName");
      final int _cursorIndexOfServiceMemberCount = _cursor.getColumnIndexOrThrow("serviceMemberCount");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("messageType");
      final int _cursorIndexOfMessageServiceType = _cursor.getColumnIndexOrThrow("messageServiceType");
      final int _cursorIndexOfMessageText = _cursor.getColumnIndexOrThrow("messageText");
      final int _cursorIndexOfCustomRemoteId = _cursor.getColumnIndexOrThrow("customRemoteId");
      final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
      final int _cursorIndexOfTranscript = _cursor.getColumnIndexOrThrow("transcript");
      final int _cursorIndexOfConfidence = _cursor.getColumnIndexOrThrow("confidence");
      final int _cursorIndexOfInProgress = _cursor.getColumnIndexOrThrow("inProgress");
      final int _cursorIndexOfFavoriteLanguage = _cursor.getColumnIndexOrThrow("favoriteLanguage");
      final MessageModel _result;
      // Only the first row counts; without ORDER BY, which of several matches comes first is up to
      // SQLite.
      if(_cursor.moveToFirst()) {
        final MessageTranscript _tmpTranscript;
        if (! (_cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfTranscript) && _cursor.isNull(_cursorIndexOfConfidence) && _cursor.isNull(_cursorIndexOfInProgress) && _cursor.isNull(_cursorIndexOfFavoriteLanguage))) {
          _tmpTranscript = new MessageTranscript();
          _tmpTranscript.setLanguage(_cursor.getString(_cursorIndexOfLanguage));
          _tmpTranscript.setTranscript(_cursor.getString(_cursorIndexOfTranscript));
          _tmpTranscript.setConfidence(_cursor.getFloat(_cursorIndexOfConfidence));
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfInProgress);
          _tmpTranscript.setInProgress(_tmp != 0);
          _tmpTranscript.setFavoriteLanguage(_cursor.getString(_cursorIndexOfFavoriteLanguage));
        }  else  {
          _tmpTranscript = null;
        }
        _result = new MessageModel();
        _result.setUid(_cursor.getLong(_cursorIndexOfUid));
        _result.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _result.setRemoteId(_cursor.getString(_cursorIndexOfRemoteId));
        _result.setRepliedToUuid(_cursor.getString(_cursorIndexOfRepliedToUuid));
        _result.setAdded(_cursor.getLong(_cursorIndexOfAdded));
        _result.setUpdated(_cursor.getLong(_cursorIndexOfUpdated));
        _result.setChat(_cursor.getString(_cursorIndexOfChat));
        _result.setSender(_cursor.getString(_cursorIndexOfSender));
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUnread);
        _result.setUnread(_tmp_1 != 0);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfShared);
        _result.setShared(_tmp_2 != 0);
        _result.setServiceUserId(_cursor.getString(_cursorIndexOfServiceUserId));
        _result.setServiceText(_cursor.getString(_cursorIndexOfServiceText));
        _result.setServiceName(_cursor.getString(_cursorIndexOfServiceName));
        _result.setServiceFullName(_cursor.getString(_cursorIndexOfServiceFullName));
        _result.setServiceMemberCount(_cursor.getInt(_cursorIndexOfServiceMemberCount));
        _result.setMessageType(_cursor.getInt(_cursorIndexOfMessageType));
        _result.setMessageServiceType(_cursor.getInt(_cursorIndexOfMessageServiceType));
        _result.setMessageText(_cursor.getString(_cursorIndexOfMessageText));
        _result.setCustomRemoteId(_cursor.getString(_cursorIndexOfCustomRemoteId));
        _result.setTranscript(_tmpTranscript);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the uid of a message with this remoteId, or 0 when there is none. Callers can treat 0
   * as "not stored" on the assumption that stored uids are never 0.
   */
  @Override
  public long idByRemoteId(String remoteId) {
    // Only the uid column is selected, so the value is read by position 0 instead of by name.
    final String _sql = "SELECT uid FROM messages WHERE remoteId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (remoteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remoteId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // On a match, the first row's uid is returned; on no match, 0. A null remoteId always takes
      // the 0 path, because the comparison with NULL fails.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same lookup as idByRemoteId but keyed on customRemoteId. It returns 0 when no row matches or
   * the argument is null.
   */
  @Override
  public long getIdByCustomRemoteId(String customRemoteId) {
    final String _sql = "SELECT uid FROM messages WHERE customRemoteId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (customRemoteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customRemoteId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the remoteId stored for a uid. The result is null both when the uid does not exist and
   * when the row's remoteId is NULL, and callers cannot tell the two apart.
   */
  @Override
  public String getRemoteIdById(long uid) {
    final String _sql = "SELECT remoteId FROM messages WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // getString returns null for a NULL column, so a row without a remoteId yields null here
        // too.
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts rows with this remoteId. A result above 0 shows the id is already stored, and a result
   * above 1 shows duplicates.
   */
  @Override
  public long countByRemoteId(String remoteId) {
    final String _sql = "SELECT COUNT(*) FROM messages WHERE remoteId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (remoteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remoteId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // COUNT(*) always produces one row, so this branch is taken and the 0 fallback is not
      // normally reached. A null remoteId counts 0 because remoteId = NULL matches nothing.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Emits every message with the given status, oldest first by added, and re-emits after any write
   * to messages. When no row matches, it emits an empty list.
   */
  @Override
  public Flowable<List<MessageModel>> observeByStatus(int status) {
    // ORDER BY added ASC fixes the order of the emitted list. Rows with equal added keep whatever
    // order SQLite returns.
    final String _sql = "SELECT * FROM messages WHERE status = ? ORDER BY added ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    // Only the messages table is watched; writes that touch only links or media files do not
    // trigger a new emission.
    return RxRoom.createFlowable(__db, new String[]{"messages"}, new Callable<List<MessageModel>>() {
      @Override
      public List<MessageModel> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
          final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
          final int _cursorIndexOfRepliedToUuid = _cursor.getColumnIndexOrThrow("repliedToUuid");
          final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("added");
          final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
          final int _cursorIndexOfChat = _cursor.getColumnIndexOrThrow("chat");
          final int _cursorIndexOfSender = _cursor.getColumnIndexOrThrow("sender");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
          final int _cursorIndexOfShared = _cursor.getColumnIndexOrThrow("shared");
          final int _cursorIndexOfServiceUserId = _cursor.getColumnIndexOrThrow("serviceUserId");
          final int _cursorIndexOfServiceText = _cursor.getColumnIndexOrThrow("serviceText");
          final int _cursorIndexOfServiceName = _cursor.getColumnIndexOrThrow("serviceName");
          final int _cursorIndexOfServiceFullName = _cursor.getColumnIndexOrThrow("serviceFullName");
          final int _cursorIndexOfServiceMemberCount = _cursor.getColumnIndexOrThrow("serviceMemberCount");
          final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("messageType");
          final int _cursorIndexOfMessageServiceType = _cursor.getColumnIndexOrThrow("messageServiceType");
          final int _cursorIndexOfMessageText = _cursor.getColumnIndexOrThrow("messageText");
          final int _cursorIndexOfCustomRemoteId = _cursor.getColumnIndexOrThrow("customRemoteId");
          final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
          final int _cursorIndexOfTranscript = _cursor.getColumnIndexOrThrow("transcript");
          final int _cursorIndexOfConfidence = _cursor.getColumnIndexOrThrow("confidence");
          final int _cursorIndexOfInProgress = _cursor.getColumnIndexOrThrow("inProgress");
          final int _cursorIndexOfFavoriteLanguage = _cursor.getColumnIndexOrThrow("favoriteLanguage");
          final List<MessageModel> _result = new ArrayList<MessageModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessageModel _item;
            final MessageTranscript _tmpTranscript;
            // Transcript reconstruction follows the same all-NULL rule as every other entity read
            // in this class.
            if (! (_cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfTranscript) && _cursor.isNull(_cursorIndexOfConfidence) && _cursor.isNull(_cursorIndexOfInProgress) && _cursor.isNull(_cursorIndexOfFavoriteLanguage))) {
              _tmpTranscript = new MessageTranscript();
              _tmpTranscript.setLanguage(_cursor.getString(_cursorIndexOfLanguage));
              _tmpTranscript.setTranscript(_cursor.getString(_cursorIndexOfTranscript));
              _tmpTranscript.setConfidence(_cursor.getFloat(_cursorIndexOfConfidence));
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfInProgress);
              _tmpTranscript.setInProgress(_tmp != 0);
              _tmpTranscript.setFavoriteLanguage(_cursor.getString(_cursorIndexOfFavoriteLanguage));
            }  else  {
              _tmpTranscript = null;
            }
            _item = new MessageModel();
            _item.setUid(_cursor.getLong(_cursorIndexOfUid));
            _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
            _item.setRemoteId(_cursor.getString(_cursorIndexOfRemoteId));
            _item.setRepliedToUuid(_cursor.getString(_cursorIndexOfRepliedToUuid));
            _item.setAdded(_cursor.getLong(_cursorIndexOfAdded));
            _item.setUpdated(_cursor.getLong(_cursorIndexOfUpdated));
            _item.setChat(_cursor.getString(_cursorIndexOfChat));
            _item.setSender(_cursor.getString(_cursorIndexOfSender));
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfUnread);
            _item.setUnread(_tmp_1 != 0);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfShared);
            _item.setShared(_tmp_2 != 0);
            _item.setServiceUserId(_cursor.getString(_cursorIndexOfServiceUserId));
            _item.setServiceText(_cursor.getString(_cursorIndexOfServiceText));
            _item.setServiceName(_cursor.getString(_cursorIndexOfServiceName));
            _item.setServiceFullName(_cursor.getString(_cursorIndexOfServiceFullName));
            _item.setServiceMemberCount(_cursor.getInt(_cursorIndexOfServiceMemberCount));
            _item.setMessageType(_cursor.getInt(_cursorIndexOfMessageType));
            _item.setMessageServiceType(_cursor.getInt(_cursorIndexOfMessageServiceType));
            _item.setMessageText(_cursor.getString(_cursorIndexOfMessageText));
            _item.setCustomRemoteId(_cursor.getString(_cursorIndexOfCustomRemoteId));
            _item.setTranscript(_tmpTranscript);
            _result.add(_item);
          }
          // The full list is returned per emission, so subscribers replace their previous list
          // rather than applying differences.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking read of all messages with a status. Unlike observeByStatus, this query has no ORDER
   * BY, so the list order is not fixed.
   */
  @Override
  public List<MessageModel> getAllMessagesWithStatus(int status) {
    final String _sql = "SELECT * FROM messages WHERE status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
      final int _cursorIndexOfRepliedToUuid = _cursor.getColumnIndexOrThrow("repliedToUuid");
      final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("added");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
      final int _cursorIndexOfChat = _cursor.getColumnIndexOrThrow("chat");
      final int _cursorIndexOfSender = _cursor.getColumnIndexOrThrow("sender");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
      final int _cursorIndexOfShared = _cursor.getColumnIndexOrThrow("shared");
      final int _cursorIndexOfServiceUserId = _cursor.getColumnIndexOrThrow("serviceUserId");
      final int _cursorIndexOfServiceText = _cursor.getColumnIndexOrThrow("serviceText");
      final int _cursorIndexOfServiceName = _cursor.getColumnIndexOrThrow("serviceName");
      final int _cursorIndexOfServiceFullName = _cursor.getColumnIndexOrThrow("serviceFullName");
      final int _cursorIndexOfServiceMemberCount = _cursor.getColumnIndexOrThrow("serviceMemberCount");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("messageType");
      final int _cursorIndexOfMessageServiceType = _cursor.getColumnIndexOrThrow("messageServiceType");
      final int _cursorIndexOfMessageText = _cursor.getColumnIndexOrThrow("messageText");
      final int _cursorIndexOfCustomRemoteId = _cursor.getColumnIndexOrThrow("customRemoteId");
      final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
      final int _cursorIndexOfTranscript = _cursor.getColumnIndexOrThrow("transcript");
      final int _cursorIndexOfConfidence = _cursor.getColumnIndexOrThrow("confidence");
      final int _cursorIndexOfInProgress = _cursor.getColumnIndexOrThrow("inProgress");
      final int _cursorIndexOfFavoriteLanguage = _cursor.getColumnIndexOrThrow("favoriteLanguage");
      final List<MessageModel> _result = new ArrayList<MessageModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageModel _item;
        final MessageTranscript _tmpTranscript;
        // Rows are rebuilt exactly as in observe, including the nested transcript.
        if (! (_cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfTranscript) && _cursor.isNull(_cursorIndexOfConfidence) && _cursor.isNull(_cursorIndexOfInProgress) && _cursor.isNull(_cursorIndexOfFavoriteLanguage))) {
          _tmpTranscript = new MessageTranscript();
          _tmpTranscript.setLanguage(_cursor.getString(_cursorIndexOfLanguage));
          _tmpTranscript.setTranscript(_cursor.getString(_cursorIndexOfTranscript));
          _tmpTranscript.setConfidence(_cursor.getFloat(_cursorIndexOfConfidence));
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfInProgress);
          _tmpTranscript.setInProgress(_tmp != 0);
          _tmpTranscript.setFavoriteLanguage(_cursor.getString(_cursorIndexOfFavoriteLanguage));
        }  else  {
          _tmpTranscript = null;
        }
        _item = new MessageModel();
        _item.setUid(_cursor.getLong(_cursorIndexOfUid));
        _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        _item.setRemoteId(_cursor.getString(_cursorIndexOfRemoteId));
        _item.setRepliedToUuid(_cursor.getString(_cursorIndexOfRepliedToUuid));
        _item.setAdded(_cursor.getLong(_cursorIndexOfAdded));
        _item.setUpdated(_cursor.getLong(_cursorIndexOfUpdated));
        _item.setChat(_cursor.getString(_cursorIndexOfChat));
        _item.setSender(_cursor.getString(_cursorIndexOfSender));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUnread);
        _item.setUnread(_tmp_1 != 0);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfShared);
        _item.setShared(_tmp_2 != 0);
        _item.setServiceUserId(_cursor.getString(_cursorIndexOfServiceUserId));
        _item.setServiceText(_cursor.getString(_cursorIndexOfServiceText));
        _item.setServiceName(_cursor.getString(_cursorIndexOfServiceName));
        _item.setServiceFullName(_cursor.getString(_cursorIndexOfServiceFullName));
        _item.setServiceMemberCount(_cursor.getInt(_cursorIndexOfServiceMemberCount));
        _item.setMessageType(_cursor.getInt(_cursorIndexOfMessageType));
        _item.setMessageServiceType(_cursor.getInt(_cursorIndexOfMessageServiceType));
        _item.setMessageText(_cursor.getString(_cursorIndexOfMessageText));
        _item.setCustomRemoteId(_cursor.getString(_cursorIndexOfCustomRemoteId));
        _item.setTranscript(_tmpTranscript);
        _result.add(_item);
      }
      // An empty list, never null, is returned when nothing matches.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts all messages whose sender equals the given id across every chat. A null sender counts
   * 0.
   */
  @Override
  public int getUserMessagesCount(String sender) {
    final String _sql = "SELECT COUNT(*) FROM messages WHERE sender = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sender == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sender);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) yields one row, so the value is read from position 0 of that row.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the media files linked to a message, whatever their linkType, in the order SQLite
   * returns them. A message with no links yields an empty list.
   */
  @Override
  public List<MediaFileModel> getFilesByMessageId(long messageId) {
    // The INNER JOIN drops any link whose file uid has no mediaFiles row, so the result can be
    // shorter than the message's link count. A file linked twice to the same message appears
    // twice.
    final String _sql = "SELECT mediaFiles.* FROM mediaFiles INNER JOIN messageFiles ON messageFiles.file = mediaFiles.uid WHERE messageFiles.message = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, messageId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Only mediaFiles columns are selected, so these names refer to the file row, not to the
      // link.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfFileKey = _cursor.getColumnIndexOrThrow("fileKey");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfPreview = _cursor.getColumnIndexOrThrow("preview");
      final int _cursorIndexOfWave = _cursor.getColumnIndexOrThrow("wave");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final List<MediaFileModel> _result = new ArrayList<MediaFileModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MediaFileModel _item;
        _item = new MediaFileModel();
        _item.setUid(_cursor.getLong(_cursorIndexOfUid));
        _item.setFileKey(_cursor.getString(_cursorIndexOfFileKey));
        _item.setState(_cursor.getInt(_cursorIndexOfState));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        // duration is read as a float, and width and height as ints; a NULL in these columns is
        // not turned into a Java null.
        _item.setDuration(_cursor.getFloat(_cursorIndexOfDuration));
        _item.setPreview(_cursor.getString(_cursorIndexOfPreview));
        _item.setWave(_cursor.getString(_cursorIndexOfWave));
        _item.setWidth(_cursor.getInt(_cursorIndexOfWidth));
        _item.setHeight(_cursor.getInt(_cursorIndexOfHeight));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts links in messageFiles that point at this file, across all messages and link types. A
   * result of 0 means no message refers to the file any longer.
   */
  @Override
  public long getFilesCount(long fileId) {
    final String _sql = "SELECT COUNT(*) FROM messageFiles WHERE file = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fileId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        // The count comes from the single COUNT(*) row; 0 also covers a file uid that never
        // existed.
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Emits the raw link rows of one message and re-emits after any write to messageFiles. Writes to
   * messages or mediaFiles alone do not trigger it.
   */
  @Override
  public Flowable<List<MessageFile>> observeByMessageId(long messageId) {
    final String _sql = "SELECT * FROM messageFiles WHERE message = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, messageId);
    // Watching only messageFiles matches the single table this query reads.
    return RxRoom.createFlowable(__db, new String[]{"messageFiles"}, new Callable<List<MessageFile>>() {
      @Override
      public List<MessageFile> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
          final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
          final int _cursorIndexOfLinkType = _cursor.getColumnIndexOrThrow("linkType");
          final List<MessageFile> _result = new ArrayList<MessageFile>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessageFile _item;
            _item = new MessageFile();
            // Each link row maps one-to-one to a MessageFile with its uid, owning message, file
            // and linkType.
            _item.setUid(_cursor.getLong(_cursorIndexOfUid));
            _item.setMessage(_cursor.getLong(_cursorIndexOfMessage));
            _item.setFile(_cursor.getLong(_cursorIndexOfFile));
            _item.setLinkType(_cursor.getInt(_cursorIndexOfLinkType));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking read of one message as a flattened view with sender name and avatar, primary and
   * secondary file, transcript and a summary of the replied-to message. It returns null when the
   * uid has no row.
   */
  @Override
  public FlatMessageModel getFlat(long uid) {
    // su supplies sender name and avatar by matching users.remoteId to m.sender. pl/pf pick the
    // linkType 0 file as relatedFile_*, and sl/sf the linkType 10 file as secondaryFile_*. r is
    // the message whose uuid equals m.repliedToUuid; the subquery with LIMIT 1 keeps one uid if
    // uuids repeat. ru, rpl/rpf and rsl/rsf repeat the sender and file joins for r under reply_*.
    // All joins are LEFT OUTER, so a missing partner gives NULL columns, not a dropped row.
    final String _sql = "SELECT m.uid AS uid, m.added AS added, m.sender AS sender, m.status AS status, m.messageType AS messageType, m.favoriteLanguage AS favoriteLanguage, m.language AS language, m.transcript AS transcript, m.confidence AS confidence, m.inProgress AS inProgress, m.messageText AS messageText, m.messageServiceType AS messageServiceType, m.serviceText AS serviceText, m.unread AS unread, m.shared AS shared, su.fullName AS senderName, su.avatar AS senderAvatar, pf.uid AS relatedFile_uid, pf.fileKey AS relatedFile_fileKey, pf.state AS relatedFile_state, pf.type AS relatedFile_type, pf.duration AS relatedFile_duration, pf.preview AS relatedFile_preview, pf.wave AS relatedFile_wave, pf.width AS relatedFile_width, pf.height AS relatedFile_height, sf.uid AS secondaryFile_uid, sf.fileKey AS secondaryFile_fileKey, sf.state AS secondaryFile_state, sf.type AS secondaryFile_type, sf.duration AS secondaryFile_duration, sf.preview AS secondaryFile_preview, sf.wave AS secondaryFile_wave, sf.width AS secondaryFile_width, sf.height AS secondaryFile_height, r.uid AS reply_uid, r.added AS reply_added, r.sender AS reply_sender, ru.fullName AS reply_senderName, ru.avatar AS reply_senderAvatar, r.messageType AS reply_messageType, r.messageText AS reply_messageText, r.shared AS reply_shared, rpf.uid AS reply_relatedFile_uid, rpf.fileKey AS reply_relatedFile_fileKey, rpf.state AS reply_relatedFile_state, rpf.type AS reply_relatedFile_type, rpf.duration AS reply_relatedFile_duration, rpf.preview AS reply_relatedFile_preview, rpf.wave AS reply_relatedFile_wave, rpf.width AS reply_relatedFile_width, rpf.height AS reply_relatedFile_height, rsf.uid AS reply_secondaryFile_uid, rsf.fileKey AS reply_secondaryFile_fileKey, rsf.state AS reply_secondaryFile_state, rsf.type AS reply_secondaryFile_type, rsf.duration AS reply_secondaryFile_duration, rsf.preview AS reply_secondaryFile_preview, rsf.wave AS reply_secondaryFile_wave, rsf.width AS reply_secondaryFile_width, rsf.height AS reply_secondaryFile_height FROM messages AS m LEFT OUTER JOIN users AS su ON su.remoteId = m.sender LEFT OUTER JOIN messageFiles AS pl ON pl.message = m.uid AND pl.linkType = 0 LEFT OUTER JOIN mediaFiles AS pf ON pf.uid = pl.file LEFT OUTER JOIN messageFiles AS sl ON sl.message = m.uid AND sl.linkType = 10 LEFT OUTER JOIN mediaFiles AS sf ON sf.uid = sl.file LEFT OUTER JOIN messages AS r ON r.uid = (SELECT uid FROM messages WHERE uuid = m.repliedToUuid LIMIT 1) LEFT OUTER JOIN users AS ru ON ru.remoteId = r.sender LEFT OUTER JOIN messageFiles AS rpl ON rpl.message = r.uid AND rpl.linkType = 0 LEFT OUTER JOIN mediaFiles AS rpf ON rpf.uid = rpl.file LEFT OUTER JOIN messageFiles AS rsl ON rsl.message = r.uid AND rsl.linkType = 10 LEFT OUTER JOIN mediaFiles AS rsf ON rsf.uid = rsl.file WHERE m.uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The only placeholder is the final m.uid = ?, so one bind suffices despite the query's size.
    _statement.bindLong(_argIndex, uid);
    // The file joins are not limited to one link, so a message with two links of linkType 0 (or
    // two of 10) produces more than one joined row. This method reads only the first such row.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are found by their AS aliases, not by table-qualified names. Renaming an alias in
      // the SQL without changing the matching lookup makes getColumnIndexOrThrow throw.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("added");
      final int _cursorIndexOfSender = _cursor.getColumnIndexOrThrow("sender");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("messageType");
      final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
      final int _cursorIndexOfTranscript = _cursor.getColumnIndexOrThrow("transcript");
      final int _cursorIndexOfConfidence = _cursor.getColumnIndexOrThrow("confidence");
      final int _cursorIndexOfInProgress = _cursor.getColumnIndexOrThrow("inProgress");
      final int _cursorIndexOfFavoriteLanguage = _cursor.getColumnIndexOrThrow("favoriteLanguage");
      final int _cursorIndexOfReplyUid = _cursor.getColumnIndexOrThrow("reply_uid");
      final int _cursorIndexOfReplyAdded = _cursor.getColumnIndexOrThrow("reply_added");
      final int _cursorIndexOfReplySender = _cursor.getColumnIndexOrThrow("reply_sender");
      final int _cursorIndexOfReplySenderName = _cursor.getColumnIndexOrThrow("reply_senderName");
      final int _cursorIndexOfReplySenderAvatar = _cursor.getColumnIndexOrThrow("reply_senderAvatar");
      final int _cursorIndexOfReplyMessageType = _cursor.getColumnIndexOrThrow("reply_messageType");
      final int _cursorIndexOfReplyMessageText = _cursor.getColumnIndexOrThrow("reply_messageText");
      final int _cursorIndexOfReplyShared = _cursor.getColumnIndexOrThrow("reply_shared");
      final int _cursorIndexOfReplyRelatedFileUid = _cursor.getColumnIndexOrThrow("reply_relatedFile_uid");
      final int _cursorIndexOfReplyRelatedFileFileKey = _cursor.getColumnIndexOrThrow("reply_relatedFile_fileKey");
      final int _cursorIndexOfReplyRelatedFileState = _cursor.getColumnIndexOrThrow("reply_relatedFile_state");
      final int _cursorIndexOfReplyRelatedFileType = _cursor.getColumnIndexOrThrow("reply_relatedFile_type");
      final int _cursorIndexOfReplyRelatedFileDuration = _cursor.getColumnIndexOrThrow("reply_relatedFile_duration");
      final int _cursorIndexOfReplyRelatedFilePreview = _cursor.getColumnIndexOrThrow("reply_relatedFile_preview");
      final int _cursorIndexOfReplyRelatedFileWave = _cursor.getColumnIndexOrThrow("reply_relatedFile_wave");
      final int _cursorIndexOfReplyRelatedFileWidth = _cursor.getColumnIndexOrThrow("reply_relatedFile_width");
      final int _cursorIndexOfReplyRelatedFileHeight = _cursor.getColumnIndexOrThrow("reply_relatedFile_height");
      final int _cursorIndexOfReplySecondaryFileUid = _cursor.getColumnIndexOrThrow("reply_secondaryFile_uid");
      final int _cursorIndexOfReplySecondaryFileFileKey = _cursor.getColumnIndexOrThrow("reply_secondaryFile_fileKey");
      final int _cursorIndexOfReplySecondaryFileState = _cursor.getColumnIndexOrThrow("reply_secondaryFile_state");
      final int _cursorIndexOfReplySecondaryFileType = _cursor.getColumnIndexOrThrow("reply_secondaryFile_type");
      final int _cursorIndexOfReplySecondaryFileDuration = _cursor.getColumnIndexOrThrow("reply_secondaryFile_duration");
      final int _cursorIndexOfReplySecondaryFilePreview = _cursor.getColumnIndexOrThrow("reply_secondaryFile_preview");
      final int _cursorIndexOfReplySecondaryFileWave = _cursor.getColumnIndexOrThrow("reply_secondaryFile_wave");
      final int _cursorIndexOfReplySecondaryFileWidth = _cursor.getColumnIndexOrThrow("reply_secondaryFile_width");
      final int _cursorIndexOfReplySecondaryFileHeight = _cursor.getColumnIndexOrThrow("reply_secondaryFile_height");
      final int _cursorIndexOfRelatedFileUid = _cursor.getColumnIndexOrThrow("relatedFile_uid");
      final int _cursorIndexOfRelatedFileFileKey = _cursor.getColumnIndexOrThrow("relatedFile_fileKey");
      final int _cursorIndexOfRelatedFileState = _cursor.getColumnIndexOrThrow("relatedFile_state");
      final int _cursorIndexOfRelatedFileType = _cursor.getColumnIndexOrThrow("relatedFile_type");
      final int _cursorIndexOfRelatedFileDuration = _cursor.getColumnIndexOrThrow("relatedFile_duration");
      final int _cursorIndexOfRelatedFilePreview = _cursor.getColumnIndexOrThrow("relatedFile_preview");
      final int _cursorIndexOfRelatedFileWave = _cursor.getColumnIndexOrThrow("relatedFile_wave");
      final int _cursorIndexOfRelatedFileWidth = _cursor.getColumnIndexOrThrow("relatedFile_width");
      final int _cursorIndexOfRelatedFileHeight = _cursor.getColumnIndexOrThrow("relatedFile_height");
      final int _cursorIndexOfSecondaryFileUid = _cursor.getColumnIndexOrThrow("secondaryFile_uid");
      final int _cursorIndexOfSecondaryFileFileKey = _cursor.getColumnIndexOrThrow("secondaryFile_fileKey");
      final int _cursorIndexOfSecondaryFileState = _cursor.getColumnIndexOrThrow("secondaryFile_state");
      final int _cursorIndexOfSecondaryFileType = _cursor.getColumnIndexOrThrow("secondaryFile_type");
      final int _cursorIndexOfSecondaryFileDuration = _cursor.getColumnIndexOrThrow("secondaryFile_duration");
      final int _cursorIndexOfSecondaryFilePreview = _cursor.getColumnIndexOrThrow("secondaryFile_preview");
      final int _cursorIndexOfSecondaryFileWave = _cursor.getColumnIndexOrThrow("secondaryFile_wave");
      final int _cursorIndexOfSecondaryFileWidth = _cursor.getColumnIndexOrThrow("secondaryFile_width");
      final int _cursorIndexOfSecondaryFileHeight = _cursor.getColumnIndexOrThrow("secondaryFile_height");
      final int _cursorIndexOfMessageText = _cursor.getColumnIndexOrThrow("messageText");
      final int _cursorIndexOfMessageServiceType = _cursor.getColumnIndexOrThrow("messageServiceType");
      final int _cursorIndexOfServiceText = _cursor.getColumnIndexOrThrow("serviceText");
      final int _cursorIndexOfSenderName = _cursor.getColumnIndexOrThrow("senderName");
      final int _cursorIndexOfSenderAvatar = _cursor.getColumnIndexOrThrow("senderAvatar");
      final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
      final int _cursorIndexOfShared = _cursor.getColumnIndexOrThrow("shared");
      final FlatMessageModel _result;
      // With no matching uid the cursor is empty, and the method returns null below.
      if(_cursor.moveToFirst()) {
        final MessageTranscript _tmpTranscript;
        // The transcript comes from the message's own five transcript columns, under the same
        // all-NULL rule as the entity reads.
        if (! (_cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfTranscript) && _cursor.isNull(_cursorIndexOfConfidence) && _cursor.isNull(_cursorIndexOfInProgress) && _cursor.isNull(_cursorIndexOfFavoriteLanguage))) {
          _tmpTranscript = new MessageTranscript();
          _tmpTranscript.setLanguage(_cursor.getString(_cursorIndexOfLanguage));
          _tmpTranscript.setTranscript(_cursor.getString(_cursorIndexOfTranscript));
          _tmpTranscript.setConfidence(_cursor.getFloat(_cursorIndexOfConfidence));
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfInProgress);
          _tmpTranscript.setInProgress(_tmp != 0);
          _tmpTranscript.setFavoriteLanguage(_cursor.getString(_cursorIndexOfFavoriteLanguage));
        }  else  {
          _tmpTranscript = null;
        }
        // The reply summary is nested: its own fields plus up to two files, all taken from the
        // reply_* columns of the same row.
        final FlatReplyMessageModel _tmpFlatReplyMessageModel;
        // The reply object is built unless all 26 reply_* columns are NULL. When no message has
        // uuid equal to m.repliedToUuid, r is absent, so ru and the reply file joins, which key
        // off r, are absent too and the group is NULL. A NULL repliedToUuid ends the same way,
        // since uuid = NULL never matches.
        if (! (_cursor.isNull(_cursorIndexOfReplyUid) && _cursor.isNull(_cursorIndexOfReplyAdded) && _cursor.isNull(_cursorIndexOfReplySender) && _cursor.isNull(_cursorIndexOfReplySenderName) && _cursor.isNull(_cursorIndexOfReplySenderAvatar) && _cursor.isNull(_cursorIndexOfReplyMessageType) && _cursor.isNull(_cursorIndexOfReplyMessageText) && _cursor.isNull(_cursorIndexOfReplyShared) && _cursor.isNull(_cursorIndexOfReplyRelatedFileUid) && _cursor.isNull(_cursorIndexOfReplyRelatedFileFileKey) && _cursor.isNull(_cursorIndexOfReplyRelatedFileState) && _cursor.isNull(_cursorIndexOfReplyRelatedFileType) && _cursor.isNull(_cursorIndexOfReplyRelatedFileDuration) && _cursor.isNull(_cursorIndexOfReplyRelatedFilePreview) && _cursor.isNull(_cursorIndexOfReplyRelatedFileWave) && _cursor.isNull(_cursorIndexOfReplyRelatedFileWidth) && _cursor.isNull(_cursorIndexOfReplyRelatedFileHeight) && _cursor.isNull(_cursorIndexOfReplySecondaryFileUid) && _cursor.isNull(_cursorIndexOfReplySecondaryFileFileKey) && _cursor.isNull(_cursorIndexOfReplySecondaryFileState) && _cursor.isNull(_cursorIndexOfReplySecondaryFileType) && _cursor.isNull(_cursorIndexOfReplySecondaryFileDuration) && _cursor.isNull(_cursorIndexOfReplySecondaryFilePreview) && _cursor.isNull(_cursorIndexOfReplySecondaryFileWave) && _cursor.isNull(_cursorIndexOfReplySecondaryFileWidth) && _cursor.isNull(_cursorIndexOfReplySecondaryFileHeight))) {
          final MediaFileModel _tmpReplyPrimaryFile;
          // Inside a present reply, each file is decided on its own nine columns. It is null when
          // r has no link of that type or the link points at a missing mediaFiles row. A reply can
          // thus carry a primary file, a secondary file, both or neither.
          if (! (_cursor.isNull(_cursorIndexOfReplyRelatedFileUid) && _cursor.isNull(_cursorIndexOfReplyRelatedFileFileKey) && _cursor.isNull(_cursorIndexOfReplyRelatedFileState) && _cursor.isNull(_cursorIndexOfReplyRelatedFileType) && _cursor.isNull(_cursorIndexOfReplyRelatedFileDuration) && _cursor.isNull(_cursorIndexOfReplyRelatedFilePreview) && _cursor.isNull(_cursorIndexOfReplyRelatedFileWave) && _cursor.isNull(_cursorIndexOfReplyRelatedFileWidth) && _cursor.isNull(_cursorIndexOfReplyRelatedFileHeight))) {
            _tmpReplyPrimaryFile = new MediaFileModel();
            _tmpReplyPrimaryFile.setUid(_cursor.getLong(_cursorIndexOfReplyRelatedFileUid));
            _tmpReplyPrimaryFile.setFileKey(_cursor.getString(_cursorIndexOfReplyRelatedFileFileKey));
            _tmpReplyPrimaryFile.setState(_cursor.getInt(_cursorIndexOfReplyRelatedFileState));
            _tmpReplyPrimaryFile.setType(_cursor.getInt(_cursorIndexOfReplyRelatedFileType));
            _tmpReplyPrimaryFile.setDuration(_cursor.getFloat(_cursorIndexOfReplyRelatedFileDuration));
            _tmpReplyPrimaryFile.setPreview(_cursor.getString(_cursorIndexOfReplyRelatedFilePreview));
            _tmpReplyPrimaryFile.setWave(_cursor.getString(_cursorIndexOfReplyRelatedFileWave));
            _tmpReplyPrimaryFile.setWidth(_cursor.getInt(_cursorIndexOfReplyRelatedFileWidth));
            // All nine mediaFiles fields are copied, so the reply's file has the same shape as the
            // message's own files.
            _tmpReplyPrimaryFile.setHeight(_cursor.getInt(_cursorIndexOfReplyRelatedFileHeight));
          }  else  {
            _tmpReplyPrimaryFile = null;
          }
          final MediaFileModel _tmpReplySecondaryFile;
          if (! (_cursor.isNull(_cursorIndexOfReplySecondaryFileUid) && _cursor.isNull(_cursorIndexOfReplySecondaryFileFileKey) && _cursor.isNull(_cursorIndexOfReplySecondaryFileState) && _cursor.isNull(_cursorIndexOfReplySecondaryFileType) && _cursor.isNull(_cursorIndexOfReplySecondaryFileDuration) && _cursor.isNull(_cursorIndexOfReplySecondaryFilePreview) && _cursor.isNull(_cursorIndexOfReplySecondaryFileWave) && _cursor.isNull(_cursorIndexOfReplySecondaryFileWidth) && _cursor.isNull(_cursorIndexOfReplySecondaryFileHeight))) {
            _tmpReplySecondaryFile = new MediaFileModel();
            _tmpReplySecondaryFile.setUid(_cursor.getLong(_cursorIndexOfReplySecondaryFileUid));
            _tmpReplySecondaryFile.setFileKey(_cursor.getString(_cursorIndexOfReplySecondaryFileFileKey));
            _tmpReplySecondaryFile.setState(_cursor.getInt(_cursorIndexOfReplySecondaryFileState));
            _tmpReplySecondaryFile.setType(_cursor.getInt(_cursorIndexOfReplySecondaryFileType));
            _tmpReplySecondaryFile.setDuration(_cursor.getFloat(_cursorIndexOfReplySecondaryFileDuration));
            _tmpReplySecondaryFile.setPreview(_cursor.getString(_cursorIndexOfReplySecondaryFilePreview));
            _tmpReplySecondaryFile.setWave(_cursor.getString(_cursorIndexOfReplySecondaryFileWave));
            _tmpReplySecondaryFile.setWidth(_cursor.getInt(_cursorIndexOfReplySecondaryFileWidth));
            _tmpReplySecondaryFile.setHeight(_cursor.getInt(_cursorIndexOfReplySecondaryFileHeight));
          }  else  {
            _tmpReplySecondaryFile = null;
          }
          // The reply's fields are read only after both of its files have been resolved, and the
          // files are attached as the last step.
          _tmpFlatReplyMessageModel = new FlatReplyMessageModel();
          _tmpFlatReplyMessageModel.setUid(_cursor.getLong(_cursorIndexOfReplyUid));
          _tmpFlatReplyMessageModel.setAdded(_cursor.getLong(_cursorIndexOfReplyAdded));
          _tmpFlatReplyMessageModel.setSender(_cursor.getString(_cursorIndexOfReplySender));
          _tmpFlatReplyMessageModel.setSenderName(_cursor.getString(_cursorIndexOfReplySenderName));
          _tmpFlatReplyMessageModel.setSenderAvatar(_cursor.getString(_cursorIndexOfReplySenderAvatar));
          _tmpFlatReplyMessageModel.setMessageType(_cursor.getInt(_cursorIndexOfReplyMessageType));
          _tmpFlatReplyMessageModel.setMessageText(_cursor.getString(_cursorIndexOfReplyMessageText));
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfReplyShared);
          // reply_shared follows the 0/1 rule, so a NULL there reads as false.
          _tmpFlatReplyMessageModel.setShared(_tmp_1 != 0);
          _tmpFlatReplyMessageModel.setPrimaryFile(_tmpReplyPrimaryFile);
          _tmpFlatReplyMessageModel.setSecondaryFile(_tmpReplySecondaryFile);
        }  else  {
          _tmpFlatReplyMessageModel = null;
        }
        // The message's own linkType 0 file, taken from the relatedFile_* aliases. It is null when
        // all nine of those columns are NULL.
        final MediaFileModel _tmpPrimaryFile;
        if (! (_cursor.isNull(_cursorIndexOfRelatedFileUid) && _cursor.isNull(_cursorIndexOfRelatedFileFileKey) && _cursor.isNull(_cursorIndexOfRelatedFileState) && _cursor.isNull(_cursorIndexOfRelatedFileType) && _cursor.isNull(_cursorIndexOfRelatedFileDuration) && _cursor.isNull(_cursorIndexOfRelatedFilePreview) && _cursor.isNull(_cursorIndexOfRelatedFileWave) && _cursor.isNull(_cursorIndexOfRelatedFileWidth) && _cursor.isNull(_cursorIndexOfRelatedFileHeight))) {
          _tmpPrimaryFile = new MediaFileModel();
          _tmpPrimaryFile.setUid(_cursor.getLong(_cursorIndexOfRelatedFileUid));
          _tmpPrimaryFile.setFileKey(_cursor.getString(_cursorIndexOfRelatedFileFileKey));
          _tmpPrimaryFile.setState(_cursor.getInt(_cursorIndexOfRelatedFileState));
          _tmpPrimaryFile.setType(_cursor.getInt(_cursorIndexOfRelatedFileType));
          _tmpPrimaryFile.setDuration(_cursor.getFloat(_cursorIndexOfRelatedFileDuration));
          _tmpPrimaryFile.setPreview(_cursor.getString(_cursorIndexOfRelatedFilePreview));
          _tmpPrimaryFile.setWave(_cursor.getString(_cursorIndexOfRelatedFileWave));
          _tmpPrimaryFile.setWidth(_cursor.getInt(_cursorIndexOfRelatedFileWidth));
          _tmpPrimaryFile.setHeight(_cursor.getInt(_cursorIndexOfRelatedFileHeight));
        }  else  {
          _tmpPrimaryFile = null;
        }
        final MediaFileModel _tmpSecondaryFile;
        // The message's linkType 10 file, under the same nine-column null rule, independent of the
        // primary file.
        if (! (_cursor.isNull(_cursorIndexOfSecondaryFileUid) && _cursor.isNull(_cursorIndexOfSecondaryFileFileKey) && _cursor.isNull(_cursorIndexOfSecondaryFileState) && _cursor.isNull(_cursorIndexOfSecondaryFileType) && _cursor.isNull(_cursorIndexOfSecondaryFileDuration) && _cursor.isNull(_cursorIndexOfSecondaryFilePreview) && _cursor.isNull(_cursorIndexOfSecondaryFileWave) && _cursor.isNull(_cursorIndexOfSecondaryFileWidth) && _cursor.isNull(_cursorIndexOfSecondaryFileHeight))) {
          _tmpSecondaryFile = new MediaFileModel();
          _tmpSecondaryFile.setUid(_cursor.getLong(_cursorIndexOfSecondaryFileUid));
          _tmpSecondaryFile.setFileKey(_cursor.getString(_cursorIndexOfSecondaryFileFileKey));
          _tmpSecondaryFile.setState(_cursor.getInt(_cursorIndexOfSecondaryFileState));
          _tmpSecondaryFile.setType(_cursor.getInt(_cursorIndexOfSecondaryFileType));
          _tmpSecondaryFile.setDuration(_cursor.getFloat(_cursorIndexOfSecondaryFileDuration));
          _tmpSecondaryFile.setPreview(_cursor.getString(_cursorIndexOfSecondaryFilePreview));
          _tmpSecondaryFile.setWave(_cursor.getString(_cursorIndexOfSecondaryFileWave));
          _tmpSecondaryFile.setWidth(_cursor.getInt(_cursorIndexOfSecondaryFileWidth));
          _tmpSecondaryFile.setHeight(_cursor.getInt(_cursorIndexOfSecondaryFileHeight));
        }  else  {
          _tmpSecondaryFile = null;
        }
        // The flat model carries only the subset of message columns the query selects; uuid,
        // remoteId, chat and the service user fields are not part of it.
        _result = new FlatMessageModel();
        _result.setUid(_cursor.getLong(_cursorIndexOfUid));
        _result.setAdded(_cursor.getLong(_cursorIndexOfAdded));
        _result.setSender(_cursor.getString(_cursorIndexOfSender));
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _result.setMessageType(_cursor.getInt(_cursorIndexOfMessageType));
        _result.setTranscript(_tmpTranscript);
        _result.setFlatReplyMessageModel(_tmpFlatReplyMessageModel);
        _result.setPrimaryFile(_tmpPrimaryFile);
        _result.setSecondaryFile(_tmpSecondaryFile);
        _result.setMessageText(_cursor.getString(_cursorIndexOfMessageText));
        _result.setMessageServiceType(_cursor.getInt(_cursorIndexOfMessageServiceType));
        _result.setServiceText(_cursor.getString(_cursorIndexOfServiceText));
        // senderName and senderAvatar come from users through the join on sender, so they are null
        // when no user row has that remoteId.
        _result.setSenderName(_cursor.getString(_cursorIndexOfSenderName));
        _result.setSenderAvatar(_cursor.getString(_cursorIndexOfSenderAvatar));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfUnread);
        _result.setUnread(_tmp_2 != 0);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfShared);
        _result.setShared(_tmp_3 != 0);
      } else {
        // An empty cursor means the uid does not exist, and null is returned.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Emits the flattened view of one message and re-emits after writes to any of the four joined
   * tables. A change to the sender's user row or to a linked media file therefore produces a new
   * value, not only changes to the message.
   */
  @Override
  public Flowable<FlatMessageModel> observeFlat(long uid) {
    final String _sql = "SELECT m.uid AS uid, m.added AS added, m.sender AS sender, m.status AS status, m.messageType AS messageType, m.favoriteLanguage AS favoriteLanguage, m.language AS language, m.transcript AS transcript, m.confidence AS confidence, m.inProgress AS inProgress, m.messageText AS messageText, m.messageServiceType AS messageServiceType, m.serviceText AS serviceText, m.unread AS unread, m.shared AS shared, su.fullName AS senderName, su.avatar AS senderAvatar, pf.uid AS relatedFile_uid, pf.fileKey AS relatedFile_fileKey, pf.state AS relatedFile_state, pf.type AS relatedFile_type, pf.duration AS relatedFile_duration, pf.preview AS relatedFile_preview, pf.wave AS relatedFile_wave, pf.width AS relatedFile_width, pf.height AS relatedFile_height, sf.uid AS secondaryFile_uid, sf.fileKey AS secondaryFile_fileKey, sf.state AS secondaryFile_state, sf.type AS secondaryFile_type, sf.duration AS secondaryFile_duration, sf.preview AS secondaryFile_preview, sf.wave AS secondaryFile_wave, sf.width AS secondaryFile_width, sf.height AS secondaryFile_height, r.uid AS reply_uid, r.added AS reply_added, r.sender AS reply_sender, ru.fullName AS reply_senderName, ru.avatar AS reply_senderAvatar, r.messageType AS reply_messageType, r.messageText AS reply_messageText, r.shared AS reply_shared, rpf.uid AS reply_relatedFile_uid, rpf.fileKey AS reply_relatedFile_fileKey, rpf.state AS reply_relatedFile_state, rpf.type AS reply_relatedFile_type, rpf.duration AS reply_relatedFile_duration, rpf.preview AS reply_relatedFile_preview, rpf.wave AS reply_relatedFile_wave, rpf.width AS reply_relatedFile_width, rpf.height AS reply_relatedFile_height, rsf.uid AS reply_secondaryFile_uid, rsf.fileKey AS reply_secondaryFile_fileKey, rsf.state AS reply_secondaryFile_state, rsf.type AS reply_secondaryFile_type, rsf.duration AS reply_secondaryFile_duration, rsf.preview AS reply_secondaryFile_preview, rsf.wave AS reply_secondaryFile_wave, rsf.width AS reply_secondaryFile_width, rsf.height AS reply_secondaryFile_height FROM messages AS m LEFT OUTER JOIN users AS su ON su.remoteId = m.sender LEFT OUTER JOIN messageFiles AS pl ON pl.message = m.uid AND pl.linkType = 0 LEFT OUTER JOIN mediaFiles AS pf ON pf.uid = pl.file LEFT OUTER JOIN messageFiles AS sl ON sl.message = m.uid AND sl.linkType = 10 LEFT OUTER JOIN mediaFiles AS sf ON sf.uid = sl.file LEFT OUTER JOIN messages AS r ON r.uid = (SELECT uid FROM messages WHERE uuid = m.repliedToUuid LIMIT 1) LEFT OUTER JOIN users AS ru ON ru.remoteId = r.sender LEFT OUTER JOIN messageFiles AS rpl ON rpl.message = r.uid AND rpl.linkType = 0 LEFT OUTER JOIN mediaFiles AS rpf ON rpf.uid = rpl.file LEFT OUTER JOIN messageFiles AS rsl ON rsl.message = r.uid AND rsl.linkType = 10 LEFT OUTER JOIN mediaFiles AS rsf ON rsf.uid = rsl.file WHERE m.uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    // All four tables the joins read are watched. Leaving one out would let the emitted view go
    // stale when only that table changed.
    return RxRoom.createFlowable(__db, new String[]{"messages","users","messageFiles","mediaFiles"}, new Callable<FlatMessageModel>() {
      @Override
      public FlatMessageModel call() throws Exception {
        // The bound statement is reused per emission; only the cursor is opened and closed each
        // time.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("added");
          final int _cursorIndexOfSender = _cursor.getColumnIndexOrThrow("sender");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("messageType");
          final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
          final int _cursorIndexOfTranscript = _cursor.getColumnIndexOrThrow("transcript");
          final int _cursorIndexOfConfidence = _cursor.getColumnIndexOrThrow("confidence");
          final int _cursorIndexOfInProgress = _cursor.getColumnIndexOrThrow("inProgress");
          final int _cursorIndexOfFavoriteLanguage = _cursor.getColumnIndexOrThrow("favoriteLanguage");
          final int _cursorIndexOfReplyUid = _cursor.getColumnIndexOrThrow("reply_uid");
          final int _cursorIndexOfReplyAdded = _cursor.getColumnIndexOrThrow("reply_added");
          final int _cursorIndexOfReplySender = _cursor.getColumnIndexOrThrow("reply_sender");
          final int _cursorIndexOfReplySenderName = _cursor.getColumnIndexOrThrow("reply_senderName");
          final int _cursorIndexOfReplySenderAvatar = _cursor.getColumnIndexOrThrow("reply_senderAvatar");
          final int _cursorIndexOfReplyMessageType = _cursor.getColumnIndexOrThrow("reply_messageType");
          final int _cursorIndexOfReplyMessageText = _cursor.getColumnIndexOrThrow("reply_messageText");
          final int _cursorIndexOfReplyShared = _cursor.getColumnIndexOrThrow("reply_shared");
          final int _cursorIndexOfReplyRelatedFileUid = _cursor.getColumnIndexOrThrow("reply_relatedFile_uid");
          final int _cursorIndexOfReplyRelatedFileFileKey = _cursor.getColumnIndexOrThrow("reply_relatedFile_fileKey");
          final int _cursorIndexOfReplyRelatedFileState = _cursor.getColumnIndexOrThrow("reply_relatedFile_state");
          final int _cursorIndexOfReplyRelatedFileType = _cursor.getColumnIndexOrThrow("reply_relatedFile_type");
          final int _cursorIndexOfReplyRelatedFileDuration = _cursor.getColumnIndexOrThrow("reply_relatedFile_duration");
          final int _cursorIndexOfReplyRelatedFilePreview = _cursor.getColumnIndexOrThrow("reply_relatedFile_preview");
          final int _cursorIndexOfReplyRelatedFileWave = _cursor.getColumnIndexOrThrow("reply_relatedFile_wave");
          final int _cursorIndexOfReplyRelatedFileWidth = _cursor.getColumnIndexOrThrow("reply_relatedFile_width");
          final int _cursorIndexOfReplyRelatedFileHeight = _cursor.getColumnIndexOrThrow("reply_relatedFile_height");
          final int _cursorIndexOfReplySecondaryFileUid = _cursor.getColumnIndexOrThrow("reply_secondaryFile_uid");
          final int _cursorIndexOfReplySecondaryFileFileKey = _cursor.getColumnIndexOrThrow("reply_secondaryFile_fileKey");
          final int _cursorIndexOfReplySecondaryFileState = _cursor.getColumnIndexOrThrow("reply_secondaryFile_state");
          final int _cursorIndexOfReplySecondaryFileType = _cursor.getColumnIndexOrThrow("reply_secondaryFile_type");
          final int _cursorIndexOfReplySecondaryFileDuration = _cursor.getColumnIndexOrThrow("reply_secondaryFile_duration");
          final int _cursorIndexOfReplySecondaryFilePreview = _cursor.getColumnIndexOrThrow("reply_secondaryFile_preview");
          final int _cursorIndexOfReplySecondaryFileWave = _cursor.getColumnIndexOrThrow("reply_secondaryFile_wave");
          final int _cursorIndexOfReplySecondaryFileWidth = _cursor.getColumnIndexOrThrow("reply_secondaryFile_width");
          final int _cursorIndexOfReplySecondaryFileHeight = _cursor.getColumnIndexOrThrow("reply_secondaryFile_height");
          final int _cursorIndexOfRelatedFileUid = _cursor.getColumnIndexOrThrow("relatedFile_uid");
          final int _cursorIndexOfRelatedFileFileKey = _cursor.getColumnIndexOrThrow("relatedFile_fileKey");
          final int _cursorIndexOfRelatedFileState = _cursor.getColumnIndexOrThrow("relatedFile_state");
          final int _cursorIndexOfRelatedFileType = _cursor.getColumnIndexOrThrow("relatedFile_type");
          final int _cursorIndexOfRelatedFileDuration = _cursor.getColumnIndexOrThrow("relatedFile_duration");
          final int _cursorIndexOfRelatedFilePreview = _cursor.getColumnIndexOrThrow("relatedFile_preview");
          final int _cursorIndexOfRelatedFileWave = _cursor.getColumnIndexOrThrow("relatedFile_wave");
          final int _cursorIndexOfRelatedFileWidth = _cursor.getColumnIndexOrThrow("relatedFile_width");
          final int _cursorIndexOfRelatedFileHeight = _cursor.getColumnIndexOrThrow("relatedFile_height");
          final int _cursorIndexOfSecondaryFileUid = _cursor.getColumnIndexOrThrow("secondaryFile_uid");
          final int _cursorIndexOfSecondaryFileFileKey = _cursor.getColumnIndexOrThrow("secondaryFile_fileKey");
          final int _cursorIndexOfSecondaryFileState = _cursor.getColumnIndexOrThrow("secondaryFile_state");
          final int _cursorIndexOfSecondaryFileType = _cursor.getColumnIndexOrThrow("secondaryFile_type");
          final int _cursorIndexOfSecondaryFileDuration = _cursor.getColumnIndexOrThrow("secondaryFile_duration");
          final int _cursorIndexOfSecondaryFilePreview = _cursor.getColumnIndexOrThrow("secondaryFile_preview");
          final int _cursorIndexOfSecondaryFileWave = _cursor.getColumnIndexOrThrow("secondaryFile_wave");
          final int _cursorIndexOfSecondaryFileWidth = _cursor.getColumnIndexOrThrow("secondaryFile_width");
          final int _cursorIndexOfSecondaryFileHeight = _cursor.getColumnIndexOrThrow("secondaryFile_height");
          final int _cursorIndexOfMessageText = _cursor.getColumnIndexOrThrow("messageText");
          final int _cursorIndexOfMessageServiceType = _cursor.getColumnIndexOrThrow("messageServiceType");
          final int _cursorIndexOfServiceText = _cursor.getColumnIndexOrThrow("serviceText");
          final int _cursorIndexOfSenderName = _cursor.getColumnIndexOrThrow("senderName");
          final int _cursorIndexOfSenderAvatar = _cursor.getColumnIndexOrThrow("senderAvatar");
          final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
          final int _cursorIndexOfShared = _cursor.getColumnIndexOrThrow("shared");
          final FlatMessageModel _result;
          // When the uid has no row, the callable's result is null.
          if(_cursor.moveToFirst()) {
            final MessageTranscript _tmpTranscript;
            if (! (_cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfTranscript) && _cursor.isNull(_cursorIndexOfConfidence) && _cursor.isNull(_cursorIndexOfInProgress) && _cursor.isNull(_cursorIndexOfFavoriteLanguage))) {
              _tmpTranscript = new MessageTranscript();
              _tmpTranscript.setLanguage(_cursor.getString(_cursorIndexOfLanguage));
              _tmpTranscript.setTranscript(_cursor.getString(_cursorIndexOfTranscript));
              _tmpTranscript.setConfidence(_cursor.getFloat(_cursorIndexOfConfidence));
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfInProgress);
              _tmpTranscript.setInProgress(_tmp != 0);
              _tmpTranscript.setFavoriteLanguage(_cursor.getString(_cursorIndexOfFavoriteLanguage));
            }  else  {
              _tmpTranscript = null;
            }
            final FlatReplyMessageModel _tmpFlatReplyMessageModel;
            // Reply detection mirrors getFlat: a missing replied-to message makes all 26 reply_*
            // columns NULL and the reply null.
            if (! (_cursor.isNull(_cursorIndexOfReplyUid) && _cursor.isNull(_cursorIndexOfReplyAdded) && _cursor.isNull(_cursorIndexOfReplySender) && _cursor.isNull(_cursorIndexOfReplySenderName) && _cursor.isNull(_cursorIndexOfReplySenderAvatar) && _cursor.isNull(_cursorIndexOfReplyMessageType) && _cursor.isNull(_cursorIndexOfReplyMessageText) && _cursor.isNull(_cursorIndexOfReplyShared) && _cursor.isNull(_cursorIndexOfReplyRelatedFileUid) && _cursor.isNull(_cursorIndexOfReplyRelatedFileFileKey) && _cursor.isNull(_cursorIndexOfReplyRelatedFileState) && _cursor.isNull(_cursorIndexOfReplyRelatedFileType) && _cursor.isNull(_cursorIndexOfReplyRelatedFileDuration) && _cursor.isNull(_cursorIndexOfReplyRelatedFilePreview) && _cursor.isNull(_cursorIndexOfReplyRelatedFileWave) && _cursor.isNull(_cursorIndexOfReplyRelatedFileWidth) && _cursor.isNull(_cursorIndexOfReplyRelatedFileHeight) && _cursor.isNull(_cursorIndexOfReplySecondaryFileUid) && _cursor.isNull(_cursorIndexOfReplySecondaryFileFileKey) && _cursor.isNull(_cursorIndexOfReplySecondaryFileState) && _cursor.isNull(_cursorIndexOfReplySecondaryFileType) && _cursor.isNull(_cursorIndexOfReplySecondaryFileDuration) && _cursor.isNull(_cursorIndexOfReplySecondaryFilePreview) && _cursor.isNull(_cursorIndexOfReplySecondaryFileWave) && _cursor.isNull(_cursorIndexOfReplySecondaryFileWidth) && _cursor.isNull(_cursorIndexOfReplySecondaryFileHeight))) {
              final MediaFileModel _tmpReplyPrimaryFile;
              if (! (_cursor.isNull(_cursorIndexOfReplyRelatedFileUid) && _cursor.isNull(_cursorIndexOfReplyRelatedFileFileKey) && _cursor.isNull(_cursorIndexOfReplyRelatedFileState) && _cursor.isNull(_cursorIndexOfReplyRelatedFileType) && _cursor.isNull(_cursorIndexOfReplyRelatedFileDuration) && _cursor.isNull(_cursorIndexOfReplyRelatedFilePreview) && _cursor.isNull(_cursorIndexOfReplyRelatedFileWave) && _cursor.isNull(_cursorIndexOfReplyRelatedFileWidth) && _cursor.isNull(_cursorIndexOfReplyRelatedFileHeight))) {
                _tmpReplyPrimaryFile = new MediaFileModel();
                _tmpReplyPrimaryFile.setUid(_cursor.getLong(_cursorIndexOfReplyRelatedFileUid));
                _tmpReplyPrimaryFile.setFileKey(_cursor.getString(_cursorIndexOfReplyRelatedFileFileKey));
                _tmpReplyPrimaryFile.setState(_cursor.getInt(_cursorIndexOfReplyRelatedFileState));
                _tmpReplyPrimaryFile.setType(_cursor.getInt(_cursorIndexOfReplyRelatedFileType));
                _tmpReplyPrimaryFile.setDuration(_cursor.getFloat(_cursorIndexOfReplyRelatedFileDuration));
                _tmpReplyPrimaryFile.setPreview(_cursor.getString(_cursorIndexOfReplyRelatedFilePreview));
                _tmpReplyPrimaryFile.setWave(_cursor.getString(_cursorIndexOfReplyRelatedFileWave));
                _tmpReplyPrimaryFile.setWidth(_cursor.getInt(_cursorIndexOfReplyRelatedFileWidth));
                _tmpReplyPrimaryFile.setHeight(_cursor.getInt(_cursorIndexOfReplyRelatedFileHeight));
              }  else  {
                _tmpReplyPrimaryFile = null;
              }
              final MediaFileModel _tmpReplySecondaryFile;
              if (! (_cursor.isNull(_cursorIndexOfReplySecondaryFileUid) && _cursor.isNull(_cursorIndexOfReplySecondaryFileFileKey) && _cursor.isNull(_cursorIndexOfReplySecondaryFileState) && _cursor.isNull(_cursorIndexOfReplySecondaryFileType) && _cursor.isNull(_cursorIndexOfReplySecondaryFileDuration) && _cursor.isNull(_cursorIndexOfReplySecondaryFilePreview) && _cursor.isNull(_cursorIndexOfReplySecondaryFileWave) && _cursor.isNull(_cursorIndexOfReplySecondaryFileWidth) && _cursor.isNull(_cursorIndexOfReplySecondaryFileHeight))) {
                _tmpReplySecondaryFile = new MediaFileModel();
                _tmpReplySecondaryFile.setUid(_cursor.getLong(_cursorIndexOfReplySecondaryFileUid));
                _tmpReplySecondaryFile.setFileKey(_cursor.getString(_cursorIndexOfReplySecondaryFileFileKey));
                _tmpReplySecondaryFile.setState(_cursor.getInt(_cursorIndexOfReplySecondaryFileState));
                _tmpReplySecondaryFile.setType(_cursor.getInt(_cursorIndexOfReplySecondaryFileType));
                _tmpReplySecondaryFile.setDuration(_cursor.getFloat(_cursorIndexOfReplySecondaryFileDuration));
                _tmpReplySecondaryFile.setPreview(_cursor.getString(_cursorIndexOfReplySecondaryFilePreview));
                _tmpReplySecondaryFile.setWave(_cursor.getString(_cursorIndexOfReplySecondaryFileWave));
                _tmpReplySecondaryFile.setWidth(_cursor.getInt(_cursorIndexOfReplySecondaryFileWidth));
                _tmpReplySecondaryFile.setHeight(_cursor.getInt(_cursorIndexOfReplySecondaryFileHeight));
              }  else  {
                _tmpReplySecondaryFile = null;
              }
              _tmpFlatReplyMessageModel = new FlatReplyMessageModel();
              _tmpFlatReplyMessageModel.setUid(_cursor.getLong(_cursorIndexOfReplyUid));
              _tmpFlatReplyMessageModel.setAdded(_cursor.getLong(_cursorIndexOfReplyAdded));
              _tmpFlatReplyMessageModel.setSender(_cursor.getString(_cursorIndexOfReplySender));
              _tmpFlatReplyMessageModel.setSenderName(_cursor.getString(_cursorIndexOfReplySenderName));
              _tmpFlatReplyMessageModel.setSenderAvatar(_cursor.getString(_cursorIndexOfReplySenderAvatar));
              _tmpFlatReplyMessageModel.setMessageType(_cursor.getInt(_cursorIndexOfReplyMessageType));
              _tmpFlatReplyMessageModel.setMessageText(_cursor.getString(_cursorIndexOfReplyMessageText));
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfReplyShared);
              _tmpFlatReplyMessageModel.setShared(_tmp_1 != 0);
              _tmpFlatReplyMessageModel.setPrimaryFile(_tmpReplyPrimaryFile);
              _tmpFlatReplyMessageModel.setSecondaryFile(_tmpReplySecondaryFile);
            }  else  {
              _tmpFlatReplyMessageModel = null;
            }
            final MediaFileModel _tmpPrimaryFile;
            if (! (_cursor.isNull(_cursorIndexOfRelatedFileUid) && _cursor.isNull(_cursorIndexOfRelatedFileFileKey) && _cursor.isNull(_cursorIndexOfRelatedFileState) && _cursor.isNull(_cursorIndexOfRelatedFileType) && _cursor.isNull(_cursorIndexOfRelatedFileDuration) && _cursor.isNull(_cursorIndexOfRelatedFilePreview) && _cursor.isNull(_cursorIndexOfRelatedFileWave) && _cursor.isNull(_cursorIndexOfRelatedFileWidth) && _cursor.isNull(_cursorIndexOfRelatedFileHeight))) {
              _tmpPrimaryFile = new MediaFileModel();
              _tmpPrimaryFile.setUid(_cursor.getLong(_cursorIndexOfRelatedFileUid));
              _tmpPrimaryFile.setFileKey(_cursor.getString(_cursorIndexOfRelatedFileFileKey));
              _tmpPrimaryFile.setState(_cursor.getInt(_cursorIndexOfRelatedFileState));
              _tmpPrimaryFile.setType(_cursor.getInt(_cursorIndexOfRelatedFileType));
              _tmpPrimaryFile.setDuration(_cursor.getFloat(_cursorIndexOfRelatedFileDuration));
              _tmpPrimaryFile.setPreview(_cursor.getString(_cursorIndexOfRelatedFilePreview));
              _tmpPrimaryFile.setWave(_cursor.getString(_cursorIndexOfRelatedFileWave));
              _tmpPrimaryFile.setWidth(_cursor.getInt(_cursorIndexOfRelatedFileWidth));
              _tmpPrimaryFile.setHeight(_cursor.getInt(_cursorIndexOfRelatedFileHeight));
            }  else  {
              _tmpPrimaryFile = null;
            }
            final MediaFileModel _tmpSecondaryFile;
            if (! (_cursor.isNull(_cursorIndexOfSecondaryFileUid) && _cursor.isNull(_cursorIndexOfSecondaryFileFileKey) && _cursor.isNull(_cursorIndexOfSecondaryFileState) && _cursor.isNull(_cursorIndexOfSecondaryFileType) && _cursor.isNull(_cursorIndexOfSecondaryFileDuration) && _cursor.isNull(_cursorIndexOfSecondaryFilePreview) && _cursor.isNull(_cursorIndexOfSecondaryFileWave) && _cursor.isNull(_cursorIndexOfSecondaryFileWidth) && _cursor.isNull(_cursorIndexOfSecondaryFileHeight))) {
              _tmpSecondaryFile = new MediaFileModel();
              _tmpSecondaryFile.setUid(_cursor.getLong(_cursorIndexOfSecondaryFileUid));
              _tmpSecondaryFile.setFileKey(_cursor.getString(_cursorIndexOfSecondaryFileFileKey));
              _tmpSecondaryFile.setState(_cursor.getInt(_cursorIndexOfSecondaryFileState));
              _tmpSecondaryFile.setType(_cursor.getInt(_cursorIndexOfSecondaryFileType));
              _tmpSecondaryFile.setDuration(_cursor.getFloat(_cursorIndexOfSecondaryFileDuration));
              _tmpSecondaryFile.setPreview(_cursor.getString(_cursorIndexOfSecondaryFilePreview));
              _tmpSecondaryFile.setWave(_cursor.getString(_cursorIndexOfSecondaryFileWave));
              _tmpSecondaryFile.setWidth(_cursor.getInt(_cursorIndexOfSecondaryFileWidth));
              _tmpSecondaryFile.setHeight(_cursor.getInt(_cursorIndexOfSecondaryFileHeight));
            }  else  {
              _tmpSecondaryFile = null;
            }
            // The assembled view mirrors getFlat field for field, so both paths give identical
            // objects for the same row.
            _result = new FlatMessageModel();
            _result.setUid(_cursor.getLong(_cursorIndexOfUid));
            _result.setAdded(_cursor.getLong(_cursorIndexOfAdded));
            _result.setSender(_cursor.getString(_cursorIndexOfSender));
            _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            _result.setMessageType(_cursor.getInt(_cursorIndexOfMessageType));
            _result.setTranscript(_tmpTranscript);
            _result.setFlatReplyMessageModel(_tmpFlatReplyMessageModel);
            _result.setPrimaryFile(_tmpPrimaryFile);
            _result.setSecondaryFile(_tmpSecondaryFile);
            _result.setMessageText(_cursor.getString(_cursorIndexOfMessageText));
            _result.setMessageServiceType(_cursor.getInt(_cursorIndexOfMessageServiceType));
            _result.setServiceText(_cursor.getString(_cursorIndexOfServiceText));
            _result.setSenderName(_cursor.getString(_cursorIndexOfSenderName));
            _result.setSenderAvatar(_cursor.getString(_cursorIndexOfSenderAvatar));
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfUnread);
            _result.setUnread(_tmp_2 != 0);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfShared);
            _result.setShared(_tmp_3 != 0);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As with the other Flowable methods, the pooled query is released only when this callable
      // is finalized, because re-runs need it until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Finds the first message in a chat with the given messageType whose added is strictly later
   * than the given timestamp, in the same flattened form as getFlat. It returns null when none is
   * later.
   */
  @Override
  public FlatMessageModel findNextMessageFlat(String chat, int messageType, long added) {
    // added > ? excludes a message stamped exactly at the given time. For example, with added 1000
    // and candidates at 1000, 1005 and 1010, the row at 1005 is returned. Ties among later rows
    // are broken by SQLite's order.
    final String _sql = "SELECT m.uid AS uid, m.added AS added, m.sender AS sender, m.status AS status, m.messageType AS messageType, m.favoriteLanguage AS favoriteLanguage, m.language AS language, m.transcript AS transcript, m.confidence AS confidence, m.inProgress AS inProgress, m.messageText AS messageText, m.messageServiceType AS messageServiceType, m.serviceText AS serviceText, m.unread AS unread, m.shared AS shared, su.fullName AS senderName, su.avatar AS senderAvatar, pf.uid AS relatedFile_uid, pf.fileKey AS relatedFile_fileKey, pf.state AS relatedFile_state, pf.type AS relatedFile_type, pf.duration AS relatedFile_duration, pf.preview AS relatedFile_preview, pf.wave AS relatedFile_wave, pf.width AS relatedFile_width, pf.height AS relatedFile_height, sf.uid AS secondaryFile_uid, sf.fileKey AS secondaryFile_fileKey, sf.state AS secondaryFile_state, sf.type AS secondaryFile_type, sf.duration AS secondaryFile_duration, sf.preview AS secondaryFile_preview, sf.wave AS secondaryFile_wave, sf.width AS secondaryFile_width, sf.height AS secondaryFile_height, r.uid AS reply_uid, r.added AS reply_added, r.sender AS reply_sender, ru.fullName AS reply_senderName, ru.avatar AS reply_senderAvatar, r.messageType AS reply_messageType, r.messageText AS reply_messageText, r.shared AS reply_shared, rpf.uid AS reply_relatedFile_uid, rpf.fileKey AS reply_relatedFile_fileKey, rpf.state AS reply_relatedFile_state, rpf.type AS reply_relatedFile_type, rpf.duration AS reply_relatedFile_duration, rpf.preview AS reply_relatedFile_preview, rpf.wave AS reply_relatedFile_wave, rpf.width AS reply_relatedFile_width, rpf.height AS reply_relatedFile_height, rsf.uid AS reply_secondaryFile_uid, rsf.fileKey AS reply_secondaryFile_fileKey, rsf.state AS reply_secondaryFile_state, rsf.type AS reply_secondaryFile_type, rsf.duration AS reply_secondaryFile_duration, rsf.preview AS reply_secondaryFile_preview, rsf.wave AS reply_secondaryFile_wave, rsf.width AS reply_secondaryFile_width, rsf.height AS reply_secondaryFile_height FROM messages AS m LEFT OUTER JOIN users AS su ON su.remoteId = m.sender LEFT OUTER JOIN messageFiles AS pl ON pl.message = m.uid AND pl.linkType = 0 LEFT OUTER JOIN mediaFiles AS pf ON pf.uid = pl.file LEFT OUTER JOIN messageFiles AS sl ON sl.message = m.uid AND sl.linkType = 10 LEFT OUTER JOIN mediaFiles AS sf ON sf.uid = sl.file LEFT OUTER JOIN messages AS r ON r.uid = (SELECT uid FROM messages WHERE uuid = m.repliedToUuid LIMIT 1) LEFT OUTER JOIN users AS ru ON ru.remoteId = r.sender LEFT OUTER JOIN messageFiles AS rpl ON rpl.message = r.uid AND rpl.linkType = 0 LEFT OUTER JOIN mediaFiles AS rpf ON rpf.uid = rpl.file LEFT OUTER JOIN messageFiles AS rsl ON rsl.message = r.uid AND rsl.linkType = 10 LEFT OUTER JOIN mediaFiles AS rsf ON rsf.uid = rsl.file WHERE m.chat = ? AND m.messageType = ? AND m.added > ? ORDER BY m.added ASC LIMIT 1";
    // Three placeholders in SQL order: chat, messageType, added.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null chat matches no rows, so the method then returns null.
    if (chat == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chat);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, messageType);
    _argIndex = 3;
    _statement.bindLong(_argIndex, added);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("added");
      final int _cursorIndexOfSender = _cursor.getColumnIndexOrThrow("sender");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("messageType");
      final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
      final int _cursorIndexOfTranscript = _cursor.getColumnIndexOrThrow("transcript");
      final int _cursorIndexOfConfidence = _cursor.getColumnIndexOrThrow("confidence");
      final int _cursorIndexOfInProgress = _cursor.getColumnIndexOrThrow("inProgress");
      final int _cursorIndexOfFavoriteLanguage = _cursor.getColumnIndexOrThrow("favoriteLanguage");
      final int _cursorIndexOfReplyUid = _cursor.getColumnIndexOrThrow("reply_uid");
      final int _cursorIndexOfReplyAdded = _cursor.getColumnIndexOrThrow("reply_added");
      final int _cursorIndexOfReplySender = _cursor.getColumnIndexOrThrow("reply_sender");
      final int _cursorIndexOfReplySenderName = _cursor.getColumnIndexOrThrow("reply_senderName");
      final int _cursorIndexOfReplySenderAvatar = _cursor.getColumnIndexOrThrow("reply_senderAvatar");
      final int _cursorIndexOfReplyMessageType = _cursor.getColumnIndexOrThrow("reply_messageType");
      final int _cursorIndexOfReplyMessageText = _cursor.getColumnIndexOrThrow("reply_messageText");
      final int _cursorIndexOfReplyShared = _cursor.getColumnIndexOrThrow("reply_shared");
      final int _cursorIndexOfReplyRelatedFileUid = _cursor.getColumnIndexOrThrow("reply_relatedFile_uid");
      final int _cursorIndexOfReplyRelatedFileFileKey = _cursor.getColumnIndexOrThrow("reply_relatedFile_fileKey");
      final int _cursorIndexOfReplyRelatedFileState = _cursor.getColumnIndexOrThrow("reply_relatedFile_state");
      final int _cursorIndexOfReplyRelatedFileType = _cursor.getColumnIndexOrThrow("reply_relatedFile_type");
      final int _cursorIndexOfReplyRelatedFileDuration = _cursor.getColumnIndexOrThrow("reply_relatedFile_duration");
      final int _cursorIndexOfReplyRelatedFilePreview = _cursor.getColumnIndexOrThrow("reply_relatedFile_preview");
      final int _cursorIndexOfReplyRelatedFileWave = _cursor.getColumnIndexOrThrow("reply_relatedFile_wave");
      final int _cursorIndexOfReplyRelatedFileWidth = _cursor.getColumnIndexOrThrow("reply_relatedFile_width");
      final int _cursorIndexOfReplyRelatedFileHeight = _cursor.getColumnIndexOrThrow("reply_relatedFile_height");
      final int _cursorIndexOfReplySecondaryFileUid = _cursor.getColumnIndexOrThrow("reply_secondaryFile_uid");
      final int _cursorIndexOfReplySecondaryFileFileKey = _cursor.getColumnIndexOrThrow("reply_secondaryFile_fileKey");
      final int _cursorIndexOfReplySecondaryFileState = _cursor.getColumnIndexOrThrow("reply_secondaryFile_state");
      final int _cursorIndexOfReplySecondaryFileType = _cursor.getColumnIndexOrThrow("reply_secondaryFile_type");
      final int _cursorIndexOfReplySecondaryFileDuration = _cursor.getColumnIndexOrThrow("reply_secondaryFile_duration");
      final int _cursorIndexOfReplySecondaryFilePreview = _cursor.getColumnIndexOrThrow("reply_secondaryFile_preview");
      final int _cursorIndexOfReplySecondaryFileWave = _cursor.getColumnIndexOrThrow("reply_secondaryFile_wave");
      final int _cursorIndexOfReplySecondaryFileWidth = _cursor.getColumnIndexOrThrow("reply_secondaryFile_width");
      final int _cursorIndexOfReplySecondaryFileHeight = _cursor.getColumnIndexOrThrow("reply_secondaryFile_height");
      final int _cursorIndexOfRelatedFileUid = _cursor.getColumnIndexOrThrow("relatedFile_uid");
      final int _cursorIndexOfRelatedFileFileKey = _cursor.getColumnIndexOrThrow("relatedFile_fileKey");
      final int _cursorIndexOfRelatedFileState = _cursor.getColumnIndexOrThrow("relatedFile_state");
      final int _cursorIndexOfRelatedFileType = _cursor.getColumnIndexOrThrow("relatedFile_type");
      final int _cursorIndexOfRelatedFileDuration = _cursor.getColumnIndexOrThrow("relatedFile_duration");
      final int _cursorIndexOfRelatedFilePreview = _cursor.getColumnIndexOrThrow("relatedFile_preview");
      final int _cursorIndexOfRelatedFileWave = _cursor.getColumnIndexOrThrow("relatedFile_wave");
      final int _cursorIndexOfRelatedFileWidth = _cursor.getColumnIndexOrThrow("relatedFile_width");
      final int _cursorIndexOfRelatedFileHeight = _cursor.getColumnIndexOrThrow("relatedFile_height");
      final int _cursorIndexOfSecondaryFileUid = _cursor.getColumnIndexOrThrow("secondaryFile_uid");
      final int _cursorIndexOfSecondaryFileFileKey = _cursor.getColumnIndexOrThrow("secondaryFile_fileKey");
      final int _cursorIndexOfSecondaryFileState = _cursor.getColumnIndexOrThrow("secondaryFile_state");
      final int _cursorIndexOfSecondaryFileType = _cursor.getColumnIndexOrThrow("secondaryFile_type");
      final int _cursorIndexOfSecondaryFileDuration = _cursor.getColumnIndexOrThrow("secondaryFile_duration");
      final int _cursorIndexOfSecondaryFilePreview = _cursor.getColumnIndexOrThrow("secondaryFile_preview");
      final int _cursorIndexOfSecondaryFileWave = _cursor.getColumnIndexOrThrow("secondaryFile_wave");
      final int _cursorIndexOfSecondaryFileWidth = _cursor.getColumnIndexOrThrow("secondaryFile_width");
      final int _cursorIndexOfSecondaryFileHeight = _cursor.getColumnIndexOrThrow("secondaryFile_height");
      final int _cursorIndexOfMessageText = _cursor.getColumnIndexOrThrow("messageText");
      final int _cursorIndexOfMessageServiceType = _cursor.getColumnIndexOrThrow("messageServiceType");
      final int _cursorIndexOfServiceText = _cursor.getColumnIndexOrThrow("serviceText");
      final int _cursorIndexOfSenderName = _cursor.getColumnIndexOrThrow("senderName");
      final int _cursorIndexOfSenderAvatar = _cursor.getColumnIndexOrThrow("senderAvatar");
      final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
      final int _cursorIndexOfShared = _cursor.getColumnIndexOrThrow("shared");
      final FlatMessageModel _result;
      // LIMIT 1 already keeps at most one message, and moveToFirst reads it if present.
      if(_cursor.moveToFirst()) {
        final MessageTranscript _tmpTranscript;
        if (! (_cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfTranscript) && _cursor.isNull(_cursorIndexOfConfidence) && _cursor.isNull(_cursorIndexOfInProgress) && _cursor.isNull(_cursorIndexOfFavoriteLanguage))) {
          _tmpTranscript = new MessageTranscript();
          _tmpTranscript.setLanguage(_cursor.getString(_cursorIndexOfLanguage));
          _tmpTranscript.setTranscript(_cursor.getString(_cursorIndexOfTranscript));
          _tmpTranscript.setConfidence(_cursor.getFloat(_cursorIndexOfConfidence));
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfInProgress);
          _tmpTranscript.setInProgress(_tmp != 0);
          _tmpTranscript.setFavoriteLanguage(_cursor.getString(_cursorIndexOfFavoriteLanguage));
        }  else  {
          _tmpTranscript = null;
        }
        final FlatReplyMessageModel _tmpFlatReplyMessageModel;
        // The reply, file and transcript objects are rebuilt exactly as in getFlat.
        if (! (_cursor.isNull(_cursorIndexOfReplyUid) && _cursor.isNull(_cursorIndexOfReplyAdded) && _cursor.isNull(_cursorIndexOfReplySender) && _cursor.isNull(_cursorIndexOfReplySenderName) && _cursor.isNull(_cursorIndexOfReplySenderAvatar) && _cursor.isNull(_cursorIndexOfReplyMessageType) && _cursor.isNull(_cursorIndexOfReplyMessageText) && _cursor.isNull(_cursorIndexOfReplyShared) && _cursor.isNull(_cursorIndexOfReplyRelatedFileUid) && _cursor.isNull(_cursorIndexOfReplyRelatedFileFileKey) && _cursor.isNull(_cursorIndexOfReplyRelatedFileState) && _cursor.isNull(_cursorIndexOfReplyRelatedFileType) && _cursor.isNull(_cursorIndexOfReplyRelatedFileDuration) && _cursor.isNull(_cursorIndexOfReplyRelatedFilePreview) && _cursor.isNull(_cursorIndexOfReplyRelatedFileWave) && _cursor.isNull(_cursorIndexOfReplyRelatedFileWidth) && _cursor.isNull(_cursorIndexOfReplyRelatedFileHeight) && _cursor.isNull(_cursorIndexOfReplySecondaryFileUid) && _cursor.isNull(_cursorIndexOfReplySecondaryFileFileKey) && _cursor.isNull(_cursorIndexOfReplySecondaryFileState) && _cursor.isNull(_cursorIndexOfReplySecondaryFileType) && _cursor.isNull(_cursorIndexOfReplySecondaryFileDuration) && _cursor.isNull(_cursorIndexOfReplySecondaryFilePreview) && _cursor.isNull(_cursorIndexOfReplySecondaryFileWave) && _cursor.isNull(_cursorIndexOfReplySecondaryFileWidth) && _cursor.isNull(_cursorIndexOfReplySecondaryFileHeight))) {
          final MediaFileModel _tmpReplyPrimaryFile;
          if (! (_cursor.isNull(_cursorIndexOfReplyRelatedFileUid) && _cursor.isNull(_cursorIndexOfReplyRelatedFileFileKey) && _cursor.isNull(_cursorIndexOfReplyRelatedFileState) && _cursor.isNull(_cursorIndexOfReplyRelatedFileType) && _cursor.isNull(_cursorIndexOfReplyRelatedFileDuration) && _cursor.isNull(_cursorIndexOfReplyRelatedFilePreview) && _cursor.isNull(_cursorIndexOfReplyRelatedFileWave) && _cursor.isNull(_cursorIndexOfReplyRelatedFileWidth) && _cursor.isNull(_cursorIndexOfReplyRelatedFileHeight))) {
            _tmpReplyPrimaryFile = new MediaFileModel();
            _tmpReplyPrimaryFile.setUid(_cursor.getLong(_cursorIndexOfReplyRelatedFileUid));
            _tmpReplyPrimaryFile.setFileKey(_cursor.getString(_cursorIndexOfReplyRelatedFileFileKey));
            _tmpReplyPrimaryFile.setState(_cursor.getInt(_cursorIndexOfReplyRelatedFileState));
            _tmpReplyPrimaryFile.setType(_cursor.getInt(_cursorIndexOfReplyRelatedFileType));
            _tmpReplyPrimaryFile.setDuration(_cursor.getFloat(_cursorIndexOfReplyRelatedFileDuration));
            _tmpReplyPrimaryFile.setPreview(_cursor.getString(_cursorIndexOfReplyRelatedFilePreview));
            _tmpReplyPrimaryFile.setWave(_cursor.getString(_cursorIndexOfReplyRelatedFileWave));
            _tmpReplyPrimaryFile.setWidth(_cursor.getInt(_cursorIndexOfReplyRelatedFileWidth));
            _tmpReplyPrimaryFile.setHeight(_cursor.getInt(_cursorIndexOfReplyRelatedFileHeight));
          }  else  {
            _tmpReplyPrimaryFile = null;
          }
          final MediaFileModel _tmpReplySecondaryFile;
          if (! (_cursor.isNull(_cursorIndexOfReplySecondaryFileUid) && _cursor.isNull(_cursorIndexOfReplySecondaryFileFileKey) && _cursor.isNull(_cursorIndexOfReplySecondaryFileState) && _cursor.isNull(_cursorIndexOfReplySecondaryFileType) && _cursor.isNull(_cursorIndexOfReplySecondaryFileDuration) && _cursor.isNull(_cursorIndexOfReplySecondaryFilePreview) && _cursor.isNull(_cursorIndexOfReplySecondaryFileWave) && _cursor.isNull(_cursorIndexOfReplySecondaryFileWidth) && _cursor.isNull(_cursorIndexOfReplySecondaryFileHeight))) {
            _tmpReplySecondaryFile = new MediaFileModel();
            _tmpReplySecondaryFile.setUid(_cursor.getLong(_cursorIndexOfReplySecondaryFileUid));
            _tmpReplySecondaryFile.setFileKey(_cursor.getString(_cursorIndexOfReplySecondaryFileFileKey));
            _tmpReplySecondaryFile.setState(_cursor.getInt(_cursorIndexOfReplySecondaryFileState));
            _tmpReplySecondaryFile.setType(_cursor.getInt(_cursorIndexOfReplySecondaryFileType));
            _tmpReplySecondaryFile.setDuration(_cursor.getFloat(_cursorIndexOfReplySecondaryFileDuration));
            _tmpReplySecondaryFile.setPreview(_cursor.getString(_cursorIndexOfReplySecondaryFilePreview));
            _tmpReplySecondaryFile.setWave(_cursor.getString(_cursorIndexOfReplySecondaryFileWave));
            _tmpReplySecondaryFile.setWidth(_cursor.getInt(_cursorIndexOfReplySecondaryFileWidth));
            _tmpReplySecondaryFile.setHeight(_cursor.getInt(_cursorIndexOfReplySecondaryFileHeight));
          }  else  {
            _tmpReplySecondaryFile = null;
          }
          _tmpFlatReplyMessageModel = new FlatReplyMessageModel();
          _tmpFlatReplyMessageModel.setUid(_cursor.getLong(_cursorIndexOfReplyUid));
          _tmpFlatReplyMessageModel.setAdded(_cursor.getLong(_cursorIndexOfReplyAdded));
          _tmpFlatReplyMessageModel.setSender(_cursor.getString(_cursorIndexOfReplySender));
          _tmpFlatReplyMessageModel.setSenderName(_cursor.getString(_cursorIndexOfReplySenderName));
          _tmpFlatReplyMessageModel.setSenderAvatar(_cursor.getString(_cursorIndexOfReplySenderAvatar));
          _tmpFlatReplyMessageModel.setMessageType(_cursor.getInt(_cursorIndexOfReplyMessageType));
          _tmpFlatReplyMessageModel.setMessageText(_cursor.getString(_cursorIndexOfReplyMessageText));
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfReplyShared);
          _tmpFlatReplyMessageModel.setShared(_tmp_1 != 0);
          _tmpFlatReplyMessageModel.setPrimaryFile(_tmpReplyPrimaryFile);
          _tmpFlatReplyMessageModel.setSecondaryFile(_tmpReplySecondaryFile);
        }  else  {
          _tmpFlatReplyMessageModel = null;
        }
        final MediaFileModel _tmpPrimaryFile;
        if (! (_cursor.isNull(_cursorIndexOfRelatedFileUid) && _cursor.isNull(_cursorIndexOfRelatedFileFileKey) && _cursor.isNull(_cursorIndexOfRelatedFileState) && _cursor.isNull(_cursorIndexOfRelatedFileType) && _cursor.isNull(_cursorIndexOfRelatedFileDuration) && _cursor.isNull(_cursorIndexOfRelatedFilePreview) && _cursor.isNull(_cursorIndexOfRelatedFileWave) && _cursor.isNull(_cursorIndexOfRelatedFileWidth) && _cursor.isNull(_cursorIndexOfRelatedFileHeight))) {
          _tmpPrimaryFile = new MediaFileModel();
          _tmpPrimaryFile.setUid(_cursor.getLong(_cursorIndexOfRelatedFileUid));
          _tmpPrimaryFile.setFileKey(_cursor.getString(_cursorIndexOfRelatedFileFileKey));
          _tmpPrimaryFile.setState(_cursor.getInt(_cursorIndexOfRelatedFileState));
          _tmpPrimaryFile.setType(_cursor.getInt(_cursorIndexOfRelatedFileType));
          _tmpPrimaryFile.setDuration(_cursor.getFloat(_cursorIndexOfRelatedFileDuration));
          _tmpPrimaryFile.setPreview(_cursor.getString(_cursorIndexOfRelatedFilePreview));
          _tmpPrimaryFile.setWave(_cursor.getString(_cursorIndexOfRelatedFileWave));
          _tmpPrimaryFile.setWidth(_cursor.getInt(_cursorIndexOfRelatedFileWidth));
          _tmpPrimaryFile.setHeight(_cursor.getInt(_cursorIndexOfRelatedFileHeight));
        }  else  {
          _tmpPrimaryFile = null;
        }
        final MediaFileModel _tmpSecondaryFile;
        if (! (_cursor.isNull(_cursorIndexOfSecondaryFileUid) && _cursor.isNull(_cursorIndexOfSecondaryFileFileKey) && _cursor.isNull(_cursorIndexOfSecondaryFileState) && _cursor.isNull(_cursorIndexOfSecondaryFileType) && _cursor.isNull(_cursorIndexOfSecondaryFileDuration) && _cursor.isNull(_cursorIndexOfSecondaryFilePreview) && _cursor.isNull(_cursorIndexOfSecondaryFileWave) && _cursor.isNull(_cursorIndexOfSecondaryFileWidth) && _cursor.isNull(_cursorIndexOfSecondaryFileHeight))) {
          _tmpSecondaryFile = new MediaFileModel();
          _tmpSecondaryFile.setUid(_cursor.getLong(_cursorIndexOfSecondaryFileUid));
          _tmpSecondaryFile.setFileKey(_cursor.getString(_cursorIndexOfSecondaryFileFileKey));
          _tmpSecondaryFile.setState(_cursor.getInt(_cursorIndexOfSecondaryFileState));
          _tmpSecondaryFile.setType(_cursor.getInt(_cursorIndexOfSecondaryFileType));
          _tmpSecondaryFile.setDuration(_cursor.getFloat(_cursorIndexOfSecondaryFileDuration));
          _tmpSecondaryFile.setPreview(_cursor.getString(_cursorIndexOfSecondaryFilePreview));
          _tmpSecondaryFile.setWave(_cursor.getString(_cursorIndexOfSecondaryFileWave));
          _tmpSecondaryFile.setWidth(_cursor.getInt(_cursorIndexOfSecondaryFileWidth));
          _tmpSecondaryFile.setHeight(_cursor.getInt(_cursorIndexOfSecondaryFileHeight));
        }  else  {
          _tmpSecondaryFile = null;
        }
        _result = new FlatMessageModel();
        _result.setUid(_cursor.getLong(_cursorIndexOfUid));
        _result.setAdded(_cursor.getLong(_cursorIndexOfAdded));
        _result.setSender(_cursor.getString(_cursorIndexOfSender));
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _result.setMessageType(_cursor.getInt(_cursorIndexOfMessageType));
        _result.setTranscript(_tmpTranscript);
        _result.setFlatReplyMessageModel(_tmpFlatReplyMessageModel);
        _result.setPrimaryFile(_tmpPrimaryFile);
        _result.setSecondaryFile(_tmpSecondaryFile);
        _result.setMessageText(_cursor.getString(_cursorIndexOfMessageText));
        _result.setMessageServiceType(_cursor.getInt(_cursorIndexOfMessageServiceType));
        _result.setServiceText(_cursor.getString(_cursorIndexOfServiceText));
        _result.setSenderName(_cursor.getString(_cursorIndexOfSenderName));
        _result.setSenderAvatar(_cursor.getString(_cursorIndexOfSenderAvatar));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfUnread);
        _result.setUnread(_tmp_2 != 0);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfShared);
        _result.setShared(_tmp_3 != 0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one page of a chat's messages in ascending added order, each flattened like getFlat.
   * Repeated calls with increasing offsets walk the chat from oldest to newest.
   */
  @Override
  public List<FlatMessageModel> getFlatChatPage(String chat, int offset, int limit) {
    // LIMIT and OFFSET count joined rows, not distinct messages. A message with several links of
    // the same type takes several slots and appears more than once in the page.
    final String _sql = "SELECT m.uid AS uid, m.added AS added, m.sender AS sender, m.status AS status, m.messageType AS messageType, m.favoriteLanguage AS favoriteLanguage, m.language AS language, m.transcript AS transcript, m.confidence AS confidence, m.inProgress AS inProgress, m.messageText AS messageText, m.messageServiceType AS messageServiceType, m.serviceText AS serviceText, m.unread AS unread, m.shared AS shared, su.fullName AS senderName, su.avatar AS senderAvatar, pf.uid AS relatedFile_uid, pf.fileKey AS relatedFile_fileKey, pf.state AS relatedFile_state, pf.type AS relatedFile_type, pf.duration AS relatedFile_duration, pf.preview AS relatedFile_preview, pf.wave AS relatedFile_wave, pf.width AS relatedFile_width, pf.height AS relatedFile_height, sf.uid AS secondaryFile_uid, sf.fileKey AS secondaryFile_fileKey, sf.state AS secondaryFile_state, sf.type AS secondaryFile_type, sf.duration AS secondaryFile_duration, sf.preview AS secondaryFile_preview, sf.wave AS secondaryFile_wave, sf.width AS secondaryFile_width, sf.height AS secondaryFile_height, r.uid AS reply_uid, r.added AS reply_added, r.sender AS reply_sender, ru.fullName AS reply_senderName, ru.avatar AS reply_senderAvatar, r.messageType AS reply_messageType, r.messageText AS reply_messageText, r.shared AS reply_shared, rpf.uid AS reply_relatedFile_uid, rpf.fileKey AS reply_relatedFile_fileKey, rpf.state AS reply_relatedFile_state, rpf.type AS reply_relatedFile_type, rpf.duration AS reply_relatedFile_duration, rpf.preview AS reply_relatedFile_preview, rpf.wave AS reply_relatedFile_wave, rpf.width AS reply_relatedFile_width, rpf.height AS reply_relatedFile_height, rsf.uid AS reply_secondaryFile_uid, rsf.fileKey AS reply_secondaryFile_fileKey, rsf.state AS reply_secondaryFile_state, rsf.type AS reply_secondaryFile_type, rsf.duration AS reply_secondaryFile_duration, rsf.preview AS reply_secondaryFile_preview, rsf.wave AS reply_secondaryFile_wave, rsf.width AS reply_secondaryFile_width, rsf.height AS reply_secondaryFile_height FROM messages AS m LEFT OUTER JOIN users AS su ON su.remoteId = m.sender LEFT OUTER JOIN messageFiles AS pl ON pl.message = m.uid AND pl.linkType = 0 LEFT OUTER JOIN mediaFiles AS pf ON pf.uid = pl.file LEFT OUTER JOIN messageFiles AS sl ON sl.message = m.uid AND sl.linkType = 10 LEFT OUTER JOIN mediaFiles AS sf ON sf.uid = sl.file LEFT OUTER JOIN messages AS r ON r.uid = (SELECT uid FROM messages WHERE uuid = m.repliedToUuid LIMIT 1) LEFT OUTER JOIN users AS ru ON ru.remoteId = r.sender LEFT OUTER JOIN messageFiles AS rpl ON rpl.message = r.uid AND rpl.linkType = 0 LEFT OUTER JOIN mediaFiles AS rpf ON rpf.uid = rpl.file LEFT OUTER JOIN messageFiles AS rsl ON rsl.message = r.uid AND rsl.linkType = 10 LEFT OUTER JOIN mediaFiles AS rsf ON rsf.uid = rsl.file WHERE m.chat = ? ORDER BY m.added ASC LIMIT ? OFFSET ?";
    // Three placeholders, in SQL order: chat, then LIMIT, then OFFSET.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (chat == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chat);
    }
    _argIndex = 2;
    // The SQL reads LIMIT ? OFFSET ?, so limit goes into placeholder 2 and offset into 3, the
    // reverse of the parameter order. For example, offset 40 and limit 20 return rows 41 to 60.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    // Offset is the number of rows skipped; offset 0 starts at the oldest message of the chat.
    _statement.bindLong(_argIndex, offset);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("added");
      final int _cursorIndexOfSender = _cursor.getColumnIndexOrThrow("sender");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("messageType");
      final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
      final int _cursorIndexOfTranscript = _cursor.getColumnIndexOrThrow("transcript");
      final int _cursorIndexOfConfidence = _cursor.getColumnIndexOrThrow("confidence");
      final int _cursorIndexOfInProgress = _cursor.getColumnIndexOrThrow("inProgress");
      final int _cursorIndexOfFavoriteLanguage = _cursor.getColumnIndexOrThrow("favoriteLanguage");
      final int _cursorIndexOfReplyUid = _cursor.getColumnIndexOrThrow("reply_uid");
      final int _cursorIndexOfReplyAdded = _cursor.getColumnIndexOrThrow("reply_added");
      final int _cursorIndexOfReplySender = _cursor.getColumnIndexOrThrow("reply_sender");
      final int _cursorIndexOfReplySenderName = _cursor.getColumnIndexOrThrow("reply_senderName");
      final int _cursorIndexOfReplySenderAvatar = _cursor.getColumnIndexOrThrow("reply_senderAvatar");
      final int _cursorIndexOfReplyMessageType = _cursor.getColumnIndexOrThrow("reply_messageType");
      final int _cursorIndexOfReplyMessageText = _cursor.getColumnIndexOrThrow("reply_messageText");
      final int _cursorIndexOfReplyShared = _cursor.getColumnIndexOrThrow("reply_shared");
      final int _cursorIndexOfReplyRelatedFileUid = _cursor.getColumnIndexOrThrow("reply_relatedFile_uid");
      final int _cursorIndexOfReplyRelatedFileFileKey = _cursor.getColumnIndexOrThrow("reply_relatedFile_fileKey");
      final int _cursorIndexOfReplyRelatedFileState = _cursor.getColumnIndexOrThrow("reply_relatedFile_state");
      final int _cursorIndexOfReplyRelatedFileType = _cursor.getColumnIndexOrThrow("reply_relatedFile_type");
      final int _cursorIndexOfReplyRelatedFileDuration = _cursor.getColumnIndexOrThrow("reply_relatedFile_duration");
      final int _cursorIndexOfReplyRelatedFilePreview = _cursor.getColumnIndexOrThrow("reply_relatedFile_preview");
      final int _cursorIndexOfReplyRelatedFileWave = _cursor.getColumnIndexOrThrow("reply_relatedFile_wave");
      final int _cursorIndexOfReplyRelatedFileWidth = _cursor.getColumnIndexOrThrow("reply_relatedFile_width");
      final int _cursorIndexOfReplyRelatedFileHeight = _cursor.getColumnIndexOrThrow("reply_relatedFile_height");
      final int _cursorIndexOfReplySecondaryFileUid = _cursor.getColumnIndexOrThrow("reply_secondaryFile_uid");
      final int _cursorIndexOfReplySecondaryFileFileKey = _cursor.getColumnIndexOrThrow("reply_secondaryFile_fileKey");
      final int _cursorIndexOfReplySecondaryFileState = _cursor.getColumnIndexOrThrow("reply_secondaryFile_state");
      final int _cursorIndexOfReplySecondaryFileType = _cursor.getColumnIndexOrThrow("reply_secondaryFile_type");
      final int _cursorIndexOfReplySecondaryFileDuration = _cursor.getColumnIndexOrThrow("reply_secondaryFile_duration");
      final int _cursorIndexOfReplySecondaryFilePreview = _cursor.getColumnIndexOrThrow("reply_secondaryFile_preview");
      final int _cursorIndexOfReplySecondaryFileWave = _cursor.getColumnIndexOrThrow("reply_secondaryFile_wave");
      final int _cursorIndexOfReplySecondaryFileWidth = _cursor.getColumnIndexOrThrow("reply_secondaryFile_width");
      final int _cursorIndexOfReplySecondaryFileHeight = _cursor.getColumnIndexOrThrow("reply_secondaryFile_height");
      final int _cursorIndexOfRelatedFileUid = _cursor.getColumnIndexOrThrow("relatedFile_uid");
      final int _cursorIndexOfRelatedFileFileKey = _cursor.getColumnIndexOrThrow("relatedFile_fileKey");
      final int _cursorIndexOfRelatedFileState = _cursor.getColumnIndexOrThrow("relatedFile_state");
      final int _cursorIndexOfRelatedFileType = _cursor.getColumnIndexOrThrow("relatedFile_type");
      final int _cursorIndexOfRelatedFileDuration = _cursor.getColumnIndexOrThrow("relatedFile_duration");
      final int _cursorIndexOfRelatedFilePreview = _cursor.getColumnIndexOrThrow("relatedFile_preview");
      final int _cursorIndexOfRelatedFileWave = _cursor.getColumnIndexOrThrow("relatedFile_wave");
      final int _cursorIndexOfRelatedFileWidth = _cursor.getColumnIndexOrThrow("relatedFile_width");
      final int _cursorIndexOfRelatedFileHeight = _cursor.getColumnIndexOrThrow("relatedFile_height");
      final int _cursorIndexOfSecondaryFileUid = _cursor.getColumnIndexOrThrow("secondaryFile_uid");
      final int _cursorIndexOfSecondaryFileFileKey = _cursor.getColumnIndexOrThrow("secondaryFile_fileKey");
      final int _cursorIndexOfSecondaryFileState = _cursor.getColumnIndexOrThrow("secondaryFile_state");
      final int _cursorIndexOfSecondaryFileType = _cursor.getColumnIndexOrThrow("secondaryFile_type");
      final int _cursorIndexOfSecondaryFileDuration = _cursor.getColumnIndexOrThrow("secondaryFile_duration");
      final int _cursorIndexOfSecondaryFilePreview = _cursor.getColumnIndexOrThrow("secondaryFile_preview");
      final int _cursorIndexOfSecondaryFileWave = _cursor.getColumnIndexOrThrow("secondaryFile_wave");
      final int _cursorIndexOfSecondaryFileWidth = _cursor.getColumnIndexOrThrow("secondaryFile_width");
      final int _cursorIndexOfSecondaryFileHeight = _cursor.getColumnIndexOrThrow("secondaryFile_height");
      final int _cursorIndexOfMessageText = _cursor.getColumnIndexOrThrow("messageText");
      final int _cursorIndexOfMessageServiceType = _cursor.getColumnIndexOrThrow("messageServiceType");
      final int _cursorIndexOfServiceText = _cursor.getColumnIndexOrThrow("serviceText");
      final int _cursorIndexOfSenderName = _cursor.getColumnIndexOrThrow("senderName");
      final int _cursorIndexOfSenderAvatar = _cursor.getColumnIndexOrThrow("senderAvatar");
      final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
      final int _cursorIndexOfShared = _cursor.getColumnIndexOrThrow("shared");
      // An offset past the end gives an empty cursor and so an empty list.
      final List<FlatMessageModel> _result = new ArrayList<FlatMessageModel>(_cursor.getCount());
      // Each joined row becomes one FlatMessageModel, with its transcript, reply and files
      // resolved from that row alone.
      while(_cursor.moveToNext()) {
        final FlatMessageModel _item;
        final MessageTranscript _tmpTranscript;
        if (! (_cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfTranscript) && _cursor.isNull(_cursorIndexOfConfidence) && _cursor.isNull(_cursorIndexOfInProgress) && _cursor.isNull(_cursorIndexOfFavoriteLanguage))) {
          _tmpTranscript = new MessageTranscript();
          _tmpTranscript.setLanguage(_cursor.getString(_cursorIndexOfLanguage));
          _tmpTranscript.setTranscript(_cursor.getString(_cursorIndexOfTranscript));
          _tmpTranscript.setConfidence(_cursor.getFloat(_cursorIndexOfConfidence));
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfInProgress);
          _tmpTranscript.setInProgress(_tmp != 0);
          _tmpTranscript.setFavoriteLanguage(_cursor.getString(_cursorIndexOfFavoriteLanguage));
        }  else  {
          _tmpTranscript = null;
        }
        final FlatReplyMessageModel _tmpFlatReplyMessageModel;
        if (! (_cursor.isNull(_cursorIndexOfReplyUid) && _cursor.isNull(_cursorIndexOfReplyAdded) && _cursor.isNull(_cursorIndexOfReplySender) && _cursor.isNull(_cursorIndexOfReplySenderName) && _cursor.isNull(_cursorIndexOfReplySenderAvatar) && _cursor.isNull(_cursorIndexOfReplyMessageType) && _cursor.isNull(_cursorIndexOfReplyMessageText) && _cursor.isNull(_cursorIndexOfReplyShared) && _cursor.isNull(_cursorIndexOfReplyRelatedFileUid) && _cursor.isNull(_cursorIndexOfReplyRelatedFileFileKey) && _cursor.isNull(_cursorIndexOfReplyRelatedFileState) && _cursor.isNull(_cursorIndexOfReplyRelatedFileType) && _cursor.isNull(_cursorIndexOfReplyRelatedFileDuration) && _cursor.isNull(_cursorIndexOfReplyRelatedFilePreview) && _cursor.isNull(_cursorIndexOfReplyRelatedFileWave) && _cursor.isNull(_cursorIndexOfReplyRelatedFileWidth) && _cursor.isNull(_cursorIndexOfReplyRelatedFileHeight) && _cursor.isNull(_cursorIndexOfReplySecondaryFileUid) && _cursor.isNull(_cursorIndexOfReplySecondaryFileFileKey) && _cursor.isNull(_cursorIndexOfReplySecondaryFileState) && _cursor.isNull(_cursorIndexOfReplySecondaryFileType) && _cursor.isNull(_cursorIndexOfReplySecondaryFileDuration) && _cursor.isNull(_cursorIndexOfReplySecondaryFilePreview) && _cursor.isNull(_cursorIndexOfReplySecondaryFileWave) && _cursor.isNull(_cursorIndexOfReplySecondaryFileWidth) && _cursor.isNull(_cursorIndexOfReplySecondaryFileHeight))) {
          final MediaFileModel _tmpReplyPrimaryFile;
          if (! (_cursor.isNull(_cursorIndexOfReplyRelatedFileUid) && _cursor.isNull(_cursorIndexOfReplyRelatedFileFileKey) && _cursor.isNull(_cursorIndexOfReplyRelatedFileState) && _cursor.isNull(_cursorIndexOfReplyRelatedFileType) && _cursor.isNull(_cursorIndexOfReplyRelatedFileDuration) && _cursor.isNull(_cursorIndexOfReplyRelatedFilePreview) && _cursor.isNull(_cursorIndexOfReplyRelatedFileWave) && _cursor.isNull(_cursorIndexOfReplyRelatedFileWidth) && _cursor.isNull(_cursorIndexOfReplyRelatedFileHeight))) {
            _tmpReplyPrimaryFile = new MediaFileModel();
            _tmpReplyPrimaryFile.setUid(_cursor.getLong(_cursorIndexOfReplyRelatedFileUid));
            _tmpReplyPrimaryFile.setFileKey(_cursor.getString(_cursorIndexOfReplyRelatedFileFileKey));
            _tmpReplyPrimaryFile.setState(_cursor.getInt(_cursorIndexOfReplyRelatedFileState));
            _tmpReplyPrimaryFile.setType(_cursor.getInt(_cursorIndexOfReplyRelatedFileType));
            _tmpReplyPrimaryFile.setDuration(_cursor.getFloat(_cursorIndexOfReplyRelatedFileDuration));
            _tmpReplyPrimaryFile.setPreview(_cursor.getString(_cursorIndexOfReplyRelatedFilePreview));
            _tmpReplyPrimaryFile.setWave(_cursor.getString(_cursorIndexOfReplyRelatedFileWave));
            _tmpReplyPrimaryFile.setWidth(_cursor.getInt(_cursorIndexOfReplyRelatedFileWidth));
            _tmpReplyPrimaryFile.setHeight(_cursor.getInt(_cursorIndexOfReplyRelatedFileHeight));
          }  else  {
            _tmpReplyPrimaryFile = null;
          }
          final MediaFileModel _tmpReplySecondaryFile;
          if (! (_cursor.isNull(_cursorIndexOfReplySecondaryFileUid) && _cursor.isNull(_cursorIndexOfReplySecondaryFileFileKey) && _cursor.isNull(_cursorIndexOfReplySecondaryFileState) && _cursor.isNull(_cursorIndexOfReplySecondaryFileType) && _cursor.isNull(_cursorIndexOfReplySecondaryFileDuration) && _cursor.isNull(_cursorIndexOfReplySecondaryFilePreview) && _cursor.isNull(_cursorIndexOfReplySecondaryFileWave) && _cursor.isNull(_cursorIndexOfReplySecondaryFileWidth) && _cursor.isNull(_cursorIndexOfReplySecondaryFileHeight))) {
            _tmpReplySecondaryFile = new MediaFileModel();
            _tmpReplySecondaryFile.setUid(_cursor.getLong(_cursorIndexOfReplySecondaryFileUid));
            _tmpReplySecondaryFile.setFileKey(_cursor.getString(_cursorIndexOfReplySecondaryFileFileKey));
            _tmpReplySecondaryFile.setState(_cursor.getInt(_cursorIndexOfReplySecondaryFileState));
            _tmpReplySecondaryFile.setType(_cursor.getInt(_cursorIndexOfReplySecondaryFileType));
            _tmpReplySecondaryFile.setDuration(_cursor.getFloat(_cursorIndexOfReplySecondaryFileDuration));
            _tmpReplySecondaryFile.setPreview(_cursor.getString(_cursorIndexOfReplySecondaryFilePreview));
            _tmpReplySecondaryFile.setWave(_cursor.getString(_cursorIndexOfReplySecondaryFileWave));
            _tmpReplySecondaryFile.setWidth(_cursor.getInt(_cursorIndexOfReplySecondaryFileWidth));
            _tmpReplySecondaryFile.setHeight(_cursor.getInt(_cursorIndexOfReplySecondaryFileHeight));
          }  else  {
            _tmpReplySecondaryFile = null;
          }
          _tmpFlatReplyMessageModel = new FlatReplyMessageModel();
          _tmpFlatReplyMessageModel.setUid(_cursor.getLong(_cursorIndexOfReplyUid));
          _tmpFlatReplyMessageModel.setAdded(_cursor.getLong(_cursorIndexOfReplyAdded));
          _tmpFlatReplyMessageModel.setSender(_cursor.getString(_cursorIndexOfReplySender));
          _tmpFlatReplyMessageModel.setSenderName(_cursor.getString(_cursorIndexOfReplySenderName));
          _tmpFlatReplyMessageModel.setSenderAvatar(_cursor.getString(_cursorIndexOfReplySenderAvatar));
          _tmpFlatReplyMessageModel.setMessageType(_cursor.getInt(_cursorIndexOfReplyMessageType));
          _tmpFlatReplyMessageModel.setMessageText(_cursor.getString(_cursorIndexOfReplyMessageText));
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfReplyShared);
          _tmpFlatReplyMessageModel.setShared(_tmp_1 != 0);
          _tmpFlatReplyMessageModel.setPrimaryFile(_tmpReplyPrimaryFile);
          _tmpFlatReplyMessageModel.setSecondaryFile(_tmpReplySecondaryFile);
        }  else  {
          _tmpFlatReplyMessageModel = null;
        }
        final MediaFileModel _tmpPrimaryFile;
        if (! (_cursor.isNull(_cursorIndexOfRelatedFileUid) && _cursor.isNull(_cursorIndexOfRelatedFileFileKey) && _cursor.isNull(_cursorIndexOfRelatedFileState) && _cursor.isNull(_cursorIndexOfRelatedFileType) && _cursor.isNull(_cursorIndexOfRelatedFileDuration) && _cursor.isNull(_cursorIndexOfRelatedFilePreview) && _cursor.isNull(_cursorIndexOfRelatedFileWave) && _cursor.isNull(_cursorIndexOfRelatedFileWidth) && _cursor.isNull(_cursorIndexOfRelatedFileHeight))) {
          _tmpPrimaryFile = new MediaFileModel();
          _tmpPrimaryFile.setUid(_cursor.getLong(_cursorIndexOfRelatedFileUid));
          _tmpPrimaryFile.setFileKey(_cursor.getString(_cursorIndexOfRelatedFileFileKey));
          _tmpPrimaryFile.setState(_cursor.getInt(_cursorIndexOfRelatedFileState));
          _tmpPrimaryFile.setType(_cursor.getInt(_cursorIndexOfRelatedFileType));
          _tmpPrimaryFile.setDuration(_cursor.getFloat(_cursorIndexOfRelatedFileDuration));
          _tmpPrimaryFile.setPreview(_cursor.getString(_cursorIndexOfRelatedFilePreview));
          _tmpPrimaryFile.setWave(_cursor.getString(_cursorIndexOfRelatedFileWave));
          _tmpPrimaryFile.setWidth(_cursor.getInt(_cursorIndexOfRelatedFileWidth));
          _tmpPrimaryFile.setHeight(_cursor.getInt(_cursorIndexOfRelatedFileHeight));
        }  else  {
          _tmpPrimaryFile = null;
        }
        final MediaFileModel _tmpSecondaryFile;
        if (! (_cursor.isNull(_cursorIndexOfSecondaryFileUid) && _cursor.isNull(_cursorIndexOfSecondaryFileFileKey) && _cursor.isNull(_cursorIndexOfSecondaryFileState) && _cursor.isNull(_cursorIndexOfSecondaryFileType) && _cursor.isNull(_cursorIndexOfSecondaryFileDuration) && _cursor.isNull(_cursorIndexOfSecondaryFilePreview) && _cursor.isNull(_cursorIndexOfSecondaryFileWave) && _cursor.isNull(_cursorIndexOfSecondaryFileWidth) && _cursor.isNull(_cursorIndexOfSecondaryFileHeight))) {
          _tmpSecondaryFile = new MediaFileModel();
          _tmpSecondaryFile.setUid(_cursor.getLong(_cursorIndexOfSecondaryFileUid));
          _tmpSecondaryFile.setFileKey(_cursor.getString(_cursorIndexOfSecondaryFileFileKey));
          _tmpSecondaryFile.setState(_cursor.getInt(_cursorIndexOfSecondaryFileState));
          _tmpSecondaryFile.setType(_cursor.getInt(_cursorIndexOfSecondaryFileType));
          _tmpSecondaryFile.setDuration(_cursor.getFloat(_cursorIndexOfSecondaryFileDuration));
          _tmpSecondaryFile.setPreview(_cursor.getString(_cursorIndexOfSecondaryFilePreview));
          _tmpSecondaryFile.setWave(_cursor.getString(_cursorIndexOfSecondaryFileWave));
          _tmpSecondaryFile.setWidth(_cursor.getInt(_cursorIndexOfSecondaryFileWidth));
          _tmpSecondaryFile.setHeight(_cursor.getInt(_cursorIndexOfSecondaryFileHeight));
        }  else  {
          _tmpSecondaryFile = null;
        }
        _item = new FlatMessageModel();
        _item.setUid(_cursor.getLong(_cursorIndexOfUid));
        _item.setAdded(_cursor.getLong(_cursorIndexOfAdded));
        _item.setSender(_cursor.getString(_cursorIndexOfSender));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setMessageType(_cursor.getInt(_cursorIndexOfMessageType));
        _item.setTranscript(_tmpTranscript);
        _item.setFlatReplyMessageModel(_tmpFlatReplyMessageModel);
        _item.setPrimaryFile(_tmpPrimaryFile);
        _item.setSecondaryFile(_tmpSecondaryFile);
        _item.setMessageText(_cursor.getString(_cursorIndexOfMessageText));
        _item.setMessageServiceType(_cursor.getInt(_cursorIndexOfMessageServiceType));
        _item.setServiceText(_cursor.getString(_cursorIndexOfServiceText));
        _item.setSenderName(_cursor.getString(_cursorIndexOfSenderName));
        _item.setSenderAvatar(_cursor.getString(_cursorIndexOfSenderAvatar));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfUnread);
        _item.setUnread(_tmp_2 != 0);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfShared);
        _item.setShared(_tmp_3 != 0);
        // Rows are added in cursor order, so the list keeps the ascending added order of the
        // query.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Emits the newest message a given sender posted in a chat, as a list of zero or one flattened
   * models, and re-emits after writes to any of the four joined tables.
   */
  @Override
  public Flowable<List<FlatMessageModel>> observeLatestMessageInChat(String chat, String sender) {
    // ORDER BY added DESC LIMIT 1 keeps only the newest match. A null chat or sender matches
    // nothing, so the emitted list is empty.
    final String _sql = "SELECT m.uid AS uid, m.added AS added, m.sender AS sender, m.status AS status, m.messageType AS messageType, m.favoriteLanguage AS favoriteLanguage, m.language AS language, m.transcript AS transcript, m.confidence AS confidence, m.inProgress AS inProgress, m.messageText AS messageText, m.messageServiceType AS messageServiceType, m.serviceText AS serviceText, m.unread AS unread, m.shared AS shared, su.fullName AS senderName, su.avatar AS senderAvatar, pf.uid AS relatedFile_uid, pf.fileKey AS relatedFile_fileKey, pf.state AS relatedFile_state, pf.type AS relatedFile_type, pf.duration AS relatedFile_duration, pf.preview AS relatedFile_preview, pf.wave AS relatedFile_wave, pf.width AS relatedFile_width, pf.height AS relatedFile_height, sf.uid AS secondaryFile_uid, sf.fileKey AS secondaryFile_fileKey, sf.state AS secondaryFile_state, sf.type AS secondaryFile_type, sf.duration AS secondaryFile_duration, sf.preview AS secondaryFile_preview, sf.wave AS secondaryFile_wave, sf.width AS secondaryFile_width, sf.height AS secondaryFile_height, r.uid AS reply_uid, r.added AS reply_added, r.sender AS reply_sender, ru.fullName AS reply_senderName, ru.avatar AS reply_senderAvatar, r.messageType AS reply_messageType, r.messageText AS reply_messageText, r.shared AS reply_shared, rpf.uid AS reply_relatedFile_uid, rpf.fileKey AS reply_relatedFile_fileKey, rpf.state AS reply_relatedFile_state, rpf.type AS reply_relatedFile_type, rpf.duration AS reply_relatedFile_duration, rpf.preview AS reply_relatedFile_preview, rpf.wave AS reply_relatedFile_wave, rpf.width AS reply_relatedFile_width, rpf.height AS reply_relatedFile_height, rsf.uid AS reply_secondaryFile_uid, rsf.fileKey AS reply_secondaryFile_fileKey, rsf.state AS reply_secondaryFile_state, rsf.type AS reply_secondaryFile_type, rsf.duration AS reply_secondaryFile_duration, rsf.preview AS reply_secondaryFile_preview, rsf.wave AS reply_secondaryFile_wave, rsf.width AS reply_secondaryFile_width, rsf.height AS reply_secondaryFile_height FROM messages AS m LEFT OUTER JOIN users AS su ON su.remoteId = m.sender LEFT OUTER JOIN messageFiles AS pl ON pl.message = m.uid AND pl.linkType = 0 LEFT OUTER JOIN mediaFiles AS pf ON pf.uid = pl.file LEFT OUTER JOIN messageFiles AS sl ON sl.message = m.uid AND sl.linkType = 10 LEFT OUTER JOIN mediaFiles AS sf ON sf.uid = sl.file LEFT OUTER JOIN messages AS r ON r.uid = (SELECT uid FROM messages WHERE uuid = m.repliedToUuid LIMIT 1) LEFT OUTER JOIN users AS ru ON ru.remoteId = r.sender LEFT OUTER JOIN messageFiles AS rpl ON rpl.message = r.uid AND rpl.linkType = 0 LEFT OUTER JOIN mediaFiles AS rpf ON rpf.uid = rpl.file LEFT OUTER JOIN messageFiles AS rsl ON rsl.message = r.uid AND rsl.linkType = 10 LEFT OUTER JOIN mediaFiles AS rsf ON rsf.uid = rsl.file WHERE m.chat = ? AND m.sender = ? ORDER BY m.added DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // chat fills placeholder 1 and sender placeholder 2, each bound as NULL when absent.
    if (chat == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chat);
    }
    _argIndex = 2;
    if (sender == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sender);
    }
    // The watched tables match getFlat's joins, so a changed avatar or media file also causes a
    // new emission.
    return RxRoom.createFlowable(__db, new String[]{"messages","users","messageFiles","mediaFiles"}, new Callable<List<FlatMessageModel>>() {
      @Override
      public List<FlatMessageModel> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("added");
          final int _cursorIndexOfSender = _cursor.getColumnIndexOrThrow("sender");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("messageType");
          final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
          final int _cursorIndexOfTranscript = _cursor.getColumnIndexOrThrow("transcript");
          final int _cursorIndexOfConfidence = _cursor.getColumnIndexOrThrow("confidence");
          final int _cursorIndexOfInProgress = _cursor.getColumnIndexOrThrow("inProgress");
          final int _cursorIndexOfFavoriteLanguage = _cursor.getColumnIndexOrThrow("favoriteLanguage");
          final int _cursorIndexOfReplyUid = _cursor.getColumnIndexOrThrow("reply_uid");
          final int _cursorIndexOfReplyAdded = _cursor.getColumnIndexOrThrow("reply_added");
          final int _cursorIndexOfReplySender = _cursor.getColumnIndexOrThrow("reply_sender");
          final int _cursorIndexOfReplySenderName = _cursor.getColumnIndexOrThrow("reply_senderName");
          final int _cursorIndexOfReplySenderAvatar = _cursor.getColumnIndexOrThrow("reply_senderAvatar");
          final int _cursorIndexOfReplyMessageType = _cursor.getColumnIndexOrThrow("reply_messageType");
          final int _cursorIndexOfReplyMessageText = _cursor.getColumnIndexOrThrow("reply_messageText");
          final int _cursorIndexOfReplyShared = _cursor.getColumnIndexOrThrow("reply_shared");
          final int _cursorIndexOfReplyRelatedFileUid = _cursor.getColumnIndexOrThrow("reply_relatedFile_uid");
          final int _cursorIndexOfReplyRelatedFileFileKey = _cursor.getColumnIndexOrThrow("reply_relatedFile_fileKey");
          final int _cursorIndexOfReplyRelatedFileState = _cursor.getColumnIndexOrThrow("reply_relatedFile_state");
          final int _cursorIndexOfReplyRelatedFileType = _cursor.getColumnIndexOrThrow("reply_relatedFile_type");
          final int _cursorIndexOfReplyRelatedFileDuration = _cursor.getColumnIndexOrThrow("reply_relatedFile_duration");
          final int _cursorIndexOfReplyRelatedFilePreview = _cursor.getColumnIndexOrThrow("reply_relatedFile_preview");
          final int _cursorIndexOfReplyRelatedFileWave = _cursor.getColumnIndexOrThrow("reply_relatedFile_wave");
          final int _cursorIndexOfReplyRelatedFileWidth = _cursor.getColumnIndexOrThrow("reply_relatedFile_width");
          final int _cursorIndexOfReplyRelatedFileHeight = _cursor.getColumnIndexOrThrow("reply_relatedFile_height");
          final int _cursorIndexOfReplySecondaryFileUid = _cursor.getColumnIndexOrThrow("reply_secondaryFile_uid");
          final int _cursorIndexOfReplySecondaryFileFileKey = _cursor.getColumnIndexOrThrow("reply_secondaryFile_fileKey");
          final int _cursorIndexOfReplySecondaryFileState = _cursor.getColumnIndexOrThrow("reply_secondaryFile_state");
          final int _cursorIndexOfReplySecondaryFileType = _cursor.getColumnIndexOrThrow("reply_secondaryFile_type");
          final int _cursorIndexOfReplySecondaryFileDuration = _cursor.getColumnIndexOrThrow("reply_secondaryFile_duration");
          final int _cursorIndexOfReplySecondaryFilePreview = _cursor.getColumnIndexOrThrow("reply_secondaryFile_preview");
          final int _cursorIndexOfReplySecondaryFileWave = _cursor.getColumnIndexOrThrow("reply_secondaryFile_wave");
          final int _cursorIndexOfReplySecondaryFileWidth = _cursor.getColumnIndexOrThrow("reply_secondaryFile_width");
          final int _cursorIndexOfReplySecondaryFileHeight = _cursor.getColumnIndexOrThrow("reply_secondaryFile_height");
          final int _cursorIndexOfRelatedFileUid = _cursor.getColumnIndexOrThrow("relatedFile_uid");
          final int _cursorIndexOfRelatedFileFileKey = _cursor.getColumnIndexOrThrow("relatedFile_fileKey");
          final int _cursorIndexOfRelatedFileState = _cursor.getColumnIndexOrThrow("relatedFile_state");
          final int _cursorIndexOfRelatedFileType = _cursor.getColumnIndexOrThrow("relatedFile_type");
          final int _cursorIndexOfRelatedFileDuration = _cursor.getColumnIndexOrThrow("relatedFile_duration");
          final int _cursorIndexOfRelatedFilePreview = _cursor.getColumnIndexOrThrow("relatedFile_preview");
          final int _cursorIndexOfRelatedFileWave = _cursor.getColumnIndexOrThrow("relatedFile_wave");
          final int _cursorIndexOfRelatedFileWidth = _cursor.getColumnIndexOrThrow("relatedFile_width");
          final int _cursorIndexOfRelatedFileHeight = _cursor.getColumnIndexOrThrow("relatedFile_height");
          final int _cursorIndexOfSecondaryFileUid = _cursor.getColumnIndexOrThrow("secondaryFile_uid");
          final int _cursorIndexOfSecondaryFileFileKey = _cursor.getColumnIndexOrThrow("secondaryFile_fileKey");
          final int _cursorIndexOfSecondaryFileState = _cursor.getColumnIndexOrThrow("secondaryFile_state");
          final int _cursorIndexOfSecondaryFileType = _cursor.getColumnIndexOrThrow("secondaryFile_type");
          final int _cursorIndexOfSecondaryFileDuration = _cursor.getColumnIndexOrThrow("secondaryFile_duration");
          final int _cursorIndexOfSecondaryFilePreview = _cursor.getColumnIndexOrThrow("secondaryFile_preview");
          final int _cursorIndexOfSecondaryFileWave = _cursor.getColumnIndexOrThrow("secondaryFile_wave");
          final int _cursorIndexOfSecondaryFileWidth = _cursor.getColumnIndexOrThrow("secondaryFile_width");
          final int _cursorIndexOfSecondaryFileHeight = _cursor.getColumnIndexOrThrow("secondaryFile_height");
          final int _cursorIndexOfMessageText = _cursor.getColumnIndexOrThrow("messageText");
          final int _cursorIndexOfMessageServiceType = _cursor.getColumnIndexOrThrow("messageServiceType");
          final int _cursorIndexOfServiceText = _cursor.getColumnIndexOrThrow("serviceText");
          final int _cursorIndexOfSenderName = _cursor.getColumnIndexOrThrow("senderName");
          final int _cursorIndexOfSenderAvatar = _cursor.getColumnIndexOrThrow("senderAvatar");
          final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
          final int _cursorIndexOfShared = _cursor.getColumnIndexOrThrow("shared");
          // The result is a list even though LIMIT 1 caps it at one element, so no match is
          // emitted as an empty list rather than as null.
          final List<FlatMessageModel> _result = new ArrayList<FlatMessageModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FlatMessageModel _item;
            final MessageTranscript _tmpTranscript;
            if (! (_cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfTranscript) && _cursor.isNull(_cursorIndexOfConfidence) && _cursor.isNull(_cursorIndexOfInProgress) && _cursor.isNull(_cursorIndexOfFavoriteLanguage))) {
              _tmpTranscript = new MessageTranscript();
              _tmpTranscript.setLanguage(_cursor.getString(_cursorIndexOfLanguage));
              _tmpTranscript.setTranscript(_cursor.getString(_cursorIndexOfTranscript));
              _tmpTranscript.setConfidence(_cursor.getFloat(_cursorIndexOfConfidence));
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfInProgress);
              _tmpTranscript.setInProgress(_tmp != 0);
              _tmpTranscript.setFavoriteLanguage(_cursor.getString(_cursorIndexOfFavoriteLanguage));
            }  else  {
              _tmpTranscript = null;
            }
            final FlatReplyMessageModel _tmpFlatReplyMessageModel;
            if (! (_cursor.isNull(_cursorIndexOfReplyUid) && _cursor.isNull(_cursorIndexOfReplyAdded) && _cursor.isNull(_cursorIndexOfReplySender) && _cursor.isNull(_cursorIndexOfReplySenderName) && _cursor.isNull(_cursorIndexOfReplySenderAvatar) && _cursor.isNull(_cursorIndexOfReplyMessageType) && _cursor.isNull(_cursorIndexOfReplyMessageText) && _cursor.isNull(_cursorIndexOfReplyShared) && _cursor.isNull(_cursorIndexOfReplyRelatedFileUid) && _cursor.isNull(_cursorIndexOfReplyRelatedFileFileKey) && _cursor.isNull(_cursorIndexOfReplyRelatedFileState) && _cursor.isNull(_cursorIndexOfReplyRelatedFileType) && _cursor.isNull(_cursorIndexOfReplyRelatedFileDuration) && _cursor.isNull(_cursorIndexOfReplyRelatedFilePreview) && _cursor.isNull(_cursorIndexOfReplyRelatedFileWave) && _cursor.isNull(_cursorIndexOfReplyRelatedFileWidth) && _cursor.isNull(_cursorIndexOfReplyRelatedFileHeight) && _cursor.isNull(_cursorIndexOfReplySecondaryFileUid) && _cursor.isNull(_cursorIndexOfReplySecondaryFileFileKey) && _cursor.isNull(_cursorIndexOfReplySecondaryFileState) && _cursor.isNull(_cursorIndexOfReplySecondaryFileType) && _cursor.isNull(_cursorIndexOfReplySecondaryFileDuration) && _cursor.isNull(_cursorIndexOfReplySecondaryFilePreview) && _cursor.isNull(_cursorIndexOfReplySecondaryFileWave) && _cursor.isNull(_cursorIndexOfReplySecondaryFileWidth) && _cursor.isNull(_cursorIndexOfReplySecondaryFileHeight))) {
              final MediaFileModel _tmpReplyPrimaryFile;
              if (! (_cursor.isNull(_cursorIndexOfReplyRelatedFileUid) && _cursor.isNull(_cursorIndexOfReplyRelatedFileFileKey) && _cursor.isNull(_cursorIndexOfReplyRelatedFileState) && _cursor.isNull(_cursorIndexOfReplyRelatedFileType) && _cursor.isNull(_cursorIndexOfReplyRelatedFileDuration) && _cursor.isNull(_cursorIndexOfReplyRelatedFilePreview) && _cursor.isNull(_cursorIndexOfReplyRelatedFileWave) && _cursor.isNull(_cursorIndexOfReplyRelatedFileWidth) && _cursor.isNull(_cursorIndexOfReplyRelatedFileHeight))) {
                _tmpReplyPrimaryFile = new MediaFileModel();
                _tmpReplyPrimaryFile.setUid(_cursor.getLong(_cursorIndexOfReplyRelatedFileUid));
                _tmpReplyPrimaryFile.setFileKey(_cursor.getString(_cursorIndexOfReplyRelatedFileFileKey));
                _tmpReplyPrimaryFile.setState(_cursor.getInt(_cursorIndexOfReplyRelatedFileState));
                _tmpReplyPrimaryFile.setType(_cursor.getInt(_cursorIndexOfReplyRelatedFileType));
                _tmpReplyPrimaryFile.setDuration(_cursor.getFloat(_cursorIndexOfReplyRelatedFileDuration));
                _tmpReplyPrimaryFile.setPreview(_cursor.getString(_cursorIndexOfReplyRelatedFilePreview));
                _tmpReplyPrimaryFile.setWave(_cursor.getString(_cursorIndexOfReplyRelatedFileWave));
                _tmpReplyPrimaryFile.setWidth(_cursor.getInt(_cursorIndexOfReplyRelatedFileWidth));
                _tmpReplyPrimaryFile.setHeight(_cursor.getInt(_cursorIndexOfReplyRelatedFileHeight));
              }  else  {
                _tmpReplyPrimaryFile = null;
              }
              final MediaFileModel _tmpReplySecondaryFile;
              if (! (_cursor.isNull(_cursorIndexOfReplySecondaryFileUid) && _cursor.isNull(_cursorIndexOfReplySecondaryFileFileKey) && _cursor.isNull(_cursorIndexOfReplySecondaryFileState) && _cursor.isNull(_cursorIndexOfReplySecondaryFileType) && _cursor.isNull(_cursorIndexOfReplySecondaryFileDuration) && _cursor.isNull(_cursorIndexOfReplySecondaryFilePreview) && _cursor.isNull(_cursorIndexOfReplySecondaryFileWave) && _cursor.isNull(_cursorIndexOfReplySecondaryFileWidth) && _cursor.isNull(_cursorIndexOfReplySecondaryFileHeight))) {
                _tmpReplySecondaryFile = new MediaFileModel();
                _tmpReplySecondaryFile.setUid(_cursor.getLong(_cursorIndexOfReplySecondaryFileUid));
                _tmpReplySecondaryFile.setFileKey(_cursor.getString(_cursorIndexOfReplySecondaryFileFileKey));
                _tmpReplySecondaryFile.setState(_cursor.getInt(_cursorIndexOfReplySecondaryFileState));
                _tmpReplySecondaryFile.setType(_cursor.getInt(_cursorIndexOfReplySecondaryFileType));
                _tmpReplySecondaryFile.setDuration(_cursor.getFloat(_cursorIndexOfReplySecondaryFileDuration));
                _tmpReplySecondaryFile.setPreview(_cursor.getString(_cursorIndexOfReplySecondaryFilePreview));
                _tmpReplySecondaryFile.setWave(_cursor.getString(_cursorIndexOfReplySecondaryFileWave));
                _tmpReplySecondaryFile.setWidth(_cursor.getInt(_cursorIndexOfReplySecondaryFileWidth));
                _tmpReplySecondaryFile.setHeight(_cursor.getInt(_cursorIndexOfReplySecondaryFileHeight));
              }  else  {
                _tmpReplySecondaryFile = null;
              }
              _tmpFlatReplyMessageModel = new FlatReplyMessageModel();
              _tmpFlatReplyMessageModel.setUid(_cursor.getLong(_cursorIndexOfReplyUid));
              _tmpFlatReplyMessageModel.setAdded(_cursor.getLong(_cursorIndexOfReplyAdded));
              _tmpFlatReplyMessageModel.setSender(_cursor.getString(_cursorIndexOfReplySender));
              _tmpFlatReplyMessageModel.setSenderName(_cursor.getString(_cursorIndexOfReplySenderName));
              _tmpFlatReplyMessageModel.setSenderAvatar(_cursor.getString(_cursorIndexOfReplySenderAvatar));
              _tmpFlatReplyMessageModel.setMessageType(_cursor.getInt(_cursorIndexOfReplyMessageType));
              _tmpFlatReplyMessageModel.setMessageText(_cursor.getString(_cursorIndexOfReplyMessageText));
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfReplyShared);
              _tmpFlatReplyMessageModel.setShared(_tmp_1 != 0);
              _tmpFlatReplyMessageModel.setPrimaryFile(_tmpReplyPrimaryFile);
              _tmpFlatReplyMessageModel.setSecondaryFile(_tmpReplySecondaryFile);
            }  else  {
              _tmpFlatReplyMessageModel = null;
            }
            final MediaFileModel _tmpPrimaryFile;
            if (! (_cursor.isNull(_cursorIndexOfRelatedFileUid) && _cursor.isNull(_cursorIndexOfRelatedFileFileKey) && _cursor.isNull(_cursorIndexOfRelatedFileState) && _cursor.isNull(_cursorIndexOfRelatedFileType) && _cursor.isNull(_cursorIndexOfRelatedFileDuration) && _cursor.isNull(_cursorIndexOfRelatedFilePreview) && _cursor.isNull(_cursorIndexOfRelatedFileWave) && _cursor.isNull(_cursorIndexOfRelatedFileWidth) && _cursor.isNull(_cursorIndexOfRelatedFileHeight))) {
              _tmpPrimaryFile = new MediaFileModel();
              _tmpPrimaryFile.setUid(_cursor.getLong(_cursorIndexOfRelatedFileUid));
              _tmpPrimaryFile.setFileKey(_cursor.getString(_cursorIndexOfRelatedFileFileKey));
              _tmpPrimaryFile.setState(_cursor.getInt(_cursorIndexOfRelatedFileState));
              _tmpPrimaryFile.setType(_cursor.getInt(_cursorIndexOfRelatedFileType));
              _tmpPrimaryFile.setDuration(_cursor.getFloat(_cursorIndexOfRelatedFileDuration));
              _tmpPrimaryFile.setPreview(_cursor.getString(_cursorIndexOfRelatedFilePreview));
              _tmpPrimaryFile.setWave(_cursor.getString(_cursorIndexOfRelatedFileWave));
              _tmpPrimaryFile.setWidth(_cursor.getInt(_cursorIndexOfRelatedFileWidth));
              _tmpPrimaryFile.setHeight(_cursor.getInt(_cursorIndexOfRelatedFileHeight));
            }  else  {
              _tmpPrimaryFile = null;
            }
            final MediaFileModel _tmpSecondaryFile;
            if (! (_cursor.isNull(_cursorIndexOfSecondaryFileUid) && _cursor.isNull(_cursorIndexOfSecondaryFileFileKey) && _cursor.isNull(_cursorIndexOfSecondaryFileState) && _cursor.isNull(_cursorIndexOfSecondaryFileType) && _cursor.isNull(_cursorIndexOfSecondaryFileDuration) && _cursor.isNull(_cursorIndexOfSecondaryFilePreview) && _cursor.isNull(_cursorIndexOfSecondaryFileWave) && _cursor.isNull(_cursorIndexOfSecondaryFileWidth) && _cursor.isNull(_cursorIndexOfSecondaryFileHeight))) {
              _tmpSecondaryFile = new MediaFileModel();
              _tmpSecondaryFile.setUid(_cursor.getLong(_cursorIndexOfSecondaryFileUid));
              _tmpSecondaryFile.setFileKey(_cursor.getString(_cursorIndexOfSecondaryFileFileKey));
              _tmpSecondaryFile.setState(_cursor.getInt(_cursorIndexOfSecondaryFileState));
              _tmpSecondaryFile.setType(_cursor.getInt(_cursorIndexOfSecondaryFileType));
              _tmpSecondaryFile.setDuration(_cursor.getFloat(_cursorIndexOfSecondaryFileDuration));
              _tmpSecondaryFile.setPreview(_cursor.getString(_cursorIndexOfSecondaryFilePreview));
              _tmpSecondaryFile.setWave(_cursor.getString(_cursorIndexOfSecondaryFileWave));
              _tmpSecondaryFile.setWidth(_cursor.getInt(_cursorIndexOfSecondaryFileWidth));
              _tmpSecondaryFile.setHeight(_cursor.getInt(_cursorIndexOfSecondaryFileHeight));
            }  else  {
              _tmpSecondaryFile = null;
            }
            _item = new FlatMessageModel();
            _item.setUid(_cursor.getLong(_cursorIndexOfUid));
            _item.setAdded(_cursor.getLong(_cursorIndexOfAdded));
            _item.setSender(_cursor.getString(_cursorIndexOfSender));
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            _item.setMessageType(_cursor.getInt(_cursorIndexOfMessageType));
            _item.setTranscript(_tmpTranscript);
            _item.setFlatReplyMessageModel(_tmpFlatReplyMessageModel);
            _item.setPrimaryFile(_tmpPrimaryFile);
            _item.setSecondaryFile(_tmpSecondaryFile);
            _item.setMessageText(_cursor.getString(_cursorIndexOfMessageText));
            _item.setMessageServiceType(_cursor.getInt(_cursorIndexOfMessageServiceType));
            _item.setServiceText(_cursor.getString(_cursorIndexOfServiceText));
            _item.setSenderName(_cursor.getString(_cursorIndexOfSenderName));
            _item.setSenderAvatar(_cursor.getString(_cursorIndexOfSenderAvatar));
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfUnread);
            _item.setUnread(_tmp_2 != 0);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfShared);
            _item.setShared(_tmp_3 != 0);
            _result.add(_item);
          }
          // Each emission hands subscribers a new list built from the current row.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Reads only the sender and unread flag of one message, avoiding the full row load of get(uid).
   * It returns null when the uid has no row.
   */
  @Override
  public BasicMessageModel getBasicMessageInfo(long uid) {
    // Selecting two columns keeps this lookup cheap, and the resulting BasicMessageModel holds
    // nothing else.
    final String _sql = "SELECT sender, unread FROM messages WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSender = _cursor.getColumnIndexOrThrow("sender");
      final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
      final BasicMessageModel _result;
      if(_cursor.moveToFirst()) {
        _result = new BasicMessageModel();
        _result.setSender(_cursor.getString(_cursorIndexOfSender));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUnread);
        // The stored 0/1 unread value is turned into a boolean with != 0.
        _result.setUnread(_tmp != 0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts all messages in a chat. A null chat counts 0, because chat = NULL matches no rows.
   */
  @Override
  public int getChatMessagesCount(String chat) {
    final String _sql = "SELECT COUNT(*) FROM messages WHERE chat = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chat == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chat);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) always returns a single row, so this reads the count directly.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Emits the message count of a chat and re-emits after any write to messages, including writes
   * to other chats.
   */
  @Override
  public Flowable<Integer> observeChatMessagesCount(String chat) {
    final String _sql = "SELECT COUNT(*) FROM messages WHERE chat = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chat == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chat);
    }
    return RxRoom.createFlowable(__db, new String[]{"messages"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            // COUNT(*) is never NULL, so in practice this yields the integer count, with 0 for an
            // empty chat.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Counts messages in a chat from the oldest unread one onward, which is the 1-based position of
   * that message counted from the newest end. For example, in a chat of 10 messages where the 8th
   * oldest is the first unread, the count covers the 8th, 9th and 10th and returns 3.
   */
  @Override
  public int getMessageUnreadIndexFromBack(String chat) {
    // When the chat has no unread message, MIN(added) is NULL, added >= NULL is never true, and
    // the result is 0. Messages sharing the oldest unread's timestamp are all counted.
    final String _sql = "SELECT COUNT(*) FROM messages WHERE chat = ? AND added >= (SELECT MIN(added) FROM messages WHERE chat = ? AND unread = 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (chat == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chat);
    }
    _argIndex = 2;
    // The chat is bound twice because the outer query and the subquery each have their own
    // placeholder.
    if (chat == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chat);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts messages in the chat stamped strictly earlier than the given message, which is that
   * message's 0-based index in ascending added order. For example, if three earlier messages
   * exist, the result is 3.
   */
  @Override
  public int getMessageIndex(String chat, long uid) {
    // The subquery finds the target's added by uid alone, without checking its chat. If the uid
    // does not exist, the subquery is NULL and the count is 0, the same as for the first message.
    // Earlier messages with an equal timestamp are not counted.
    final String _sql = "SELECT COUNT(*) FROM messages WHERE chat = ? AND added < (SELECT added FROM messages WHERE uid = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (chat == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chat);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, uid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Emits the same index as getMessageIndex and re-emits after any write to messages, so inserting
   * an earlier message shifts the emitted index.
   */
  @Override
  public Flowable<Integer> observeMessageIndex(String chat, long uid) {
    final String _sql = "SELECT COUNT(*) FROM messages WHERE chat = ? AND added < (SELECT added FROM messages WHERE uid = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (chat == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chat);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, uid);
    // Only messages is watched, which covers both the counted rows and the subquery that reads the
    // target's added.
    return RxRoom.createFlowable(__db, new String[]{"messages"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            // COUNT(*) is not NULL, so the emitted value is the count itself, 0 when nothing
            // precedes.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the added timestamp of one message, or 0 when the uid has no row.
   */
  @Override
  public long getMessageAddedTimestamp(long uid) {
    final String _sql = "SELECT added FROM messages WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the uuid of one message. It is null both when the uid is missing and when the stored
   * uuid is NULL. The flat queries rely on this uuid to find messages that reply to it.
   */
  @Override
  public String getMessageUuidFromId(long uid) {
    final String _sql = "SELECT uuid FROM messages WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the uid of the oldest unread message in a chat, or 0 when the chat has none. Unlike
   * markAllAsRead, this query does not exclude any sender.
   */
  @Override
  public long getFirstUnreadMessageUid(String chat) {
    // ORDER BY added ASC LIMIT 1 picks the earliest unread row; among equal timestamps, SQLite's
    // order decides.
    final String _sql = "SELECT uid FROM messages WHERE chat = ? AND unread = 1 ORDER BY added ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chat == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chat);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists the uids of unread messages in a chat that were not sent by userId, the same rows
   * markAllAsRead would clear. Reading them first gives the caller the ids before the flags
   * change.
   */
  @Override
  public List<Long> getAllUnreadForChat(String chat, String userId) {
    // sender != ? is not true when either side is NULL, so a null userId returns an empty list,
    // and rows with a NULL sender are never listed.
    final String _sql = "SELECT uid FROM messages WHERE chat = ? AND unread = 1 AND sender != ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (chat == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chat);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        // uid is read through an isNull check into a boxed Long, so the list could hold null for a
        // NULL uid; otherwise each element is the row's uid.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Emits the uids of messages in a chat whose status is 210, and re-emits after any write to
   * messages, such as updateStatus moving a message into or out of that status.
   */
  @Override
  public Flowable<List<Long>> observeUnsentIds(String chat) {
    // The status value 210 is written into the SQL text itself, so changing it means editing the
    // query, not binding a different argument.
    final String _sql = "SELECT uid FROM messages WHERE chat = ? AND status = 210";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chat == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chat);
    }
    // Re-runs after every write to messages, so subscribers receive a full new id list each time.
    return RxRoom.createFlowable(__db, new String[]{"messages"}, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Long _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getLong(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the newest added timestamp in a chat, used as a single long.
   */
  @Override
  public long getLatestMessageTs(String chat) {
    // MAX over no rows still yields one row holding NULL, so for an empty chat moveToFirst
    // succeeds and the NULL is read through getLong rather than reaching the 0 fallback.
    final String _sql = "SELECT MAX(added) FROM messages WHERE chat = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chat == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chat);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
