/*
 * Immutable key that pairs a chat id with a user id and is passed between Android components as a
 * Parcelable. It is written and read through ParcelableUtil as two longs in a fixed order, and
 * equality uses both ids.
 */
package com.telnono.model.inner;

import android.os.Parcel;
import android.os.Parcelable;

import com.telnono.commons.utils.ParcelableUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ContactId implements android.os.Parcelable {

    public static final Parcelable.Creator<ContactId> CREATOR = new Parcelable.Creator<ContactId>() {
        @Override
        public ContactId createFromParcel(Parcel in) {return new ContactId(in);}

        @Override
        public ContactId[] newArray(int size) {return new ContactId[size];}
    };
    private final long chatId;
    private final long userId;

    /**
     * Builds a one-element mutable list whose single id has the given chat id and user id 0.
     */
    public static List<ContactId> chatList(long chatId) {
        ArrayList<ContactId> list = new ArrayList<>();
        list.add(new ContactId(chatId, 0L));
        return list;
    }

    /**
     * Both arguments are unboxed into primitive fields, so passing null for either throws
     * NullPointerException.
     */
    public ContactId(Long chatId, Long userId) {
        this.chatId = chatId;
        this.userId = userId;
    }

    /**
     * Must read chatId and then userId, the order writeToParcel writes them, or the two ids would
     * swap.
     */
    protected ContactId(Parcel in) {
        chatId = ParcelableUtil.readLong(in);
        userId = ParcelableUtil.readLong(in);
    }

    public Long getChatId() {
        return chatId;
    }

    public Long getUserId() {
        return userId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ContactId contactId = (ContactId) o;
        return chatId == contactId.chatId &&
                userId == contactId.userId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(chatId, userId);
    }

    @Override
    public String toString() {
        return "ContactId{" +
                "chatId=" + chatId +
                ", userId=" + userId +
                '}';
    }

    @Override
    public int describeContents() {return 0;}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtil.write(dest, Long.valueOf(chatId));
        ParcelableUtil.write(dest, Long.valueOf(userId));
    }
}
