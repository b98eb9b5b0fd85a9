package com.telnono.persistence.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferencesHolderTest {

    @Test
    public void userInfoIsKeptUntilCleared() {
        PreferencesHolder holder = new PreferencesHolder(RuntimeEnvironment.getApplication());
        assertFalse(holder.hasUser());

        holder.setUserInfo("42", "secret");
        PreferencesHolder again = new PreferencesHolder(RuntimeEnvironment.getApplication());
        assertTrue(again.hasUser());
        assertEquals("42", again.getUserId());
        assertEquals("secret", again.getUserToken());

        again.clear();
        assertFalse(holder.hasUser());
    }
}
