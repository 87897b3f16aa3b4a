package com.valreria.doctor.data.response;

import com.valreria.doctor.data.entity.BaseEntity;
import com.valreria.doctor.data.entity.PatientInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Order history for a time range, with the status labels per service.
 */
public class OrderListResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public ArrayList<com.valreria.doctor.data.entity.Order> ordersHistory;
        /**
         * Service ("consult", "clinic", "phonecall") to the status labels its orders can show.
         */
        public HashMap<String, ArrayList<String>> statusList;
    }

    /**
     * The order fields the legacy screens read; data.entity.Order extends it with the rest.
     * schedule is epoch seconds, location a display string.
     */
    public static class Order extends BaseEntity {
        public DoctorInfoResponse.Doctor doctor;
        public PatientInfo patient;
        public String name;
        public String gender;
        public int age;
        public String serviceName;
        public long schedule;
        public String status;
        public float price;
        public String message;
        public String[] attachments;
        public String location;
    }
}
