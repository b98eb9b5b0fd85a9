/*
 * Dagger subcomponent that injects the members of AdvancedImageEditorFragment. Its nested Builder
 * lets dagger.android create one injector per fragment instance.
 */
package com.telnono.messenger.injection.activity;

import com.telnono.messenger.ui.part.AdvancedImageEditorFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface AdvancedImageEditorFragmentSubcomponent extends AndroidInjector<AdvancedImageEditorFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AdvancedImageEditorFragment> {
    }
}
