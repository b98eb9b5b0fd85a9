/*
 * Holds an immutable snapshot of the login screen: which step is shown (phone entry or code
 * verification), the typed phone and code, whether the code may be submitted, a loading flag and
 * an error. Instances come only from the nested Builder. Its fromCloneBase and fromCloneNext
 * methods merge an older state with a partial newer one, so callers change only what they set.
 * equals and hashCode compare every field, so two states built from the same values count as
 * equal.
 */
package com.telnono.messenger.ui.login.model;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telnono.commons.utils.Strings;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

@SuppressWarnings("WeakerAccess")
public final class LoginViewState {

    /**
     * Zero is also the Builder's default mode, so fromCloneNext reads it as "mode not set" and
     * keeps the earlier mode.
     */
    public final static int MODE_NONE = 0;
    public final static int MODE_PHONE = 10;
    public final static int MODE_CODE_VERIFICATION = 20;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MODE_PHONE, MODE_CODE_VERIFICATION})
    public @interface LoginScreenMode {
    }

    private final int mode;
    private final String phone;
    private final String code;

    private final boolean canSubmitCode;
    private final boolean loading;

    private final Throwable error;

    public static LoginViewState.Builder newBuilder() {
        return new LoginViewState.Builder();
    }

    /**
     * Starts on phone entry with no phone, no code, submission off, not loading and no error.
     */
    public static LoginViewState initialState() {
        return newBuilder().withMode(MODE_PHONE).build();
    }

    private LoginViewState(@NonNull LoginViewState.Builder builder) {
        mode = builder.mode;
        phone = builder.phone;
        code = builder.code;
        canSubmitCode = builder.canSubmitCode;
        loading = builder.loading;
        error = builder.error;
    }

    public int getMode() {
        return mode;
    }

    public String getPhone() {
        return phone;
    }

    public String getCode() {
        return code;
    }

    public boolean isCanSubmitCode() {
        return canSubmitCode;
    }

    public boolean isLoading() {
        return loading;
    }

    @Nullable
    public Throwable getError() {
        return error;
    }

    @Override
    public String toString() {
        return "LoginViewState{" +
                "mode=" + mode +
                ", phone='" + phone + '\'' +
                ", code='" + code + '\'' +
                ", canSubmitCode=" + canSubmitCode +
                ", loading=" + loading +
                ", error=" + error +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LoginViewState that = (LoginViewState) o;
        return mode == that.mode &&
                canSubmitCode == that.canSubmitCode &&
                loading == that.loading &&
                Objects.equals(phone, that.phone) &&
                Objects.equals(code, that.code) &&
                Objects.equals(error, that.error);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mode, phone, code, canSubmitCode, loading, error);
    }

    public static final class Builder {
        private int mode;
        private String phone;
        private String code;
        private boolean canSubmitCode;
        private boolean loading;
        private Throwable error;

        private Builder() {
        }

        /**
         * Copies only mode, phone and code. Loading and error keep whatever this builder already
         * holds, which is false and null on a fresh builder. Submission is recomputed from the
         * copied code through withCode.
         */
        public LoginViewState.Builder fromCloneBase(@NonNull LoginViewState oldState) {
            withMode(oldState.getMode());
            withPhone(oldState.getPhone());
            withCode(oldState.getCode());
            return this;
        }

        /**
         * Overlays only the fields the newer state actually set: a mode other than MODE_NONE, and
         * a non-null phone or code. Example: a base with phone "123" and no code, then a next
         * state with only code "4", gives phone "123", code "4" and submission enabled.
         */
        public LoginViewState.Builder fromCloneNext(@NonNull LoginViewState newState) {
            if (newState.getMode() != MODE_NONE) withMode(newState.getMode());
            if (newState.getPhone() != null) withPhone(newState.getPhone());
            if (newState.getCode() != null) withCode(newState.getCode());
            return this;
        }

        public LoginViewState.Builder withMode(@LoginScreenMode int mode) {
            this.mode = mode;
            return this;
        }

        public LoginViewState.Builder withPhone(String phone) {
            this.phone = phone;
            return this;
        }

        /**
         * Submission follows the code, so a null or empty code turns it off. To override that,
         * call withCanSubmitCode after this method, not before.
         */
        public LoginViewState.Builder withCode(String code) {
            this.code = code;
            return withCanSubmitCode(!Strings.isNullOrEmpty(this.code));
        }

        public LoginViewState.Builder withCanSubmitCode(boolean canSubmitCode) {
            this.canSubmitCode = canSubmitCode;
            return this;
        }

        public LoginViewState.Builder withLoading(boolean loading) {
            this.loading = loading;
            return this;
        }

        public LoginViewState.Builder withError(Throwable error) {
            this.error = error;
            return this;
        }

        public LoginViewState build() {
            return new LoginViewState(this);
        }
    }
}
