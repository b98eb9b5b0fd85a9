/*
 * Describes one stored file with three fields: the storage key, a kind string and a nested
 * FileRemoteMetadata. The FILE_KIND constants list the kind values that the code names.
 * MessageCreateRequest sends arrays of this type.
 */
package com.telnono.model.remote;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FileRemote {

	public static final String FILE_KIND_NONE = "none";
	public static final String FILE_KIND_AUDIO = "audio";
	public static final String FILE_KIND_VIDEO = "video";
	public static final String FILE_KIND_IMAGE = "image";

	/**
	 * With SOURCE retention, the annotation is gone after compilation and nothing checks it at
	 * runtime. Any string can still reach kind, so callers must pass one of the four constants
	 * themselves.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface FileKind {
	}

	private String key;
	@FileKind
	private String kind;
	private FileRemoteMetadata metadata;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	@FileKind
	public String getKind() {
		return kind;
	}

	public void setKind(@FileKind String kind) {
		this.kind = kind;
	}

	public FileRemoteMetadata getMetadata() {
		return metadata;
	}

	public void setMetadata(FileRemoteMetadata metadata) {
		this.metadata = metadata;
	}

	@Override
	public String toString() {
		return "FileRemote{" +
				"key='" + key + '\'' +
				", kind='" + kind + '\'' +
				", metadata=" + metadata +
				'}';
	}
}
