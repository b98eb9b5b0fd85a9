/*
 * Fills the dependency fields of MainContactsActivity from twelve javax.inject Provider objects.
 * The constructor, or the static create factory, stores the providers. injectMembers then calls
 * get() on each one and passes the value to a matching static inject method, which writes a single
 * field on the activity. The static methods can also be called alone to set one field, for example
 * with a test double. Nothing is cached here, so each call to injectMembers asks every provider
 * again.
 */
package com.telnono.messenger.ui.main;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.telnono.commons.ProgressNotifier;
import com.telnono.commons.permission.PermissionsManager;
import com.telnono.logic.login.LoginManager;
import com.telnono.logic.misc.AppConnectivityProvider;
import com.telnono.logic.misc.AppLocalesProvider;
import com.telnono.logic.misc.ConfigurationManager;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;
import com.telnono.persistence.preference.PreferencesHolder;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainContactsActivity_MembersInjector implements MembersInjector<MainContactsActivity> {
  // Supplies the dispatcher for Activity injection. The fragment one below uses the
  // support-library Fragment type, not the platform one.
  private final Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> dispatchingFragmentInjectorProvider;

  private final Provider<MainContactsPresenter> mainContactsPresenterProvider;

  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<PreferencesHolder> preferencesHolderProvider;

  private final Provider<AppConnectivityProvider> connectivityProvider;

  private final Provider<PermissionsManager> permissionsManagerProvider;

  private final Provider<FileManager> fileManagerProvider;

  private final Provider<LoginManager> loginManagerProvider;

  // appLocalesProvider and connectivityProvider lack the usual Provider suffix but are Providers
  // like the rest. Their get() results go to fields of the same names.
  private final Provider<AppLocalesProvider> appLocalesProvider;

  private final Provider<ProgressNotifier> progressNotifierProvider;

  private final Provider<ConfigurationManager> configurationManagerProvider;

  // Stores each provider without calling it, so no dependency is obtained until injectMembers
  // runs.
  public MainContactsActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingFragmentInjectorProvider,
      Provider<MainContactsPresenter> mainContactsPresenterProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<AppConnectivityProvider> connectivityProvider,
      Provider<PermissionsManager> permissionsManagerProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<AppLocalesProvider> appLocalesProvider,
      Provider<ProgressNotifier> progressNotifierProvider,
      Provider<ConfigurationManager> configurationManagerProvider) {
    this.dispatchingActivityInjectorProvider = dispatchingActivityInjectorProvider;
    this.dispatchingFragmentInjectorProvider = dispatchingFragmentInjectorProvider;
    this.mainContactsPresenterProvider = mainContactsPresenterProvider;
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.preferencesHolderProvider = preferencesHolderProvider;
    this.connectivityProvider = connectivityProvider;
    this.permissionsManagerProvider = permissionsManagerProvider;
    this.fileManagerProvider = fileManagerProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.appLocalesProvider = appLocalesProvider;
    this.progressNotifierProvider = progressNotifierProvider;
    this.configurationManagerProvider = configurationManagerProvider;
  }

  // Returns the injector as its interface type. The twelve arguments go straight to the
  // constructor in the same order.
  public static MembersInjector<MainContactsActivity> create(
      Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingFragmentInjectorProvider,
      Provider<MainContactsPresenter> mainContactsPresenterProvider,
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<PreferencesHolder> preferencesHolderProvider,
      Provider<AppConnectivityProvider> connectivityProvider,
      Provider<PermissionsManager> permissionsManagerProvider,
      Provider<FileManager> fileManagerProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<AppLocalesProvider> appLocalesProvider,
      Provider<ProgressNotifier> progressNotifierProvider,
      Provider<ConfigurationManager> configurationManagerProvider) {
    return new MainContactsActivity_MembersInjector(dispatchingActivityInjectorProvider, dispatchingFragmentInjectorProvider, mainContactsPresenterProvider, mainDatabaseProvider, preferencesHolderProvider, connectivityProvider, permissionsManagerProvider, fileManagerProvider, loginManagerProvider, appLocalesProvider, progressNotifierProvider, configurationManagerProvider);
  }

  // Values are fetched and assigned one at a time in a fixed order. If a provider's get() throws,
  // the fields set before it stay assigned and the later ones stay unset.
  @Override
  public void injectMembers(MainContactsActivity instance) {
    injectDispatchingActivityInjector(instance, dispatchingActivityInjectorProvider.get());
    injectDispatchingFragmentInjector(instance, dispatchingFragmentInjectorProvider.get());
    injectMainContactsPresenter(instance, mainContactsPresenterProvider.get());
    injectMainDatabase(instance, mainDatabaseProvider.get());
    injectPreferencesHolder(instance, preferencesHolderProvider.get());
    injectConnectivityProvider(instance, connectivityProvider.get());
    injectPermissionsManager(instance, permissionsManagerProvider.get());
    injectFileManager(instance, fileManagerProvider.get());
    injectLoginManager(instance, loginManagerProvider.get());
    injectAppLocalesProvider(instance, appLocalesProvider.get());
    injectProgressNotifier(instance, progressNotifierProvider.get());
    injectConfigurationManager(instance, configurationManagerProvider.get());
  }

  // Writes the field directly. That needs dispatchingActivityInjector and every other target field
  // to be visible to code in this package, so none of them can be private.
  public static void injectDispatchingActivityInjector(MainContactsActivity instance,
      DispatchingAndroidInjector<Activity> dispatchingActivityInjector) {
    instance.dispatchingActivityInjector = dispatchingActivityInjector;
  }

  public static void injectDispatchingFragmentInjector(MainContactsActivity instance,
      DispatchingAndroidInjector<Fragment> dispatchingFragmentInjector) {
    instance.dispatchingFragmentInjector = dispatchingFragmentInjector;
  }

  // Takes Object and casts it, so passing anything that is not a MainContactsPresenter fails with
  // a ClassCastException at the assignment.
  public static void injectMainContactsPresenter(MainContactsActivity instance,
      Object mainContactsPresenter) {
    instance.mainContactsPresenter = (MainContactsPresenter) mainContactsPresenter;
  }

  // Like the other inject methods, this overwrites the field without a null check, so passing null
  // clears it.
  public static void injectMainDatabase(MainContactsActivity instance, MainDatabase mainDatabase) {
    instance.mainDatabase = mainDatabase;
  }

  public static void injectPreferencesHolder(MainContactsActivity instance,
      PreferencesHolder preferencesHolder) {
    instance.preferencesHolder = preferencesHolder;
  }

  public static void injectConnectivityProvider(MainContactsActivity instance,
      AppConnectivityProvider connectivityProvider) {
    instance.connectivityProvider = connectivityProvider;
  }

  public static void injectPermissionsManager(MainContactsActivity instance,
      PermissionsManager permissionsManager) {
    instance.permissionsManager = permissionsManager;
  }

  public static void injectFileManager(MainContactsActivity instance, FileManager fileManager) {
    instance.fileManager = fileManager;
  }

  public static void injectLoginManager(MainContactsActivity instance, LoginManager loginManager) {
    instance.loginManager = loginManager;
  }

  public static void injectAppLocalesProvider(MainContactsActivity instance,
      AppLocalesProvider appLocalesProvider) {
    instance.appLocalesProvider = appLocalesProvider;
  }

  public static void injectProgressNotifier(MainContactsActivity instance,
      ProgressNotifier progressNotifier) {
    instance.progressNotifier = progressNotifier;
  }

  public static void injectConfigurationManager(MainContactsActivity instance,
      ConfigurationManager configurationManager) {
    instance.configurationManager = configurationManager;
  }
}
