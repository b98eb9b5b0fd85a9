package com.telnono.messenger.ui.chat.model;

import java.io.File;

/**
 * A media file known to be on disk, kept by the chat presenter in its cache under the file id.
 */
public final class FileCachedState {

    private final File file;

    public FileCachedState(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
