package com.telnono.messenger.ui.chat;

import static com.telnono.messenger.ui.chat.ChatSteps.await;
import static com.telnono.messenger.ui.chat.ChatSteps.follow;
import static com.telnono.messenger.ui.chat.ChatSteps.openActions;
import static com.telnono.messenger.ui.chat.ChatSteps.openChat;
import static com.telnono.messenger.ui.chat.ChatSteps.pickAction;
import static com.telnono.messenger.ui.chat.ChatSteps.sendText;
import static com.telnono.messenger.ui.chat.ChatSteps.shows;
import static com.telnono.messenger.ui.chat.ChatSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telnono.AppHost;
import com.telnono.logic.service.ServerGcmListenerService;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.contact.ContactSelectionActivity;
import com.telnono.messenger.ui.main.MainContactsActivity;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.module.PersistenceModule;
import com.telnono.persistence.module.PersistenceModule_ProvideDbFactory;
import com.telnono.persistence.preference.PreferencesHolder;
import com.telnono.stubs.server.StandInServer;
import com.telnono.ui.model.view.FullMessageViewState;

import io.reactivex.Single;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The chat jobs from the start, through the real screens and the app's own wiring, with a second
 * user (Bob) acting through the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatJobsTest {

    private StandInServer server;
    /**
     * Ids that the server returns for the users and the two private chats, set again before each
     * test.
     */
    private long alice;
    private long bob;
    private long carol;
    private long bobChat;
    private long carolChat;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        alice = AppHost.signIn(server, "+14155550101", "Alice");
        bob = server.registerUser("+14155550102", "Bob");
        carol = server.registerUser("+14155550103", "Carol");
        bobChat = server.startPrivateChat(bob, alice);
        carolChat = server.startPrivateChat(carol, alice);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        RxJavaPlugins.reset();
    }

    /** A long chat opened once synced, at its first unread; the header, scroll to bottom, empty-chat tip. */
    @Test
    public void openLongChatAndEmptyChat() throws Exception {
        // Of the 300 messages, all are marked read after index 259, which leaves 260 to 299 unread
        // (40 messages), so the chat opens at Message 260.
        for (int i = 0; i < 300; i++) {
            server.sendText(bob, bobChat, "Message " + i);
            if (i == 259) {
                server.markAllRead(alice, bobChat);
            }
        }
        // The sender calls the server so that it records a last-seen time, which the header shows
        // later.
        seenBy(bob);
        MainContactsActivity main = ChatSteps.launch();
        MainDatabase db = PersistenceModule_ProvideDbFactory.proxyProvideDb(new PersistenceModule(), RuntimeEnvironment.getApplication());
        // This second connection can't open while the app writes; that counts as not stored yet.
        await("the history stored, as a finished sync leaves it", () -> Single.fromCallable(() -> db.messageModelDao()
                .getChatMessagesCount(String.valueOf(bobChat))).subscribeOn(Schedulers.io())
                .onErrorReturnItem(-1).blockingGet() == 300);
        // Closed before the chat opens, so this extra connection is no longer held while the
        // screen works.
        db.close();
        ChatActivity screen = openChat(main, "Bob");
        await("the first unread on screen", () -> shows(screen, "Message 260"));
        assertEquals("Bob", screen.chatName.getText().toString());
        await("last seen in the header", () -> screen.chatStatus.isShown() && screen.chatStatus.getText().length() > 0);
        AppHost.screenshot(screen, "chat-long");

        // The chat opened at its first unread message, far from the bottom, so the
        // scroll-to-bottom control is expected to be shown.
        View toBottom = screen.findViewById(R.id.scroll_layout);
        await("the scroll-to-bottom button", toBottom::isShown);
        toBottom.performClick();
        await("the latest message on screen", () -> shows(screen, "Message 299"));

        // The chat screen is finished and torn down before the next chat opens from the main
        // screen.
        ChatSteps.leave(screen);
        ChatActivity empty = openChat(main, "Carol");
        await("the say-hi tip", () -> ChatSteps.findText(empty.findViewById(R.id.holder_empty_log), "Say hi!") != null);
        AppHost.screenshot(empty, "chat-empty");
    }

    /** Text and emoji sent in a chat, and text sent from the main screen to two chats at once. */
    @Test
    public void sendTextAndEmoji() throws Exception {
        MainContactsActivity main = ChatSteps.launch();
        // Sending from the main screen goes through the contact picker; two chats are picked, and
        // the picker's result is handed back by hand because Robolectric does not return activity
        // results on its own.
        sendText(main, "Hello both");
        Activity picker = follow(ContactSelectionActivity.class);
        ChatSteps.select(picker, "Bob", "Carol");
        picker.findViewById(R.id.button_send_message_text).performClick();
        ChatSteps.returnResult(main, picker);
        await("both chats got it", () -> has(bobChat, bob, "Hello both") && has(carolChat, carol, "Hello both"));

        ChatActivity screen = openChat(main, "Bob");
        // The escaped pair is one emoji written as a UTF-16 surrogate pair, and it must reach the
        // server unchanged.
        sendText(screen, "How are you? \uD83D\uDE42");
        await("Bob got it", () -> has(bobChat, bob, "How are you? \uD83D\uDE42"));
        // rowOf is null until the row is laid out; once the row is there, the shown state icon is
        // taken as sent.
        await("shown as sent", () -> ChatSteps.rowOf(ChatSteps.log(screen), "How are you? \uD83D\uDE42") != null
                && ChatSteps.rowOf(ChatSteps.log(screen), "How are you? \uD83D\uDE42").findViewById(R.id.message_state).isShown());

        ChatSteps.openTextInput(screen);
        screen.findViewById(R.id.text_input_emoji_toggle).performClick();
        // Any emoji will do here: the check is only that the server stores the message with the
        // emoji type.
        View emoji = ((ViewGroup) screen.findViewById(R.id.text_input_emojis)).getChildAt(0);
        emoji.performClick();
        await("Bob got the emoji", () -> last(bobChat, bob).get("message_type").getAsString().equals("emoji"));
        AppHost.screenshot(screen, "chat-sent");
    }

    /** Reply, forward, share, resend one and all after a failed send, delete, cancel sending. */
    @Test
    public void messageActions() throws Exception {
        // One question followed by 20 notes, so the list has to scroll to reach the question.
        server.sendText(bob, bobChat, "Lunch at noon?");
        for (int i = 0; i < 20; i++) {
            server.sendText(bob, bobChat, "Note " + i);
        }
        MainContactsActivity main = ChatSteps.launch();
        ChatActivity screen = openChat(main, "Bob");
        await("the log", () -> shows(screen, "Note 19"));

        // Scrolled up again while the screen still moves to its first position.
        await("the first message", () -> {
            ChatSteps.log(screen).scrollToPosition(0);
            return shows(screen, "Lunch at noon?");
        });
        pick(screen, "Lunch at noon?", "Reply");
        await("the quote over the input", () -> ChatSteps.findText(screen.findViewById(R.id.message_reply_view), "Lunch at noon?") != null);
        sendText(screen, "Sure");
        await("the reply on the server", () -> has(bobChat, bob, "Sure"));
        JsonObject question = server.messagesOf(bobChat, bob).get(0).getAsJsonObject();
        // The reply's payload names the quoted message by its uuid; the question is at index 0 of
        // the chat as the sender sees it.
        assertEquals(question.get("uuid"), last(bobChat, bob).getAsJsonObject("payload").get("reply_to"));

        scrollToBottom(screen);
        // Once the list is at the bottom the question row is out of view, so seeing it again later
        // means the screen scrolled back.
        await("the reply", () -> shows(screen, "Sure") && !shows(screen, "Lunch at noon?"));
        pick(screen, "Sure", "Share");
        Intent chooser = ChatSteps.nextIntent(Intent.ACTION_CHOOSER);
        assertNotNull("the chooser", chooser);
        assertEquals("Sure", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        IntentSender chosen = null;
        // The chooser's callback IntentSender is found among the extras by its type rather than by
        // a key; if there are several, the last one found is used.
        for (String key : chooser.getExtras().keySet()) {
            chosen = chooser.getExtras().get(key) instanceof IntentSender ? (IntentSender) chooser.getExtras().get(key) : chosen;
        }
        // Firing it with a chosen component, a made-up mail app, acts as a user's pick of a share
        // target; the app then logs a share event that names the package.
        chosen.sendIntent(RuntimeEnvironment.getApplication(), 0,
                new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("org.example.mail", "Compose")), null, null);
        await("the share reported", () -> ShadowLog.getLogsForTag("AppsFlyer").stream()
                .anyMatch(log -> log.msg.contains("af_message_shared") && log.msg.contains("org.example.mail")));

        // Tapping the quote inside the reply row scrolls the list back to the quoted message.
        ChatSteps.rowOf(ChatSteps.log(screen), "Sure").findViewById(R.id.reply_view).performClick();
        await("the quoted message scrolled to", () -> shows(screen, "Lunch at noon?"));
        pick(screen, "Lunch at noon?", "Forward");
        Activity picker = follow(ContactSelectionActivity.class);
        ChatSteps.select(picker, "Carol");
        picker.findViewById(R.id.button_send_message_text).performClick();
        ChatSteps.returnResult(screen, picker);
        await("forwarded to Carol", () -> has(carolChat, carol, "Lunch at noon?"));

        scrollToBottom(screen);
        pick(screen, "Sure", "Delete");
        await("gone here", () -> !shows(screen, "Sure"));
        // On the server a deleted message stays in the list with a deleted status, and has skips
        // such entries.
        await("gone for Bob", () -> server.messagesOf(bobChat, bob).toString().contains("\"deleted\""));
        assertFalse(has(bobChat, bob, "Sure"));

        // While the server refuses calls, each of the four sends fails only after the app's
        // retries, hence the longer RETRIES wait.
        server.refuse(true);
        for (String text : Arrays.asList("One", "Two", "Three", "Four")) {
            sendText(screen, text);
        }
        ChatSteps.await("all four failed", ChatSteps.RETRIES, () -> failed(screen, "One") && failed(screen, "Two") && failed(screen, "Three") && failed(screen, "Four"));
        // The menu of a failed message offers to resend every failed message and gives their
        // count.
        assertTrue(openActions(screen, "Four").contains("Resend all 4"));
        pickAction("Cancel");
        server.refuse(false);
        pick(screen, "One", "Resend");
        await("One resent", () -> has(bobChat, bob, "One"));
        // Deleting a message that was never sent cancels it, so it never reaches the server, as
        // the last check confirms.
        pick(screen, "Four", "Delete");
        await("Four cancelled", () -> !shows(screen, "Four"));
        // One has been resent and Four deleted, so two failed messages remain and the label counts
        // 2.
        pick(screen, "Two", "Resend all 2");
        await("Two and Three resent", () -> has(bobChat, bob, "Two") && has(bobChat, bob, "Three"));
        assertFalse(has(bobChat, bob, "Four"));
    }

    /** What Bob does reaches the open screens at once, and a dropped socket is caught up on. */
    @Test
    public void liveUpdates() throws Exception {
        MainContactsActivity main = ChatSteps.launch();
        long dave = server.registerUser("+14155550104", "Dave");
        server.startPrivateChat(dave, alice);
        // A chat that a new user starts on the server appears on the open main screen without a
        // reload.
        await("Dave's new chat in the list", () -> ChatSteps.rowOf(main.findViewById(R.id.contacts), "Dave") != null);

        ChatActivity screen = openChat(main, "Bob");
        // The server sends only once the app's socket is open, so the message below has to arrive
        // live.
        await("the socket open", () -> server.openSockets(alice) > 0);
        long message = server.sendText(bob, bobChat, "Live");
        await("the message", () -> shows(screen, "Live"));
        server.editText(message, "Live, edited");
        await("the edit", () -> shows(screen, "Live, edited"));
        server.deleteMessage(message);
        await("the deletion", () -> !shows(screen, "Live, edited"));
        server.renameUser(bob, "Robert");
        ChatFragment fragment = (ChatFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content_view);
        // The rename is checked first in the app's database, read off the main thread through the
        // fragment's own database, and then in the header.
        await("Bob's new name", () -> "Robert".equals(Single.fromCallable(() -> fragment.mainDatabase.userModelDbDao()
                .get(String.valueOf(bob)).getFullName()).subscribeOn(Schedulers.io()).blockingGet()));
        await("Bob's new name in the header", () -> "Robert".contentEquals(screen.chatName.getText()));
        server.renameChat(bob, bobChat, "Lunch club");
        await("the new chat name", () -> "Lunch club".contentEquals(screen.chatName.getText()));

        // The socket drops and stays down while Bob writes; the app catches up once it reconnects.
        server.refuse(true);
        server.sendText(bob, bobChat, "While you were away");
        server.refuse(false);
        // Both conditions must hold, the message shown and a socket open again, so the message
        // arrived through the catch-up after reconnecting.
        await("the gap filled after reconnecting", () -> shows(screen, "While you were away") && server.openSockets(alice) > 0);
    }

    /** Incoming messages are marked delivered, opened ones read, and read / unread by hand, on the server. */
    @Test
    public void receiptsReachServer() throws Exception {
        server.sendText(bob, bobChat, "Ping");
        MainContactsActivity main = ChatSteps.launch();
        // Launching alone marks the incoming message delivered; the status is taken from the
        // sender's view of its last message.
        await("delivered", () -> "delivered".equals(last(bobChat, bob).get("status").getAsString()));

        // Listings made before the chat opens, so the wait below can tell that the screen's own
        // sync has run.
        int listed = server.listings(alice);
        ChatActivity screen = openChat(main, "Bob");
        // Opening the chat marks the message read in both views: no longer unread for the device
        // user, and read status for the sender.
        await("read", () -> !last(bobChat, alice).get("unread").getAsBoolean() && "read".equals(last(bobChat, bob).get("status").getAsString()));
        // The sync the screen starts stores what it fetched, maybe from before the read, so it is
        // let finish first: a sync stores the latest update time it fetched as the app's last sync.
        PreferencesHolder preferences = new PreferencesHolder(RuntimeEnvironment.getApplication());
        await("read on screen, the screen's sync stored", () -> read(screen, "Ping") && server.listings(alice) > listed
                && preferences.getLastSyncTime() >= server.listedUpTo(alice));
        // Marking unread by hand flips the server's flag first and then the row's read state once
        // the screen updates.
        pick(screen, "Ping", "Mark as unread");
        await("unread", () -> last(bobChat, alice).get("unread").getAsBoolean());
        await("unread on screen", () -> !read(screen, "Ping"));
        pick(screen, "Ping", "Mark as read");
        await("read again", () -> !last(bobChat, alice).get("unread").getAsBoolean());
    }

    /** A message in another chat notifies, tapping opens that chat; a message unsent for 5 minutes notifies. */
    @Test
    public void notifications() throws Exception {
        // Installed before launch so that the app's computation timers of a minute or more run a
        // hundred times faster, letting the five-minute not-sent notice arrive within RETRIES.
        ChatSteps.fastClock();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        MainContactsActivity main = ChatSteps.launch();
        ChatActivity screen = openChat(main, "Bob");

        // A push for the other chat while one chat is open gives exactly one notification, whose
        // text is the message text.
        push(carol, carolChat, "Are you free?");
        await("a notification", () -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Are you free?", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A push for the chat on screen shows up in its list and adds no notification, so the
        // count stays at 1.
        push(bob, bobChat, "In the open chat");
        await("the pushed message", () -> shows(screen, "In the open chat"));
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        // The notification's pending intent carries the chat's remote id under the main screen's
        // forwarding key, and starting it opens that chat.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(String.valueOf(carolChat), tapped.getStringExtra(MainContactsActivity.KEY_CHAT_FORWARDING));
        ChatSteps.leave(screen);
        AppHost.start(tapped);
        ChatActivity carolScreen = (ChatActivity) follow(ChatActivity.class);
        await("Carol's chat", () -> shows(carolScreen, "Are you free?"));
        assertEquals("Carol", carolScreen.chatName.getText().toString());

        // With calls refused the message stays unsent; once the screen is left, the fast clock
        // brings a notice that carries the text and the not-sent string.
        server.refuse(true);
        sendText(carolScreen, "Lost words");
        await("the message, sending", () -> shows(carolScreen, "Lost words"));
        ChatSteps.leave(carolScreen);
        ChatSteps.await("the not-sent notice", ChatSteps.RETRIES, () -> shadowOf(notifications).getAllNotifications().stream().anyMatch(n ->
                "Lost words".contentEquals(n.extras.getCharSequence(Notification.EXTRA_TEXT))
                        && n.extras.toString().contains(RuntimeEnvironment.getApplication().getString(R.string.not_sent_notification))));
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the actions of the message and picks one. */
    private static void pick(Activity screen, String message, String action) {
        openActions(screen, message);
        pickAction(action);
    }

    private static void scrollToBottom(ChatActivity screen) {
        // Scrolls to the adapter's last item, the newest message.
        ChatSteps.log(screen).scrollToPosition(ChatSteps.log(screen).getAdapter().getItemCount() - 1);
    }

    /** Whether the message is shown as failed: only then its bubble opens the menu on a tap. */
    private static boolean failed(ChatActivity screen, String text) {
        View row = ChatSteps.rowOf(ChatSteps.log(screen), text);
        return row != null && row.findViewById(R.id.holder_card).hasOnClickListeners();
    }

    /** Whether the row of the message with the text is in the read state. */
    private static boolean read(ChatActivity screen, String text) {
        // This reads the adapter's models rather than the views, so rows off screen count too; an
        // unknown text fails the test rather than returning false.
        for (FullMessageViewState row : ((MessageLogAdapter) ChatSteps.log(screen).getAdapter()).getModels()) {
            if (row != null && text.equals(row.getText())) {
                return row.isRead();
            }
        }
        throw new AssertionError("No row " + text);
    }

    /** Whether the chat, as the user sees it on the server, holds a message with the text. */
    private boolean has(long chat, long user, String text) {
        // Walks the chat as the user sees it on the server, skipping deleted entries and payloads
        // that have no text field.
        for (int i = 0; i < server.messagesOf(chat, user).size(); i++) {
            JsonObject message = server.messagesOf(chat, user).get(i).getAsJsonObject();
            if (!"deleted".equals(message.get("status").getAsString()) && message.getAsJsonObject("payload").has("text")
                    && text.equals(message.getAsJsonObject("payload").get("text").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The newest message of the chat as the user sees it; the chat must hold at least one message.
     */
    private JsonObject last(long chat, long user) {
        JsonArray messages = server.messagesOf(chat, user);
        return messages.get(messages.size() - 1).getAsJsonObject();
    }

    /** The user calls the server, which marks them as seen now. */
    private void seenBy(long user) throws Exception {
        // A GET of the current user with that user's token; the response is only closed.
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + "users/me/")
                .header("Authorization", "Token " + server.tokenFor(user)).build()).execute().close();
    }

    /** The user sends a text, and the push of it reaches this device as GCM delivers it. */
    private void push(long sender, long chat, String text) {
        server.sendText(sender, chat, text);
        // No push id is set, and the message is taken as the device user sees it; any sender other
        // than the second user is named Carol.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), ServerGcmListenerService.class)
                .putExtra("from", "gcm")
                .putExtra(ServerGcmListenerService.KEY_MESSAGE, last(chat, alice).toString())
                .putExtra(ServerGcmListenerService.KEY_SENDER_NAME, sender == bob ? "Bob" : "Carol");
        Robolectric.buildService(ServerGcmListenerService.class, push).create().startCommand(0, 1);
    }
}
