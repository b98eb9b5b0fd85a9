package com.telnono.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.internal.ws.RealWebSocket;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

/**
 * Stand-in for the messenger's REST + websocket server, which can't be had here. It runs in-process
 * on okhttp's MockWebServer with a Dispatcher, keeps its state in memory (users, SMS codes, tokens,
 * chats and members, messages, files, settings, devices) and pushes over the websocket the events
 * that follow from each change. It serves the calls the app makes (shared/survey/api.md) under
 * {@link #url()}, which ends in /api/v1/ like the app's default API URL; every other URL it hands
 * out (upload, download, websocket, pictures) is built from the Host the app called it by.
 * The SMS code of each login goes to System.out and is readable through {@link #lastCode(String)}.
 * Transcription is a plain stand-in, see {@link StandInTranscriber}.
 */
public class StandInServer {

    private static final int MEMBER = 5;
    private static final int DND = 10;
    private static final int LEFT = 20;
    private static final Set<String> MESSAGE_TYPES = new HashSet<>(Arrays.asList("text", "emoji", "voice", "video", "image"));
    private static final Set<String> FILE_KINDS = new HashSet<>(Arrays.asList("image", "audio", "video"));
    private static final Set<String> LITERALS = new HashSet<>(Arrays.asList("me", "resolve", "start_private", "callback"));

    static final class User {
        long id, lastSeen;
        String phone, name, locale, picture;
        boolean registered;
    }

    /** A chat; each member is MEMBER, DND (muted) or LEFT (left or removed). */
    static final class Chat {
        long id, created;
        String type, title, picture, locale;
        final Map<Long, Integer> members = new LinkedHashMap<>();
    }

    static final class Message {
        long id, chat, sender, added, updated;
        String uuid, type, status = "sent";
        JsonObject payload = new JsonObject();
        JsonArray files = new JsonArray();
        JsonObject transcript;
        final Set<Long> unreadBy = new HashSet<>();
    }

    static final class Setting {
        JsonElement value;
        int revision;
        long added, updated;
    }

    /** A refused call: answered with {@code {field: [message]}} and the given 4xx code. */
    static final class ApiError extends RuntimeException {
        final int code;
        final String field;

        ApiError(int code, String field, String message) {
            super(message);
            this.code = code;
            this.field = field;
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final ScheduledExecutorService later = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stand-in-server-later");
        t.setDaemon(true);
        return t;
    });
    private final SecureRandom random = new SecureRandom();
    private final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
    private long nextId = 1;
    private long lastTime;
    private String refused;

    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, User> byPhone = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String[]> callbacks = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<Long, Chat> chats = new LinkedHashMap<>();
    private final Map<Long, Message> messages = new LinkedHashMap<>();
    /** Messages sent with no chat, only to be shared as a link (the contact picker's "share"). */
    private final Map<Long, Message> links = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private final Map<String, Long> uploadKeys = new HashMap<>();
    private final Map<Long, Map<String, Setting>> settings = new HashMap<>();
    private final Map<Long, Map<String, String>> devices = new HashMap<>();
    private final Map<Long, Set<String>> acknowledgedPushes = new HashMap<>();
    private final Map<String, Long> shares = new HashMap<>();
    private final Map<String, Long> socketKeys = new HashMap<>();
    private final Map<Long, Map<WebSocket, String>> sockets = new HashMap<>();
    private volatile boolean refusing;
    private final Map<Long, Integer> listings = new HashMap<>();
    private final Map<Long, Long> listedUpTo = new HashMap<>();

    // ---------------------------------------------------------------- public API (launcher, tests)

    /** Starts serving on a free port of the loopback interface. */
    public StandInServer start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                byte[] body = request.getBody().readByteArray();
                if (refusing) {
                    return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
                }
                try {
                    synchronized (StandInServer.this) {
                        return route(request, body);
                    }
                } catch (ApiError e) {
                    return error(e.code, e.field, e.getMessage());
                } catch (RuntimeException e) {
                    System.out.println("StandInServer: malformed " + request.getRequestLine() + ": " + e);
                    return error(400, "non_field_errors", "Malformed request.");
                }
            }
        });
        server.start(InetAddress.getLoopbackAddress(), 0);
        System.out.println("StandInServer: serving " + url());
        return this;
    }

    public void shutdown() throws IOException {
        later.shutdownNow();
        server.shutdown();
    }

    /** The API base URL to give the app, e.g. http://127.0.0.1:PORT/api/v1/. */
    public String url() {
        return base() + "api/v1/";
    }

    /** The SMS code last sent to the phone number, or null. */
    public synchronized String lastCode(String phone) {
        String e164 = e164(phone, null);
        return lastCodes.get(e164 != null ? e164 : phone);
    }

    /** How many SMS codes were sent to the phone number and not yet used to log in. */
    public synchronized long pendingCodes(String phone) {
        String e164 = e164(phone, null);
        return callbacks.values().stream().filter(pending -> pending[0].equals(e164)).count();
    }

    /** Registers (or finds) the user with that phone number and name, as after a login; returns the id. */
    public synchronized long registerUser(String phone, String name) {
        User user = userForPhone(Objects.requireNonNull(e164(phone, null), "Not a phone number: " + phone), name);
        user.name = name;
        register(user);
        return user.id;
    }

    /** A fresh API token for the user, to call the server as that user. */
    public synchronized String tokenFor(long userId) {
        String token = randomHex(20);
        tokens.put(token, user(userId).id);
        return token;
    }

    /** Starts (or finds) the private chat of two users, as the first of them; returns the chat id. */
    public synchronized long startPrivateChat(long userId, long otherId) {
        return privateChat(user(userId), user(otherId)).id;
    }

    /** Creates a group chat as its owner, as POST chats/ does, with the other users as members; returns the chat id. */
    public synchronized long createGroup(long ownerId, String title, long... memberIds) {
        User owner = user(ownerId);
        Chat chat = newChat("group", owner);
        chat.title = title;
        for (long memberId : memberIds) {
            chat.members.put(user(memberId).id, MEMBER);
        }
        pushChat(chat, "chat_created", others(chat.members.keySet(), ownerId));
        serviceMessage(chat, owner, "created_group", owner, owner.name + " created the group " + title);
        return chat.id;
    }

    /** Refuses the next call of the route, named as route() names it (an id as an asterisk), with 400. */
    public synchronized void refuseNext(String route) {
        refused = route;
    }

    /** Sends a text message as the user into the chat; returns the message id. */
    public synchronized long sendText(long senderId, long chatId, String text) {
        JsonObject request = new JsonObject();
        request.addProperty("chat", String.valueOf(chatId));
        request.addProperty("message_type", "text");
        request.addProperty("uuid", UUID.randomUUID().toString());
        request.add("payload", new JsonObject());
        request.getAsJsonObject("payload").addProperty("text", text);
        Message message = createMessage(user(senderId), request);
        announce(Collections.singletonList(message));
        return message.id;
    }

    /** The push tokens the user's devices registered (POST devices/), in order. */
    public synchronized List<String> devicesOf(long userId) {
        return new ArrayList<>(devices.getOrDefault(userId, Collections.emptyMap()).keySet());
    }

    /** The push ids the user acknowledged (PUT pushes/{uuid}/ack/), in order. */
    public synchronized List<String> acknowledgedPushesOf(long userId) {
        return new ArrayList<>(acknowledgedPushes.getOrDefault(userId, Collections.emptySet()));
    }

    /** The users' JSON as the API serves it, found by phone number; null when unknown. */
    public synchronized JsonObject userByPhone(String phone) {
        User user = byPhone.get(e164(phone, null));
        return user == null ? null : userJson(user, base());
    }

    /** The chats the user is (or was) a member of, as the API serves them to that user. */
    public synchronized JsonArray chatsOf(long userId) {
        JsonArray out = new JsonArray();
        for (Chat chat : visibleChats(userId)) {
            out.add(chatJson(chat, userId, base()));
        }
        return out;
    }

    /** The chat's messages in the order sent, as the API serves them to the user. */
    public synchronized JsonArray messagesOf(long chatId, long userId) {
        JsonArray out = new JsonArray();
        for (Message message : messages.values()) {
            if (message.chat == chatId) {
                out.add(messageJson(message, userId, base()));
            }
        }
        return out;
    }

    /** How many websockets of the user are open on the server's side (events go only to those). */
    public synchronized int openSockets(long userId) {
        return sockets.getOrDefault(userId, Collections.emptyMap()).size();
    }

    /** Marks every message of the chat as read by the user, as the user's other device would. */
    public synchronized void markAllRead(long userId, long chatId) {
        for (Message message : messages.values()) {
            if (message.chat == chatId && message.unreadBy.remove(userId)) {
                message.status = "read";
                message.updated = now();
            }
        }
    }

    /** Changes the text of a message as its sender; the members get message_updated. */
    public synchronized void editText(long messageId, String text) {
        Message message = messages.get(messageId);
        message.payload.addProperty("text", text);
        message.updated = now();
        pushMessage(message, "message_updated", chats.get(message.chat).members.keySet());
    }

    /** Deletes a message as its sender does through the API. */
    public synchronized void deleteMessage(long messageId) {
        deleteMessage(user(messages.get(messageId).sender), messages.get(messageId));
    }

    /** Renames a chat as the member does through the API. */
    public synchronized void renameChat(long userId, long chatId, String title) {
        JsonObject request = new JsonObject();
        request.addProperty("name", title);
        updateChat(user(userId), chats.get(chatId), request, null, base());
    }

    /** Changes the user's name as the user does through the API. */
    public synchronized void renameUser(long userId, String name) {
        JsonObject request = new JsonObject();
        request.addProperty("full_name", name);
        editProfile(user(userId), request, null, base());
    }

    /** Drops the user's open websockets, as a lost connection does: their connections are closed. */
    public synchronized void dropSockets(long userId) {
        for (WebSocket socket : new ArrayList<>(sockets.getOrDefault(userId, new HashMap<>()).keySet())) {
            try {
                Field streams = RealWebSocket.class.getDeclaredField("streams");
                streams.setAccessible(true);
                ((RealWebSocket.Streams) streams.get(socket)).source.close();
            } catch (ReflectiveOperationException | IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** How many pages of messages the user has fetched. */
    public synchronized int listings(long userId) {
        return listings.getOrDefault(userId, 0);
    }

    /** The latest update time of the messages the user has fetched, 0 for none: what a finished sync stores. */
    public synchronized long listedUpTo(long userId) {
        return listedUpTo.getOrDefault(userId, 0L);
    }

    /** While on, the server seems down: every connection is closed at once and open websockets drop. */
    public void refuse(boolean on) {
        refusing = on;
        synchronized (this) {
            for (long userId : on ? new ArrayList<>(sockets.keySet()) : Collections.<Long>emptyList()) {
                dropSockets(userId);
            }
        }
    }

    // ---------------------------------------------------------------- routing

    private MockResponse route(RecordedRequest rq, byte[] body) {
        HttpUrl url = rq.getRequestUrl();
        String method = rq.getMethod();
        String base = "http://" + rq.getHeader("Host") + "/";
        List<String> seg = new ArrayList<>(url.pathSegments());
        seg.removeAll(Collections.singleton(""));
        if (seg.size() == 2 && seg.get(0).equals("ws")) {
            return openSocket(seg.get(1), base);
        }
        if (!seg.isEmpty() && seg.get(0).equals("files")) {
            return method.equals("POST") ? upload(rq, body, base) : serveFile(String.join("/", seg.subList(1, seg.size())), method);
        }
        if (seg.size() == 2 && seg.get(0).equals("s") && shares.containsKey(seg.get(1))) {
            String text = str(messages.getOrDefault(shares.get(seg.get(1)), links.get(shares.get(seg.get(1)))).payload, "text");
            return new MockResponse().setHeader("Content-Type", "text/plain; charset=utf-8").setBody(text == null ? "" : text);
        }
        if (seg.size() < 3 || !seg.get(0).equals("api") || !seg.get(1).equals("v1")) {
            throw new ApiError(404, "detail", "Not found.");
        }
        seg = seg.subList(2, seg.size());
        String id = seg.size() > 1 ? seg.get(1) : null;
        String route = method + " " + seg.get(0) + (id == null ? "" : LITERALS.contains(id) ? "/" + id : "/*")
                + (seg.size() > 2 ? "/" + seg.get(2) : "");
        if (route.equals("POST auth")) {
            return requestCode(form(body, "phone_number"));
        }
        if (route.equals("POST auth/callback")) {
            return checkCode(form(body, "callback_id"), form(body, "token"));
        }
        User me = authenticate(rq);
        if (route.equals(refused)) {
            refused = null;
            throw new ApiError(400, "non_field_errors", "Refused.");
        }
        boolean multipart = String.valueOf(rq.getHeader("Content-Type")).startsWith("multipart/");
        List<Multipart.Part> parts = multipart ? Multipart.parse(rq.getHeader("Content-Type"), body) : null;
        JsonElement json = multipart || body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        switch (route) {
            case "GET users/me":
                return ok(userJson(me, base));
            case "PATCH users/me":
                return editProfile(me, obj(json), parts, base);
            case "GET users/*":
                return ok(userJson(user(id), base));
            case "PUT users/resolve": {
                JsonArray out = new JsonArray();
                for (JsonElement userId : array(obj(json), "ids")) {
                    User user = users.get(parseId(userId.getAsString()));
                    if (user != null) {
                        out.add(userJson(user, base));
                    }
                }
                return ok(out);
            }
            case "POST contacts":
                return resolveContacts(me, obj(json), base);
            case "GET chats":
            case "GET bootstrap":
                return listChats(me, url, route.equals("GET bootstrap"), base);
            case "POST chats":
                return createGroup(me, obj(json), parts, base);
            case "POST chats/start_private":
                return startPrivate(me, obj(json), base);
            case "GET chats/*":
                return ok(chatJson(visibleChat(me, id), me.id, base));
            case "PUT chats/*":
            case "PATCH chats/*":
                return updateChat(me, activeChat(me, id), obj(json), parts, base);
            case "POST chats/*/add":
            case "POST chats/*/remove":
                return changeMembers(me, activeChat(me, id), array(obj(json), "members"), route.endsWith("add"));
            case "PUT chats/*/leave":
                return leave(me, activeChat(me, id));
            case "PUT chats/*/mute":
            case "PUT chats/*/unmute":
                return mute(me, activeChat(me, id), route.endsWith("/mute"));
            case "POST messages":
                return postMessages(me, json, base);
            case "GET messages":
                return listMessages(me, url, base);
            case "GET messages/*":
                return ok(messageJson(visibleMessage(me, id), me.id, base));
            case "DELETE messages/*":
                return deleteMessage(me, visibleMessage(me, id));
            case "PUT messages/*/mark_as_delivered":
            case "PUT messages/*/mark_as_read":
            case "PUT messages/*/mark_as_unread":
                return markMessage(me, visibleMessage(me, id), seg.get(2));
            case "PUT messages/*/transcribe":
            case "PUT messages/*/transcription_language":
                return transcribe(me, visibleMessage(me, id), obj(json), route.endsWith("transcribe"));
            case "HEAD messages/*/download":
            case "GET messages/*/download":
                return redirectToFile(visibleMessage(me, id), url.queryParameter("kind"), base);
            case "POST shares":
                return share(me, obj(json), base);
            case "GET settings":
            case "POST settings":
            case "PUT settings/*":
                return setting(me, method.equals("GET"), id, obj(json), url);
            case "POST devices":
                return addDevice(me, obj(json));
            case "PUT pushes/*/ack":
                acknowledgedPushes.computeIfAbsent(me.id, k -> new LinkedHashSet<>()).add(id);
                return noContent();
            case "POST storage":
                return createUpload(me, obj(json), base);
            case "POST websocket": {
                String key = randomHex(16);
                socketKeys.put(key, me.id);
                JsonObject out = new JsonObject();
                out.addProperty("url", "ws://" + rq.getHeader("Host") + "/ws/" + key + "/");
                out.addProperty("channel", "user-" + me.id);
                return ok(out);
            }
            default:
                throw new ApiError(404, "detail", "Not found.");
        }
    }

    // ---------------------------------------------------------------- auth and users

    private MockResponse requestCode(String phone) {
        String e164 = e164(phone, null);
        if (e164 == null) {
            throw new ApiError(400, "phone_number", "Enter a valid phone number.");
        }
        String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        String callbackId = randomHex(16);
        callbacks.put(callbackId, new String[]{e164, code});
        lastCodes.put(e164, code);
        System.out.println("StandInServer: SMS code for " + e164 + " is " + code);
        JsonObject out = new JsonObject();
        out.addProperty("callback_id", callbackId);
        return ok(out);
    }

    private MockResponse checkCode(String callbackId, String code) {
        String[] pending = callbackId == null ? null : callbacks.get(callbackId);
        if (pending == null) {
            throw new ApiError(400, "callback_id", "Unknown or used callback id.");
        }
        if (!pending[1].equals(code)) {
            throw new ApiError(400, "token", "Invalid code.");
        }
        callbacks.remove(callbackId);
        User user = userForPhone(pending[0], null);
        // A number first known from someone's phone book fills in its own profile name.
        user.name = user.registered ? user.name : null;
        register(user);
        JsonObject out = new JsonObject();
        out.addProperty("token", tokenFor(user.id));
        out.addProperty("user_id", String.valueOf(user.id));
        return ok(out);
    }

    private User authenticate(RecordedRequest rq) {
        String header = rq.getHeader("Authorization");
        Long userId = header != null && header.startsWith("Token ") ? tokens.get(header.substring(6)) : null;
        if (userId == null) {
            throw new ApiError(401, "detail", "Invalid token.");
        }
        User me = users.get(userId);
        me.lastSeen = System.currentTimeMillis();
        return me;
    }

    private User userForPhone(String e164, String name) {
        User user = byPhone.get(e164);
        if (user == null) {
            user = new User();
            user.id = nextId++;
            user.phone = e164;
            user.name = name;
            users.put(user.id, user);
            byPhone.put(e164, user);
        }
        return user;
    }

    private void register(User user) {
        if (!user.registered) {
            user.registered = true;
            pushUser(user);
        }
    }

    private MockResponse editProfile(User me, JsonObject json, List<Multipart.Part> parts, String base) {
        if (json.has("full_name")) {
            me.name = str(json, "full_name");
        }
        if (json.has("locale")) {
            me.locale = str(json, "locale");
        }
        Multipart.Part picture = part(parts, "profile_picture");
        if (picture != null) {
            me.picture = storePicture(picture);
        }
        pushUser(me);
        if (json.has("full_name")) {
            for (Chat chat : visibleChats(me.id)) {
                if (chat.type.equals("private") && chat.title == null) {
                    Set<Long> others = new LinkedHashSet<>(chat.members.keySet());
                    others.remove(me.id);
                    pushChat(chat, "chat_updated", others);
                }
            }
        }
        return ok(userJson(me, base));
    }

    private MockResponse resolveContacts(User me, JsonObject json, String base) {
        String country = str(json, "country");
        JsonArray out = new JsonArray();
        for (JsonElement phone : array(json, "phones")) {
            User user = byPhone.get(e164(phone.getAsString(), country));
            if (user != null && user.registered) {
                out.add(userJson(user, base));
            }
        }
        return ok(out);
    }

    // ---------------------------------------------------------------- chats

    private MockResponse listChats(User me, HttpUrl url, boolean bootstrap, String base) {
        List<Chat> page = page(visibleChats(me.id), url);
        JsonArray chatArray = new JsonArray();
        JsonArray messageArray = new JsonArray();
        for (Chat chat : page) {
            chatArray.add(chatJson(chat, me.id, base));
            List<Message> inChat = new ArrayList<>();
            for (Message message : messages.values()) {
                if (message.chat == chat.id) {
                    inChat.add(message);
                }
            }
            for (Message message : inChat.subList(Math.max(0, inChat.size() - 50), inChat.size())) {
                messageArray.add(messageJson(message, me.id, base));
            }
        }
        if (!bootstrap) {
            return results(chatArray);
        }
        JsonObject data = new JsonObject();
        data.add("chats", chatArray);
        data.add("messages", messageArray);
        JsonObject out = new JsonObject();
        out.add("results", data);
        return ok(out);
    }

    private MockResponse createGroup(User me, JsonObject json, List<Multipart.Part> parts, String base) {
        String name = parts != null ? text(part(parts, "name")) : str(json, "name");
        String type = parts != null ? text(part(parts, "chat_type")) : str(json, "chat_type");
        List<String> memberIds = new ArrayList<>();
        if (parts != null) {
            for (Multipart.Part part : parts) {
                if ("members".equals(part.name)) {
                    memberIds.add(JsonParser.parseString(part.text()).getAsString());
                }
            }
        } else {
            for (JsonElement member : array(json, "members")) {
                memberIds.add(member.getAsString());
            }
        }
        if (!"group".equals(type)) {
            throw new ApiError(400, "chat_type", "Only group chats are created here.");
        }
        if (name == null || name.trim().isEmpty()) {
            throw new ApiError(400, "name", "This field may not be blank.");
        }
        Chat chat = newChat("group", me);
        chat.title = name;
        for (String memberId : memberIds) {
            chat.members.put(memberUser(memberId).id, MEMBER);
        }
        Multipart.Part picture = part(parts, "picture");
        if (picture != null) {
            chat.picture = storePicture(picture);
        }
        pushChat(chat, "chat_created", others(chat.members.keySet(), me.id));
        serviceMessage(chat, me, "created_group", me, me.name + " created the group " + name);
        return created(chatJson(chat, me.id, base));
    }

    private MockResponse startPrivate(User me, JsonObject json, String base) {
        User other;
        if (str(json, "user") != null) {
            other = memberUser(str(json, "user"));
        } else if (str(json, "phone") != null) {
            String e164 = e164(str(json, "phone"), null);
            if (e164 == null) {
                throw new ApiError(400, "phone", "Enter a valid phone number.");
            }
            other = userForPhone(e164, str(json, "name"));
        } else {
            throw new ApiError(400, "user", "This field is required.");
        }
        return ok(chatJson(privateChat(me, other), me.id, base));
    }

    private Chat privateChat(User me, User other) {
        Set<Long> pair = new HashSet<>(Arrays.asList(me.id, other.id));
        for (Chat chat : chats.values()) {
            if (chat.type.equals("private") && chat.members.keySet().equals(pair)) {
                return chat;
            }
        }
        Chat chat = newChat("private", me);
        chat.members.put(other.id, MEMBER);
        pushChat(chat, "chat_created", others(chat.members.keySet(), me.id));
        return chat;
    }

    private Chat newChat(String type, User creator) {
        Chat chat = new Chat();
        chat.id = nextId++;
        chat.type = type;
        chat.created = now();
        chat.members.put(creator.id, MEMBER);
        chats.put(chat.id, chat);
        return chat;
    }

    private MockResponse updateChat(User me, Chat chat, JsonObject json, List<Multipart.Part> parts, String base) {
        if (json.has("name")) {
            if (str(json, "name") == null || str(json, "name").trim().isEmpty()) {
                throw new ApiError(400, "name", "This field may not be blank.");
            }
            chat.title = str(json, "name");
        }
        if (json.has("locale")) {
            chat.locale = str(json, "locale");
        }
        Multipart.Part picture = part(parts, "picture");
        if (picture != null) {
            chat.picture = storePicture(picture);
        }
        pushChat(chat, "chat_updated", chat.members.keySet());
        return ok(chatJson(chat, me.id, base));
    }

    private MockResponse changeMembers(User me, Chat chat, JsonArray ids, boolean add) {
        if (!chat.type.equals("group")) {
            throw new ApiError(400, "chat_type", "Members can only change in a group.");
        }
        List<User> changed = new ArrayList<>();
        for (JsonElement id : ids) {
            User user = memberUser(id.getAsString());
            Integer state = chat.members.get(user.id);
            if (!add && (state == null || state == LEFT)) {
                throw new ApiError(400, "members", "User " + user.id + " is not a member.");
            }
            if (add == (state == null || state == LEFT)) {
                changed.add(user);
            }
        }
        Set<Long> before = new HashSet<>(chat.members.keySet());
        for (User user : changed) {
            chat.members.put(user.id, add ? MEMBER : LEFT);
        }
        for (long userId : chat.members.keySet()) {
            pushChat(chat, before.contains(userId) ? "chat_updated" : "chat_created", Collections.singleton(userId));
        }
        for (User user : changed) {
            serviceMessage(chat, me, add ? "joined_group" : "left_group", user,
                    user.name + (add ? " joined the group" : " left the group"));
        }
        return noContent();
    }

    private MockResponse leave(User me, Chat chat) {
        if (!chat.type.equals("group")) {
            throw new ApiError(400, "chat_type", "Only a group can be left.");
        }
        chat.members.put(me.id, LEFT);
        pushChat(chat, "chat_updated", chat.members.keySet());
        serviceMessage(chat, me, "left_group", me, me.name + " left the group");
        return noContent();
    }

    private MockResponse mute(User me, Chat chat, boolean mute) {
        chat.members.put(me.id, mute ? DND : MEMBER);
        pushChat(chat, "chat_updated", chat.members.keySet());
        return noContent();
    }

    private void serviceMessage(Chat chat, User actor, String kind, User subject, String text) {
        Message message = new Message();
        message.id = nextId++;
        message.uuid = UUID.randomUUID().toString();
        message.chat = chat.id;
        message.sender = actor.id;
        message.type = "service";
        message.added = message.updated = now();
        JsonObject data = new JsonObject();
        data.addProperty("user", String.valueOf(subject.id));
        data.addProperty("text", text);
        data.addProperty("name", chat.title);
        data.addProperty("full_name", subject.name);
        data.addProperty("members_count", active(chat).size());
        message.payload.addProperty("service_message", kind);
        message.payload.add("service_data", data);
        message.payload.addProperty("is_shared", false);
        messages.put(message.id, message);
        pushMessage(message, "message_created", chat.members.keySet());
    }

    // ---------------------------------------------------------------- messages

    private MockResponse postMessages(User me, JsonElement json, String base) {
        List<Message> made = new ArrayList<>();
        List<Message> fresh = new ArrayList<>();
        for (JsonElement request : json.isJsonArray() ? json.getAsJsonArray() : toJson(Collections.singletonList(json))) {
            int known = messages.size();
            made.add(createMessage(me, request.getAsJsonObject()));
            if (messages.size() > known) {
                fresh.add(made.get(made.size() - 1));
            }
        }
        announce(fresh);
        JsonArray out = new JsonArray();
        for (Message message : made) {
            out.add(messageJson(message, me.id, base));
        }
        return created(json.isJsonArray() ? out : out.get(0));
    }

    private Message createMessage(User me, JsonObject json) {
        Chat chat = chats.get(parseId(str(json, "chat")));
        boolean link = str(json, "chat") == null;
        if (!link && (chat == null || !chat.members.containsKey(me.id))) {
            throw new ApiError(400, "chat", "Invalid chat.");
        }
        if (!link && chat.members.get(me.id) == LEFT) {
            throw new ApiError(403, "chat", "You are not a member of this chat.");
        }
        String uuid = str(json, "uuid");
        for (Message message : messages.values()) {
            if (uuid != null && uuid.equals(message.uuid) && message.sender == me.id) {
                return message;
            }
        }
        String type = str(json, "message_type");
        if (!MESSAGE_TYPES.contains(type)) {
            throw new ApiError(400, "message_type", "\"" + type + "\" is not a valid choice.");
        }
        JsonArray fileArray = json.has("files") && json.get("files").isJsonArray() ? json.getAsJsonArray("files") : new JsonArray();
        for (JsonElement file : fileArray) {
            if (!files.containsKey(str(file.getAsJsonObject(), "key")) || !FILE_KINDS.contains(str(file.getAsJsonObject(), "kind"))) {
                throw new ApiError(400, "files", "Unknown file key or kind: " + file);
            }
        }
        Message message = new Message();
        message.id = nextId++;
        message.uuid = uuid != null ? uuid : UUID.randomUUID().toString();
        message.chat = link ? 0 : chat.id;
        message.sender = me.id;
        message.type = type;
        message.added = message.updated = now();
        message.files = fileArray.deepCopy();
        if (json.has("payload") && json.get("payload").isJsonObject()) {
            message.payload = json.getAsJsonObject("payload").deepCopy();
        }
        message.unreadBy.addAll(link ? Collections.emptySet() : others(active(chat), me.id));
        (link ? links : messages).put(message.id, message);
        return message;
    }

    /** Tells the other members of new messages; a file message is complete at once, so it also goes out as updated. */
    private void announce(List<Message> made) {
        for (Message message : made) {
            Set<Long> to = others(active(chats.get(message.chat)), message.sender);
            pushMessage(message, "message_created", to);
            if (message.files.size() > 0) {
                pushMessage(message, "message_updated", to);
            }
            for (long userId : to) {
                pushUnread(userId);
            }
        }
    }

    private MockResponse listMessages(User me, HttpUrl url, String base) {
        Long after = parseDate(url, "updated__gt");
        Long before = parseDate(url, "updated__lt");
        List<Message> found = new ArrayList<>();
        for (Message message : messages.values()) {
            if (chats.get(message.chat).members.containsKey(me.id) && (after == null || message.updated > after)
                    && (before == null || message.updated < before)) {
                found.add(message);
            }
        }
        String ordering = String.valueOf(url.queryParameter("ordering"));
        Comparator<Message> order = Comparator.comparingLong(m -> ordering.endsWith("updated") ? m.updated : m.added);
        order = order.thenComparingLong(m -> m.id);
        found.sort(ordering.startsWith("-") ? order.reversed() : order);
        JsonArray out = new JsonArray();
        listings.merge(me.id, 1, Integer::sum);
        for (Message message : page(found, url)) {
            out.add(messageJson(message, me.id, base));
            listedUpTo.merge(me.id, message.updated, Math::max);
        }
        return results(out);
    }

    private MockResponse deleteMessage(User me, Message message) {
        if (message.sender != me.id) {
            throw new ApiError(403, "detail", "Only the sender can delete a message.");
        }
        message.status = "deleted";
        message.payload.remove("text");
        message.updated = now();
        Set<Long> hadUnread = new HashSet<>(message.unreadBy);
        message.unreadBy.clear();
        pushMessage(message, "message_updated", chats.get(message.chat).members.keySet());
        for (long userId : hadUnread) {
            pushUnread(userId);
        }
        return noContent();
    }

    private MockResponse markMessage(User me, Message message, String mark) {
        if (message.sender == me.id || message.status.equals("deleted")) {
            return noContent();
        }
        Collection<Long> to = chats.get(message.chat).members.keySet();
        boolean changed;
        if (mark.equals("mark_as_delivered")) {
            changed = message.status.equals("sent");
            message.status = changed ? "delivered" : message.status;
        } else if (mark.equals("mark_as_read")) {
            changed = message.unreadBy.remove(me.id) | !message.status.equals("read");
            message.status = "read";
        } else {
            changed = message.unreadBy.add(me.id);
            to = Collections.singleton(me.id);
        }
        if (changed) {
            message.updated = now();
            pushMessage(message, "message_updated", to);
            if (!mark.equals("mark_as_delivered")) {
                pushUnread(me.id);
            }
        }
        return noContent();
    }

    private MockResponse transcribe(User me, Message message, JsonObject json, boolean start) {
        String language = str(json, "language");
        if (language == null || language.isEmpty()) {
            throw new ApiError(400, "language", "This field is required.");
        }
        JsonObject audio = null;
        for (JsonElement file : message.files) {
            audio = "audio".equals(str(file.getAsJsonObject(), "kind")) ? file.getAsJsonObject() : audio;
        }
        if (audio == null) {
            throw new ApiError(400, "message", "The message has no audio.");
        }
        Chat chat = chats.get(message.chat);
        if (json.has("single_message") && !json.get("single_message").getAsBoolean()) {
            chat.locale = language;
            pushChat(chat, "chat_updated", chat.members.keySet());
        }
        if (message.transcript == null) {
            message.transcript = new JsonObject();
        }
        message.transcript.addProperty("language", language);
        if (!start) {
            message.updated = now();
            pushMessage(message, "message_updated", chat.members.keySet());
            return noContent();
        }
        JsonObject metadata = audio.has("metadata") ? audio.getAsJsonObject("metadata") : new JsonObject();
        float duration = metadata.has("duration") ? metadata.get("duration").getAsFloat() : 0;
        String text = StandInTranscriber.transcribe(files.get(str(audio, "key")), duration);
        scheduleTranscription(message, language, "transcription_started", "", 0, 400);
        scheduleTranscription(message, language, "transcription_result", text, 1, 800);
        scheduleTranscription(message, language, "transcription_complete", text, 1, 1200);
        return noContent();
    }

    /** The events go out after the answer, once the app has marked the transcript as in progress. */
    private void scheduleTranscription(Message message, String language, String event, String text, float confidence, long delayMs) {
        later.schedule(() -> {
            synchronized (StandInServer.this) {
                if (event.equals("transcription_complete")) {
                    message.transcript.addProperty("language_code", language);
                    message.transcript.addProperty("text", text);
                    message.transcript.addProperty("confidence", confidence);
                    message.updated = now();
                }
                JsonObject data = new JsonObject();
                data.addProperty("message", String.valueOf(message.id));
                data.addProperty("language_code", language);
                data.addProperty("transcript", text);
                data.addProperty("confidence", confidence);
                for (long userId : chats.get(message.chat).members.keySet()) {
                    push(userId, event, base -> data);
                }
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    private MockResponse share(User me, JsonObject json, String base) {
        Message message = visibleMessage(me, str(json, "message"));
        String code = randomHex(4);
        shares.put(code, message.id);
        JsonObject out = new JsonObject();
        out.addProperty("short_url", base + "s/" + code);
        return created(out);
    }

    // ---------------------------------------------------------------- files

    private MockResponse createUpload(User me, JsonObject json, String base) {
        String folder = str(json, "folder");
        String extension = str(json, "file_name");
        if (!FILE_KINDS.contains(folder)) {
            throw new ApiError(400, "folder", "\"" + folder + "\" is not a valid choice.");
        }
        if (extension == null || !extension.matches("[A-Za-z0-9]{1,8}")) {
            throw new ApiError(400, "file_name", "Enter a file extension.");
        }
        String key = folder + "/" + randomHex(16) + "." + extension;
        uploadKeys.put(key, me.id);
        JsonObject fields = new JsonObject();
        fields.addProperty("key", key);
        JsonObject out = new JsonObject();
        out.addProperty("url", base + "files/");
        out.add("fields", fields);
        return created(out);
    }

    private MockResponse upload(RecordedRequest rq, byte[] body, String base) {
        List<Multipart.Part> parts = Multipart.parse(rq.getHeader("Content-Type"), body);
        String key = text(part(parts, "key"));
        Multipart.Part file = part(parts, "file");
        if (key == null || !uploadKeys.containsKey(key)) {
            throw new ApiError(403, "key", "Unknown upload key.");
        }
        if (file == null) {
            throw new ApiError(400, "file", "No file was submitted.");
        }
        files.put(key, file.body);
        fileTypes.put(key, file.type != null ? file.type : "application/octet-stream");
        return new MockResponse().setResponseCode(201).setHeader("Content-Type", "text/plain").setBody(base + "files/" + key);
    }

    private MockResponse serveFile(String key, String method) {
        byte[] bytes = files.get(key);
        if (bytes == null) {
            throw new ApiError(404, "detail", "Not found.");
        }
        MockResponse response = new MockResponse().setHeader("Content-Type", fileTypes.get(key));
        return method.equals("HEAD") ? response.setHeader("Content-Length", bytes.length)
                : response.setBody(new Buffer().write(bytes));
    }

    private MockResponse redirectToFile(Message message, String kind, String base) {
        for (JsonElement file : message.files) {
            if (kind == null || kind.equals(str(file.getAsJsonObject(), "kind"))) {
                return new MockResponse().setResponseCode(302).setHeader("Location", base + "files/" + str(file.getAsJsonObject(), "key"));
            }
        }
        throw new ApiError(404, "kind", "The message has no such file.");
    }

    private String storePicture(Multipart.Part picture) {
        String key = "pictures/" + randomHex(16) + ".png";
        files.put(key, picture.body);
        fileTypes.put(key, picture.type != null && !picture.type.equals("image/*") ? picture.type : "image/png");
        return key;
    }

    // ---------------------------------------------------------------- settings and devices

    private MockResponse setting(User me, boolean list, String key, JsonObject json, HttpUrl url) {
        Map<String, Setting> mine = settings.computeIfAbsent(me.id, k -> new LinkedHashMap<>());
        if (list) {
            JsonArray out = new JsonArray();
            for (Map.Entry<String, Setting> entry : page(new ArrayList<>(mine.entrySet()), url)) {
                out.add(settingJson(entry.getKey(), entry.getValue()));
            }
            return results(out);
        }
        if (!json.has("value")) {
            throw new ApiError(400, "value", "This field is required.");
        }
        if (key == null) {
            key = str(json, "key");
            if (key == null || mine.containsKey(key)) {
                throw new ApiError(400, "key", key == null ? "This field is required." : "A setting with this key already exists.");
            }
            mine.put(key, new Setting());
            mine.get(key).added = now();
        }
        Setting setting = mine.get(key);
        if (setting == null) {
            throw new ApiError(404, "detail", "Not found.");
        }
        setting.value = json.get("value");
        setting.revision++;
        setting.updated = now();
        return ok(settingJson(key, setting));
    }

    /** Registers the device's push token once; the stand-in sends no pushes. */
    private MockResponse addDevice(User me, JsonObject json) {
        if (str(json, "token") == null) {
            throw new ApiError(400, "token", "This field may not be null.");
        }
        Map<String, String> mine = devices.computeIfAbsent(me.id, k -> new LinkedHashMap<>());
        mine.put(str(json, "token"), str(json, "name"));
        return created(json);
    }

    // ---------------------------------------------------------------- websocket

    private MockResponse openSocket(String key, String base) {
        Long userId = socketKeys.remove(key);
        if (userId == null) {
            throw new ApiError(404, "detail", "Unknown websocket.");
        }
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                synchronized (StandInServer.this) {
                    sockets.computeIfAbsent(userId, k -> new LinkedHashMap<>()).put(webSocket, base);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
                forget(webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                forget(webSocket);
            }

            private void forget(WebSocket webSocket) {
                synchronized (StandInServer.this) {
                    sockets.getOrDefault(userId, new HashMap<>()).remove(webSocket);
                }
            }
        });
    }

    /** Sends {"event": event, "data": data} to each open socket of the user; data is built for the socket's host. */
    private void push(long userId, String event, Function<String, JsonElement> data) {
        for (Map.Entry<WebSocket, String> socket : sockets.getOrDefault(userId, new HashMap<>()).entrySet()) {
            JsonObject frame = new JsonObject();
            frame.addProperty("event", event);
            frame.add("data", data.apply(socket.getValue()));
            socket.getKey().send(frame.toString());
        }
    }

    private void pushChat(Chat chat, String event, Collection<Long> to) {
        for (long userId : to) {
            push(userId, event, base -> chatJson(chat, userId, base));
        }
    }

    private void pushMessage(Message message, String event, Collection<Long> to) {
        for (long userId : to) {
            push(userId, event, base -> messageJson(message, userId, base));
        }
    }

    private void pushUnread(long userId) {
        push(userId, "unread_messages_changed", base -> unreadIds(userId));
    }

    /** Tells everyone who shares a chat with the user that the user changed. */
    private void pushUser(User user) {
        Set<Long> peers = new LinkedHashSet<>();
        for (Chat chat : visibleChats(user.id)) {
            peers.addAll(chat.members.keySet());
        }
        peers.remove(user.id);
        for (long userId : peers) {
            push(userId, "contact_updated", base -> userJson(user, base));
        }
    }

    // ---------------------------------------------------------------- JSON as the app's Gson reads it

    private JsonObject userJson(User user, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(user.id));
        o.addProperty("username", user.phone);
        o.addProperty("full_name", user.name);
        o.addProperty("profile_picture", fileUrl(base, user.picture));
        o.addProperty("registered", user.registered);
        o.addProperty("locale", user.locale);
        o.addProperty("last_seen", user.lastSeen == 0 ? null : date(user.lastSeen));
        return o;
    }

    /** A private chat is titled for its viewer with the other member's name (their own in a chat with themselves). */
    private String peerName(Chat chat, long viewer) {
        for (long id : chat.members.keySet()) {
            if (id != viewer) {
                return users.get(id).name;
            }
        }
        return users.get(viewer).name;
    }

    private JsonObject chatJson(Chat chat, long viewer, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(chat.id));
        o.addProperty("chat_type", chat.type);
        JsonArray[] lists = {new JsonArray(), new JsonArray(), new JsonArray()};
        Set<String> locales = new LinkedHashSet<>();
        for (Map.Entry<Long, Integer> member : chat.members.entrySet()) {
            lists[member.getValue() == MEMBER ? 0 : member.getValue() == DND ? 1 : 2].add(String.valueOf(member.getKey()));
            if (member.getValue() != LEFT && users.get(member.getKey()).locale != null) {
                locales.add(users.get(member.getKey()).locale);
            }
        }
        o.add("members", lists[0]);
        o.add("dnd_members", lists[1]);
        o.add("left_members", lists[2]);
        o.addProperty("created", date(chat.created));
        o.addProperty("title", chat.title != null || !chat.type.equals("private") ? chat.title : peerName(chat, viewer));
        o.addProperty("avatar", fileUrl(base, chat.picture));
        o.addProperty("locale", chat.locale);
        o.addProperty("mute", Integer.valueOf(DND).equals(chat.members.get(viewer)));
        o.addProperty("left", Integer.valueOf(LEFT).equals(chat.members.get(viewer)));
        o.add("likely_locales", toJson(new ArrayList<>(locales)));
        return o;
    }

    private JsonObject messageJson(Message message, long viewer, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(message.id));
        o.addProperty("uuid", message.uuid);
        o.addProperty("chat", String.valueOf(message.chat));
        o.addProperty("sender", String.valueOf(message.sender));
        o.addProperty("status", message.status);
        o.addProperty("unread", message.unreadBy.contains(viewer));
        o.addProperty("message_type", message.type);
        o.addProperty("added", date(message.added));
        o.addProperty("updated", date(message.updated));
        o.add("files", message.files);
        o.add("payload", message.payload);
        if (message.transcript != null) {
            o.add("transcript", message.transcript);
        }
        return o;
    }

    private JsonObject settingJson(String key, Setting setting) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.add("value", setting.value);
        o.addProperty("revision", setting.revision);
        o.addProperty("added", date(setting.added));
        o.addProperty("updated", date(setting.updated));
        return o;
    }

    private JsonArray unreadIds(long userId) {
        JsonArray out = new JsonArray();
        for (Message message : messages.values()) {
            if (message.unreadBy.contains(userId)) {
                out.add(String.valueOf(message.id));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- helpers

    private User user(Object id) {
        User user = users.get(parseId(String.valueOf(id)));
        if (user == null) {
            throw new ApiError(404, "detail", "Not found.");
        }
        return user;
    }

    private User memberUser(String id) {
        User user = users.get(parseId(id));
        if (user == null) {
            throw new ApiError(400, "members", "Invalid user id \"" + id + "\".");
        }
        return user;
    }

    private List<Chat> visibleChats(long userId) {
        List<Chat> out = new ArrayList<>();
        for (Chat chat : chats.values()) {
            if (chat.members.containsKey(userId)) {
                out.add(chat);
            }
        }
        return out;
    }

    private Chat visibleChat(User me, String id) {
        Chat chat = chats.get(parseId(id));
        if (chat == null || !chat.members.containsKey(me.id)) {
            throw new ApiError(404, "detail", "Not found.");
        }
        return chat;
    }

    private Chat activeChat(User me, String id) {
        Chat chat = visibleChat(me, id);
        if (chat.members.get(me.id) == LEFT) {
            throw new ApiError(403, "detail", "You are not a member of this chat.");
        }
        return chat;
    }

    private Message visibleMessage(User me, String id) {
        Message link = links.get(parseId(id));
        if (link != null && link.sender == me.id) {
            return link;
        }
        Message message = messages.get(parseId(id));
        if (message == null || !chats.get(message.chat).members.containsKey(me.id)) {
            throw new ApiError(404, "detail", "Not found.");
        }
        return message;
    }

    private static Set<Long> active(Chat chat) {
        Set<Long> out = new LinkedHashSet<>();
        for (Map.Entry<Long, Integer> member : chat.members.entrySet()) {
            if (member.getValue() != LEFT) {
                out.add(member.getKey());
            }
        }
        return out;
    }

    private static Set<Long> others(Collection<Long> ids, long except) {
        Set<Long> out = new LinkedHashSet<>(ids);
        out.remove(except);
        return out;
    }

    private <T> List<T> page(List<T> items, HttpUrl url) {
        int offset = intParam(url, "offset", 0);
        int limit = intParam(url, "limit", 100);
        return items.subList(Math.min(offset, items.size()), Math.min(offset + limit, items.size()));
    }

    private static int intParam(HttpUrl url, String name, int fallback) {
        String value = url.queryParameter(name);
        try {
            return value == null ? fallback : Math.max(0, Integer.parseInt(value));
        } catch (NumberFormatException e) {
            throw new ApiError(400, name, "A valid integer is required.");
        }
    }

    private static Long parseId(String id) {
        try {
            return id == null ? -1L : Long.parseLong(id);
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    /** An E.164 number ("+15551234567"), or null when the text is no possible phone number. */
    private String e164(String phone, String region) {
        try {
            Phonenumber.PhoneNumber number = phoneUtil.parse(phone, region == null || region.isEmpty() ? "ZZ" : region);
            return phoneUtil.isPossibleNumber(number) ? phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.E164) : null;
        } catch (NumberParseException | RuntimeException e) {
            return null;
        }
    }

    private long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private static SimpleDateFormat dateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
    }

    private static String date(long millis) {
        return dateFormat().format(new Date(millis));
    }

    /** Reads a date filter in the app's date format or as milliseconds. */
    private static Long parseDate(HttpUrl url, String name) {
        String value = url.queryParameter(name);
        if (value == null) {
            return null;
        }
        value = value.trim().replace(' ', '+');
        try {
            return value.matches("\\d+") ? Long.parseLong(value) : dateFormat().parse(value).getTime();
        } catch (ParseException e) {
            throw new ApiError(400, name, "Enter a valid date/time.");
        }
    }

    private String fileUrl(String base, String key) {
        return key == null ? null : base + "files/" + key;
    }

    /** The base for URLs made outside a request (seeding helpers). */
    private String base() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort() + "/";
    }

    private String randomHex(int bytes) {
        byte[] raw = new byte[bytes];
        random.nextBytes(raw);
        StringBuilder out = new StringBuilder();
        for (byte b : raw) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }

    private static String form(byte[] body, String name) {
        HttpUrl url = HttpUrl.parse("http://form/?" + new String(body, StandardCharsets.UTF_8));
        return url == null ? null : url.queryParameter(name);
    }

    private static Multipart.Part part(List<Multipart.Part> parts, String name) {
        for (Multipart.Part part : parts == null ? Collections.<Multipart.Part>emptyList() : parts) {
            if (name.equals(part.name)) {
                return part;
            }
        }
        return null;
    }

    private static String text(Multipart.Part part) {
        return part == null ? null : part.text();
    }

    private static JsonObject obj(JsonElement json) {
        if (!json.isJsonObject()) {
            throw new ApiError(400, "non_field_errors", "Expected a JSON object.");
        }
        return json.getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonArray()) {
            throw new ApiError(400, key, "Expected a list of items.");
        }
        return e.getAsJsonArray();
    }

    private static JsonArray toJson(List<?> items) {
        JsonArray out = new JsonArray();
        for (Object item : items) {
            out.add(item instanceof JsonElement ? (JsonElement) item : new JsonPrimitive(String.valueOf(item)));
        }
        return out;
    }

    private static MockResponse ok(JsonElement json) {
        return json(200, json);
    }

    private static MockResponse created(JsonElement json) {
        return json(201, json);
    }

    private static MockResponse results(JsonArray items) {
        JsonObject out = new JsonObject();
        out.addProperty("count", items.size());
        out.add("results", items);
        return ok(out);
    }

    private static MockResponse noContent() {
        return new MockResponse().setResponseCode(204);
    }

    private static MockResponse error(int code, String field, String message) {
        JsonObject out = new JsonObject();
        out.add(field, toJson(Collections.singletonList(message)));
        return json(code, out);
    }

    private static MockResponse json(int code, JsonElement json) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(json.toString());
    }
}
