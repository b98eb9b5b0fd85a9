/*
 * Immutable profile screen state with a loading flag, avatar, name, locale, phone number and
 * last-seen value. Each Builder carries a merger that mergeWithPrevious applies. newBuilder keeps
 * the new state; fullUserUpdateBuilder refreshes all profile fields but keeps the previous loading
 * flag; loadingBuilder changes only that flag. Profile data and loading updates can thus arrive
 * separately and be combined. Every merged result is built by newBuilder, so it acts as a
 * pass-through when merged afterwards.
 */
package com.telnono.messenger.ui.part.model;

import com.telnono.commons.rx.Func2;

import java.util.Objects;

public final class ProfileInfoViewState {

    private final boolean loading;
    private final String avatar;
    private final String name;
    private final String locale;
    private final String phoneNumber;
    private final long lastSeen;
    /**
     * Chosen by the builder factory and left alone by clone; it decides how this state folds into
     * the previous one.
     */
    private final Func2<ProfileInfoViewState, ProfileInfoViewState, ProfileInfoViewState> merger;


    private ProfileInfoViewState(Builder builder) {
        loading = builder.loading;
        avatar = builder.avatar;
        name = builder.name;
        locale = builder.locale;
        phoneNumber = builder.phoneNumber;
        lastSeen = builder.lastSeen;
        merger = builder.merger;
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

    public String getLocale() {
        return locale;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public long getLastSeen() {
        return lastSeen;
    }

    public static Builder newBuilder() {
        return new Builder((c, p) -> c);
    }

    /**
     * Example: previous loading true and name "A", merged with a full update whose name is "B",
     * gives loading true and name "B". The other profile fields come from the update even when
     * they are null there.
     */
    public static Builder fullUserUpdateBuilder() {
        return new Builder((c, p) -> newBuilder()
                .clone(p)
                .withName(c.getName())
                .withAvatar(c.getAvatar())
                .withLocale(c.getLocale())
                .withPhoneNumber(c.getPhoneNumber())
                .withLastSeen(c.getLastSeen())
                .build());
    }

    /**
     * Copies only loading from the new state, keeping every profile field of the previous one.
     */
    public static Builder loadingBuilder() {
        return new Builder((c, p) -> newBuilder()
                .clone(p)
                .withLoading(c.isLoading())
                .build());
    }

    /**
     * Both non-pass-through mergers clone prev, so prev must be non-null for them; the
     * pass-through merger ignores prev.
     */
    public ProfileInfoViewState mergeWithPrevious(final ProfileInfoViewState prev) {
        return merger.invoke(this, prev);
    }

    /**
     * Prints every field, including the merger.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ProfileInfoViewState{");
        sb.append("loading=").append(loading);
        sb.append(", avatar='").append(avatar).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", locale='").append(locale).append('\'');
        sb.append(", phoneNumber='").append(phoneNumber).append('\'');
        sb.append(", lastSeen=").append(lastSeen);
        sb.append(", merger=").append(merger);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final ProfileInfoViewState that = (ProfileInfoViewState) o;
        // Returns false on the first differing field, merger included, and true otherwise.
        return loading != that.loading ||
                lastSeen != that.lastSeen ||
                !Objects.equals(avatar, that.avatar) ||
                !Objects.equals(name, that.name) ||
                !Objects.equals(locale, that.locale) ||
                !Objects.equals(phoneNumber, that.phoneNumber) ||
                !Objects.equals(merger, that.merger)
                ? false : true;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal states hash alike.
        return Objects.hash(loading, avatar, name, locale, phoneNumber, lastSeen, merger);
    }

    /**
     * Mutable, chainable builder; build copies its current values into a new immutable state, and
     * the builder can be reused afterwards.
     */
    public static final class Builder {
        private boolean loading;
        private String avatar;
        private String name;
        private String locale;
        private String phoneNumber;
        private long lastSeen;
        private final Func2<ProfileInfoViewState, ProfileInfoViewState, ProfileInfoViewState> merger;

        private Builder(final Func2<ProfileInfoViewState, ProfileInfoViewState, ProfileInfoViewState> merger) {
            this.merger = merger;
        }

        /**
         * Copies the six data fields; the merger stays the one given to this builder.
         */
        public Builder clone(final ProfileInfoViewState viewState) {
            loading = viewState.loading;
            avatar = viewState.avatar;
            name = viewState.name;
            locale = viewState.locale;
            phoneNumber = viewState.phoneNumber;
            lastSeen = viewState.lastSeen;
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

        public Builder withLocale(final String locale) {
            this.locale = locale;
            return this;
        }

        public Builder withName(final String name) {
            this.name = name;
            return this;
        }

        public Builder withPhoneNumber(final String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public Builder withLastSeen(final long lastSeen) {
            this.lastSeen = lastSeen;
            return this;
        }

        public ProfileInfoViewState build() {
            return new ProfileInfoViewState(this);
        }
    }
}
