/*
 * Dagger subcomponent that performs member injection for MediaRecordingFragment. The empty nested
 * Builder lets dagger.android create an injector for each fragment instance.
 */
package com.telnono.messenger.injection.activity;

import com.telnono.messenger.ui.part.MediaRecordingFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface MediaRecordingFragmentSubcomponent extends AndroidInjector<MediaRecordingFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MediaRecordingFragment> {
    }
}
