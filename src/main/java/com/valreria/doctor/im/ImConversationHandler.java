package com.valreria.doctor.im;

/**
 * Base for conversation event handlers, each with a priority that is zero when the no-argument
 * constructor is used.
 */
public abstract class ImConversationHandler {
    private int priority = 0;

    public ImConversationHandler(int priority) {
        this.priority = priority;
    }

    public ImConversationHandler() {
    }

    public int getPriority() {
        return priority;
    }

    public abstract boolean onConversationCreate(ImConversation imConversation);

    public abstract boolean onConversationListChanged();
}
