/*
 * Checks end to end that a message one registered user sends to a private chat arrives as a
 * message-created event on the other user's websocket. Both users share one NonUiSupport and its
 * prefs, so requests carry whichever token was stored last. The peer's token is set first to fetch
 * the socket URL and open it. The sender's token is swapped in only after the server counts the
 * socket as open. tearDown unsubscribes the socket before closing the database and stopping the
 * server.
 */
package com.telnono.networking.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telnono.AppHost;
import com.telnono.NonUiSupport;
import com.telnono.model.inner.ChatModel;
import com.telnono.model.inner.MessageModel;
import com.telnono.model.remote.MessageRemote;
import com.telnono.model.remote.event.MessageCreatedWsEvent;
import com.telnono.model.remote.event.WebSocketEvent;
import com.telnono.model.remote.response.WebSocketResponse;
import com.telnono.networking.utils.RxRetrofitUtils;
import com.telnono.stubs.server.StandInServer;

import io.reactivex.observers.TestObserver;

import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

/**
 * Two users of the stand-in: one opens the websocket as WebSocketManager does, the other starts a
 * private chat and writes, through the app's RemoteChatProvider and RemoteMessagesProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSocketDataProviderTest {

    private StandInServer server;
    private NonUiSupport app;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        app = new NonUiSupport();
    }

    @After
    public void tearDown() throws Exception {
        app.webSocketData.unsubscribe();
        app.db.close();
        server.shutdown();
    }

    @Test
    public void messageToAPrivateChatReachesThePeersWebSocket() {
        long ann = server.registerUser("+14155550121", "Ann");
        long bob = server.registerUser("+14155550122", "Bob");

        // Storing the peer's credentials first makes the socket-URL request below ask for the
        // peer's socket.
        app.prefs.setUserInfo(String.valueOf(bob), server.tokenFor(bob));
        // This is the same compose chain the app uses for Retrofit calls; blockingFirst waits for
        // the URL.
        String url = app.websocketApi.create()
                .compose(RxRetrofitUtils.composeRetrofitCall(app.gson))
                .map(Response::body)
                .map(WebSocketResponse::getUrl)
                .blockingFirst();
        app.webSocketData.subscribe(url);
        // The observer is attached before anything is sent, so the later message event is
        // captured.
        TestObserver<WebSocketEvent> events = app.webSocketData.observeWebSocketEventPublish().test();
        // Sending before the server counts the peer's socket as open could lose the event.
        assertTrue(AppHost.idleUntil(() -> server.openSockets(bob) == 1, 10_000));

        // From here on, the chat and message calls act as the sender.
        app.prefs.setUserInfo(String.valueOf(ann), server.tokenFor(ann));
        ChatModel chat = NonUiSupport.await(app.remoteChats.createPrivateChatForUser(String.valueOf(bob)));
        MessageModel message = new MessageModel();
        message.setChat(chat.getRemoteId());
        // This random uuid must come back unchanged as the event's uuid.
        message.setCustomRemoteId(UUID.randomUUID().toString());
        message.setMessageType(MessageModel.TYPE_TEXT);
        message.setMessageText("Hi Bob");
        MessageModel sent = NonUiSupport.await(app.remoteMessages.sendMessage(message));

        assertTrue(AppHost.idleUntil(() -> created(events) != null, 10_000));
        MessageRemote received = created(events);
        assertEquals(sent.getRemoteId(), received.getId());
        assertEquals(message.getCustomRemoteId(), received.getUuid());
        assertEquals(String.valueOf(ann), received.getSender());
        assertEquals("Hi Bob", received.getPayload().getText());
    }

    private static MessageRemote created(TestObserver<WebSocketEvent> events) {
        // Returns the data of the first message-created event and skips other event types; it
        // returns null while none has arrived.
        for (int i = 0; i < events.valueCount(); i++) {
            WebSocketEvent event = events.values().get(i);
            if (event instanceof MessageCreatedWsEvent) {
                return ((MessageCreatedWsEvent) event).getData();
            }
        }
        return null;
    }
}
