/*
 * Stand-in for ExoPlayer's AssetDataSource, written for this project: plays a file from the app's
 * assets (asset:///name) by handing its file descriptor to MediaPlayer; the asset must be stored
 * uncompressed (aapt leaves media such as .mp4 uncompressed).
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

public final class AssetDataSource implements DataSource {

    private final AssetManager assetManager;
    private Uri uri;

    public AssetDataSource(Context context) {
        this.assetManager = context.getAssets();
    }

    /**
     * Remembers the URI (see {@link #getUri()}) and checks that the asset can be read.
     */
    public void open(DataSpec dataSpec) throws AssetDataSourceException {
        uri = dataSpec.uri;
        try {
            assetManager.open(assetPath(uri)).close();
        } catch (IOException e) {
            throw new AssetDataSourceException(e);
        }
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * Ends the read that {@link #open(DataSpec)} began and forgets its URI; no stream stays open.
     */
    public void close() throws AssetDataSourceException {
        uri = null;
    }

    @Override
    public void applyTo(MediaPlayer mediaPlayer, Uri uri) throws IOException {
        try (AssetFileDescriptor descriptor = assetManager.openFd(assetPath(uri))) {
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
        }
    }

    private static String assetPath(Uri uri) {
        // "asset:///intro.mp4" has the path "/intro.mp4"; asset names have no leading slash.
        String path = uri.getPath();
        return path.startsWith("/") ? path.substring(1) : path;
    }

    public static final class AssetDataSourceException extends IOException {

        AssetDataSourceException(IOException cause) {
            super(cause);
        }
    }
}
