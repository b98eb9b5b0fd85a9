/*
 * Checks that the Gson from the networking module reads the server's JSON into the app's remote
 * types. The Gson is obtained by calling the module's provider through its factory class, with no
 * component built. One table drives the websocket events: read wraps each label and its data in an
 * event/data envelope, which must yield that label's own event class carrying the matching data
 * class, and a few fields are then checked by value. A second test reads a paging response whose
 * messages carry timestamps in two zone styles and maps one of them through MessageMapper.
 */
package com.telnono.networking.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.telnono.model.inner.MessageModel;
import com.telnono.model.mapper.MessageMapper;
import com.telnono.model.remote.ChatRemote;
import com.telnono.model.remote.MessageRemote;
import com.telnono.model.remote.TranscriptionRemote;
import com.telnono.model.remote.UserRemote;
import com.telnono.model.remote.event.ChatCreatedWsEvent;
import com.telnono.model.remote.event.ChatUpdatedWsEvent;
import com.telnono.model.remote.event.ContactUpdatedWsEvent;
import com.telnono.model.remote.event.MessageCreatedWsEvent;
import com.telnono.model.remote.event.MessageUpdatedWsEvent;
import com.telnono.model.remote.event.TranscriptionCompleteWsEvent;
import com.telnono.model.remote.event.TranscriptionResultWsEvent;
import com.telnono.model.remote.event.TranscriptionStartedWsEvent;
import com.telnono.model.remote.event.UnreadMessagesChangedWsEvent;
import com.telnono.model.remote.event.WebSocketEvent;
import com.telnono.model.remote.response.AbstractPagingResponse;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The server's JSON read through the app's own Gson (NetworkingRetrofitJsonModule.provideGson). */
public class NetworkingRetrofitJsonModuleTest {

    /**
     * The id is a JSON number here, yet it is read back below as the string "3", so this Gson must
     * turn numeric ids into strings.
     */
    private static final String USER = "{\"id\":3,\"username\":\"+14155550103\",\"full_name\":\"Cy\",\"registered\":true}";
    /**
     * created uses a +0000 offset without a colon.
     */
    private static final String CHAT = "{\"id\":\"7\",\"chat_type\":\"private\",\"members\":[\"1\",\"3\"],"
            + "\"likely_locales\":[],\"created\":\"2018-03-01T12:00:00.000+0000\"}";
    /**
     * Ids and the chat and sender references are strings, and the text sits inside payload.
     */
    private static final String MESSAGE = "{\"id\":\"9\",\"uuid\":\"u-9\",\"chat\":\"7\",\"sender\":\"3\",\"status\":\"sent\","
            + "\"unread\":true,\"message_type\":\"text\",\"payload\":{\"text\":\"hi\"},\"files\":[]}";
    private static final String TRANSCRIPTION = "{\"message\":\"9\",\"language_code\":\"en-US\",\"transcript\":\"hello\",\"confidence\":0.5}";

    private final Gson gson = NetworkingRetrofitJsonModule_ProvideGsonFactory.proxyProvideGson(new NetworkingRetrofitJsonModule());

    @Test
    public void eachWebSocketEventIsReadAsItsClassWithItsData() {
        // Each row holds the label, the data JSON, the expected event class and the expected class
        // of getData().
        Object[][] cases = {
                {"contact_updated", USER, ContactUpdatedWsEvent.class, UserRemote.class},
                {"chat_created", CHAT, ChatCreatedWsEvent.class, ChatRemote.class},
                {"chat_updated", CHAT, ChatUpdatedWsEvent.class, ChatRemote.class},
                {"message_created", MESSAGE, MessageCreatedWsEvent.class, MessageRemote.class},
                {"message_updated", MESSAGE, MessageUpdatedWsEvent.class, MessageRemote.class},
                {"transcription_started", TRANSCRIPTION, TranscriptionStartedWsEvent.class, TranscriptionRemote.class},
                {"transcription_result", TRANSCRIPTION, TranscriptionResultWsEvent.class, TranscriptionRemote.class},
                {"transcription_complete", TRANSCRIPTION, TranscriptionCompleteWsEvent.class, TranscriptionRemote.class},
        };
        for (Object[] each : cases) {
            WebSocketEvent<?> event = read((String) each[0], (String) each[1]);
            // The label is the assertion message, so a failure names the event that broke.
            assertEquals((String) each[0], each[2], event.getClass());
            assertEquals((String) each[0], each[3], event.getData().getClass());
        }
        assertEquals("3", ((UserRemote) read("contact_updated", USER).getData()).getId());
        ChatRemote chat = (ChatRemote) read("chat_created", CHAT).getData();
        assertEquals("private", chat.getChatType());
        // The +0000 offset must be applied, giving this exact epoch-millisecond value.
        assertEquals(1519905600000L, chat.getCreated().getTime());
        MessageRemote message = (MessageRemote) read("message_created", MESSAGE).getData();
        assertEquals("u-9", message.getUuid());
        assertEquals("hi", message.getPayload().getText());
        TranscriptionRemote transcription = (TranscriptionRemote) read("transcription_result", TRANSCRIPTION).getData();
        assertEquals("en-US", transcription.getLanguageCode());
        assertEquals("hello", transcription.getTranscript());
        // This event's data is a bare list of message ids rather than an object.
        UnreadMessagesChangedWsEvent unread = (UnreadMessagesChangedWsEvent) read("unread_messages_changed", "[\"9\"]");
        assertEquals(Collections.singletonList("9"), unread.getData());

        // WebSocketDataProvider drops a frame whose label is unknown: reading it throws.
        assertThrows(JsonParseException.class, () -> read("typing", "{}"));
    }

    @Test
    public void pagingResponseOfDatedMessagesIsRead() {
        // The same message appears twice, with files replaced by an added timestamp in two forms:
        // +0000 with milliseconds, and Z without.
        String page = "{\"count\":2,\"next\":null,\"results\":["
                + MESSAGE.replace("\"files\":[]", "\"added\":\"2018-03-01T12:00:00.000+0000\"") + ","
                + MESSAGE.replace("\"files\":[]", "\"added\":\"2018-03-01T10:00:00Z\"") + "]}";
        AbstractPagingResponse<MessageRemote> response =
                gson.fromJson(page, new TypeToken<AbstractPagingResponse<MessageRemote>>() {}.getType());
        List<MessageRemote> results = response.getResults();
        assertEquals(2, results.size());
        assertEquals(1519905600000L, results.get(0).getAdded().getTime());
        // This is 1519905600000 − 1519898400000 = 7,200,000 ms, two hours earlier, so the Z form
        // is also read as UTC.
        assertEquals(1519898400000L, results.get(1).getAdded().getTime());

        MessageModel model = MessageMapper.INSTANCE.dtoToTo(results.get(0));
        // The mapper turns the Date into epoch milliseconds held as a long.
        assertEquals(1519905600000L, model.getAdded());
        // The status "sent" maps to STATUS_SENT, and the JSON uuid becomes the custom remote id.
        assertEquals(MessageModel.STATUS_SENT, model.getStatus());
        assertEquals("u-9", model.getCustomRemoteId());
    }

    private WebSocketEvent<?> read(String label, String data) {
        // Only the base WebSocketEvent class is requested, so choosing the concrete subclass from
        // the label is left to this Gson's configuration.
        return gson.fromJson("{\"event\":\"" + label + "\",\"data\":" + data + "}", WebSocketEvent.class);
    }
}
