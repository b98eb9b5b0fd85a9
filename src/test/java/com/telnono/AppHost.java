package com.telnono;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.telnono.model.inner.UserModel;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.module.PersistenceModule;
import com.telnono.persistence.module.PersistenceModule_ProvideDbFactory;
import com.telnono.persistence.preference.PreferencesHolder;
import com.telnono.stubs.server.StandInServer;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does the host's part under Robolectric: the stand-in server behind the API URL, the launcher
 * activity built through the manifest, the screens the app opens from there, and their pictures.
 */
public final class AppHost {

    private AppHost() {
    }

    /** Starts the stand-in server on this machine and points the app's API URL at it. */
    public static StandInServer startServer() throws IOException {
        StandInServer server = new StandInServer().start();
        System.setProperty("telnono.api.url", server.url());
        return server;
    }

    /**
     * Leaves the app signed in as a user the server knows, with the name in the local profile, as a
     * finished first run leaves it. Returns the user's id.
     */
    public static long signIn(StandInServer server, String phone, String name) {
        Application app = RuntimeEnvironment.getApplication();
        long id = server.registerUser(phone, name);
        new PreferencesHolder(app).setUserInfo(String.valueOf(id), server.tokenFor(id));
        UserModel user = new UserModel();
        user.setRemoteId(String.valueOf(id));
        user.setUsername(phone);
        user.setFullName(name);
        user.setRegistered(true);
        MainDatabase db = PersistenceModule_ProvideDbFactory.proxyProvideDb(new PersistenceModule(), app);
        Completable.fromAction(() -> db.userModelDbDao().insert(user)).subscribeOn(Schedulers.io()).blockingAwait();
        db.close();
        return id;
    }

    /** Builds the activity the manifest marks as MAIN/LAUNCHER, through the manifest's Application. */
    public static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(launch);
    }

    /** Builds, starts and resumes the activity an intent names, as the system would. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // The install-time (normal) permissions the manifest asks for, as the system grants them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK,
                Manifest.permission.VIBRATE, Manifest.permission.BLUETOOTH);
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the app asks for another activity, then builds it; null if none is asked for. */
    public static Activity follow(long timeoutMs) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, timeoutMs);
        return next[0] == null ? null : start(next[0]);
    }

    /** Runs the main looper, letting background work go on, until the condition holds or time is up. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /**
     * Lets time pass as on a device: real time for the background threads and, in step, the clock
     * the app reads (Robolectric's), running the main looper's tasks as they fall due.
     */
    public static void pass(long ms) throws InterruptedException {
        for (long left = ms; left > 0; left -= 50) {
            Thread.sleep(Math.min(50, left));
            ShadowLooper.idleMainLooper(Math.min(50, left), TimeUnit.MILLISECONDS);
        }
    }

    /** Draws an activity's whole window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
