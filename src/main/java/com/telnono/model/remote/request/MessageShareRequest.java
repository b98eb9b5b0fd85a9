package com.telnono.model.remote.request;

import com.telnono.model.inner.MessageModel;

/**
 * Asks for a public link to a message, named by its remote id.
 */
public class MessageShareRequest {
    private String message;

    public MessageShareRequest(MessageModel model) {
        message = model.getRemoteId();
    }
}
