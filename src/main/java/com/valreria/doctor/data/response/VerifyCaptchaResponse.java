/*
 * Returns a single csrf_token string nested under data.
 */
package com.valreria.doctor.data.response;

/**
 * 验证验证码的返回信息
 */
public class VerifyCaptchaResponse extends BaseResponse {
    public CsrfData data;
    public static class CsrfData{
        public String csrf_token;
    }
}
