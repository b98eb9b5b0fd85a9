/*
 * Holds one keyed setting as a Room row in the settings table, whose value is a Payload that can
 * carry a string, a boolean or a string list. PayloadConverter turns the Payload into one JSON
 * text column on write and back on read, so all three value kinds share a single column. Callers
 * read the value back through asString, asBoolean or asStringList.
 */
package com.telnono.model.inner;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverter;
import android.arch.persistence.room.TypeConverters;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.telnono.commons.utils.Strings;

import java.util.List;
import java.util.Objects;

@Entity(tableName = "settings")
public class SettingModel {
    /**
     * EMPTY has key "" and a null payload, so isEmpty is true, asString and asStringList give null
     * and asBoolean gives false.
     */
    public static final SettingModel EMPTY = new SettingModel();
    /**
     * Both boolean defaults also have key "", so isEmpty is true for them too; they differ from
     * EMPTY only in what asBoolean returns.
     */
    public static final SettingModel EMPTY_BOOL_TRUE = new SettingModel("", true);
    public static final SettingModel EMPTY_BOOL_FALSE = new SettingModel("", false);

    /**
     * Room converter pair for the value column; one shared Gson instance handles both directions.
     */
    public static final class PayloadConverter {

        private static final Gson GSON = new Gson();

        private PayloadConverter() {}

        @TypeConverter
        public static Payload fromStringToPayload(String value) {
            return GSON.fromJson(value, Payload.class);
        }

        @TypeConverter
        public static String fromPayloadToString(Payload payload) {
            return GSON.toJson(payload);
        }
    }

    /**
     * The kind of a setting is given by which field is non-null; each one-argument constructor
     * sets exactly one field and leaves the other two null.
     */
    public static class Payload {
        private String  value;
        private Boolean boolValue;
        private List<String> listValue;

        public Payload(String value) {
            this(value, null, null);
        }

        public Payload(Boolean boolValue) {
            this(null, boolValue, null);
        }

        public Payload(List<String> listValue) {
            this(null, null, listValue);
        }

        public Payload(String value, Boolean boolValue, List<String> listValue) {
            this.value = value;
            this.boolValue = boolValue;
            this.listValue = listValue;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public List<String> getListValue() {
            return listValue;
        }

        public void setListValue(List<String> listValue) {
            this.listValue = listValue;
        }

        public Boolean getBoolValue() {
            return boolValue;
        }

        public void setBoolValue(Boolean boolValue) {
            this.boolValue = boolValue;
        }

        /**
         * Compares all three fields, so a string payload never equals a list payload; lists
         * compare element by element in order.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Payload payload = (Payload) o;
            return Objects.equals(value, payload.value) &&
                   Objects.equals(boolValue, payload.boolValue) &&
                   Objects.equals(listValue, payload.listValue);
        }

        @Override
        public int hashCode() {
            return Objects.hash(value, boolValue, listValue);
        }
    }

    @PrimaryKey
    @ColumnInfo(name = "db_key")
    @NonNull
    private String  key     = "";

    @TypeConverters(PayloadConverter.class)
    private Payload value;
    private int     revision;
    private long    added;
    private long    updated;
    private boolean persisted;

    public SettingModel() {
    }

    /**
     * Builds a boolean setting whose Payload holds only boolValue; revision, added, updated and
     * persisted keep their defaults of 0 and false.
     */
    public SettingModel(String key, boolean boolValue) {
        this.key = key;
        this.value = new Payload(boolValue);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Payload getValue() {
        return value;
    }

    public void setValue(Payload value) {
        this.value = value;
    }

    public int getRevision() {
        return revision;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public long getAdded() {
        return added;
    }

    public void setAdded(long added) {
        this.added = added;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public boolean isPersisted() {
        return persisted;
    }

    public void setPersisted(boolean persisted) {
        this.persisted = persisted;
    }

    /**
     * A null or empty key counts as empty, whatever the payload holds.
     */
    public boolean isEmpty() {
        return Strings.isNullOrEmpty(getKey());
    }

    /**
     * Gives null for a missing payload or one with no string set.
     */
    public String asString() {
        return value != null ? value.getValue() : null;
    }

    /**
     * Falls back to FALSE when there is no payload or it holds no boolean, so a string or list
     * setting reads as false and the result is never null.
     */
    public Boolean asBoolean() {
        return value != null && value.getBoolValue() != null ? value.getBoolValue() : Boolean.FALSE;
    }

    public List<String> asStringList() {
        return value != null ? value.getListValue() : null;
    }

    /**
     * Compares only the payloads and ignores key, revision and timestamps; two null payloads count
     * as the same, one null and one not as different.
     */
    public boolean hasSameValue(SettingModel other) {
        if (value != null) {
            return value.equals(other.getValue());
        } else {
            if (other.value == null) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public String toString() {
        return "SettingModel{" +
               "key='" + key + '\'' +
               ", value=" + value +
               ", revision=" + revision +
               ", added=" + added +
               ", updated=" + updated +
               ", persisted=" + persisted +
               '}';
    }

    /**
     * Unlike hasSameValue, equality also requires matching revision, added, updated and persisted,
     * so the same value with a newer revision is not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SettingModel that = (SettingModel) o;
        return revision == that.revision &&
               added == that.added &&
               updated == that.updated &&
               persisted == that.persisted &&
               Objects.equals(key, that.key) &&
               Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, value, revision, added, updated, persisted);
    }
}
