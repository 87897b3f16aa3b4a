package com.valreria.doctor.data.response;

/**
 * 退出登录对应的返回信息
 */
public class SignOutResponse extends BaseResponse {}
