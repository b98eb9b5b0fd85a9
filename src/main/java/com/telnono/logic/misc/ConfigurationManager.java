/*
 * Keeps app settings in a local database table in step with a remote settings service. Reads try
 * the database first and fall back to the network. Writes go to the database first and then to the
 * server. Deletes reach the database only after the server confirms. A login subscription made in
 * the constructor starts a full paged download of all settings whenever a non-empty login appears,
 * and a lock around keyUpdateProcess stops a second download from starting while one is still
 * running.
 */
package com.telnono.logic.misc;

import android.support.annotation.CheckResult;

import com.google.gson.Gson;
import com.telnono.commons.rx.AdvancedSchedulers;
import com.telnono.commons.rx.Optional;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.RxUtils;
import com.telnono.commons.utils.Strings;
import com.telnono.logic.login.LoginManager;
import com.telnono.model.inner.SettingModel;
import com.telnono.model.mapper.SettingMapper;
import com.telnono.model.remote.SettingRemote;
import com.telnono.networking.api.SettingsApi;
import com.telnono.networking.builder.PagingRequestBuilder;
import com.telnono.networking.builder.RequestBuilder;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.preference.PreferencesHolder;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class ConfigurationManager {

    /**
     * Milliseconds each login emission is delayed before the constructor's callback decides
     * whether to call updateConfig.
     */
    public static final int INIT_DELAY = 500;

    public static final String KEY_ONBOARDING_CLOSED = "is_onboarding_closed";
    public static final String KEY_ONBOARDING_DONE = "is_onboarding_done";
    public static final String KEY_ONBOARDING_AUDIO_SENT = "onboarding_audio_sent";
    public static final String KEY_ONBOARDING_AUDIO_TRANSCRIBED = "onboarding_audio_transcribed";
    public static final String KEY_ONBOARDING_USER_INVITED = "onboarding_user_invited";

    /**
     * Login subscription made once in the constructor and disposed only in finalize.
     */
    private final Disposable monitorProcess;

    @Inject
    SettingsApi api;

    @Inject
    PreferencesHolder preferencesHolder;

    @Inject
    MainDatabase mainDatabase;

    @Inject
    Gson gson;

    /**
     * Guards keyUpdateProcess. Because it is reentrant, the subscribe callbacks in updateConfig
     * can take it again when the request finishes on the same thread that still holds it inside
     * subscribe.
     */
    private final ReentrantLock reentrantLock = new ReentrantLock();

    /**
     * Non-null while a sync started by updateConfig is still running. updateConfig returns early
     * while it is set, and both sync callbacks reset it to null.
     */
    private Disposable keyUpdateProcess;

    /**
     * Injected fields are assigned only after this constructor returns, so nothing here touches
     * them directly. They are reached later, when the callback calls updateConfig.
     */
    @Inject
    public ConfigurationManager(LoginManager loginManager) {
        /*Lets monitor login changes event to trigger a key
          update*/
        monitorProcess =
                loginManager
                        .getLoginObservable()
                        .delay(INIT_DELAY, TimeUnit.MILLISECONDS)
                        .distinctUntilChanged()
                        .subscribe(
                                login -> {
                                    // distinctUntilChanged above drops repeats of the same login.
                                    // A null or empty login, such as after logout, starts no sync.
                                    if (!Strings.isNullOrEmpty(login))
                                        updateConfig();
                                },
                                e -> Timber.e(e, "login observable failed"));
    }

    @CheckResult
    public Single<SettingModel> getByKey(String key) {
        return getByKey(key, false);
    }

    /**
     * With bypassDb false, the DAO lookup runs first and switchIfEmpty falls back to the network
     * branch when no row exists, so a cache miss also fills the cache. With bypassDb true the
     * server is always asked.
     */
    @CheckResult
    public Single<SettingModel> getByKey(String key, boolean bypassDb) {
        if (bypassDb) {
            RequestBuilder<SettingRemote, SettingModel> builder =
                    new RequestBuilder<>();

            // The remote object is mapped to a SettingModel and stored before it is emitted. On a
            // network or mapping error the error reaches the caller and nothing is stored.
            return builder
                    .withGson(gson)
                    .withRequest(() -> api.get(key))
                    .doConvert(SettingMapper.INSTANCE::dtoToTo)
                    .execute()
                    .doOnSuccess(model -> mainDatabase.settingsModelDao().insert(model));
        } else
            return mainDatabase
                    .settingsModelDao()
                    .get(key)
                    .switchIfEmpty(getByKey(key, true));
    }

    /**
     * Synchronous read on the calling thread. It returns SettingModel.EMPTY instead of null when
     * key has no row.
     */
    @CheckResult
    public SettingModel getByKeyLocal(String key) {
        //Prevent possible null
        SettingModel settingModel =
                mainDatabase.settingsModelDao().getSync(key);

        if (settingModel == null) {
            return SettingModel.EMPTY;
        }

        return settingModel;
    }

    @CheckResult
    public Single<Unit> updateByKey(SettingModel model) {
        // Empty models are logged and answered with Unit without touching the database or server.
        if (model.isEmpty()) {
            Timber.e("Tried sending empty value");
            return Single.just(Unit.DEFAULT);
        } else {
            // The work moves to the dbUi scheduler because putKeyToCacheAndRequest calls the DAO
            // synchronously. The result is delivered on the main thread.
            return Single
                    .just(Unit.DEFAULT)
                    .observeOn(AdvancedSchedulers.dbUi())
                    .flatMap(unit -> putKeyToCacheAndRequest(model))
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * Every server failure is turned into Unit, so the returned Single does not error on network
     * problems, and the local row stays written either way.
     */
    private SingleSource<Unit> putKeyToCacheAndRequest(SettingModel model) {
        String key = model.getKey();

        // A null or empty key skips the unchanged check and always goes on to insert and send.
        if (!Strings.isNullOrEmpty(key)) {
            SettingModel localDbValue =
                    mainDatabase
                            .settingsModelDao()
                            .getSync(key);

            // When the stored row already holds the same value, neither the database nor the
            // server is touched.
            if (localDbValue != null) {
                if (localDbValue.hasSameValue(model)) {
                    Timber.d("Skipping item insertion as it not changed: %s", model);
                    return Single.just(Unit.DEFAULT);
                }
            }
        }

        // The local insert comes before the request, so readers of this key see the new value even
        // if both server calls fail.
        Timber.d("Inserting item: %s", model);

        //Cache model to database
        mainDatabase.settingsModelDao().insertItem(model);

        RequestBuilder<Void, Unit> builder = new RequestBuilder<>();

        // Example: if update errors for any reason, post is tried with the same DTO. If post
        // errors too, onErrorReturnItem yields Unit.
        return builder
                .withGson(gson)
                .withRequest(() -> api.update(model.getKey(), SettingMapper.INSTANCE.toToDto(model)))
                .doConvert(aVoid -> Unit.DEFAULT)
                .execute()
                .doOnSuccess(unit -> Timber.d("Server-updated item: %s", model))
                .onErrorResumeNext(t ->
                        new RequestBuilder<Void, Unit>()
                                .withGson(gson)
                                .withRequest(() -> api.post(SettingMapper.INSTANCE.toToDto(model)))
                                .doConvert(aVoid -> Unit.DEFAULT)
                                .execute()
                                .doOnSuccess(unit -> Timber.d("Server-posted item: %s", model))
                )
                .onErrorReturnItem(Unit.DEFAULT);
    }

    /**
     * The local row is removed only after the server delete succeeds. On failure the error reaches
     * the caller and the row is kept.
     */
    @CheckResult
    public Single<Unit> deleteByKey(String key) {
        RequestBuilder<Void, Unit> builder = new RequestBuilder<>();
        return builder
                .withGson(gson)
                .withRequest(() -> api.delete(key))
                .doConvert(aVoid -> Unit.DEFAULT)
                .execute()
                .doOnSuccess(unit -> mainDatabase.settingsModelDao().delete(key));
    }

    public void updateConfig() {
        Timber.d("updateConfig");

        reentrantLock.lock();
        try {
            // A call made while a sync is running is dropped, not queued.
            if (keyUpdateProcess != null) {
                return;
            }

            // subscribe may run a callback before it returns. Both callbacks take the lock this
            // thread already holds, so they proceed and find keyUpdateProcess still null. The
            // check below then leaves it null.
            Disposable process =
                    getSyncRequest()
                            .doOnSuccess(list -> Timber.w("Updating config"))
                            .subscribe(
                                    list -> {
                                        // All downloaded rows are inserted inside one database
                                        // transaction. Afterwards keyUpdateProcess is cleared
                                        // under the lock so a later login can start a new sync.
                                        reentrantLock.lock();
                                        try {
                                            mainDatabase
                                                    .runInTransaction(() -> {
                                                        for (SettingModel model : list) {
                                                            Timber.d("Updating from server: %s", model);
                                                            mainDatabase.settingsModelDao().insert(model);
                                                        }
                                                    });

                                            RxUtils.dispose(keyUpdateProcess);
                                            keyUpdateProcess = null;
                                        } finally {
                                            reentrantLock.unlock();
                                        }
                                    },
                                    e -> {
                                        // On failure nothing is written, and clearing the field
                                        // lets a later call retry.
                                        reentrantLock.lock();
                                        try {
                                            RxUtils.dispose(keyUpdateProcess);
                                            keyUpdateProcess = null;
                                        } finally {
                                            reentrantLock.unlock();
                                        }

                                        Timber.e(e, "update keys failed");
                                    });

            // A request that already finished during subscribe must not block later syncs.
            if (!process.isDisposed()) {
                keyUpdateProcess = process;
            }
        } finally {
            reentrantLock.unlock();
        }
    }

    @CheckResult
    public Observable<Optional<SettingModel>> observeSettingKey(String key) {
        return observeSettingKey(key, null);
    }

    /**
     * Emits the row for key as an Optional each time the DAO observable fires, with equal repeats
     * dropped. If the row is absent and initial is non-null, initial is emitted in its place; if
     * initial is null, the empty Optional passes through. Example: with a default as initial, the
     * default is emitted until a row for that key is stored.
     */
    @CheckResult
    public Observable<Optional<SettingModel>> observeSettingKey(String key, SettingModel initial) {
        return mainDatabase
                .settingsModelDao()
                .observe(key)
                .observeOn(AdvancedSchedulers.dbUi())
                .compose(RxUtils.unlistFirst())
                .distinctUntilChanged()
                .doOnNext(optional -> Timber.d("Item returning to observer: %s", key))
                .map(model ->
                        !model.hasValue() && initial != null
                                ? Optional.create(initial)
                                : model
                )
                .toObservable();
    }

    /**
     * Requests each settings page through api.list(page, pageSize), maps the entries and
     * concatenates all pages into one list. PAGE_LIMIT is passed as the limit.
     */
    @CheckResult
    private Single<List<SettingModel>> getSyncRequest() {
        PagingRequestBuilder<SettingRemote, SettingModel> builder = new PagingRequestBuilder<>();

        return builder
                .withGson(gson)
                .withRequest((page, pageSize) -> api.list(page, pageSize))
                .doConvert(SettingMapper.INSTANCE::dtoToTo)
                .executeAllPagesConcat(PAGE_LIMIT);
    }

    private static final int PAGE_LIMIT = 100;

    /**
     * Disposes the login subscription when the garbage collector finalizes this instance.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        monitorProcess.dispose();
    }
}
