/*
 * Dagger member injector that fills six package-visible fields of a ChatInfoPresenter from
 * providers. A component builds it through create or the constructor, keeping one Provider per
 * dependency, and then calls injectMembers on each presenter it creates. injectMembers pulls one
 * value from every provider and passes it to the matching static inject method, which only assigns
 * the field. The static methods can also be called alone to set a single dependency.
 */
package com.telnono.messenger.ui.part;

import com.telnono.logic.dao.ChatDao;
import com.telnono.logic.dao.UserDao;
import com.telnono.networking.interactor.RemoteChatProvider;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.preference.PreferencesHolder;
import com.telnono.ui.image.ImagePostprocessor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatInfoPresenter_MembersInjector implements MembersInjector<ChatInfoPresenter> {
    /**
     * Providers are kept rather than values, so each injectMembers call asks for a new lookup;
     * whether that returns the same object each time depends on how the binding is scoped.
     */
    private final Provider<ChatDao> chatDaoProvider;

    private final Provider<UserDao> userDaoProvider;

    private final Provider<MainDatabase> mainDatabaseProvider;

    private final Provider<PreferencesHolder> preferencesHolderProvider;

    private final Provider<ImagePostprocessor> imagePostprocessorProvider;

    private final Provider<RemoteChatProvider> remoteChatProvider;

    public ChatInfoPresenter_MembersInjector(Provider<ChatDao> chatDaoProvider,
                                             Provider<UserDao> userDaoProvider,
                                             Provider<MainDatabase> mainDatabaseProvider,
                                             Provider<PreferencesHolder> preferencesHolderProvider,
                                             Provider<ImagePostprocessor> imagePostprocessorProvider,
                                             Provider<RemoteChatProvider> remoteChatProvider) {
        this.chatDaoProvider = chatDaoProvider;
        this.userDaoProvider = userDaoProvider;
        this.mainDatabaseProvider = mainDatabaseProvider;
        this.preferencesHolderProvider = preferencesHolderProvider;
        this.imagePostprocessorProvider = imagePostprocessorProvider;
        this.remoteChatProvider = remoteChatProvider;
    }

    /**
     * Static factory with the same parameter order as the constructor; it adds no checks, so a
     * null provider only fails later, when injectMembers calls get on it.
     */
    public static MembersInjector<ChatInfoPresenter> create(
            Provider<ChatDao> chatDaoProvider,
            Provider<UserDao> userDaoProvider,
            Provider<MainDatabase> mainDatabaseProvider,
            Provider<PreferencesHolder> preferencesHolderProvider,
            Provider<ImagePostprocessor> imagePostprocessorProvider,
            Provider<RemoteChatProvider> remoteChatProvider) {
        return new ChatInfoPresenter_MembersInjector(
                chatDaoProvider,
                userDaoProvider,
                mainDatabaseProvider,
                preferencesHolderProvider,
                imagePostprocessorProvider,
                remoteChatProvider);
    }

    @Override
    public void injectMembers(ChatInfoPresenter instance) {
        injectChatDao(instance, chatDaoProvider.get());
        injectUserDao(instance, userDaoProvider.get());
        injectMainDatabase(instance, mainDatabaseProvider.get());
        injectPreferencesHolder(instance, preferencesHolderProvider.get());
        injectImagePostprocessor(instance, imagePostprocessorProvider.get());
        injectRemoteChatProvider(instance, remoteChatProvider.get());
    }

    /**
     * Plain field write with no null check; the target field must be visible from this package, so
     * making it private would stop this from compiling.
     */
    public static void injectChatDao(ChatInfoPresenter instance, ChatDao chatDao) {
        instance.chatDao = chatDao;
    }

    public static void injectUserDao(ChatInfoPresenter instance, UserDao userDao) {
        instance.userDao = userDao;
    }

    public static void injectMainDatabase(ChatInfoPresenter instance, MainDatabase mainDatabase) {
        instance.mainDatabase = mainDatabase;
    }

    public static void injectPreferencesHolder(ChatInfoPresenter instance,
                                               PreferencesHolder preferencesHolder) {
        instance.preferencesHolder = preferencesHolder;
    }

    public static void injectImagePostprocessor(ChatInfoPresenter instance,
                                                ImagePostprocessor imagePostprocessor) {
        instance.imagePostprocessor = imagePostprocessor;
    }

    public static void injectRemoteChatProvider(ChatInfoPresenter instance,
                                                RemoteChatProvider remoteChatProvider) {
        instance.remoteChatProvider = remoteChatProvider;
    }
}
