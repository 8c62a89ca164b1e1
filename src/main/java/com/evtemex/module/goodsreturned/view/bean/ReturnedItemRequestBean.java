/*
 * Collects one returned item's fields for the submit request: quantity, item codes, cause,
 * packaging and product status codes, uploaded image field names and detail text. Unlike the
 * module beans, it has no module type and does not implement Serializable.
 */
package com.evtemex.module.goodsreturned.view.bean;

import java.util.ArrayList;

/**
 * Http 请求提交bean
 * 
 */
public class ReturnedItemRequestBean {
	public int quantity;//换货数量
	public String itemcode;//货号
	public String causetype;//退货原因代码
	public String causeinfo;//退货原因附加信息
	public String packstatus;//包装原因代码
	public String productstatus;//商品状态代码
	
	public ArrayList<String> upimgnames;//上传图片：图片表单名称
	public String detaildesc; //具体原因详细补充说明
	public String changeitemcode;//换购货号（百胜货号）
	public String id; //退货商品id
	
    /**
     * Lists every field in declaration order, with the image-name list printed through its own
     * toString.
     */
    @Override
    public String toString() {
        return "ReturnedItemRequestBean [quantity=" + quantity + ", itemcode="
                + itemcode + ", causetype=" + causetype + ", causeinfo="
                + causeinfo + ", packstatus=" + packstatus
                + ", productstatus=" + productstatus + ", upimgnames="
                + upimgnames + ", detaildesc=" + detaildesc
                + ", changeitemcode=" + changeitemcode + ", id=" + id + "]";
    }
	
	
	
}
