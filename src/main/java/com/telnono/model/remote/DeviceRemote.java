package com.telnono.model.remote;

/**
 * A device registered for pushes: its name and the push registration token.
 */
public class DeviceRemote {
    private String name;
    private String token;

    public DeviceRemote(String name, String token) {
        this.name = name;
        this.token = token;
    }
}
