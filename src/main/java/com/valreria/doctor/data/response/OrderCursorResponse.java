/*
 * Carries two lists under data: orders_cursor holds Order entries and orders_unread holds
 * OrderUnread entries.
 */
package com.valreria.doctor.data.response;

import com.valreria.doctor.data.entity.Order;
import com.valreria.doctor.data.entity.OrderUnread;

import java.util.ArrayList;

/**
 * 获取咨询信息详情的返回数据
 */
public class OrderCursorResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public ArrayList<Order> orders_cursor;
        public ArrayList<OrderUnread> orders_unread;
    }
}
