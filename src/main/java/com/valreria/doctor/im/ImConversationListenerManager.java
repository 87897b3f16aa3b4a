/*
 * Registry of conversation listeners with add, remove and clear operations, plus entry points that
 * report conversation creation and list changes.
 */
package com.valreria.doctor.im;

public interface ImConversationListenerManager {
    public void addConversationHandler(ImConversationListener handler);
    public void removeConversationHandler(ImConversationListener handler);
    public void clearConversationHandler();
    public void onConversationCreate(ImConversation conversation);
    public void onConversationListChanged();
}
