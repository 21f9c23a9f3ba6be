// Stand-in for Firebase's RemoteMessage: one received push message (id, sender and data payload).
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final String messageId;
    private final String from;
    private final Map<String, String> data;

    public RemoteMessage(String messageId, String from, Map<String, String> data) {
        this.messageId = messageId;
        this.from = from;
        this.data = data;
    }

    public String getMessageId() { return messageId; }

    public String getFrom() { return from; }

    public Map<String, String> getData() { return data; }
}
