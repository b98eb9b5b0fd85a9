/*
 * Dagger subcomponent for member injection into EditProfileActivity. The nested Builder is how
 * dagger.android creates an injector for each activity instance.
 */
package com.telnono.messenger.injection.activity;

import com.telnono.messenger.ui.profile.EditProfileActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface EditProfileActivitySubcomponent extends AndroidInjector<EditProfileActivity> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<EditProfileActivity> {

    }
}
