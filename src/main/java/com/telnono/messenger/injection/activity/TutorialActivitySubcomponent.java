/*
 * Dagger subcomponent that injects the members of TutorialActivity. Its nested Builder lets
 * dagger.android create an injector for each activity instance.
 */
package com.telnono.messenger.injection.activity;

import com.telnono.messenger.ui.tutorial.TutorialActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface TutorialActivitySubcomponent extends AndroidInjector<TutorialActivity> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<TutorialActivity> {

    }
}
