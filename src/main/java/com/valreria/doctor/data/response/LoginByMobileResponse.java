/*
 * Returns a session token, a last-active time as a long and a DoctorInfoResponse.Doctor record,
 * all under data.
 */
package com.valreria.doctor.data.response;

public class LoginByMobileResponse extends BaseResponse{
    public Data data;

    public static class Data {
        public String session_token;
        public long last_actived_at;
        public DoctorInfoResponse.Doctor doctor;
    }
}
