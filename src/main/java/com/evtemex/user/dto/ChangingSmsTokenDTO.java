/*
 * Adds a ChangingMessageType to the SMS tokenId and expiry it inherits.
 */
package com.evtemex.user.dto;

public class ChangingSmsTokenDTO extends SmsTokenDTO {

    public ChangingMessageType changingMessageType;

}
