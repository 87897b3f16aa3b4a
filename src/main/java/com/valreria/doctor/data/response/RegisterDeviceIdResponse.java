package com.valreria.doctor.data.response;

/**
 * 注册设备返回信息
 */
public class RegisterDeviceIdResponse extends BaseResponse {
}
