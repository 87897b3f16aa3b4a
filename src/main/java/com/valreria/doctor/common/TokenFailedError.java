/*
 * Same shape as ShowDialogError: an Error whose message is also kept in a public field.
 */
package com.valreria.doctor.common;

public class TokenFailedError extends Error {
    public String message;

    public TokenFailedError(String message) {
        super(message);
        this.message = message;
    }
}
