/*
 * Dagger subcomponent that performs member injection for ImageEditingActivity. The nested Builder
 * lets dagger.android create one injector for each activity instance.
 */
package com.telnono.messenger.injection.activity;

import com.telnono.messenger.ui.ImageEditingActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ImageEditingActivitySubcomponent extends AndroidInjector<ImageEditingActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ImageEditingActivity> {
    }
}
