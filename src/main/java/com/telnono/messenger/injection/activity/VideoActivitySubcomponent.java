/*
 * Dagger subcomponent for member injection into VideosActivity. The nested Builder lets
 * dagger.android build one injector for each activity instance.
 */
package com.telnono.messenger.injection.activity;

import com.telnono.messenger.ui.video.VideosActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface VideoActivitySubcomponent extends AndroidInjector<VideosActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<VideosActivity> {
    }
}
