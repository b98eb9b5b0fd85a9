/*
 * Dagger member injector for MainUserActionsFragment: it keeps a Provider of LoginManager and, on
 * each injectMembers call, pulls one value and writes it to the fragment's loginManager field,
 * which therefore cannot be private.
 */
package com.telnono.messenger.ui.part;

import com.telnono.logic.login.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainUserActionsFragment_MembersInjector
        implements MembersInjector<MainUserActionsFragment> {
    private final Provider<LoginManager> loginManagerProvider;

    public MainUserActionsFragment_MembersInjector(Provider<LoginManager> loginManagerProvider) {
        this.loginManagerProvider = loginManagerProvider;
    }

    public static MembersInjector<MainUserActionsFragment> create(
            Provider<LoginManager> loginManagerProvider) {
        return new MainUserActionsFragment_MembersInjector(loginManagerProvider);
    }

    @Override
    public void injectMembers(MainUserActionsFragment instance) {
        // get runs once per injected fragment instance.
        injectLoginManager(instance, loginManagerProvider.get());
    }

    public static void injectLoginManager(MainUserActionsFragment instance,
                                          LoginManager loginManager) {
        instance.loginManager = loginManager;
    }
}
