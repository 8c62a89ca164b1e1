/*
 * Holds the passport QR string, the mobile and a binding-changeable flag.
 */
package com.evtemex.user.dto;

public class PassportDTO {

    public String passportQR;
    public String mobile;
    public boolean isBindingChangable;
}
