/*
 * Keeps local chats and messages in step with the server in two ways. From the constructor on, the
 * class watches connectivity and login state. Each time both become true, it starts a background
 * sync, which runs the chat DAO's sync and then the message DAO's sync. syncChatsBootstrap instead
 * pages through the bootstrap endpoint on an I/O thread and writes each page to the database in
 * its own transaction. It emits one Unit once every page is stored, or the first paging error. The
 * constructor gets only the connectivity provider, the login manager and the two DAOs. The other
 * members are assigned after construction.
 */
package com.telnono.logic.contact;

import android.support.annotation.CheckResult;

import com.google.gson.Gson;
import com.telnono.commons.rx.AdvancedSchedulers;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.RxUtils;
import com.telnono.commons.utils.Strings;
import com.telnono.logic.dao.ChatDao;
import com.telnono.logic.dao.MessageDao;
import com.telnono.logic.login.LoginManager;
import com.telnono.logic.misc.AppConnectivityProvider;
import com.telnono.model.inner.ChatModel;
import com.telnono.model.inner.MessageModel;
import com.telnono.model.mapper.ChatMapper;
import com.telnono.model.mapper.MessageMapper;
import com.telnono.model.remote.BootstrapperRemote;
import com.telnono.networking.api.ChatApi;
import com.telnono.networking.builder.RequestBuilder;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.interactor.LocalChatProvider;
import com.telnono.persistence.interactor.LocalMessageProvider;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public final class SyncInteractor {

    /**
     * Used both as the page size and as the offset stride: page 0 starts at 0, page 1 at 30, page
     * 2 at 60.
     */
    public static final int PAGE_LIMIT = 30;

    @Inject
    MainDatabase mainDatabase;

    @Inject
    ChatApi chatApi;

    @Inject
    Gson gson;

    @Inject
    LocalChatProvider localChatProvider;

    @Inject
    LocalMessageProvider localMessageProvider;


    /**
     * Holds only the connectivity and login subscription made in the constructor, which stays
     * active until finalize disposes it.
     */
    private final CompositeDisposable disps = new CompositeDisposable();

    private final ChatDao chatDao;
    private final MessageDao messageDao;

    @Inject
    public SyncInteractor(AppConnectivityProvider connectivityProvider,
                          LoginManager loginManager,
                          ChatDao chatDao,
                          MessageDao messageDao) {
        this.chatDao = chatDao;
        this.messageDao = messageDao;

        // combineLatest emits nothing until both sources have emitted once, and a login value
        // counts as true only when it is non-empty. With combined values true, true, false, true,
        // distinctUntilChanged drops the repeated true and filter drops false, so background sync
        // starts twice. The callback uses only the DAOs assigned just above, not the fields set
        // after construction.
        disps.add(Observable.combineLatest(connectivityProvider.observeConnectivity(),
                loginManager.getLoginObservable().map(s -> !Strings.isNullOrEmpty(s)),
                (b, b1) -> b && b1)
                    .observeOn(Schedulers.io())
                    .distinctUntilChanged()
                    .filter(b -> b)
                    .doOnNext(b -> syncChatsBackground())
                    .subscribe());
    }

    /* Full bootstrap */
    public Observable<Unit> syncChatsBootstrap() {
        // The loop runs once per subscription, on the I/O thread chosen by subscribeOn, so
        // blockingGet blocks that thread rather than the caller's.
        return Observable.<BootstrapperRemote.DataResults>create(emitter -> {
            boolean work = true;
            int page = 0;

            try {
                // Fetch pages until one comes back without chats; stop on the first error
                while (work) {
                    final int offs = page * PAGE_LIMIT;
                    try {
                        BootstrapperRemote.DataResults remote = new RequestBuilder<BootstrapperRemote, BootstrapperRemote.DataResults>()
                                .withGson(gson)
                                .withRequest(() -> chatApi.bootstrap(offs, PAGE_LIMIT))
                                .doConvert(BootstrapperRemote::getResults)
                                .execute()
                                .blockingGet();

                        // The page that ends the loop is still emitted below, so any messages on
                        // it are saved; when page 0 has no chats, exactly one request is made.
                        work = !remote.getChats().isEmpty();
                        page++;

                        Timber.d("Bootstrap patch: %d cht -> %d msg",
                                remote.getChats().size(), remote.getMessages().size());

                        emitter.onNext(remote);
                    } catch (Throwable e) {
                        Timber.e(e, "Problem on bootstrap sync");

                        // A failed page ends paging and fails the stream. Pages already
                        // emitted stay stored, and subscribers receive the error.
                        if (!emitter.isDisposed()) {
                            emitter.onError(e);
                        }
                        break;
                    }
                }
            } finally {
                // Completing after the last page lets toList below emit its Unit; after an error
                // this call has no effect.
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AdvancedSchedulers.dbUi(), true)
                .doOnNext(bootstrapRoot -> mainDatabase.runInTransaction(() -> {
                    // Each page is stored in its own transaction on the dbUi scheduler. The true
                    // flag on observeOn delays an error until pages already queued are written. A
                    // chat that fails to save is caught inside the transaction, so the exception
                    // never leaves runInTransaction and the rest of the page is still written.
                    // toList then waits for completion and reduces all pages to one Unit.
                    for (ChatModel to : ChatMapper.INSTANCE.dtoToTo(bootstrapRoot.getChats())) {
                        try {
                                localChatProvider.saveOrUpdateItemSync(to);
                        } catch (Throwable e) {
                            Timber.e(e, "Bootstrap: Error in chat sync - skipping");
                        }
                    }

                    // The messages of a page are written only after all of that page's chats,
                    // inside the same transaction.
                    for (MessageModel msgTo : MessageMapper.INSTANCE.dtoToTo(bootstrapRoot.getMessages())) {
                        try {
                            localMessageProvider.saveOrUpdateItemSync(msgTo);
                        } catch (Throwable e) {
                            Timber.e(e, "Bootstrap: Error in message sync - skipping");
                        }
                    }
                }))
                .observeOn(AndroidSchedulers.mainThread())
                .toList()
                .map(chatModels -> Unit.DEFAULT)
                .toObservable();
    }

    /**
     * The Disposable is dropped, so a running sync cannot be cancelled from here. Because
     * syncChats replaces errors with a Unit, this subscribe without an error callback never
     * receives an error.
     */
    public void syncChatsBackground() {
        syncChats()
                .subscribe();
    }

    /**
     * Nothing runs until the returned Observable is subscribed; ignoring the result skips the sync
     * entirely.
     */
    @CheckResult
    public Observable<Unit> syncChats() {
        // concat subscribes to messageDao.syncAll only after chatDao.syncAll succeeds, so a chat
        // failure skips the message sync. The error is logged and then replaced by Unit.DEFAULT.
        // The result always emits one Unit and completes, and callers cannot tell success from
        // failure.
        return Single.concat(
                chatDao.syncAll(),
                messageDao.syncAll()
        ).toList()
                .map(single -> Unit.DEFAULT)
                .doOnError(error -> Timber.e(error, "Chats sync failed"))
                .toObservable()
                .onErrorReturnItem(Unit.DEFAULT);
    }

    /**
     * The subscription is disposed only when this object is garbage collected; until then
     * connectivity and login changes keep starting syncs.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        RxUtils.dispose(disps);
    }
}
