/*
 * Stores app-wide settings and session data in one private SharedPreferences file named by
 * PREFERENCES_HOLDER_ID. Each value has typed getters and setters, and generic bool/int accessors
 * cover arbitrary keys. As the TokenProvider, it reads the user token from the same file that
 * setUserInfo writes. Every write goes through apply(), so in-memory values change at once while
 * the disk write runs in the background. Getters fall back to fixed defaults (empty string, 0,
 * false, or 1 for the visit counter) when a key was never stored or after clear().
 */
package com.telnono.persistence.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.telnono.commons.TokenProvider;
import com.telnono.commons.utils.Strings;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class PreferencesHolder implements TokenProvider {
    /**
     * These strings are the stored names, so renaming one leaves values saved under the old name
     * unreachable; a key passed to the generic accessors that equals one of these shares its
     * value.
     */
    public static final String KEY_LAST_SYNC_TS = "key.sync.ts";
    public static final String KEY_LAST_CONTACT_SYNC_TS = "key.sync.contacts.ts";
    public static final String KEY_CURRENT_GCM_TOKEN = "key.sync.gcm";
    public static final String KEY_SHOW_TUTORIAL = "key.show.tutorial";
    public static final String KEY_VISIT_NUMBER = "key.analytics.visits";
    public static final String KEY_NOTIFICATION_OFFSET_NUMBER = "key.notif.offset";
    public static final String KEY_FIRST_LOGIN = "key.login.first";
    public static final String KEY_USER_TOKEN = "key.user.token";
    public static final String KEY_USER_ID = "key.user.id";
    public static final String KEY_PLAYER_SPEED = "key.player.speed";

    /**
     * Changing this name opens a different, empty preferences file.
     */
    public static final String PREFERENCES_HOLDER_ID = "main.pref";

    /**
     * Upper bound tested by getNotificationOffsetAndIncrease, which wraps the counter one step
     * past it.
     */
    public static final int MAX_NOTIFICATION_OFFSET = 1000;

    private final SharedPreferences sharedPreferences;

    @Inject
    public PreferencesHolder(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCES_HOLDER_ID, Context.MODE_PRIVATE);
    }

    /**
     * Removes every key in the file, user id and token included, so hasUser() returns false
     * afterwards.
     */
    public void clear() {
        sharedPreferences.edit().clear().apply();
    }

    /**
     * Both values go through one editor, so they are applied together.
     */
    public void setUserInfo(String userId, String token) {
        Timber.d("User token is set");
        sharedPreferences.edit()
                .putString(KEY_USER_ID, userId)
                .putString(KEY_USER_TOKEN, token)
                .apply();
    }

    public String getUserId() {
        return sharedPreferences.getString(KEY_USER_ID, "");
    }

    @Override
    public String getUserToken() {
        return sharedPreferences.getString(KEY_USER_TOKEN, "");
    }

    /**
     * Only the token is checked; an empty user id with a non-empty token still counts as a user.
     */
    public boolean hasUser() {
        return !Strings.isNullOrEmpty(getUserToken());
    }

    public long getLastSyncTime() {
        return sharedPreferences.getLong(KEY_LAST_SYNC_TS, 0);
    }

    public void setLastSyncTime(long lastSyncTime) {
        sharedPreferences.edit()
                .putLong(KEY_LAST_SYNC_TS, lastSyncTime)
                .apply();
    }

    public long getLastContactSyncTime() {
        return sharedPreferences.getLong(KEY_LAST_CONTACT_SYNC_TS, 0);
    }

    public void setPlayerSpeed(int speed) {
        sharedPreferences.edit()
            .putInt(KEY_PLAYER_SPEED, speed)
            .apply();
    }

    public int getPlayerSpeed() {
        // Returns 0 when no speed was ever stored.
        return sharedPreferences.getInt(KEY_PLAYER_SPEED, 0);
    }

    public void setLastContactSyncTime(long lastContactSyncTime) {
        sharedPreferences.edit()
                .putLong(KEY_LAST_CONTACT_SYNC_TS, lastContactSyncTime)
                .apply();
    }

    /**
     * Returns the stored count and stores count + 1; with nothing stored the first call returns 1
     * and stores 2, and the next returns 2.
     */
    public int getVisitNumberAndIncrease() {
        int currentVisits = sharedPreferences.getInt(KEY_VISIT_NUMBER, 1);
        setInt(KEY_VISIT_NUMBER, currentVisits + 1);
        return currentVisits;
    }

    /**
     * Returns the stored offset and advances it: 1000 passes the bound test and stores 1001, then
     * 1001 exceeds it and stores 0, so returned values cycle through 0..1001.
     */
    public int getNotificationOffsetAndIncrease() {
        int currentOffset = sharedPreferences.getInt(KEY_NOTIFICATION_OFFSET_NUMBER, 0);

        if (currentOffset <= MAX_NOTIFICATION_OFFSET) {
            setInt(KEY_NOTIFICATION_OFFSET_NUMBER, currentOffset + 1);
        } else {
            setInt(KEY_NOTIFICATION_OFFSET_NUMBER, 0);
        }

        return currentOffset;
    }

    /**
     * Backed by KEY_FIRST_LOGIN; false until setHadFirstSync(true) is called.
     */
    public boolean getHasFirstSync() {
        return sharedPreferences.getBoolean(KEY_FIRST_LOGIN, false);
    }

    public void setHadFirstSync(boolean hasFirstSync) {
        sharedPreferences.edit()
                .putBoolean(KEY_FIRST_LOGIN, hasFirstSync)
                .apply();
    }

    public String getGcmToken() {
        return sharedPreferences.getString(KEY_CURRENT_GCM_TOKEN, "");
    }

    public void setGcmToken(String token) {
        sharedPreferences.edit()
                .putString(KEY_CURRENT_GCM_TOKEN, token)
                .apply();
    }

    public boolean getBool(String key, boolean def) {
        return sharedPreferences.getBoolean(key, def);
    }

    /**
     * Writes only when the key is absent, so an existing value, even false, is kept.
     */
    public void initBool(String key, boolean value) {
        if (!hasKey(key)) {
            sharedPreferences.edit().putBoolean(key, value).apply();
        }
    }

    public void setBool(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def) {
        return sharedPreferences.getInt(key, def);
    }

    public void setInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    /**
     * True when the key holds a stored value of any type.
     */
    public boolean hasKey(String key) {
        return sharedPreferences.contains(key);
    }

    public void deleteKey(String key) {
        sharedPreferences.edit().remove(key).apply();
    }
}
