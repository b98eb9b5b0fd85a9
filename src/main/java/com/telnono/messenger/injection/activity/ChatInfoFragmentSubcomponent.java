/*
 * Dagger subcomponent that injects the members of ChatInfoFragment. Its nested Builder is used by
 * dagger.android to create the injector for each fragment.
 */
package com.telnono.messenger.injection.activity;

import com.telnono.messenger.ui.part.ChatInfoFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ChatInfoFragmentSubcomponent extends AndroidInjector<ChatInfoFragment> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ChatInfoFragment> {

    }
}
