package com.easemob;

/**
 * Stand-in for the Easemob IM SDK: an event and its data; for EventNewMessage the data is the
 * received EMMessage.
 */
public class EMNotifierEvent {
    public enum Event {
        EventNewMessage
    }

    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    public Object getData() {
        return data;
    }
}
