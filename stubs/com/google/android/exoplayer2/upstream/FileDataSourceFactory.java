/*
 * Stand-in for ExoPlayer's FileDataSourceFactory, written for this project: makes data sources that
 * play a local file (file:// URI) by its path.
 */
package com.google.android.exoplayer2.upstream;

public final class FileDataSourceFactory implements DataSource.Factory {

    @Override
    public DataSource createDataSource() {
        return (mediaPlayer, uri) -> mediaPlayer.setDataSource(uri.getPath());
    }
}
