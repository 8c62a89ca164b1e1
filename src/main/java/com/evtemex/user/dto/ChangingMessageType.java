/*
 * Lists the message kinds a ChangingSmsTokenDTO carries, None included.
 */
package com.evtemex.user.dto;

public enum ChangingMessageType {
    None,
    UpgradePassport,
    BoundAccount
}
