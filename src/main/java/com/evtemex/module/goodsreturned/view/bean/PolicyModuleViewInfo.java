package com.evtemex.module.goodsreturned.view.bean;

/**
 * 策略展示界面：
 * 
 */
public class PolicyModuleViewInfo {
    // 0,正常模式
    // 2,换货
    // 3,退货
    // 4,召回
    private int OperationType = 0;

}
