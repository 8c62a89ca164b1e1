/*
 * Builds fixed in-memory search responses so the search screens can run without the network.
 * getSearchContentResponse fills all three landing lists with ten entries each and marks the
 * response successful through TestDataBuilderCommon. getSearchMatchingResponse produces keyword
 * suggestions that reach both branches of SearchDataProcess.processDynamicKeyword.
 */
package com.evtemex.module.search.utils;

import com.evtemex.module.promotion.utils.TestDataBuilderCommon;
import com.evtemex.module.search.requestdata.SearchContentResponse;
import com.evtemex.module.search.requestdata.SearchMatchingResponse;

import java.util.ArrayList;

public class TestDataBuilderSearch {
    /**
     * The same four section titles, in the same order, that SearchDataProcess.ConvertData gives
     * the history, hot-word, brand and product groups.
     */
    public static String[] GROUPNAME_ARRAY = new String[]{"搜索历史", "搜索热词", "热搜品牌", "热搜商品"};

    public static SearchContentResponse getSearchContentResponse() {
        SearchContentResponse basicData = new SearchContentResponse();
        basicData.setData(getSearchResponseData());
        return TestDataBuilderCommon.setBasicResponseSuccess(basicData);
    }

    private static SearchContentResponse.ResponseData getSearchResponseData() {
        SearchContentResponse.ResponseData returnBean = new SearchContentResponse.ResponseData();
        // The top-level id and name are left empty; only the three lists carry data.
        returnBean.id = "";
        returnBean.name = "";
        returnBean.more = getSearchMore();
        returnBean.brand = getSearchBrand();
        returnBean.products = getSearchProduct();
        return returnBean;
    }

    private static ArrayList<SearchContentResponse.MoreData> getSearchMore() {
        ArrayList<SearchContentResponse.MoreData> list = new ArrayList<SearchContentResponse.MoreData>();
        for (int i = 0; i < 10; i++) {
            SearchContentResponse.MoreData bean = new SearchContentResponse.MoreData();
            bean.id = "id" + i;
            bean.name = "腰带" + i;
            bean.jumpurl = TestDataBuilderCommon.getJumpUrl();
            list.add(bean);
        }

        return list;
    }

    private static ArrayList<SearchContentResponse.BrandData> getSearchBrand() {
        ArrayList<SearchContentResponse.BrandData> list = new ArrayList<SearchContentResponse.BrandData>();

        for (int i = 0; i < 10; i++) {
            SearchContentResponse.BrandData bean = new SearchContentResponse.BrandData();
            bean.id = "id" + i;
            bean.brandid = "brandid" + i;
            bean.name = "GUCCI" + i;
            // Odd indexes get an empty image URL, so brands 1, 3, 5, 7 and 9 exercise the no-image
            // case.
            bean.imageurl = (i % 2 == 1) ? "" : "http://img.cdn.example/brand/brandstore/brand-455.jpg";
            bean.jumpurl = TestDataBuilderCommon.getJumpUrl();
            list.add(bean);
        }

        return list;
    }

    private static ArrayList<SearchContentResponse.ProductData> getSearchProduct() {
        ArrayList<SearchContentResponse.ProductData> list = new ArrayList<SearchContentResponse.ProductData>();
        for (int i = 0; i < 10; i++) {
            list.add(getSearchProductInfo(i));
        }
        return list;
    }

    /**
     * Every product shares the same code, prices, images and labels, and only the name suffix
     * differs, so products are told apart by position.
     */
    private static SearchContentResponse.ProductData getSearchProductInfo(int postion) {
        SearchContentResponse.ProductData returnBean = new SearchContentResponse.ProductData();
        returnBean.jumpurl = TestDataBuilderCommon.getJumpUrl();
        // This code passes SearchJumpUtils.isProductSkuFormat, matching the form the jump logic
        // treats as a SKU.
        returnBean.setProductCode("20-516-7074");
        returnBean.setName("GUCCI古琦混合材质经典双Glogo印花包身女士单肩包" + postion);
        returnBean.setPrice("11300.0");
        returnBean.setEvtemexPrice("3999.0");
        returnBean.setImageUrl("http://img.cdn.example/product/20/516/7074/GridImage/39904.jpg");

        returnBean.setPromotionlabel("3.5折");
        returnBean.setMidimageurl("http://img.cdn.example/product/20/516/7074/GridImage/39904.jpg");
        returnBean.setBigimageurl("http://img.cdn.example/product/20/516/7074/BigImage/39904.jpg");
        returnBean.setProducttype("2");
        returnBean.setInstock((postion % 1) == 0);
        /**折扣，如：3.5*/
        returnBean.setDiscount("3.5");
        /**活动价*/
        returnBean.setPromotion_price("3999.0");
        return returnBean;
    }

    public static SearchMatchingResponse getSearchMatchingResponse(String keyword) {
        SearchMatchingResponse returnBean = new SearchMatchingResponse();
        ArrayList<SearchMatchingResponse.ItemData> list = new ArrayList<SearchMatchingResponse.ItemData>();

        SearchMatchingResponse.ItemData itemData;
        // The first 20 items have an empty id and name, so each becomes a keyword-only group, with
        // keywords keyword0 through keyword19.
        for (int i = 0; i < 20; i++) {
            itemData = new SearchMatchingResponse().new ItemData();
            itemData.id = "";
            itemData.name = "";
            itemData.keyword = keyword + i;
            itemData.jumpurl = TestDataBuilderCommon.getJumpUrl();
            list.add(itemData);
        }
        // Five more items carry an id and name, and all use keyword plus 0. They share one keyword
        // with each other and with the first blank item, so the named-child branch sees repeated
        // keywords.
        for (int i = 0; i < 5; i++) {
            itemData = new SearchMatchingResponse().new ItemData();
            itemData.id = "1231" + i;
            itemData.name = "热门分类" + i;
            itemData.keyword = keyword + 0;
            itemData.jumpurl = TestDataBuilderCommon.getJumpUrl();
            list.add(itemData);
        }

        returnBean.responseData = list;
        return returnBean;
    }
}
