/*
 * Stand-in for ExoPlayer's DefaultDataSourceFactory, written for this project: makes data sources
 * that play file, content and http(s) URIs through MediaPlayer.setDataSource(Context, Uri, headers),
 * sending the given user agent on network requests.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

import java.util.Collections;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final Context context;
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context.getApplicationContext();
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return (mediaPlayer, uri) -> mediaPlayer.setDataSource(context, uri,
                Collections.singletonMap("User-Agent", userAgent));
    }
}
