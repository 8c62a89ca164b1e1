/*
 * Fills the response classes of the return screens with fixed values and passes each response
 * through the common success helper before returning it, so the screens can run without a request.
 * The apply and detail responses share one product built by getRmaProduct, whose SKUs come from
 * getSku, while the option lists come from getMapParams, which numbers keys from one. Each call
 * builds new objects, so a caller may change what it gets without affecting later calls.
 */
package com.evtemex.module.goodsreturned.utils;

import com.evtemex.module.goodsreturned.requestdata.GoodsReturnedApplyResponse;
import com.evtemex.module.goodsreturned.requestdata.GoodsReturnedDetailResponse;
import com.evtemex.module.goodsreturned.requestdata.GoodsReturnedExpressResponse;
import com.evtemex.module.goodsreturned.requestdata.GoodsReturnedShipviaResponse;
import com.evtemex.module.promotion.utils.TestDataBuilderCommon;

import java.util.ArrayList;

/**
 * Builds fixed sample responses for the return screens without a network call.
 */
public class TestDataBuilderGoodsReturned {

	/**
	 * 退货申请: one product in two colours and two sizes, with its reasons and options.
	 */
	public static GoodsReturnedApplyResponse getGoodsReturnedApplyResponse() {
		GoodsReturnedApplyResponse.ResponseData data = new GoodsReturnedApplyResponse.ResponseData();
		data.receiver = "张三";
		data.mobilephone = "13800000000";
		data.telphone = "";
		data.shippingaddress = "北京市朝阳区";
		data.shippingaddressid = "1";
		data.orderid = "100000001";
		data.rmaproducts = new ArrayList<GoodsReturnedApplyResponse.RmaProduct>();
		data.rmaproducts.add(getRmaProduct());
		// Each option list is numbered by getMapParams, so here the two refund modes get keys 1
		// and 2 in the order written.
		data.refundmode = getMapParams("货到退款", "汇款");
		data.productstatus = getMapParams("未拆封", "已拆封");
		data.returnedtype = getMapParams("退货", "换货");
		data.packitems = getMapParams("发票", "吊牌");
		GoodsReturnedApplyResponse response = new GoodsReturnedApplyResponse();
		response.setData(data);
		return TestDataBuilderCommon.setBasicResponseSuccess(response);
	}

	/**
	 * 退货详情 of an exchange of the sample product.
	 */
	public static GoodsReturnedDetailResponse getGoodsReturnedDetailResponse() {
		GoodsReturnedDetailResponse.ResponseData data = new GoodsReturnedDetailResponse.ResponseData();
		data.iswritelogistics = true;
		data.rmaid = "200000001";
		data.orderid = "100000001";
		data.rmaname = "换货";
		data.statusname = "审核通过";
		data.linkman = "张三";
		data.cellphone = "13800000000";
		data.shippingphone = "";
		data.address = "北京市朝阳区";
		data.totalqty = "1";
		data.discountrebate = "0";
		data.returnamount = "199.00";
		data.proreturnname = "快递";
		data.freight = "10.00";
		data.displayfreight = true;
		data.cash = "199.00";
		data.coin = "0";
		data.balance = "0";
		data.refundname = "汇款";
		data.shippingaddress = "北京市朝阳区";
		data.shippingcontractwith = "张三";
		data.upimgurls = new ArrayList<String>();
		// The detail reuses the apply response's product type, built by the same getRmaProduct, so
		// both screens get the same product values.
		data.products = new ArrayList<GoodsReturnedApplyResponse.RmaProduct>();
		data.products.add(getRmaProduct());
		GoodsReturnedDetailResponse response = new GoodsReturnedDetailResponse();
		response.setData(data);
		return TestDataBuilderCommon.setBasicResponseSuccess(response);
	}

	/**
	 * 提交物流信息 succeeded.
	 */
	public static GoodsReturnedExpressResponse getGoodsReturnedExpressResponse() {
		GoodsReturnedExpressResponse.ResponseData data = new GoodsReturnedExpressResponse.ResponseData();
		data.responsecode = 200;
		data.description = "";
		GoodsReturnedExpressResponse response = new GoodsReturnedExpressResponse();
		response.setData(data);
		return TestDataBuilderCommon.setBasicResponseSuccess(response);
	}

	/**
	 * 物流公司列表
	 */
	public static GoodsReturnedShipviaResponse getGoodsReturnedShipviaResponse() {
		GoodsReturnedShipviaResponse response = new GoodsReturnedShipviaResponse();
		// The shipping companies are plain options keyed 1 to 3 in the order listed.
		response.setData(getMapParams("顺丰速运", "圆通速递", "中通快递"));
		return TestDataBuilderCommon.setBasicResponseSuccess(response);
	}

	private static GoodsReturnedApplyResponse.RmaProduct getRmaProduct() {
		GoodsReturnedApplyResponse.RmaProduct product = new GoodsReturnedApplyResponse.RmaProduct();
		product.id = "1";
		product.itemcode = "20-516-7074";
		product.name = "女士单肩包";
		product.price = "199.00";
		product.point = "0";
		product.currencycodename = "";
		product.exchangeratename = "";
		product.maxqty = "1";
		product.qty = "1";
		product.imgurl = "";
		product.rmareasonmemo = "";
		// The product starts with an empty list of uploaded image urls, not null, as does the
		// detail data.
		product.upimgurls = new ArrayList<String>();
		product.sku_property = new ArrayList<GoodsReturnedApplyResponse.Sku>();
		product.sku_property.add(getSku("颜色", "黑色"));
		product.sku_property.add(getSku("尺码", "M"));
		product.rmareasons = new ArrayList<GoodsReturnedApplyResponse.Reason>();
		// Reasons get ids 1 and 2, from their array index plus one, all under parent id 0.
		String[] reasons = {"尺码不合适", "质量问题"};
		for (int i = 0; i < reasons.length; i++) {
			GoodsReturnedApplyResponse.Reason reason = new GoodsReturnedApplyResponse.Reason();
			reason.parentid = "0";
			reason.reasonid = String.valueOf(i + 1);
			reason.reason = reasons[i];
			product.rmareasons.add(reason);
		}
		product.changeproducts = new ArrayList<GoodsReturnedApplyResponse.ChangeProduct>();
		String[] colours = {"黑色", "白色"};
		String[] sizes = {"M", "L"};
		// The nested loops give four exchange variants, one per colour and size pair: the first
		// colour with each size, then the second colour with each size.
		for (int c = 0; c < colours.length; c++) {
			for (int s = 0; s < sizes.length; s++) {
				GoodsReturnedApplyResponse.ChangeProduct change = new GoodsReturnedApplyResponse.ChangeProduct();
				// The item code ends in the two loop indexes, so the four variants get codes
				// ending 7000, 7001, 7010 and 7011.
				change.itemcode = "20-516-70" + c + s;
				// Each variant takes the returned product's name, so only its SKU values and item
				// code tell it apart.
				change.name = product.name;
				change.qty = "1";
				// Each variant gets its own SKU list with colour first and size second, the same
				// order as the returned product's own SKUs.
				change.sku_property = new ArrayList<GoodsReturnedApplyResponse.Sku>();
				change.sku_property.add(getSku("颜色", colours[c]));
				change.sku_property.add(getSku("尺码", sizes[s]));
				product.changeproducts.add(change);
			}
		}
		return product;
	}

	private static GoodsReturnedApplyResponse.Sku getSku(String name, String value) {
		GoodsReturnedApplyResponse.Sku sku = new GoodsReturnedApplyResponse.Sku();
		sku.name = name;
		sku.value = value;
		sku.url = "";
		return sku;
	}

	/**
	 * Options keyed "1", "2", ... in the given order.
	 */
	private static ArrayList<GoodsReturnedApplyResponse.MapParam> getMapParams(String... values) {
		ArrayList<GoodsReturnedApplyResponse.MapParam> list = new ArrayList<GoodsReturnedApplyResponse.MapParam>();
		for (int i = 0; i < values.length; i++) {
			GoodsReturnedApplyResponse.MapParam param = new GoodsReturnedApplyResponse.MapParam();
			// Keys start at 1, not 0: three values give keys 1, 2 and 3.
			param.key = String.valueOf(i + 1);
			param.value = values[i];
			list.add(param);
		}
		return list;
	}
}
