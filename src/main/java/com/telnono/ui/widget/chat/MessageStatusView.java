package com.telnono.ui.widget.chat;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.model.inner.MessageModel;
import com.telnono.ui.R;
import com.telnono.ui.widget.chat.state.MessageStatusViewState;

import io.reactivex.Observable;

/**
 * One line about the latest own message: "sending" while it is local, a tap-to-resend notice when
 * it failed, hidden otherwise. Starts hidden.
 */
public class MessageStatusView extends AppCompatTextView {

    private final PublishRelay<Long> messageSent = PublishRelay.create();
    private final PublishRelay<Long> resendClicked = PublishRelay.create();

    @Nullable
    private MessageStatusViewState state;

    public MessageStatusView(Context context) {
        super(context);
        init();
    }

    public MessageStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessageStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setVisibility(GONE);
        setOnClickListener(v -> {
            if (state != null && state.getStatus() == MessageModel.STATUS_FAILED) {
                resendClicked.accept(state.getUid());
            }
        });
    }

    /**
     * Null hides the view. A message that was shown as local or failed and now has a server
     * status (30, 40 or 50) is reported once through getMessageSent().
     */
    public void render(@Nullable MessageStatusViewState newState) {
        final MessageStatusViewState previous = state;
        state = newState;
        if (newState == null) {
            setVisibility(GONE);
            return;
        }

        final int status = newState.getStatus();
        if (status == MessageModel.STATUS_FAILED) {
            setText(R.string.message_status_failed);
            setVisibility(VISIBLE);
        } else if (status == MessageModel.STATUS_CREATED || status == MessageModel.STATUS_SENDING) {
            setText(R.string.message_status_sending);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            final boolean wasLocal = previous != null && previous.getUid() == newState.getUid()
                    && (previous.getStatus() == MessageModel.STATUS_CREATED || previous.getStatus() == MessageModel.STATUS_SENDING || previous.getStatus() == MessageModel.STATUS_FAILED);
            if (wasLocal && status >= MessageModel.STATUS_SENT && status <= MessageModel.STATUS_READ) {
                messageSent.accept(newState.getUid());
            }
        }
    }

    /**
     * Local ids of messages that just reached the server.
     */
    public Observable<Long> getMessageSent() {
        return messageSent;
    }

    /**
     * Local id of the failed message the user tapped.
     */
    public Observable<Long> getResendClicked() {
        return resendClicked;
    }
}
