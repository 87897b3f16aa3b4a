/*
 * Returns a list of PatientGroup entries under data.tag_located, next to the status and message
 * from BaseResponse.
 */
package com.valreria.doctor.data.response;

import com.valreria.doctor.data.entity.PatientGroup;

import java.util.List;

/**
 * 病人添加标签对应的返回数据
 */
public class PatientGroupResponse extends BaseResponse {

    public PatientGroupData data;

    public static class PatientGroupData {
        public List<PatientGroup> tag_located;
    }
}
