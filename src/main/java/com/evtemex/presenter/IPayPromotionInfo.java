/*
 * Read-only payment promotion info: title, description and a validity check.
 */
package com.evtemex.presenter;

public interface IPayPromotionInfo {


    String getPromotionTitle();

    String getPromotionDesc();

    boolean isValid();
}
