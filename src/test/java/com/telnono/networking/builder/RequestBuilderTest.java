/*
 * Tests the app's single-request and paging request builders against a local MockWebServer that
 * replays queued JSON answers in order. setUp starts the server and writes its base URL into a
 * system property before NonUiSupport is built, and it stores the user token that requests must
 * send. Each test enqueues answers in the order the requests will take them. It then checks the
 * converted models, the recorded paths and headers, and the total request count.
 */
package com.telnono.networking.builder;

import static org.junit.Assert.assertEquals;

import com.telnono.NonUiSupport;
import com.telnono.model.inner.ChatModel;
import com.telnono.model.mapper.ChatMapper;
import com.telnono.model.remote.ChatRemote;
import com.telnono.model.remote.response.ErrorResponseException;

import io.reactivex.observers.TestObserver;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RequestBuilder and PagingRequestBuilder on the app's ChatApi, against okhttp's MockWebServer. */
@RunWith(RobolectricTestRunner.class)
public class RequestBuilderTest {

    private final MockWebServer server = new MockWebServer();
    private NonUiSupport app;

    @Before
    public void setUp() throws Exception {
        server.start();
        // The trailing slash lets relative paths such as chats/5/ resolve under /api/v1/, as the
        // recorded path shows.
        System.setProperty("telnono.api.url", server.url("/api/v1/").toString());
        app = new NonUiSupport();
        // The second value is the token, which the first test expects in the Authorization header
        // as "Token secret".
        app.prefs.setUserInfo("1", "secret");
    }

    @After
    public void tearDown() throws Exception {
        app.db.close();
        server.shutdown();
    }

    @Test
    public void requestIsSentWithTheTokenAndItsAnswerConverted() throws Exception {
        server.enqueue(json(200, chat("5")));
        ChatModel chat = NonUiSupport.await(request("5").execute());
        assertEquals("5", chat.getRemoteId());
        // The JSON chat_type "group" must come out as CHAT_TYPE_GROUP after conversion by
        // ChatMapper.
        assertEquals(ChatModel.CHAT_TYPE_GROUP, chat.getChatType());
        RecordedRequest sent = server.takeRequest();
        assertEquals("/api/v1/chats/5/", sent.getPath());
        assertEquals("Token secret", sent.getHeader("Authorization"));
    }

    @Test
    public void errorAnswerFailsWithItsCodeAndFieldMessages() {
        server.enqueue(json(400, "{\"name\":[\"This field may not be blank.\"]}"));
        TestObserver<ChatModel> observer = NonUiSupport.run(request("5").execute());
        observer.assertError(ErrorResponseException.class);
        ErrorResponseException error = (ErrorResponseException) observer.errors().get(0);
        assertEquals(400, error.getCode());
        // The 400 body's map of field names to message lists comes back as the error's messages.
        assertEquals(Collections.singletonMap("name", Collections.singletonList("This field may not be blank.")), error.getMessages());
        assertEquals("a server's refusal is not retried", 1, server.getRequestCount());
    }

    @Test
    public void pagesAreReadUntilAnEmptyOneAndAFailedPageFailsThePaging() throws Exception {
        // With limit 2, a full page and a one-item page do not end the paging; only the empty
        // third page does, so three requests go out.
        server.enqueue(json(200, page(chat("1"), chat("2"))));
        server.enqueue(json(200, page(chat("3"))));
        server.enqueue(json(200, page()));
        assertEquals(Arrays.asList("1", "2", "3"), ids(NonUiSupport.await(paging().executeAllPagesConcat(2))));
        assertEquals("/api/v1/chats/?offset=0&limit=2", server.takeRequest().getPath());
        assertEquals("/api/v1/chats/?offset=2&limit=2", server.takeRequest().getPath());
        // The offset grows by the limit each time, not by the items returned, so after the
        // one-item page it is still 4.
        assertEquals("/api/v1/chats/?offset=4&limit=2", server.takeRequest().getPath());

        server.enqueue(json(200, page(chat("1"), chat("2"))));
        // The 500 makes the paging fail as a whole instead of returning the items already read.
        server.enqueue(json(500, "{\"detail\":[\"Server error.\"]}"));
        NonUiSupport.run(paging().executeAllPagesConcat(2)).assertError(ErrorResponseException.class);
        // Three requests come from the first paging and two from the second, with no retry after
        // the 500.
        assertEquals(5, server.getRequestCount());
    }

    private RequestBuilder<ChatRemote, ChatModel> request(String id) {
        // The supplier lets the builder make the call itself, and the mapper turns each ChatRemote
        // into a ChatModel.
        return new RequestBuilder<ChatRemote, ChatModel>()
                .withGson(app.gson)
                .withRequest(() -> app.chatApi.read(id))
                .doConvert(ChatMapper.INSTANCE::dtoToTo);
    }

    private PagingRequestBuilder<ChatRemote, ChatModel> paging() {
        // The builder passes each page's offset and limit to this lambda.
        return new PagingRequestBuilder<ChatRemote, ChatModel>()
                .withGson(app.gson)
                .withRequest((offset, limit) -> app.chatApi.list(offset, limit))
                .doConvert(ChatMapper.INSTANCE::dtoToTo);
    }

    private static List<String> ids(List<ChatModel> chats) {
        String[] ids = new String[chats.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = chats.get(i).getRemoteId();
        }
        return Arrays.asList(ids);
    }

    private static String chat(String id) {
        // This is the smallest chat body these tests use; only the id varies.
        return "{\"id\":\"" + id + "\",\"chat_type\":\"group\",\"members\":[\"1\"],\"likely_locales\":[]}";
    }

    private static String page(String... items) {
        // count is the number of items on this page, not a total across pages.
        return "{\"count\":" + items.length + ",\"results\":[" + String.join(",", items) + "]}";
    }

    private static MockResponse json(int code, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body);
    }
}
