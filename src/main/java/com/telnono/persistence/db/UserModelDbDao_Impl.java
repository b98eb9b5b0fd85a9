/*
 * Maps UserModel objects to and from rows of the users table through Room's SQLite layer. The
 * constructor builds four statement helpers on one RoomDatabase: an insert adapter, a
 * delete-by-uid adapter, an update-by-uid adapter and a shared statement that sets only the
 * favorite flag. The write methods wrap these helpers in a transaction. Each one-shot query
 * acquires a pooled RoomSQLiteQuery, binds its arguments and walks the Cursor, turning each row
 * into a UserModel, a SimpleUser, a String or a scalar, then closes the cursor and releases the
 * query. The Flowable methods instead hand their bound query to RxRoom, which re-runs it when the
 * users table changes and holds the query until the callable is finalized. Booleans are stored as
 * 1 or 0, and the embedded LocalUserInfo is spread over two nullable columns.
 */
package com.telnono.persistence.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import com.telnono.model.inner.LocalUserInfo;
import com.telnono.model.inner.UserModel;
import com.telnono.persistence.db.model.SimpleUser;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data access for the users table. Each write runs in its own transaction and is rolled back
 * if the call throws.
 */
@SuppressWarnings("unchecked")
public class UserModelDbDao_Impl implements UserModelDbDao {
  /**
   * The database that every adapter and query here runs against, and the source of the
   * transactions opened by the write methods.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor. insertItem uses it for one row and its returned id, and insert
   * uses it for a batch.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUserModel;

  /**
   * Matches rows by uid alone, so delete reads nothing from a passed model except getUid.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUserModel;

  /**
   * Rewrites every column of the row whose uid equals the model's uid.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUserModel;

  /**
   * Reusable statement for updateFavorite. It must be acquired before binding and released after
   * use, and updateFavorite does both.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateFavorite;

  /**
   * Only stores the database and builds the statement helpers; no SQL is run here.
   */
  public UserModelDbDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserModel = new EntityInsertionAdapter<UserModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound uid of 0 into NULL, so a model with uid 0 is written with
        // NULL in uid, while uid 42 is written as 42. OR ABORT makes a constraint conflict throw
        // instead of skipping or replacing the row.
        return "INSERT OR ABORT INTO `users`(`uid`,`remoteId`,`username`,`avatar`,`fullName`,`locale`,`lastSeen`,`registered`,`favorite`,`localUserId`,`localUserAvatar`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserModel value) {
        // Parameter positions must follow the column list in createQuery: uid is 1, remoteId 2,
        // through localUserAvatar 11. Changing the order on only one side stores values in the
        // wrong columns without any error.
        stmt.bindLong(1, value.getUid());
        // Each nullable String is bound with bindNull when absent, so the column holds SQL NULL
        // rather than a text value.
        if (value.getRemoteId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRemoteId());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUsername());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAvatar());
        }
        if (value.getFullName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFullName());
        }
        if (value.getLocale() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLocale());
        }
        // lastSeen is a primitive long here, so it is always written as a number and never as
        // NULL.
        stmt.bindLong(7, value.getLastSeen());
        final int _tmp;
        // Stored as an integer: true becomes 1 and false becomes 0. The readers below turn any
        // non-zero value back into true.
        _tmp = value.isRegistered() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isFavorite() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        // Read once into a local so the null check and both getters act on the same object.
        final LocalUserInfo _tmpLocalUserInfo = value.getLocalUserInfo();
        // LocalUserInfo is spread over the localUserId and localUserAvatar columns. A null object
        // writes NULL into both, and the readers turn that back into a null LocalUserInfo.
        if(_tmpLocalUserInfo != null) {
          // Inside a non-null LocalUserInfo, each field may still be null on its own and is bound
          // separately.
          if (_tmpLocalUserInfo.getLocalUserId() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpLocalUserInfo.getLocalUserId());
          }
          if (_tmpLocalUserInfo.getLocalUserAvatar() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpLocalUserInfo.getLocalUserAvatar());
          }
        } else {
          stmt.bindNull(10);
          stmt.bindNull(11);
        }
      }
    };
    this.__deletionAdapterOfUserModel = new EntityDeletionOrUpdateAdapter<UserModel>(__db) {
      @Override
      public String createQuery() {
        // Only the uid is bound, so two models with the same uid but different fields delete the
        // same row. A uid with no row deletes nothing and does not throw.
        return "DELETE FROM `users` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserModel value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__updateAdapterOfUserModel = new EntityDeletionOrUpdateAdapter<UserModel>(__db) {
      @Override
      public String createQuery() {
        // uid appears twice: parameter 1 sets it and parameter 12 locates the row. Both take
        // value.getUid(), so the key never changes. A uid with no matching row updates nothing
        // without an error, and OR ABORT makes a constraint conflict throw.
        return "UPDATE OR ABORT `users` SET `uid` = ?,`remoteId` = ?,`username` = ?,`avatar` = ?,`fullName` = ?,`locale` = ?,`lastSeen` = ?,`registered` = ?,`favorite` = ?,`localUserId` = ?,`localUserAvatar` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserModel value) {
        // Parameters 1 to 11 mirror the insert binding exactly; only parameter 12 is extra.
        stmt.bindLong(1, value.getUid());
        if (value.getRemoteId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRemoteId());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUsername());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAvatar());
        }
        if (value.getFullName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFullName());
        }
        if (value.getLocale() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLocale());
        }
        stmt.bindLong(7, value.getLastSeen());
        final int _tmp;
        _tmp = value.isRegistered() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isFavorite() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        // Uses the same spreading as the insert adapter, so an updated row reads back the same way
        // as an inserted one.
        final LocalUserInfo _tmpLocalUserInfo = value.getLocalUserInfo();
        if(_tmpLocalUserInfo != null) {
          if (_tmpLocalUserInfo.getLocalUserId() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpLocalUserInfo.getLocalUserId());
          }
          if (_tmpLocalUserInfo.getLocalUserAvatar() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpLocalUserInfo.getLocalUserAvatar());
          }
        } else {
          stmt.bindNull(10);
          stmt.bindNull(11);
        }
        // Binds the WHERE key. For example, a model with uid 7 runs UPDATE users SET uid = 7, …
        // WHERE uid = 7.
        stmt.bindLong(12, value.getUid());
      }
    };
    this.__preparedStmtOfUpdateFavorite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets only the favorite column and leaves every other field of the row untouched.
        // Placeholder 1 is the flag and placeholder 2 is the uid.
        final String _query = "UPDATE users SET  favorite = ? WHERE uid = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertItem(UserModel userModelDb) {
    __db.beginTransaction();
    try {
      // Returns the row id that SQLite reports for the insert. This method does not write that id
      // back into userModelDb.
      long _result = __insertionAdapterOfUserModel.insertAndReturnId(userModelDb);
      __db.setTransactionSuccessful();
      // Returning inside try still runs endTransaction first, so the id reaches the caller only
      // after the transaction has ended.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(UserModel... userModelDbs) {
    __db.beginTransaction();
    try {
      // All models go into one transaction. If the second of three models hits a conflict, the
      // abort throws and the success mark is skipped, so none of the batch is kept. An empty array
      // inserts nothing and still commits.
      __insertionAdapterOfUserModel.insert(userModelDbs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(UserModel... userModelDbs) {
    __db.beginTransaction();
    try {
      // Binds each model's uid and runs the delete once per model inside the same transaction. The
      // number of deleted rows is not returned.
      __deletionAdapterOfUserModel.handleMultiple(userModelDbs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(UserModel... userModelDbs) {
    __db.beginTransaction();
    try {
      // Runs one UPDATE per model, all in one transaction. The affected-row count is discarded, so
      // callers cannot tell whether any given uid existed.
      __updateAdapterOfUserModel.handleMultiple(userModelDbs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFavorite(long uid, boolean favorite) {
    // The shared statement is taken before the transaction opens and handed back in the finally
    // block after the transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFavorite.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      // The flag is bound as 1 or 0 to match how the adapters store it. For example,
      // updateFavorite(5, true) runs UPDATE users SET favorite = 1 WHERE uid = 5.
      _tmp = favorite ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, uid);
      // A uid with no row changes nothing, and the affected count is not passed back to the
      // caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Runs even when the update throws, so the shared statement is returned for the next caller.
      __preparedStmtOfUpdateFavorite.release(_stmt);
    }
  }

  @Override
  public List<UserModel> getAll() {
    // There is no WHERE clause, so every row is returned. SQLite sorts NULL below all other
    // values, so with remoteId DESC the rows without a remoteId come last. Rows with equal
    // remoteId are ordered by fullName.
    final String _sql = "SELECT * FROM users ORDER BY remoteId DESC, fullName ASC";
    // No arguments to bind. The query object comes from Room's pool and must be released, which
    // the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reads run without a transaction, unlike the write methods.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if the result lacks any of these columns.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfFullName = _cursor.getColumnIndexOrThrow("fullName");
      final int _cursorIndexOfLocale = _cursor.getColumnIndexOrThrow("locale");
      final int _cursorIndexOfLastSeen = _cursor.getColumnIndexOrThrow("lastSeen");
      final int _cursorIndexOfRegistered = _cursor.getColumnIndexOrThrow("registered");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final int _cursorIndexOfLocalUserId = _cursor.getColumnIndexOrThrow("localUserId");
      final int _cursorIndexOfLocalUserAvatar = _cursor.getColumnIndexOrThrow("localUserAvatar");
      // getCount only sizes the list up front. An empty table gives an empty list, not null.
      final List<UserModel> _result = new ArrayList<UserModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserModel _item;
        final LocalUserInfo _tmpLocalUserInfo;
        // A LocalUserInfo is rebuilt unless both of its columns are NULL. For example, localUserId
        // "a" with a NULL avatar yields an object whose avatar is null. NULL in both columns
        // yields a null LocalUserInfo, so an object written with both fields null reads back as
        // null.
        if (! (_cursor.isNull(_cursorIndexOfLocalUserId) && _cursor.isNull(_cursorIndexOfLocalUserAvatar))) {
          _tmpLocalUserInfo = new LocalUserInfo();
          _tmpLocalUserInfo.setLocalUserId(_cursor.getString(_cursorIndexOfLocalUserId));
          _tmpLocalUserInfo.setLocalUserAvatar(_cursor.getString(_cursorIndexOfLocalUserAvatar));
        }  else  {
          _tmpLocalUserInfo = null;
        }
        _item = new UserModel();
        _item.setUid(_cursor.getLong(_cursorIndexOfUid));
        _item.setRemoteId(_cursor.getString(_cursorIndexOfRemoteId));
        _item.setUsername(_cursor.getString(_cursorIndexOfUsername));
        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _item.setFullName(_cursor.getString(_cursorIndexOfFullName));
        _item.setLocale(_cursor.getString(_cursorIndexOfLocale));
        _item.setLastSeen(_cursor.getLong(_cursorIndexOfLastSeen));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRegistered);
        // Any non-zero integer reads as true: 1 becomes true and 0 becomes false.
        _item.setRegistered(_tmp != 0);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
        _item.setFavorite(_tmp_1 != 0);
        // Set even when null, so a row with both local columns NULL gives a model whose
        // getLocalUserInfo returns null.
        _item.setLocalUserInfo(_tmpLocalUserInfo);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if mapping a row throws. The cursor is
      // closed before the query object returns to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<UserModel>> observeAll() {
    // Same SQL and ordering as getAll, but delivered as a stream.
    final String _sql = "SELECT * FROM users ORDER BY remoteId DESC, fullName ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom runs the Callable on subscription and again after Room reports a change to users,
    // emitting a fresh list each time. Only users is listed, so changes to other tables do not
    // trigger a new query.
    return RxRoom.createFlowable(__db, new String[]{"users"}, new Callable<List<UserModel>>() {
      @Override
      public List<UserModel> call() throws Exception {
        // The same bound _statement is re-run on every emission; only the cursor is opened and
        // closed per run.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
          final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
          final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
          final int _cursorIndexOfFullName = _cursor.getColumnIndexOrThrow("fullName");
          final int _cursorIndexOfLocale = _cursor.getColumnIndexOrThrow("locale");
          final int _cursorIndexOfLastSeen = _cursor.getColumnIndexOrThrow("lastSeen");
          final int _cursorIndexOfRegistered = _cursor.getColumnIndexOrThrow("registered");
          final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
          final int _cursorIndexOfLocalUserId = _cursor.getColumnIndexOrThrow("localUserId");
          final int _cursorIndexOfLocalUserAvatar = _cursor.getColumnIndexOrThrow("localUserAvatar");
          // Column indexes are resolved again on each run, against that run's fresh cursor.
          final List<UserModel> _result = new ArrayList<UserModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserModel _item;
            final LocalUserInfo _tmpLocalUserInfo;
            if (! (_cursor.isNull(_cursorIndexOfLocalUserId) && _cursor.isNull(_cursorIndexOfLocalUserAvatar))) {
              _tmpLocalUserInfo = new LocalUserInfo();
              _tmpLocalUserInfo.setLocalUserId(_cursor.getString(_cursorIndexOfLocalUserId));
              _tmpLocalUserInfo.setLocalUserAvatar(_cursor.getString(_cursorIndexOfLocalUserAvatar));
            }  else  {
              _tmpLocalUserInfo = null;
            }
            _item = new UserModel();
            _item.setUid(_cursor.getLong(_cursorIndexOfUid));
            _item.setRemoteId(_cursor.getString(_cursorIndexOfRemoteId));
            _item.setUsername(_cursor.getString(_cursorIndexOfUsername));
            _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
            _item.setFullName(_cursor.getString(_cursorIndexOfFullName));
            _item.setLocale(_cursor.getString(_cursorIndexOfLocale));
            _item.setLastSeen(_cursor.getLong(_cursorIndexOfLastSeen));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRegistered);
            _item.setRegistered(_tmp != 0);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
            _item.setFavorite(_tmp_1 != 0);
            _item.setLocalUserInfo(_tmpLocalUserInfo);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The query stays open because the next emission reuses
          // it.
          _cursor.close();
        }
      }

      // The pooled query cannot be released after each run because later emissions reuse it. It is
      // released only when this Callable is garbage-collected and finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<UserModel> getUsersWithoutChat() {
    // Returns users with no remoteId, plus users whose remoteId is not listed as a user in
    // chatUsers for any chat whose remoteId appears in chats with chatType equal to 10. A user in
    // such a chat is left out, while a user only in chats of other types is kept. Ordered by
    // fullName only. This query reads two more tables, and the result is a one-off snapshot, not a
    // stream.
    final String _sql = "SELECT * FROM users WHERE users.remoteId IS NULL OR users.remoteId NOT IN (SELECT user FROM chatUsers WHERE chat IN (SELECT DISTINCT remoteId FROM chats WHERE chatType = 10) ) ORDER BY fullName ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfFullName = _cursor.getColumnIndexOrThrow("fullName");
      final int _cursorIndexOfLocale = _cursor.getColumnIndexOrThrow("locale");
      final int _cursorIndexOfLastSeen = _cursor.getColumnIndexOrThrow("lastSeen");
      final int _cursorIndexOfRegistered = _cursor.getColumnIndexOrThrow("registered");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final int _cursorIndexOfLocalUserId = _cursor.getColumnIndexOrThrow("localUserId");
      final int _cursorIndexOfLocalUserAvatar = _cursor.getColumnIndexOrThrow("localUserAvatar");
      // An empty result gives an empty list, with capacity taken from the cursor's row count.
      final List<UserModel> _result = new ArrayList<UserModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserModel _item;
        final LocalUserInfo _tmpLocalUserInfo;
        if (! (_cursor.isNull(_cursorIndexOfLocalUserId) && _cursor.isNull(_cursorIndexOfLocalUserAvatar))) {
          _tmpLocalUserInfo = new LocalUserInfo();
          _tmpLocalUserInfo.setLocalUserId(_cursor.getString(_cursorIndexOfLocalUserId));
          _tmpLocalUserInfo.setLocalUserAvatar(_cursor.getString(_cursorIndexOfLocalUserAvatar));
        }  else  {
          _tmpLocalUserInfo = null;
        }
        _item = new UserModel();
        _item.setUid(_cursor.getLong(_cursorIndexOfUid));
        _item.setRemoteId(_cursor.getString(_cursorIndexOfRemoteId));
        _item.setUsername(_cursor.getString(_cursorIndexOfUsername));
        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _item.setFullName(_cursor.getString(_cursorIndexOfFullName));
        _item.setLocale(_cursor.getString(_cursorIndexOfLocale));
        _item.setLastSeen(_cursor.getLong(_cursorIndexOfLastSeen));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRegistered);
        _item.setRegistered(_tmp != 0);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
        _item.setFavorite(_tmp_1 != 0);
        _item.setLocalUserInfo(_tmpLocalUserInfo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query is released right away because this one-shot read never reuses it.
      _statement.release();
    }
  }

  @Override
  public Flowable<List<UserModel>> observeAllServer() {
    // Like observeAll, but keeps only rows that have a remoteId, so the ordering never has to
    // place NULL values.
    final String _sql = "SELECT * FROM users WHERE remoteId IS NOT NULL ORDER BY remoteId DESC, fullName ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only the users table, so a change to users re-runs the query and emits a new list,
    // as in observeAll.
    return RxRoom.createFlowable(__db, new String[]{"users"}, new Callable<List<UserModel>>() {
      @Override
      public List<UserModel> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
          final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
          final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
          final int _cursorIndexOfFullName = _cursor.getColumnIndexOrThrow("fullName");
          final int _cursorIndexOfLocale = _cursor.getColumnIndexOrThrow("locale");
          final int _cursorIndexOfLastSeen = _cursor.getColumnIndexOrThrow("lastSeen");
          final int _cursorIndexOfRegistered = _cursor.getColumnIndexOrThrow("registered");
          final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
          final int _cursorIndexOfLocalUserId = _cursor.getColumnIndexOrThrow("localUserId");
          final int _cursorIndexOfLocalUserAvatar = _cursor.getColumnIndexOrThrow("localUserAvatar");
          final List<UserModel> _result = new ArrayList<UserModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserModel _item;
            final LocalUserInfo _tmpLocalUserInfo;
            if (! (_cursor.isNull(_cursorIndexOfLocalUserId) && _cursor.isNull(_cursorIndexOfLocalUserAvatar))) {
              _tmpLocalUserInfo = new LocalUserInfo();
              _tmpLocalUserInfo.setLocalUserId(_cursor.getString(_cursorIndexOfLocalUserId));
              _tmpLocalUserInfo.setLocalUserAvatar(_cursor.getString(_cursorIndexOfLocalUserAvatar));
            }  else  {
              _tmpLocalUserInfo = null;
            }
            _item = new UserModel();
            _item.setUid(_cursor.getLong(_cursorIndexOfUid));
            _item.setRemoteId(_cursor.getString(_cursorIndexOfRemoteId));
            _item.setUsername(_cursor.getString(_cursorIndexOfUsername));
            _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
            _item.setFullName(_cursor.getString(_cursorIndexOfFullName));
            _item.setLocale(_cursor.getString(_cursorIndexOfLocale));
            _item.setLastSeen(_cursor.getLong(_cursorIndexOfLastSeen));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRegistered);
            _item.setRegistered(_tmp != 0);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
            _item.setFavorite(_tmp_1 != 0);
            _item.setLocalUserInfo(_tmpLocalUserInfo);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // As in observeAll, the bound query lives as long as this Callable, since every re-query
        // reuses it.
        _statement.release();
      }
    });
  }

  @Override
  public UserModel get(long uid) {
    // Looks up at most one row by its uid.
    final String _sql = "SELECT * FROM users WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder takes the uid as a long at position 1.
    _statement.bindLong(_argIndex, uid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfFullName = _cursor.getColumnIndexOrThrow("fullName");
      final int _cursorIndexOfLocale = _cursor.getColumnIndexOrThrow("locale");
      final int _cursorIndexOfLastSeen = _cursor.getColumnIndexOrThrow("lastSeen");
      final int _cursorIndexOfRegistered = _cursor.getColumnIndexOrThrow("registered");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final int _cursorIndexOfLocalUserId = _cursor.getColumnIndexOrThrow("localUserId");
      final int _cursorIndexOfLocalUserAvatar = _cursor.getColumnIndexOrThrow("localUserAvatar");
      final UserModel _result;
      // moveToFirst maps only the first row. No match returns null instead of throwing, so callers
      // must check for null.
      if(_cursor.moveToFirst()) {
        final LocalUserInfo _tmpLocalUserInfo;
        if (! (_cursor.isNull(_cursorIndexOfLocalUserId) && _cursor.isNull(_cursorIndexOfLocalUserAvatar))) {
          _tmpLocalUserInfo = new LocalUserInfo();
          _tmpLocalUserInfo.setLocalUserId(_cursor.getString(_cursorIndexOfLocalUserId));
          _tmpLocalUserInfo.setLocalUserAvatar(_cursor.getString(_cursorIndexOfLocalUserAvatar));
        }  else  {
          _tmpLocalUserInfo = null;
        }
        _result = new UserModel();
        _result.setUid(_cursor.getLong(_cursorIndexOfUid));
        _result.setRemoteId(_cursor.getString(_cursorIndexOfRemoteId));
        _result.setUsername(_cursor.getString(_cursorIndexOfUsername));
        _result.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _result.setFullName(_cursor.getString(_cursorIndexOfFullName));
        _result.setLocale(_cursor.getString(_cursorIndexOfLocale));
        _result.setLastSeen(_cursor.getLong(_cursorIndexOfLastSeen));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRegistered);
        _result.setRegistered(_tmp != 0);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
        _result.setFavorite(_tmp_1 != 0);
        _result.setLocalUserInfo(_tmpLocalUserInfo);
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
  public List<UserModel> get(List<String> remoteIds) {
    // Builds the IN list with one placeholder per element. For example, three ids produce IN
    // (?,?,?) and an _argCount of 3. A null list throws NullPointerException at size().
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM users WHERE remoteId IN (");
    final int _inputSize = remoteIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : remoteIds) {
      // A null element is bound as NULL. In SQL, remoteId IN (NULL) matches no row, so null
      // entries add nothing to the result.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      // Binding positions start at 1 and advance once per element, so the last element lands at
      // _inputSize.
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfFullName = _cursor.getColumnIndexOrThrow("fullName");
      final int _cursorIndexOfLocale = _cursor.getColumnIndexOrThrow("locale");
      final int _cursorIndexOfLastSeen = _cursor.getColumnIndexOrThrow("lastSeen");
      final int _cursorIndexOfRegistered = _cursor.getColumnIndexOrThrow("registered");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final int _cursorIndexOfLocalUserId = _cursor.getColumnIndexOrThrow("localUserId");
      final int _cursorIndexOfLocalUserAvatar = _cursor.getColumnIndexOrThrow("localUserAvatar");
      // There is no ORDER BY, so the order follows what SQLite returns, not the order of
      // remoteIds. Ids with no row are simply absent, so the list can be shorter than the input.
      final List<UserModel> _result = new ArrayList<UserModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserModel _item;
        final LocalUserInfo _tmpLocalUserInfo;
        if (! (_cursor.isNull(_cursorIndexOfLocalUserId) && _cursor.isNull(_cursorIndexOfLocalUserAvatar))) {
          _tmpLocalUserInfo = new LocalUserInfo();
          _tmpLocalUserInfo.setLocalUserId(_cursor.getString(_cursorIndexOfLocalUserId));
          _tmpLocalUserInfo.setLocalUserAvatar(_cursor.getString(_cursorIndexOfLocalUserAvatar));
        }  else  {
          _tmpLocalUserInfo = null;
        }
        _item = new UserModel();
        _item.setUid(_cursor.getLong(_cursorIndexOfUid));
        _item.setRemoteId(_cursor.getString(_cursorIndexOfRemoteId));
        _item.setUsername(_cursor.getString(_cursorIndexOfUsername));
        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _item.setFullName(_cursor.getString(_cursorIndexOfFullName));
        _item.setLocale(_cursor.getString(_cursorIndexOfLocale));
        _item.setLastSeen(_cursor.getLong(_cursorIndexOfLastSeen));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRegistered);
        _item.setRegistered(_tmp != 0);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
        _item.setFavorite(_tmp_1 != 0);
        _item.setLocalUserInfo(_tmpLocalUserInfo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UserModel get(String remoteId) {
    // A null remoteId is bound as NULL, and remoteId = NULL is never true in SQL, so get(null)
    // returns null even when rows without a remoteId exist. If several rows share the remoteId,
    // only the first the cursor returns is mapped.
    final String _sql = "SELECT * FROM users WHERE remoteId = ?";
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
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfFullName = _cursor.getColumnIndexOrThrow("fullName");
      final int _cursorIndexOfLocale = _cursor.getColumnIndexOrThrow("locale");
      final int _cursorIndexOfLastSeen = _cursor.getColumnIndexOrThrow("lastSeen");
      final int _cursorIndexOfRegistered = _cursor.getColumnIndexOrThrow("registered");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final int _cursorIndexOfLocalUserId = _cursor.getColumnIndexOrThrow("localUserId");
      final int _cursorIndexOfLocalUserAvatar = _cursor.getColumnIndexOrThrow("localUserAvatar");
      final UserModel _result;
      // Like get(long), a missing row gives null rather than an exception.
      if(_cursor.moveToFirst()) {
        final LocalUserInfo _tmpLocalUserInfo;
        if (! (_cursor.isNull(_cursorIndexOfLocalUserId) && _cursor.isNull(_cursorIndexOfLocalUserAvatar))) {
          _tmpLocalUserInfo = new LocalUserInfo();
          _tmpLocalUserInfo.setLocalUserId(_cursor.getString(_cursorIndexOfLocalUserId));
          _tmpLocalUserInfo.setLocalUserAvatar(_cursor.getString(_cursorIndexOfLocalUserAvatar));
        }  else  {
          _tmpLocalUserInfo = null;
        }
        _result = new UserModel();
        _result.setUid(_cursor.getLong(_cursorIndexOfUid));
        _result.setRemoteId(_cursor.getString(_cursorIndexOfRemoteId));
        _result.setUsername(_cursor.getString(_cursorIndexOfUsername));
        _result.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _result.setFullName(_cursor.getString(_cursorIndexOfFullName));
        _result.setLocale(_cursor.getString(_cursorIndexOfLocale));
        _result.setLastSeen(_cursor.getLong(_cursorIndexOfLastSeen));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRegistered);
        _result.setRegistered(_tmp != 0);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
        _result.setFavorite(_tmp_1 != 0);
        _result.setLocalUserInfo(_tmpLocalUserInfo);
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
  public Flowable<List<UserModel>> observeByRemoteId(String remoteId) {
    // Emits a list rather than a single model, and the list is empty when no row matches. The
    // remoteId is bound once here and reused for every re-query.
    final String _sql = "SELECT * FROM users WHERE remoteId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (remoteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remoteId);
    }
    // Re-runs after any change to users, including changes to rows with other remoteIds, so
    // subscribers may receive an identical list again.
    return RxRoom.createFlowable(__db, new String[]{"users"}, new Callable<List<UserModel>>() {
      @Override
      public List<UserModel> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
          final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
          final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
          final int _cursorIndexOfFullName = _cursor.getColumnIndexOrThrow("fullName");
          final int _cursorIndexOfLocale = _cursor.getColumnIndexOrThrow("locale");
          final int _cursorIndexOfLastSeen = _cursor.getColumnIndexOrThrow("lastSeen");
          final int _cursorIndexOfRegistered = _cursor.getColumnIndexOrThrow("registered");
          final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
          final int _cursorIndexOfLocalUserId = _cursor.getColumnIndexOrThrow("localUserId");
          final int _cursorIndexOfLocalUserAvatar = _cursor.getColumnIndexOrThrow("localUserAvatar");
          final List<UserModel> _result = new ArrayList<UserModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserModel _item;
            final LocalUserInfo _tmpLocalUserInfo;
            if (! (_cursor.isNull(_cursorIndexOfLocalUserId) && _cursor.isNull(_cursorIndexOfLocalUserAvatar))) {
              _tmpLocalUserInfo = new LocalUserInfo();
              _tmpLocalUserInfo.setLocalUserId(_cursor.getString(_cursorIndexOfLocalUserId));
              _tmpLocalUserInfo.setLocalUserAvatar(_cursor.getString(_cursorIndexOfLocalUserAvatar));
            }  else  {
              _tmpLocalUserInfo = null;
            }
            _item = new UserModel();
            _item.setUid(_cursor.getLong(_cursorIndexOfUid));
            _item.setRemoteId(_cursor.getString(_cursorIndexOfRemoteId));
            _item.setUsername(_cursor.getString(_cursorIndexOfUsername));
            _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
            _item.setFullName(_cursor.getString(_cursorIndexOfFullName));
            _item.setLocale(_cursor.getString(_cursorIndexOfLocale));
            _item.setLastSeen(_cursor.getLong(_cursorIndexOfLastSeen));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRegistered);
            _item.setRegistered(_tmp != 0);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
            _item.setFavorite(_tmp_1 != 0);
            _item.setLocalUserInfo(_tmpLocalUserInfo);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the query is released in finalize below.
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
  public List<UserModel> getByPhone(String username) {
    // Matches the username column exactly. Several rows may share a username, hence the list, and
    // a null argument matches nothing.
    final String _sql = "SELECT * FROM users WHERE username = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remoteId");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfFullName = _cursor.getColumnIndexOrThrow("fullName");
      final int _cursorIndexOfLocale = _cursor.getColumnIndexOrThrow("locale");
      final int _cursorIndexOfLastSeen = _cursor.getColumnIndexOrThrow("lastSeen");
      final int _cursorIndexOfRegistered = _cursor.getColumnIndexOrThrow("registered");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final int _cursorIndexOfLocalUserId = _cursor.getColumnIndexOrThrow("localUserId");
      final int _cursorIndexOfLocalUserAvatar = _cursor.getColumnIndexOrThrow("localUserAvatar");
      final List<UserModel> _result = new ArrayList<UserModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserModel _item;
        final LocalUserInfo _tmpLocalUserInfo;
        if (! (_cursor.isNull(_cursorIndexOfLocalUserId) && _cursor.isNull(_cursorIndexOfLocalUserAvatar))) {
          _tmpLocalUserInfo = new LocalUserInfo();
          _tmpLocalUserInfo.setLocalUserId(_cursor.getString(_cursorIndexOfLocalUserId));
          _tmpLocalUserInfo.setLocalUserAvatar(_cursor.getString(_cursorIndexOfLocalUserAvatar));
        }  else  {
          _tmpLocalUserInfo = null;
        }
        _item = new UserModel();
        _item.setUid(_cursor.getLong(_cursorIndexOfUid));
        _item.setRemoteId(_cursor.getString(_cursorIndexOfRemoteId));
        _item.setUsername(_cursor.getString(_cursorIndexOfUsername));
        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _item.setFullName(_cursor.getString(_cursorIndexOfFullName));
        _item.setLocale(_cursor.getString(_cursorIndexOfLocale));
        _item.setLastSeen(_cursor.getLong(_cursorIndexOfLastSeen));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRegistered);
        _item.setRegistered(_tmp != 0);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
        _item.setFavorite(_tmp_1 != 0);
        _item.setLocalUserInfo(_tmpLocalUserInfo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getPresentUsersByRemoteId(List<String> remoteIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Returns only the remoteId column for ids that exist. For ["a", "b", "c"] with rows for "a"
    // and "c", the result holds "a" and "c" in no guaranteed order. An id repeats if several rows
    // share it.
    _stringBuilder.append("SELECT remoteId FROM users WHERE remoteId IN (");
    final int _inputSize = remoteIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the same way as get(List): nulls become NULL and match nothing.
    for (String _item : remoteIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Index 0 is the only selected column, so no lookup by name is needed.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<SimpleUser>> observeUserSimple(String remoteId) {
    // Selects only fullName and avatar, so each SimpleUser carries just those two fields.
    final String _sql = "SELECT fullName, avatar FROM users WHERE remoteId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (remoteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remoteId);
    }
    // Like observeByRemoteId, this re-queries after any change to users and reuses the bound
    // query.
    return RxRoom.createFlowable(__db, new String[]{"users"}, new Callable<List<SimpleUser>>() {
      @Override
      public List<SimpleUser> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfFullName = _cursor.getColumnIndexOrThrow("fullName");
          final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
          final List<SimpleUser> _result = new ArrayList<SimpleUser>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SimpleUser _item;
            _item = new SimpleUser();
            _item.setFullName(_cursor.getString(_cursorIndexOfFullName));
            _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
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
  public long countByRemoteId(String remoteId) {
    // Counts rows with this remoteId. A null argument yields 0 because remoteId = NULL matches
    // nothing, and the result can exceed 1 if rows share a remoteId.
    final String _sql = "SELECT COUNT(*) FROM users WHERE remoteId = ?";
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
      // The count is the only column, read from position 0. The else branch returns 0 if the
      // cursor has no row.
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
  public long idByRemoteId(String remoteId) {
    // Returns the uid of the first matching row, or 0 when no row matches or remoteId is null. A
    // result of 0 therefore also stands for a missing row.
    final String _sql = "SELECT uid FROM users WHERE remoteId = ?";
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
  public boolean getFavorite(long uid) {
    // Reads only the favorite column, and any non-zero value counts as true.
    final String _sql = "SELECT favorite FROM users WHERE uid = ?";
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
        // A uid with no row returns false, the same answer as a row whose flag is 0.
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
