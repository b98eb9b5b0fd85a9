/*
 * Immutable view state for a contact search screen, built only through three factories that each
 * produce exactly one of loading, error or success. Equality, hashing and the string form cover
 * all three fields, so two states built the same way compare equal.
 */
package com.telnono.messenger.ui.part.model;

import com.telnono.ui.model.view.ContactViewState;

import java.util.List;
import java.util.Objects;

public final class SearchChatViewState {

    private final boolean isLoading;
    private final boolean isError;
    /**
     * Null in the loading and error states; only successState sets it, keeping the list reference
     * exactly as passed.
     */
    private final List<ContactViewState> mainContacts;

    private SearchChatViewState(boolean isLoading, boolean isError, List<ContactViewState> mainContacts) {
        this.isLoading = isLoading;
        this.isError = isError;
        this.mainContacts = mainContacts;
    }

    public static SearchChatViewState loadingState() {
        return new SearchChatViewState(true, false, null);
    }

    public static SearchChatViewState errorState() {
        return new SearchChatViewState(false, true, null);
    }

    /**
     * A null contacts argument gives a state with neither flag set and no list.
     */
    public static SearchChatViewState successState(List<ContactViewState> contacts) {
        return new SearchChatViewState(false, false, contacts);
    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean isError() {
        return isError;
    }

    public List<ContactViewState> getMainContacts() {
        return mainContacts;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SearchChatViewState that = (SearchChatViewState) o;
        // Objects.equals treats two null lists as equal, so any two loading states, or any two
        // error states, are equal.
        return isLoading == that.isLoading &&
                isError == that.isError &&
                Objects.equals(mainContacts, that.mainContacts);
    }

    @Override
    public int hashCode() {
        return Objects.hash(isLoading, isError, mainContacts);
    }

    @Override
    public String toString() {
        return "SearchChatViewState{" +
                "isLoading=" + isLoading +
                ", isError=" + isError +
                ", mainContacts=" + mainContacts +
                '}';
    }
}
