/*
 * Enumerates the three media kinds: audio, image and video.
 */
package com.telnono.model.inner;

public enum MediaType {
    AUDIO, IMAGE, VIDEO;
}
