/*
 * Event types sent over greenrobot's default EventBus. Each carries order identifiers and
 * publishes itself through post().
 */
package com.valreria.doctor.data.entity;

import de.greenrobot.event.EventBus;

public class Event {

    /**
     * Posts this object itself on the process-wide default bus, so subscribers receive it by its
     * concrete subclass.
     */
    private static abstract class EventBase {
        public void post() {
            EventBus.getDefault().post(this);
        }
    }

    /**
     * NewOrder and OrderClosed carry the same two fields, so subscribers tell them apart only by
     * class.
     */
    public static class NewOrder extends EventBase {

        public String service_type;
        public String id;

        public NewOrder(String service_type, String id) {
            this.service_type = service_type;
            this.id = id;
        }
    }

    public static class OrderClosed extends EventBase {

        public String service_type;
        public String id;

        public OrderClosed(String service_type, String id) {
            this.service_type = service_type;
            this.id = id;
        }
    }

    public static class OrderRead extends EventBase {

        public String id;
        public boolean unread;

        public OrderRead(String id, boolean unread) {
            this.id = id;
            this.unread = unread;
        }
    }

}
