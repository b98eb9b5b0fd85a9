package com.telnono.model.remote.request;

/**
 * Starts (or returns) the private chat with a user, given either by remote id or, for someone
 * the server does not know yet, by phone number and the name from the phone book.
 */
public class StartPrivateChatRequest {
    private String user;
    private String phone;
    private String name;

    public static StartPrivateChatRequest newRequestForUser(String userId) {
        StartPrivateChatRequest request = new StartPrivateChatRequest();
        request.user = userId;
        return request;
    }

    public static StartPrivateChatRequest newRequestForPhone(String phone, String name) {
        StartPrivateChatRequest request = new StartPrivateChatRequest();
        request.phone = phone;
        request.name = name;
        return request;
    }
}
