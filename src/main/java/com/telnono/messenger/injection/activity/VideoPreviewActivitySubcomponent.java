/*
 * Dagger subcomponent that injects VideoPreviewActivity's members. Its nested Builder is used by
 * dagger.android to create an injector for each activity.
 */
package com.telnono.messenger.injection.activity;

import com.telnono.messenger.ui.video.VideoPreviewActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface VideoPreviewActivitySubcomponent extends AndroidInjector<VideoPreviewActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<VideoPreviewActivity> {
    }
}
