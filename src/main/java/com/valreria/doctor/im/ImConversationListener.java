/*
 * Receives conversation creation and conversation list changes, and reports an integer priority.
 */
package com.valreria.doctor.im;

public interface ImConversationListener {
    public boolean onConversationCreate(ImConversation conversation);
    public boolean onConversationListChanged();

    public int getConversationListenerPriority();
}
