package com.evtemex.bean;

/**
 * 支付方式项接口
 */
public interface IPayChoiceItem {
    /**
     * 标题
     */
    public String getTitle();
}
