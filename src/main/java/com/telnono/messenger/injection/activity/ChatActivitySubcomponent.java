/*
 * Dagger subcomponent that injects ChatActivity's members. Its nested Builder lets dagger.android
 * build one injector for each activity instance.
 */
package com.telnono.messenger.injection.activity;

import com.telnono.messenger.ui.chat.ChatActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ChatActivitySubcomponent extends AndroidInjector<ChatActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ChatActivity> {
    }
}
