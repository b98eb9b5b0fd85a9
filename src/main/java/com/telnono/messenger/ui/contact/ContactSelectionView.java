/*
 * Defines the contract between the contact-selection screen and its presenter. The presenter
 * pushes complete `ContactSelectionViewState` objects through `render`, and subscribes to the
 * observables to receive user actions as streams.
 */
package com.telnono.messenger.ui.contact;

import android.support.v4.util.Pair;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.telnono.messenger.ui.contact.model.ContactSelectionViewState;
import com.telnono.messenger.ui.contact.model.MessagePreviewParcelable;
import com.telnono.model.inner.ContactId;

import io.reactivex.Observable;

import java.util.List;

/**
 * Contact selection view: renders the state given by the presenter and exposes user intents as observables.
 */
public interface ContactSelectionView extends MvpView {

    void render(ContactSelectionViewState state);

    Observable<ContactId> selected();
    Observable<ContactId> deSelected();
    Observable<Long> previewImage();
    Observable<Long> previewVideo();
    Observable<Long> previewMediaFile();
    Observable<String> commentChangedText();
    Observable<String> filterContact();

    Observable<MessagePreviewParcelable> shareFile();
    Observable<String> previewText();
    Observable<String> previewEmoji();

    Observable<Boolean> isInviteMode();
    /**
     * Each emission carries a String and a list of Long values together as one event, so the
     * presenter receives both in a single item, not as two separate streams.
     */
    Observable<Pair<String, List<Long>>> inviteNewUsersToGroup();
}
