/*
 * Immutable snapshot of the main screen's state (user contact, contact list, syncing flag, error
 * and encoding flag), built through CommonBuilder. Each static factory gives the builder a
 * different merger. mergeWithPrevious passes that merger this state as the first argument and the
 * saved state as the second. The base merger returns the saved state as is. The others start from
 * a copy of the saved state and carry over selected fields from this state, and every merged
 * result is built with the base builder, so it carries the base merger.
 */
package com.telnono.messenger.ui.main.model;

import com.telnono.commons.rx.Func2;
import com.telnono.ui.model.view.ChatContactViewState;
import com.telnono.ui.model.view.ContactViewState;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class MainScreenViewState {

    private final ChatContactViewState userContact;
    private final List<ContactViewState> mainContacts;
    /**
     * Merge rule chosen by the factory that created the builder; it also takes part in equals,
     * hashCode and toString.
     */
    private final Func2<MainScreenViewState, MainScreenViewState, MainScreenViewState> merger;
    private final boolean isSyncingContacts;
    private final Throwable errorThrowable;
    private final boolean encodingInProgress;

    public MainScreenViewState(CommonBuilder commonBuilder) {
        this.userContact = commonBuilder.userContact;
        this.mainContacts = commonBuilder.mainContacts;
        this.isSyncingContacts = commonBuilder.isSyncingContacts;
        this.errorThrowable = commonBuilder.errorThrowable;
        this.encodingInProgress = commonBuilder.encodingInProgress;
        this.merger = commonBuilder.merger;
    }

    public static MainScreenViewState.CommonBuilder newBaseBuilder() {
        // Returns the second argument, so merging a base-built state yields the saved state
        // unchanged.
        return new MainScreenViewState.CommonBuilder((previous, next) -> next);
    }

    public static MainScreenViewState.CommonBuilder newLocalContactsBuilder() {
        // Keeps the saved state's user contact, contacts and encoding flag, but takes the syncing
        // flag and error from this state. Example: this state with syncing=true and error E,
        // merged with a saved state with syncing=false and no error, gives syncing=true and error
        // E.
        return new MainScreenViewState.CommonBuilder((previous, next) -> newBaseBuilder().clone(next).withIsSyncingContacts(previous.isSyncingContacts()).withErrorThrowable(previous.getErrorThrowable()).build());
    }

    public static MainScreenViewState.CommonBuilder newPrimaryUserContactBuilder() {
        // Only the user contact comes from this state; clone does not copy the error, so the
        // merged state's error is null.
        return new MainScreenViewState.CommonBuilder((previous, next) -> newBaseBuilder().clone(next).withUserContact(previous.getUserContact()).build());
    }

    public static MainScreenViewState.CommonBuilder newMainContactsBuilder() {
        // The contact list and error come from this state; the user contact and both flags come
        // from the saved state.
        return new MainScreenViewState.CommonBuilder((previous, next) -> newBaseBuilder().clone(next).withMainContacts(previous.getMainContacts()).withErrorThrowable(previous.getErrorThrowable()).build());
    }

    public static MainScreenViewState.CommonBuilder newMessageEncodingBuilder() {
        // Only the encoding flag comes from this state; the error is left null because no error is
        // set after clone.
        return new MainScreenViewState.CommonBuilder((previous, next) -> newBaseBuilder().clone(next).withEncodingInProgress(previous.isEncodingInProgress()).build());
    }

    public ChatContactViewState getUserContact() {
        return userContact;
    }

    public List<ContactViewState> getMainContacts() {
        return mainContacts;
    }

    public Throwable getErrorThrowable() {
        return errorThrowable;
    }

    public boolean isEncodingInProgress() {
        return encodingInProgress;
    }

    public boolean isSyncingContacts() {
        return isSyncingContacts;
    }

    /**
     * The result depends only on the merger fixed when this state was built; with any non-base
     * merger a null savedState fails inside clone, while the base merger would return that null.
     */
    public MainScreenViewState mergeWithPrevious(MainScreenViewState savedState) {
        return this.merger.invoke(this, savedState);
    }

    @Override
    public String toString() {
        return "MainScreenViewState{" +
                "userContact=" + userContact +
                ", mainContacts=" + mainContacts +
                ", merger=" + merger +
                ", isSyncingContacts=" + isSyncingContacts +
                ", errorThrowable=" + errorThrowable +
                ", encodingInProgress=" + encodingInProgress +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }

        if(o == null || getClass() != o.getClass()) {
            return false;
        }

        MainScreenViewState that = (MainScreenViewState) o;

        return isSyncingContacts == that.isSyncingContacts &&
                encodingInProgress == that.encodingInProgress &&
                Objects.equals(userContact, that.userContact) &&
                Objects.equals(mainContacts, that.mainContacts) &&
                Objects.equals(merger, that.merger) &&
                Objects.equals(errorThrowable, that.errorThrowable);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userContact, mainContacts, merger, isSyncingContacts, errorThrowable, encodingInProgress);
    }

    public static final class CommonBuilder {
        private ChatContactViewState userContact;
        /**
         * Defaults to an empty list, so a state built without withMainContacts holds an empty list
         * rather than null.
         */
        private List<ContactViewState> mainContacts = Collections.emptyList();
        private final Func2<MainScreenViewState, MainScreenViewState, MainScreenViewState> merger;
        private boolean isSyncingContacts;
        private Throwable errorThrowable;
        private boolean encodingInProgress;

        /**
         * Private, so builders come only from the static factories, each of which fixes a merger.
         */
        private CommonBuilder(Func2<MainScreenViewState, MainScreenViewState, MainScreenViewState> merger) {
            this.merger = merger;
        }

        /**
         * Copies every field except the error and the merger, so the builder keeps its own merger
         * and any error must be set again. It overwrites values set earlier, which is why the
         * factories call clone first and the with* setters after.
         */
        public MainScreenViewState.CommonBuilder clone(MainScreenViewState viewState) {
            this.userContact = viewState.userContact;
            this.mainContacts = viewState.mainContacts;
            this.isSyncingContacts = viewState.isSyncingContacts;
            this.encodingInProgress = viewState.encodingInProgress;
            return this;
        }

        public MainScreenViewState.CommonBuilder withUserContact(ChatContactViewState userContact) {
            this.userContact = userContact;
            return this;
        }

        public MainScreenViewState.CommonBuilder withMainContacts(List<ContactViewState> mainContacts) {
            this.mainContacts = mainContacts;
            return this;
        }

        public MainScreenViewState.CommonBuilder withIsSyncingContacts(boolean isSyncingContacts) {
            this.isSyncingContacts = isSyncingContacts;
            return this;
        }

        public MainScreenViewState.CommonBuilder withErrorThrowable(Throwable errorThrowable) {
            this.errorThrowable = errorThrowable;
            return this;
        }

        public MainScreenViewState.CommonBuilder withEncodingInProgress(boolean encodingInProgress) {
            this.encodingInProgress = encodingInProgress;
            return this;
        }

        public MainScreenViewState build() {
            return new MainScreenViewState(this);
        }
    }
}
