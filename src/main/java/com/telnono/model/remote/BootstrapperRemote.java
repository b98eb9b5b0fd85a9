/*
 * Holds a decoded bootstrap payload: an outer object with one results field that wraps a list of
 * chats and a list of messages. ChatApi.bootstrap hands it back inside a Retrofit Response. Every
 * field stays null until a setter fills it.
 */
package com.telnono.model.remote;

import java.util.List;

public class BootstrapperRemote {
    private DataResults results;

    public DataResults getResults() {
        return results;
    }

    public void setResults(DataResults results) {
        this.results = results;
    }

    public static class DataResults {
        private List<ChatRemote> chats;
        private List<MessageRemote> messages;

        public List<ChatRemote> getChats() {
            return chats;
        }

        public void setChats(List<ChatRemote> chats) {
            this.chats = chats;
        }

        public List<MessageRemote> getMessages() {
            return messages;
        }

        public void setMessages(List<MessageRemote> messages) {
            this.messages = messages;
        }

        @Override
        public String toString() {
            // The label names the outer class, but the string prints only the two nested lists.
            return "BootstrapperRemote{" +
                    "chats=" + chats +
                    ", messages=" + messages +
                    '}';
        }
    }
}
