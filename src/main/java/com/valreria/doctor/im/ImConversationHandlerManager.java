package com.valreria.doctor.im;

/**
 * Contract for keeping conversation handlers and raising conversation-created and list-changed
 * events to them.
 */
public interface ImConversationHandlerManager {
    void addConversationHandler(ImConversationHandler handler);

    void removeConversationHandler(ImConversationHandler handler);

    void clearConversationHandler();

    void onConversationCreate(ImConversation imConversation);

    void onConversationListChanged();
}
