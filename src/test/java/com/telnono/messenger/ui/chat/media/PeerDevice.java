package com.telnono.messenger.ui.chat.media;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telnono.stubs.server.StandInServer;

import java.io.IOException;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The other user's phone: calls the stand-in server's REST API with that user's token, the way
 * the app sends a file message (storage slot, upload, then the message naming the file key).
 */
final class PeerDevice {

    private static final MediaType JSON = MediaType.parse("application/json");

    private final OkHttpClient http = new OkHttpClient();
    private final StandInServer server;
    private final String token;

    PeerDevice(StandInServer server, long userId) {
        this.server = server;
        this.token = server.tokenFor(userId);
    }

    /** Uploads the bytes into the folder (image, audio, video); returns the file's key. */
    String upload(String folder, String extension, byte[] bytes) throws IOException {
        JsonObject slot = new JsonObject();
        slot.addProperty("folder", folder);
        slot.addProperty("file_name", extension);
        JsonObject answer = JsonParser.parseString(call("storage/", slot.toString())).getAsJsonObject();
        String key = answer.getAsJsonObject("fields").get("key").getAsString();
        RequestBody form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("key", key)
                .addFormDataPart("file", "upload." + extension, RequestBody.create(MediaType.parse(folder + "/*"), bytes))
                .build();
        execute(new Request.Builder().url(answer.get("url").getAsString()).post(form).build());
        return key;
    }

    /** A file entry of a message: key, kind and the metadata the app reads. */
    static JsonObject file(String key, String kind, float duration, String wave, int width, int height) {
        JsonObject metadata = new JsonObject();
        metadata.addProperty("duration", duration);
        metadata.addProperty("wave", wave);
        metadata.addProperty("width", width);
        metadata.addProperty("height", height);
        JsonObject file = new JsonObject();
        file.addProperty("key", key);
        file.addProperty("kind", kind);
        file.add("metadata", metadata);
        return file;
    }

    /** Sends a message of the type (image, video, voice) with the files into the chat. */
    void send(long chatId, String type, JsonObject... files) throws IOException {
        JsonObject message = new JsonObject();
        message.addProperty("chat", String.valueOf(chatId));
        message.addProperty("message_type", type);
        message.addProperty("uuid", UUID.randomUUID().toString());
        message.add("payload", new JsonObject());
        JsonArray list = new JsonArray();
        for (JsonObject file : files) {
            list.add(file);
        }
        message.add("files", list);
        call("messages/", message.toString());
    }

    /** The stored bytes of a file key, as any client downloads them. */
    byte[] download(String key) throws IOException {
        return execute(new Request.Builder().url(server.url().replace("api/v1/", "files/") + key).build());
    }

    private String call(String path, String json) throws IOException {
        Request request = new Request.Builder().url(server.url() + path)
                .header("Authorization", "Token " + token)
                .post(RequestBody.create(JSON, json)).build();
        return new String(execute(request), "UTF-8");
    }

    private byte[] execute(Request request) throws IOException {
        try (Response response = http.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException(request.url() + ": " + response.code() + " " + response.body().string());
            }
            return response.body().bytes();
        }
    }
}
