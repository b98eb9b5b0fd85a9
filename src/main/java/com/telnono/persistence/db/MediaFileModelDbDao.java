/*
 * Room data access for mediaFiles rows, which are keyed by uid and can also be looked up by
 * fileKey or state; the Flowable queries emit again whenever Room sees mediaFiles change.
 */
package com.telnono.persistence.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.telnono.model.inner.MediaFileModel;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface MediaFileModelDbDao {

    @Insert
    void insert(MediaFileModel... models);

    @Insert
    long insertItem(MediaFileModel model);

    @Update
    void update(MediaFileModel... models);

    @Delete
    void delete(MediaFileModel... models);

    @Query("SELECT * FROM mediaFiles WHERE uid = :uid")
    MediaFileModel get(long uid);

    @Query("SELECT * FROM mediaFiles WHERE uid = :uid")
    Flowable<MediaFileModel> observe(long uid);

    @Query("SELECT * FROM mediaFiles WHERE state = :state")
    Flowable<List<MediaFileModel>> observeByState(int state);

    /**
     * Returns only the uid of the row with this fileKey, not the model.
     */
    @Query("SELECT uid FROM mediaFiles WHERE fileKey = :fileKey")
    long getByKey(String fileKey);

    @Query("UPDATE mediaFiles SET  state = :state WHERE uid = :uid")
    void updateRemoteFileState(long uid, int state);

    /**
     * Works like the two-argument overload but also stores the wave string in the same UPDATE.
     */
    @Query("UPDATE mediaFiles SET  state = :state, wave = :wave WHERE uid = :uid")
    void updateRemoteFileState(long uid, int state, String wave);

    /**
     * Counts rows whose state is 20 or 30, and emits a fresh count whenever mediaFiles changes.
     */
    @Query("SELECT COUNT(*) FROM mediaFiles WHERE state = 30 OR state = 20")
    Flowable<Long> observeEncodingCount();
}
