/*
 * Dagger subcomponent that injects the members of ServerGcmListenerService. Its nested Builder
 * lets dagger.android create an injector for each service instance it injects.
 */
package com.telnono.messenger.injection.activity;

import com.telnono.logic.service.ServerGcmListenerService;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface GcmListenerServiceSubcomponent extends AndroidInjector<ServerGcmListenerService> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ServerGcmListenerService> {
    }
}
