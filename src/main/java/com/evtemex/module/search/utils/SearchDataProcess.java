/*
 * Turns search response data into display groups: keyword suggestions become SearchBeanGroup
 * lists, the search landing data becomes four fixed SearchGroup sections, and product children
 * become ProductListItem rows. ConvertData reads stored history through SearchHistoryUtils and
 * passes each response list through ConvertObjectData. ConvertObjectData tags each child with a
 * show type from 0 to 3, and SearchJumpUtils.jumpToURI later switches on that value. Each public
 * method logs any exception and returns null instead of throwing, so callers must handle a null
 * list.
 */
package com.evtemex.module.search.utils;

import android.content.Context;

import com.evtemex.bean.ProductListBean;
import com.evtemex.module.category.interfaces.IChildBean;
import com.evtemex.module.common.utils.DataConvertUtils;
import com.evtemex.module.common.utils.ListUtils;
import com.evtemex.module.search.bean.SearchChild;
import com.evtemex.module.search.bean.SearchGroup;
import com.evtemex.module.search.bean.SearchProductChild;
import com.evtemex.module.search.requestdata.SearchContentResponse;
import com.evtemex.module.search.requestdata.SearchMatchingResponse;
import com.evtemex.module.search.view.searchview.bean.SearchBean;
import com.evtemex.module.search.view.searchview.bean.SearchBeanGroup;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;

public class SearchDataProcess {


    /**
     * 将网络请求的数据转化为展示用数据
     */
    public static ArrayList<SearchBeanGroup> processDynamicKeyword(final ArrayList<SearchMatchingResponse.ItemData> sourceData) {
        // Stays null for a null or empty input and after any exception; otherwise it holds groups
        // in input order followed by ten blank padding groups.
        ArrayList<SearchBeanGroup> returnList = null;
        try {
            if (!DataConvertUtils.isNullArrayList(sourceData)) {
                returnList = new ArrayList<SearchBeanGroup>();
                int size = sourceData.size();
                for (int i = 0; i < size; i++) {
                    SearchMatchingResponse.ItemData data = sourceData.get(i);
                    if (data == null) continue;
                    // Items with both a name and an id become children under their keyword. The
                    // temporary group is built only to be found with indexOf, which uses
                    // SearchBeanGroup's equals, so whether two items share a group depends on that
                    // equality.
                    if (!StringUtil.isBlank(data.name) && !StringUtil.isBlank(data.id)) {
                        SearchBeanGroup tmpSearchBeanGroup = new SearchBeanGroup(-1, data.keyword, "", "", null);
                        ArrayList<SearchBean> childList = new ArrayList<SearchBean>();
                        childList.add(new SearchBean(data.id, data.name, data.keyword));
                        int indexOf = returnList.indexOf(tmpSearchBeanGroup);
                        if (indexOf == -1) {
                            tmpSearchBeanGroup.setChilds(childList);
                            returnList.add(tmpSearchBeanGroup);
                        } else {
                            // On a match the new child is appended to the existing group's list;
                            // when that list is null or empty it is left as it is and the child is
                            // not added.
                            SearchBeanGroup getBean = returnList.get(indexOf);
                            if (getBean != null) {
                                ArrayList<SearchBean> childs = getBean.getChilds();
                                if (!DataConvertUtils.isNullArrayList(childs)) {
                                    childs.addAll(childList);
                                }
                                getBean.setChilds(childs);
                            }
                        }
                    } else {
                        // Keyword-only items become childless groups and are appended without the
                        // indexOf check, so a repeated keyword produces repeated groups.
                        SearchBeanGroup tmpSearchBeanGroup = new SearchBeanGroup(-1, data.keyword, "", "", null);
                        returnList.add(tmpSearchBeanGroup);
                    }
                }
                // 末尾追加10个空分组
                for (int i = 0; i < 10; i++) {
                    returnList.add(new SearchBeanGroup(-1, "", "", "", null));
                }
            }
        } catch (Exception e) {
            YTLog.e(e);
            returnList = null;
        }
        return returnList;
    }

    /**
     * 将SEARCH的SEARCHCHILD转化成PRODUCT的ProductListItem
     */
    public static ArrayList<ProductListBean.ProductListItem> Convert2ProductData(final ArrayList<IChildBean> sourceData) {
        // Every element is cast to SearchProductChild, so a single element of another type throws
        // ClassCastException. That exception is caught and the whole call returns null rather than
        // a partial list.
        try {
            if (!DataConvertUtils.isNullArrayList(sourceData)) {
                ArrayList<ProductListBean.ProductListItem> list = new ArrayList<ProductListBean.ProductListItem>();
                for (int i = 0; i < sourceData.size(); i++) {
                    SearchProductChild sourceDataBean = (SearchProductChild) sourceData.get(i);
                    // ProductListItem is an inner class, so a throwaway ProductListBean instance
                    // is needed to construct each item.
                    ProductListBean.ProductListItem item = new ProductListBean().new ProductListItem();
                    item.setProductCode(sourceDataBean.getProductCode());
                    item.setName(sourceDataBean.getName());
                    item.setPrice(sourceDataBean.getPrice());
                    item.setEvtemexPrice(sourceDataBean.getEvtemexPrice());
                    item.setImageUrl(sourceDataBean.getImageUrl());
                    // Only the first promotion's label is copied; with no promotions the label is
                    // an empty string rather than null.
                    if (sourceDataBean.getPromotionlist() != null && sourceDataBean.getPromotionlist().size() > 0) {
                        item.setPromotionlabel(sourceDataBean.getPromotionlist().get(0).getPlabel());
                    } else {
                        item.setPromotionlabel("");
                    }
                    item.setMidimageurl(sourceDataBean.getMidimageurl());
                    item.setBigimageurl(sourceDataBean.getBigimageurl());
                    item.setProducttype(sourceDataBean.getProducttype());
                    item.setInstock(sourceDataBean.isInstock());
                    item.discount = sourceDataBean.getDiscount();
                    item.setMiaowGoods(sourceDataBean.isMiaowGoods());
                    item.setExclusiveMobile(sourceDataBean.isExclusiveMobile());
                    list.add(item);
                }
                return list;
            }
        } catch (Exception e) {
            YTLog.e(e);
        }
        // Reached for null or empty input as well as after an exception.
        return null;
    }

    /**
     * 将网络请求的数据转化为展示用数据
     */
    public static ArrayList<SearchGroup> ConvertData(Context con, final SearchContentResponse.ResponseData sourceData) {
        ArrayList<SearchGroup> list = null;
        try {
            // Sections are added in a fixed order (index 0 history, 1 hot words, 2 hot brands, 3
            // hot products), and each section is present even when its data is empty.
            list = new ArrayList<SearchGroup>();
            ArrayList<IChildBean> objectData = null;
            // May be null when no history is stored, so the history section can carry a null child
            // list.
            objectData = SearchHistoryUtils.getHistory4Show(con);
            list.add(new SearchGroup(0, "搜索历史", "", objectData, 0));

            // Reset to an empty list before each section so that a missing response list gives an
            // empty section; ConvertObjectData can still return null after an internal failure.
            objectData = new ArrayList<IChildBean>();
            if (sourceData != null && !ListUtils.isEmptyList(sourceData.more)) {
                objectData = ConvertObjectData(sourceData.more);
            }
            list.add(new SearchGroup(1, "搜索热词", "", objectData, 1));

            objectData = new ArrayList<IChildBean>();
            if (sourceData != null && !ListUtils.isEmptyList(sourceData.brand)) {
                objectData = ConvertObjectData(sourceData.brand);
            }
            list.add(new SearchGroup(2, "热搜品牌", "", objectData, 2));

            objectData = new ArrayList<IChildBean>();
            if (sourceData != null && !ListUtils.isEmptyList(sourceData.products)) {
                objectData = ConvertObjectData(sourceData.products);
            }
            list.add(new SearchGroup(3, "热搜商品", "", objectData, 3));
        } catch (Exception e) {
            list = null;
            YTLog.e(e);
        }
        return list;
    }

    /**
     * Maps a mixed response list to IChildBean children by runtime type. MoreData becomes a
     * SearchChild with show type 1, and BrandData becomes a SearchChild with brand id, image and
     * show type 2. ProductData is added itself after its show type is set to 3. Elements of any
     * other type are skipped, and null or empty input or an exception returns null.
     */
    public static ArrayList<IChildBean> ConvertObjectData(final ArrayList<?> sourceList) {
        if (!DataConvertUtils.isNullArrayList(sourceList)) {
            try {
                ArrayList<IChildBean> list = new ArrayList<IChildBean>();
                int size = sourceList.size();
                for (int i = 0; i < size; i++) {
                    Object obj = sourceList.get(i);
                    if (obj instanceof SearchContentResponse.MoreData) {
                        SearchContentResponse.MoreData data = (SearchContentResponse.MoreData) obj;
                        list.add(new SearchChild(data.id, "",
                                data.name, "", data.jumpurl, 1));
                    } else if (obj instanceof SearchContentResponse.BrandData) {
                        SearchContentResponse.BrandData data = (SearchContentResponse.BrandData) obj;
                        list.add(new SearchChild(data.id, data.brandid, data.name, data.imageurl,
                                data.jumpurl, 2));
                    } else if (obj instanceof SearchContentResponse.ProductData) {
                        SearchContentResponse.ProductData data = (SearchContentResponse.ProductData) obj;
                        // This changes the response object in place, so the caller's source list
                        // also sees show type 3.
                        data.setShowType(3);
                        list.add(data);
                    }
                }
                return list;
            } catch (Exception e) {
                YTLog.e(e);
            }
        }
        return null;
    }

    /**
     * True only when the whole name is one or more ASCII letters, so an empty string gives false.
     */
    private boolean isEnglish(String name) {
        return name.matches("[a-zA-Z]+");
    }
}
