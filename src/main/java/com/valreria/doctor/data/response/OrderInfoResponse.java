/*
 * Wraps one Order under data.order, next to the status and message from BaseResponse.
 */
package com.valreria.doctor.data.response;

import com.valreria.doctor.data.entity.Order;

/**
 * 具体的某一个订单
 */
public class OrderInfoResponse extends BaseResponse {
    public OrderInfoResponseData data;

    public static class OrderInfoResponseData {
        public Order order;
    }
}
