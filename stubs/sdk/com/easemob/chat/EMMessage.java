/*
 * Keeps one message in memory with a random UUID id and the creation-time clock; only string
 * attributes exist here, while the Easemob SDK also stores int, boolean and JSON ones through
 * setAttribute overloads.
 */
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Easemob IM SDK: one chat message with a body and string attributes.
 */
public class EMMessage {
    public enum Type {
        TXT, IMAGE, VOICE, LOCATION, VIDEO, FILE, CMD
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public Status status = Status.CREATE;
    public Direct direct;

    private final String msgId = UUID.randomUUID().toString();
    private final Type type;
    private final long msgTime = System.currentTimeMillis();
    private final Map<String, String> attributes = new HashMap<String, String>();
    private String from;
    private String to;
    private MessageBody body;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    /**
     * A message from the logged-in user; set the peer with setReceipt.
     */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMChatManager.getInstance().getCurrentUser();
        return message;
    }

    static EMMessage createReceiveMessage(Type type, String from) {
        EMMessage message = new EMMessage(type, Direct.RECEIVE);
        message.from = from;
        message.to = EMChatManager.getInstance().getCurrentUser();
        message.status = Status.SUCCESS;
        return message;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        String value = attributes.get(key);
        return value == null ? defaultValue : value;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public MessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Type getType() {
        return type;
    }
}
