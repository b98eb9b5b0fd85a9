/*
 * Dagger subcomponent for member injection into ChatFragment. The nested Builder lets
 * dagger.android create an injector for each fragment it attaches.
 */
package com.telnono.messenger.injection.activity;

import com.telnono.messenger.ui.chat.ChatFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ChatFragmentSubcomponent extends AndroidInjector<ChatFragment> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ChatFragment> {

    }
}
