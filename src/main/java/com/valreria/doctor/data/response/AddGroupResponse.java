/*
 * Wraps a single PatientGroup under data.tag, next to the status and message inherited from
 * BaseResponse.
 */
package com.valreria.doctor.data.response;

import com.valreria.doctor.data.entity.PatientGroup;

/**
 * 添加标签对应的返回信息
 */
public class AddGroupResponse extends BaseResponse {
    public AddGroupResponseData data;

    public static class AddGroupResponseData {
        public PatientGroup tag;
    }
}
