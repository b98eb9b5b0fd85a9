/*
 * Stores ScheduledJobModel objects as rows of the jobs table and reads them back through a
 * RoomDatabase. The constructor prepares an insert that replaces on conflict, a delete and an
 * update keyed by uid, and one shared bulk DELETE. Each write method runs inside a transaction
 * that is rolled back if it throws. get maps at most one row, and observeJobType gives a list
 * query to RxRoom, which reruns it whenever jobs changes.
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

import com.telnono.model.inner.ScheduledJobModel;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class ScheduledJobsDbDao_Impl implements ScheduledJobsDbDao {

  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfScheduledJobModel;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfScheduledJobModel;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfScheduledJobModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSimilarByItem;

  public ScheduledJobsDbDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScheduledJobModel = new EntityInsertionAdapter<ScheduledJobModel>(__db) {
      @Override
      public String createQuery() {
        // Unlike the ABORT inserts used for media files, REPLACE lets an insert with an existing
        // uid delete the old row and write this one. nullif turns uid 0 into NULL: uid 0 adds a
        // new row, while a uid of 5 that is already present replaces row 5.
        return "INSERT OR REPLACE INTO `jobs`(`uid`,`jobType`,`connectedItem`,`connectedMeta`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScheduledJobModel value) {
        // Positions 1 to 4 follow the INSERT column order; connectedMeta is the only column bound
        // as NULL when absent.
        stmt.bindLong(1, value.getUid());
        stmt.bindLong(2, value.getJobType());
        stmt.bindLong(3, value.getConnectedItem());
        if (value.getConnectedMeta() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getConnectedMeta());
        }
      }
    };
    this.__deletionAdapterOfScheduledJobModel = new EntityDeletionOrUpdateAdapter<ScheduledJobModel>(__db) {
      @Override
      public String createQuery() {
        // Deletes by uid alone; the other fields of the model play no part.
        return "DELETE FROM `jobs` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScheduledJobModel value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__updateAdapterOfScheduledJobModel = new EntityDeletionOrUpdateAdapter<ScheduledJobModel>(__db) {
      @Override
      public String createQuery() {
        // uid is bound at 1 for SET and at 5 for WHERE from the same getter, so an update never
        // moves a job to another uid. OR ABORT throws on a constraint conflict.
        return "UPDATE OR ABORT `jobs` SET `uid` = ?,`jobType` = ?,`connectedItem` = ?,`connectedMeta` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScheduledJobModel value) {
        stmt.bindLong(1, value.getUid());
        stmt.bindLong(2, value.getJobType());
        stmt.bindLong(3, value.getConnectedItem());
        if (value.getConnectedMeta() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getConnectedMeta());
        }
        stmt.bindLong(5, value.getUid());
      }
    };
    this.__preparedStmtOfDeleteAllSimilarByItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both conditions must match, so jobs of the same type tied to another item, or the same
        // item with another type, are kept.
        String _query = "DELETE FROM jobs WHERE jobType = ? AND connectedItem = ? ";
        return _query;
      }
    };
  }

  @Override
  public long insertItem(ScheduledJobModel item) {
    __db.beginTransaction();
    try {
      // Returns the row id SQLite assigns, including when the insert replaced an existing row.
      long _result = __insertionAdapterOfScheduledJobModel.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(ScheduledJobModel... items) {
    __db.beginTransaction();
    try {
      // All items share one transaction, so if any insert throws, none of the rows from this call
      // are kept.
      __insertionAdapterOfScheduledJobModel.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ScheduledJobModel... items) {
    __db.beginTransaction();
    try {
      // Runs the DELETE once per item; unknown uids remove nothing.
      __deletionAdapterOfScheduledJobModel.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ScheduledJobModel... items) {
    __db.beginTransaction();
    try {
      __updateAdapterOfScheduledJobModel.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllSimilarByItem(int type, long item) {
    // Borrowed before the transaction and handed back in finally after endTransaction, even if the
    // delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSimilarByItem.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, type);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, item);
      // Zero matching rows is not an error, and the number removed is not returned.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllSimilarByItem.release(_stmt);
    }
  }

  @Override
  public ScheduledJobModel get(long uid) {
    final String _sql = "SELECT * FROM jobs WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    // getColumnIndexOrThrow fails at once if the result lacks any of the four columns.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfJobType = _cursor.getColumnIndexOrThrow("jobType");
      final int _cursorIndexOfConnectedItem = _cursor.getColumnIndexOrThrow("connectedItem");
      final int _cursorIndexOfConnectedMeta = _cursor.getColumnIndexOrThrow("connectedMeta");
      final ScheduledJobModel _result;
      // Returns null when no job has this uid; otherwise only the first row is mapped.
      if(_cursor.moveToFirst()) {
        _result = new ScheduledJobModel();
        _result.setUid(_cursor.getLong(_cursorIndexOfUid));
        _result.setJobType(_cursor.getInt(_cursorIndexOfJobType));
        _result.setConnectedItem(_cursor.getLong(_cursorIndexOfConnectedItem));
        _result.setConnectedMeta(_cursor.getString(_cursorIndexOfConnectedMeta));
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
  public Flowable<List<ScheduledJobModel>> observeJobType(int type) {
    final String _sql = "SELECT * FROM jobs WHERE jobType = ?";
    // Bound once and reused by every rerun, which is why release waits for finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    // RxRoom reruns call() after each change to the jobs table and emits the new list.
    return RxRoom.createFlowable(__db, new String[]{"jobs"}, new Callable<List<ScheduledJobModel>>() {
      @Override
      public List<ScheduledJobModel> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfJobType = _cursor.getColumnIndexOrThrow("jobType");
          final int _cursorIndexOfConnectedItem = _cursor.getColumnIndexOrThrow("connectedItem");
          final int _cursorIndexOfConnectedMeta = _cursor.getColumnIndexOrThrow("connectedMeta");
          // An empty result gives an empty list, not null.
          final List<ScheduledJobModel> _result = new ArrayList<ScheduledJobModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScheduledJobModel _item;
            _item = new ScheduledJobModel();
            _item.setUid(_cursor.getLong(_cursorIndexOfUid));
            _item.setJobType(_cursor.getInt(_cursorIndexOfJobType));
            _item.setConnectedItem(_cursor.getLong(_cursorIndexOfConnectedItem));
            _item.setConnectedMeta(_cursor.getString(_cursorIndexOfConnectedMeta));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releasing here rather than after each query keeps the bound statement usable for every
      // rerun while this Callable lives.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
