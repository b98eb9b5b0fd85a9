/*
 * Declares the Room data-access contract for the settings table, which is keyed by db_key. It
 * offers replace-on-conflict inserts, delete and update by entity, a targeted update of the
 * persisted flag, and delete by key. Three reads of one key differ only in delivery: blocking, a
 * single optional Rx result, or a stream that emits again when the table changes.
 */
package com.telnono.persistence.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.telnono.model.inner.SettingModel;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;

import static android.arch.persistence.room.OnConflictStrategy.REPLACE;

@Dao
public interface SettingsModelDbDao {
    /**
     * REPLACE makes an insert whose db_key already exists overwrite that row instead of failing.
     */
    @Insert(onConflict = REPLACE)
    long insertItem(SettingModel model);
    @Insert(onConflict = REPLACE)
    void insert(SettingModel... settingModels);
    @Delete
    void delete(SettingModel... settingModels);
    @Update
    void update(SettingModel... settingModels);

    @Query("UPDATE settings SET persisted = :persisted WHERE db_key = :key")
    void updatePersistedState(String key, Boolean persisted);
    
    @Query("DELETE FROM settings WHERE db_key = :key")
    void delete(String key);
    
    @Query("SELECT * FROM settings WHERE db_key = :key")
    SettingModel getSync(String key);

    @Query("SELECT * FROM settings WHERE db_key = :key")
    Maybe<SettingModel> get(String key);
    
    /**
     * A list is emitted so that a key with no row still produces an emission, an empty list.
     */
    @Query("SELECT * FROM settings WHERE db_key = :key")
    Flowable<List<SettingModel>> observe(String key);
}
