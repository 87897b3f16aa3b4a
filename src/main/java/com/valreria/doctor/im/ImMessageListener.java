/*
 * Callbacks for message receipt, receive, update and send events, each given the message and its
 * conversation, plus a listener-reported priority.
 */
package com.valreria.doctor.im;

public interface ImMessageListener {
    public void onMessageReceipt(ImMessage message,ImConversation conversation);
    public boolean onMessageReceived(ImMessage message,ImConversation conversation);
    public boolean onMessageUpdated(ImMessage message,ImConversation conversation);
    public boolean onMessageSent(ImMessage message,ImConversation conversation);
    public int getMessageListenerPriority();

}
