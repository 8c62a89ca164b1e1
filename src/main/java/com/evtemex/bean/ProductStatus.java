/*
 * Three int constants for product sale status, valued 0, 1 and 2.
 */
package com.evtemex.bean;

public class ProductStatus {

    public static final int CAN_SLAE = 0;
    public static final int SALE_OUT = 1;
    public static final int LOW_STOCKS = 2;

    /**
     * 0:可销售,1:售完 2:库存告急
     */

}
