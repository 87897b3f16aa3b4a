package com.valreria.doctor.im;

/**
 * Contract for keeping message handlers and raising updated, received and sent events to them; it
 * has no receipt event.
 */
public interface ImMessageHandlerManager {
    void addActivityMessageHandler(ImMessageHandler handler);

    void removeActivityMessageHandler(ImMessageHandler handler);

    void clearActivityMessageHandler();

    void onMessageUpdated(ImMessage imMessage, ImConversation imConversation);

    void onMessageReceived(ImMessage imMessage, ImConversation imConversation);

    void onMessageSent(ImMessage imMessage, ImConversation imConversation);
}
