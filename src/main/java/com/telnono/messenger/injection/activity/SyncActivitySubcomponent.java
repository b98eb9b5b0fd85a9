/*
 * Dagger subcomponent that performs member injection for SyncActivity. The empty nested Builder
 * lets dagger.android build an injector for each activity.
 */
package com.telnono.messenger.injection.activity;

import com.telnono.messenger.ui.login.SyncActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface SyncActivitySubcomponent extends AndroidInjector<SyncActivity> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SyncActivity> {

    }
}
