/*
 * Carries the orderDaily list of strings under data, with no further structure given here.
 */
package com.valreria.doctor.data.response;

import java.util.ArrayList;

/**
 * 接单设置
 */
public class OrderDailyInfoResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public ArrayList<String> orderDaily;
    }
}
