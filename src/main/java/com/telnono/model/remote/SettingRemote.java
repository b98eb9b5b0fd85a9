/*
 * Mutable holder for one server setting, with a getter and setter for every field.
 */
package com.telnono.model.remote;

import java.util.Date;

/**
 * A key-value setting kept on the server. value is a String, a Boolean or a list of Strings.
 */
public class SettingRemote {
    private String key;
    /**
     * Declared Object, so Gson picks the runtime type from the JSON and a JSON number would come
     * back as a Double; callers must test the type with instanceof before casting.
     */
    private Object value;
    private int revision;
    private Date added;
    private Date updated;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public int getRevision() {
        return revision;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public Date getAdded() {
        return added;
    }

    public void setAdded(Date added) {
        this.added = added;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }
}
