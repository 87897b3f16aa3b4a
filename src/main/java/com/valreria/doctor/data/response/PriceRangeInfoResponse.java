/*
 * Carries a float array of price values under data.
 */
package com.valreria.doctor.data.response;

/**
 * 订单价格信息
 */
public class PriceRangeInfoResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public float[] price;

    }
}
