/*
 * Reports whether a bank card is bound and gives the card number, branch, bank and city as
 * strings, nested under data.doctorPrivate.bankCard.
 */
package com.valreria.doctor.data.response;

public class BankCardInfoResponse extends BaseResponse {
    public Data data;


    public static class Data {
        /**
         * A boxed Boolean, so it can be null as well as true or false, and unboxing a null throws.
         */
        public Boolean bankCardBind;
        public DoctorPrivate doctorPrivate;
    }

    public static class DoctorPrivate {
        public BankCard bankCard;
    }

    public static class BankCard {
        public String card;
        public String branch;
        public String bank;
        public String city;
    }
}
