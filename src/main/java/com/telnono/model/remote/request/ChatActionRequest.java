package com.telnono.model.remote.request;

/**
 * Body of the chat action call; no caller fills it.
 */
public class ChatActionRequest {
}
