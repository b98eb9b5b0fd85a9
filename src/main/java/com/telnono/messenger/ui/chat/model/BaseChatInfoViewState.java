/*
 * Immutable value holding the header data a chat screen shows for one chat: id, name, avatar,
 * locale and recommended locales, three flags and a numeric type. Values are set once in a
 * constructor and read through getters. equals and hashCode cover every field, so two instances
 * built from the same values compare equal and hash alike.
 */
package com.telnono.messenger.ui.chat.model;

import com.telnono.model.inner.ChatModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Represents a view state for base information about the chat, for example, name, avatar,
 * if the chat is anonymous.
 *
 */
public final class BaseChatInfoViewState {

    /**
     * Shared default built by the no-argument constructor, with empty strings, all flags false,
     * the private chat type and an empty list. ChatScreenViewState.Builder starts from it, so a
     * built state's chat is non-null unless withChat(null) is called.
     */
    public static final BaseChatInfoViewState EMPTY = new BaseChatInfoViewState();

    private final String id;
    private final String name;
    private final String avatar;
    private final String locale;
    private final boolean anonymous;
    private final boolean personal;
    private final boolean muted;
    private final int type;

    /**
     * Held by reference: the list passed to the full constructor is neither copied nor wrapped, so
     * later changes to it show through getRecommendedLocales, equals and hashCode.
     */
    private final List<String> recommendedLocales;

    /**
     * Each call creates its own empty list, so default instances do not share one.
     */
    public BaseChatInfoViewState() {
        this.id = "";
        this.name = "";
        this.avatar = "";
        this.locale = "";
        this.anonymous = false;
        this.personal = false;
        this.muted = false;
        this.type = ChatModel.CHAT_TYPE_PRIVATE;
        this.recommendedLocales = new ArrayList<>();
    }

    /**
     * Parameter order differs from field order, with the two flags before locale and the list.
     * Anonymous is not a parameter and is set to false. No argument is checked for null.
     */
    public BaseChatInfoViewState(String id, String name, String avatar, boolean isPersonal, boolean isMuted, String locale, List<String> recommendedLocales, int type) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.personal = isPersonal;
        this.locale = locale;
        this.muted = isMuted;
        this.recommendedLocales = recommendedLocales;
        this.anonymous = false;
        this.type = type;

    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public boolean isPersonal() {
        return personal;
    }

    public boolean isMuted() {
        return muted;
    }

    public String getLocale() {
        return locale;
    }

    public List<String> getRecommendedLocales() {
        return recommendedLocales;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BaseChatInfoViewState that = (BaseChatInfoViewState) o;
        // Primitives are compared first. References go through Objects.equals, so a null field
        // matches only null. The list uses List.equals, which compares elements in order.
        return personal == that.personal &&
                anonymous == that.anonymous &&
                muted == that.muted &&
                type == that.type &&
                Objects.equals(id, that.id) &&
                Objects.equals(name, that.name) &&
                Objects.equals(avatar, that.avatar) &&
                Objects.equals(locale, that.locale) &&
                Objects.equals(recommendedLocales, that.recommendedLocales);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal states give equal hash codes.
        return Objects.hash(id, name, avatar, personal, anonymous, muted, type, locale, recommendedLocales);
    }

    @Override
    public String toString() {
        return "BaseChatInfoViewState{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", personal=" + personal +
                ", anonymous=" + anonymous +
                ", muted=" + muted +
                ", type=" + type +
                ", locale='" + locale + '\'' +
                ", recommendedLocales=" + recommendedLocales +
                '}';
    }
}
