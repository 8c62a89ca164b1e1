/*
 * Parses a limited-buy product page into a new ProductListBean, which is returned and kept in the
 * public field. It reads the paging counters and activity text from the "data" node. Each
 * "product_list" element becomes a ProductListItem with its own list of PromotionTags. Each
 * "filter_group" element becomes a FilterList of FilterListItems. Price and Evtemex price are set
 * to empty strings rather than read; the item's yt_price is kept as raw text.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.ProductListBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.BaseParse;
import com.evtemex.tools.CXJsonNode;
import com.evtemex.tools.StringUtil;

import java.util.ArrayList;

import org.json.JSONException;

public class LimitBuyProductListPraser extends BaseParse {

    /**
     * 商品列表 对像
     */
    public ProductListBean productListBean;

    private CXJsonNode jsonNode;
    private CXJsonNode productData;
    private CXJsonNode filterData;
    private CXJsonNode itemData;
    private CXJsonNode itemSubData;
    /**
     * 商品 子对像
     */
    private ProductListBean.ProductListItem productListItem;
    /**
     * 过滤器 对像
     */
    private ProductListBean.FilterList filter;
    /**
     * 过滤器条件 列表 子对像
     */
    private ProductListBean.FilterListItem filterListItem;
    private CXJsonNode subData;

    private CXJsonNode promotionsNode;
    private CXJsonNode promotionData;
    private CXJsonNode subNode;

    @Override
    public Object parse(Context mContext, CXJsonNode cxJsonNode) throws JSONException, ServerCustomException, MyException {
        productListBean = new ProductListBean();

        // Both lists are made before reading, so empty arrays give empty lists.
        productListBean.productList = new ArrayList<ProductListBean.ProductListItem>();
        productListBean.filterList = new ArrayList<ProductListBean.FilterList>();
        // This field holds the "data" node, and every key below is read from it rather than from
        // the root.
        jsonNode = cxJsonNode.GetSubNode("data");

        // 总页数 Start---
        productListBean.setPagecount(jsonNode.GetInt("page_count"));
        // 总页数 End---

        // 当前页数 Start---
        productListBean.setCurpage(jsonNode.GetInt("current_page"));
        // 当前页数 End---

        // 记录数 Start---
        productListBean.setRecordcount(jsonNode.GetInt("record_count"));
        // 记录数 End---
        productListBean.leftsecond = jsonNode.GetString("leftsecond");
        // leftsecond, historydesc and activitydiscount are kept as strings, with no conversion.
        productListBean.historydesc = jsonNode.GetString("historydesc");
        productListBean.activitydiscount = jsonNode.GetString("activitydiscount");
        // barginname goes through StringUtil.nullToEmpty before it is stored, as parent_id does further
        // down.
        productListBean.barginname = StringUtil.nullToEmpty(jsonNode.GetString("barginname"));
        productData = jsonNode.getArray("product_list");
        for (int i = 0; i < productData.GetArrayLength(); i++) {
            // ProductListItem, PromotionTag, FilterList and FilterListItem are inner classes, so
            // they are created through productListBean.
            productListItem = productListBean.new ProductListItem();
            // subData is a shared field reused by the filter loop below, so it points at the last
            // filter group when parse returns.
            subData = productData.GetSubNode(i);
            // 是否为秒品 Start---
            productListItem.setMiaowGoods(subData.GetBoolean("ismiaowgoods"));
            // 是否为秒品 End---
            // 是否为手机专享价 Start---
            productListItem.setExclusiveMobile(subData.GetBoolean("isexclusivemobile"));
            // 是否为手机专享价 End---
            productListItem.discount = subData.GetString("discount");
            // 主图 Start---
            productListItem.setImageUrl(subData.GetString("image"));
            // 主图 End---
            // 商品编号 Start---
            productListItem.setProductCode(subData.GetString("itemcode"));
            // 商品编号 End---
            // 商品名字 Start---
            productListItem.setName(subData.GetString("name"));
            // 商品名字 End---
            // 商品价格 Start---
            productListItem.setPrice("");
            // Both price fields are set to "" here. The only price text stored per product is
            // yt_price, further down.
            productListItem.setEvtemexPrice("");
            // 商品价格 End---
            // 是否有货 Start---
            productListItem.setInstock(subData.GetBoolean("instock"));
            // 是否有货 End---
            // 高清大图 Start---
            productListItem.setBigimageurl(subData.GetString("bigimageurl"));
            // 高清大图 End---
            productListItem.setPromotionlabel(subData.GetString("promotionlabel"));
            productListItem.setMidimageurl(subData.GetString("midimageurl"));
            promotionsNode = subData.getArray("promotionlist");
            // A new tag list for each product keeps one product's promotions from appearing on
            // another.
            ArrayList<ProductListBean.PromotionTag> promotionList = new ArrayList<ProductListBean.PromotionTag>();
            for (int j = 0; j < promotionsNode.GetArrayLength(); j++) {
                promotionData = promotionsNode.GetSubNode(j);
                ProductListBean.PromotionTag promotionTag = productListBean.new PromotionTag();
                promotionTag.setName(promotionData.GetString("name"));
                promotionTag.setPlabel(promotionData.GetString("plabel"));

                promotionList.add(promotionTag);
            }
            productListItem.setPromotions(promotionList);
            // yt_price is kept as the server's string, without formatting.
            productListItem.yt_price = subData.GetString("yt_price");
            productListBean.productList.add(productListItem);
        }
        // Each filter group has a title and an "items" array. Each item maps value to id, plus
        // name, icon and parent_id.
        filterData = jsonNode.getArray("filter_group");
        for (int i = 0; i < filterData.GetArrayLength(); i++) {
            filter = productListBean.new FilterList();
            subData = filterData.GetSubNode(i);
            filter.setTitle(subData.GetString("title"));
            itemData = subData.getArray("items");
            filter.groupList = new ArrayList<ProductListBean.FilterListItem>();
            for (int j = 0; j < itemData.GetArrayLength(); j++) {
                filterListItem = productListBean.new FilterListItem();
                itemSubData = itemData.GetSubNode(j);
                // The filter's id is taken from the "value" key.
                filterListItem.setId(itemSubData.GetString("value"));
                filterListItem.setName(itemSubData.GetString("name"));
                filterListItem.setImageUrl(itemSubData.GetString("icon"));
                filterListItem.setParent_id(StringUtil.nullToEmpty(itemSubData.GetString("parent_id")));
                filter.groupList.add(filterListItem);
            }
            productListBean.filterList.add(filter);
        }

        return productListBean;
    }
}
