package com.telnono.model.remote.response;

import java.util.Map;

/**
 * An upload slot: the URL to post the file to and the fields to send with it; fields["key"] names
 * the stored file.
 */
public class StorageResponse {
    private String url;
    private Map<String, String> fields;

    public String getUrl() {
        return url;
    }

    public Map<String, String> getFields() {
        return fields;
    }

    @Override
    public String toString() {
        return "StorageResponse{url='" + url + "', fields=" + fields + '}';
    }
}
