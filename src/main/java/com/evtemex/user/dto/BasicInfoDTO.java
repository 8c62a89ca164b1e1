/*
 * Holds a user's nickname, rank name and barcode as public strings.
 */
package com.evtemex.user.dto;

public class BasicInfoDTO {

    public String nickName;
    public String rankName;
    public String userBarcode;
}
