package com.evtemex.bean;

import java.io.Serializable;

/**
 * 
 * @功能 发票Bean
 * @文件名 InvoiceBean.java
 */
public class InvoiceBean implements Serializable {

    /**
     * type and content are -1 until assigned, not the int default 0. name starts empty rather than
     * null. No serialVersionUID is declared.
     */
    public int type = -1;
    public int content = -1;
    public String name = "";// 发票名称

}
