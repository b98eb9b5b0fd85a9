/*
 * Obtains a GCM registration token through InstanceID, stores it with PreferencesHolder and
 * reports it to the server through DevicesApi. isSubscribed only reads that stored token back.
 * subscribe and unsubscribe do blocking network work, so both assert that they run off the main
 * thread, and each posts a debug note under DEBUG_NOTE_ID. Every collaborator, including the
 * sender id, arrives by field injection, so none of these methods works on an instance that has
 * not been injected.
 */
package com.telnono.logic.push;

import android.content.Context;

import com.google.android.gms.iid.InstanceID;
import com.google.gson.Gson;
import com.telnono.commons.debug.NotificationDebugger;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.AssertUtils;
import com.telnono.commons.utils.Strings;
import com.telnono.model.remote.DeviceRemote;
import com.telnono.networking.api.DevicesApi;
import com.telnono.networking.builder.RequestBuilder;
import com.telnono.persistence.preference.PreferencesHolder;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class GcmRegistrationManager implements PushManager {

    public static final String NAME_GCM_SENDER_ID = "GCM_SENDER_ID";
    public static final String DEFAULT_ANDROID_DEVICE = "ANDROID_DEVICE";
    public static final String DEBUG_NOTE_TITLE = "GCM registration";
    public static final int DEBUG_NOTE_ID = 75001;

    // region :: injection
    @Inject NotificationDebugger notificationDebugger;
    @Inject PreferencesHolder preferencesHolder;
    /**
     * Sender id bound under NAME_GCM_SENDER_ID, passed as the first argument to every getToken and
     * deleteToken call.
     */
    @Inject @Named(NAME_GCM_SENDER_ID) String apiKey;
    @Inject Gson gson;
    @Inject Context context;
    @Inject DevicesApi devicesApi;
    // endregion :: injection

    @Inject
    public GcmRegistrationManager() {
    }

    @Override
    public boolean isSubscribed() {
        // Subscription state is only the stored token: null or empty means not subscribed, and no
        // GCM call is made.
        return !Strings.isNullOrEmpty(preferencesHolder.getGcmToken());
    }

    @Override
    public void unsubscribe() {
        AssertUtils.checkNotMainThread();
        Timber.d("UnSubscribing");
        InstanceID instanceID = InstanceID.getInstance(context);
        try {
            // An IOException here is only logged, so the method still returns normally and the
            // note below is still posted.
            instanceID.deleteToken(apiKey, "GCM");
        } catch (IOException e) {
            Timber.e(e, "Error unsubscribing intent");
        }
        notificationDebugger.postDebug(DEBUG_NOTE_ID, DEBUG_NOTE_TITLE, "STATE", "Deleted token");
    }

    @Override
    public void subscribe() {
        AssertUtils.checkNotMainThread();
        Timber.d("Subscribing");
        InstanceID instanceID = InstanceID.getInstance(context);
        String token = null;
        try {
            token = instanceID.getToken(apiKey, "GCM", null);
        } catch (IOException e) {
            Timber.e(e, "Error handling intent");
        }
        // The token is stored before the null check, so a failed getToken clears any earlier token
        // and isSubscribed turns false.
        preferencesHolder.setGcmToken(token);
        if (token == null) {
            return;
        }
        Timber.d("Using token %s", token);
        // send token to server
        DeviceRemote remote = new DeviceRemote(DEFAULT_ANDROID_DEVICE, token);
        notificationDebugger.postDebug(DEBUG_NOTE_ID, DEBUG_NOTE_TITLE, "STATE", "Subscribed with token " + token);
        // The server call runs asynchronously and subscribe returns before it ends, while
        // isSubscribed already reports true from the token stored above.
        new RequestBuilder<Void, Unit>()
                .withGson(gson)
                .withRequest(() -> devicesApi.create(remote))
                .doConvert(response -> Unit.DEFAULT)
                .execute()
                .subscribe(
                        s -> Timber.d("Sent token to server"),
                        error -> {
                            Timber.e(error, "Failed sending token to server");
                            // Clearing the token on failure makes isSubscribed false again, so
                            // PushServiceManager.updateToken will call subscribe on its next
                            // non-empty login token.
                            preferencesHolder.setGcmToken(null);
                        });
    }
}
