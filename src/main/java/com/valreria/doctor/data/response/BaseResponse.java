/*
 * Common base of the response classes below, holding an int status code and a message text.
 */
package com.valreria.doctor.data.response;

public class BaseResponse {
    public int status;
    public String message;
}
