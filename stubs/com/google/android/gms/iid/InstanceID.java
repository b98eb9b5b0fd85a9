/*
 * Stand-in for play-services-iid's InstanceID, written for this project: no Google service is
 * reached; a token is made once per install and (authorized entity, scope) pair and kept in
 * SharedPreferences until deleted.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private static InstanceID instance;

    private final SharedPreferences preferences;

    private InstanceID(Context context) {
        preferences = context.getSharedPreferences("instance_id_tokens", Context.MODE_PRIVATE);
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) instance = new InstanceID(context.getApplicationContext());
        return instance;
    }

    /**
     * The kept token for this pair, made and stored on first request; options are not used.
     */
    public synchronized String getToken(String authorizedEntity, String scope, Bundle options) throws IOException {
        String key = authorizedEntity + "|" + scope;
        String token = preferences.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            if (!preferences.edit().putString(key, token).commit()) throw new IOException("Cannot store token");
        }
        return token;
    }

    /**
     * Forgets the token for this pair, so the next getToken makes a new one.
     */
    public synchronized void deleteToken(String authorizedEntity, String scope) throws IOException {
        if (!preferences.edit().remove(authorizedEntity + "|" + scope).commit()) throw new IOException("Cannot delete token");
    }
}
