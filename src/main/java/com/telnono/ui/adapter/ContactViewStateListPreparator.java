/*
 * Static helpers that shape contact view states for a list. One splits contacts into a chats group
 * and a phone-book group with title rows; the other orders contacts in place. createTitledList
 * keeps each group in input order, so a list sorted with sortContactsList beforehand stays sorted
 * within each group.
 */
package com.telnono.ui.adapter;

import android.content.Context;

import com.telnono.commons.rx.Func;
import com.telnono.commons.utils.LowLevelUtils;
import com.telnono.commons.utils.Strings;
import com.telnono.ui.R;
import com.telnono.ui.model.view.ContactViewState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ContactViewStateListPreparator {
    private ContactViewStateListPreparator() {}

    /**
     * Example: with showChatsTitle true and input [local A, chat B, local C], the result is [chats
     * title, B, phone-book title, A, C]. The chats title is added even when there are no chats,
     * the phone-book title only with at least one local contact, and items of any other type are
     * dropped.
     */
    public static List<ContactViewState> createTitledList(Context context, List<ContactViewState> contacts, boolean showChatsTitle) {
        List<ContactViewState> newList = new ArrayList<>(contacts.size());
        if (showChatsTitle) {
            newList.add(ContactViewState.newTitle(context.getString(R.string.chats)));
        }

        List<ContactViewState> chats = new ArrayList<>();
        addToArrayOnEquals(contacts, chats, contacts1 -> "TYPE_CHAT".equals(contacts1.getType()));
        if (!chats.isEmpty()) {
            newList.addAll(chats);
        }

        List<ContactViewState> localContacts = new ArrayList<>();
        addToArrayOnEquals(contacts, localContacts, contacts1 -> "TYPE_LOCAL".equals(contacts1.getType()));
        if (!localContacts.isEmpty()) {
            newList.add(ContactViewState.newTitle(context.getString(R.string.title_phone_book_users)));
            newList.addAll(localContacts);
        }

        return newList;
    }

    /**
     * Appends each contact for which funcEquals returns true, preserving input order.
     */
    private static void addToArrayOnEquals(List<ContactViewState> contacts, List<ContactViewState> userContacts, Func<ContactViewState, Boolean> funcEquals) {
        for (ContactViewState contact : contacts) {
            if (funcEquals.invoke(contact)) {
                userContacts.add(contact);
            }
        }
    }

    /**
     * Sorts the given list in place, deciding first by favorite, then personal, then activity
     * time, then identity and display details.
     */
    public static void sortContactsList(List<ContactViewState> contacts) {
        Collections.sort(contacts, (o1, o2) -> {
            if (o1.isFavorite() && !o2.isFavorite()) {
                return -1;
            } else if (!o1.isFavorite() && o2.isFavorite()) {
                return 1;
            } else if (o1.isPersonal() && !o2.isPersonal()) {
                return -1;
            } else if (!o1.isPersonal() && o2.isPersonal()) {
                return 1;
            }

            // Activity time is the last message timestamp, or the creation time when there is no
            // last message; the result is negated, reversing compareLongs' order.
            int compareValue = LowLevelUtils.compareLongs(o1.getLastMessage() != null ? o1.getLastMessage().getTimestamp() : o1.getCreated(),
                    o2.getLastMessage() != null ? o2.getLastMessage().getTimestamp() : o2.getCreated());
            if (compareValue != 0) {
                return -compareValue;
            }

            // A user id of 0 counts as none; contacts without one are placed before contacts with
            // one.
            boolean firstHasUserId = o1.getUserId() != 0;
            boolean secondHasUserId = o2.getUserId() != 0;
            if (firstHasUserId && !secondHasUserId) {
                return 1;
            } else if (!firstHasUserId && secondHasUserId) {
                return -1;
            } else if (firstHasUserId) {
                // Avatars are compared only when both contacts have user ids; the one with an
                // avatar comes first.
                boolean firstHasAvatar = !Strings.isNullOrEmpty(o1.getAvatar());
                boolean secondHasAvatar = !Strings.isNullOrEmpty(o2.getAvatar());

                if (firstHasAvatar && !secondHasAvatar) {
                    return -1;
                } else if (!firstHasAvatar && secondHasAvatar) {
                    return 1;
                }
            }

            int compareValueAfterAvatar;

            // A contact with no name sorts before a named one; two names compare
            // case-insensitively, so "alice" precedes "Bob".
            if (!Strings.isNullOrEmpty(o1.getName())) {
                if (Strings.isNullOrEmpty(o2.getName())) {
                    return 1;
                }

                compareValueAfterAvatar = o1.getName().compareToIgnoreCase(o2.getName());
                if (compareValueAfterAvatar != 0) {
                    return compareValueAfterAvatar;
                }
            } else if (!Strings.isNullOrEmpty(o2.getName())) {
                return -1;
            }

            // Final tie-breakers are chat id, then user id, each with the compareLongs result
            // negated.
            compareValueAfterAvatar = -LowLevelUtils.compareLongs(o1.getChatId(), o2.getChatId());
            if (compareValueAfterAvatar != 0) {
                return compareValueAfterAvatar;
            }
            return -LowLevelUtils.compareLongs(o1.getUserId(), o2.getUserId());
        });
    }
}
