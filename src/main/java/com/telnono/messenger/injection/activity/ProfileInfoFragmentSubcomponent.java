/*
 * Dagger subcomponent that injects ProfileInfoFragment's members. Its nested Builder lets
 * dagger.android build an injector whenever such a fragment is injected.
 */
package com.telnono.messenger.injection.activity;

import com.telnono.messenger.ui.part.ProfileInfoFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ProfileInfoFragmentSubcomponent extends AndroidInjector<ProfileInfoFragment> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ProfileInfoFragment> {

    }
}
