/*
 * Lists timetables under data.timetables. Each Timetable holds an id, a service, a
 * LocationsResponse.Location, quantity and remain counts, a float price, and date, weekday and
 * interval strings. It also holds an action string and repeat and alert flags.
 */
package com.valreria.doctor.data.response;

import com.valreria.doctor.data.entity.BaseEntity;

import java.util.ArrayList;

/**
 * 添加坐诊地点列表
 */
public class TimeTableInfoResponse extends BaseResponse{
    public Data data;

    public static class Data {
        public ArrayList<Timetable> timetables;
    }

    public static class Timetable extends BaseEntity {
        public String id;

        public String service;

        public LocationsResponse.Location location;

        public int quantity;

        public int remain;

        public float price;

        public String date;

        public String weekday;

        public String interval;

        /**
         * Read by the older schedule screens only: "off" marks a stopped slot.
         */
        public String action;
        public boolean repeat;
        public boolean alert;
    }
}
