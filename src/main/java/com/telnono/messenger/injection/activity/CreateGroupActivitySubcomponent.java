/*
 * Dagger subcomponent that injects CreateGroupActivity's members. Its nested Builder lets
 * dagger.android build the injector whenever such an activity is injected.
 */
package com.telnono.messenger.injection.activity;

import com.telnono.messenger.ui.group.CreateGroupActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface CreateGroupActivitySubcomponent extends AndroidInjector<CreateGroupActivity> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<CreateGroupActivity> {

    }
}
