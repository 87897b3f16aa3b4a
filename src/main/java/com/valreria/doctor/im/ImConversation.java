package com.valreria.doctor.im;

import java.util.List;

/**
 * A one-to-one conversation; its id is the peer's IM id, which equals the patient id.
 */
public interface ImConversation {
    String getConversationId();

    /**
     * Never null: the given name, else the latest nickname the peer's messages carry, else the
     * stored patient's name, else ImClient.formatNameFromId.
     */
    String getName();

    /**
     * Found like getName; may be null.
     */
    String getAvatar();

    /**
     * Oldest first.
     */
    List<ImMessage> getMessages();

    /**
     * Null when empty.
     */
    ImMessage getLastMessage();

    int getUnreadCount();

    void markAllRead();

    /**
     * Sends a text to the peer; listeners get onMessageSent once it has succeeded or failed.
     */
    ImMessage sendTextMessage(String text);
}
