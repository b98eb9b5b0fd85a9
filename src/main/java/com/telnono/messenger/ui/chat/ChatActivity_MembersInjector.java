/*
 * Fills the seven injected fields of ChatActivity: the two dispatchers, the push, connectivity,
 * notification and preference dependencies, and the sync interactor. It keeps one Provider per
 * field, and injectMembers asks each of them for a value with get() and assigns it through a
 * matching static helper. The helpers write ChatActivity's package-private fields directly, so
 * this class has to stay in the same package.
 */
package com.telnono.messenger.ui.chat;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.telnono.commons.notification.AppNotificationManager;
import com.telnono.logic.contact.SyncInteractor;
import com.telnono.logic.misc.AppConnectivityProvider;
import com.telnono.logic.push.PushServiceManager;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class ChatActivity_MembersInjector implements MembersInjector<ChatActivity> {
	private final Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider;
	private final Provider<DispatchingAndroidInjector<Fragment>> dispatchingFragmentInjectorProvider;
	private final Provider<PushServiceManager> pushServiceManagerProvider;
	/**
	 * Unlike the other fields this one has no Provider suffix, but it is still a Provider, and
	 * injectMembers calls get() on it to obtain the AppConnectivityProvider.
	 */
	private final Provider<AppConnectivityProvider> connectivityProvider;
	private final Provider<AppNotificationManager> appNotificationManagerProvider;
	private final Provider<PreferencesHolder> preferencesHolderProvider;
	private final Provider<SyncInteractor> syncInteractorProvider;

	/**
	 * Only stores the providers; no value is fetched until injectMembers runs.
	 */
	public ChatActivity_MembersInjector(
			Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider,
			Provider<DispatchingAndroidInjector<Fragment>> dispatchingFragmentInjectorProvider,
			Provider<PushServiceManager> pushServiceManagerProvider,
			Provider<AppConnectivityProvider> connectivityProvider,
			Provider<AppNotificationManager> appNotificationManagerProvider,
			Provider<PreferencesHolder> preferencesHolderProvider,
			Provider<SyncInteractor> syncInteractorProvider) {
		this.dispatchingActivityInjectorProvider = dispatchingActivityInjectorProvider;
		this.dispatchingFragmentInjectorProvider = dispatchingFragmentInjectorProvider;
		this.pushServiceManagerProvider = pushServiceManagerProvider;
		this.connectivityProvider = connectivityProvider;
		this.appNotificationManagerProvider = appNotificationManagerProvider;
		this.preferencesHolderProvider = preferencesHolderProvider;
		this.syncInteractorProvider = syncInteractorProvider;
	}

	public static MembersInjector<ChatActivity> create(
			Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider,
			Provider<DispatchingAndroidInjector<Fragment>> dispatchingFragmentInjectorProvider,
			Provider<PushServiceManager> pushServiceManagerProvider,
			Provider<AppConnectivityProvider> connectivityProvider,
			Provider<AppNotificationManager> appNotificationManagerProvider,
			Provider<PreferencesHolder> preferencesHolderProvider,
			Provider<SyncInteractor> syncInteractorProvider) {
		// The argument order must match the constructor parameters exactly, because several of
		// them share the same DispatchingAndroidInjector type and a swap would still compile.
		return new ChatActivity_MembersInjector(dispatchingActivityInjectorProvider, dispatchingFragmentInjectorProvider, pushServiceManagerProvider, connectivityProvider, appNotificationManagerProvider, preferencesHolderProvider, syncInteractorProvider);
	}

	@Override
	public void injectMembers(ChatActivity instance) {
		// The activity and fragment dispatchers are separate values and must not be swapped, since
		// activityInjector and supportFragmentInjector hand them out by type.
		injectDispatchingActivityInjector(instance, dispatchingActivityInjectorProvider.get());
		injectDispatchingFragmentInjector(instance, dispatchingFragmentInjectorProvider.get());
		// ChatActivity uses this value in onResume to start push services.
		injectPushServiceManager(instance, pushServiceManagerProvider.get());
		injectConnectivityProvider(instance, connectivityProvider.get());
		// ChatActivity uses this value in onResume and onPause to block and unblock notifications
		// for the chat.
		injectAppNotificationManager(instance, appNotificationManagerProvider.get());
		// ChatActivity reads the current user id from this value in populateToolbar.
		injectPreferencesHolder(instance, preferencesHolderProvider.get());
		// ChatActivity uses this value in onStart to start a background chat sync.
		injectSyncInteractor(instance, syncInteractorProvider.get());
	}

	public static void injectDispatchingActivityInjector(ChatActivity instance,
			DispatchingAndroidInjector<Activity> dispatchingActivityInjector) {
		instance.dispatchingActivityInjector = dispatchingActivityInjector;
	}

	public static void injectDispatchingFragmentInjector(ChatActivity instance,
			DispatchingAndroidInjector<Fragment> dispatchingFragmentInjector) {
		instance.dispatchingFragmentInjector = dispatchingFragmentInjector;
	}

	public static void injectPushServiceManager(ChatActivity instance,
			PushServiceManager pushServiceManager) {
		instance.pushServiceManager = pushServiceManager;
	}

	public static void injectConnectivityProvider(ChatActivity instance,
			AppConnectivityProvider appConnectivityProvider) {
		instance.connectivityProvider = appConnectivityProvider;
	}

	public static void injectAppNotificationManager(ChatActivity instance,
			AppNotificationManager appNotificationManager) {
		instance.appNotificationManager = appNotificationManager;
	}

	public static void injectPreferencesHolder(ChatActivity instance,
			PreferencesHolder preferencesHolder) {
		instance.preferencesHolder = preferencesHolder;
	}

	/**
	 * Each static helper can be called on its own to replace just one dependency, for example in a
	 * test, without the providers.
	 */
	public static void injectSyncInteractor(ChatActivity instance, SyncInteractor syncInteractor) {
		instance.syncInteractor = syncInteractor;
	}
}
