/*
 * Immutable snapshot of everything a chat screen renders, plus a rule for combining it with the
 * state shown before. Each static factory returns a Builder bound to one merger, and a state built
 * from that builder carries it. mergeWithPrevious calls the merger with this state as the new one
 * and the earlier state as the old one. Every merger except the base one starts a base builder,
 * copies all fields from the old state with clone, then overwrites only its own slice from the new
 * state, so a partial update keeps the rest of the screen. States produced by a merge carry the
 * base merger.
 */
package com.telnono.messenger.ui.chat.model;

import com.telnono.commons.rx.Func2;
import com.telnono.model.inner.ChatModel;
import com.telnono.ui.model.view.ChatContactViewState;
import com.telnono.ui.model.view.FullMessageViewState;
import com.telnono.ui.widget.chat.model.ReplyMessageViewState;
import com.telnono.ui.widget.chat.state.MessageStatusViewState;
import com.telnono.ui.widget.chat.state.PlaybackManagerViewState;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ChatScreenViewState {
    public static final int INITIAL_CACHED_SELECTED_CAPACITY = 200;
    private final ChatContactViewState currentUser;
    private final List<ChatContactViewState> contactsInChat;
    private final List<ChatModel> suggestionChats;
    /**
     * Starts as BaseChatInfoViewState.EMPTY in the builder and is replaced only by withChat or
     * clone.
     */
    private final BaseChatInfoViewState chat;
    /**
     * Set together with firstNewMessageIndex by newNewMessageBuilder's merger. It stays 0 when
     * never set.
     */
    private final long firstNewMessageId;
    private final long firstNewMessageIndex;
    private final long latestMessageTime;
    private final PlaybackManagerViewState playbackState;
    private final ReplyMessageViewState activeReplyViewState;
    private final List<FullMessageViewState> fullMessages;
    private final List<Long> unsentMessages;
    private final MessageStatusViewState messageStatusViewState;
    private final boolean encodingInProgress;
    private final boolean noMessages;

    /**
     * Fixed by the factory that created the builder. It takes (new, old) and returns the merged
     * state.
     */
    private final Func2<ChatScreenViewState, ChatScreenViewState, ChatScreenViewState> merger;

    private ChatScreenViewState(Builder builder) {
        this.chat = builder.chat;
        this.currentUser = builder.currentUser;
        this.contactsInChat = builder.contactsInChat;
        this.suggestionChats = builder.suggestionChats;
        this.firstNewMessageId = builder.firstNewMessageId;
        this.firstNewMessageIndex = builder.firstNewMessageIndex;
        this.latestMessageTime = builder.latestMessageTime;
        this.playbackState = builder.playbackState;
        this.fullMessages = builder.fullMessages;
        this.unsentMessages = builder.unsentMessages;
        this.activeReplyViewState = builder.activeReplyViewState;
        this.messageStatusViewState = builder.messageStatusViewState;
        this.encodingInProgress = builder.encodingInProgress;
        this.noMessages = builder.noMessages;
        this.merger = builder.merger;
    }

    /**
     * The merger returns the old state untouched and ignores the new one. Every other merger
     * builds through this factory, so merged states carry this rule, and merging a merged state
     * again simply yields the state passed in.
     */
    public static Builder newBaseBuilder() {
        return new Builder((newModel, oldModel) -> oldModel);
    }

    /**
     * Example: old has messages [a, b] and noMessages false; new has another chat, messages [c]
     * and noMessages true. The result has the new chat, noMessages true and a fresh empty list
     * instead of [c]. User, contacts, playback, reply and the other fields come from old. When
     * noMessages is false, the new list is used as is, even if null.
     */
    public static Builder newChatInfoBuilder() {
        return new Builder((newModel, oldModel) -> {
            Builder builder = ChatScreenViewState.newBaseBuilder()
                    .clone(oldModel)
                    .withChat(newModel.getChat())
                    .withFullMessages(newModel.getFullMessages())
                    .withNoMessages(newModel.isNoMessages());
            // The new state's flag decides this, whatever its message list holds.
            if (newModel.isNoMessages()) {
                builder.withFullMessages(new ArrayList<>());
            }

            return builder.build();
        });
    }

    /**
     * Example: old has suggestions [x] and new has [y]. The merged state shows [y] with every
     * other field, including a copy of the message list, taken from old.
     */
    public static Builder newSuggestedBuilder() {
        return new Builder((newModel, oldModel) -> ChatScreenViewState.newBaseBuilder()
                .clone(oldModel)
                .withSuggestionChats(newModel.getSuggestionChats())
                .build());
    }

    public static Builder newUnsentIdsBuilder() {
        return new Builder((newModel, oldModel) -> ChatScreenViewState.newBaseBuilder()
                .clone(oldModel)
                .withUnsentMessages(newModel.getUnsentMessages())
                .build());
    }

    /**
     * Id and index are both replaced from the new state. Messages and latestMessageTime stay as in
     * old.
     */
    public static Builder newNewMessageBuilder() {
        return new Builder((newModel, oldModel) -> ChatScreenViewState.newBaseBuilder()
                .clone(oldModel)
                .withFirstNewMessageId(newModel.getFirstNewMessageId())
                .withFirstNewMessageIndex(newModel.getFirstNewMessageIndex())
                .build());
    }

    public static Builder newChatUserInfoBuilder() {
        return new Builder((newModel, oldModel) -> ChatScreenViewState.newBaseBuilder()
                .clone(oldModel)
                .withCurrentUser(newModel.getCurrentUser())
                .withContactsInChat(newModel.getContactsInChat())
                .build());
    }

    public static Builder newMessageSendingBuilder() {
        return new Builder((newModel, oldModel) -> ChatScreenViewState.newBaseBuilder()
                .clone(oldModel)
                .withMessageStatusViewState(newModel.getMessageStatusViewState())
                .build());
    }

    public static Builder newActiveReplyBuilder() {
        return new Builder((newModel, oldModel) -> ChatScreenViewState.newBaseBuilder()
                .clone(oldModel)
                .withActiveReplyViewState(newModel.getActiveReplyViewState())
                .build());
    }

    public static Builder newMessageEncodingBuilder() {
        return new Builder((newModel, oldModel) -> ChatScreenViewState.newBaseBuilder()
                .clone(oldModel)
                .withEncodingInProgress(newModel.isEncodingInProgress())
                .build());
    }

    /**
     * Puts in the new state's message list itself, not a copy, along with latestMessageTime.
     * noMessages is kept from old and is not recomputed here.
     */
    public static Builder newMessageChatsBuilder() {
        return new Builder((newModel, oldModel) -> ChatScreenViewState.newBaseBuilder()
                .clone(oldModel)
                .withFullMessages(newModel.getFullMessages())
                .withLatestMessageTime(newModel.getLatestMessageTime())
                .build());
    }

    public static Builder newPlaybackState() {
        return new Builder((newModel, oldModel) -> ChatScreenViewState.newBaseBuilder()
                .clone(oldModel)
                .withPlaybackState(newModel.getPlaybackState())
                .build());
    }

    public long getFirstNewMessageId() {
        return firstNewMessageId;
    }

    public ChatContactViewState getCurrentUser() {
        return currentUser;
    }

    public List<ChatContactViewState> getContactsInChat() {
        return contactsInChat;
    }

    public BaseChatInfoViewState getChat() {
        return chat;
    }

    public long getLatestMessageTime() {
        return latestMessageTime;
    }

    public List<FullMessageViewState> getFullMessages() {
        return fullMessages;
    }

    public List<Long> getUnsentMessages() {
        return unsentMessages;
    }

    public PlaybackManagerViewState getPlaybackState() {
        return playbackState;
    }

    public MessageStatusViewState getMessageStatusViewState() {
        return messageStatusViewState;
    }

    public boolean isEncodingInProgress() {
        return encodingInProgress;
    }

    public boolean isNoMessages() {
        return noMessages;
    }

    public long getFirstNewMessageIndex() {
        return firstNewMessageIndex;
    }

    public ReplyMessageViewState getActiveReplyViewState() {
        return activeReplyViewState;
    }

    public Func2<ChatScreenViewState, ChatScreenViewState, ChatScreenViewState> getMerger() {
        return merger;
    }

    public List<ChatModel> getSuggestionChats() {
        return suggestionChats;
    }

    /**
     * Returns whatever the merger builds, with previousState passed as old. For the
     * factory-specific mergers, clone reads previousState's fields, so a null argument throws
     * NullPointerException. The base merger returns previousState as is, including null.
     */
    public ChatScreenViewState mergeWithPrevious(ChatScreenViewState previousState) {
        return this.merger.invoke(this, previousState);
    }

    @Override
    public String toString() {
        return "ChatScreenViewState{" +
                "currentUser=" + currentUser +
                ", contactsInChat=" + contactsInChat +
                ", suggestionChats=" + suggestionChats +
                ", chat=" + chat +
                ", firstNewMessageId=" + firstNewMessageId +
                ", firstNewMessageIndex=" + firstNewMessageIndex +
                ", latestMessageTime=" + latestMessageTime +
                ", playbackState=" + playbackState +
                ", activeReplyViewState=" + activeReplyViewState +
                ", fullMessages=" + fullMessages +
                ", unsentMessages=" + unsentMessages +
                ", messageStatusViewState=" + messageStatusViewState +
                ", encodingInProgress=" + encodingInProgress +
                ", noMessages=" + noMessages +
                ", merger=" + merger +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChatScreenViewState that = (ChatScreenViewState) o;
        // The merger is compared too, via Objects.equals. Two states with equal data but different
        // merger objects are therefore unequal.
        return firstNewMessageId == that.firstNewMessageId &&
                firstNewMessageIndex == that.firstNewMessageIndex &&
                latestMessageTime == that.latestMessageTime &&
                encodingInProgress == that.encodingInProgress &&
                noMessages == that.noMessages &&
                Objects.equals(currentUser, that.currentUser) &&
                Objects.equals(contactsInChat, that.contactsInChat) &&
                Objects.equals(suggestionChats, that.suggestionChats) &&
                Objects.equals(chat, that.chat) &&
                Objects.equals(playbackState, that.playbackState) &&
                Objects.equals(activeReplyViewState, that.activeReplyViewState) &&
                Objects.equals(fullMessages, that.fullMessages) &&
                Objects.equals(unsentMessages, that.unsentMessages) &&
                Objects.equals(messageStatusViewState, that.messageStatusViewState) &&
                Objects.equals(merger, that.merger);
    }

    @Override
    public int hashCode() {
        // Hashes the same fifteen fields equals compares, merger included, keeping the two
        // consistent.
        return Objects.hash(currentUser,
                contactsInChat,
                suggestionChats,
                chat,
                firstNewMessageId,
                firstNewMessageIndex,
                latestMessageTime,
                playbackState,
                activeReplyViewState,
                fullMessages,
                unsentMessages,
                messageStatusViewState,
                encodingInProgress,
                noMessages,
                merger);
    }

    /**
     * Mutable collector for one ChatScreenViewState. build copies the current field values into a
     * new state, so later setter calls do not change states already built; lists, though, are
     * shared by reference.
     */
    public static final class Builder {
        private BaseChatInfoViewState chat;
        private ChatContactViewState currentUser;
        private List<ChatContactViewState> contactsInChat;
        private List<ChatModel> suggestionChats;
        private long firstNewMessageId;
        private long firstNewMessageIndex;
        private long latestMessageTime;
        private PlaybackManagerViewState playbackState;
        private ReplyMessageViewState activeReplyViewState;
        private List<FullMessageViewState> fullMessages;
        private List<Long> unsentMessages;
        private MessageStatusViewState messageStatusViewState;
        private boolean encodingInProgress;
        private boolean noMessages;

        /**
         * Final and set only by the constructor, so clone and the setters never change which
         * merger the built state gets.
         */
        private final Func2<ChatScreenViewState, ChatScreenViewState, ChatScreenViewState> merger;

        /**
         * Only chat gets a default. Other references start null, longs 0 and booleans false until
         * set or cloned.
         */
        private Builder(Func2<ChatScreenViewState, ChatScreenViewState, ChatScreenViewState> merger) {
            this.chat = BaseChatInfoViewState.EMPTY;
            this.merger = merger;
        }

        /**
         * Copies every data field of state but not its merger. fullMessages goes into a new
         * ArrayList, so the resulting state does not share that list with state; the other lists
         * are shared. When state's fullMessages is null, the builder's current list is left as it
         * was.
         */
        public Builder clone(ChatScreenViewState state) {
            this.currentUser = state.currentUser;
            this.contactsInChat = state.contactsInChat;
            this.firstNewMessageId = state.firstNewMessageId;
            this.suggestionChats = state.suggestionChats;
            this.firstNewMessageIndex = state.firstNewMessageIndex;
            this.latestMessageTime = state.latestMessageTime;
            this.unsentMessages = state.unsentMessages;
            if (state.fullMessages != null) {
                this.fullMessages = new ArrayList<>(state.fullMessages);
            }
            this.playbackState = state.playbackState;
            this.activeReplyViewState = state.activeReplyViewState;
            this.messageStatusViewState = state.messageStatusViewState;
            this.encodingInProgress = state.encodingInProgress;
            this.noMessages = state.noMessages;
            this.chat = state.chat;
            return this;
        }

        public Builder withChat(BaseChatInfoViewState chat) {
            this.chat = chat;
            return this;
        }

        public Builder withCurrentUser(ChatContactViewState currentUser) {
            this.currentUser = currentUser;
            return this;
        }

        public Builder withContactsInChat(List<ChatContactViewState> contactsInChat) {
            this.contactsInChat = contactsInChat;
            return this;
        }

        public Builder withSuggestionChats(List<ChatModel> suggestionChats) {
            this.suggestionChats = suggestionChats;
            return this;
        }

        public Builder withMessageStatusViewState(MessageStatusViewState messageStatusViewState) {
            this.messageStatusViewState = messageStatusViewState;
            return this;
        }

        public Builder withEncodingInProgress(boolean encodingInProgress) {
            this.encodingInProgress = encodingInProgress;
            return this;
        }

        public Builder withFirstNewMessageId(long firstNewMessageId) {
            this.firstNewMessageId = firstNewMessageId;
            return this;
        }

        public Builder withFirstNewMessageIndex(long firstNewMessageIndex) {
            this.firstNewMessageIndex = firstNewMessageIndex;
            return this;
        }

        public Builder withLatestMessageTime(long latestMessageTime) {
            this.latestMessageTime = latestMessageTime;
            return this;
        }

        public Builder withPlaybackState(PlaybackManagerViewState playbackState) {
            this.playbackState = playbackState;
            return this;
        }

        /**
         * Stores the given list itself. A later clone or withFullMessage replaces the reference
         * rather than changing this list.
         */
        public Builder withFullMessages(List<FullMessageViewState> fullMessages) {
            this.fullMessages = fullMessages;
            return this;
        }

        public Builder withUnsentMessages(List<Long> unsentMessages) {
            this.unsentMessages = unsentMessages;
            return this;
        }

        public Builder withActiveReplyViewState(ReplyMessageViewState activeReplyViewState) {
            this.activeReplyViewState = activeReplyViewState;
            return this;
        }

        /**
         * Discards any list already set, including one from clone, and leaves exactly one element.
         * A null argument gives a one-element list holding null.
         */
        public Builder withFullMessage(FullMessageViewState messageViewState) {
            this.fullMessages = new ArrayList<>(1);
            this.fullMessages.add(messageViewState);
            return this;
        }

        public Builder withNoMessages(boolean noMessages) {
            this.noMessages = noMessages;
            return this;
        }

        /**
         * Each call makes a new state from the current values, so the builder can be reused for
         * further states.
         */
        public ChatScreenViewState build() {
            return new ChatScreenViewState(this);
        }


        @Override
        public String toString() {
            return "Builder{" +
                    "merger=" + merger +
                    ", chat=" + chat +
                    ", currentUser=" + currentUser +
                    ", contactsInChat=" + contactsInChat +
                    ", suggestionChats=" + suggestionChats +
                    ", firstNewMessageId=" + firstNewMessageId +
                    ", firstNewMessageIndex=" + firstNewMessageIndex +
                    ", latestMessageTime=" + latestMessageTime +
                    ", playbackState=" + playbackState +
                    ", activeReplyViewState=" + activeReplyViewState +
                    ", fullMessages=" + fullMessages +
                    ", messageStatusViewState=" + messageStatusViewState +
                    ", encodingInProgress=" + encodingInProgress +
                    ", noMessages=" + noMessages +
                    '}';
        }
    }
}
