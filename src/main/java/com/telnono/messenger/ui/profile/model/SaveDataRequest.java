package com.telnono.messenger.ui.profile.model;

/**
 * What the profile screen submits: the chosen avatar path (null when none was picked) and the
 * entered name.
 */
public final class SaveDataRequest {
    private final String avatar;
    private final String name;

    public SaveDataRequest(String avatar, String name) {
        this.avatar = avatar;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
