/*
 * Stand-in for ExoPlayer's DataSource, written for this project: where media bytes come from (a file,
 * an asset, a content or network URI), handed to android.media.MediaPlayer, which reads them itself.
 */
package com.google.android.exoplayer2.upstream;

import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

public interface DataSource {

    /**
     * Sets the media at this URI as the data source of a MediaPlayer in its idle state.
     */
    void applyTo(MediaPlayer mediaPlayer, Uri uri) throws IOException;

    interface Factory {

        DataSource createDataSource();
    }
}
