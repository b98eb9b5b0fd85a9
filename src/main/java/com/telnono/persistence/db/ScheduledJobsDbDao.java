/*
 * Declares the Room operations on the jobs table: inserts that replace on conflict, delete and
 * update by entity, a bulk delete by job type and item, a lookup by uid, and a live list of one
 * job type.
 */
package com.telnono.persistence.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.telnono.model.inner.ScheduledJobModel;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Database interface for operations with jobs
 */
@Dao
public interface ScheduledJobsDbDao {

    /**
     * With REPLACE, inserting a job whose uid already exists removes the old row and writes the
     * new one instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertItem(ScheduledJobModel item);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ScheduledJobModel... items);

    @Delete
    void delete(ScheduledJobModel... items);

    @Update
    void update(ScheduledJobModel... items);

    @Query("DELETE FROM jobs WHERE jobType = :type AND connectedItem = :item ")
    void deleteAllSimilarByItem(int type, long item);

    @Query("SELECT * FROM jobs WHERE uid = :uid")
    ScheduledJobModel get(long uid);

    @Query("SELECT * FROM jobs WHERE jobType = :type")
    Flowable<List<ScheduledJobModel>> observeJobType(int type);

}
