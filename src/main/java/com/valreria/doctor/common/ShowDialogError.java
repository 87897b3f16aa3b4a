/*
 * An Error, so catch (Exception) misses it; the message is also kept in a public field.
 */
package com.valreria.doctor.common;

public class ShowDialogError extends Error {
    public String message;

    public ShowDialogError(String message) {
        super(message);
        this.message = message;
    }
}
