package com.telnono.model.remote.request;

import java.util.List;

/**
 * Asks for the users with the given remote ids.
 */
public class UsersResolveRequest {
    private List<String> ids;

    public UsersResolveRequest(List<String> ids) {
        this.ids = ids;
    }
}
