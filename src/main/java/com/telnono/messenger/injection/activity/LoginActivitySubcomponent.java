/*
 * Dagger subcomponent that injects LoginActivity's members. Its empty nested Builder lets
 * dagger.android build an injector for each activity instance.
 */
package com.telnono.messenger.injection.activity;

import com.telnono.messenger.ui.login.LoginActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface LoginActivitySubcomponent extends AndroidInjector<LoginActivity> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<LoginActivity> {

    }
}
