/*
 * Reports revenue under data.revenue: a bank-card-bound flag, a count, a month string, a float
 * revenue and a detail list. Each detail entry has its own revenue, service type, service name and
 * count.
 */
package com.valreria.doctor.data.response;

import java.util.ArrayList;

/**
 * 总收入
 */
public class RevenueResponse extends BaseResponse {

    public Data data;

    public static class Data {
        public Revenue revenue;
    }

    public static class Revenue {
        public boolean bankCardBind;
        public int count;
        public String month;
        public float revenue;
        public ArrayList<RevenueDetail> detail;
    }

    public static class RevenueDetail {
        public float revenue;
        public String serviceType;
        public String serviceName;
        public int count;
    }
}
