/*
 * Lists hospitals under data.hospitals, each with id, name, address and a list of branches that
 * carry only their own name and address.
 */
package com.valreria.doctor.data.response;

import java.util.ArrayList;

public class HospitalsResponse extends BaseResponse{

    public HospitalsResponseData data;

    public static class HospitalsResponseData {
        public ArrayList<Hospital> hospitals;
    }


    public static class Hospital {
        public String id;
        public String name;
        public String address;
        public ArrayList<Branch> branches;
    }

    public static class Branch {
        public String name;
        public String address;
    }
}
