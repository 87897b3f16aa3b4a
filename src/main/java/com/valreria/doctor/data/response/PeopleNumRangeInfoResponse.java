/*
 * Carries an int array of quantity values under data.
 */
package com.valreria.doctor.data.response;

/**
 * 订单人数信息
 */
public class PeopleNumRangeInfoResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public int[] quantity;

    }
}
