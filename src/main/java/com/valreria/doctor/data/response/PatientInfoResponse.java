/*
 * Returns a list of PatientInfo entries under data.patients, next to the inherited status and
 * message.
 */
package com.valreria.doctor.data.response;

import com.valreria.doctor.data.entity.PatientInfo;

import java.util.List;

public class PatientInfoResponse extends BaseResponse{
    public PatientInfoResponseData data;

    public static class PatientInfoResponseData {
        public List<PatientInfo> patients;
    }
}
