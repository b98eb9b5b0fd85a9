package com.telnono.model.remote.request;

import java.util.List;

/**
 * The users to add to or remove from a group.
 */
public class InviteToGroupRequest {
    private List<Long> members;

    public InviteToGroupRequest(List<Long> members) {
        this.members = members;
    }
}
