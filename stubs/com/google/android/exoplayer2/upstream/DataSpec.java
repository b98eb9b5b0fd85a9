/*
 * Stand-in for ExoPlayer's DataSpec, written for this project: the URI a data source is opened at.
 */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public final class DataSpec {

    public final Uri uri;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
