/*
 * Dagger subcomponent that performs member injection for ContactSelectionActivity. The empty
 * nested Builder lets dagger.android create an injector for each activity instance.
 */
package com.telnono.messenger.injection.activity;

import com.telnono.messenger.ui.contact.ContactSelectionActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ContactSelectionActivitySubcomponent extends AndroidInjector<ContactSelectionActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ContactSelectionActivity> {
    }
}
