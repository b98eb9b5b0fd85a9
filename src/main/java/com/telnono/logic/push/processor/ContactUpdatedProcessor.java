/*
 * On a contact-updated event, fetches the full user from RemoteUserProvider using only the id in
 * the event data, then saves the fetched user through UserDao. Success and failure are both
 * logged.
 */
package com.telnono.logic.push.processor;

import com.telnono.logic.dao.UserDao;
import com.telnono.model.remote.event.ContactUpdatedWsEvent;
import com.telnono.networking.interactor.RemoteUserProvider;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class ContactUpdatedProcessor extends AbstractWebSocketPostprocessor<ContactUpdatedWsEvent> {

    /**
     * Returned by getEventClass so the base class rejects other event types before doProcessing.
     */
    public static final Class<ContactUpdatedWsEvent> EVENT_CLASS = ContactUpdatedWsEvent.class;

    @Inject
    RemoteUserProvider remoteUserProvider;
    @Inject
    UserDao userDao;


    @Inject
    public ContactUpdatedProcessor(){
    }

    @Override
    protected Class<ContactUpdatedWsEvent> getEventClass() {
        return EVENT_CLASS;
    }

    @Override
    protected void doProcessing(ContactUpdatedWsEvent event) {
        // flatMap starts the save only after the fetch emits a user; if the fetch fails,
        // saveOrUpdate is never called and the error callback logs the failure, as it does for a
        // failing save.
        remoteUserProvider.getRemote(event.getData().getId())
                .flatMap(userModel -> userDao.saveOrUpdate(userModel))
                .subscribe(userModel -> Timber.d("User %s updated", userModel), throwable -> Timber.e(throwable,"Failed updating user"));
    }
}
