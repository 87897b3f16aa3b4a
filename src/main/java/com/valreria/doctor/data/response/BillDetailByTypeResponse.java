/*
 * Declares only the nested BillDetailByType shape, with a time label, the month income and a map
 * of income detail strings. The response class itself adds no fields.
 */
package com.valreria.doctor.data.response;

import java.util.HashMap;

/**
 * 按单获取收入明细对应的返回信息
 */
public class BillDetailByTypeResponse extends BaseResponse {
    public static class BillDetailByType {
        public String timeInfo;//时间信息
        public String monthIncome;//当月收入（元）
        public HashMap<String, String> incomeDetail;//咨询：¥58.00
    }
}
