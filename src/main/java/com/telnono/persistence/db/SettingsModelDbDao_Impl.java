/*
 * Implements the settings DAO on a RoomDatabase. The constructor builds, once, an insertion
 * adapter, a deletion adapter, an update adapter and two shared statements, each pairing its SQL
 * with a routine that binds SettingModel fields to numbered parameters. Every write opens a
 * transaction, runs its statement, marks the transaction successful and ends it in finally, so an
 * exception rolls the work back. Reads bind the key into a pooled RoomSQLiteQuery, walk the cursor
 * and rebuild SettingModel objects, converting the value column through
 * SettingModel.PayloadConverter and the persisted column from 0/1 to a boolean.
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

import com.telnono.model.inner.SettingModel;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class SettingsModelDbDao_Impl implements SettingsModelDbDao {
  /**
   * Database every adapter and statement is bound to; it also owns the transactions opened by each
   * write method.
   */
  private final RoomDatabase __db;
  
  /**
   * Runs INSERT OR REPLACE for insert and insertItem.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSettingModel;
  
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSettingModel;
  
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSettingModel;
  
  /**
   * Shared statements are acquired at the start of each call and released in finally, so the
   * compiled SQL is reused across calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePersistedState;
  
  private final SharedSQLiteStatement __preparedStmtOfDelete;
  
  public SettingsModelDbDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column order in this INSERT must match bind indices 1 to 6 below, so adding a column
    // means changing both.
    this.__insertionAdapterOfSettingModel = new EntityInsertionAdapter<SettingModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `settings`(`db_key`,`value`,`revision`,`added`,`updated`,`persisted`) VALUES (?,?,?,?,?,?)";
      }
      
      @Override
      public void bind(SupportSQLiteStatement stmt, SettingModel value) {
        // A null key is bound as SQL NULL instead of being passed to bindString.
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        final String _tmp;
        // The payload is stored as text produced by PayloadConverter, and a null conversion result
        // is written as NULL.
        _tmp = SettingModel.PayloadConverter.fromPayloadToString(value.getValue());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, value.getRevision());
        stmt.bindLong(4, value.getAdded());
        stmt.bindLong(5, value.getUpdated());
        final int _tmp_1;
        // SQLite has no boolean type, so persisted is stored as 1 or 0. The reads below turn any
        // nonzero value back into true.
        _tmp_1 = value.isPersisted() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
      }
    };
    // Deletion matches on db_key alone, so only the key of each passed model affects which row is
    // removed.
    this.__deletionAdapterOfSettingModel = new EntityDeletionOrUpdateAdapter<SettingModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `settings` WHERE `db_key` = ?";
      }
      
      @Override
      public void bind(SupportSQLiteStatement stmt, SettingModel value) {
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
      }
    };
    this.__updateAdapterOfSettingModel = new EntityDeletionOrUpdateAdapter<SettingModel>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT aborts the statement on a constraint conflict. The target row is found
        // by parameter 7, and a model whose key has no row changes nothing.
        return "UPDATE OR ABORT `settings` SET `db_key` = ?,`value` = ?,`revision` = ?,`added` = ?,`updated` = ?,`persisted` = ? WHERE `db_key` = ?";
      }
      
      @Override
      public void bind(SupportSQLiteStatement stmt, SettingModel value) {
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        final String _tmp;
        _tmp = SettingModel.PayloadConverter.fromPayloadToString(value.getValue());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, value.getRevision());
        stmt.bindLong(4, value.getAdded());
        stmt.bindLong(5, value.getUpdated());
        final int _tmp_1;
        _tmp_1 = value.isPersisted() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        // Parameter 7 is bound from the same getKey() as parameter 1, so the row is matched by its
        // current key and the key column keeps that value.
        if (value.getKey() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getKey());
        }
      }
    };
    // Holds the SQL for updatePersistedState; only its two parameters are bound on each call.
    this.__preparedStmtOfUpdatePersistedState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE settings SET persisted = ? WHERE db_key = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM settings WHERE db_key = ?";
        return _query;
      }
    };
  }
  
  @Override
  public long insertItem(SettingModel model) {
    // Returns the row id that insertAndReturnId reports for the written row. Because of REPLACE,
    // an existing row with the same key is replaced rather than raising an error.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfSettingModel.insertAndReturnId(model);
      // This is skipped if the insert throws, so endTransaction then rolls back instead of
      // committing.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
  
  @Override
  public void insert(SettingModel... settingModels) {
    __db.beginTransaction();
    try {
      // All models go into one transaction, so either every one is written or, on an exception,
      // none are.
      __insertionAdapterOfSettingModel.insert(settingModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
  
  @Override
  public void delete(SettingModel... settingModels) {
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the DELETE once per model inside this single transaction.
      __deletionAdapterOfSettingModel.handleMultiple(settingModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
  
  @Override
  public void update(SettingModel... settingModels) {
    __db.beginTransaction();
    try {
      __updateAdapterOfSettingModel.handleMultiple(settingModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
  
  @Override
  public void updatePersistedState(String key, Boolean persisted) {
    // The statement is acquired before the transaction starts and released after it ends in
    // finally, so it returns to its shared slot even when execution fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePersistedState.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final Integer _tmp;
      // A null Boolean is bound as NULL, true as 1 and false as 0. For example, (key "k", false)
      // sets persisted to 0 on the row whose db_key is "k".
      if (persisted == null) {
        _tmp = null;
      } else {
        _tmp = persisted ? 1 : 0;
      }
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _tmp);
      }
      _argIndex = 2;
      if (key == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, key);
      }
      // The count of changed rows is discarded, so an unknown key changes zero rows without any
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePersistedState.release(_stmt);
    }
  }
  
  @Override
  public void delete(String key) {
    // Follows the same acquire, transaction and release order as updatePersistedState, so a row
    // can be removed by key without building a SettingModel.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (key == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, key);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }
  
  @Override
  public SettingModel getSync(String key) {
    // Runs on the calling thread with no transaction and blocks until the cursor has been read.
    final String _sql = "SELECT * FROM settings WHERE db_key = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once per query; getColumnIndexOrThrow throws if the
      // result lacks any of these columns.
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("db_key");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfRevision = _cursor.getColumnIndexOrThrow("revision");
      final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("added");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
      final int _cursorIndexOfPersisted = _cursor.getColumnIndexOrThrow("persisted");
      final SettingModel _result;
      // Only the first row is read, and null is returned when no row has the key.
      if(_cursor.moveToFirst()) {
        _result = new SettingModel();
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _result.setKey(_tmpKey);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfValue);
        // Text from the value column is turned back into a payload by the same converter used for
        // writing.
        _result.setValue(SettingModel.PayloadConverter.fromStringToPayload(_tmp));
        final int _tmpRevision;
        _tmpRevision = _cursor.getInt(_cursorIndexOfRevision);
        _result.setRevision(_tmpRevision);
        final long _tmpAdded;
        _tmpAdded = _cursor.getLong(_cursorIndexOfAdded);
        _result.setAdded(_tmpAdded);
        final long _tmpUpdated;
        _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
        _result.setUpdated(_tmpUpdated);
        final boolean _tmpPersisted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPersisted);
        _tmpPersisted = _tmp_1 != 0;
        _result.setPersisted(_tmpPersisted);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to its pool in finally, including when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
  
  @Override
  public Maybe<SettingModel> get(String key) {
    // The key is bound now, but the query runs only on subscription. A null from call() completes
    // the Maybe empty, so a missing key gives no value and no error.
    final String _sql = "SELECT * FROM settings WHERE db_key = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    return Maybe.fromCallable(new Callable<SettingModel>() {
      @Override
      public SettingModel call() throws Exception {
        // Runs on the subscribing thread and queries again, with the same bound statement, on each
        // subscription.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("db_key");
          final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
          final int _cursorIndexOfRevision = _cursor.getColumnIndexOrThrow("revision");
          final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("added");
          final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
          final int _cursorIndexOfPersisted = _cursor.getColumnIndexOrThrow("persisted");
          final SettingModel _result;
          if(_cursor.moveToFirst()) {
            _result = new SettingModel();
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            _result.setKey(_tmpKey);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfValue);
            _result.setValue(SettingModel.PayloadConverter.fromStringToPayload(_tmp));
            final int _tmpRevision;
            _tmpRevision = _cursor.getInt(_cursorIndexOfRevision);
            _result.setRevision(_tmpRevision);
            final long _tmpAdded;
            _tmpAdded = _cursor.getLong(_cursorIndexOfAdded);
            _result.setAdded(_tmpAdded);
            final long _tmpUpdated;
            _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
            _result.setUpdated(_tmpUpdated);
            final boolean _tmpPersisted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPersisted);
            _tmpPersisted = _tmp_1 != 0;
            _result.setPersisted(_tmpPersisted);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is released only when this callable is garbage-collected, so the bound statement
      // stays usable for every subscription.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<SettingModel>> observe(String key) {
    final String _sql = "SELECT * FROM settings WHERE db_key = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    // RxRoom.createFlowable runs the callable again whenever the settings table is reported
    // changed, emitting a fresh list each time.
    return RxRoom.createFlowable(__db, new String[]{"settings"}, new Callable<List<SettingModel>>() {
      @Override
      @SuppressWarnings("unchecked")
      public List<SettingModel> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("db_key");
          final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
          final int _cursorIndexOfRevision = _cursor.getColumnIndexOrThrow("revision");
          final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("added");
          final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
          final int _cursorIndexOfPersisted = _cursor.getColumnIndexOrThrow("persisted");
          // Each matching row becomes one list entry, and an empty list is returned when none
          // match.
          final List<SettingModel> _result = new ArrayList<SettingModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SettingModel _item;
            _item = new SettingModel();
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            _item.setKey(_tmpKey);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfValue);
            _item.setValue(SettingModel.PayloadConverter.fromStringToPayload(_tmp));
            final int _tmpRevision;
            _tmpRevision = _cursor.getInt(_cursorIndexOfRevision);
            _item.setRevision(_tmpRevision);
            final long _tmpAdded;
            _tmpAdded = _cursor.getLong(_cursorIndexOfAdded);
            _item.setAdded(_tmpAdded);
            final long _tmpUpdated;
            _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
            _item.setUpdated(_tmpUpdated);
            final boolean _tmpPersisted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPersisted);
            _tmpPersisted = _tmp_1 != 0;
            _item.setPersisted(_tmpPersisted);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released at garbage collection, so the statement remains bound for every re-run triggered
      // by table changes.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
