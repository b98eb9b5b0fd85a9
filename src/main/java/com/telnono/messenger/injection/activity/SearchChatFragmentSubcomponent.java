/*
 * Dagger subcomponent for member injection into SearchChatFragment. The nested Builder is used by
 * dagger.android to create an injector for each fragment.
 */
package com.telnono.messenger.injection.activity;

import com.telnono.messenger.ui.part.SearchChatFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface SearchChatFragmentSubcomponent extends AndroidInjector<SearchChatFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SearchChatFragment> {
    }
}
