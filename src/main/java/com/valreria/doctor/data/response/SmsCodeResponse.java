/*
 * Adds a msg string beside the message field inherited from BaseResponse.
 */
package com.valreria.doctor.data.response;

public class SmsCodeResponse extends BaseResponse {
    public String msg;

}
