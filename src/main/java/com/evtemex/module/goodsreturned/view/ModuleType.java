package com.evtemex.module.goodsreturned.view;

/**
 * Tags each return-screen section. It is stored in BaseModuleViewInfo to tell sections apart.
 */
public enum ModuleType 
{
	MANAGER,
	POLICY,//"产品、服务承诺"
	PRODUCTDETAIL,//退货商品详情
	SKU,//换购商品信息
	SKUSHOW,//换购商品信息
	DETAILREASON,//退货具体原因详细补充说明
	RETURNEDGOODSREASON,//原因，选择页面
	EXPRESS,//快递公司选择页面
	ADDRESS,//用户收货地址
	UPLOADPICTURES,//上传照片
	REFUNDINFO,//"退款信息"
	LOGISTICSINFO,//物流信息
	SINGLETEXTVIEW,//电话申请退换货
	PACKINGCONDITION,//包装状况
	ITEMSTATUS,//商品状态
	REFUND,
	GOODSRETURNED,//退货产品更新
	MultiSelect,//多选选择页面
}
