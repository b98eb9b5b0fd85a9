package com.telnono.ui.widget.chat.state;

import java.util.Objects;

/**
 * The latest own message of a chat, as MessageStatusView shows it: its local id and status
 * (10 created, 20 sending, 30/40/50 on the server, 200 deleted, 210 failed).
 */
public final class MessageStatusViewState {
    private final long uid;
    private final int status;

    public MessageStatusViewState(long uid, int status) {
        this.uid = uid;
        this.status = status;
    }

    public long getUid() {
        return uid;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MessageStatusViewState that = (MessageStatusViewState) o;
        return uid == that.uid && status == that.status;
    }

    @Override
    public int hashCode() {
        return Objects.hash(uid, status);
    }

    @Override
    public String toString() {
        return "MessageStatusViewState{" +
               "uid=" + uid +
               ", status=" + status +
               '}';
    }
}
