/*
 * Fills the two injected dispatcher fields of ImageEditingActivity. It holds one Provider for each
 * field, and each call to injectMembers fetches a value from each with get() and writes it through
 * a static helper. The helpers assign the activity's package-private fields directly, so this
 * class must stay in the same package as the activity.
 */
package com.telnono.messenger.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class ImageEditingActivity_MembersInjector implements MembersInjector<ImageEditingActivity> {
	private final Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider;
	private final Provider<DispatchingAndroidInjector<Fragment>> dispatchingFragmentInjectorProvider;

	public ImageEditingActivity_MembersInjector(
			Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider,
			Provider<DispatchingAndroidInjector<Fragment>> dispatchingFragmentInjectorProvider) {
		this.dispatchingActivityInjectorProvider = dispatchingActivityInjectorProvider;
		this.dispatchingFragmentInjectorProvider = dispatchingFragmentInjectorProvider;
	}

	public static MembersInjector<ImageEditingActivity> create(
			Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider,
			Provider<DispatchingAndroidInjector<Fragment>> dispatchingFragmentInjectorProvider) {
		// Static factory that does the same as the constructor, so callers can obtain a
		// MembersInjector without naming the concrete type.
		return new ImageEditingActivity_MembersInjector(dispatchingActivityInjectorProvider, dispatchingFragmentInjectorProvider);
	}

	@Override
	public void injectMembers(ImageEditingActivity instance) {
		// get() is called on every injection, so a second activity instance receives whatever each
		// provider hands out at that moment.
		injectDispatchingActivityInjector(instance, dispatchingActivityInjectorProvider.get());
		injectDispatchingFragmentInjector(instance, dispatchingFragmentInjectorProvider.get());
	}

	/**
	 * Also callable on its own to set just this field, for example from a test, without going
	 * through the providers.
	 */
	public static void injectDispatchingActivityInjector(ImageEditingActivity instance,
			DispatchingAndroidInjector<Activity> dispatchingActivityInjector) {
		instance.dispatchingActivityInjector = dispatchingActivityInjector;
	}

	public static void injectDispatchingFragmentInjector(ImageEditingActivity instance,
			DispatchingAndroidInjector<Fragment> dispatchingFragmentInjector) {
		instance.dispatchingFragmentInjector = dispatchingFragmentInjector;
	}
}
