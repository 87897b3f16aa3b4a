/*
 * Registry of message listeners with entry points for received, updated and sent messages; EMMsg
 * reports finished media downloads through onMessageUpdated.
 */
package com.valreria.doctor.im;

public interface ImMessageListenerManager {
    public void addMessageHandler(ImMessageListener handler);
    public void removeMessageHandler(ImMessageListener handler);
    public void clearMessageHandler();
    public void onMessageReceived(ImMessage message,ImConversation conversation);
    public void onMessageUpdated(ImMessage message,ImConversation conversation);
    public void onMessageSent(ImMessage message,ImConversation conversation);

}
