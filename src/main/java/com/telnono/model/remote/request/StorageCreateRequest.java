package com.telnono.model.remote.request;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for an upload slot. folder is the media kind (image, audio, video) and fileName the
 * extension the file is stored with.
 */
public class StorageCreateRequest {
    private String folder;
    @SerializedName("file_name")
    private String fileName;

    public StorageCreateRequest(String folder, String fileName) {
        this.folder = folder;
        this.fileName = fileName;
    }
}
