/*
 * Read-only holder Gson fills from a server message; it has no setters and only the default
 * constructor, so fields are set reflectively and a key missing from the JSON leaves its field
 * null, or false for unread.
 */
package com.telnono.model.remote;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * A message as the server sends it. uuid echoes the id the sending client generated, so the
 * sender can match the reply to its local copy.
 */
public class MessageRemote {
    private String id;
    private String uuid;
    private String chat;
    private String sender;
    private String status;
    private boolean unread;
    /**
     * The JSON key is message_type; the annotation, not the field name, decides the key, so
     * renaming the field is harmless.
     */
    @SerializedName("message_type")
    private String messageType;
    private Date added;
    private Date updated;
    /**
     * files is null, not empty, when the JSON has no files key, so callers must check before
     * iterating.
     */
    private List<FileRemote> files;
    private MessagePayloadRemote payload;
    private MessageTranscriptionRemote transcript;

    public String getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getChat() {
        return chat;
    }

    public String getSender() {
        return sender;
    }

    public String getStatus() {
        return status;
    }

    public boolean isUnread() {
        return unread;
    }

    public String getMessageType() {
        return messageType;
    }

    public Date getAdded() {
        return added;
    }

    public Date getUpdated() {
        return updated;
    }

    public List<FileRemote> getFiles() {
        return files;
    }

    public MessagePayloadRemote getPayload() {
        return payload;
    }

    public MessageTranscriptionRemote getTranscript() {
        return transcript;
    }

    @Override
    public String toString() {
        // Logs only id, uuid, chat, status and type; sender, dates, files, payload and transcript
        // are left out.
        return "MessageRemote{" +
                "id='" + id + '\'' +
                ", uuid='" + uuid + '\'' +
                ", chat='" + chat + '\'' +
                ", status='" + status + '\'' +
                ", messageType='" + messageType + '\'' +
                '}';
    }
}
