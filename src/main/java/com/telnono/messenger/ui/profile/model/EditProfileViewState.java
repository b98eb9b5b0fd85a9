/*
 * Immutable profile-screen state holding a name, an avatar string, a saving flag and an error,
 * built through Builder. The presenter emits partial states that hold only changed fields, then
 * merges each into the previous full state with fromBaseClone and fromNextClone. Equality covers
 * all four fields.
 */
package com.telnono.messenger.ui.profile.model;

import android.support.annotation.Nullable;

import java.util.Objects;

public final class EditProfileViewState {
    private final String name;
    private final String avatar;
    private final boolean savingProfile;
    private final Throwable error;

    /**
     * Sets all four fields at once without going through the builder.
     */
    public EditProfileViewState(String name, String avatar, boolean savingProfile, Throwable throwable) {
        this.name = name;
        this.avatar = avatar;
        this.savingProfile = savingProfile;
        this.error = throwable;
    }

    private EditProfileViewState(Builder builder) {
        name = builder.name;
        avatar = builder.avatar;
        savingProfile = builder.savingProfile;
        error = builder.error;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getAvatar() {
        return avatar;
    }

    public boolean isSavingProfile() {
        return savingProfile;
    }

    /**
     * Null when there is no error; the presenter's submit stream passes on only states where this
     * is set.
     */
    @Nullable
    public Throwable getError() {
        return error;
    }

    @Override
    public String toString() {
        return "EditProfileViewState{" +
                "name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", savingProfile=" + savingProfile +
                ", error='" + error + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EditProfileViewState that = (EditProfileViewState) o;
        // The error is compared with Throwable's identity equality, so two states holding
        // different exception objects are unequal even if the messages match.
        return savingProfile == that.savingProfile &&
                Objects.equals(name, that.name) &&
                Objects.equals(avatar, that.avatar) &&
                Objects.equals(error, that.error);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, avatar, savingProfile, error);
    }

    /**
     * Fields start as null, false and null, so a fresh builder gives a state with no name, no
     * avatar, no saving flag and no error.
     */
    public static final class Builder {
        private String name;
        private String avatar;
        private boolean savingProfile;
        private Throwable error;

        private Builder() {

        }

        /**
         * Copies only name and avatar; savingProfile and error are left for the caller to set from
         * the newer state.
         */
        public Builder fromBaseClone(EditProfileViewState baseState) {
            this.name = baseState.getName();
            this.avatar = baseState.getAvatar();

            return this;
        }

        /**
         * Overwrites only with non-null values, so a newer state can never clear a name or avatar.
         * Example: base name Ann and next name null keep Ann.
         */
        public Builder fromNextClone(EditProfileViewState nextState) {
            if(nextState.getName() != null) {
                this.name = nextState.getName();
            }
            if(nextState.getAvatar() != null) {
                this.avatar = nextState.getAvatar();
            }

            return this;
        }

        public Builder withName(String name) {
            this.name = name;

            return this;
        }

        public Builder withAvatar(String avatar) {
            this.avatar = avatar;

            return this;
        }

        public Builder withSavingProfile(boolean savingProfile) {
            this.savingProfile = savingProfile;

            return this;
        }

        public Builder withError(Throwable throwable) {
            this.error = throwable;

            return this;
        }

        public EditProfileViewState build() {
            return new EditProfileViewState(this);
        }
    }
}
