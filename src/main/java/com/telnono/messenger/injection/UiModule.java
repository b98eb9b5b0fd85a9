/*
 * Registers, for each listed activity, support fragment and the GCM listener service, a factory
 * that builds the injector for that class. Each @Binds @IntoMap method adds one entry, keyed by
 * class, to a map per base type. AndroidInjectionModule, installed in the component, declares
 * these maps. The dispatching injector looks up the runtime class of the object being injected, so
 * a class with no entry here cannot be injected this way. Every Builder named in a binding must
 * also appear in the subcomponents list above, or the graph does not build.
 */
package com.telnono.messenger.injection;

import android.app.Activity;
import android.app.Service;
import android.support.v4.app.Fragment;

import com.telnono.logic.service.ServerGcmListenerService;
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
import com.telnono.messenger.ui.ImageEditingActivity;
import com.telnono.messenger.ui.chat.ChatActivity;
import com.telnono.messenger.ui.chat.ChatFragment;
import com.telnono.messenger.ui.contact.ContactSelectionActivity;
import com.telnono.messenger.ui.group.CreateGroupActivity;
import com.telnono.messenger.ui.login.AskContactsPermissionActivity;
import com.telnono.messenger.ui.login.LoginActivity;
import com.telnono.messenger.ui.login.SplashActivity;
import com.telnono.messenger.ui.login.SyncActivity;
import com.telnono.messenger.ui.main.MainContactsActivity;
import com.telnono.messenger.ui.part.AdvancedImageEditorFragment;
import com.telnono.messenger.ui.part.ChatInfoFragment;
import com.telnono.messenger.ui.part.MainUserActionsFragment;
import com.telnono.messenger.ui.part.MediaRecordingFragment;
import com.telnono.messenger.ui.part.ProfileInfoFragment;
import com.telnono.messenger.ui.part.SearchChatFragment;
import com.telnono.messenger.ui.profile.EditProfileActivity;
import com.telnono.messenger.ui.tutorial.TutorialActivity;
import com.telnono.messenger.ui.video.VideoPreviewActivity;
import com.telnono.messenger.ui.video.VideosActivity;

import dagger.Binds;
import dagger.Module;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.android.ServiceKey;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Module bindings for injectable UI elements.
 */
@Module(subcomponents = {
        LoginActivitySubcomponent.class,
        AskContactsPermissionActivitySubcomponent.class,
        TutorialActivitySubcomponent.class,
        EditProfileActivitySubcomponent.class,
        CreateGroupActivitySubcomponent.class,
        MainContactsActivitySubcomponent.class,
        VideoActivitySubcomponent.class,
        VideoPreviewActivitySubcomponent.class,
        ChatActivitySubcomponent.class,
        ContactSelectionActivitySubcomponent.class,
        ImageEditingActivitySubcomponent.class,
        SyncActivitySubcomponent.class,
        SplashActivitySubcomponent.class,
        ChatFragmentSubcomponent.class,
        MainUserActionsFragmentSubcomponent.class,
        MediaRecordingFragmentSubcomponent.class,
        ProfileInfoFragmentSubcomponent.class,
        SearchChatFragmentSubcomponent.class,
        ChatInfoFragmentSubcomponent.class,
        AdvancedImageEditorFragmentSubcomponent.class,
        GcmListenerServiceSubcomponent.class
})
public abstract class UiModule {

    /* Activities */

    @Binds
    @IntoMap
    @ActivityKey(LoginActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindLoginActivityInjectorFactory(LoginActivitySubcomponent.Builder builder);

    // @Binds lets the AskContactsPermissionActivity subcomponent builder serve as its injector
    // factory; this compiles only because the builder is a subtype of AndroidInjector.Factory.
    @Binds
    @IntoMap
    @ActivityKey(AskContactsPermissionActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAskContactsPermissionActivityInjectorFactory(AskContactsPermissionActivitySubcomponent.Builder builder);

    // Keyed by TutorialActivity; lookup uses the exact runtime class, so a subclass of
    // TutorialActivity would find no injector.
    @Binds
    @IntoMap
    @ActivityKey(TutorialActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindTutorialActivityInjectorFactory(TutorialActivitySubcomponent.Builder builder);

    // Each injection of EditProfileActivity gets a new subcomponent from this builder, so objects
    // scoped to that subcomponent are not shared between two instances of the screen.
    @Binds
    @IntoMap
    @ActivityKey(EditProfileActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindEditProfileActivityInjectorFactory(EditProfileActivitySubcomponent.Builder builder);

    // Adds the CreateGroupActivity entry; a second method with the same ActivityKey would fail the
    // build with a duplicate map key.
    @Binds
    @IntoMap
    @ActivityKey(CreateGroupActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindCreateGroupActivityInjectorFactory(CreateGroupActivitySubcomponent.Builder builder);

    // MainContactsActivity is also the screen that the notification data provider in
    // MessengerModule targets, so it must stay injectable through this entry.
    @Binds
    @IntoMap
    @ActivityKey(MainContactsActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindMainContactsActivityInjectorFactory(MainContactsActivitySubcomponent.Builder builder);

    // The key is VideosActivity while the builder is VideoActivitySubcomponent's, so renaming
    // either one means updating this pairing.
    @Binds
    @IntoMap
    @ActivityKey(VideosActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindVideoActivityInjectorFactory(VideoActivitySubcomponent.Builder builder);

    // Maps VideoPreviewActivity to its subcomponent builder; the abstract method has no body and
    // is never called directly.
    @Binds
    @IntoMap
    @ActivityKey(VideoPreviewActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindPreviewVideoActivityInjectorFactory(VideoPreviewActivitySubcomponent.Builder builder);

    // Entry for ChatActivity in the activity injector map, built on demand when that activity asks
    // to be injected.
    @Binds
    @IntoMap
    @ActivityKey(ChatActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindChatActivityInjectorFactory(ChatActivitySubcomponent.Builder builder);

    // Keyed by ContactSelectionActivity; the method name does not matter to Dagger, only the key
    // and the builder type.
    @Binds
    @IntoMap
    @ActivityKey(ContactSelectionActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindContactSelectActivityInjectorFactory(ContactSelectionActivitySubcomponent.Builder builder);

    // Registers ImageEditingActivity; its fragment AdvancedImageEditorFragment has its own
    // separate entry in the fragment map below.
    @Binds
    @IntoMap
    @ActivityKey(ImageEditingActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindImageEditingActivityInjectorFactory(ImageEditingActivitySubcomponent.Builder builder);

    // Adds SyncActivity to the activity map so it can be injected through the activity injector.
    @Binds
    @IntoMap
    @ActivityKey(SyncActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindSyncActivityInjectorFactory(SyncActivitySubcomponent.Builder builder);

    // SplashActivity entry; like every activity key here, it goes into the map for
    // android.app.Activity, not the fragment map.
    @Binds
    @IntoMap
    @ActivityKey(SplashActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindSplashActivityInjectorFactory(SplashActivitySubcomponent.Builder builder);

    /**
     * Fragments
     */

    @Binds
    @IntoMap
    @FragmentKey(ChatFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindChatFragmentInjectorFactory(ChatFragmentSubcomponent.Builder builder);

    // The method name differs from the key type MainUserActionsFragment; only the FragmentKey
    // decides which fragment this builder serves.
    @Binds
    @IntoMap
    @FragmentKey(MainUserActionsFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindNavigationFragmentInjectorFactory(MainUserActionsFragmentSubcomponent.Builder builder);

    // Support FragmentKey: the key must extend android.support.v4.app.Fragment, and the entry goes
    // into that fragment map, not the one for framework fragments.
    @Binds
    @IntoMap
    @FragmentKey(MediaRecordingFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindMediaRecordingFragmentInjectorFactory(MediaRecordingFragmentSubcomponent.Builder builder);

    // Gives ProfileInfoFragment its own subcomponent builder, created anew for each fragment
    // injection.
    @Binds
    @IntoMap
    @FragmentKey(ProfileInfoFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindProfileInfoFragmentInjectorFactory(ProfileInfoFragmentSubcomponent.Builder builder);

    // Entry for SearchChatFragment; without it, injecting this fragment through the fragment map
    // finds no factory.
    @Binds
    @IntoMap
    @FragmentKey(SearchChatFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindSearchChatFragmentInjectorFactory(SearchChatFragmentSubcomponent.Builder builder);

    // Maps ChatInfoFragment to its builder in the support fragment map.
    @Binds
    @IntoMap
    @FragmentKey(ChatInfoFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindChatInfoFragmentInjectorFactory(ChatInfoFragmentSubcomponent.Builder builder);

    // Registers AdvancedImageEditorFragment; AdvancedImageEditorFragmentSubcomponent is listed in
    // the module's subcomponents, so this builder can be resolved.
    @Binds
    @IntoMap
    @FragmentKey(AdvancedImageEditorFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindImageEditorFragmentInjectorFactory(AdvancedImageEditorFragmentSubcomponent.Builder builder);

    /**
     * Google Cloud
     */
    @Binds
    @IntoMap
    @ServiceKey(ServerGcmListenerService.class)
    abstract AndroidInjector.Factory<? extends Service> bindGcmListenerServiceInjectorFactory(GcmListenerServiceSubcomponent.Builder builder);

}
