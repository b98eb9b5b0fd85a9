/*
 * Dagger subcomponent that injects the members of MainUserActionsFragment. Its nested Builder lets
 * dagger.android create one injector for each fragment instance.
 */
package com.telnono.messenger.injection.activity;

import com.telnono.messenger.ui.part.MainUserActionsFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface MainUserActionsFragmentSubcomponent extends AndroidInjector<MainUserActionsFragment> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MainUserActionsFragment> {

    }
}
