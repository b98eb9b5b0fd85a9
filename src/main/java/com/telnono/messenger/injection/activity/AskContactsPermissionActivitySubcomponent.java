/*
 * Dagger subcomponent that performs member injection for AskContactsPermissionActivity. The empty
 * nested Builder is what dagger.android uses to create it for each activity.
 */
package com.telnono.messenger.injection.activity;

import com.telnono.messenger.ui.login.AskContactsPermissionActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface AskContactsPermissionActivitySubcomponent extends AndroidInjector<AskContactsPermissionActivity> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AskContactsPermissionActivity> {

    }
}
