/*
 * Dagger subcomponent for member injection into MainContactsActivity. The nested Builder is what
 * dagger.android uses to create an injector for each activity.
 */
package com.telnono.messenger.injection.activity;

import com.telnono.messenger.ui.main.MainContactsActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface MainContactsActivitySubcomponent extends AndroidInjector<MainContactsActivity> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MainContactsActivity> {

    }
}
