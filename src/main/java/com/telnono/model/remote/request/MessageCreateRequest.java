/*
 * Builds the JSON body that MessagesApi.create posts for a new message. The constructor copies its
 * fields from a MessageModel. The message text, reply target and shared flag go into a
 * MessagePayloadRemote, and MessageMapper converts the model's files into FileRemote entries. The
 * setters let a caller adjust any field after construction and before the request is sent.
 */
package com.telnono.model.remote.request;

import com.google.gson.annotations.SerializedName;
import com.telnono.model.inner.MessageModel;
import com.telnono.model.mapper.MessageMapper;
import com.telnono.model.remote.FileRemote;
import com.telnono.model.remote.MessagePayloadRemote;

import java.util.Arrays;

@SuppressWarnings({"unused", "WeakerAccess"})
public class MessageCreateRequest {

	// A shared, zero-length array that serves as the field's initial value, so files starts as
	// non-null. The constructor then replaces it with whatever the mapper returns.
	public static final FileRemote[] EMPTY = new FileRemote[0];

	private String chat;

	@SerializedName("message_type")
	private String messageType;
	private MessagePayloadRemote payload;
	private FileRemote[] files = EMPTY;
	private String uuid;

	// Reads every field from the model once, and later changes to the model do not reach this
	// request. The uuid comes from the model's custom remote id, so the client supplies the
	// identifier sent to the server.
	public MessageCreateRequest(MessageModel model) {
		chat = model.getChat();
		uuid = model.getCustomRemoteId();
		messageType = model.getMessageTypeAsText();
		// Uses the sending constructor, so the payload's service fields stay null.
		payload = new MessagePayloadRemote(model.getMessageText(), model.getRepliedToUuid(), model.isShared());
		files = MessageMapper.INSTANCE.filesToRemote(model.getFiles());
	}

	public String getChat() {
		return chat;
	}

	public void setChat(String chat) {
		this.chat = chat;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public MessagePayloadRemote getPayload() {
		return payload;
	}

	public void setPayload(MessagePayloadRemote payload) {
		this.payload = payload;
	}

	public FileRemote[] getFiles() {
		return files;
	}

	public void setFiles(FileRemote[] files) {
		this.files = files;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	@Override
	public String toString() {
		// Arrays.toString prints the file entries themselves rather than the array's identity
		// hash.
		return "MessageCreateRequest{" +
				"chat='" + chat + '\'' +
				", messageType='" + messageType + '\'' +
				", payload=" + payload +
				", files=" + Arrays.toString(files) +
				", uuid='" + uuid + '\'' +
				'}';
	}
}
