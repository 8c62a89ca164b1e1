/*
 * Builds a CanReturnBean listing returnable order items. For each entry in data.ordergroup it adds
 * the order id, followed by one ProductitemsBean per product. Each product carries its SKU
 * properties and any exchange items, which have SKU properties of their own. Order ids and product
 * beans share one list, so consumers must check each element's type. The bean's productBean and
 * changeItemsBean fields act as cursors that are replaced for each product and exchange item.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.CanReturnBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

public class TuiHuanCanReturnParse implements IParser
{
    CanReturnBean canReturnBean = new CanReturnBean();

    @Override
    public Object parse(Context mContext, CXJsonNode cxJsonNode) throws JSONException, ServerCustomException,
            MyException
    {
        CXJsonNode Node = cxJsonNode.GetSubNode("data");
        CXJsonNode array = Node.getArray("ordergroup");
        // 订单id与商品条目混合集合
        canReturnBean.productitemsList = new ArrayList<>();
        for (int i = 0; i < array.GetArrayLength(); i++)
        {
            CXJsonNode cxNode = array.GetSubNode(i);
            String orderid = cxNode.GetString("orderid");// 订单id
            CXJsonNode cxJson = cxNode.getArray("productitems");// Item集合
            // Orders with no products add nothing, not even their id, so every id in the list is
            // followed by at least one product.
            if (cxJson.GetArrayLength() > 0)
            {
                canReturnBean.productitemsList.add(orderid);
            }
            for (int k = 0; k < cxJson.GetArrayLength(); k++)
            {
                CXJsonNode cxJson2 = cxJson.GetSubNode(k);// 单个item
                // A new bean is created per product, so entries already added are not overwritten
                // even though the field is reused.
                canReturnBean.productBean = new CanReturnBean.ProductitemsBean();
                // orderid is copied onto each product, so a product can be used without looking
                // back to the preceding id entry.
                canReturnBean.productBean.orderid = orderid;
                canReturnBean.productBean.style = cxJson2.GetInt("style");// 申请返回状态
                canReturnBean.productBean.status = cxJson2.GetString("status");// 按钮状态
                canReturnBean.productBean.progress = cxJson2.GetString("progress");
                canReturnBean.productBean.itemcode = cxJson2.GetString("itemcode");// 商品code
                canReturnBean.productBean.itemname = cxJson2.GetString("itemname");// 商品name
                canReturnBean.productBean.itemnum = cxJson2.GetString("itemnum");// 商品数量
                canReturnBean.productBean.imageurl = cxJson2.GetString("imageurl");// 商品图片
                CanReturnBean.SkuPropertyBean skuPropertyBean;
                CXJsonNode cxJson1 = cxJson2.getArray("sku_property");// sku_property集合
                canReturnBean.productBean.skuPropertyList = new ArrayList<CanReturnBean.SkuPropertyBean>();// SkuProlist
                // sku_property may be missing. The list is created beforehand, so in that case the
                // product still has a list, just an empty one.
                if (cxJson1 != null)
                {
                    for (int kk = 0; kk < cxJson1.GetArrayLength(); kk++)
                    {
                        skuPropertyBean = new CanReturnBean.SkuPropertyBean();
                        skuPropertyBean.setName(cxJson1.GetSubNode(kk).GetString("name"));
                        skuPropertyBean.setValue(cxJson1.GetSubNode(kk).GetString("value"));
                        canReturnBean.productBean.skuPropertyList.add(skuPropertyBean);
                    }
                }
                CXJsonNode cxJsonChange = cxJson2.getArray("changeitems");// 换货商品集合
                canReturnBean.productBean.changeItemsList = new ArrayList<CanReturnBean.ChangeItemsBean>();
                // The same holds for changeitems: without the array, the product keeps an empty
                // exchange list.
                if (cxJsonChange != null)
                {
                    for (int ii = 0; ii < cxJsonChange.GetArrayLength(); ii++)
                    {
                        canReturnBean.changeItemsBean = new CanReturnBean.ChangeItemsBean();
                        canReturnBean.changeItemsBean.itemcode = cxJsonChange.GetSubNode(ii).GetString("itemcode");// 商品码
                        canReturnBean.changeItemsBean.itemname = cxJsonChange.GetSubNode(ii).GetString("itemname");// 商品名
                        canReturnBean.changeItemsBean.imageurl = cxJsonChange.GetSubNode(ii).GetString("imageurl");// 商品图片
                        // Each exchange item carries its own SKU properties, parsed the same way
                        // as the product's.
                        CXJsonNode cxJsonNew = cxJsonChange.GetSubNode(ii).getArray("sku_property");
                        canReturnBean.changeItemsBean.ChangeItemsskuPropertyList = new ArrayList<CanReturnBean.SkuPropertyBean>();
                        for (int j = 0; j < cxJsonNew.GetArrayLength(); j++)
                        {
                            skuPropertyBean = new CanReturnBean.SkuPropertyBean();
                            skuPropertyBean.setName(cxJsonNew.GetSubNode(j).GetString("name"));
                            skuPropertyBean.setValue(cxJsonNew.GetSubNode(j).GetString("value"));
                            canReturnBean.changeItemsBean.ChangeItemsskuPropertyList.add(skuPropertyBean);
                        }
                        canReturnBean.productBean.changeItemsList.add(canReturnBean.changeItemsBean);
                    }
                }
                // The product is added only after its SKU and exchange lists are complete.
                canReturnBean.productitemsList.add(canReturnBean.productBean);
            }
        }
        return canReturnBean;
    }
}
