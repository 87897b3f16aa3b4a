/*
 * Lists unread items under data.order_unread, each pairing an int count with a service string.
 */
package com.valreria.doctor.data.response;

import java.util.List;

/**
 * 获取未读信息
 */

public class OrderUnreadResponse extends BaseResponse {

    public UnreadList data;

    public static class UnreadList {
        public List<UnreadItem> order_unread;
    }

    public static class UnreadItem {
        public int count;
        public String service;
    }
}
