/*
 * Implements the notifications DAO on a RoomDatabase. The constructor builds insertion, deletion
 * and update adapters whose bind routines copy ShownNotificationModel fields into numbered
 * parameters, with the uid as the matching column. Each write wraps its adapter call in a
 * transaction that is marked successful only after the call returns and is ended in finally. The
 * two reads run synchronously on the calling thread, bind their argument into a pooled query, map
 * cursor columns back onto new models, and close the cursor and release the query in finally.
 */
package com.telnono.persistence.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.telnono.model.inner.ShownNotificationModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ShownNotificationDbDao_Impl implements ShownNotificationDbDao {
  /**
   * Database that owns the transactions and that every adapter is bound to.
   */
  private final RoomDatabase __db;
  
  private final EntityInsertionAdapter __insertionAdapterOfShownNotificationModel;
  
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfShownNotificationModel;
  
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfShownNotificationModel;
  
  public ShownNotificationDbDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // nullif(?, 0) writes NULL instead of 0 for the uid. A new model left at uid 0 is therefore
    // never stored with uid 0, while one with uid 42 is inserted as 42 and aborts if 42 already
    // exists.
    this.__insertionAdapterOfShownNotificationModel = new EntityInsertionAdapter<ShownNotificationModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `notifications`(`uid`,`notificationId`,`remoteChatId`,`sender`,`text`,`file`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }
      
      @Override
      public void bind(SupportSQLiteStatement stmt, ShownNotificationModel value) {
        // uid and notificationId are primitives and are bound directly. The four string columns
        // bind NULL when the getter returns null.
        stmt.bindLong(1, value.getUid());
        stmt.bindLong(2, value.getNotificationId());
        if (value.getRemoteChatId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRemoteChatId());
        }
        if (value.getSender() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSender());
        }
        if (value.getText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getText());
        }
        if (value.getFile() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFile());
        }
      }
    };
    // Deletion matches on uid only, so the other fields of each passed model are ignored.
    this.__deletionAdapterOfShownNotificationModel = new EntityDeletionOrUpdateAdapter<ShownNotificationModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `notifications` WHERE `uid` = ?";
      }
      
      @Override
      public void bind(SupportSQLiteStatement stmt, ShownNotificationModel value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__updateAdapterOfShownNotificationModel = new EntityDeletionOrUpdateAdapter<ShownNotificationModel>(__db) {
      @Override
      public String createQuery() {
        // The row is located by the uid bound as parameter 7. A model whose uid has no row changes
        // nothing, and a constraint conflict aborts the statement.
        return "UPDATE OR ABORT `notifications` SET `uid` = ?,`notificationId` = ?,`remoteChatId` = ?,`sender` = ?,`text` = ?,`file` = ? WHERE `uid` = ?";
      }
      
      @Override
      public void bind(SupportSQLiteStatement stmt, ShownNotificationModel value) {
        stmt.bindLong(1, value.getUid());
        stmt.bindLong(2, value.getNotificationId());
        if (value.getRemoteChatId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRemoteChatId());
        }
        if (value.getSender() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSender());
        }
        if (value.getText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getText());
        }
        if (value.getFile() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFile());
        }
        // Must carry the same uid as parameter 1 so the update targets the row the model was read
        // from.
        stmt.bindLong(7, value.getUid());
      }
    };
  }
  
  @Override
  public long insertItem(ShownNotificationModel model) {
    __db.beginTransaction();
    try {
      // Returns the row id reported for the new row. An ABORT conflict throws here, skipping
      // setTransactionSuccessful so the transaction rolls back.
      long _result = __insertionAdapterOfShownNotificationModel.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
  
  @Override
  public void insert(ShownNotificationModel... models) {
    __db.beginTransaction();
    try {
      // All models share one transaction, so a conflict on any one of them leaves none inserted.
      __insertionAdapterOfShownNotificationModel.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
  
  @Override
  public void delete(ShownNotificationModel... models) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per model within the same transaction.
      __deletionAdapterOfShownNotificationModel.handleMultiple(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
  
  @Override
  public void update(ShownNotificationModel... models) {
    __db.beginTransaction();
    try {
      // Each model is updated in turn inside one transaction; an exception from any of them rolls
      // back all.
      __updateAdapterOfShownNotificationModel.handleMultiple(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
  
  @Override
  public ShownNotificationModel get(long uid) {
    final String _sql = "SELECT * FROM notifications WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The uid is a primitive, so there is no null case and it is bound as a long.
    _statement.bindLong(_argIndex, uid);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are resolved by name, and getColumnIndexOrThrow fails if the result set lacks one.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfNotificationId = _cursor.getColumnIndexOrThrow("notificationId");
      final int _cursorIndexOfRemoteChatId = _cursor.getColumnIndexOrThrow("remoteChatId");
      final int _cursorIndexOfSender = _cursor.getColumnIndexOrThrow("sender");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
      final ShownNotificationModel _result;
      // Only the first row is mapped, and null is returned when no row matches.
      if(_cursor.moveToFirst()) {
        _result = new ShownNotificationModel();
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final int _tmpNotificationId;
        // notificationId is read as an int while uid is read as a long, matching the setter types.
        _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
        _result.setNotificationId(_tmpNotificationId);
        final String _tmpRemoteChatId;
        _tmpRemoteChatId = _cursor.getString(_cursorIndexOfRemoteChatId);
        _result.setRemoteChatId(_tmpRemoteChatId);
        final String _tmpSender;
        _tmpSender = _cursor.getString(_cursorIndexOfSender);
        _result.setSender(_tmpSender);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _result.setText(_tmpText);
        final String _tmpFile;
        _tmpFile = _cursor.getString(_cursorIndexOfFile);
        _result.setFile(_tmpFile);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed and the query released in finally, so a failure while mapping does
      // not keep them open.
      _statement.release();
    }
  }
  
  @Override
  public List<ShownNotificationModel> getByChatId(String remoteChatId) {
    final String _sql = "SELECT * FROM notifications WHERE remoteChatId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null chat id is bound as NULL. Since "remoteChatId = NULL" is never true in SQL, a null
    // argument returns an empty list rather than rows with a null chat id.
    if (remoteChatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remoteChatId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfNotificationId = _cursor.getColumnIndexOrThrow("notificationId");
      final int _cursorIndexOfRemoteChatId = _cursor.getColumnIndexOrThrow("remoteChatId");
      final int _cursorIndexOfSender = _cursor.getColumnIndexOrThrow("sender");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
      // The list is pre-sized to the cursor's row count, and every row becomes one model in cursor
      // order.
      final List<ShownNotificationModel> _result = new ArrayList<ShownNotificationModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShownNotificationModel _item;
        _item = new ShownNotificationModel();
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final int _tmpNotificationId;
        _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
        _item.setNotificationId(_tmpNotificationId);
        final String _tmpRemoteChatId;
        _tmpRemoteChatId = _cursor.getString(_cursorIndexOfRemoteChatId);
        _item.setRemoteChatId(_tmpRemoteChatId);
        final String _tmpSender;
        _tmpSender = _cursor.getString(_cursorIndexOfSender);
        _item.setSender(_tmpSender);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _item.setText(_tmpText);
        final String _tmpFile;
        _tmpFile = _cursor.getString(_cursorIndexOfFile);
        _item.setFile(_tmpFile);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed in finally, so cursor and query are freed even when building a model throws.
      _cursor.close();
      _statement.release();
    }
  }
}
