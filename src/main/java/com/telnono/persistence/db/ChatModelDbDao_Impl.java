/*
 * Maps ChatModel and ChatUser objects to and from rows of the chats and chatUsers tables and
 * answers lookups that join them with each other and with the users table. Membership links by
 * text, not by local key: chatUsers.chat holds a chat's remoteId and chatUsers.user a user's
 * remoteId, while uid is the local numeric key of each row. Writes go through adapters and shared
 * statements built once in the constructor; reads acquire a pooled query per call, map the cursor
 * by column name and release both before returning. Three methods instead return Flowables that
 * RxRoom re-queries whenever a listed table changes.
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

import com.telnono.model.inner.ChatModel;
import com.telnono.persistence.db.model.ChatUser;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data access for the chats and chatUsers tables. Each write runs in its own transaction
 * and is rolled back if the call throws.
 */
@SuppressWarnings("unchecked")
public class ChatModelDbDao_Impl implements ChatModelDbDao {
  /**
   * Database that owns every adapter and statement below; writes open transactions on it, while
   * reads call query on it directly without a transaction.
   */
  private final RoomDatabase __db;

  /**
   * Insertion, deletion and update adapters compile their SQL from createQuery and bind each
   * entity in turn, so one adapter serves any number of rows per call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfChatModel;

  private final EntityInsertionAdapter __insertionAdapterOfChatUser;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfChatModel;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfChatUser;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfChatModel;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfChatUser;

  /**
   * A shared statement hands out its one compiled statement while it is unlocked; if a caller
   * skips release, later acquires compile a new statement every time.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateFavorite;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllChatUsers;

  /**
   * Only creates the adapters and statements; none of their SQL is compiled or run until the first
   * call that uses them.
   */
  public ChatModelDbDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatModel = new EntityInsertionAdapter<ChatModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores a uid of 0 as NULL, so a model not yet saved gets a key chosen by
        // the database instead of 0; OR ABORT makes a clash such as an existing uid throw rather
        // than replace the row.
        return "INSERT OR ABORT INTO `chats`(`uid`,`remoteId`,`chatType`,`created`,`title`,`avatar`,`description`,`locale`,`recommendedLocales`,`mute`,`left`,`favorite`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatModel value) {
        // Bind positions follow the column list in createQuery one to one; adding a column means
        // editing both and shifting every later index.
        stmt.bindLong(1, value.getUid());
        // Nullable text is bound with bindNull, because bindString rejects a null value with an
        // exception.
        if (value.getRemoteId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRemoteId());
        }
        stmt.bindLong(3, value.getChatType());
        stmt.bindLong(4, value.getCreated());
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAvatar());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDescription());
        }
        if (value.getLocale() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLocale());
        }
        if (value.getRecommendedLocales() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRecommendedLocales());
        }
        // Booleans are stored as 1 or 0; the read methods turn any nonzero value back into true.
        final int _tmp;
        _tmp = value.isMute() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isLeft() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isFavorite() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
      }
    };
    this.__insertionAdapterOfChatUser = new EntityInsertionAdapter<ChatUser>(__db) {
      @Override
      public String createQuery() {
        // Same nullif rule as for chats: a ChatUser with uid 0 receives a database-chosen key.
        return "INSERT OR ABORT INTO `chatUsers`(`uid`,`chat`,`user`,`state`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatUser value) {
        stmt.bindLong(1, value.getUid());
        if (value.getChat() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChat());
        }
        if (value.getUser() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUser());
        }
        stmt.bindLong(4, value.getState());
      }
    };
    this.__deletionAdapterOfChatModel = new EntityDeletionOrUpdateAdapter<ChatModel>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on uid alone, so only the key needs to be right; a uid found in no row
        // deletes nothing and raises no error.
        return "DELETE FROM `chats` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatModel value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__deletionAdapterOfChatUser = new EntityDeletionOrUpdateAdapter<ChatUser>(__db) {
      @Override
      public String createQuery() {
        // Removes one membership row by its own uid; to drop every member of a chat at once,
        // deleteAllChatUsers matches on the chat column instead.
        return "DELETE FROM `chatUsers` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatUser value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__updateAdapterOfChatModel = new EntityDeletionOrUpdateAdapter<ChatModel>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten from the model, so updating with a partly filled model
        // overwrites the stored values with its nulls and zeros.
        return "UPDATE OR ABORT `chats` SET `uid` = ?,`remoteId` = ?,`chatType` = ?,`created` = ?,`title` = ?,`avatar` = ?,`description` = ?,`locale` = ?,`recommendedLocales` = ?,`mute` = ?,`left` = ?,`favorite` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatModel value) {
        stmt.bindLong(1, value.getUid());
        if (value.getRemoteId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRemoteId());
        }
        stmt.bindLong(3, value.getChatType());
        stmt.bindLong(4, value.getCreated());
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAvatar());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDescription());
        }
        if (value.getLocale() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLocale());
        }
        if (value.getRecommendedLocales() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRecommendedLocales());
        }
        final int _tmp;
        _tmp = value.isMute() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isLeft() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isFavorite() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        // The thirteenth placeholder is the WHERE uid, so the row is found by the model's own key,
        // and SET uid = ? writes that same value back.
        stmt.bindLong(13, value.getUid());
      }
    };
    this.__updateAdapterOfChatUser = new EntityDeletionOrUpdateAdapter<ChatUser>(__db) {
      @Override
      public String createQuery() {
        // Like the chat update, all four columns are overwritten and position 5 selects the row by
        // uid.
        return "UPDATE OR ABORT `chatUsers` SET `uid` = ?,`chat` = ?,`user` = ?,`state` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatUser value) {
        stmt.bindLong(1, value.getUid());
        if (value.getChat() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChat());
        }
        if (value.getUser() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUser());
        }
        stmt.bindLong(4, value.getState());
        stmt.bindLong(5, value.getUid());
      }
    };
    this.__preparedStmtOfUpdateFavorite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes one column only, so the rest of the chat row stays as stored, unlike update,
        // which rewrites every column.
        final String _query = "UPDATE chats SET favorite = ? WHERE uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllChatUsers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every membership row of one chat, matched by the chat's remoteId, not its uid.
        final String _query = "DELETE FROM chatUsers WHERE chat = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(ChatModel... models) {
    // All models share one transaction: if the third of five inserts aborts on a conflict, the
    // first two are rolled back too and the exception reaches the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatModel.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertItem(ChatModel model) {
    __db.beginTransaction();
    try {
      // Returns the rowid of the inserted row as reported by the insert.
      long _result = __insertionAdapterOfChatModel.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertUser(ChatUser... models) {
    // Memberships are inserted in one transaction as well; a null chat or user string is stored as
    // NULL.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatUser.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ChatModel... models) {
    __db.beginTransaction();
    try {
      // handleMultiple returns how many rows were removed, but that count is dropped here, so
      // callers cannot tell a miss from a hit.
      __deletionAdapterOfChatModel.handleMultiple(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUser(ChatUser... models) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfChatUser.handleMultiple(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ChatModel... models) {
    __db.beginTransaction();
    try {
      // Models whose uid matches no row are skipped silently; OR ABORT still makes a constraint
      // clash throw and roll back the whole batch.
      __updateAdapterOfChatModel.handleMultiple(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUser(ChatUser... models) {
    __db.beginTransaction();
    try {
      // Each ChatUser is found by uid and all its columns rewritten; unmatched uids are skipped
      // without error.
      __updateAdapterOfChatUser.handleMultiple(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFavorite(long uid, boolean favorite) {
    // The statement is acquired before the transaction and released only after endTransaction in
    // the finally block, so it returns to the shared slot even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFavorite.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      _tmp = favorite ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      // A uid present in no row updates nothing and no error is raised.
      _stmt.bindLong(_argIndex, uid);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Ending the transaction before release means the statement is unlocked only after the
      // commit or rollback has finished.
      __db.endTransaction();
      __preparedStmtOfUpdateFavorite.release(_stmt);
    }
  }

  @Override
  public void deleteAllChatUsers(String chat) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllChatUsers.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null chat binds NULL, and chat = NULL is never true in SQL, so nothing is deleted.
      if (chat == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, chat);
      }
      // The count of deleted rows from executeUpdateDelete is not returned, so callers cannot
      // learn how many members were removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllChatUsers.release(_stmt);
    }
  }

  @Override
  public long idByRemoteId(String remoteId) {
    // No ORDER BY: if several rows share the remoteId, whichever the database returns first is
    // used.
    final String _sql = "SELECT uid FROM chats WHERE remoteId = ?";
    // RoomSQLiteQuery.acquire takes a pooled query object sized for one argument; release in
    // finally returns it to the pool after the cursor closes.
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
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        // 0 means no chat has that remoteId, including when remoteId is null, since remoteId =
        // NULL matches nothing.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String remoteIdById(long uid) {
    // Inverse of idByRemoteId: reads the remoteId stored for a local uid.
    final String _sql = "SELECT remoteId FROM chats WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        // null is returned both when uid is unknown and when the row's remoteId column is NULL;
        // the two cases look the same to the caller.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChatModel> getAll() {
    final String _sql = "SELECT * FROM chats";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The full table is read in one pass with no WHERE or ORDER BY, so the list order is whatever
    // SQLite returns.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once per query; a missing column makes
      // getColumnIndexOrThrow throw instead of reading the wrong field.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
      final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chatType");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfLocale = _cursor.getColumnIndexOrThrow("locale");
      final int _cursorIndexOfRecommendedLocales = _cursor.getColumnIndexOrThrow("recommendedLocales");
      final int _cursorIndexOfMute = _cursor.getColumnIndexOrThrow("mute");
      final int _cursorIndexOfLeft = _cursor.getColumnIndexOrThrow("left");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      // Sized from getCount so the list does not grow while filling; an empty table yields an
      // empty list, never null.
      final List<ChatModel> _result = new ArrayList<ChatModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatModel _item;
        _item = new ChatModel();
        _item.setUid(_cursor.getLong(_cursorIndexOfUid));
        _item.setRemoteId(_cursor.getString(_cursorIndexOfRemoteId));
        _item.setChatType(_cursor.getInt(_cursorIndexOfChatType));
        _item.setCreated(_cursor.getLong(_cursorIndexOfCreated));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setLocale(_cursor.getString(_cursorIndexOfLocale));
        _item.setRecommendedLocales(_cursor.getString(_cursorIndexOfRecommendedLocales));
        // Stored integers map back to booleans with != 0, so 1, 2 or -1 all read as true.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMute);
        _item.setMute(_tmp != 0);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfLeft);
        _item.setLeft(_tmp_1 != 0);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
        _item.setFavorite(_tmp_2 != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ChatModel getById(long uid) {
    // Key lookup by uid; the cursor mapping matches getAll field for field.
    final String _sql = "SELECT * FROM chats WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
      final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chatType");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfLocale = _cursor.getColumnIndexOrThrow("locale");
      final int _cursorIndexOfRecommendedLocales = _cursor.getColumnIndexOrThrow("recommendedLocales");
      final int _cursorIndexOfMute = _cursor.getColumnIndexOrThrow("mute");
      final int _cursorIndexOfLeft = _cursor.getColumnIndexOrThrow("left");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final ChatModel _result;
      // At most one row is read; with no match the method returns null rather than an empty model.
      if(_cursor.moveToFirst()) {
        _result = new ChatModel();
        _result.setUid(_cursor.getLong(_cursorIndexOfUid));
        _result.setRemoteId(_cursor.getString(_cursorIndexOfRemoteId));
        _result.setChatType(_cursor.getInt(_cursorIndexOfChatType));
        _result.setCreated(_cursor.getLong(_cursorIndexOfCreated));
        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _result.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _result.setLocale(_cursor.getString(_cursorIndexOfLocale));
        _result.setRecommendedLocales(_cursor.getString(_cursorIndexOfRecommendedLocales));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMute);
        _result.setMute(_tmp != 0);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfLeft);
        _result.setLeft(_tmp_1 != 0);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
        _result.setFavorite(_tmp_2 != 0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<ChatModel>> observeByRemoteId(String remoteId) {
    // The argument is bound once here, so the Flowable always filters by the remoteId given at
    // creation, on every re-run.
    final String _sql = "SELECT * FROM chats WHERE remoteId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (remoteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remoteId);
    }
    // RxRoom runs call once on subscribe and again each time the chats table is marked changed,
    // emitting a new list each run, empty when no row matches.
    return RxRoom.createFlowable(__db, new String[]{"chats"}, new Callable<List<ChatModel>>() {
      @Override
      public List<ChatModel> call() throws Exception {
        // The cursor is opened and closed per run while the bound query object is reused across
        // runs.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
          final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chatType");
          final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfLocale = _cursor.getColumnIndexOrThrow("locale");
          final int _cursorIndexOfRecommendedLocales = _cursor.getColumnIndexOrThrow("recommendedLocales");
          final int _cursorIndexOfMute = _cursor.getColumnIndexOrThrow("mute");
          final int _cursorIndexOfLeft = _cursor.getColumnIndexOrThrow("left");
          final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
          final List<ChatModel> _result = new ArrayList<ChatModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatModel _item;
            _item = new ChatModel();
            _item.setUid(_cursor.getLong(_cursorIndexOfUid));
            _item.setRemoteId(_cursor.getString(_cursorIndexOfRemoteId));
            _item.setChatType(_cursor.getInt(_cursorIndexOfChatType));
            _item.setCreated(_cursor.getLong(_cursorIndexOfCreated));
            _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
            _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _item.setLocale(_cursor.getString(_cursorIndexOfLocale));
            _item.setRecommendedLocales(_cursor.getString(_cursorIndexOfRecommendedLocales));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMute);
            _item.setMute(_tmp != 0);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLeft);
            _item.setLeft(_tmp_1 != 0);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
            _item.setFavorite(_tmp_2 != 0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back to the pool only when this Callable is garbage collected,
        // since later table changes may still need it.
        _statement.release();
      }
    });
  }

  @Override
  public long countByRemoteId(String remoteId) {
    // COUNT(*) returns one row even for no match, so an unknown or null remoteId gives 0 through
    // getLong, not through the else branch.
    final String _sql = "SELECT COUNT(*) FROM chats WHERE remoteId = ?";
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

  @Override
  public ChatModel getByRemoteId(String remoteId) {
    // Same lookup as observeByRemoteId but read once; with several matching rows the first
    // returned one is mapped, with no ORDER BY deciding which.
    final String _sql = "SELECT * FROM chats WHERE remoteId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (remoteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remoteId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
      final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chatType");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfLocale = _cursor.getColumnIndexOrThrow("locale");
      final int _cursorIndexOfRecommendedLocales = _cursor.getColumnIndexOrThrow("recommendedLocales");
      final int _cursorIndexOfMute = _cursor.getColumnIndexOrThrow("mute");
      final int _cursorIndexOfLeft = _cursor.getColumnIndexOrThrow("left");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final ChatModel _result;
      if(_cursor.moveToFirst()) {
        _result = new ChatModel();
        _result.setUid(_cursor.getLong(_cursorIndexOfUid));
        _result.setRemoteId(_cursor.getString(_cursorIndexOfRemoteId));
        _result.setChatType(_cursor.getInt(_cursorIndexOfChatType));
        _result.setCreated(_cursor.getLong(_cursorIndexOfCreated));
        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _result.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _result.setLocale(_cursor.getString(_cursorIndexOfLocale));
        _result.setRecommendedLocales(_cursor.getString(_cursorIndexOfRecommendedLocales));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMute);
        _result.setMute(_tmp != 0);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfLeft);
        _result.setLeft(_tmp_1 != 0);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
        _result.setFavorite(_tmp_2 != 0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChatUser> getUsersInChat(String chat) {
    // chat is compared with chatUsers.chat, which holds a chat's remoteId; a null argument matches
    // no row and yields an empty list.
    final String _sql = "SELECT * FROM chatUsers WHERE chat = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chat == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chat);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfChat = _cursor.getColumnIndexOrThrow("chat");
      final int _cursorIndexOfUser = _cursor.getColumnIndexOrThrow("user");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final List<ChatUser> _result = new ArrayList<ChatUser>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatUser _item;
        final String _tmpChat;
        _tmpChat = _cursor.getString(_cursorIndexOfChat);
        final String _tmpUser;
        _tmpUser = _cursor.getString(_cursorIndexOfUser);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        // ChatUser is built through its constructor with chat, user and state, and uid is set
        // afterwards through setUid.
        _item = new ChatUser(_tmpChat,_tmpUser,_tmpState);
        _item.setUid(_cursor.getLong(_cursorIndexOfUid));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<ChatUser>> observeUsersInChat(String chat) {
    final String _sql = "SELECT * FROM chatUsers WHERE chat = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chat == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chat);
    }
    // Only the chatUsers table is watched, so changes to chats or users alone do not re-run this
    // query.
    return RxRoom.createFlowable(__db, new String[]{"chatUsers"}, new Callable<List<ChatUser>>() {
      @Override
      public List<ChatUser> call() throws Exception {
        // Like observeByRemoteId, the argument is fixed at creation and each run reads a fresh
        // cursor over the same bound query.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfChat = _cursor.getColumnIndexOrThrow("chat");
          final int _cursorIndexOfUser = _cursor.getColumnIndexOrThrow("user");
          final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
          final List<ChatUser> _result = new ArrayList<ChatUser>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatUser _item;
            final String _tmpChat;
            _tmpChat = _cursor.getString(_cursorIndexOfChat);
            final String _tmpUser;
            _tmpUser = _cursor.getString(_cursorIndexOfUser);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item = new ChatUser(_tmpChat,_tmpUser,_tmpState);
            _item.setUid(_cursor.getLong(_cursorIndexOfUid));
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

  @Override
  public boolean getFavorite(long uid) {
    // Returns false both for a chat that is not a favorite and for a uid with no row, so the two
    // cannot be told apart here.
    final String _sql = "SELECT favorite FROM chats WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getPersonalChatId(String remoteUserId) {
    // Finds the chat of type 10 whose only chatUsers row belongs to the given user. Example: chat
    // c1 of type 10 with the single row (c1, u7) gives c1's uid for u7; add a row (c1, u9) and
    // COUNT becomes 2, so 0 is returned. The LIMIT 1 subquery needs no ORDER BY because the count
    // check already leaves one row.
    final String _sql = "SELECT uid FROM chats WHERE chatType = 10 AND (SELECT COUNT(*) FROM chatUsers WHERE chatUsers.chat = chats.remoteId) = 1 AND (SELECT user FROM chatUsers WHERE chatUsers.chat = chats.remoteId LIMIT 1) = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (remoteUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remoteUserId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        // 0 means no such chat, the same sentinel idByRemoteId uses.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<String>> getUserIdsInPrivateChats() {
    // The LEFT JOIN behaves as an inner join here: chatUsers rows with no matching chat have a
    // NULL chatType and fail the WHERE. DISTINCT lists a user once even if they appear in several
    // type-10 chats.
    final String _sql = "SELECT DISTINCT user FROM chatUsers LEFT JOIN chats ON chatUsers.chat = chats.remoteId WHERE chats.chatType = 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Both joined tables are watched, so a new membership row or a change of chat type re-emits
    // the list.
    return RxRoom.createFlowable(__db, new String[]{"chatUsers","chats"}, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Rows hold a single text column, read by index 0 since the query selects only user.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only on garbage collection, as in the other observe methods.
        _statement.release();
      }
    });
  }

  @Override
  public List<ChatModel> getPrivateChatsWithUser(String user) {
    // Returns the type-10 chats that have a chatUsers row for the user; the WHERE on cu.user drops
    // unmatched chats, so the LEFT JOIN again acts as an inner join, and a null user returns an
    // empty list.
    final String _sql = "SELECT DISTINCT * FROM chats as ch LEFT JOIN chatUsers as cu ON cu.chat = ch.remoteId WHERE cu.user = ? AND ch.chatType = 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column lookups are by name against the joined result, which also carries the chatUsers
      // columns chat, user and state; those are not read into the model.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
      final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chatType");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfLocale = _cursor.getColumnIndexOrThrow("locale");
      final int _cursorIndexOfRecommendedLocales = _cursor.getColumnIndexOrThrow("recommendedLocales");
      final int _cursorIndexOfMute = _cursor.getColumnIndexOrThrow("mute");
      final int _cursorIndexOfLeft = _cursor.getColumnIndexOrThrow("left");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final List<ChatModel> _result = new ArrayList<ChatModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatModel _item;
        _item = new ChatModel();
        _item.setUid(_cursor.getLong(_cursorIndexOfUid));
        _item.setRemoteId(_cursor.getString(_cursorIndexOfRemoteId));
        _item.setChatType(_cursor.getInt(_cursorIndexOfChatType));
        _item.setCreated(_cursor.getLong(_cursorIndexOfCreated));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setLocale(_cursor.getString(_cursorIndexOfLocale));
        _item.setRecommendedLocales(_cursor.getString(_cursorIndexOfRecommendedLocales));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMute);
        _item.setMute(_tmp != 0);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfLeft);
        _item.setLeft(_tmp_1 != 0);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
        _item.setFavorite(_tmp_2 != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getOtherChatUserAvatar(String currentUserId, String chatId) {
    // Looks up, in chat chatId, one member other than currentUserId (the inner LIMIT 1 picks it
    // without ORDER BY) and returns that member's avatar from users. Example: chat c1 with members
    // u1 and u2, current user u1: the subquery yields u2, the outer query keeps the row (u2, c1)
    // and reads u2's avatar. With no other member, or a null currentUserId, no row is found and
    // null is returned.
    final String _sql = "SELECT usersInChat.avatar FROM chatUsers LEFT OUTER JOIN users as usersInChat ON usersInChat.remoteId == user WHERE chatUsers.user != ? AND chatUsers.user IN (SELECT user FROM chatUsers as ichu WHERE ichu.user != ? AND ichu.chat = ? LIMIT 1) AND chatUsers.chat = ?";
    // Four placeholders in order: currentUserId for the outer and inner != checks, then chatId for
    // the inner and outer chat checks.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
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
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    _argIndex = 4;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        // null covers no other member, a member with no users row (the LEFT OUTER JOIN then yields
        // a NULL avatar) and a stored NULL avatar alike.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> findAbsentUsers() {
    // Lists chatUsers.user values with no users row of that remoteId. Without DISTINCT, a user in
    // three chats appears three times, and a chatUsers row whose user is NULL also comes back as a
    // null entry.
    final String _sql = "SELECT cu.user FROM chatUsers AS cu LEFT JOIN users as us ON cu.user = us.remoteId  WHERE us.remoteId IS NULL ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
