/*
 * Builds the application's object graph and injects its Android classes. One
 * DaggerMessengerComponent is created through its Builder from a Context and an Application. It
 * wires networking, persistence, push and messaging objects into memoized providers, then injects
 * fields into the application, thirteen activity types, one service type and seven fragment types.
 * The constructor runs initialize, initialize2 and initialize3 in that order, and every provider
 * is assigned before a later statement hands it to a factory. Shared objects sit behind
 * DoubleCheck and exist once per component, while presenters, delegates and recording helpers are
 * built fresh for each injection. Activities, the service and fragments reach the graph through
 * DispatchingAndroidInjector maps keyed by class, whose values provide per-type subcomponent
 * builders, and every subcomponent Impl reads the outer component's providers directly, so all
 * screens share the same instances.
 */
package com.telnono.messenger.injection;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.telnono.commons.LocalFileProvider;
import com.telnono.commons.ProgressNotifier;
import com.telnono.commons.TokenProvider;
import com.telnono.commons.debug.NotificationDebugger;
import com.telnono.commons.debug.NotificationDebugger_Factory;
import com.telnono.commons.notification.AppNotificationDataProvider;
import com.telnono.commons.notification.AppNotificationManager;
import com.telnono.commons.permission.PermissionsManager;
import com.telnono.commons.permission.PermissionsManager_Factory;
import com.telnono.logic.chat.MessageSendAudioInteractor;
import com.telnono.logic.chat.MessageSendAudioInteractor_Factory;
import com.telnono.logic.chat.MessageSendImageInteractor;
import com.telnono.logic.chat.MessageSendImageInteractor_Factory;
import com.telnono.logic.chat.MessageSendTextInteractor;
import com.telnono.logic.chat.MessageSendTextInteractor_Factory;
import com.telnono.logic.chat.MessageSenderInteractor;
import com.telnono.logic.chat.MessageSenderInteractor_Factory;
import com.telnono.logic.chat.MessageStateUpdateInteractor;
import com.telnono.logic.chat.MessageStateUpdateInteractor_Factory;
import com.telnono.logic.chat.MessageTemplateSenderInteractor;
import com.telnono.logic.chat.MessageTemplateSenderInteractor_Factory;
import com.telnono.logic.contact.PhoneContactsProvider_Factory;
import com.telnono.logic.contact.ServerContactSyncInteractor;
import com.telnono.logic.contact.ServerContactSyncInteractor_Factory;
import com.telnono.logic.contact.SyncInteractor;
import com.telnono.logic.contact.SyncInteractor_Factory;
import com.telnono.logic.dao.ChatDao;
import com.telnono.logic.dao.ChatDao_Factory;
import com.telnono.logic.dao.MessageDao;
import com.telnono.logic.dao.MessageDao_Factory;
import com.telnono.logic.dao.UserDao;
import com.telnono.logic.dao.UserDao_Factory;
import com.telnono.logic.login.LoginManager;
import com.telnono.logic.login.LoginManager_Factory;
import com.telnono.logic.media.FilePersistingInteractor;
import com.telnono.logic.media.FilePersistingInteractor_Factory;
import com.telnono.logic.media.audio.AudioDecoder;
import com.telnono.logic.media.audio.AudioDecoder_Factory;
import com.telnono.logic.media.audio.AudioEncoder;
import com.telnono.logic.media.audio.AudioEncoder_Factory;
import com.telnono.logic.media.audio.AudioProcessor_Factory;
import com.telnono.logic.media.audio.RawRecordingManager;
import com.telnono.logic.media.audio.RawRecordingManager_Factory;
import com.telnono.logic.media.audio.RawRecordingManager_MembersInjector;
import com.telnono.logic.media.sync.StorageFileDownloader;
import com.telnono.logic.media.sync.StorageFileDownloader_Factory;
import com.telnono.logic.misc.AppAvailabilityProvider;
import com.telnono.logic.misc.AppAvailabilityProvider_Factory;
import com.telnono.logic.misc.AppConnectivityProvider;
import com.telnono.logic.misc.AppConnectivityProvider_Factory;
import com.telnono.logic.misc.AppLocalesProvider;
import com.telnono.logic.misc.ConfigurationManager;
import com.telnono.logic.misc.ConfigurationManager_Factory;
import com.telnono.logic.module.LogicModule;
import com.telnono.logic.module.LogicModule_ProvideChatCreatedPostProcessorFactory;
import com.telnono.logic.module.LogicModule_ProvideChatUpdatePostProcessorFactory;
import com.telnono.logic.module.LogicModule_ProvideContactUpdatePostProcessorFactory;
import com.telnono.logic.module.LogicModule_ProvideMediaProgressNotifierFactory;
import com.telnono.logic.module.LogicModule_ProvideMessageCreatePostProcessorFactory;
import com.telnono.logic.module.LogicModule_ProvideMessageUpdatePostProcessorFactory;
import com.telnono.logic.module.LogicModule_ProvideTranscCompletedProcessorFactory;
import com.telnono.logic.module.LogicModule_ProvideTranscResultProcessorFactory;
import com.telnono.logic.module.LogicModule_ProvideTranscStartedProcessorFactory;
import com.telnono.logic.module.LogicModule_ProvideUnreadMessagesPostProcessorFactory;
import com.telnono.logic.push.GcmRegistrationManager;
import com.telnono.logic.push.GcmRegistrationManager_Factory;
import com.telnono.logic.push.PushServiceManager;
import com.telnono.logic.push.PushServiceManager_Factory;
import com.telnono.logic.push.RemoteEventManager;
import com.telnono.logic.push.RemoteEventManager_Factory;
import com.telnono.logic.push.WebSocketManager;
import com.telnono.logic.push.WebSocketManager_Factory;
import com.telnono.logic.push.processor.ChatCreatedProcessor;
import com.telnono.logic.push.processor.ChatCreatedProcessor_Factory;
import com.telnono.logic.push.processor.ChatUpdatedProcessor;
import com.telnono.logic.push.processor.ChatUpdatedProcessor_Factory;
import com.telnono.logic.push.processor.ContactUpdatedProcessor;
import com.telnono.logic.push.processor.ContactUpdatedProcessor_Factory;
import com.telnono.logic.push.processor.MessageCreatedProcessor;
import com.telnono.logic.push.processor.MessageCreatedProcessor_Factory;
import com.telnono.logic.push.processor.MessageUpdatedProcessor;
import com.telnono.logic.push.processor.MessageUpdatedProcessor_Factory;
import com.telnono.logic.push.processor.TranscriptionCompletedProcessor;
import com.telnono.logic.push.processor.TranscriptionCompletedProcessor_Factory;
import com.telnono.logic.push.processor.TranscriptionResultProcessor;
import com.telnono.logic.push.processor.TranscriptionResultProcessor_Factory;
import com.telnono.logic.push.processor.TranscriptionStartedProcessor;
import com.telnono.logic.push.processor.TranscriptionStartedProcessor_Factory;
import com.telnono.logic.push.processor.UnreadMessagesChangedProcessor;
import com.telnono.logic.push.processor.UnreadMessagesChangedProcessor_Factory;
import com.telnono.logic.service.ServerGcmListenerService;
import com.telnono.logic.service.ServerGcmListenerService_MembersInjector;
import com.telnono.messenger.MainApplication;
import com.telnono.messenger.MainApplication_MembersInjector;
import com.telnono.messenger.injection.activity.AdvancedImageEditorFragmentSubcomponent;
import com.telnono.messenger.injection.activity.AskContactsPermissionActivitySubcomponent;
import com.telnono.messenger.injection.activity.ChatActivitySubcomponent;
import com.telnono.messenger.injection.activity.ChatFragmentSubcomponent;
import com.telnono.messenger.injection.activity.ChatInfoFragmentSubcomponent;
import com.telnono.messenger.injection.activity.ContactSelectionActivitySubcomponent;
import com.telnono.messenger.injection.activity.CreateGroupActivitySubcomponent;
import com.telnono.messenger.injection.activity.EditProfileActivitySubcomponent;
import com.telnono.messenger.injection.activity.GcmListenerServiceSubcomponent;
import com.telnono.messenger.injection.activity.ImageEditingActivitySubcomponent;
import com.telnono.messenger.injection.activity.LoginActivitySubcomponent;
import com.telnono.messenger.injection.activity.MainContactsActivitySubcomponent;
import com.telnono.messenger.injection.activity.MainUserActionsFragmentSubcomponent;
import com.telnono.messenger.injection.activity.MediaRecordingFragmentSubcomponent;
import com.telnono.messenger.injection.activity.ProfileInfoFragmentSubcomponent;
import com.telnono.messenger.injection.activity.SearchChatFragmentSubcomponent;
import com.telnono.messenger.injection.activity.SplashActivitySubcomponent;
import com.telnono.messenger.injection.activity.SyncActivitySubcomponent;
import com.telnono.messenger.injection.activity.TutorialActivitySubcomponent;
import com.telnono.messenger.injection.activity.VideoActivitySubcomponent;
import com.telnono.messenger.injection.activity.VideoPreviewActivitySubcomponent;
import com.telnono.messenger.reporting.CrashlyticsReporter;
import com.telnono.messenger.reporting.CrashlyticsReporter_Factory;
import com.telnono.messenger.ui.ImageEditingActivity;
import com.telnono.messenger.ui.ImageEditingActivity_MembersInjector;
import com.telnono.messenger.ui.chat.ChatActivity;
import com.telnono.messenger.ui.chat.ChatActivity_MembersInjector;
import com.telnono.messenger.ui.chat.ChatFragment;
import com.telnono.messenger.ui.chat.ChatFragment_MembersInjector;
import com.telnono.messenger.ui.chat.ChatPresenter;
import com.telnono.messenger.ui.chat.ChatPresenter_Factory;
import com.telnono.messenger.ui.chat.ChatPresenter_MembersInjector;
import com.telnono.messenger.ui.chat.interactor.ChatBaseInfoInteractor;
import com.telnono.messenger.ui.chat.interactor.ChatBaseInfoInteractor_Factory;
import com.telnono.messenger.ui.chat.interactor.ChatListUpdatesInteractor;
import com.telnono.messenger.ui.chat.interactor.ChatListUpdatesInteractor_Factory;
import com.telnono.messenger.ui.chat.interactor.ChatListUpdatesInteractor_MembersInjector;
import com.telnono.messenger.ui.chat.interactor.MessageEncodingInteractor;
import com.telnono.messenger.ui.chat.interactor.MessageEncodingInteractor_Factory;
import com.telnono.messenger.ui.chat.interactor.MessageRecordingInteractor;
import com.telnono.messenger.ui.chat.interactor.MessageRecordingInteractor_Factory;
import com.telnono.messenger.ui.chat.interactor.MessageRecordingInteractor_MembersInjector;
import com.telnono.messenger.ui.contact.ContactSelectionActivity;
import com.telnono.messenger.ui.contact.ContactSelectionActivity_MembersInjector;
import com.telnono.messenger.ui.contact.ContactSelectionPresenter;
import com.telnono.messenger.ui.contact.ContactSelectionPresenter_Factory;
import com.telnono.messenger.ui.contact.ContactSelectionPresenter_MembersInjector;
import com.telnono.messenger.ui.group.CreateGroupActivity;
import com.telnono.messenger.ui.group.CreateGroupActivity_MembersInjector;
import com.telnono.messenger.ui.group.CreateGroupPresenter;
import com.telnono.messenger.ui.group.CreateGroupPresenter_Factory;
import com.telnono.messenger.ui.group.CreateGroupPresenter_MembersInjector;
import com.telnono.messenger.ui.login.AskContactsPermissionActivity;
import com.telnono.messenger.ui.login.AskContactsPermissionActivity_MembersInjector;
import com.telnono.messenger.ui.login.LoginActivity;
import com.telnono.messenger.ui.login.LoginActivity_MembersInjector;
import com.telnono.messenger.ui.login.LoginPresenter;
import com.telnono.messenger.ui.login.LoginPresenter_Factory;
import com.telnono.messenger.ui.login.LoginPresenter_MembersInjector;
import com.telnono.messenger.ui.login.SplashActivity;
import com.telnono.messenger.ui.login.SplashActivity_MembersInjector;
import com.telnono.messenger.ui.login.SyncActivity;
import com.telnono.messenger.ui.login.SyncActivity_MembersInjector;
import com.telnono.messenger.ui.main.MainContactsActivity;
import com.telnono.messenger.ui.main.MainContactsActivity_MembersInjector;
import com.telnono.messenger.ui.main.MainContactsPresenter_Factory;
import com.telnono.messenger.ui.main.MainContactsPresenter_MembersInjector;
import com.telnono.messenger.ui.part.AdvancedImageEditorFragment;
import com.telnono.messenger.ui.part.AdvancedImageEditorFragment_MembersInjector;
import com.telnono.messenger.ui.part.AdvancedImageEditorPresenter;
import com.telnono.messenger.ui.part.AdvancedImageEditorPresenter_Factory;
import com.telnono.messenger.ui.part.AdvancedImageEditorPresenter_MembersInjector;
import com.telnono.messenger.ui.part.ChatInfoFragment;
import com.telnono.messenger.ui.part.ChatInfoFragment_MembersInjector;
import com.telnono.messenger.ui.part.ChatInfoPresenter;
import com.telnono.messenger.ui.part.ChatInfoPresenter_Factory;
import com.telnono.messenger.ui.part.ChatInfoPresenter_MembersInjector;
import com.telnono.messenger.ui.part.MainUserActionsFragment;
import com.telnono.messenger.ui.part.MainUserActionsFragment_MembersInjector;
import com.telnono.messenger.ui.part.MediaRecordingFragment;
import com.telnono.messenger.ui.part.MediaRecordingFragment_MembersInjector;
import com.telnono.messenger.ui.part.MediaRecordingPresenter;
import com.telnono.messenger.ui.part.MediaRecordingPresenter_Factory;
import com.telnono.messenger.ui.part.MediaRecordingPresenter_MembersInjector;
import com.telnono.messenger.ui.part.ProfileInfoFragment;
import com.telnono.messenger.ui.part.ProfileInfoFragment_MembersInjector;
import com.telnono.messenger.ui.part.ProfileInfoPresenter;
import com.telnono.messenger.ui.part.ProfileInfoPresenter_Factory;
import com.telnono.messenger.ui.part.ProfileInfoPresenter_MembersInjector;
import com.telnono.messenger.ui.part.SearchChatFragment;
import com.telnono.messenger.ui.part.SearchChatFragment_MembersInjector;
import com.telnono.messenger.ui.part.SearchChatPresenter;
import com.telnono.messenger.ui.part.SearchChatPresenter_Factory;
import com.telnono.messenger.ui.part.SearchChatPresenter_MembersInjector;
import com.telnono.messenger.ui.profile.EditProfileActivity;
import com.telnono.messenger.ui.profile.EditProfileActivity_MembersInjector;
import com.telnono.messenger.ui.profile.EditProfilePresenter;
import com.telnono.messenger.ui.profile.EditProfilePresenter_Factory;
import com.telnono.messenger.ui.profile.EditProfilePresenter_MembersInjector;
import com.telnono.messenger.ui.tutorial.TutorialActivity;
import com.telnono.messenger.ui.tutorial.TutorialActivity_MembersInjector;
import com.telnono.messenger.ui.video.VideoPreviewActivity;
import com.telnono.messenger.ui.video.VideoPreviewActivity_MembersInjector;
import com.telnono.messenger.ui.video.VideosActivity;
import com.telnono.messenger.ui.video.VideosActivity_MembersInjector;
import com.telnono.model.remote.event.ChatCreatedWsEvent;
import com.telnono.model.remote.event.ChatUpdatedWsEvent;
import com.telnono.model.remote.event.ContactUpdatedWsEvent;
import com.telnono.model.remote.event.MessageCreatedWsEvent;
import com.telnono.model.remote.event.MessageUpdatedWsEvent;
import com.telnono.model.remote.event.TranscriptionCompleteWsEvent;
import com.telnono.model.remote.event.TranscriptionResultWsEvent;
import com.telnono.model.remote.event.TranscriptionStartedWsEvent;
import com.telnono.model.remote.event.UnreadMessagesChangedWsEvent;
import com.telnono.networking.api.AuthApi;
import com.telnono.networking.api.ChatApi;
import com.telnono.networking.api.ContactsApi;
import com.telnono.networking.api.DevicesApi;
import com.telnono.networking.api.InnerStorageApi;
import com.telnono.networking.api.MessagesApi;
import com.telnono.networking.api.PushApi;
import com.telnono.networking.api.SettingsApi;
import com.telnono.networking.api.StorageApi;
import com.telnono.networking.api.UserApi;
import com.telnono.networking.api.WebsocketApi;
import com.telnono.networking.auth.AuthenticationInterceptor_Factory;
import com.telnono.networking.interactor.RemoteChatProvider;
import com.telnono.networking.interactor.RemoteChatProvider_Factory;
import com.telnono.networking.interactor.RemoteContactsProvider;
import com.telnono.networking.interactor.RemoteContactsProvider_Factory;
import com.telnono.networking.interactor.RemoteMessagesProvider;
import com.telnono.networking.interactor.RemoteMessagesProvider_Factory;
import com.telnono.networking.interactor.RemoteUserProvider;
import com.telnono.networking.interactor.RemoteUserProvider_Factory;
import com.telnono.networking.module.NetworkingAccessModule;
import com.telnono.networking.module.NetworkingAccessModule_GetInnerApiClientFactory;
import com.telnono.networking.module.NetworkingAccessModule_GetOuterApiClientFactory;
import com.telnono.networking.module.NetworkingRetrofitJsonModule;
import com.telnono.networking.module.NetworkingRetrofitJsonModule_ProvideAuthApiFactory;
import com.telnono.networking.module.NetworkingRetrofitJsonModule_ProvideChatApiFactory;
import com.telnono.networking.module.NetworkingRetrofitJsonModule_ProvideContactsApiFactory;
import com.telnono.networking.module.NetworkingRetrofitJsonModule_ProvideDevicesApiFactory;
import com.telnono.networking.module.NetworkingRetrofitJsonModule_ProvideGsonConverterFactory;
import com.telnono.networking.module.NetworkingRetrofitJsonModule_ProvideGsonFactory;
import com.telnono.networking.module.NetworkingRetrofitJsonModule_ProvideMessagesApiFactory;
import com.telnono.networking.module.NetworkingRetrofitJsonModule_ProvidePushApiFactory;
import com.telnono.networking.module.NetworkingRetrofitJsonModule_ProvideRetrofitFactory;
import com.telnono.networking.module.NetworkingRetrofitJsonModule_ProvideRetrofitOuterFactory;
import com.telnono.networking.module.NetworkingRetrofitJsonModule_ProvideSettingsApiFactory;
import com.telnono.networking.module.NetworkingRetrofitJsonModule_ProvideStorageApiFactory;
import com.telnono.networking.module.NetworkingRetrofitJsonModule_ProvideStorageInnerApiFactory;
import com.telnono.networking.module.NetworkingRetrofitJsonModule_ProvideUserApiFactory;
import com.telnono.networking.module.NetworkingRetrofitJsonModule_ProvideWebsocketApiFactory;
import com.telnono.networking.storage.StorageFileUploader;
import com.telnono.networking.storage.StorageFileUploader_Factory;
import com.telnono.networking.websocket.WebSocketDataProvider;
import com.telnono.networking.websocket.WebSocketDataProvider_Factory;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.file.FileManager;
import com.telnono.persistence.interactor.LocalChatProvider;
import com.telnono.persistence.interactor.LocalChatProvider_Factory;
import com.telnono.persistence.interactor.LocalMessageProvider;
import com.telnono.persistence.interactor.LocalMessageProvider_Factory;
import com.telnono.persistence.interactor.LocalUserProfileProvider;
import com.telnono.persistence.interactor.LocalUserProfileProvider_Factory;
import com.telnono.persistence.module.PersistenceModule;
import com.telnono.persistence.module.PersistenceModule_ProvideDbFactory;
import com.telnono.persistence.module.PersistenceModule_ProvideFileManagerFactory;
import com.telnono.persistence.module.PersistenceModule_ProvideLocalFileProviderFactory;
import com.telnono.persistence.module.PersistenceModule_ProvideTokenProviderFactory;
import com.telnono.persistence.preference.PreferencesHolder;
import com.telnono.persistence.preference.PreferencesHolder_Factory;
import com.telnono.ui.image.ImageAddingDelegate;
import com.telnono.ui.image.ImageAddingDelegate_Factory;
import com.telnono.ui.image.ImageAddingDelegate_MembersInjector;
import com.telnono.ui.image.ImagePostprocessor;
import com.telnono.ui.image.ImagePostprocessor_Factory;
import com.telnono.ui.media.MediaPlayerManager;
import com.telnono.ui.media.MediaPlayerManager_Factory;
import com.telnono.ui.sensor.ProximitySensorProvider;
import com.telnono.ui.sensor.ProximitySensorProvider_Factory;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Implements MessengerComponent with one Provider field per binding and a nested builder and Impl
 * pair for each Android subcomponent. The unchecked suppression covers the raw (Provider) casts
 * used when subcomponent builder providers go into maps typed by AndroidInjector.Factory. Java
 * generics are invariant, so a Provider<LoginActivitySubcomponent.Builder> cannot be passed as a
 * Provider<AndroidInjector.Factory<? extends Activity>> without that cast. Every field is assigned
 * once, during construction, and never reassigned, so each memoized instance lives exactly as long
 * as this component object.
 */
@SuppressWarnings("unchecked")
public final class DaggerMessengerComponent implements MessengerComponent {
    /**
     * Built from the Application rather than the Context. Its readers are MainApplication's
     * injection and the PushServiceManager factory, so both see the same availability object.
     */
    private Provider<AppAvailabilityProvider> appAvailabilityProvider;
    private Provider<ChatDao> chatDaoProvider;
    /**
     * Application and Context are wrapped with InstanceFactory, which returns the object taken
     * from the builder on every get and never constructs anything. The builder rejects null for
     * both, so these two providers cannot yield null once the component exists.
     */
    private Provider<Application> applicationProvider;
    private Provider<Context> contextProvider;
    private Provider<AppConnectivityProvider> appConnectivityProvider;
    private Provider<LocalUserProfileProvider> localUserProfileProvider;
    private Provider<ChatBaseInfoInteractor> chatBaseInfoInteractorProvider;
    private Provider<ProximitySensorProvider> proximitySensorProvider;
    private Provider<MessageDao> messageDaoProvider;
    private Provider<LoginManager> loginManagerProvider;
    /**
     * Built from the FileManager, so there is one per component. MediaPlayerManager is its only
     * consumer in this graph, which is why it is assigned just before that manager in initialize2.
     */
    private Provider<LocalFileProvider> provideLocalFileProvider;
    private Provider<CrashlyticsReporter> crashlyticsReporterProvider;
    private Provider<MessageEncodingInteractor> messageEncodingInteractorProvider;
    private Provider<AudioEncoder> audioEncoderProvider;
    private Provider<SyncInteractor> syncInteractorProvider;
    private Provider<NotificationDebugger> notificationDebuggerProvider;
    private Provider<RemoteEventManager> remoteEventManagerProvider;
    private Provider<PermissionsManager> permissionsManagerProvider;
    /**
     * One Gson-backed converter factory shared by both Retrofit instances. JSON mapping on the
     * inner and the outer client is therefore configured by the same Gson object, and a change to
     * Gson settings affects both.
     */
    private Provider<Converter.Factory> provideGsonConverterProvider;
    private Provider<PushApi> providePushApiProvider;
    private Provider<RemoteMessagesProvider> remoteMessagesProvider;
    private Provider<MessagesApi> provideMessagesApiProvider;
    private Provider<DevicesApi> provideDevicesApiProvider;
    /**
     * Retrofit over the inner OkHttp client, the client that receives the authentication
     * interceptor. Every API interface in this component except StorageApi is created from this
     * instance: AuthApi, UserApi, ContactsApi, ChatApi, WebsocketApi, MessagesApi, DevicesApi,
     * InnerStorageApi, SettingsApi and PushApi.
     */
    private Provider<Retrofit> provideRetrofitProvider;
    /**
     * Held as the concrete factory type and not memoized, so each get builds a new AudioProcessor
     * from the Context and FileManager. Its only reader here is the memoized
     * MessageEncodingInteractor.
     */
    private AudioProcessor_Factory audioProcessorProvider;
    private Provider<ChatUpdatedProcessor> chatUpdatedProcessorProvider;
    private Provider<LocalMessageProvider> localMessageProvider;
    /**
     * The second Retrofit shares the converter and the base URL with the inner one, but it is
     * backed by the outer OkHttp client, which is built from the Context alone and gets no
     * interceptor here. StorageApi is the only interface created from it.
     */
    private Provider<Retrofit> provideRetrofitOuterProvider;
    /**
     * Unscoped: each get calls the MessengerModule method again. Its sole reader is the memoized
     * GcmRegistrationManager.
     */
    private MessengerModule_ProvideGcmApiKeyFactory provideGcmApiKeyProvider;
    private Provider<ContactsApi> provideContactsApiProvider;
    private Provider<ChatCreatedProcessor> chatCreatedProcessorProvider;
    /**
     * Unscoped factory for the base URL. Both Retrofit providers read it, so each Retrofit asks
     * the module for the URL on its own when it is first built.
     */
    private MessengerModule_ProvideApiUrlFactory provideApiUrlProvider;
    private Provider<UserApi> provideUserApiProvider;
    private Provider<Gson> provideGsonProvider;
    private Provider<UserDao> userDaoProvider;
    private Provider<WebSocketDataProvider> webSocketDataProvider;
    private Provider<RemoteContactsProvider> remoteContactsProvider;
    private Provider<FileManager> provideFileManagerProvider;
    /**
     * The MainDatabase is created on the first get, from the Context, and then reused. DAOs, local
     * providers, interactors, event processors and many presenters and screens all receive this
     * one instance.
     */
    private Provider<MainDatabase> provideDbProvider;
    private Provider<LocalChatProvider> localChatProvider;
    private Provider<ChatApi> provideChatApiProvider;
    private Provider<WebSocketManager> webSocketManagerProvider;
    private Provider<GcmRegistrationManager> gcmRegistrationManagerProvider;
    private Provider<MediaPlayerManager> mediaPlayerManagerProvider;
    private Provider<StorageFileUploader> storageFileUploaderProvider;
    private Provider<StorageFileDownloader> storageFileDownloaderProvider;
    private Provider<AuthApi> provideAuthApiProvider;
    private Provider<RemoteUserProvider> remoteUserProvider;
    private Provider<MessageStateUpdateInteractor> messageStateUpdateInteractorProvider;
    private Provider<RemoteChatProvider> remoteChatProvider;
    private Provider<MessageSenderInteractor> messageSenderInteractorProvider;
    private Provider<MessageSendImageInteractor> messageSendImageInteractorProvider;
    /**
     * The raw Context is kept beside contextProvider for call sites that take the object itself.
     * ImageAddingDelegate, ChatListUpdatesInteractor, the advanced image editor fragment and
     * presenter, and RawRecordingManager's constructor all read this field, never a provider.
     */
    private Context context;
    private Provider<StorageApi> provideStorageApiProvider;
    private Provider<MessageSendTextInteractor> messageSendTextInteractorProvider;
    /**
     * Token source built from PreferencesHolder. The authentication interceptor reads it, which
     * makes the stored preferences an input of every request made through the inner client.
     */
    private Provider<TokenProvider> provideTokenProvider;
    private Provider<PushServiceManager> pushServiceManagerProvider;
    private Provider<InnerStorageApi> provideStorageInnerApiProvider;
    /**
     * Unscoped: each get creates a new interceptor around the shared token provider. Its only
     * consumer is the memoized inner client factory, so the interceptor is requested when that
     * client is first built.
     */
    private AuthenticationInterceptor_Factory authenticationInterceptorProvider;
    private Provider<OkHttpClient> getInnerApiClientProvider;
    private Provider<WebsocketApi> provideWebsocketApiProvider;
    private Provider<ServerContactSyncInteractor> serverContactSyncInteractorProvider;
    private Provider<AppNotificationManager> provideNotificationManagerProvider;
    /**
     * One PreferencesHolder per component, built from the Context. The token provider, contact
     * reader, local stores, DAOs, interactors and many screens take it, and all of them share this
     * one instance.
     */
    private Provider<PreferencesHolder> preferencesHolderProvider;
    /**
     * Built from the Context alone, with no interceptor argument. It feeds the
     * WebSocketDataProvider directly and the outer Retrofit.
     */
    private Provider<OkHttpClient> getOuterApiClientProvider;
    private Provider<MessageSendAudioInteractor> messageSendAudioInteractorProvider;
    private Provider<ProgressNotifier> provideMediaProgressNotifierProvider;
    private Provider<MessageTemplateSenderInteractor> messageTemplateSenderInteractorProvider;
    private Provider<AppNotificationDataProvider> provideNotificationDataProvider;
    private Provider<AppLocalesProvider> provideAppLocaleProvider;
    private Provider<SettingsApi> provideSettingsApiProvider;
    private Provider<ConfigurationManager> configurationManagerProvider;
    private Provider<FilePersistingInteractor> filePersistingInteractorProvider;
    /**
     * Unscoped: each get builds a new phone contacts reader from the Context and
     * PreferencesHolder. The memoized ServerContactSyncInteractor is its sole reader, so in this
     * graph it is requested when that interactor is first created.
     */
    private PhoneContactsProvider_Factory phoneContactsProvider;
    /**
     * The LogicModule post-processor factories here are unscoped. Each get calls the module method
     * again and adapts a processor to RemoteEventManager.WebSocketEventPostprocessor, while the
     * processor argument remains the one memoized instance.
     */
    private LogicModule_ProvideTranscStartedProcessorFactory provideTranscStartedProcessorProvider;

    private LogicModule_ProvideChatUpdatePostProcessorFactory provideChatUpdatePostProcessorProvider;
    private LogicModule_ProvideMessageUpdatePostProcessorFactory provideMessageUpdatePostProcessorProvider;

    /**
     * Decoder built from the FileManager. FilePersistingInteractor is its only reader, so both are
     * set up together in initialize3.
     */
    private Provider<AudioDecoder> audioDecoderProvider;

    /**
     * TranscriptionResultProcessor and TranscriptionStartedProcessor depend only on the database.
     * TranscriptionCompletedProcessor also takes the Context, MessageDao and PreferencesHolder.
     */
    private Provider<TranscriptionResultProcessor> transcriptionResultProcessorProvider;
    private LogicModule_ProvideTranscResultProcessorFactory provideTranscResultProcessorProvider;
    private Provider<TranscriptionCompletedProcessor> transcriptionCompletedProcessorProvider;

    /**
     * Built from RemoteUserProvider and UserDao. It is the only event processor that reads a
     * remote provider together with a DAO for users.
     */
    private Provider<ContactUpdatedProcessor> contactUpdatedProcessorProvider;
    private LogicModule_ProvideContactUpdatePostProcessorFactory provideContactUpdatePostProcessorProvider;

    private LogicModule_ProvideTranscCompletedProcessorFactory provideTranscCompletedProcessorProvider;
    private Provider<TranscriptionStartedProcessor> transcriptionStartedProcessorProvider;
    /**
     * MessageCreatedProcessor reads MessageDao and RemoteMessagesProvider. MessageUpdatedProcessor
     * reads MessageDao and LocalMessageProvider, and UnreadMessagesChangedProcessor reads
     * MessageDao alone, so all three share the one MessageDao.
     */
    private Provider<MessageCreatedProcessor> messageCreatedProcessorProvider;
    private LogicModule_ProvideMessageCreatePostProcessorFactory provideMessageCreatePostProcessorProvider;
    private Provider<MessageUpdatedProcessor> messageUpdatedProcessorProvider;
    private Provider<UnreadMessagesChangedProcessor> unreadMessagesChangedProcessorProvider;
    /**
     * Maps each websocket event class to the post-processor for it. RemoteEventManager receives
     * this whole map, so supporting a new event type needs a processor, its LogicModule wrapper
     * and a put in the map built in initialize2.
     */
    private Provider<Map<Class<?>, RemoteEventManager.WebSocketEventPostprocessor>> mapOfClassOfAndWebSocketEventPostprocessorProvider;

    /**
     * One ImagePostprocessor per component, shared by the EditProfile, CreateGroup, ProfileInfo
     * and ChatInfo presenters.
     */
    private Provider<ImagePostprocessor> imagePostprocessorProvider;

    private LogicModule_ProvideChatCreatedPostProcessorFactory provideChatCreatedPostProcessorProvider;
    private LogicModule_ProvideUnreadMessagesPostProcessorFactory provideUnreadMessagesPostProcessorProvider;

    /**
     * Each of these providers returns a brand-new subcomponent builder on every get, so a
     * builder's seed field is never shared between two injections. The dispatching maps hold these
     * providers, not builders.
     */
    private Provider<LoginActivitySubcomponent.Builder> loginActivitySubcomponentBuilderProvider;
    private Provider<TutorialActivitySubcomponent.Builder> tutorialActivitySubcomponentBuilderProvider;
    private Provider<EditProfileActivitySubcomponent.Builder> editProfileActivitySubcomponentBuilderProvider;
    private Provider<CreateGroupActivitySubcomponent.Builder> createGroupActivitySubcomponentBuilderProvider;
    private Provider<AskContactsPermissionActivitySubcomponent.Builder> askContactsPermissionActivitySubcomponentBuilderProvider;
    private Provider<MainContactsActivitySubcomponent.Builder> mainContactsActivitySubcomponentBuilderProvider;
    private Provider<VideoActivitySubcomponent.Builder> videoActivitySubcomponentBuilderProvider;
    private Provider<VideoPreviewActivitySubcomponent.Builder> videoPreviewActivitySubcomponentBuilderProvider;
    private Provider<ChatActivitySubcomponent.Builder> chatActivitySubcomponentBuilderProvider;
    private Provider<SyncActivitySubcomponent.Builder> syncActivitySubcomponentBuilderProvider;
    private Provider<SplashActivitySubcomponent.Builder> splashActivitySubcomponentBuilderProvider;
    private Provider<ContactSelectionActivitySubcomponent.Builder> contactSelectionActivitySubcomponentBuilderProvider;
    private Provider<ImageEditingActivitySubcomponent.Builder> imageEditingActivitySubcomponentBuilderProvider;
    /**
     * The only service-side builder provider. The service map holds just this entry.
     */
    private Provider<GcmListenerServiceSubcomponent.Builder> gcmListenerServiceSubcomponentBuilderProvider;
    /**
     * The seven fragment builder providers belong to this component, not to any activity
     * subcomponent. The fragment maps in the MainContacts, Chat and ImageEditing Impls all point
     * back to these same fields.
     */
    private Provider<MainUserActionsFragmentSubcomponent.Builder> mainUserActionsFragmentSubcomponentBuilderProvider;
    private Provider<ProfileInfoFragmentSubcomponent.Builder> profileInfoFragmentSubcomponentBuilderProvider;
    private Provider<SearchChatFragmentSubcomponent.Builder> searchChatFragmentSubcomponentBuilderProvider;
    private Provider<ChatInfoFragmentSubcomponent.Builder> chatInfoFragmentSubcomponentBuilderProvider;
    private Provider<AdvancedImageEditorFragmentSubcomponent.Builder> advancedImageEditorFragmentSubcomponentBuilderProvider;
    private Provider<ChatFragmentSubcomponent.Builder> chatFragmentSubcomponentBuilderProvider;
    private Provider<MediaRecordingFragmentSubcomponent.Builder> mediaRecordingFragmentSubcomponentBuilderProvider;

    /**
     * The three initialize steps must run in this order. initialize2 captures providers assigned
     * in initialize, such as contextProvider, provideGsonProvider, provideRetrofitProvider and
     * chatDaoProvider. initialize3 captures provideFileManagerProvider and provideDbProvider from
     * initialize and messageDaoProvider's neighbours from initialize2. Running a later step first
     * would hand still-null fields to those create calls.
     */
    private DaggerMessengerComponent(DaggerMessengerComponent.Builder builder) {
        initialize(builder);
        initialize2(builder);
        initialize3(builder);
    }

    /**
     * Entry point for constructing the component. The caller must set context and application on
     * the returned builder before build; otherwise build throws IllegalStateException.
     */
    public static MessengerComponent.Builder builder() {
        return new DaggerMessengerComponent.Builder();
    }

    /**
     * Sets up the subcomponent builder providers first, then the core chain: Gson, converter,
     * token, inner client, Retrofit, login, users, contacts and chats. Statement order follows
     * dependencies. For example, chatDaoProvider is assigned after userDaoProvider and
     * localChatProvider because ChatDao_Factory captures both.
     */
    private void initialize(final DaggerMessengerComponent.Builder builder) {
        // Anonymous providers are used here instead of stored builders. A builder is created only
        // when a dispatcher asks for one, and as an inner class it is bound to this component
        // instance, so its Impl can reach the outer providers.
        this.loginActivitySubcomponentBuilderProvider = new Provider<LoginActivitySubcomponent.Builder>() {
            @Override
            public LoginActivitySubcomponent.Builder get() {
                return new LoginActivitySubcomponentBuilder();
            }
        };
        this.tutorialActivitySubcomponentBuilderProvider = new Provider<TutorialActivitySubcomponent.Builder>() {
            @Override
            public TutorialActivitySubcomponent.Builder get() {
                return new TutorialActivitySubcomponentBuilder();
            }
        };
        this.editProfileActivitySubcomponentBuilderProvider = new Provider<EditProfileActivitySubcomponent.Builder>() {
            @Override
            public EditProfileActivitySubcomponent.Builder get() {
                return new EditProfileActivitySubcomponentBuilder();
            }
        };
        this.createGroupActivitySubcomponentBuilderProvider = new Provider<CreateGroupActivitySubcomponent.Builder>() {
            @Override
            public CreateGroupActivitySubcomponent.Builder get() {
                return new CreateGroupActivitySubcomponentBuilder();
            }
        };
        this.askContactsPermissionActivitySubcomponentBuilderProvider = new Provider<AskContactsPermissionActivitySubcomponent.Builder>() {
            @Override
            public AskContactsPermissionActivitySubcomponent.Builder get() {
                return new AskContactsPermissionActivitySubcomponentBuilder();
            }
        };
        this.mainContactsActivitySubcomponentBuilderProvider = new Provider<MainContactsActivitySubcomponent.Builder>() {
            @Override
            public MainContactsActivitySubcomponent.Builder get() {
                return new MainContactsActivitySubcomponentBuilder();
            }
        };
        this.videoActivitySubcomponentBuilderProvider = new Provider<VideoActivitySubcomponent.Builder>() {
            @Override
            public VideoActivitySubcomponent.Builder get() {
                return new VideoActivitySubcomponentBuilder();
            }
        };
        this.videoPreviewActivitySubcomponentBuilderProvider = new Provider<VideoPreviewActivitySubcomponent.Builder>() {
            @Override
            public VideoPreviewActivitySubcomponent.Builder get() {
                return new VideoPreviewActivitySubcomponentBuilder();
            }
        };
        this.chatActivitySubcomponentBuilderProvider = new Provider<ChatActivitySubcomponent.Builder>() {
            @Override
            public ChatActivitySubcomponent.Builder get() {
                return new ChatActivitySubcomponentBuilder();
            }
        };
        this.syncActivitySubcomponentBuilderProvider = new Provider<SyncActivitySubcomponent.Builder>() {
            @Override
            public SyncActivitySubcomponent.Builder get() {
                return new SyncActivitySubcomponentBuilder();
            }
        };
        this.splashActivitySubcomponentBuilderProvider = new Provider<SplashActivitySubcomponent.Builder>() {
            @Override
            public SplashActivitySubcomponent.Builder get() {
                return new SplashActivitySubcomponentBuilder();
            }
        };
        this.contactSelectionActivitySubcomponentBuilderProvider = new Provider<ContactSelectionActivitySubcomponent.Builder>() {
            @Override
            public ContactSelectionActivitySubcomponent.Builder get() {
                return new ContactSelectionActivitySubcomponentBuilder();
            }
        };
        this.imageEditingActivitySubcomponentBuilderProvider = new Provider<ImageEditingActivitySubcomponent.Builder>() {
            @Override
            public ImageEditingActivitySubcomponent.Builder get() {
                return new ImageEditingActivitySubcomponentBuilder();
            }
        };
        this.gcmListenerServiceSubcomponentBuilderProvider = new Provider<GcmListenerServiceSubcomponent.Builder>() {
            @Override
            public GcmListenerServiceSubcomponent.Builder get() {
                return new GcmListenerServiceSubcomponentBuilder();
            }
        };
        this.mainUserActionsFragmentSubcomponentBuilderProvider = new Provider<MainUserActionsFragmentSubcomponent.Builder>() {
            @Override
            public MainUserActionsFragmentSubcomponent.Builder get() {
                return new MainUserActionsFragmentSubcomponentBuilder();
            }
        };
        this.profileInfoFragmentSubcomponentBuilderProvider = new Provider<ProfileInfoFragmentSubcomponent.Builder>() {
            @Override
            public ProfileInfoFragmentSubcomponent.Builder get() {
                return new ProfileInfoFragmentSubcomponentBuilder();
            }
        };
        this.searchChatFragmentSubcomponentBuilderProvider = new Provider<SearchChatFragmentSubcomponent.Builder>() {
            @Override
            public SearchChatFragmentSubcomponent.Builder get() {
                return new SearchChatFragmentSubcomponentBuilder();
            }
        };
        this.chatInfoFragmentSubcomponentBuilderProvider = new Provider<ChatInfoFragmentSubcomponent.Builder>() {
            @Override
            public ChatInfoFragmentSubcomponent.Builder get() {
                return new ChatInfoFragmentSubcomponentBuilder();
            }
        };
        this.advancedImageEditorFragmentSubcomponentBuilderProvider = new Provider<AdvancedImageEditorFragmentSubcomponent.Builder>() {
            @Override
            public AdvancedImageEditorFragmentSubcomponent.Builder get() {
                return new AdvancedImageEditorFragmentSubcomponentBuilder();
            }
        };
        this.chatFragmentSubcomponentBuilderProvider = new Provider<ChatFragmentSubcomponent.Builder>() {
            @Override
            public ChatFragmentSubcomponent.Builder get() {
                return new ChatFragmentSubcomponentBuilder();
            }
        };
        this.mediaRecordingFragmentSubcomponentBuilderProvider = new Provider<MediaRecordingFragmentSubcomponent.Builder>() {
            @Override
            public MediaRecordingFragmentSubcomponent.Builder get() {
                return new MediaRecordingFragmentSubcomponentBuilder();
            }
        };
        // Gson is memoized first because the converter, every remote provider, LoginManager, the
        // websocket classes, the sync interactor and several managers read it. With DoubleCheck
        // they all receive one Gson instance.
        this.provideGsonProvider = DoubleCheck.provider(NetworkingRetrofitJsonModule_ProvideGsonFactory.create(builder.networkingRetrofitJsonModule));
        // The converter captures the Gson provider without calling it. Gson is built only when the
        // converter is first requested, which happens when a Retrofit is first built.
        this.provideGsonConverterProvider = DoubleCheck.provider(NetworkingRetrofitJsonModule_ProvideGsonConverterFactory.create(builder.networkingRetrofitJsonModule, this.provideGsonProvider));
        this.provideApiUrlProvider = MessengerModule_ProvideApiUrlFactory.create(builder.messengerModule);
        // Returns builder.context on every get. The builder has already rejected null, so
        // InstanceFactory's own null check cannot fail here.
        this.contextProvider = InstanceFactory.create(builder.context);
        // The authentication chain runs PreferencesHolder, then the token provider, the
        // interceptor, the inner client and Retrofit. Nothing in it is constructed yet:
        // DoubleCheck defers construction until some consumer first calls get, and that call
        // builds the chain in dependency order.
        this.preferencesHolderProvider = DoubleCheck.provider(PreferencesHolder_Factory.create(this.contextProvider));
        this.provideTokenProvider = DoubleCheck.provider(PersistenceModule_ProvideTokenProviderFactory.create(builder.persistenceModule, this.preferencesHolderProvider));
        this.authenticationInterceptorProvider = AuthenticationInterceptor_Factory.create(this.provideTokenProvider);
        // The inner client receives the unscoped interceptor provider. Because the client itself
        // is memoized, the interceptor is requested when the client is first built, and later
        // requests reuse that client.
        this.getInnerApiClientProvider = DoubleCheck.provider(NetworkingAccessModule_GetInnerApiClientFactory.create(builder.networkingAccessModule, this.contextProvider, this.authenticationInterceptorProvider));
        // Base URL and converter are shared with the outer Retrofit set up in initialize2. The
        // OkHttp client is the only argument that differs between the two.
        this.provideRetrofitProvider = DoubleCheck.provider(NetworkingRetrofitJsonModule_ProvideRetrofitFactory.create(builder.networkingRetrofitJsonModule, this.provideGsonConverterProvider, this.provideApiUrlProvider, this.getInnerApiClientProvider));
        this.provideAuthApiProvider = DoubleCheck.provider(NetworkingRetrofitJsonModule_ProvideAuthApiFactory.create(builder.networkingRetrofitJsonModule, this.provideRetrofitProvider));
        this.notificationDebuggerProvider = DoubleCheck.provider(NotificationDebugger_Factory.create(this.contextProvider));
        // The database comes from PersistenceModule and the Context. LoginManager on the next line
        // takes it, so it must be assigned first.
        this.provideDbProvider = DoubleCheck.provider(PersistenceModule_ProvideDbFactory.create(builder.persistenceModule, this.contextProvider));
        // LoginManager reads AuthApi, Gson, PreferencesHolder, NotificationDebugger and the
        // database. The crash reporter, sync interactor, push manager and configuration manager
        // capture it later, so it has to precede them.
        this.loginManagerProvider = DoubleCheck.provider(LoginManager_Factory.create(this.provideAuthApiProvider, this.provideGsonProvider, this.preferencesHolderProvider, this.notificationDebuggerProvider, this.provideDbProvider));
        this.provideUserApiProvider = DoubleCheck.provider(NetworkingRetrofitJsonModule_ProvideUserApiFactory.create(builder.networkingRetrofitJsonModule, this.provideRetrofitProvider));
        // RemoteUserProvider reads UserApi, Gson and the Context. The reporter, UserDao, ChatDao,
        // contact event processor and three presenters all share this instance.
        this.remoteUserProvider = DoubleCheck.provider(RemoteUserProvider_Factory.create(this.provideUserApiProvider, this.provideGsonProvider, this.contextProvider));
        // Memoized reporter built from LoginManager and RemoteUserProvider. Only MainApplication's
        // injection reads it.
        this.crashlyticsReporterProvider = DoubleCheck.provider(CrashlyticsReporter_Factory.create(this.loginManagerProvider, this.remoteUserProvider));
        this.applicationProvider = InstanceFactory.create(builder.application);
        // The availability provider takes the Application, which is why applicationProvider is
        // assigned on the line before.
        this.appAvailabilityProvider = DoubleCheck.provider(AppAvailabilityProvider_Factory.create(this.applicationProvider));
        // Captured as a factory object by serverContactSyncInteractorProvider, its sole reader, a
        // few lines below.
        this.phoneContactsProvider = PhoneContactsProvider_Factory.create(this.contextProvider, this.preferencesHolderProvider);
        this.provideContactsApiProvider = DoubleCheck.provider(NetworkingRetrofitJsonModule_ProvideContactsApiFactory.create(builder.networkingRetrofitJsonModule, this.provideRetrofitProvider));
        this.remoteContactsProvider = DoubleCheck.provider(RemoteContactsProvider_Factory.create(this.provideContactsApiProvider, this.provideGsonProvider));
        this.localUserProfileProvider = DoubleCheck.provider(LocalUserProfileProvider_Factory.create(this.provideDbProvider));
        this.provideChatApiProvider = DoubleCheck.provider(NetworkingRetrofitJsonModule_ProvideChatApiFactory.create(builder.networkingRetrofitJsonModule, this.provideRetrofitProvider));
        this.remoteChatProvider = DoubleCheck.provider(RemoteChatProvider_Factory.create(this.provideChatApiProvider, this.provideGsonProvider, this.contextProvider));
        // UserDao combines the local profile provider, the remote user provider, the database and
        // PreferencesHolder. ChatDao and ServerContactSyncInteractor capture it next.
        this.userDaoProvider = DoubleCheck.provider(UserDao_Factory.create(this.localUserProfileProvider, this.remoteUserProvider, this.provideDbProvider, this.preferencesHolderProvider));
        this.localChatProvider = DoubleCheck.provider(LocalChatProvider_Factory.create(this.provideDbProvider, this.preferencesHolderProvider));
        // ChatDao takes six providers, among them UserDao and both chat providers. Every
        // chat-related processor, interactor and presenter further down receives this one
        // instance.
        this.chatDaoProvider = DoubleCheck.provider(ChatDao_Factory.create(this.localChatProvider, this.remoteChatProvider, this.remoteUserProvider, this.provideDbProvider, this.userDaoProvider, this.preferencesHolderProvider));
        // Placed at the end of the chain because it needs seven providers, both DAOs among them.
        // LoginActivity, AskContactsPermissionActivity, SyncActivity, SplashActivity and the
        // MainContacts presenter all receive this one instance.
        this.serverContactSyncInteractorProvider = DoubleCheck.provider(ServerContactSyncInteractor_Factory.create(this.phoneContactsProvider, this.remoteContactsProvider, this.localUserProfileProvider, this.remoteChatProvider, this.provideDbProvider, this.userDaoProvider, this.chatDaoProvider));
        // Copied from the builder once. The component keeps no reference to the builder, so later
        // injections read the Context from this field.
        this.context = builder.context;
        this.permissionsManagerProvider = DoubleCheck.provider(PermissionsManager_Factory.create(this.contextProvider));
        // FileManager is memoized and created from the Context. Message stores, audio code, media
        // fragments, image editing and several activities share this instance.
        this.provideFileManagerProvider = DoubleCheck.provider(PersistenceModule_ProvideFileManagerFactory.create(builder.persistenceModule, this.contextProvider));
        this.imagePostprocessorProvider = DoubleCheck.provider(ImagePostprocessor_Factory.create(this.contextProvider));
    }

    /**
     * Continues with the websocket and push stack, messaging stores, event processors, storage
     * upload and download, notifications and the send interactors. Anything read here but not
     * assigned here comes from initialize.
     */
    private void initialize2(final DaggerMessengerComponent.Builder builder) {
        this.getOuterApiClientProvider = DoubleCheck.provider(NetworkingAccessModule_GetOuterApiClientFactory
                .create(builder.networkingAccessModule, this.contextProvider));
        // WebSocketDataProvider uses the outer client directly, not through Retrofit, together
        // with Gson and NotificationDebugger.
        this.webSocketDataProvider = DoubleCheck.provider(WebSocketDataProvider_Factory.create(this.getOuterApiClientProvider, this.provideGsonProvider, this.notificationDebuggerProvider));
        // WebsocketApi, by contrast, is a Retrofit interface on the inner client, the one that
        // carries the interceptor.
        this.provideWebsocketApiProvider = DoubleCheck.provider(NetworkingRetrofitJsonModule_ProvideWebsocketApiFactory.create(builder.networkingRetrofitJsonModule, this.provideRetrofitProvider));
        this.appConnectivityProvider = DoubleCheck.provider(AppConnectivityProvider_Factory.create(this.contextProvider));
        // The local message store is the first provider here to combine the database with
        // FileManager. MessageDao, the sync interactor, the updated-message processor and several
        // presenters read it.
        this.localMessageProvider = DoubleCheck.provider(LocalMessageProvider_Factory.create(this.provideDbProvider, this.preferencesHolderProvider, this.provideFileManagerProvider));
        this.provideMessagesApiProvider = DoubleCheck.provider(NetworkingRetrofitJsonModule_ProvideMessagesApiFactory.create(builder.networkingRetrofitJsonModule, this.provideRetrofitProvider));
        this.remoteMessagesProvider = DoubleCheck.provider(RemoteMessagesProvider_Factory.create(this.provideMessagesApiProvider, this.provideGsonProvider));
        // MessageDao needs both message providers, PreferencesHolder, the database and
        // FileManager. It is assigned before the sync interactor and every message processor that
        // capture it.
        this.messageDaoProvider = DoubleCheck.provider(MessageDao_Factory.create(this.localMessageProvider, this.remoteMessagesProvider, this.preferencesHolderProvider, this.provideDbProvider, this.provideFileManagerProvider));
        // The sync interactor takes nine providers spanning connectivity, login, both DAOs, the
        // database, ChatApi, both local stores and Gson. The websocket manager, push manager,
        // listener service, ChatActivity, SyncActivity and the MainContacts presenter share it.
        this.syncInteractorProvider = DoubleCheck.provider(SyncInteractor_Factory.create(this.appConnectivityProvider, this.loginManagerProvider, this.chatDaoProvider, this.messageDaoProvider, this.provideDbProvider, this.provideChatApiProvider, this.localChatProvider, this.localMessageProvider, this.provideGsonProvider));
        // Each event type follows the same two steps: a memoized processor over DAOs or the
        // database, then an unscoped LogicModule factory that wraps it as a post-processor. All
        // nine pairs must be assigned before the map is built at the end of this run.
        this.chatCreatedProcessorProvider = DoubleCheck.provider(ChatCreatedProcessor_Factory.create(this.chatDaoProvider));
        this.provideChatCreatedPostProcessorProvider = LogicModule_ProvideChatCreatedPostProcessorFactory.create(builder.logicModule, this.chatCreatedProcessorProvider);
        this.unreadMessagesChangedProcessorProvider = DoubleCheck.provider(UnreadMessagesChangedProcessor_Factory.create(this.messageDaoProvider));
        this.provideUnreadMessagesPostProcessorProvider = LogicModule_ProvideUnreadMessagesPostProcessorFactory.create(builder.logicModule, this.unreadMessagesChangedProcessorProvider);
        this.chatUpdatedProcessorProvider = DoubleCheck.provider(ChatUpdatedProcessor_Factory.create(this.chatDaoProvider));
        this.provideChatUpdatePostProcessorProvider = LogicModule_ProvideChatUpdatePostProcessorFactory.create(builder.logicModule, this.chatUpdatedProcessorProvider);
        // The contact processor is the only one whose dependencies are UserDao and
        // RemoteUserProvider rather than MessageDao, ChatDao or the database alone.
        this.contactUpdatedProcessorProvider = DoubleCheck.provider(ContactUpdatedProcessor_Factory.create(this.remoteUserProvider, this.userDaoProvider));
        this.provideContactUpdatePostProcessorProvider = LogicModule_ProvideContactUpdatePostProcessorFactory.create(builder.logicModule, this.contactUpdatedProcessorProvider);
        this.messageCreatedProcessorProvider = DoubleCheck.provider(MessageCreatedProcessor_Factory.create(this.messageDaoProvider, this.remoteMessagesProvider));
        this.provideMessageCreatePostProcessorProvider = LogicModule_ProvideMessageCreatePostProcessorFactory.create(builder.logicModule, this.messageCreatedProcessorProvider);
        this.messageUpdatedProcessorProvider = DoubleCheck.provider(MessageUpdatedProcessor_Factory.create(this.messageDaoProvider, this.localMessageProvider));
        this.provideMessageUpdatePostProcessorProvider = LogicModule_ProvideMessageUpdatePostProcessorFactory.create(builder.logicModule, this.messageUpdatedProcessorProvider);
        // This processor takes the Context as well as the database, MessageDao and
        // PreferencesHolder, unlike the other two transcription processors, which need only the
        // database.
        this.transcriptionCompletedProcessorProvider = DoubleCheck.provider(TranscriptionCompletedProcessor_Factory.create(this.contextProvider, this.provideDbProvider, this.messageDaoProvider, this.preferencesHolderProvider));
        this.provideTranscCompletedProcessorProvider = LogicModule_ProvideTranscCompletedProcessorFactory.create(builder.logicModule, this.transcriptionCompletedProcessorProvider);
        this.transcriptionStartedProcessorProvider = DoubleCheck.provider(TranscriptionStartedProcessor_Factory.create(this.provideDbProvider));
        this.provideTranscStartedProcessorProvider = LogicModule_ProvideTranscStartedProcessorFactory.create(builder.logicModule, this.transcriptionStartedProcessorProvider);
        this.transcriptionResultProcessorProvider = DoubleCheck.provider(TranscriptionResultProcessor_Factory.create(this.provideDbProvider));
        this.provideTranscResultProcessorProvider = LogicModule_ProvideTranscResultProcessorFactory.create(builder.logicModule, this.transcriptionResultProcessorProvider);
        // Nine entries, one per event class, matching the nine processor pairs above. MapFactory
        // stores providers rather than values: each get on it builds a new map and calls every
        // entry provider, so the LogicModule methods run again on each get. RemoteEventManager is
        // memoized, so it is built from this map once per component.
        this.mapOfClassOfAndWebSocketEventPostprocessorProvider = MapFactory.<Class<?>, RemoteEventManager.WebSocketEventPostprocessor>builder(9)
                .put(ChatCreatedWsEvent.class, this.provideChatCreatedPostProcessorProvider)
                .put(UnreadMessagesChangedWsEvent.class, this.provideUnreadMessagesPostProcessorProvider)
                .put(ChatUpdatedWsEvent.class, this.provideChatUpdatePostProcessorProvider)
                .put(ContactUpdatedWsEvent.class, this.provideContactUpdatePostProcessorProvider)
                .put(MessageCreatedWsEvent.class, this.provideMessageCreatePostProcessorProvider)
                .put(MessageUpdatedWsEvent.class, this.provideMessageUpdatePostProcessorProvider)
                .put(TranscriptionCompleteWsEvent.class, this.provideTranscCompletedProcessorProvider)
                .put(TranscriptionStartedWsEvent.class, this.provideTranscStartedProcessorProvider)
                .put(TranscriptionResultWsEvent.class, this.provideTranscResultProcessorProvider)
                .build();
        this.remoteEventManagerProvider = DoubleCheck.provider(RemoteEventManager_Factory.create(this.mapOfClassOfAndWebSocketEventPostprocessorProvider));
        // The websocket manager joins the data stream, the websocket API, the debugger, Gson, the
        // sync interactor and event dispatch. It captures remoteEventManagerProvider and
        // syncInteractorProvider, so both must be assigned above it.
        this.webSocketManagerProvider = DoubleCheck.provider(WebSocketManager_Factory.create(this.webSocketDataProvider, this.provideWebsocketApiProvider, this.notificationDebuggerProvider, this.provideGsonProvider, this.syncInteractorProvider, this.remoteEventManagerProvider));
        this.provideGcmApiKeyProvider = MessengerModule_ProvideGcmApiKeyFactory.create(builder.messengerModule);
        this.provideDevicesApiProvider = DoubleCheck.provider(NetworkingRetrofitJsonModule_ProvideDevicesApiFactory.create(builder.networkingRetrofitJsonModule, this.provideRetrofitProvider));
        // Registration manager built from the key, Context, DevicesApi, debugger, Gson and
        // PreferencesHolder. PushServiceManager is its only reader.
        this.gcmRegistrationManagerProvider = DoubleCheck.provider(GcmRegistrationManager_Factory.create(this.provideGcmApiKeyProvider, this.contextProvider, this.provideDevicesApiProvider, this.notificationDebuggerProvider, this.provideGsonProvider, this.preferencesHolderProvider));
        // The state update interactor reads RemoteMessagesProvider, the database, MessageDao and
        // PreferencesHolder. PushServiceManager is its only reader in this graph.
        this.messageStateUpdateInteractorProvider = DoubleCheck.provider(MessageStateUpdateInteractor_Factory.create(this.remoteMessagesProvider, this.provideDbProvider, this.messageDaoProvider, this.preferencesHolderProvider));
        // PushServiceManager gathers eight providers, among them the websocket manager and the
        // registration manager. MainContactsPresenter receives it as a constructor argument and
        // ChatActivity as a field.
        this.pushServiceManagerProvider = DoubleCheck.provider(PushServiceManager_Factory.create(this.webSocketManagerProvider, this.gcmRegistrationManagerProvider, this.messageStateUpdateInteractorProvider, this.appAvailabilityProvider, this.appConnectivityProvider, this.notificationDebuggerProvider, this.loginManagerProvider, this.syncInteractorProvider));
        // Storage has two APIs: InnerStorageApi on the inner Retrofit and StorageApi on the outer
        // one. StorageFileUploader takes both, while StorageFileDownloader takes only the outer
        // StorageApi.
        this.provideStorageInnerApiProvider = DoubleCheck.provider(NetworkingRetrofitJsonModule_ProvideStorageInnerApiFactory.create(builder.networkingRetrofitJsonModule, this.provideRetrofitProvider));
        // Same converter and URL as provideRetrofitProvider, but built over
        // getOuterApiClientProvider. It must follow that client's assignment at the top of
        // initialize2.
        this.provideRetrofitOuterProvider = DoubleCheck.provider(NetworkingRetrofitJsonModule_ProvideRetrofitOuterFactory.create(builder.networkingRetrofitJsonModule, this.provideGsonConverterProvider, this.provideApiUrlProvider, this.getOuterApiClientProvider));
        this.provideStorageApiProvider = DoubleCheck.provider(NetworkingRetrofitJsonModule_ProvideStorageApiFactory.create(builder.networkingRetrofitJsonModule, this.provideRetrofitOuterProvider));
        this.storageFileUploaderProvider = DoubleCheck.provider(StorageFileUploader_Factory.create(this.provideStorageInnerApiProvider, this.provideStorageApiProvider, this.contextProvider, this.provideGsonProvider));
        // One ProgressNotifier per component, with no dependencies. The sender interactor, the
        // downloader, MainContactsActivity, ChatFragment and ChatPresenter (as its media state
        // provider) all hold the same notifier object.
        this.provideMediaProgressNotifierProvider = DoubleCheck.provider(LogicModule_ProvideMediaProgressNotifierFactory.create(builder.logicModule));
        this.provideSettingsApiProvider = DoubleCheck.provider(NetworkingRetrofitJsonModule_ProvideSettingsApiFactory.create(builder.networkingRetrofitJsonModule, this.provideRetrofitProvider));
        // ConfigurationManager reads LoginManager, SettingsApi, PreferencesHolder, the database
        // and Gson. The sender interactor, MainContacts, ContactSelection and Splash activities
        // and ChatPresenter share it.
        this.configurationManagerProvider = DoubleCheck.provider(ConfigurationManager_Factory.create(this.loginManagerProvider, this.provideSettingsApiProvider, this.preferencesHolderProvider, this.provideDbProvider, this.provideGsonProvider));
        this.provideNotificationDataProvider = DoubleCheck.provider(MessengerModule_ProvideNotificationDataProviderFactory.create(builder.messengerModule, this.contextProvider));
        // The downloader combines the database, FileManager, MessagesApi, the outer StorageApi,
        // the progress notifier and Gson. It must precede the notification manager, which captures
        // it.
        this.storageFileDownloaderProvider = DoubleCheck.provider(StorageFileDownloader_Factory.create(this.provideDbProvider, this.provideFileManagerProvider, this.provideMessagesApiProvider, this.provideStorageApiProvider, this.provideMediaProgressNotifierProvider, this.provideGsonProvider));
        // The notification manager reads the downloader and MessageDao, so
        // storageFileDownloaderProvider has to be assigned on the line before.
        // messageSenderInteractorProvider in turn captures this manager.
        this.provideNotificationManagerProvider = DoubleCheck.provider(MessengerModule_ProvideNotificationManagerFactory.create(builder.messengerModule, this.contextProvider, this.provideDbProvider, this.preferencesHolderProvider, this.provideNotificationDataProvider, this.storageFileDownloaderProvider, this.messageDaoProvider, this.provideFileManagerProvider));
        // The central sender takes twelve providers, including the uploader, the progress
        // notifier, the configuration manager and the notification manager. It comes after all of
        // them.
        this.messageSenderInteractorProvider = DoubleCheck.provider(MessageSenderInteractor_Factory.create(this.provideDbProvider, this.contextProvider, this.messageDaoProvider, this.chatDaoProvider, this.userDaoProvider, this.storageFileUploaderProvider, this.provideMediaProgressNotifierProvider, this.remoteMessagesProvider, this.preferencesHolderProvider, this.provideFileManagerProvider, this.configurationManagerProvider, this.provideNotificationManagerProvider));
        // The text, image and audio send interactors and the template sender all capture the one
        // MessageSenderInteractor, so they share one sender instance.
        this.messageSendTextInteractorProvider = DoubleCheck.provider(MessageSendTextInteractor_Factory.create(this.messageDaoProvider, this.messageSenderInteractorProvider, this.preferencesHolderProvider));
        this.messageSendImageInteractorProvider = DoubleCheck.provider(MessageSendImageInteractor_Factory.create(this.contextProvider, this.messageDaoProvider, this.messageSenderInteractorProvider, this.preferencesHolderProvider, this.provideFileManagerProvider, this.provideDbProvider));
        this.messageSendAudioInteractorProvider = DoubleCheck.provider(MessageSendAudioInteractor_Factory.create(this.messageDaoProvider, this.provideDbProvider, this.messageSenderInteractorProvider, this.preferencesHolderProvider, this.provideFileManagerProvider));
        this.messageTemplateSenderInteractorProvider = DoubleCheck.provider(MessageTemplateSenderInteractor_Factory.create(this.messageSenderInteractorProvider, this.preferencesHolderProvider, this.messageDaoProvider, this.userDaoProvider, this.chatDaoProvider, this.provideDbProvider));
        // The locale provider comes from MessengerModule and reads the Context and Gson.
        // MainContactsActivity, ProfileInfoFragment, ChatInfoFragment and ChatFragment receive it.
        this.provideAppLocaleProvider = DoubleCheck.provider(MessengerModule_ProvideAppLocaleProviderFactory.create(builder.messengerModule, this.contextProvider, this.provideGsonProvider));
        this.provideLocalFileProvider = DoubleCheck.provider(PersistenceModule_ProvideLocalFileProviderFactory.create(builder.persistenceModule, this.provideFileManagerProvider));
        this.proximitySensorProvider = DoubleCheck.provider(ProximitySensorProvider_Factory.create(this.contextProvider));
        // MediaPlayerManager is shared by ContactSelectionActivity, ChatFragment and
        // MediaRecordingFragment. Its proximity sensor provider is the same instance that
        // ChatFragment receives directly.
        this.mediaPlayerManagerProvider = DoubleCheck.provider(MediaPlayerManager_Factory.create(this.contextProvider, this.preferencesHolderProvider, this.provideLocalFileProvider, this.proximitySensorProvider));
    }

    /**
     * Finishes with the push API used by the listener service and the audio and file helpers used
     * by the chat, recording and image editor screens.
     */
    private void initialize3(final DaggerMessengerComponent.Builder builder) {
        // PushApi is read only by the listener service injection.
        this.providePushApiProvider = DoubleCheck.provider(NetworkingRetrofitJsonModule_ProvidePushApiFactory.create(builder.networkingRetrofitJsonModule, this.provideRetrofitProvider));
        // The encoder is built from FileManager and the database. MessageEncodingInteractor
        // captures it, and ChatPresenter receives the same instance directly.
        this.audioEncoderProvider = DoubleCheck.provider(AudioEncoder_Factory.create(this.provideFileManagerProvider, this.provideDbProvider));
        // ChatBaseInfoInteractor reads ChatDao, the database and PreferencesHolder. ChatPresenter
        // is its only reader.
        this.chatBaseInfoInteractorProvider = DoubleCheck.provider(ChatBaseInfoInteractor_Factory.create(this.chatDaoProvider, this.provideDbProvider, this.preferencesHolderProvider));
        this.audioProcessorProvider = AudioProcessor_Factory.create(this.contextProvider, this.provideFileManagerProvider);
        // The encoding interactor captures the unscoped audio processor factory assigned on the
        // line before, together with the memoized encoder.
        this.messageEncodingInteractorProvider = DoubleCheck.provider(MessageEncodingInteractor_Factory.create(this.provideDbProvider, this.audioEncoderProvider, this.audioProcessorProvider));
        this.audioDecoderProvider = DoubleCheck.provider(AudioDecoder_Factory.create(this.provideFileManagerProvider));
        // FilePersistingInteractor is shared by AdvancedImageEditorPresenter and
        // MediaRecordingFragment.
        this.filePersistingInteractorProvider = DoubleCheck.provider(FilePersistingInteractor_Factory.create(this.contextProvider, this.provideDbProvider, this.provideFileManagerProvider, this.audioDecoderProvider));
    }

    @Override
    public void inject(MainApplication mainApplication) {
        injectMainApplication(mainApplication);
    }

    /**
     * Sets five fields on the application. The two dispatchers are built here and handed over as
     * objects, so the application holds its own instances. The other three come from memoized
     * providers and are the same objects the rest of the graph receives.
     */
    private MainApplication injectMainApplication(MainApplication instance) {
        // The activity dispatcher lets activities with a key in the activity map be injected
        // through the application.
        MainApplication_MembersInjector.injectInjector(instance, getDispatchingAndroidInjectorOfActivity());
        // The service dispatcher is built from the one-entry service map.
        MainApplication_MembersInjector.injectInjectorService(instance, getDispatchingAndroidInjectorOfService());
        MainApplication_MembersInjector.injectCrashlyticsReporter(instance, this.crashlyticsReporterProvider.get());
        MainApplication_MembersInjector.injectNotificationDebugger(instance, this.notificationDebuggerProvider.get());
        MainApplication_MembersInjector.injectAppAvailabilityProvider(instance, this.appAvailabilityProvider.get());
        return instance;
    }

    /**
     * Builds a new map and a new dispatcher on each call. MainApplication and eight activity
     * injections call it, so each receives its own dispatcher, while every dispatcher points at
     * the same builder providers.
     */
    private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    /**
     * Thirteen activity classes, each mapped to the provider of its subcomponent builder. An
     * activity whose class is not a key here has no factory in this dispatcher. VideosActivity is
     * keyed to videoActivitySubcomponentBuilderProvider; the names differ, but that builder's seed
     * type is VideosActivity.
     */
    private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>> getMapOfClassOfAndProviderOfFactoryOf() {
        return
                MapBuilder.<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>newMapBuilder(13)
                        .put(LoginActivity.class, (Provider) loginActivitySubcomponentBuilderProvider)
                        .put(TutorialActivity.class, (Provider) tutorialActivitySubcomponentBuilderProvider)
                        .put(EditProfileActivity.class, (Provider) editProfileActivitySubcomponentBuilderProvider)
                        .put(CreateGroupActivity.class, (Provider) createGroupActivitySubcomponentBuilderProvider)
                        .put(AskContactsPermissionActivity.class,
                                (Provider) askContactsPermissionActivitySubcomponentBuilderProvider)
                        .put(MainContactsActivity.class, (Provider) mainContactsActivitySubcomponentBuilderProvider)
                        .put(VideosActivity.class, (Provider) videoActivitySubcomponentBuilderProvider)
                        .put(VideoPreviewActivity.class, (Provider) videoPreviewActivitySubcomponentBuilderProvider)
                        .put(ChatActivity.class, (Provider) chatActivitySubcomponentBuilderProvider)
                        .put(SyncActivity.class, (Provider) syncActivitySubcomponentBuilderProvider)
                        .put(SplashActivity.class, (Provider) splashActivitySubcomponentBuilderProvider)
                        .put(ContactSelectionActivity.class, (Provider) contactSelectionActivitySubcomponentBuilderProvider)
                        .put(ImageEditingActivity.class, (Provider) imageEditingActivitySubcomponentBuilderProvider)
                        .build();
    }

    /**
     * Same pattern as the activity dispatcher: a fresh injector over a freshly built map on each
     * call.
     */
    private DispatchingAndroidInjector<Service> getDispatchingAndroidInjectorOfService() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOfService());
    }

    /**
     * Only ServerGcmListenerService can be injected through the service dispatcher. singletonMap
     * gives an immutable one-entry map, so a second service would need a map builder like the one
     * for activities.
     */
    private Map<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>> getMapOfClassOfAndProviderOfFactoryOfService() {
        return
                Collections.<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>singletonMap(ServerGcmListenerService.class,
                        (Provider) gcmListenerServiceSubcomponentBuilderProvider);
    }

    /**
     * Collects the two required runtime objects. No method here assigns the module fields, so
     * build creates each module with its no-argument constructor.
     */
    private static final class Builder implements MessengerComponent.Builder {
        private NetworkingRetrofitJsonModule networkingRetrofitJsonModule;
        private PersistenceModule persistenceModule;
        private NetworkingAccessModule networkingAccessModule;
        private LogicModule logicModule;
        private MessengerModule messengerModule;
        private Context context;
        private Application application;

        private Builder() {
        }

        @Override
        public MessengerComponent build() {
            // A null module field is replaced with a fresh instance. Since no setter assigns these
            // fields, this branch is taken for each of the five modules on every build.
            if (networkingRetrofitJsonModule == null) {
                this.networkingRetrofitJsonModule = new NetworkingRetrofitJsonModule();
            }
            if (messengerModule == null) {
                this.messengerModule = new MessengerModule();
            }
            if (persistenceModule == null) {
                this.persistenceModule = new PersistenceModule();
            }
            if (networkingAccessModule == null) {
                this.networkingAccessModule = new NetworkingAccessModule();
            }
            if (logicModule == null) {
                this.logicModule = new LogicModule();
            }
            // Context and Application have no defaults. build fails fast with
            // IllegalStateException naming the missing type, before any provider is wired.
            if (context == null) {
                throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
            }
            if (application == null) {
                throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
            }
            // Passes itself to the component constructor. The initialize steps read the modules
            // and instances from these fields, and the component keeps no reference to the builder
            // afterwards.
            return new DaggerMessengerComponent(this);
        }

        @Override
        public DaggerMessengerComponent.Builder context(Context context) {
            // Null is rejected here with NullPointerException, so the null check in build can fail
            // only if this setter was never called.
            this.context = Preconditions.checkNotNull(context);
            return this;
        }

        @Override
        public DaggerMessengerComponent.Builder application(Application application) {
            // Returns this builder so calls can chain. Calling it twice keeps the last
            // Application.
            this.application = Preconditions.checkNotNull(application);
            return this;
        }
    }

    /**
     * Holds the service instance that dispatch passes in.
     * gcmListenerServiceSubcomponentBuilderProvider supplies a fresh one of these builders for
     * each injection.
     */
    private final class GcmListenerServiceSubcomponentBuilder extends GcmListenerServiceSubcomponent.Builder {
        private ServerGcmListenerService seedInstance;

        @Override
        public void seedInstance(ServerGcmListenerService instance) {
            // Null seeds are refused with NullPointerException at the moment of seeding, not later
            // at build.
            this.seedInstance = Preconditions.checkNotNull(instance);
        }

        @Override
        public GcmListenerServiceSubcomponent build() {
            // Reached only if seedInstance was never called, since a null seed cannot be stored.
            if (seedInstance == null) {
                throw new IllegalStateException(ServerGcmListenerService.class.getCanonicalName() + " must be set");
            }
            // The Impl constructor does not read the builder, so the seed does not enter the
            // graph. Requiring it only checks that dispatch supplied an instance.
            return new GcmListenerServiceSubcomponentImpl(this);
        }
    }

    /**
     * Same shape as the other subcomponent builders: seedInstance rejects null, build throws
     * IllegalStateException when no seed was set, and the result is a
     * LoginActivitySubcomponentImpl.
     */
    private final class LoginActivitySubcomponentBuilder extends LoginActivitySubcomponent.Builder {
        private LoginActivity seedInstance;

        @Override
        public void seedInstance(LoginActivity instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }

        @Override
        public LoginActivitySubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(LoginActivity.class.getCanonicalName() + " must be set");
            }
            return new LoginActivitySubcomponentImpl(this);
        }
    }

    /**
     * Builder for TutorialActivity injection. Its Impl sets a single field, PreferencesHolder.
     */
    private final class TutorialActivitySubcomponentBuilder extends TutorialActivitySubcomponent.Builder {
        private TutorialActivity seedInstance;

        @Override
        public void seedInstance(TutorialActivity instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }

        @Override
        public TutorialActivitySubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(TutorialActivity.class.getCanonicalName() + " must be set");
            }
            return new TutorialActivitySubcomponentImpl(this);
        }
    }

    /**
     * Builder reached from the activity dispatcher under the EditProfileActivity key. Its Impl
     * builds a new image delegate and presenter for each activity.
     */
    private final class EditProfileActivitySubcomponentBuilder extends EditProfileActivitySubcomponent.Builder {
        private EditProfileActivity seedInstance;

        @Override
        public void seedInstance(EditProfileActivity instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }

        @Override
        public EditProfileActivitySubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(EditProfileActivity.class.getCanonicalName() + " must be set");
            }
            return new EditProfileActivitySubcomponentImpl(this);
        }
    }

    /**
     * Builder for CreateGroupActivity. The seed is checked but not used once the Impl exists.
     */
    private final class CreateGroupActivitySubcomponentBuilder extends CreateGroupActivitySubcomponent.Builder {
        private CreateGroupActivity seedInstance;

        @Override
        public void seedInstance(CreateGroupActivity instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }

        @Override
        public CreateGroupActivitySubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(CreateGroupActivity.class.getCanonicalName() + " must be set");
            }
            return new CreateGroupActivitySubcomponentImpl(this);
        }
    }

    /**
     * Builder for AskContactsPermissionActivity, whose Impl sets PermissionsManager and the
     * contact sync interactor.
     */
    private final class AskContactsPermissionActivitySubcomponentBuilder extends AskContactsPermissionActivitySubcomponent.Builder {
        private AskContactsPermissionActivity seedInstance;

        @Override
        public void seedInstance(AskContactsPermissionActivity instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }

        @Override
        public AskContactsPermissionActivitySubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(AskContactsPermissionActivity.class.getCanonicalName() + " must be set");
            }
            return new AskContactsPermissionActivitySubcomponentImpl(this);
        }
    }

    /**
     * Builder for MainContactsActivity. Its Impl is the largest activity Impl and builds its own
     * fragment dispatcher.
     */
    private final class MainContactsActivitySubcomponentBuilder extends MainContactsActivitySubcomponent.Builder {
        private MainContactsActivity seedInstance;

        @Override
        public void seedInstance(MainContactsActivity instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }

        @Override
        public MainContactsActivitySubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(MainContactsActivity.class.getCanonicalName() + " must be set");
            }
            return new MainContactsActivitySubcomponentImpl(this);
        }
    }

    /**
     * Keyed by VideosActivity in the activity map although the builder is named after
     * VideoActivity. The seed type here is VideosActivity.
     */
    private final class VideoActivitySubcomponentBuilder extends VideoActivitySubcomponent.Builder {
        private VideosActivity seedInstance;

        @Override
        public void seedInstance(VideosActivity instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }

        @Override
        public VideoActivitySubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(VideosActivity.class.getCanonicalName() + " must be set");
            }
            return new VideoActivitySubcomponentImpl(this);
        }
    }

    /**
     * Builder for VideoPreviewActivity, whose Impl sets PermissionsManager and FileManager.
     */
    private final class VideoPreviewActivitySubcomponentBuilder extends VideoPreviewActivitySubcomponent.Builder {
        private VideoPreviewActivity seedInstance;

        @Override
        public void seedInstance(VideoPreviewActivity instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }

        @Override
        public VideoPreviewActivitySubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(VideoPreviewActivity.class.getCanonicalName() + " must be set");
            }
            return new VideoPreviewActivitySubcomponentImpl(this);
        }
    }

    /**
     * Builder for ChatActivity. Its Impl builds a fragment dispatcher so the chat fragments can be
     * injected while this activity hosts them.
     */
    private final class ChatActivitySubcomponentBuilder extends ChatActivitySubcomponent.Builder {
        private ChatActivity seedInstance;

        @Override
        public void seedInstance(ChatActivity instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }

        @Override
        public ChatActivitySubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(ChatActivity.class.getCanonicalName() + " must be set");
            }
            return new ChatActivitySubcomponentImpl(this);
        }
    }

    /**
     * Fragment-side builder. Its provider appears in three fragment maps, so ChatFragment can be
     * injected while hosted by MainContacts, Chat or ImageEditing activities.
     */
    private final class ChatFragmentSubcomponentBuilder extends ChatFragmentSubcomponent.Builder {
        private ChatFragment seedInstance;

        @Override
        public void seedInstance(ChatFragment instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }

        @Override
        public ChatFragmentSubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(ChatFragment.class.getCanonicalName() + " must be set");
            }
            return new ChatFragmentSubcomponentImpl(this);
        }
    }

    /**
     * Builder for MediaRecordingFragment. Like ChatFragment's, its provider is listed in all three
     * fragment maps.
     */
    private final class MediaRecordingFragmentSubcomponentBuilder extends MediaRecordingFragmentSubcomponent.Builder {
        private MediaRecordingFragment seedInstance;

        @Override
        public void seedInstance(MediaRecordingFragment instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }

        @Override
        public MediaRecordingFragmentSubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(MediaRecordingFragment.class.getCanonicalName() + " must be set");
            }
            return new MediaRecordingFragmentSubcomponentImpl(this);
        }
    }

    /**
     * Builder for SyncActivity, whose Impl sets preferences, permissions, both sync interactors
     * and the activity dispatcher.
     */
    private final class SyncActivitySubcomponentBuilder extends SyncActivitySubcomponent.Builder {
        private SyncActivity seedInstance;

        @Override
        public void seedInstance(SyncActivity instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }

        @Override
        public SyncActivitySubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(SyncActivity.class.getCanonicalName() + " must be set");
            }
            return new SyncActivitySubcomponentImpl(this);
        }
    }

    /**
     * Builder for SplashActivity. Its Impl also receives a new activity dispatcher.
     */
    private final class SplashActivitySubcomponentBuilder extends SplashActivitySubcomponent.Builder {
        private SplashActivity seedInstance;

        @Override
        public void seedInstance(SplashActivity instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }

        @Override
        public SplashActivitySubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(SplashActivity.class.getCanonicalName() + " must be set");
            }
            return new SplashActivitySubcomponentImpl(this);
        }
    }

    /**
     * Builder for ContactSelectionActivity, whose Impl builds a presenter with its own
     * ChatListUpdatesInteractor.
     */
    private final class ContactSelectionActivitySubcomponentBuilder extends ContactSelectionActivitySubcomponent.Builder {
        private ContactSelectionActivity seedInstance;

        @Override
        public void seedInstance(ContactSelectionActivity instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }

        @Override
        public ContactSelectionActivitySubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(ContactSelectionActivity.class.getCanonicalName() + " must be set");
            }
            return new ContactSelectionActivitySubcomponentImpl(this);
        }
    }

    /**
     * Builder for ImageEditingActivity. Its Impl sets only the two dispatchers.
     */
    private final class ImageEditingActivitySubcomponentBuilder extends ImageEditingActivitySubcomponent.Builder {
        private ImageEditingActivity seedInstance;

        @Override
        public void seedInstance(ImageEditingActivity instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }

        @Override
        public ImageEditingActivitySubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(ImageEditingActivity.class.getCanonicalName() + " must be set");
            }
            return new ImageEditingActivitySubcomponentImpl(this);
        }
    }

    /**
     * Builder for MainUserActionsFragment. Its Impl injects only LoginManager.
     */
    private final class MainUserActionsFragmentSubcomponentBuilder extends MainUserActionsFragmentSubcomponent.Builder {
        private MainUserActionsFragment seedInstance;

        @Override
        public void seedInstance(MainUserActionsFragment instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }

        @Override
        public MainUserActionsFragmentSubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(MainUserActionsFragment.class.getCanonicalName() + " must be set");
            }
            return new MainUserActionsFragmentSubcomponentImpl(this);
        }
    }

    /**
     * Builder for ProfileInfoFragment. Its Impl creates a presenter and an image delegate for each
     * injection.
     */
    private final class ProfileInfoFragmentSubcomponentBuilder extends ProfileInfoFragmentSubcomponent.Builder {
        private ProfileInfoFragment seedInstance;

        @Override
        public void seedInstance(ProfileInfoFragment instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }

        @Override
        public ProfileInfoFragmentSubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(ProfileInfoFragment.class.getCanonicalName() + " must be set");
            }
            return new ProfileInfoFragmentSubcomponentImpl(this);
        }
    }

    /**
     * Builder for SearchChatFragment, whose Impl wires a presenter with its own
     * ChatListUpdatesInteractor.
     */
    private final class SearchChatFragmentSubcomponentBuilder extends SearchChatFragmentSubcomponent.Builder {
        private SearchChatFragment seedInstance;

        @Override
        public void seedInstance(SearchChatFragment instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }

        @Override
        public SearchChatFragmentSubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(SearchChatFragment.class.getCanonicalName() + " must be set");
            }
            return new SearchChatFragmentSubcomponentImpl(this);
        }
    }

    /**
     * Builder for ChatInfoFragment. Its Impl creates a presenter and an image delegate for each
     * injection.
     */
    private final class ChatInfoFragmentSubcomponentBuilder extends ChatInfoFragmentSubcomponent.Builder {
        private ChatInfoFragment seedInstance;

        @Override
        public void seedInstance(ChatInfoFragment instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }

        @Override
        public ChatInfoFragmentSubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(ChatInfoFragment.class.getCanonicalName() + " must be set");
            }
            return new ChatInfoFragmentSubcomponentImpl(this);
        }
    }

    /**
     * Builder for AdvancedImageEditorFragment. Its Impl passes the raw Context to both the
     * fragment and its presenter.
     */
    private final class AdvancedImageEditorFragmentSubcomponentBuilder extends AdvancedImageEditorFragmentSubcomponent.Builder {
        private AdvancedImageEditorFragment seedInstance;

        @Override
        public void seedInstance(AdvancedImageEditorFragment instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }

        @Override
        public AdvancedImageEditorFragmentSubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(AdvancedImageEditorFragment.class.getCanonicalName() + " must be set");
            }
            return new AdvancedImageEditorFragmentSubcomponentImpl(this);
        }
    }

    /**
     * Injects ServerGcmListenerService from the component's shared providers. The Impl holds no
     * state, so two services injected one after another receive the same memoized Gson, PushApi,
     * MessageDao and other objects.
     */
    private final class GcmListenerServiceSubcomponentImpl implements GcmListenerServiceSubcomponent {
        /**
         * The builder parameter is not read, and nothing about the seed instance is kept. The same
         * holds for every subcomponent Impl constructor in this class.
         */
        @SuppressWarnings("unused")
        private GcmListenerServiceSubcomponentImpl(GcmListenerServiceSubcomponentBuilder builder) {
        }

        @Override
        public void inject(ServerGcmListenerService service) {
            injectServerGcmListenerService(service);
        }

        /**
         * Six fields, all from memoized providers. This method is the only reader of
         * providePushApiProvider.
         */
        private ServerGcmListenerService injectServerGcmListenerService(ServerGcmListenerService instance) {
            ServerGcmListenerService_MembersInjector.injectGson(instance, DaggerMessengerComponent.this.provideGsonProvider.get());
            ServerGcmListenerService_MembersInjector.injectPushApi(instance, DaggerMessengerComponent.this.providePushApiProvider.get());
            ServerGcmListenerService_MembersInjector.injectMessageDao(instance, DaggerMessengerComponent.this.messageDaoProvider.get());
            ServerGcmListenerService_MembersInjector.injectSyncInteractor(instance, DaggerMessengerComponent.this.syncInteractorProvider.get());
            ServerGcmListenerService_MembersInjector.injectLoginManager(instance, DaggerMessengerComponent.this.loginManagerProvider.get());
            ServerGcmListenerService_MembersInjector.injectAppNotificationManager(instance, DaggerMessengerComponent.this.provideNotificationManagerProvider.get());
            return instance;
        }
    }

    /**
     * Injects LoginActivity with a dispatcher, a new presenter and three memoized objects:
     * LoginManager, PreferencesHolder and the contact sync interactor.
     */
    private final class LoginActivitySubcomponentImpl implements LoginActivitySubcomponent {
        @SuppressWarnings("unused")
        private LoginActivitySubcomponentImpl(LoginActivitySubcomponentBuilder builder) {
        }

        @Override
        public void inject(LoginActivity activity) {
            injectLoginActivity(activity);
        }

        private LoginActivity injectLoginActivity(LoginActivity instance) {
            // A new activity dispatcher is built for this activity, with the same thirteen keys as
            // the application's.
            LoginActivity_MembersInjector.injectDispatchingActivityInjector(instance, DaggerMessengerComponent.this.getDispatchingAndroidInjectorOfActivity());
            LoginActivity_MembersInjector.injectLoginPresenter(instance, getLoginPresenter());
            LoginActivity_MembersInjector.injectLoginManager(instance, DaggerMessengerComponent.this.loginManagerProvider.get());
            LoginActivity_MembersInjector.injectPreferencesHolder(instance, DaggerMessengerComponent.this.preferencesHolderProvider.get());
            LoginActivity_MembersInjector.injectSync(instance, DaggerMessengerComponent.this.serverContactSyncInteractorProvider.get());
            return instance;
        }

        /**
         * LoginPresenter is unscoped: newLoginPresenter creates an instance per call, and each
         * activity injection calls this once, so two LoginActivity instances get separate
         * presenters.
         */
        private LoginPresenter getLoginPresenter() {
            return injectLoginPresenter(LoginPresenter_Factory.newLoginPresenter());
        }

        /**
         * The presenter's three dependencies are the memoized LoginManager, PreferencesHolder and
         * RemoteUserProvider, which are the same objects the activity and other screens hold.
         */
        private LoginPresenter injectLoginPresenter(LoginPresenter instance) {
            LoginPresenter_MembersInjector.injectLoginManager(instance, DaggerMessengerComponent.this.loginManagerProvider.get());
            LoginPresenter_MembersInjector.injectPreferencesHolder(instance, DaggerMessengerComponent.this.preferencesHolderProvider.get());
            LoginPresenter_MembersInjector.injectRemoteUserProvider(instance, DaggerMessengerComponent.this.remoteUserProvider.get());
            return instance;
        }
    }

    /**
     * TutorialActivity needs only PreferencesHolder. It gets no dispatcher, so it cannot inject
     * fragments through this graph.
     */
    private final class TutorialActivitySubcomponentImpl implements TutorialActivitySubcomponent {
        @SuppressWarnings("unused")
        private TutorialActivitySubcomponentImpl(TutorialActivitySubcomponentBuilder builder) {
        }

        @Override
        public void inject(TutorialActivity activity) {
            injectTutorialActivity(activity);
        }

        private TutorialActivity injectTutorialActivity(TutorialActivity instance) {
            TutorialActivity_MembersInjector.injectPreferencesHolder(instance, DaggerMessengerComponent.this.preferencesHolderProvider.get());
            return instance;
        }
    }

    /**
     * Injects EditProfileActivity with a dispatcher, a new ImageAddingDelegate, a new presenter
     * and the shared FileManager.
     */
    private final class EditProfileActivitySubcomponentImpl implements EditProfileActivitySubcomponent {
        @SuppressWarnings("unused")
        private EditProfileActivitySubcomponentImpl(EditProfileActivitySubcomponentBuilder builder) {
        }

        @Override
        public void inject(EditProfileActivity activity) {
            injectEditProfileActivity(activity);
        }

        private EditProfileActivity injectEditProfileActivity(EditProfileActivity instance) {
            EditProfileActivity_MembersInjector.injectDispatchingActivityInjector(instance, DaggerMessengerComponent.this.getDispatchingAndroidInjectorOfActivity());
            EditProfileActivity_MembersInjector.injectImageAddingDelegate(instance, getImageAddingDelegate());
            EditProfileActivity_MembersInjector.injectEditProfilePresenter(instance, getEditProfilePresenter());
            EditProfileActivity_MembersInjector.injectFileManager(instance, DaggerMessengerComponent.this.provideFileManagerProvider.get());
            return instance;
        }

        /**
         * Creates a new delegate on each call. This Impl has its own copy of the delegate wiring,
         * identical to the copies in the CreateGroup, ProfileInfo, ChatInfo and MediaRecording
         * Impls, so a new ImageAddingDelegate dependency has to be added in all five.
         */
        private ImageAddingDelegate getImageAddingDelegate() {
            return injectImageAddingDelegate(ImageAddingDelegate_Factory.newImageAddingDelegate());
        }

        private ImageAddingDelegate injectImageAddingDelegate(ImageAddingDelegate instance) {
            // Receives the raw Context field, not a provider. The other two dependencies are the
            // memoized PermissionsManager and FileManager.
            ImageAddingDelegate_MembersInjector.injectContext(instance, DaggerMessengerComponent.this.context);
            ImageAddingDelegate_MembersInjector.injectPermissionsManager(instance, DaggerMessengerComponent.this.permissionsManagerProvider.get());
            ImageAddingDelegate_MembersInjector.injectFileManager(instance, DaggerMessengerComponent.this.provideFileManagerProvider.get());
            return instance;
        }

        private EditProfilePresenter getEditProfilePresenter() {
            return injectEditProfilePresenter(EditProfilePresenter_Factory.newEditProfilePresenter());
        }

        /**
         * RemoteUserProvider and ImagePostprocessor are memoized, so this fresh presenter shares
         * them with the login, profile and group screens.
         */
        private EditProfilePresenter injectEditProfilePresenter(EditProfilePresenter instance) {
            EditProfilePresenter_MembersInjector.injectRemoteUserProvider(instance, DaggerMessengerComponent.this.remoteUserProvider.get());
            EditProfilePresenter_MembersInjector.injectImagePostprocessor(instance, DaggerMessengerComponent.this.imagePostprocessorProvider.get());
            return instance;
        }
    }

    /**
     * Injects CreateGroupActivity with a new delegate, FileManager and a new presenter. It
     * receives no activity dispatcher.
     */
    private final class CreateGroupActivitySubcomponentImpl implements CreateGroupActivitySubcomponent {
        @SuppressWarnings("unused")
        private CreateGroupActivitySubcomponentImpl(CreateGroupActivitySubcomponentBuilder builder) {
        }

        @Override
        public void inject(CreateGroupActivity activity) {
            injectCreateGroupActivity(activity);
        }

        private CreateGroupActivity injectCreateGroupActivity(CreateGroupActivity instance) {
            CreateGroupActivity_MembersInjector.injectImageAddingDelegate(instance, getImageAddingDelegate());
            CreateGroupActivity_MembersInjector.injectFileManager(instance, DaggerMessengerComponent.this.provideFileManagerProvider.get());
            CreateGroupActivity_MembersInjector.injectCreateGroupPresenter(instance, getCreateGroupPresenter());
            return instance;
        }

        /**
         * Same delegate wiring as in EditProfile: raw Context, PermissionsManager and FileManager,
         * with a new delegate per call.
         */
        private ImageAddingDelegate getImageAddingDelegate() {
            return injectImageAddingDelegate(ImageAddingDelegate_Factory.newImageAddingDelegate());
        }

        private ImageAddingDelegate injectImageAddingDelegate(ImageAddingDelegate instance) {
            ImageAddingDelegate_MembersInjector.injectContext(instance, DaggerMessengerComponent.this.context);
            ImageAddingDelegate_MembersInjector.injectPermissionsManager(instance, DaggerMessengerComponent.this.permissionsManagerProvider.get());
            ImageAddingDelegate_MembersInjector.injectFileManager(instance, DaggerMessengerComponent.this.provideFileManagerProvider.get());
            return instance;
        }

        private CreateGroupPresenter getCreateGroupPresenter() {
            return injectCreateGroupPresenter(CreateGroupPresenter_Factory.newCreateGroupPresenter());
        }

        /**
         * The group presenter gets both DAOs, PreferencesHolder and ImagePostprocessor, all
         * memoized.
         */
        private CreateGroupPresenter injectCreateGroupPresenter(CreateGroupPresenter instance) {
            CreateGroupPresenter_MembersInjector.injectChatDao(instance, DaggerMessengerComponent.this.chatDaoProvider.get());
            CreateGroupPresenter_MembersInjector.injectUserDao(instance, DaggerMessengerComponent.this.userDaoProvider.get());
            CreateGroupPresenter_MembersInjector.injectPreferencesHolder(instance, DaggerMessengerComponent.this.preferencesHolderProvider.get());
            CreateGroupPresenter_MembersInjector.injectImagePostprocessor(instance, DaggerMessengerComponent.this.imagePostprocessorProvider.get());
            return instance;
        }
    }

    /**
     * Injects the contact permission screen with PermissionsManager and the shared contact sync
     * interactor.
     */
    private final class AskContactsPermissionActivitySubcomponentImpl implements AskContactsPermissionActivitySubcomponent {
        @SuppressWarnings("unused")
        private AskContactsPermissionActivitySubcomponentImpl(AskContactsPermissionActivitySubcomponentBuilder builder) {
        }

        @Override
        public void inject(AskContactsPermissionActivity activity) {
            injectAskContactsPermissionActivity(activity);
        }

        private AskContactsPermissionActivity injectAskContactsPermissionActivity(AskContactsPermissionActivity instance) {
            AskContactsPermissionActivity_MembersInjector.injectPermissionsManager(instance, DaggerMessengerComponent.this.permissionsManagerProvider.get());
            AskContactsPermissionActivity_MembersInjector.injectSync(instance, DaggerMessengerComponent.this.serverContactSyncInteractorProvider.get());
            return instance;
        }
    }

    /**
     * Injects the main screen with twelve fields, including its own fragment dispatcher and a
     * presenter assembled from most of the messaging stack.
     */
    private final class MainContactsActivitySubcomponentImpl implements MainContactsActivitySubcomponent {
        @SuppressWarnings("unused")
        private MainContactsActivitySubcomponentImpl(MainContactsActivitySubcomponentBuilder builder) {
        }

        @Override
        public void inject(MainContactsActivity activity) {
            injectMainContactsActivity(activity);
        }

        private MainContactsActivity injectMainContactsActivity(MainContactsActivity instance) {
            MainContactsActivity_MembersInjector.injectDispatchingActivityInjector(instance, DaggerMessengerComponent.this.getDispatchingAndroidInjectorOfActivity());
            // Built by this Impl from its own fragment map, so fragments hosted here resolve
            // through the seven keys below.
            MainContactsActivity_MembersInjector.injectDispatchingFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
            MainContactsActivity_MembersInjector.injectMainContactsPresenter(instance, getMainContactsPresenter());
            MainContactsActivity_MembersInjector.injectMainDatabase(instance, DaggerMessengerComponent.this.provideDbProvider.get());
            MainContactsActivity_MembersInjector.injectPreferencesHolder(instance, DaggerMessengerComponent.this.preferencesHolderProvider.get());
            MainContactsActivity_MembersInjector.injectConnectivityProvider(instance, DaggerMessengerComponent.this.appConnectivityProvider.get());
            MainContactsActivity_MembersInjector.injectPermissionsManager(instance, DaggerMessengerComponent.this.permissionsManagerProvider.get());
            MainContactsActivity_MembersInjector.injectFileManager(instance, DaggerMessengerComponent.this.provideFileManagerProvider.get());
            MainContactsActivity_MembersInjector.injectLoginManager(instance, DaggerMessengerComponent.this.loginManagerProvider.get());
            MainContactsActivity_MembersInjector.injectAppLocalesProvider(instance, DaggerMessengerComponent.this.provideAppLocaleProvider.get());
            MainContactsActivity_MembersInjector.injectProgressNotifier(instance, DaggerMessengerComponent.this.provideMediaProgressNotifierProvider.get());
            MainContactsActivity_MembersInjector.injectConfigurationManager(instance, DaggerMessengerComponent.this.configurationManagerProvider.get());
            return instance;
        }

        /**
         * Seven fragment classes, the same seven in the same order as the maps in the Chat and
         * ImageEditing Impls. Each entry points to the outer component's builder provider, so
         * fragments inside this activity are injected from the application-level graph.
         */
        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf() {
            return
                    MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(7)
                            .put(ChatFragment.class, (Provider) DaggerMessengerComponent.this.chatFragmentSubcomponentBuilderProvider)
                            .put(MediaRecordingFragment.class, (Provider) DaggerMessengerComponent.this.mediaRecordingFragmentSubcomponentBuilderProvider)
                            .put(MainUserActionsFragment.class, (Provider) DaggerMessengerComponent.this.mainUserActionsFragmentSubcomponentBuilderProvider)
                            .put(ProfileInfoFragment.class, (Provider) DaggerMessengerComponent.this.profileInfoFragmentSubcomponentBuilderProvider)
                            .put(SearchChatFragment.class, (Provider) DaggerMessengerComponent.this.searchChatFragmentSubcomponentBuilderProvider)
                            .put(ChatInfoFragment.class, (Provider) DaggerMessengerComponent.this.chatInfoFragmentSubcomponentBuilderProvider)
                            .put(AdvancedImageEditorFragment.class, (Provider) DaggerMessengerComponent.this.advancedImageEditorFragmentSubcomponentBuilderProvider)
                            .build();
        }

        /**
         * Builds a new map and dispatcher on each call, and this Impl calls it once per activity
         * injection.
         */
        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
        }

        // The presenter type is not visible from this package, so it is handled as Object.
        private Object getMainContactsPresenter() {
            // Unlike the other presenters here, this one takes PushServiceManager through its
            // constructor and its remaining sixteen dependencies through the members injector
            // below.
            return injectMainContactsPresenter(MainContactsPresenter_Factory.newMainContactsPresenter(DaggerMessengerComponent.this.pushServiceManagerProvider.get()));
        }

        /**
         * Sixteen fields: database, preferences, three DAOs, three local stores, both sync
         * interactors, a fresh ChatListUpdatesInteractor and five message senders. All except the
         * updates interactor come from memoized providers.
         */
        private Object injectMainContactsPresenter(Object instance) {
            MainContactsPresenter_MembersInjector.injectMainDatabase(instance, DaggerMessengerComponent.this.provideDbProvider.get());
            MainContactsPresenter_MembersInjector.injectPreferencesHolder(instance, DaggerMessengerComponent.this.preferencesHolderProvider.get());
            MainContactsPresenter_MembersInjector.injectUserDao(instance, DaggerMessengerComponent.this.userDaoProvider.get());
            MainContactsPresenter_MembersInjector.injectChatDao(instance, DaggerMessengerComponent.this.chatDaoProvider.get());
            MainContactsPresenter_MembersInjector.injectMessageDao(instance, DaggerMessengerComponent.this.messageDaoProvider.get());
            MainContactsPresenter_MembersInjector.injectLocalChatProvider(instance, DaggerMessengerComponent.this.localChatProvider.get());
            MainContactsPresenter_MembersInjector.injectLocalMessageProvider(instance, DaggerMessengerComponent.this.localMessageProvider.get());
            MainContactsPresenter_MembersInjector.injectLocalUserProfileProvider(instance, DaggerMessengerComponent.this.localUserProfileProvider.get());
            MainContactsPresenter_MembersInjector.injectSyncInteractor(instance, DaggerMessengerComponent.this.syncInteractorProvider.get());
            MainContactsPresenter_MembersInjector.injectServerContactSyncInteractor(instance, DaggerMessengerComponent.this.serverContactSyncInteractorProvider.get());
            // ChatListUpdatesInteractor is not memoized. This call builds a fresh one for this
            // presenter, separate from those built for the ContactSelection and SearchChat
            // presenters.
            MainContactsPresenter_MembersInjector.injectChatListUpdatesInteractor(instance, getChatListUpdatesInteractor());
            MainContactsPresenter_MembersInjector.injectMessageSendTextInteractor(instance, DaggerMessengerComponent.this.messageSendTextInteractorProvider.get());
            MainContactsPresenter_MembersInjector.injectMessageSendImageInteractor(instance, DaggerMessengerComponent.this.messageSendImageInteractorProvider.get());
            MainContactsPresenter_MembersInjector.injectMessageSendAudioInteractor(instance, DaggerMessengerComponent.this.messageSendAudioInteractorProvider.get());
            MainContactsPresenter_MembersInjector.injectMessageSenderInteractor(instance, DaggerMessengerComponent.this.messageSenderInteractorProvider.get());
            MainContactsPresenter_MembersInjector.injectMessageTemplateSenderInteractor(instance, DaggerMessengerComponent.this.messageTemplateSenderInteractorProvider.get());
            return instance;
        }

        /**
         * This helper also exists in the ContactSelection and SearchChat Impls with identical
         * wiring, so changes to the interactor's dependencies must be mirrored in all three
         * copies.
         */
        private ChatListUpdatesInteractor getChatListUpdatesInteractor() {
            return injectChatListUpdatesInteractor(ChatListUpdatesInteractor_Factory.newChatListUpdatesInteractor());
        }

        /**
         * Six dependencies: the raw Context, both DAOs, the local message store, the database and
         * PreferencesHolder.
         */
        private ChatListUpdatesInteractor injectChatListUpdatesInteractor(ChatListUpdatesInteractor instance) {
            ChatListUpdatesInteractor_MembersInjector.injectContext(instance, DaggerMessengerComponent.this.context);
            ChatListUpdatesInteractor_MembersInjector.injectChatDao(instance, DaggerMessengerComponent.this.chatDaoProvider.get());
            ChatListUpdatesInteractor_MembersInjector.injectUserDao(instance, DaggerMessengerComponent.this.userDaoProvider.get());
            ChatListUpdatesInteractor_MembersInjector.injectLocalMessageProvider(instance, DaggerMessengerComponent.this.localMessageProvider.get());
            ChatListUpdatesInteractor_MembersInjector.injectMainDatabase(instance, DaggerMessengerComponent.this.provideDbProvider.get());
            ChatListUpdatesInteractor_MembersInjector.injectPreferencesHolder(instance, DaggerMessengerComponent.this.preferencesHolderProvider.get());
            return instance;
        }
    }

    /**
     * Injects VideosActivity with PermissionsManager alone.
     */
    private final class VideoActivitySubcomponentImpl implements VideoActivitySubcomponent {
        @SuppressWarnings("unused")
        private VideoActivitySubcomponentImpl(VideoActivitySubcomponentBuilder builder) {
        }

        @Override
        public void inject(VideosActivity activity) {
            injectVideosActivity(activity);
        }

        private VideosActivity injectVideosActivity(VideosActivity instance) {
            VideosActivity_MembersInjector.injectPermissionsManager(instance, DaggerMessengerComponent.this.permissionsManagerProvider.get());
            return instance;
        }
    }

    /**
     * Injects VideoPreviewActivity with PermissionsManager and FileManager, both memoized.
     */
    private final class VideoPreviewActivitySubcomponentImpl implements VideoPreviewActivitySubcomponent {
        @SuppressWarnings("unused")
        private VideoPreviewActivitySubcomponentImpl(VideoPreviewActivitySubcomponentBuilder builder) {
        }

        @Override
        public void inject(VideoPreviewActivity activity) {
            injectVideoPreviewActivity(activity);
        }

        private VideoPreviewActivity injectVideoPreviewActivity(VideoPreviewActivity instance) {
            VideoPreviewActivity_MembersInjector.injectPermissionsManager(instance, DaggerMessengerComponent.this.permissionsManagerProvider.get());
            VideoPreviewActivity_MembersInjector.injectFileManager(instance, DaggerMessengerComponent.this.provideFileManagerProvider.get());
            return instance;
        }
    }

    /**
     * ChatActivity gets the activity dispatcher, a fragment dispatcher and five shared objects. It
     * receives no presenter; ChatPresenter is injected into ChatFragment instead.
     */
    private final class ChatActivitySubcomponentImpl implements ChatActivitySubcomponent {
        @SuppressWarnings("unused")
        private ChatActivitySubcomponentImpl(ChatActivitySubcomponentBuilder builder) {
        }

        @Override
        public void inject(ChatActivity activity) {
            injectChatActivity(activity);
        }

        private ChatActivity injectChatActivity(ChatActivity instance) {
            ChatActivity_MembersInjector.injectDispatchingActivityInjector(instance, DaggerMessengerComponent.this.getDispatchingAndroidInjectorOfActivity());
            // The fragment dispatcher lets ChatFragment and MediaRecordingFragment, among the
            // seven mapped types, be injected while hosted here.
            ChatActivity_MembersInjector.injectDispatchingFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
            ChatActivity_MembersInjector.injectPushServiceManager(instance, DaggerMessengerComponent.this.pushServiceManagerProvider.get());
            ChatActivity_MembersInjector.injectConnectivityProvider(instance, DaggerMessengerComponent.this.appConnectivityProvider.get());
            ChatActivity_MembersInjector.injectAppNotificationManager(instance, DaggerMessengerComponent.this.provideNotificationManagerProvider.get());
            ChatActivity_MembersInjector.injectPreferencesHolder(instance, DaggerMessengerComponent.this.preferencesHolderProvider.get());
            ChatActivity_MembersInjector.injectSyncInteractor(instance, DaggerMessengerComponent.this.syncInteractorProvider.get());
            return instance;
        }

        /**
         * Identical to the fragment map in the MainContacts Impl: seven keys, each pointing to the
         * outer builder providers.
         */
        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf() {
            return
                    MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(7)
                            .put(ChatFragment.class, (Provider) DaggerMessengerComponent.this.chatFragmentSubcomponentBuilderProvider)
                            .put(MediaRecordingFragment.class, (Provider) DaggerMessengerComponent.this.mediaRecordingFragmentSubcomponentBuilderProvider)
                            .put(MainUserActionsFragment.class, (Provider) DaggerMessengerComponent.this.mainUserActionsFragmentSubcomponentBuilderProvider)
                            .put(ProfileInfoFragment.class, (Provider) DaggerMessengerComponent.this.profileInfoFragmentSubcomponentBuilderProvider)
                            .put(SearchChatFragment.class, (Provider) DaggerMessengerComponent.this.searchChatFragmentSubcomponentBuilderProvider)
                            .put(ChatInfoFragment.class, (Provider) DaggerMessengerComponent.this.chatInfoFragmentSubcomponentBuilderProvider)
                            .put(AdvancedImageEditorFragment.class, (Provider) DaggerMessengerComponent.this.advancedImageEditorFragmentSubcomponentBuilderProvider)
                            .build();
        }

        /**
         * New map and dispatcher for each ChatActivity injection.
         */
        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
        }
    }

    /**
     * Injects SyncActivity with preferences, permissions, both sync interactors and a new activity
     * dispatcher.
     */
    private final class SyncActivitySubcomponentImpl implements SyncActivitySubcomponent {
        @SuppressWarnings("unused")
        private SyncActivitySubcomponentImpl(SyncActivitySubcomponentBuilder builder) {
        }

        @Override
        public void inject(SyncActivity activity) {
            injectSyncActivity(activity);
        }

        private SyncActivity injectSyncActivity(SyncActivity instance) {
            SyncActivity_MembersInjector.injectPreferencesHolder(instance, DaggerMessengerComponent.this.preferencesHolderProvider.get());
            SyncActivity_MembersInjector.injectPermissionsManager(instance, DaggerMessengerComponent.this.permissionsManagerProvider.get());
            SyncActivity_MembersInjector.injectSyncInteractor(instance, DaggerMessengerComponent.this.syncInteractorProvider.get());
            SyncActivity_MembersInjector.injectServerContactSyncInteractor(instance, DaggerMessengerComponent.this.serverContactSyncInteractorProvider.get());
            SyncActivity_MembersInjector.injectDispatchingActivityInjector(instance, DaggerMessengerComponent.this.getDispatchingAndroidInjectorOfActivity());
            return instance;
        }
    }

    /**
     * SplashActivity receives LoginManager, ConfigurationManager, PreferencesHolder and the
     * contact sync interactor, all memoized, plus a new activity dispatcher.
     */
    private final class SplashActivitySubcomponentImpl implements SplashActivitySubcomponent {
        @SuppressWarnings("unused")
        private SplashActivitySubcomponentImpl(SplashActivitySubcomponentBuilder builder) {
        }

        @Override
        public void inject(SplashActivity activity) {
            injectSplashActivity(activity);
        }

        private SplashActivity injectSplashActivity(SplashActivity instance) {
            SplashActivity_MembersInjector.injectDispatchingActivityInjector(instance, DaggerMessengerComponent.this.getDispatchingAndroidInjectorOfActivity());
            SplashActivity_MembersInjector.injectLoginManager(instance, DaggerMessengerComponent.this.loginManagerProvider.get());
            SplashActivity_MembersInjector.injectConfigurationManager(instance, DaggerMessengerComponent.this.configurationManagerProvider.get());
            SplashActivity_MembersInjector.injectPreferencesHolder(instance, DaggerMessengerComponent.this.preferencesHolderProvider.get());
            SplashActivity_MembersInjector.injectServerContactSyncInteractor(instance, DaggerMessengerComponent.this.serverContactSyncInteractorProvider.get());
            return instance;
        }
    }

    /**
     * Injects ContactSelectionActivity with connectivity, a dispatcher, a new presenter, the
     * shared media player, configuration and preferences.
     */
    private final class ContactSelectionActivitySubcomponentImpl implements ContactSelectionActivitySubcomponent {
        @SuppressWarnings("unused")
        private ContactSelectionActivitySubcomponentImpl(ContactSelectionActivitySubcomponentBuilder builder) {
        }

        @Override
        public void inject(ContactSelectionActivity activity) {
            injectContactSelectionActivity(activity);
        }

        private ContactSelectionActivity injectContactSelectionActivity(ContactSelectionActivity instance) {
            ContactSelectionActivity_MembersInjector.injectConnectivityProvider(instance, DaggerMessengerComponent.this.appConnectivityProvider.get());
            ContactSelectionActivity_MembersInjector.injectDispatchingActivityInjector(instance, DaggerMessengerComponent.this.getDispatchingAndroidInjectorOfActivity());
            ContactSelectionActivity_MembersInjector.injectContactSelectionPresenter(instance, getContactSelectionPresenter());
            ContactSelectionActivity_MembersInjector.injectMediaPlayerManager(instance, DaggerMessengerComponent.this.mediaPlayerManagerProvider.get());
            ContactSelectionActivity_MembersInjector.injectConfigurationManager(instance, DaggerMessengerComponent.this.configurationManagerProvider.get());
            ContactSelectionActivity_MembersInjector.injectPreferencesHolder(instance, DaggerMessengerComponent.this.preferencesHolderProvider.get());
            return instance;
        }

        private ContactSelectionPresenter getContactSelectionPresenter() {
            return injectContactSelectionPresenter(ContactSelectionPresenter_Factory.newContactSelectionPresenter());
        }

        private ContactSelectionPresenter injectContactSelectionPresenter(ContactSelectionPresenter instance) {
            // A fresh ChatListUpdatesInteractor is built for this presenter; it is not the one
            // held by the MainContacts or SearchChat presenters.
            ContactSelectionPresenter_MembersInjector.injectChatListUpdatesInteractor(instance, getChatListUpdatesInteractor());
            ContactSelectionPresenter_MembersInjector.injectMainDatabase(instance, DaggerMessengerComponent.this.provideDbProvider.get());
            ContactSelectionPresenter_MembersInjector.injectUserDao(instance, DaggerMessengerComponent.this.userDaoProvider.get());
            ContactSelectionPresenter_MembersInjector.injectChatDao(instance, DaggerMessengerComponent.this.chatDaoProvider.get());
            ContactSelectionPresenter_MembersInjector.injectFileManager(instance, DaggerMessengerComponent.this.provideFileManagerProvider.get());
            ContactSelectionPresenter_MembersInjector.injectMessageSenderInteractor(instance, DaggerMessengerComponent.this.messageSenderInteractorProvider.get());
            ContactSelectionPresenter_MembersInjector.injectMessageSendTextInteractor(instance, DaggerMessengerComponent.this.messageSendTextInteractorProvider.get());
            ContactSelectionPresenter_MembersInjector.injectMessageSendImageInteractor(instance, DaggerMessengerComponent.this.messageSendImageInteractorProvider.get());
            ContactSelectionPresenter_MembersInjector.injectMessageSendAudioInteractor(instance, DaggerMessengerComponent.this.messageSendAudioInteractorProvider.get());
            ContactSelectionPresenter_MembersInjector.injectLocalUserProfileProvider(instance, DaggerMessengerComponent.this.localUserProfileProvider.get());
            ContactSelectionPresenter_MembersInjector.injectPreferencesHolder(instance, DaggerMessengerComponent.this.preferencesHolderProvider.get());
            return instance;
        }

        /**
         * Second of three identical copies of the ChatListUpdatesInteractor wiring.
         */
        private ChatListUpdatesInteractor getChatListUpdatesInteractor() {
            return injectChatListUpdatesInteractor(ChatListUpdatesInteractor_Factory.newChatListUpdatesInteractor());
        }

        private ChatListUpdatesInteractor injectChatListUpdatesInteractor(ChatListUpdatesInteractor instance) {
            ChatListUpdatesInteractor_MembersInjector.injectContext(instance, DaggerMessengerComponent.this.context);
            ChatListUpdatesInteractor_MembersInjector.injectChatDao(instance, DaggerMessengerComponent.this.chatDaoProvider.get());
            ChatListUpdatesInteractor_MembersInjector.injectUserDao(instance, DaggerMessengerComponent.this.userDaoProvider.get());
            ChatListUpdatesInteractor_MembersInjector.injectLocalMessageProvider(instance, DaggerMessengerComponent.this.localMessageProvider.get());
            ChatListUpdatesInteractor_MembersInjector.injectMainDatabase(instance, DaggerMessengerComponent.this.provideDbProvider.get());
            ChatListUpdatesInteractor_MembersInjector.injectPreferencesHolder(instance, DaggerMessengerComponent.this.preferencesHolderProvider.get());
            return instance;
        }
    }

    /**
     * Sets only the two dispatchers. Its fragment map lets AdvancedImageEditorFragment and the
     * other six fragment types be injected while this activity hosts them.
     */
    private final class ImageEditingActivitySubcomponentImpl implements ImageEditingActivitySubcomponent {
        @SuppressWarnings("unused")
        private ImageEditingActivitySubcomponentImpl(ImageEditingActivitySubcomponentBuilder builder) {
        }

        @Override
        public void inject(ImageEditingActivity activity) {
            injectImageEditingActivity(activity);
        }

        private ImageEditingActivity injectImageEditingActivity(ImageEditingActivity instance) {
            ImageEditingActivity_MembersInjector.injectDispatchingActivityInjector(instance, DaggerMessengerComponent.this.getDispatchingAndroidInjectorOfActivity());
            ImageEditingActivity_MembersInjector.injectDispatchingFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
            return instance;
        }

        /**
         * Third copy of the seven-entry fragment map, identical to those in the MainContacts and
         * Chat Impls.
         */
        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf() {
            return
                    MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(7)
                            .put(ChatFragment.class, (Provider) DaggerMessengerComponent.this.chatFragmentSubcomponentBuilderProvider)
                            .put(MediaRecordingFragment.class, (Provider) DaggerMessengerComponent.this.mediaRecordingFragmentSubcomponentBuilderProvider)
                            .put(MainUserActionsFragment.class, (Provider) DaggerMessengerComponent.this.mainUserActionsFragmentSubcomponentBuilderProvider)
                            .put(ProfileInfoFragment.class, (Provider) DaggerMessengerComponent.this.profileInfoFragmentSubcomponentBuilderProvider)
                            .put(SearchChatFragment.class, (Provider) DaggerMessengerComponent.this.searchChatFragmentSubcomponentBuilderProvider)
                            .put(ChatInfoFragment.class, (Provider) DaggerMessengerComponent.this.chatInfoFragmentSubcomponentBuilderProvider)
                            .put(AdvancedImageEditorFragment.class, (Provider) DaggerMessengerComponent.this.advancedImageEditorFragmentSubcomponentBuilderProvider)
                            .build();
        }

        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
        }
    }

    /**
     * Injects MainUserActionsFragment with the shared LoginManager alone.
     */
    private final class MainUserActionsFragmentSubcomponentImpl implements MainUserActionsFragmentSubcomponent {
        @SuppressWarnings("unused")
        private MainUserActionsFragmentSubcomponentImpl(MainUserActionsFragmentSubcomponentBuilder builder) {
        }

        @Override
        public void inject(MainUserActionsFragment fragment) {
            injectMainUserActionsFragment(fragment);
        }

        private MainUserActionsFragment injectMainUserActionsFragment(MainUserActionsFragment instance) {
            MainUserActionsFragment_MembersInjector.injectLoginManager(instance, DaggerMessengerComponent.this.loginManagerProvider.get());
            return instance;
        }
    }

    /**
     * Injects ProfileInfoFragment with a new presenter, a new image delegate, the locale provider
     * and FileManager.
     */
    private final class ProfileInfoFragmentSubcomponentImpl implements ProfileInfoFragmentSubcomponent {
        @SuppressWarnings("unused")
        private ProfileInfoFragmentSubcomponentImpl(ProfileInfoFragmentSubcomponentBuilder builder) {
        }

        @Override
        public void inject(ProfileInfoFragment fragment) {
            injectProfileInfoFragment(fragment);
        }

        private ProfileInfoFragment injectProfileInfoFragment(ProfileInfoFragment instance) {
            // The presenter is set before the delegate. Both are new objects for this fragment,
            // while the last two fields are memoized.
            ProfileInfoFragment_MembersInjector.injectProfileInfoPresenter(instance, getProfileInfoPresenter());
            ProfileInfoFragment_MembersInjector.injectImageAddingDelegate(instance, getImageAddingDelegate());
            ProfileInfoFragment_MembersInjector.injectAppLocalesProvider(instance, DaggerMessengerComponent.this.provideAppLocaleProvider.get());
            ProfileInfoFragment_MembersInjector.injectFileManager(instance, DaggerMessengerComponent.this.provideFileManagerProvider.get());
            return instance;
        }

        private ProfileInfoPresenter getProfileInfoPresenter() {
            return injectProfileInfoPresenter(ProfileInfoPresenter_Factory.newProfileInfoPresenter());
        }

        /**
         * UserDao, ImagePostprocessor and RemoteUserProvider are the memoized instances shared
         * across the graph.
         */
        private ProfileInfoPresenter injectProfileInfoPresenter(ProfileInfoPresenter instance) {
            ProfileInfoPresenter_MembersInjector.injectUserDao(instance, DaggerMessengerComponent.this.userDaoProvider.get());
            ProfileInfoPresenter_MembersInjector.injectImagePostprocessor(instance, DaggerMessengerComponent.this.imagePostprocessorProvider.get());
            ProfileInfoPresenter_MembersInjector.injectRemoteUserProvider(instance, DaggerMessengerComponent.this.remoteUserProvider.get());
            return instance;
        }

        /**
         * Another copy of the delegate wiring: raw Context, PermissionsManager and FileManager.
         */
        private ImageAddingDelegate getImageAddingDelegate() {
            return injectImageAddingDelegate(ImageAddingDelegate_Factory.newImageAddingDelegate());
        }

        private ImageAddingDelegate injectImageAddingDelegate(ImageAddingDelegate instance) {
            ImageAddingDelegate_MembersInjector.injectContext(instance, DaggerMessengerComponent.this.context);
            ImageAddingDelegate_MembersInjector.injectPermissionsManager(instance, DaggerMessengerComponent.this.permissionsManagerProvider.get());
            ImageAddingDelegate_MembersInjector.injectFileManager(instance, DaggerMessengerComponent.this.provideFileManagerProvider.get());
            return instance;
        }
    }

    /**
     * Injects SearchChatFragment with a single field, its presenter.
     */
    private final class SearchChatFragmentSubcomponentImpl implements SearchChatFragmentSubcomponent {
        @SuppressWarnings("unused")
        private SearchChatFragmentSubcomponentImpl(SearchChatFragmentSubcomponentBuilder builder) {
        }

        @Override
        public void inject(SearchChatFragment fragment) {
            injectSearchChatFragment(fragment);
        }

        private SearchChatFragment injectSearchChatFragment(SearchChatFragment instance) {
            SearchChatFragment_MembersInjector.injectSearchChatPresenter(instance, getSearchChatPresenter());
            return instance;
        }

        private SearchChatPresenter getSearchChatPresenter() {
            return injectSearchChatPresenter(SearchChatPresenter_Factory.newSearchChatPresenter());
        }

        /**
         * The presenter reads the database, the local profile store and its own
         * ChatListUpdatesInteractor.
         */
        private SearchChatPresenter injectSearchChatPresenter(SearchChatPresenter instance) {
            SearchChatPresenter_MembersInjector.injectMainDatabase(instance, DaggerMessengerComponent.this.provideDbProvider.get());
            SearchChatPresenter_MembersInjector.injectLocalUserProfileProvider(instance, DaggerMessengerComponent.this.localUserProfileProvider.get());
            SearchChatPresenter_MembersInjector.injectChatListUpdatesInteractor(instance, getChatListUpdatesInteractor());
            return instance;
        }

        /**
         * Third copy of the ChatListUpdatesInteractor wiring, identical to the MainContacts and
         * ContactSelection ones.
         */
        private ChatListUpdatesInteractor getChatListUpdatesInteractor() {
            return injectChatListUpdatesInteractor(ChatListUpdatesInteractor_Factory.newChatListUpdatesInteractor());
        }

        private ChatListUpdatesInteractor injectChatListUpdatesInteractor(ChatListUpdatesInteractor instance) {
            ChatListUpdatesInteractor_MembersInjector.injectContext(instance, DaggerMessengerComponent.this.context);
            ChatListUpdatesInteractor_MembersInjector.injectChatDao(instance, DaggerMessengerComponent.this.chatDaoProvider.get());
            ChatListUpdatesInteractor_MembersInjector.injectUserDao(instance, DaggerMessengerComponent.this.userDaoProvider.get());
            ChatListUpdatesInteractor_MembersInjector.injectLocalMessageProvider(instance, DaggerMessengerComponent.this.localMessageProvider.get());
            ChatListUpdatesInteractor_MembersInjector.injectMainDatabase(instance, DaggerMessengerComponent.this.provideDbProvider.get());
            ChatListUpdatesInteractor_MembersInjector.injectPreferencesHolder(instance, DaggerMessengerComponent.this.preferencesHolderProvider.get());
            return instance;
        }
    }

    /**
     * Injects ChatInfoFragment with a new presenter, a new delegate, FileManager,
     * PreferencesHolder and the locale provider.
     */
    private final class ChatInfoFragmentSubcomponentImpl implements ChatInfoFragmentSubcomponent {
        @SuppressWarnings("unused")
        private ChatInfoFragmentSubcomponentImpl(ChatInfoFragmentSubcomponentBuilder builder) {
        }

        @Override
        public void inject(ChatInfoFragment fragment) {
            injectChatInfoFragment(fragment);
        }

        private ChatInfoFragment injectChatInfoFragment(ChatInfoFragment instance) {
            ChatInfoFragment_MembersInjector.injectChatInfoPresenter(instance, getChatInfoPresenter());
            ChatInfoFragment_MembersInjector.injectImageAddingDelegate(instance, getImageAddingDelegate());
            ChatInfoFragment_MembersInjector.injectFileManager(instance, DaggerMessengerComponent.this.provideFileManagerProvider.get());
            ChatInfoFragment_MembersInjector.injectPreferencesHolder(instance, DaggerMessengerComponent.this.preferencesHolderProvider.get());
            ChatInfoFragment_MembersInjector.injectAppLocalesProvider(instance, DaggerMessengerComponent.this.provideAppLocaleProvider.get());
            return instance;
        }

        private ChatInfoPresenter getChatInfoPresenter() {
            return injectChatInfoPresenter(ChatInfoPresenter_Factory.newChatInfoPresenter());
        }

        /**
         * Six memoized dependencies, including RemoteChatProvider, which this presenter is the
         * only one here to receive.
         */
        private ChatInfoPresenter injectChatInfoPresenter(ChatInfoPresenter instance) {
            ChatInfoPresenter_MembersInjector.injectChatDao(instance, DaggerMessengerComponent.this.chatDaoProvider.get());
            ChatInfoPresenter_MembersInjector.injectUserDao(instance, DaggerMessengerComponent.this.userDaoProvider.get());
            ChatInfoPresenter_MembersInjector.injectMainDatabase(instance, DaggerMessengerComponent.this.provideDbProvider.get());
            ChatInfoPresenter_MembersInjector.injectPreferencesHolder(instance, DaggerMessengerComponent.this.preferencesHolderProvider.get());
            ChatInfoPresenter_MembersInjector.injectImagePostprocessor(instance, DaggerMessengerComponent.this.imagePostprocessorProvider.get());
            ChatInfoPresenter_MembersInjector.injectRemoteChatProvider(instance, DaggerMessengerComponent.this.remoteChatProvider.get());
            return instance;
        }

        /**
         * Another copy of the ImageAddingDelegate wiring, creating a new delegate for each
         * fragment.
         */
        private ImageAddingDelegate getImageAddingDelegate() {
            return injectImageAddingDelegate(ImageAddingDelegate_Factory.newImageAddingDelegate());
        }

        private ImageAddingDelegate injectImageAddingDelegate(ImageAddingDelegate instance) {
            ImageAddingDelegate_MembersInjector.injectContext(instance, DaggerMessengerComponent.this.context);
            ImageAddingDelegate_MembersInjector.injectPermissionsManager(instance, DaggerMessengerComponent.this.permissionsManagerProvider.get());
            ImageAddingDelegate_MembersInjector.injectFileManager(instance, DaggerMessengerComponent.this.provideFileManagerProvider.get());
            return instance;
        }
    }

    /**
     * Injects AdvancedImageEditorFragment with the raw Context, a new presenter and FileManager.
     */
    private final class AdvancedImageEditorFragmentSubcomponentImpl implements AdvancedImageEditorFragmentSubcomponent {
        @SuppressWarnings("unused")
        private AdvancedImageEditorFragmentSubcomponentImpl(AdvancedImageEditorFragmentSubcomponentBuilder builder) {
        }

        @Override
        public void inject(AdvancedImageEditorFragment fragment) {
            injectAdvancedImageEditorFragment(fragment);
        }

        private AdvancedImageEditorFragment injectAdvancedImageEditorFragment(AdvancedImageEditorFragment instance) {
            // The fragment receives the component's Context field, not its host activity.
            AdvancedImageEditorFragment_MembersInjector.injectContext(instance, DaggerMessengerComponent.this.context);
            AdvancedImageEditorFragment_MembersInjector.injectAdvancedImageEditorPresenter(instance, getAdvancedImageEditorPresenter());
            AdvancedImageEditorFragment_MembersInjector.injectFileManager(instance, DaggerMessengerComponent.this.provideFileManagerProvider.get());
            return instance;
        }

        private AdvancedImageEditorPresenter getAdvancedImageEditorPresenter() {
            return injectAdvancedImageEditorPresenter(AdvancedImageEditorPresenter_Factory.newAdvancedImageEditorPresenter());
        }

        /**
         * The presenter also receives the raw Context, plus FileManager, the database and the
         * shared FilePersistingInteractor.
         */
        private AdvancedImageEditorPresenter injectAdvancedImageEditorPresenter(AdvancedImageEditorPresenter instance) {
            AdvancedImageEditorPresenter_MembersInjector.injectContext(instance, DaggerMessengerComponent.this.context);
            AdvancedImageEditorPresenter_MembersInjector.injectFileManager(instance, DaggerMessengerComponent.this.provideFileManagerProvider.get());
            AdvancedImageEditorPresenter_MembersInjector.injectMainDatabase(instance, DaggerMessengerComponent.this.provideDbProvider.get());
            AdvancedImageEditorPresenter_MembersInjector.injectFilePersistingInteractor(instance, DaggerMessengerComponent.this.filePersistingInteractorProvider.get());
            return instance;
        }
    }

    /**
     * Injects ChatFragment with seven fields, among them a fully wired ChatPresenter and the
     * shared media player.
     */
    private final class ChatFragmentSubcomponentImpl implements ChatFragmentSubcomponent {
        @SuppressWarnings("unused")
        private ChatFragmentSubcomponentImpl(ChatFragmentSubcomponentBuilder builder) {
        }

        @Override
        public void inject(ChatFragment fragment) {
            injectChatFragment(fragment);
        }

        private ChatFragment injectChatFragment(ChatFragment instance) {
            ChatFragment_MembersInjector.injectFileManager(instance, DaggerMessengerComponent.this.provideFileManagerProvider.get());
            // The presenter is built here with twenty dependencies, including a
            // RawRecordingManager created just for it.
            ChatFragment_MembersInjector.injectChatPresenter(instance, getChatPresenter());
            ChatFragment_MembersInjector.injectMainDatabase(instance, DaggerMessengerComponent.this.provideDbProvider.get());
            ChatFragment_MembersInjector.injectMediaPlayerManager(instance, DaggerMessengerComponent.this.mediaPlayerManagerProvider.get());
            // The same memoized ProgressNotifier is also handed to ChatPresenter as its media
            // state provider, so fragment and presenter hold one notifier.
            ChatFragment_MembersInjector.injectProgressNotifier(instance, DaggerMessengerComponent.this.provideMediaProgressNotifierProvider.get());
            ChatFragment_MembersInjector.injectAppLocalesProvider(instance, DaggerMessengerComponent.this.provideAppLocaleProvider.get());
            ChatFragment_MembersInjector.injectProximitySensorProvider(instance, DaggerMessengerComponent.this.proximitySensorProvider.get());
            return instance;
        }

        private ChatPresenter getChatPresenter() {
            return injectChatPresenter(ChatPresenter_Factory.newChatPresenter());
        }

        /**
         * Twenty fields, nineteen from memoized providers. The exception is RawRecordingManager,
         * which getRawRecordingManager builds new for this presenter.
         */
        private ChatPresenter injectChatPresenter(ChatPresenter instance) {
            ChatPresenter_MembersInjector.injectMessageDao(instance, DaggerMessengerComponent.this.messageDaoProvider.get());
            ChatPresenter_MembersInjector.injectUserDao(instance, DaggerMessengerComponent.this.userDaoProvider.get());
            ChatPresenter_MembersInjector.injectChatDao(instance, DaggerMessengerComponent.this.chatDaoProvider.get());
            ChatPresenter_MembersInjector.injectMainDatabase(instance, DaggerMessengerComponent.this.provideDbProvider.get());
            ChatPresenter_MembersInjector.injectStorageFileDownloader(instance, DaggerMessengerComponent.this.storageFileDownloaderProvider.get());
            ChatPresenter_MembersInjector.injectMessageSendTextInteractor(instance, DaggerMessengerComponent.this.messageSendTextInteractorProvider.get());
            ChatPresenter_MembersInjector.injectMessageSendImageInteractor(instance, DaggerMessengerComponent.this.messageSendImageInteractorProvider.get());
            ChatPresenter_MembersInjector.injectMessageSendAudioInteractor(instance, DaggerMessengerComponent.this.messageSendAudioInteractorProvider.get());
            ChatPresenter_MembersInjector.injectMessageSenderInteractor(instance, DaggerMessengerComponent.this.messageSenderInteractorProvider.get());
            ChatPresenter_MembersInjector.injectRemoteMessagesProvider(instance, DaggerMessengerComponent.this.remoteMessagesProvider.get());
            ChatPresenter_MembersInjector.injectLocalMessageProvider(instance, DaggerMessengerComponent.this.localMessageProvider.get());
            ChatPresenter_MembersInjector.injectRawRecordingManager(instance, getRawRecordingManager());
            ChatPresenter_MembersInjector.injectPreferencesHolder(instance, DaggerMessengerComponent.this.preferencesHolderProvider.get());
            ChatPresenter_MembersInjector.injectAudioEncoder(instance, DaggerMessengerComponent.this.audioEncoderProvider.get());
            ChatPresenter_MembersInjector.injectFileManager(instance, DaggerMessengerComponent.this.provideFileManagerProvider.get());
            ChatPresenter_MembersInjector.injectMessageTemplateSenderInteractor(instance, DaggerMessengerComponent.this.messageTemplateSenderInteractorProvider.get());
            ChatPresenter_MembersInjector.injectMediaStateProvider(instance, DaggerMessengerComponent.this.provideMediaProgressNotifierProvider.get());
            ChatPresenter_MembersInjector.injectAppNotificationManager(instance, DaggerMessengerComponent.this.provideNotificationManagerProvider.get());
            ChatPresenter_MembersInjector.injectChatBaseInfoInteractor(instance, DaggerMessengerComponent.this.chatBaseInfoInteractorProvider.get());
            ChatPresenter_MembersInjector.injectConfigurationManager(instance, DaggerMessengerComponent.this.configurationManagerProvider.get());
            return instance;
        }

        /**
         * RawRecordingManager needs the Context at construction and FileManager and the database
         * afterwards. A new one is made for each ChatPresenter, distinct from the one
         * MediaRecordingFragment's interactor gets.
         */
        private RawRecordingManager getRawRecordingManager() {
            return injectRawRecordingManager(RawRecordingManager_Factory.newRawRecordingManager(DaggerMessengerComponent.this.context));
        }

        private RawRecordingManager injectRawRecordingManager(RawRecordingManager instance) {
            RawRecordingManager_MembersInjector.injectFileManager(instance, DaggerMessengerComponent.this.provideFileManagerProvider.get());
            RawRecordingManager_MembersInjector.injectMainDatabase(instance, DaggerMessengerComponent.this.provideDbProvider.get());
            return instance;
        }
    }

    /**
     * Injects MediaRecordingFragment with a new presenter, PermissionsManager, a new delegate,
     * FilePersistingInteractor and the shared media player.
     */
    private final class MediaRecordingFragmentSubcomponentImpl implements MediaRecordingFragmentSubcomponent {
        @SuppressWarnings("unused")
        private MediaRecordingFragmentSubcomponentImpl(MediaRecordingFragmentSubcomponentBuilder builder) {
        }

        @Override
        public void inject(MediaRecordingFragment fragment) {
            injectMediaRecordingFragment(fragment);
        }

        private MediaRecordingFragment injectMediaRecordingFragment(MediaRecordingFragment instance) {
            MediaRecordingFragment_MembersInjector.injectMediaRecordingPresenter(instance, getMediaRecordingPresenter());
            MediaRecordingFragment_MembersInjector.injectPermissionsManager(instance, DaggerMessengerComponent.this.permissionsManagerProvider.get());
            MediaRecordingFragment_MembersInjector.injectImageAddingDelegate(instance, getImageAddingDelegate());
            MediaRecordingFragment_MembersInjector.injectFilePersistingInteractor(instance, DaggerMessengerComponent.this.filePersistingInteractorProvider.get());
            MediaRecordingFragment_MembersInjector.injectMediaPlayerManager(instance, DaggerMessengerComponent.this.mediaPlayerManagerProvider.get());
            return instance;
        }

        private MediaRecordingPresenter getMediaRecordingPresenter() {
            return injectMediaRecordingPresenter(MediaRecordingPresenter_Factory.newMediaRecordingPresenter());
        }

        /**
         * The presenter's only dependency is a MessageRecordingInteractor built fresh for it.
         */
        private MediaRecordingPresenter injectMediaRecordingPresenter(MediaRecordingPresenter instance) {
            MediaRecordingPresenter_MembersInjector.injectMessageRecordingInteractor(instance, getMessageRecordingInteractor());
            return instance;
        }

        private MessageRecordingInteractor getMessageRecordingInteractor() {
            return injectMessageRecordingInteractor(MessageRecordingInteractor_Factory.newMessageRecordingInteractor());
        }

        /**
         * The interactor gets its own RawRecordingManager plus the memoized encoding interactor,
         * database and FileManager.
         */
        private MessageRecordingInteractor injectMessageRecordingInteractor(MessageRecordingInteractor instance) {
            MessageRecordingInteractor_MembersInjector.injectRawRecordingManager(instance, getRawRecordingManager());
            MessageRecordingInteractor_MembersInjector.injectMessageEncodingInteractor(instance, DaggerMessengerComponent.this.messageEncodingInteractorProvider.get());
            MessageRecordingInteractor_MembersInjector.injectMainDatabase(instance, DaggerMessengerComponent.this.provideDbProvider.get());
            MessageRecordingInteractor_MembersInjector.injectFileManager(instance, DaggerMessengerComponent.this.provideFileManagerProvider.get());
            return instance;
        }

        /**
         * Same wiring as the ChatFragment Impl's copy: Context at construction, then FileManager
         * and database. The two copies yield separate recorder instances.
         */
        private RawRecordingManager getRawRecordingManager() {
            return injectRawRecordingManager(RawRecordingManager_Factory.newRawRecordingManager(DaggerMessengerComponent.this.context));
        }

        private RawRecordingManager injectRawRecordingManager(RawRecordingManager instance) {
            RawRecordingManager_MembersInjector.injectFileManager(instance, DaggerMessengerComponent.this.provideFileManagerProvider.get());
            RawRecordingManager_MembersInjector.injectMainDatabase(instance, DaggerMessengerComponent.this.provideDbProvider.get());
            return instance;
        }

        private ImageAddingDelegate getImageAddingDelegate() {
            return injectImageAddingDelegate(ImageAddingDelegate_Factory.newImageAddingDelegate());
        }

        /**
         * Fifth copy of the ImageAddingDelegate wiring, giving this fragment its own delegate.
         */
        private ImageAddingDelegate injectImageAddingDelegate(ImageAddingDelegate instance) {
            ImageAddingDelegate_MembersInjector.injectContext(instance, DaggerMessengerComponent.this.context);
            ImageAddingDelegate_MembersInjector.injectPermissionsManager(instance, DaggerMessengerComponent.this.permissionsManagerProvider.get());
            ImageAddingDelegate_MembersInjector.injectFileManager(instance, DaggerMessengerComponent.this.provideFileManagerProvider.get());
            return instance;
        }
    }
}
