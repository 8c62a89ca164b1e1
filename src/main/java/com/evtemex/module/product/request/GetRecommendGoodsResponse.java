/*
 * Response that holds recommended goods under the JSON key "val". Each item is a ResponseData that
 * adapts its fields to IProductItem for product views.
 */
package com.evtemex.module.product.request;

import com.google.gson.annotations.SerializedName;
import com.evtemex.module.product.view.viewpager.IProductItem;
import com.evtemex.tools.net.http.resp.GatewayBasicResponse;

import java.util.ArrayList;
import java.util.Map;

public class GetRecommendGoodsResponse extends GatewayBasicResponse {

    /**
     * This is a non-static inner class, so code that builds an item needs an outer instance, as in
     * new GetRecommendGoodsResponse().new ResponseData().
     */
    public class ResponseData implements IProductItem{

        public String imageUrl;
        public String itemName;

        public String marketPrice;

        public String salePrice;
        public String itemUrl;
        /**
         * The JSON key "itemSpu" fills this field, and getPVItemCode returns it.
         */
        @SerializedName(value = "itemSpu")
        public String itemSku;
        public String trackCode;
        public Map<String, String> trackMap;


        @Override
        public String getPVImageUrl() {
            return imageUrl;
        }

        @Override
        public String getPVName() {
            return itemName;
        }

        @Override
        public String getPVEvtemexPrice() {
            // String concatenation turns a null salePrice into the text "null". A value of "19999"
            // comes back as "19999".
            return "" + salePrice;
        }

        @Override
        public String getPVLabel() {
            // No label is given for recommended items.
            return null;
        }

        @Override
        public String getPVJumpUrl() {
            // No jump URL is given here, even though itemUrl is present.
            return null;
        }

        @Override
        public String getPVItemCode() {
            return itemSku ;
        }
    }

    @SerializedName(value = "val")
    public ArrayList<ResponseData> data;

}
