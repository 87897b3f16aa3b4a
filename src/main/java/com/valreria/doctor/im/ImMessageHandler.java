package com.valreria.doctor.im;

/**
 * Base for message event handlers, each with a priority that defaults to zero. Its callbacks cover
 * updated, received, receipted and sent messages, and each gets the message and its conversation.
 */
public abstract class ImMessageHandler {
    private int priority;

    public ImMessageHandler(int priority) {
        this.priority = priority;
    }

    public ImMessageHandler() {
    }

    public int getPriority() {
        return priority;
    }

    public abstract boolean onMessageUpdated(ImMessage message, ImConversation imConversation);

    public abstract boolean onMessageReceived(ImMessage message, ImConversation imConversation);

    /**
     * Unlike the other callbacks, the receipt callback returns nothing.
     */
    public abstract void onMessageReceipt(ImMessage message, ImConversation imConversation);

    public abstract boolean onMessageSent(ImMessage message, ImConversation imConversation);
}
