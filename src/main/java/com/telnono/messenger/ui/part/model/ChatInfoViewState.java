/*
 * Immutable view state for a chat info screen, built through a Builder that also carries a merge
 * function. Each factory method picks a merger. newBuilder's merger keeps the new state as is. The
 * others start from the previous state and copy in only their own fields from the new one, so
 * mergeWithPrevious can fold a partial update into the full state. A merged result is always built
 * by newBuilder, so merging it again returns it unchanged. Leaving, remove-user and create-chat
 * progress each use one of three int status groups.
 */
package com.telnono.messenger.ui.part.model;

import com.telnono.commons.rx.Func2;
import com.telnono.ui.widget.chat.state.AvatarViewState;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Objects;

public final class ChatInfoViewState {

    /**
     * Every status group uses 0 for none, 10 for loading, 20 for error and 30 for success, so a
     * value alone does not tell which group it came from.
     */
    public static final int LEAVING_GROUP_NONE = 0;

    public static final int LEAVING_GROUP_LOADING = 10;

    public static final int LEAVING_GROUP_ERROR = 20;

    public static final int LEAVING_GROUP_SUCCESS = 30;

    public static final int REMOVE_USER_NONE = 0;

    public static final int REMOVE_USER_LOADING = 10;

    public static final int REMOVE_USER_ERROR = 20;

    public static final int REMOVE_USER_SUCCESS = 30;

    public static final int CREATE_CHAT_NONE = 0;

    public static final int CREATE_CHAT_LOADING = 10;

    public static final int CREATE_CHAT_ERROR = 20;

    public static final int CREATE_CHAT_SUCCESS = 30;

    private final boolean loading;
    private final String avatar;
    private final String name;
    private final int chatType;
    private final String locale;
    private final String recLocales;
    private final List<AvatarViewState> users;
    private final boolean mute;
    /**
     * The status annotations have source retention and no value list, so they only mark which
     * group a field belongs to; any int is accepted.
     */
    @LeavingGroupStatus
    private final int leavingStatus;
    @RemoveUserStatus
    private final int removeUserStatus;
    @CreateChatStatus
    private final int createChatStatus;
    /**
     * Decides how mergeWithPrevious combines this state with the previous one; it is chosen by the
     * Builder factory and never copied by clone.
     */
    private final Func2<ChatInfoViewState, ChatInfoViewState, ChatInfoViewState> merger;


    private ChatInfoViewState(Builder builder) {
        loading = builder.loading;
        avatar = builder.avatar;
        name = builder.name;
        chatType = builder.chatType;
        locale = builder.locale;
        recLocales = builder.recLocales;
        users = builder.users;
        merger = builder.merger;
        mute = builder.mute;
        leavingStatus = builder.leavingStatus;
        removeUserStatus = builder.removeUserStatus;
        createChatStatus = builder.createChatStatus;
    }

    public boolean isLoading() {
        return loading;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public int getChatType() {
        return chatType;
    }

    public String getLocale() {
        return locale;
    }

    public boolean isMute() {
        return mute;
    }

    public String getRecommendedLocales() {
        return recLocales;
    }

    public List<AvatarViewState> getUsers() {
        return users;
    }

    @LeavingGroupStatus
    public int getLeavingStatus() {
        return leavingStatus;
    }

    @RemoveUserStatus
    public int getRemoveUserStatus() {
        return removeUserStatus;
    }

    @CreateChatStatus
    public int getCreateChatStatus() {
        return createChatStatus;
    }

    /**
     * Pass-through merger: merging returns this state and ignores the previous one, even when the
     * previous one is null.
     */
    public static Builder newBuilder() {
        return new Builder((c, p) -> c);
    }

    /**
     * Copies name, avatar, chat type, both locale fields, mute and all three statuses from the new
     * state onto a copy of the previous one, so loading and users stay as they were. Example:
     * previous users [a, b] with loading true, merged with an info state whose users are null,
     * keeps [a, b] and true.
     */
    public static Builder infoBuilder() {
        return new Builder((c, p) ->
                newBuilder()
                        .clone(p)
                        .withName(c.getName())
                        .withAvatar(c.getAvatar())
                        .withChatType(c.getChatType())
                        .withLocale(c.getLocale())
                        .withRecommendedLocale(c.getRecommendedLocales())
                        .withMute(c.mute)
                        .withLeavingStatus(c.leavingStatus)
                        .withRemoveStatus(c.removeUserStatus)
                        .withCreateChatStatus(c.createChatStatus)
                        .build()
        );
    }

    /**
     * Replaces only the user list; every other field comes from the previous state.
     */
    public static Builder userUpdateBuilder() {
        return new Builder((c, p) ->
                newBuilder()
                        .clone(p)
                        .withUsers(c.getUsers())
                        .build()
        );
    }

    /**
     * Replaces only the leaving status. For example, previous LEAVING_GROUP_LOADING (10) merged
     * with LEAVING_GROUP_SUCCESS (30) gives 30, with all else kept.
     */
    public static Builder leavingStatusBuilder() {
        return new Builder((c, p) ->
                newBuilder()
                        .clone(p)
                        .withLeavingStatus(c.leavingStatus)
                        .build()
        );
    }

    /**
     * Replaces only the remove-user status from the new state.
     */
    public static Builder removeUserStatusBuilder() {
        return new Builder((c, p) ->
                newBuilder()
                        .clone(p)
                        .withRemoveStatus(c.removeUserStatus)
                        .build()
        );
    }

    /**
     * Replaces only the create-chat status from the new state.
     */
    public static Builder createChatStatusBuilder() {
        return new Builder((c, p) ->
                newBuilder()
                        .clone(p)
                        .withCreateChatStatus(c.createChatStatus)
                        .build()
        );
    }

    /**
     * Calls the merger with this as current and prev as previous. Every merger except the
     * pass-through one reads prev's fields in clone, so prev must not be null for them.
     */
    public ChatInfoViewState mergeWithPrevious(final ChatInfoViewState prev) {
        return merger.invoke(this, prev);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final ChatInfoViewState that = (ChatInfoViewState) o;
        // Returns false as soon as any field differs and true otherwise. The merger is compared
        // too, so two states with equal data count as different when their mergers are not equal
        // objects.
        return loading != that.loading ||
                chatType != that.chatType ||
                !Objects.equals(avatar, that.avatar) ||
                !Objects.equals(name, that.name) ||
                !Objects.equals(locale, that.locale) ||
                !Objects.equals(recLocales, that.recLocales) ||
                !Objects.equals(users, that.users) ||
                !Objects.equals(mute, that.mute) ||
                !Objects.equals(leavingStatus, that.leavingStatus) ||
                !Objects.equals(removeUserStatus, that.removeUserStatus) ||
                !Objects.equals(createChatStatus, that.createChatStatus) ||
                !Objects.equals(merger, that.merger)
                ? false : true;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, merger included, so equal states give equal
        // hashes.
        return Objects.hash(loading, avatar, name, chatType, locale, recLocales, users, mute, merger, leavingStatus, removeUserStatus, createChatStatus );
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LeavingGroupStatus {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface RemoveUserStatus {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface CreateChatStatus {}

    /**
     * Mutable builder whose merger is fixed at creation. The setters can be chained, and build
     * copies the current field values into a new state.
     */
    public static final class Builder {
        private boolean loading;
        private String avatar;
        private String name;
        private int chatType;
        private String locale;
        private String recLocales;
        private List<AvatarViewState> users;
        private boolean mute;
        @LeavingGroupStatus
        private int leavingStatus;
        @RemoveUserStatus
        private int removeUserStatus;
        @CreateChatStatus
        private int createChatStatus;
        private final Func2<ChatInfoViewState, ChatInfoViewState, ChatInfoViewState> merger;

        private Builder(final Func2<ChatInfoViewState, ChatInfoViewState, ChatInfoViewState> merger) {
            this.merger = merger;
        }

        /**
         * Copies every data field from viewState but keeps this builder's own merger; the users
         * list is shared by reference, not copied.
         */
        public Builder clone(final ChatInfoViewState viewState) {
            loading = viewState.loading;
            avatar = viewState.avatar;
            name = viewState.name;
            chatType = viewState.chatType;
            locale = viewState.locale;
            recLocales = viewState.recLocales;
            users = viewState.users;
            mute = viewState.mute;
            leavingStatus = viewState.leavingStatus;
            removeUserStatus = viewState.removeUserStatus;
            createChatStatus = viewState.createChatStatus;
            return this;
        }

        public Builder withLoading(final boolean loading) {
            this.loading = loading;
            return this;
        }

        public Builder withAvatar(final String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder withName(final String name) {
            this.name = name;
            return this;
        }

        public Builder withChatType(final int chatType) {
            this.chatType = chatType;
            return this;
        }

        public Builder withLocale(final String locale) {
            this.locale = locale;
            return this;
        }

        public Builder withRecommendedLocale(final String recLocales) {
            this.recLocales = recLocales;
            return this;
        }

        public Builder withUsers(final List<AvatarViewState> users) {
            this.users = users;
            return this;
        }

        public Builder withMute(final boolean mute){
            this.mute = mute;
            return this;
        }

        public Builder withLeavingStatus(@LeavingGroupStatus final int leavingStatus){
            this.leavingStatus = leavingStatus;
            return this;
        }

        public Builder withRemoveStatus(@RemoveUserStatus final int removeUserStatus){
            this.removeUserStatus = removeUserStatus;
            return this;
        }

        public Builder withCreateChatStatus(@CreateChatStatus final int createChatStatus){
            this.createChatStatus = createChatStatus;
            return this;
        }

        public ChatInfoViewState build() {
            return new ChatInfoViewState(this);
        }
    }
}
