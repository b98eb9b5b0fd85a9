/*
 * Carries the per-file details that FileRemote nests: playback duration, wave and preview strings,
 * and pixel width and height. Which fields hold values depends on the file's kind.
 */
package com.telnono.model.remote;

public class FileRemoteMetadata {
	/**
	 * The primitive fields default to 0 until they are set, so an absent duration, width or height
	 * reads as 0, not null.
	 */
	private float duration;
	private String wave;
	private String preview;
	private int width;
	private int height;

	public float getDuration() {
		return duration;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	public String getWave() {
		return wave;
	}

	public void setWave(String wave) {
		this.wave = wave;
	}

	public String getPreview() {
		return preview;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public String toString() {
		return "FileRemoteMetadata{" +
				"duration=" + duration +
				"wave="+ wave +
				", preview='" + preview + '\'' +
				", width=" + width +
				", height=" + height +
				'}';
	}
}
