/*
 * Holds four BigDecimal balances of a user account as public fields.
 */
package com.evtemex.user.dto;

import java.math.BigDecimal;

public class AccountDTO {

    public BigDecimal validAmount;
    public BigDecimal validPoint;
    public BigDecimal validYinYuan;
    public BigDecimal validCardAmount;
}
