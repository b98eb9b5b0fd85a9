package com.telnono.messenger.ui.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telnono.AppHost;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.contact.adapter.ChatContactAdapter;
import com.telnono.stubs.server.StandInServer;
import com.telnono.ui.model.view.ContactViewState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

/** What a user does on the main screen and its sheets, and reads of what the server holds; shared by the tests here. */
final class MainScreenSteps {

    static final String ME = "+14155550101";

    private MainScreenSteps() {
    }

    /**
     * Starts the app from its launcher as a signed-in user who has been through the first run
     * (contacts allowed) and returns the main screen once it shows a row for every name given.
     */
    static MainContactsActivity openMain(String... names) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.BLUETOOTH);
        AppHost.launch();
        MainContactsActivity main = (MainContactsActivity) AppHost.follow(5000);
        assertNotNull(main);
        for (String name : names) {
            assertTrue("no row for " + name, await(() -> position(list(main), name) >= 0, 30000));
        }
        return main;
    }

    /**
     * Like AppHost.idleUntil, but lets the clock run as well, so work posted with a delay (Picasso's
     * batched results, animations, ButterKnife's click debounce) comes due.
     */
    static boolean await(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    /** A tap, then the main looper runs what it posted (ButterKnife takes one tap at a time). */
    static void tap(View view) {
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the next activity the app asks for and returns its intent, without building it. */
    static Intent nextStarted() {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
        assertNotNull("no activity started", next[0]);
        return next[0];
    }

    /** Long-presses a chat row and picks an item of the menu its holder inflates. */
    static void rowMenu(View row, int itemId) {
        assertTrue(row.performLongClick());
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue("menu item hidden", menu.getMenu().findItem(itemId).isVisible());
        assertTrue(menu.getMenu().performIdentifierAction(itemId, 0));
    }

    /** The window of the bottom sheet the activity shows under that tag, once it is up. */
    static Dialog sheet(AppCompatActivity activity, String tag) {
        DialogFragment[] sheet = new DialogFragment[1];
        await(() -> (sheet[0] = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && sheet[0].getDialog() != null && sheet[0].getDialog().isShowing(), 5000);
        assertNotNull("no sheet " + tag, sheet[0]);
        return sheet[0].getDialog();
    }

    /** Draws a dialog's window (a sheet over the screen) into target/screens/NAME.png, as AppHost.screenshot does for activities. */
    static File screenshot(Dialog dialog, String name) throws IOException {
        ShadowLooper.idleMainLooper();
        View root = dialog.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.contacts);
    }

    static RecyclerView list(Dialog dialog) {
        return dialog.findViewById(R.id.contacts);
    }

    static ChatContactAdapter adapter(RecyclerView list) {
        return (ChatContactAdapter) list.getAdapter();
    }

    /** Position of the chat or contact row with that name, -1 if none. */
    static int position(RecyclerView list, String name) {
        ChatContactAdapter adapter = adapter(list);
        for (int i = 0; i < adapter.getModels().size(); i++) {
            ContactViewState row = adapter.getModels().get(i);
            if (name.equals(row.getName()) && !ContactViewState.TYPE_TITLE.equals(row.getType())) {
                return i;
            }
        }
        return -1;
    }

    /** Names of the rows the list holds, in order (null for rows without one, such as the invite row). */
    static String names(RecyclerView list) {
        StringBuilder names = new StringBuilder();
        for (ContactViewState row : adapter(list).getModels()) {
            names.append(names.length() == 0 ? "" : ", ").append(row.getName());
        }
        return names.toString();
    }

    /** The view of the row at that position, scrolled into sight and laid out. */
    static View rowView(RecyclerView list, int position) {
        list.scrollToPosition(position);
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        await(() -> (holder[0] = list.findViewHolderForAdapterPosition(position)) != null, 5000);
        assertNotNull("row " + position + " not laid out", holder[0]);
        return holder[0].itemView;
    }

    static View rowView(RecyclerView list, String name) {
        int at = position(list, name);
        assertTrue("no row " + name, at >= 0);
        return rowView(list, at);
    }

    /** The text a child view of a row shows. */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The value of the user's setting as the server's API serves it (GET settings/), or null. */
    static JsonElement setting(StandInServer server, long userId, String key) throws IOException {
        Request request = new Request.Builder().url(server.url() + "settings/?offset=0&limit=100")
                .header("Authorization", "Token " + server.tokenFor(userId)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            for (JsonElement setting : JsonParser.parseString(response.body().string())
                    .getAsJsonObject().getAsJsonArray("results")) {
                JsonObject object = setting.getAsJsonObject();
                if (key.equals(object.get("key").getAsString())) {
                    return object.get("value");
                }
            }
        }
        return null;
    }

    /** How many of the chat's messages the server still counts unread for the user. */
    static int unreadOnServer(StandInServer server, long chatId, long userId) {
        int unread = 0;
        for (JsonElement message : server.messagesOf(chatId, userId)) {
            unread += message.getAsJsonObject().get("unread").getAsBoolean() ? 1 : 0;
        }
        return unread;
    }
}
