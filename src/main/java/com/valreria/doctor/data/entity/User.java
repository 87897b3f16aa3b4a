/*
 * Plain holder of user profile fields plus a token and IM credentials.
 */
package com.valreria.doctor.data.entity;

public class User {
    public String id;
    public String name;
    public String avatar;
    public String mobile;
    public String token;

    public String imId;

    public String imPwd;
}
