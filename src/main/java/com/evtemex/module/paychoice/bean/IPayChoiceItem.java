/*
 * Gives each entry in the payment choice list a title.
 */
package com.evtemex.module.paychoice.bean;

/**
*@Title: IPayChoiceItem.java
*/
public interface IPayChoiceItem {
    public String getTitle();
}
