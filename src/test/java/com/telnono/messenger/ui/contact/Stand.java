package com.telnono.messenger.ui.contact;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.telnono.AppHost;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.login.PhoneBook;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.module.PersistenceModule;
import com.telnono.persistence.module.PersistenceModule_ProvideDbFactory;
import com.telnono.stubs.server.StandInServer;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import timber.log.Timber;

/**
 * The stand for the picker, group and info-sheet jobs: Alice signed in on the stand-in server, with
 * Bob, Carol and Dave registered there, and a phone book holding Bob, Carol, Erin and Frank (the
 * last two not on the server); Alice has private chats with Bob and Carol.
 */
public final class Stand {

    public static final String ALICE = "+14155550101";
    public static final String BOB = "+14155550102";
    public static final String CAROL = "+14155550103";
    public static final String DAVE = "+14155550104";
    public static final String ERIN = "+14155550105";
    public static final String FRANK = "+14155550106";

    public final StandInServer server;
    public final long alice;
    public final long bob;
    public final long carol;
    public final long dave;
    public final long bobChat;
    public final long carolChat;
    private MainDatabase db;

    private Stand() throws IOException {
        server = AppHost.startServer();
        alice = AppHost.signIn(server, ALICE, "Alice");
        bob = server.registerUser(BOB, "Bob");
        carol = server.registerUser(CAROL, "Carol");
        dave = server.registerUser(DAVE, "Dave");
        bobChat = server.startPrivateChat(alice, bob);
        carolChat = server.startPrivateChat(alice, carol);
        PhoneBook.install();
        PhoneBook.add("Bob", BOB);
        PhoneBook.add("Carol", CAROL);
        PhoneBook.add("Erin", ERIN);
        PhoneBook.add("Frank", FRANK);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        if (Boolean.getBoolean("stand.log")) { // -Dstand.log=true prints the app's log
            ShadowLog.stream = System.out;
            Timber.plant(new Timber.DebugTree() {
                @Override
                protected void log(int priority, String tag, String message, Throwable t) {
                    System.out.println("T/" + tag + ": " + message + (t == null ? "" : " " + t));
                }
            });
        }
    }

    public static Stand create() throws IOException {
        return new Stand();
    }

    /** Starts the app as the system does; returns the main screen once n chats and the phone book are in. */
    public Activity launch(int chats) throws ClassNotFoundException {
        AppHost.launch();
        Activity main = next();
        db = PersistenceModule_ProvideDbFactory.proxyProvideDb(new PersistenceModule(), RuntimeEnvironment.getApplication());
        await("the chats synced", () -> query(d -> d.chatModelDao().getAll().size()) >= chats);
        // The phone book is read, then resolved on the server, which gives Bob and Carol back the
        // server ids the first step took from them.
        await("the phone book synced", () -> query(d -> !d.userModelDbDao().getByPhone(ERIN).isEmpty()
                && d.userModelDbDao().countByRemoteId(String.valueOf(bob)) == 1
                && d.userModelDbDao().countByRemoteId(String.valueOf(carol)) == 1));
        return main;
    }

    /** Reads the app's database off the main thread. */
    public <T> T query(Function<MainDatabase, T> read) {
        return Single.fromCallable(() -> read.apply(db)).subscribeOn(Schedulers.io()).blockingGet();
    }

    /**
     * Waits until the condition holds, running the main looper and moving the looper clock on with
     * real time (Picasso and other Handler delays wait on that clock); fails after 20 s.
     */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for: " + what);
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the app to ask for another activity and returns what it asked (not building it). */
    public static Intent nextIntent() {
        Application app = RuntimeEnvironment.getApplication();
        await("another screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits for the app to start another activity, then builds it as AppHost.follow does. */
    public static Activity next() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        await("another screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        return AppHost.follow(0);
    }

    /** Taps the view and lets the main looper run (ButterKnife takes one tap per looper turn). */
    public static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the row of a list that shows the text; fails when no row shows it. */
    public static void tap(RecyclerView list, String text) {
        await("a row showing " + text, () -> find(list, text) != null);
        click(find(list, text));
    }

    /** Waits until the picker shows n picked contacts in its strip. */
    public static void picked(Activity picker, int n) {
        RecyclerView strip = picker.findViewById(R.id.selected_contacts);
        await(n + " picked", () -> strip.getAdapter().getItemCount() == n);
    }

    private static View find(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the innermost tappable view under root that shows the text; fails when there is none. */
    public static void clickText(View root, String text) {
        View[] found = new View[1];
        await("a tappable " + text, () -> (found[0] = tappable(root, text)) != null);
        click(found[0]);
    }

    private static View tappable(View view, String text) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View inner = tappable(((ViewGroup) view).getChildAt(i), text);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return view.hasOnClickListeners() && view.isShown() && shows(view, text) ? view : null;
    }

    /** The first fragment of the type the activity holds, looked for in nested fragments too. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return fragment(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
            T inner = fragment.isAdded() ? fragment(fragment.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Opens the info sheet of a chat from its row on the main screen (long press, "info"). */
    public static <T extends Fragment> T openInfo(Activity main, String chat, Class<T> type) {
        RecyclerView list = main.findViewById(R.id.contacts);
        await("a row showing " + chat, () -> find(list, chat) != null);
        find(list, chat).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_info));
        Object[] sheet = new Object[1];
        await("the info sheet", () -> (sheet[0] = fragment((FragmentActivity) main, type)) != null);
        return type.cast(sheet[0]);
    }

    /** Draws a sheet (a dialog's window) into target/screens/NAME.png. */
    public static void screenshot(DialogFragment sheet, String name) throws IOException {
        ShadowLooper.idleMainLooper();
        View root = sheet.getDialog().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File("target/screens", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Hands an activity's result back to the one that started it for that result. */
    public static void answer(Activity host, Activity started) {
        shadowOf(host).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /** Picks the image from the gallery in the picture-source sheet the host shows, as the user would. */
    public static void pickFromGallery(Activity host, File image) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        await("the picture-source sheet", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dlg_option_gallery) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_option_gallery).performClick();
        Intent[] pick = new Intent[1];
        await("the gallery", () -> (pick[0] = shadowOf(app).getNextStartedActivity()) != null);
        shadowOf(host).receiveResult(pick[0], Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    /** A JPEG picture of the given size in the app's cache, as a gallery would hold it. */
    public static File picture(String name, int width, int height) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    public void shutdown() throws IOException {
        if (db != null) {
            db.close();
        }
        server.shutdown();
    }
}
