/*
 * Maps MediaFileModel objects to rows of the mediaFiles table in a RoomDatabase and back. The
 * constructor builds reusable adapters and shared statements that hold the SQL. Each write method
 * runs one of them inside its own transaction. Each read binds its arguments into a
 * RoomSQLiteQuery and copies cursor columns into new models. The observe methods give a query
 * callable to RxRoom, which runs it again whenever mediaFiles changes and keeps one bound
 * statement alive for all those runs.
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

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every database object used here comes from the one RoomDatabase passed to the constructor, and
 * the adapters and shared statements are created once and reused for the life of this instance.
 */
@SuppressWarnings("unchecked")
public class MediaFileModelDbDao_Impl implements MediaFileModelDbDao {

  private final RoomDatabase __db;

  /**
   * Holds one compiled INSERT that serves every call to insertItem and insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMediaFileModel;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMediaFileModel;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMediaFileModel;

  /**
   * Holds one compiled UPDATE that methods borrow with acquire and hand back with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateRemoteFileState;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRemoteFileStateAndWave;

  public MediaFileModelDbDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaFileModel = new EntityInsertionAdapter<MediaFileModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes NULL in place of a uid of 0, so the literal key 0 is never stored.
        // For example, a model with uid 0 is inserted with NULL and insertItem returns the row id
        // SQLite assigns. OR ABORT makes a conflicting row, such as a uid already present, throw
        // and end the statement.
        return "INSERT OR ABORT INTO `mediaFiles`(`uid`,`fileKey`,`state`,`type`,`duration`,`preview`,`wave`,`width`,`height`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaFileModel value) {
        // Parameter positions 1 to 9 follow the column order in the INSERT, so adding a column
        // means changing the query and these indices together.
        stmt.bindLong(1, value.getUid());
        // Nullable text fields are bound as SQL NULL when absent; fileKey, preview and wave are
        // treated alike.
        if (value.getFileKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFileKey());
        }
        stmt.bindLong(3, value.getState());
        stmt.bindLong(4, value.getType());
        // duration is written as a double, while the query methods below read it back with
        // getFloat.
        stmt.bindDouble(5, value.getDuration());
        if (value.getPreview() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPreview());
        }
        if (value.getWave() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getWave());
        }
        stmt.bindLong(8, value.getWidth());
        stmt.bindLong(9, value.getHeight());
      }
    };
    this.__deletionAdapterOfMediaFileModel = new EntityDeletionOrUpdateAdapter<MediaFileModel>(__db) {
      @Override
      public String createQuery() {
        // Only uid is matched, so the other fields of the passed model are ignored, and a model
        // whose uid is not in the table deletes nothing.
        return "DELETE FROM `mediaFiles` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaFileModel value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__updateAdapterOfMediaFileModel = new EntityDeletionOrUpdateAdapter<MediaFileModel>(__db) {
      @Override
      public String createQuery() {
        // uid appears twice: position 1 rewrites it in SET and position 10 picks the row in WHERE.
        // Both come from the same getter, so an update never moves a row to another key. OR ABORT
        // makes a constraint conflict throw instead of skipping the row.
        return "UPDATE OR ABORT `mediaFiles` SET `uid` = ?,`fileKey` = ?,`state` = ?,`type` = ?,`duration` = ?,`preview` = ?,`wave` = ?,`width` = ?,`height` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaFileModel value) {
        stmt.bindLong(1, value.getUid());
        if (value.getFileKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFileKey());
        }
        stmt.bindLong(3, value.getState());
        stmt.bindLong(4, value.getType());
        stmt.bindDouble(5, value.getDuration());
        if (value.getPreview() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPreview());
        }
        if (value.getWave() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getWave());
        }
        stmt.bindLong(8, value.getWidth());
        stmt.bindLong(9, value.getHeight());
        // Position 10 is the WHERE uid and must stay last to match the query.
        stmt.bindLong(10, value.getUid());
      }
    };
    this.__preparedStmtOfUpdateRemoteFileState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Touches only state, leaving every other column as it is.
        String _query = "UPDATE mediaFiles SET  state = ? WHERE uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRemoteFileStateAndWave = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets state and wave in one statement, so the two always change together.
        String _query = "UPDATE mediaFiles SET  state = ?, wave = ? WHERE uid = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertItem(MediaFileModel item) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      // Returns the row id of the new row, such as the key chosen when uid was 0.
      long _result = __insertionAdapterOfMediaFileModel.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(MediaFileModel... items) {
    __db.beginTransaction();
    try {
      // All items go into one transaction, so a conflict on any item throws and also rolls back
      // the rows already inserted by the same call.
      __insertionAdapterOfMediaFileModel.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(MediaFileModel... items) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per item; the count of removed rows it produces is not
      // passed on.
      __deletionAdapterOfMediaFileModel.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(MediaFileModel... items) {
    __db.beginTransaction();
    try {
      // Rows are matched by uid; an item with an unknown uid changes nothing and raises no error.
      __updateAdapterOfMediaFileModel.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRemoteFileState(long uid, int state) {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it is handed back even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRemoteFileState.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, state);
      _argIndex = 2;
      // A uid with no row updates nothing; the method neither reports this nor throws.
      _stmt.bindLong(_argIndex, uid);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRemoteFileState.release(_stmt);
    }
  }

  @Override
  public void updateRemoteFileState(long uid, int state, String wave) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRemoteFileStateAndWave.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, state);
      _argIndex = 2;
      // A null wave sets the wave column to NULL rather than leaving it unchanged.
      if (wave == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, wave);
      }
      _argIndex = 3;
      _stmt.bindLong(_argIndex, uid);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRemoteFileStateAndWave.release(_stmt);
    }
  }

  @Override
  public MediaFileModel get(long id) {
    // Uses the same SQL as observe, but runs it once and returns at once.
    final String _sql = "SELECT * FROM mediaFiles WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // getColumnIndexOrThrow throws if a column is missing from the result, so these names must
    // match the table.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfFileKey = _cursor.getColumnIndexOrThrow("fileKey");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfPreview = _cursor.getColumnIndexOrThrow("preview");
      final int _cursorIndexOfWave = _cursor.getColumnIndexOrThrow("wave");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final MediaFileModel _result;
      // Only the first row is read. When no row has this id, the method returns null rather than
      // throwing.
      if(_cursor.moveToFirst()) {
        _result = new MediaFileModel();
        _result.setUid(_cursor.getLong(_cursorIndexOfUid));
        _result.setFileKey(_cursor.getString(_cursorIndexOfFileKey));
        _result.setState(_cursor.getInt(_cursorIndexOfState));
        _result.setType(_cursor.getInt(_cursorIndexOfType));
        _result.setDuration(_cursor.getFloat(_cursorIndexOfDuration));
        _result.setPreview(_cursor.getString(_cursorIndexOfPreview));
        _result.setWave(_cursor.getString(_cursorIndexOfWave));
        _result.setWidth(_cursor.getInt(_cursorIndexOfWidth));
        _result.setHeight(_cursor.getInt(_cursorIndexOfHeight));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released whether mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<MediaFileModel> observe(long id) {
    final String _sql = "SELECT * FROM mediaFiles WHERE uid = ?";
    // Bound once here and shared by every rerun of call(), so it cannot be released after each
    // query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // RxRoom watches the mediaFiles table, calls this Callable again after each change and emits
    // the model it returns.
    return RxRoom.createFlowable(__db, new String[]{"mediaFiles"}, new Callable<MediaFileModel>() {
      @Override
      public MediaFileModel call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfFileKey = _cursor.getColumnIndexOrThrow("fileKey");
          final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfPreview = _cursor.getColumnIndexOrThrow("preview");
          final int _cursorIndexOfWave = _cursor.getColumnIndexOrThrow("wave");
          final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
          final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
          final MediaFileModel _result;
          // As in get, a missing row gives null.
          if(_cursor.moveToFirst()) {
            _result = new MediaFileModel();
            _result.setUid(_cursor.getLong(_cursorIndexOfUid));
            _result.setFileKey(_cursor.getString(_cursorIndexOfFileKey));
            _result.setState(_cursor.getInt(_cursorIndexOfState));
            _result.setType(_cursor.getInt(_cursorIndexOfType));
            _result.setDuration(_cursor.getFloat(_cursorIndexOfDuration));
            _result.setPreview(_cursor.getString(_cursorIndexOfPreview));
            _result.setWave(_cursor.getString(_cursorIndexOfWave));
            _result.setWidth(_cursor.getInt(_cursorIndexOfWidth));
            _result.setHeight(_cursor.getInt(_cursorIndexOfHeight));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Release is tied to this Callable being finalized, because every rerun of call() reuses the
      // same bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<MediaFileModel>> observeByState(int state) {
    // Selects every row whose state equals the argument; a state that matches no row yields an
    // empty list, never null.
    final String _sql = "SELECT * FROM mediaFiles WHERE state = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, state);
    return RxRoom.createFlowable(__db, new String[]{"mediaFiles"}, new Callable<List<MediaFileModel>>() {
      @Override
      public List<MediaFileModel> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfFileKey = _cursor.getColumnIndexOrThrow("fileKey");
          final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfPreview = _cursor.getColumnIndexOrThrow("preview");
          final int _cursorIndexOfWave = _cursor.getColumnIndexOrThrow("wave");
          final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
          final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
          // The list is sized to the cursor's row count. moveToNext starts before the first row,
          // so every row, including the first, is mapped.
          final List<MediaFileModel> _result = new ArrayList<MediaFileModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MediaFileModel _item;
            _item = new MediaFileModel();
            _item.setUid(_cursor.getLong(_cursorIndexOfUid));
            _item.setFileKey(_cursor.getString(_cursorIndexOfFileKey));
            _item.setState(_cursor.getInt(_cursorIndexOfState));
            _item.setType(_cursor.getInt(_cursorIndexOfType));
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
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<Long> observeEncodingCount() {
    // Counts rows whose state is 30 or 20; the query takes no parameters, so it is acquired with 0
    // arguments.
    final String _sql = "SELECT COUNT(*) FROM mediaFiles WHERE state = 30 OR state = 20";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, new String[]{"mediaFiles"}, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final Long _result;
          // The isNull and no-row branches return null instead of a number.
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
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

  @Override
  public long getByKey(String key) {
    // Only uid is selected, so it is read at index 0.
    final String _sql = "SELECT uid FROM mediaFiles WHERE fileKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key is bound as NULL. Since fileKey = NULL is never true in SQL, a null key always
    // returns 0.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // If several rows share a fileKey, the first row the cursor returns wins. With no match the
      // result is 0, the same uid value the insert treats as unassigned.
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
