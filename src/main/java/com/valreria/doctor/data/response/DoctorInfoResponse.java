package com.valreria.doctor.data.response;

/**
 * The signed-in doctor's profile, including the services offered and their prices.
 */
public class DoctorInfoResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public Doctor doctor;
    }

    /**
     * imId and imPwd are the doctor's IM account. securityCode tells whether a wallet security
     * code has been set. locations is read only by legacy screens.
     */
    public static class Doctor {
        public String id;
        public String imId;
        public String imPwd;
        public String name;
        public String position;
        public String title;
        public String hospital;
        public String department;
        public String avatar;
        public String speciality;
        public String description;
        public String qrcodeImage;
        public String qrcodeUrl;
        public String assistantName;
        public String assistantMobile;
        public boolean securityCode;
        public ContactUs contactUs;
        public ServiceProvided serviceProvided;
        public String[] locations;
    }

    public static class ContactUs {
        public String hotline;
    }

    /**
     * Sent back whole as {"serviceProvided": {...}}; phonecall may be null.
     */
    public static class ServiceProvided {
        public Consult consult;
        public Clinic clinic;
        public Phonecall phonecall;
    }

    public static class Consult {
        public boolean on;
        public float price;
    }

    public static class Clinic {
        public boolean on;
        public float price;
        public int quantity;
    }

    /**
     * Prices for calls of 5, 10, 15 and 20 minutes; 0 means free.
     */
    public static class Phonecall {
        public boolean on;
        public float price_05;
        public float price_10;
        public float price_15;
        public float price_20;
    }
}
