/*
 * Holds per-message UI state, an unread flag, built through a builder that starts at false and can
 * copy an existing state with clone before build. Setters let the flag change after construction.
 */
package com.telnono.model.inner;

public class InnerState {

    private boolean isMessageUnread;

    /**
     * Public so subclasses can pass their own builder up; only the unread flag is read here.
     */
    public InnerState(Builder builder) {
        this.isMessageUnread = builder.isMessageUnread;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean isMessageUnread() {
        return isMessageUnread;
    }

    public void setMessageUnread(boolean messageUnread) {
        isMessageUnread = messageUnread;
    }

    public static class Builder {

        private boolean isMessageUnread = false;

        public Builder clone(InnerState state) {
            this.isMessageUnread = state.isMessageUnread;
            return this;
        }

        public Builder withMessageUnread(boolean isMessageUnread) {
            this.isMessageUnread = isMessageUnread;
            return this;
        }

        public InnerState build() {
            return new InnerState(this);
        }
    }
}
